package mobi.almenex.claptofindmyphone.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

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

    @Test
    public void tellsAClapFromOtherSound() {
        SoundClassifier classifier = classifier(1, 16);
        assertTrue(classifier.isClap(TestHost.clap()));
        assertFalse("silence", classifier.isClap(TestHost.silence()));
        assertFalse("speech-level burst", classifier.isClap(TestHost.pcm16(2000, 2882, 3000)));
        assertFalse("steady loud tone", classifier.isClap(TestHost.pcm16(0, 11025, 20000)));
    }

    @Test
    public void readsEightBitSound() {
        byte[] sound = new byte[11025];
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i >= 2000 && i < 2882 ? (i % 2 == 0 ? 228 : 28) : 128);
        }
        assertTrue(classifier(1, 8).isClap(sound));
    }

    @Test
    public void anUnreadableFormatIsNeverAClap() {
        assertFalse(classifier(1, 0).isClap(TestHost.clap()));
        assertFalse(classifier(0, 16).isClap(TestHost.clap()));
    }
}
