package detection;

import java.util.Arrays;

import audio.AudioConfig;

/**
 * Tells a hand clap from other sound in one PCM buffer (16-bit little-endian or 8-bit unsigned).
 * A clap is a short loud burst far above the buffer's usual level: the buffer is cut into 10 ms
 * frames, each measured by its largest sample, and the loudest frame must be far above quiet room
 * noise and many times the median frame. A clap's loud part lasts one to three frames, a spoken
 * word's many: at most three frames may come within a quarter of the loudest.
 */
public class SoundClassifier {
    /** Level (largest sample on the 16-bit scale) the loudest frame must reach, about -30 dBFS. */
    private static final double MIN_CLAP_LEVEL = 1000;
    /** How many times the median frame level the loudest frame must reach. */
    private static final double MIN_PEAK_RATIO = 10;
    /** How many frames, the loudest among them, may come within a quarter of the loudest. */
    private static final int MAX_LOUD_FRAMES = 3;

    private final AudioConfig config;

    public SoundClassifier(AudioConfig config) {
        this.config = config;
    }

    public boolean isClap(byte[] buffer) {
        int bits = config.getBitsPerSample();
        int bytesPerSample = bits / 8;
        // Interleaved samples per 10 ms frame: 44100 Hz mono gives 44100 / 100 * 1 = 441 samples,
        // 882 bytes at 16 bits.
        int frameSamples = config.getSampleRate() / 100 * config.getChannels();
        // 0 bits or 0 channels mark a format that cannot be read
        if ((bits != 8 && bits != 16) || frameSamples <= 0) {
            return false;
        }
        // Bytes short of a whole frame are left out: a quarter second of 16-bit mono, 22050 bytes,
        // gives 22050 / 2 / 441 = 25 frames.
        int frames = buffer.length / bytesPerSample / frameSamples;
        if (frames == 0) {
            return false;
        }
        double[] levels = new double[frames];
        for (int f = 0; f < frames; f++) {
            for (int i = 0; i < frameSamples; i++) {
                int offset = (f * frameSamples + i) * bytesPerSample;
                // 8-bit samples are unsigned around 128 and are shifted up to the 16-bit scale;
                // 16-bit ones are signed, low byte first.
                int sample = bits == 8 ? ((buffer[offset] & 0xff) - 128) << 8
                        : (short) ((buffer[offset] & 0xff) | (buffer[offset + 1] << 8));
                levels[f] = Math.max(levels[f], Math.abs(sample));
            }
        }
        Arrays.sort(levels);
        double peak = levels[frames - 1];
        // The median after sorting: with 25 frames this is index 12.
        double usual = levels[frames / 2];
        // The fourth-loudest frame must be under a quarter of the peak; with three frames or
        // fewer, any burst counts as brief.
        boolean brief = frames <= MAX_LOUD_FRAMES || levels[frames - 1 - MAX_LOUD_FRAMES] < peak / 4;
        return peak >= MIN_CLAP_LEVEL && peak >= MIN_PEAK_RATIO * usual && brief;
    }
}
