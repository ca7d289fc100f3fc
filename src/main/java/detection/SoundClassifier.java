package detection;

import java.util.Arrays;

import audio.AudioConfig;

/**
 * Tells a hand clap from other sound in one PCM buffer (16-bit little-endian or 8-bit unsigned).
 * A clap is a short loud burst far above the buffer's usual level: the buffer is cut into 10 ms
 * frames, and the loudest frame must be loud in itself and many times the median frame.
 */
public class SoundClassifier {
    /** Level (RMS on the 16-bit scale) the loudest frame must reach, about -12 dBFS. */
    private static final double MIN_CLAP_LEVEL = 8000;
    /** How many times the median frame level the loudest frame must reach. */
    private static final double MIN_PEAK_RATIO = 10;

    private final AudioConfig config;

    public SoundClassifier(AudioConfig config) {
        this.config = config;
    }

    public boolean isClap(byte[] buffer) {
        int bits = config.getBitsPerSample();
        int bytesPerSample = bits / 8;
        int frameSamples = config.getSampleRate() / 100 * config.getChannels();
        // 0 bits or 0 channels mark a format that cannot be read
        if ((bits != 8 && bits != 16) || frameSamples <= 0) {
            return false;
        }
        int frames = buffer.length / bytesPerSample / frameSamples;
        if (frames == 0) {
            return false;
        }
        double[] levels = new double[frames];
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < frameSamples; i++) {
                int offset = (f * frameSamples + i) * bytesPerSample;
                int sample = bits == 8 ? ((buffer[offset] & 0xff) - 128) << 8
                        : (short) ((buffer[offset] & 0xff) | (buffer[offset + 1] << 8));
                sum += (double) sample * sample;
            }
            levels[f] = Math.sqrt(sum / frameSamples);
        }
        Arrays.sort(levels);
        double peak = levels[frames - 1];
        double usual = levels[frames / 2];
        return peak >= MIN_CLAP_LEVEL && peak >= MIN_PEAK_RATIO * usual;
    }
}
