package mobi.almenex.claptofindmyphone.tool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import bus.EventBus;
import events.EventBusHolder;
import events.RunStateEvent;

/**
 * The host's part for the tests: a media store holding two ringtones, and PCM buffers.
 */
public class TestHost {

    public static class RingtoneStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "uri", "title_key"});
            if (uri.toString().contains("internal")) {
                cursor.addRow(new Object[]{1, "Bell", "content://media/internal/audio/media", "bell"});
                cursor.addRow(new Object[]{2, "Chime", "content://media/internal/audio/media", "chime"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Whether the latest event on the shared bus asks for the torch on. */
    static boolean torchOn() {
        final boolean[] on = new boolean[1];
        // Only an event delivered during register is read; if none arrives, the result is false.
        EventBus.Subscriber reader = event -> on[0] = ((RunStateEvent) event).isRunning();
        EventBusHolder.getInstance().register(reader);
        EventBusHolder.getInstance().unregister(reader);
        return on[0];
    }

    static void registerRingtones() {
        Robolectric.setupContentProvider(RingtoneStore.class, "media");
    }

    /** A quarter second of 16-bit mono PCM at 44100 Hz: quiet noise, with loud samples from 'from' to 'to'. */
    static byte[] pcm16(int from, int to, int loud) {
        byte[] buffer = new byte[44100 / 4 * 2];
        for (int i = 0; i < buffer.length / 2; i++) {
            // The sign alternates so the signal averages zero; samples are ±100 outside [from, to)
            // and ±loud inside.
            int sample = (i % 2 == 0 ? 1 : -1) * (i >= from && i < to ? loud : 100);
            // Little-endian, low byte first.
            buffer[2 * i] = (byte) sample;
            buffer[2 * i + 1] = (byte) (sample >> 8);
        }
        return buffer;
    }

    /** A hand clap: 20 ms far above the rest. */
    static byte[] clap() {
        // Samples 2000 to 2881 are 882 samples, or 20 ms at 44100 Hz, at ±20000.
        return pcm16(2000, 2882, 20000);
    }

    static byte[] silence() {
        // 22050 bytes, all zero, which is digital silence.
        return new byte[44100 / 4 * 2];
    }
}
