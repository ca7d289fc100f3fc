/*
 * Drives ClapDetector through DetectingService.AudioSource with scripted microphone reads in
 * Robolectric. It checks how many times the detector fires for sequences of clap and silent
 * buffers from TestHost, and for different clap counts.
 */
package mobi.almenex.claptofindmyphone.tool;

import static org.junit.Assert.assertEquals;

import android.media.AudioRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ClapDetectorTest {

    /** Feeds the buffers to a detector that wants 'claps' claps, and counts how often it fires. */
    private static int fired(int claps, final byte[]... heard) throws Exception {
        // Counts every read request, including the failed ones after the script runs out; the wait
        // below ends once this passes heard.length.
        final AtomicInteger reads = new AtomicInteger();
        final DetectingService.AudioSource microphone = new DetectingService.AudioSource();
        final ShadowAudioRecord.AudioRecordSource script = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = reads.getAndIncrement();
                if (n >= heard.length) {
                    return -1; // a failed read
                }
                System.arraycopy(heard[n], 0, data, offset, Math.min(size, heard[n].length));
                // Reports a full read even when the scripted buffer is shorter, so the rest of
                // data keeps whatever it held before.
                return size;
            }
        };
        // a detector of an earlier call only hears failed reads
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return record == microphone.getAudioRecord() ? script : new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                        return -1;
                    }
                };
            }
        });
        final AtomicInteger count = new AtomicInteger();
        ClapDetector detector = new ClapDetector(microphone, claps);
        detector.setListener(new ClapDetector.ClapListener() {
            @Override
            public void onClapDetected() {
                count.incrementAndGet();
            }
        });
        detector.start();
        // Polls up to 500 times at 10 ms each, about five seconds, until a read past the last
        // scripted buffer has been made.
        for (int i = 0; i < 500 && reads.get() <= heard.length; i++) {
            Thread.sleep(10);
        }
        detector.stopRunning();
        return count.get();
    }

    @Test
    public void firesWhenTheClapsFallInsideItsWindow() throws Exception {
        byte[] clap = TestHost.clap();
        byte[] quiet = TestHost.silence();
        // With one clap needed, each of the two claps fires on its own, giving 2. With two needed,
        // both claps lie within three buffers, giving 1.
        assertEquals(2, fired(1, clap, quiet, clap));
        assertEquals(1, fired(2, clap, quiet, clap));
        // the first clap has left the three-buffer window when the second comes
        assertEquals(0, fired(2, clap, quiet, quiet, clap));
        // No three consecutive buffers here hold three claps, while the last three buffers of the
        // next case do.
        assertEquals(0, fired(3, clap, clap, quiet, clap));
        assertEquals(1, fired(3, quiet, clap, clap, clap));
    }
}
