package lanrotra.djsongmixer.AppData.mixer_activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import lanrotra.djsongmixer.R;

/** Starts the mixer on Robolectric's device parts and hands its decks tracks as the picker does. */
class MixerFixture {
    static final int DURATION = 600_000;
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Every player, the beats and tracks alike, gets media that lasts ten minutes. */
    static MixerActivity startMixer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        MixerActivity.isLoadMusicA = false;
        MixerActivity.isLoadMusicB = false;
        MixerActivity.index = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return Robolectric.buildActivity(MixerActivity.class).setup().get();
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
