package lanrotra.djsongmixer.AppData.mixer_activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore.Audio.Media;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import lanrotra.djsongmixer.R;

/**
 * Starts the mixer on Robolectric's device parts and hands its decks tracks as the picker does;
 * with the MediaStore, the recordings folder and the list rows that the mixer's screens share.
 */
class MixerFixture {
    static final int DURATION = 600_000;
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Drives the last mixer that startMixer opened through its lifecycle. */
    static ActivityController<MixerActivity> controller;

    /** Every player, the beats and tracks alike, gets media that lasts ten minutes. */
    static MixerActivity startMixer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        MixerActivity.isLoadMusicA = false;
        MixerActivity.isLoadMusicB = false;
        MixerActivity.index = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        controller = Robolectric.buildActivity(MixerActivity.class).setup();
        return controller.get();
    }

    /** Presses the deck's load button, answers the storage request and returns a new file as the picker would. */
    static File load(MixerActivity mixer, int deck, String name) throws IOException {
        File track = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        track.createNewFile();
        touch(mixer.findViewById(deck == 0 ? R.id.iv_load_music1 : R.id.iv_load_music2), MotionEvent.ACTION_DOWN);
        mixer.onRequestPermissionsResult(deck == 0 ? 21 : 22, STORAGE, new int[]{0, 0});
        Intent picker = shadowOf(mixer).getNextStartedActivityForResult().intent;
        shadowOf(mixer).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("music_path", track.getPath()).putExtra("music_name", name));
        return track;
    }

    /** The MediaStore; its answer to the picker's query is the returned cursor, filled before the picker opens. */
    static MatrixCursor mediaStore() {
        MatrixCursor library = new MatrixCursor(new String[]{Media._ID, Media.DISPLAY_NAME, Media.TITLE,
                Media.DURATION, Media.ARTIST, Media.ALBUM, Media.YEAR, Media.MIME_TYPE, Media.SIZE, Media.DATA, Media.ALBUM_ID});
        Robolectric.buildContentProvider(Store.class).create("media").get().answer = library;
        return library;
    }

    public static class Store extends ContentProvider {
        Cursor answer;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return answer; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Downloads/<app name>, where recordings are made and listed. */
    static File recordFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DJ Song Mixer");
    }

    /** Row i of a list, once what is due has run and the list is laid out. */
    static View row(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A touch at the view's centre. */
    static void touch(View view, int action) {
        touch(view, action, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Lets playback time pass and runs what the main thread has due. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
