/*
 * Starts DetectingService in Robolectric with a host whose microphone hears one clap, then waits
 * for the alarm to run on the main looper. It checks the ringtone, volume, wake lock and torch. It
 * then sends "stop" and checks that the torch goes off and the player is released.
 */
package mobi.almenex.claptofindmyphone.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicBoolean;

import mobi.almenex.claptofindmyphone.tool.service.TorchService;

@RunWith(RobolectricTestRunner.class)
public class DetectingServiceTest {

    @Test
    public void clapRingsFlashesAndLightsUpUntilStopped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the host: two ringtones, a camera with a flash, a microphone that hears one clap
        TestHost.registerRingtones();
        // Media info for the Uri that ringtoneAt is expected to build for stored index 1, so the
        // player can prepare it: 1000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("content://media/internal/audio/media/2")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        AtomicBoolean heard = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Only the first read hears a clap; every later one is silence.
                byte[] sound = heard.getAndSet(true) ? TestHost.silence() : TestHost.clap();
                System.arraycopy(sound, 0, data, offset, Math.min(size, sound.length));
                return size;
            }
        });
        // commit writes synchronously, so the service sees ringtone 1 and volume 4 when it starts;
        // flash and brightness stay at their defaults.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt(PrefKeys.ringtoneKey, 1).putInt(PrefKeys.volumeKey, 4).commit();

        ServiceController<DetectingService> controller = Robolectric.buildService(DetectingService.class,
                new Intent(context, DetectingService.class).putExtra("action", "start")).create().startCommand(0, 1);
        DetectingService service = controller.get();
        // Idling the main looper runs the alarm that ClapAlarmListener posted from the detector
        // thread. player is assigned only inside alarm, so a non-null player means the alarm ran.
        for (int i = 0; i < 500 && service.player == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(service.player.isPlaying());
        assertEquals(4, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Robolectric only records the startService call, so the test builds TorchService itself
        // next.
        assertEquals(TorchService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Its onCreate registers on the shared bus, which at once delivers the latest
        // RunStateEvent(true, true) posted by alarm, turning the torch on.
        Robolectric.buildService(TorchService.class).create();
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        // stopDetecting releases and clears the player and posts RunStateEvent(false, false). The
        // still registered TorchService turns that event into torch off.
        controller.withIntent(new Intent(context, DetectingService.class).putExtra("action", "stop")).startCommand(0, 2);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(null, service.player);
    }
}
