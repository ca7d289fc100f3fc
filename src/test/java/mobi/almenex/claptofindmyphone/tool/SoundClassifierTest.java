package mobi.almenex.claptofindmyphone.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;
import java.util.function.IntToDoubleFunction;

import audio.AudioConfig;
import detection.SoundClassifier;

public class SoundClassifierTest {

    private static SoundClassifier classifier(int channels, int bits) {
        AudioConfig config = new AudioConfig();
        config.setChannels(channels);
        config.setBitsPerSample(bits);
        config.setSampleRate(44100);
        return new SoundClassifier(config);
    }

    /** A quarter second of 16-bit mono PCM at 44100 Hz: quiet room noise (uniform in ±150) and 'sound'. */
    private static byte[] heard(IntToDoubleFunction sound) {
        // The fixed seed makes the noise the same on every run.
        Random random = new Random(1);
        // 44100 / 4 = 11025 samples of 2 bytes each, so 22050 bytes.
        byte[] buffer = new byte[44100 / 4 * 2];
        for (int i = 0; i < buffer.length / 2; i++) {
            double sample = (random.nextDouble() * 2 - 1) * 150 + sound.applyAsDouble(i);
            // Clamped to the 16-bit range so that a loud sound plus noise does not wrap around.
            int clipped = (int) Math.max(-32768, Math.min(32767, sample));
            // Little-endian: the low byte comes first, then the high byte.
            buffer[2 * i] = (byte) clipped;
            buffer[2 * i + 1] = (byte) (clipped >> 8);
        }
        return buffer;
    }

    /** A clap from sample 4000 on: noise that decays from 'peak' with a time constant of 'tau' samples. */
    private static byte[] clap(int peak, double tau) {
        Random random = new Random(2);
        // The amplitude is 'peak' at sample 4000 and falls to peak/e after 'tau' samples; tau 120
        // is about 2.7 ms.
        return heard(i -> i < 4000 ? 0 : (random.nextDouble() * 2 - 1) * peak * Math.exp((4000 - i) / tau));
    }

    /** A spoken word from sample 'from' on: 150 ms of a 220 Hz tone that rises and falls, 'loud' at its loudest. */
    private static byte[] word(int from, int loud) {
        // 6615 samples is 150 ms at 44100 Hz; the sine envelope is 0 at 'from', reaches 'loud'
        // near from + 3307, and falls back to 0.
        return heard(i -> i < from || i >= from + 6615 ? 0
                : loud * Math.sin(Math.PI * (i - from) / 6615) * Math.sin(2 * Math.PI * 220 * i / 44100));
    }

    @Test
    public void tellsAClapFromOtherSound() {
        SoundClassifier classifier = classifier(1, 16);
        assertTrue(classifier.isClap(TestHost.clap()));
        assertTrue("near clap", classifier.isClap(clap(30000, 120)));
        assertTrue("clap across the room", classifier.isClap(clap(4000, 220)));
        assertFalse("room noise", classifier.isClap(heard(i -> 0)));
        byte[] tick = TestHost.silence();
        // Byte 8001 is the high byte of sample 4000, so the sample is 3 << 8 = 768.
        tick[8001] = 3; // one sample of 768 in digital silence
        assertFalse("faint tick", classifier.isClap(tick));
        assertFalse("spoken word", classifier.isClap(word(2000, 16384)));
        // This word runs from sample 6000 to 12615, past the buffer's last sample at 11024.
        assertFalse("spoken word that runs on into the next buffer", classifier.isClap(word(6000, 16384)));
        // Loud over the whole buffer, from sample 0 to 11025.
        assertFalse("steady loud tone", classifier.isClap(TestHost.pcm16(0, 11025, 20000)));
    }

    @Test
    public void readsEightBitSound() {
        byte[] sound = new byte[11025];
        for (int i = 0; i < sound.length; i++) {
            // 8-bit PCM is unsigned with zero at 128, so 228 and 28 are ±100. Samples 2000 to 2881
            // are 882 samples, or 20 ms.
            sound[i] = (byte) (i >= 2000 && i < 2882 ? (i % 2 == 0 ? 228 : 28) : 128);
        }
        assertTrue(classifier(1, 8).isClap(sound));
    }

    @Test
    public void anUnreadableFormatIsNeverAClap() {
        // Zero bits per sample and zero channels must both give false rather than throw.
        assertFalse(classifier(1, 0).isClap(TestHost.clap()));
        assertFalse(classifier(0, 16).isClap(TestHost.clap()));
    }
}
