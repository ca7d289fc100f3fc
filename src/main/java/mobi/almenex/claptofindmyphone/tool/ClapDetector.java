/*
 * Runs clap detection on a separate worker thread. The constructor describes the recorder's format
 * to a SoundClassifier, and run() reads buffers from the audio source, classifies each one and
 * keeps a sliding window of recent results. When the claps in the window reach the threshold, the
 * window is cleared and the listener is called on the worker thread. start() launches the loop and
 * stopRunning() ends it.
 */
package mobi.almenex.claptofindmyphone.tool;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import detection.SoundClassifier;
import audio.AudioConfig;

import java.util.LinkedList;

/**
 * A thread class to analyse audio recorded samples to
 * detect presence of hand clap sound
 */
public class ClapDetector extends Thread {

    public interface ClapListener {
        void onClapDetected();
    }

    private ClapListener listener;
    private DetectingService.AudioSource source;
    /**
     * clapCount never exceeds this size, so a threshold above it is never reached.
     */
    private int windowSize = 3;
    private int clapCount;
    private int clapThreshold = 1;

    /**
     * Set by start() and cleared by stopRunning(); it is volatile so the running loop sees the
     * clear.
     */
    private volatile Thread worker;
    private SoundClassifier detector;
    private AudioConfig config;

    private LinkedList<Boolean> window = new LinkedList<Boolean>();

    public ClapDetector(DetectingService.AudioSource src, int claps) {
        clapThreshold = claps;
        source = src;

        AudioRecord record = src.getAudioRecord();

        // bits per sample derived from the recorder's encoding
        int bitsPerSample = record.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT
                ? 16

                : record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT
                ? 8
                : 0;

        int channels = record.getChannelConfiguration() == AudioFormat.CHANNEL_IN_MONO
                ? 1
                : 0;

        config = new AudioConfig();
        config.setChannels(channels);
        config.setBitsPerSample(bitsPerSample);
        config.setSampleRate(record.getSampleRate());

        detector = new SoundClassifier(config);
    }

    private void resetWindow() {
        clapCount = 0;
        window.clear();
        for (int i = 0; i < windowSize; i++) {
            window.add(false);
        }
    }

    public void stopRunning() {
        worker = null;
    }

    public void setListener(ClapListener clapListener) {
        this.listener = clapListener;
    }

    @Override
    public void run() {

try {
    byte[] audio_data = null;
    resetWindow();
    Thread this_thread = Thread.currentThread();
    // Calling run() directly never loops, because worker is only ever the thread created by
    // start().
    while (worker == this_thread) {

        audio_data = source.readBuffer();
        if (audio_data != null) {
            try {
                boolean clapDetected = detector.isClap(audio_data);
                // sliding window of the last results; count claps within it
                if (window.getFirst()) {
                    clapCount--;
                }
                window.removeFirst();
                window.add(clapDetected);
                if (clapDetected) {
                    clapCount++;
                    Log.v("A","a "+clapCount+" : "+clapThreshold);
                    // Example with threshold 2: the results clap, none, clap move the window from
                    // [F,F,F] to [F,F,T], [F,T,F], [T,F,T], which reaches 2. Claps three buffers
                    // apart never share the window.
                    if (clapCount >= clapThreshold) {
                        // Cleared before notifying so these claps are not counted again.
                        resetWindow();
                        if (listener != null)
                            listener.onClapDetected();
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // A null buffer counts as no clap but still ages out the oldest result.
            if (window.getFirst()) {
                clapCount--;
            }
            window.removeFirst();
            window.add(false);
        }
    }
}catch(Exception e){

}
    }

    @Override
    public void start() {
        worker = new Thread(this);
        worker.start();
    }

}
