package mobi.almenex.claptofindmyphone.tool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import java.util.Arrays;

import events.EventBusHolder;
import events.RunStateEvent;
import mobi.almenex.claptofindmyphone.tool.service.TorchService;

/**
 * Foreground service that listens for claps. The "action" extra says what to do: "start" opens
 * the microphone and runs a ClapDetector, "stop" ends it. On each clap it rings, flashes and
 * lights up the phone as the screens stored in the preferences file named after the package.
 */
public class DetectingService extends Service {
    // the screens cancel this notification when they stop the service
    static final int NOTIFICATION_ID = 5;
    /**
     * Used both for recording and for the quarter-second buffer size.
     */
    private static final int SAMPLE_RATE = 44100;

    private AudioSource source;
    private ClapDetector detector;
    MediaPlayer player;

    /**
     * The microphone, read a quarter of a second at a time, so the detector's 3-slot window spans
     * three quarters of a second.
     */
    public static class AudioSource {
        private final AudioRecord record;
        private final byte[] buffer;

        AudioSource() {
            // A quarter second of 16-bit mono is 44100 / 4 * 2 = 22050 bytes; the platform minimum
            // is used when it is larger.
            int size = Math.max(SAMPLE_RATE / 4 * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            buffer = new byte[size];
            // Recording starts when the source is built, so whoever builds one must stop and
            // release its recorder.
            record.startRecording();
        }

        public AudioRecord getAudioRecord() {
            return record;
        }

        /**
         * Returns the next buffer, or null when the read fails.
         */
        public byte[] readBuffer() {
            int read = record.read(buffer, 0, buffer.length);
            // Only the bytes read are copied: a short read gives a short buffer, and the next read
            // does not overwrite a buffer the detector still holds.
            return read > 0 ? Arrays.copyOf(buffer, read) : null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getStringExtra("action");
        // A start while a detector runs does nothing, so only one recorder and detector exist.
        if ("start".equals(action) && detector == null) {
            // The service goes foreground before the microphone is opened.
            startForeground(NOTIFICATION_ID, buildNotification());
            source = new AudioSource();
            // One clap is wanted when the screens have stored no count.
            detector = new ClapDetector(source, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("claps", 1));
            detector.setListener(new ClapAlarmListener());
            detector.start();
        } else if ("stop".equals(action)) {
            stopDetecting();
        }
        // If the system kills the service, it restarts it with the last intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Stops detection even without a "stop" command; after an earlier stop this only posts the
        // off event again.
        stopDetecting();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopDetecting() {
        if (detector != null) {
            // The detector is told to stop before the recorder it reads is stopped and released.
            detector.stopRunning();
            // Cleared before the recorder is released, so a clap already posted to the main thread
            // finds no detector and does not alarm.
            detector = null;
            source.getAudioRecord().stop();
            source.getAudioRecord().release();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // The off event is always posted; as the bus keeps it as the latest, a TorchService that
        // registers later starts with the torch off.
        EventBusHolder.getInstance().post(new RunStateEvent(false, false));
        // Removes the notification; the service itself keeps existing.
        stopForeground(true);
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists changes nothing, so it is done again on each
            // start.
            manager.createNotificationChannel(new NotificationChannel("detecting",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "detecting");
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.power_on)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Listening for claps")
                .build();
    }

    /**
     * The ringtone at the index the screens stored, in the same RingtoneManager list they build,
     * or null when there is none.
     */
    private Uri ringtoneAt(int index) {
        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        // The ringtone's Uri is its row's base Uri, "/", then its id; an index past the list gives
        // null.
        Uri ringtone = cursor.moveToPosition(index) ? Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX)) : null;
        cursor.close();
        return ringtone;
    }

    /**
     * Rings, flashes and lights up the phone as the stored settings say.
     */
    private void alarm() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The music stream, which the player below uses, is set to the stored volume, or to its
        // maximum when none is stored.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                prefs.getInt(PrefKeys.volumeKey, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        Uri ringtone = ringtoneAt(prefs.getInt(PrefKeys.ringtoneKey, PrefKeys.ringtoneDefault));
        if (ringtone != null) {
            try {
                // A player from an earlier clap is released first, so each clap starts the
                // ringtone over.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(this, ringtone);
                player.prepare();
                player.start();
            } catch (Exception e) {
                Log.e("DetectingService", "Failed to play " + ringtone, e);
            }
        }
        if (prefs.getBoolean(PrefKeys.flashKey, PrefKeys.flashDefault)) {
            startService(new Intent(this, TorchService.class));
            // Posted after the start request: the bus keeps this event, so the torch service still
            // receives it when it registers later.
            EventBusHolder.getInstance().post(new RunStateEvent(true, true));
        }
        if (prefs.getBoolean(PrefKeys.brightnessKey, PrefKeys.brightnessDefault)) {
            PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Wakes the screen at full brightness; the lock releases itself after 10000 ms.
            power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "clap:alarm").acquire(10000);
        }
    }

    /**
     * Claps are heard on the detector's thread; the alarm runs on the main thread, and not once
     * detection has stopped.
     */
    class ClapAlarmListener implements ClapDetector.ClapListener, Runnable {
        @Override
        public void onClapDetected() {
            // Called on the detector's thread; the alarm is handed to the main looper.
            new Handler(Looper.getMainLooper()).post(this);
        }

        @Override
        public void run() {
            // detector is null once detection stopped, so a clap posted just before the stop does
            // not alarm.
            if (detector != null) {
                alarm();
            }
        }
    }
}
