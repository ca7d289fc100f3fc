/*
 * Holds the PCM format that SoundClassifier reads. Each value is 0 until its setter runs, and
 * SoundClassifier treats 0 bits, 0 channels or a 0 sample rate as a format it cannot read.
 */
package audio;

/**
 * The PCM format of the recorded buffers.
 */
public class AudioConfig {
    private int channels;
    private int bitsPerSample;
    private int sampleRate;

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
