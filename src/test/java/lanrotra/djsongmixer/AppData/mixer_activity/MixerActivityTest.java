/*
 * Drives a MixerActivity, built fresh before each test, through touches, clicks and permission
 * answers, then checks its views, the static disc_player decks and private fields read by
 * reflection. The SpeedMediaPlayer shadows report speed and real playing state. Time moves only
 * through pass, which idles the main looper, so playback positions and posted work advance in
 * steps the test controls. The request codes 21, 22 and 23 tie deck A's buttons, deck B's buttons
 * and the recorder to the answer each test sends back.
 */
package lanrotra.djsongmixer.AppData.mixer_activity;

import static lanrotra.djsongmixer.AppData.mixer_activity.MixerFixture.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lanrotra.djsongmixer.DeviceShadows.SpeedMediaPlayer;
import lanrotra.djsongmixer.R;

/** Jobs 7 to 11 and 15 to 17: the mixer's decks, sliders, discs, recording and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MixerActivityTest {
    /**
     * Replaced by open() before every test.
     */
    private MixerActivity mixer;

    @Before
    public void open() {
        // startMixer resets the static flags isLoadMusicA and isLoadMusicB and the static index,
        // which outlive any one activity, before building a new mixer.
        mixer = startMixer();
    }

    private String text(int id) {
        return mixer.<TextView>findViewById(id).getText().toString();
    }

    private int visibility(int id) {
        return mixer.findViewById(id).getVisibility();
    }

    /**
     * Compares the resource id that Robolectric records for the drawable, so play and pause icons
     * are told apart without comparing bitmaps.
     */
    private int shownImage(int id) {
        return shadowOf(mixer.<android.widget.ImageView>findViewById(id).getDrawable()).getCreatedFromResId();
    }

    private Object field(String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on MixerActivity itself, and renaming the
        // field there makes this throw NoSuchFieldException.
        Field field = MixerActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(mixer);
    }

    private SpeedMediaPlayer deck(int deck) {
        // disc_player is static: index 0 is deck A and index 1 deck B, and the shadow exposes the
        // speed and real playing state that MediaPlayer hides.
        return Shadow.extract(MixerActivity.disc_player[deck]);
    }

    /** A press and release at a fraction of a slider's length; vertical sliders count from the bottom. */
    private void drag(int id, float fraction) {
        SeekBar bar = mixer.findViewById(id);
        boolean vertical = bar instanceof lanrotra.djsongmixer.AppData.mixer_view.MixerVerticalSeekBar;
        // Horizontal x skips the padding: with width 300, padding 20 on each side and fraction
        // 0.5, x is 20 + 0.5 × 260 = 150.
        float x = vertical ? bar.getWidth() / 2f : bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Vertical y ignores padding, but MixerVerticalSeekBar clamps its fraction to 0..1, so 0
        // and 1 still land exactly on the ends; for height 400 and fraction 0.75, y is 100.
        float y = vertical ? (1 - fraction) * bar.getHeight() : bar.getHeight() / 2f;
        // Down and up at the same point are enough: the vertical bar sets progress on every event,
        // and a plain SeekBar jumps to the touched spot.
        touch(bar, MotionEvent.ACTION_DOWN, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    /** Deck A's load asks for storage and opens the picker; the picked track is loaded. Deck B's play does the same. */
    @Test
    public void loadTrack() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        song.createNewFile();
        // Values follow mediaStore's column order, so TITLE is the label the deck must show, DATA
        // is the real file's path and YEAR is null.
        mediaStore().addRow(new Object[]{1, "song.mp3", "My Song", DURATION, "Me", "Album", null, "audio/mpeg", 5000, song.getPath(), 7});

        touch(mixer.findViewById(R.id.iv_load_music1), MotionEvent.ACTION_DOWN);
        // 21 is deck A's load request; answering it with both storage grants is what makes the
        // mixer start the picker.
        assertEquals(21, shadowOf(mixer).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(mixer).getLastRequestedPermission().requestedPermissions);
        mixer.onRequestPermissionsResult(21, STORAGE, new int[]{0, 0});
        Intent pick = shadowOf(mixer).getNextStartedActivityForResult().intent;
        assertEquals(SelectMusicActivity.class.getName(), pick.getComponent().getClassName());

        // Back from the picker without a choice leaves the deck as it was.
        shadowOf(mixer).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Deck A", text(R.id.tv_music_name1));

        // The picker is built from the same intent the mixer started, and its result code and
        // intent go back through receiveResult, as the system would return them.
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, pick).setup().get();
        row(picker.findViewById(R.id.rv_select_music), 0).performClick();
        shadowOf(mixer).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("My Song", text(R.id.tv_music_name1));
        // toDataSource of the path equals what setDataSource recorded, so this checks that the
        // deck opened exactly the picked file.
        assertEquals(DataSource.toDataSource(song.getPath()), deck(0).getDataSource());
        // The position bar's maximum follows the player's duration, which the fixture fixes at
        // DURATION for every source.
        assertEquals(DURATION, mixer.<SeekBar>findViewById(R.id.sb_cut_disc1).getMax());

        touch(mixer.findViewById(R.id.iv_play_music2), MotionEvent.ACTION_DOWN);
        // Pressing deck B's play on an unloaded deck raises the same storage request as its load
        // button, under code 22.
        assertEquals(22, shadowOf(mixer).getLastRequestedPermission().requestCode);
        load(mixer, 1, "other.mp3");
        assertEquals("other.mp3", text(R.id.tv_music_name2));
        // Loading deck B must leave deck A's label alone.
        assertEquals("My Song", text(R.id.tv_music_name1));

        // A track that can't be opened is reported, and the deck goes back to its beat, which plays.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp3");
        // addException makes setDataSource on this source throw the IOException, so the file never
        // needs to exist.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
        load(mixer, 0, "broken.mp3");
        assertEquals("Can't play this song", ShadowToast.getTextOfLatestToast());
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        // isReallyPlaying reads the shadow's own state, so it is true only once start actually ran
        // on deck A's player.
        assertTrue(deck(0).isReallyPlaying());
    }

    /** Play starts the deck and shows pause, again pauses; stop rewinds to 0; the position bar seeks. */
    @Test
    public void deckTransport() throws Exception {
        load(mixer, 0, "a.mp3");
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        assertTrue(deck(0).isReallyPlaying());
        assertEquals(R.drawable.ic_pause_music1, shownImage(R.id.iv_play_music1));
        pass(2000);
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        assertFalse(deck(0).isReallyPlaying());
        assertEquals(R.drawable.ic_play_music1, shownImage(R.id.iv_play_music1));
        // pass(2000) advanced the shadow clock by two seconds, so the paused position is at least
        // 2000 ms in.
        assertTrue(MixerActivity.disc_player[0].getCurrentPosition() >= 2000);

        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        touch(mixer.findViewById(R.id.iv_stop_music1), MotionEvent.ACTION_DOWN);
        // Runs main-thread work already due before the stopped state is checked.
        pass(0);
        assertFalse(deck(0).isReallyPlaying());
        assertEquals(0, MixerActivity.disc_player[0].getCurrentPosition());
        assertEquals(R.drawable.ic_play_music1, shownImage(R.id.iv_play_music1));

        drag(R.id.sb_cut_disc1, 0.5f);
        pass(0);
        // Halfway along the bar is DURATION / 2 = 300000 ms; the 1000 ms delta absorbs rounding
        // from pixel position to progress.
        assertEquals(DURATION / 2, MixerActivity.disc_player[0].getCurrentPosition(), 1000);
    }

    /** The speed slider runs 0.5x to 1.5x; the volume sliders and crossfader share out each deck's volume. */
    @Test
    public void speedVolumeCrossfader() throws Exception {
        load(mixer, 0, "a.mp3");
        load(mixer, 1, "b.mp3");
        drag(R.id.sb_speed_disc1, 1);
        // The speed slider's top end gives 1.5x and its bottom end 0.5x.
        assertEquals(1.5f, deck(0).speed, 0.001f);
        drag(R.id.sb_speed_disc1, 0);
        assertEquals(0.5f, deck(0).speed, 0.001f);
        // Deck B's speed is untouched by deck A's slider.
        assertEquals(1f, deck(1).speed, 0.001f);

        drag(R.id.sb_volume_disc1, 1);
        // With the crossfader where the fixture leaves it, a full volume slider gives deck A only
        // half volume.
        assertEquals(0.5f, deck(0).getLeftVolume(), 0.001f);
        drag(R.id.sb_control_both_music, 0);
        // At the deck A end of the crossfader, deck A is at full volume and deck B is silenced.
        assertEquals(1f, deck(0).getLeftVolume(), 0.001f);
        assertEquals(0f, deck(1).getRightVolume(), 0.001f);
        drag(R.id.sb_control_both_music, 1);
        int max = mixer.<SeekBar>findViewById(R.id.sb_volume_disc2).getMax();
        assertEquals(0f, deck(0).getRightVolume(), 0.001f);
        // Deck B's expected level is the int part of max × 0.85 over max; for a max of 15 that is
        // 12 / 15 = 0.8, not 0.85.
        assertEquals((int) (max * .85f) / (float) max, deck(1).getLeftVolume(), 0.001f);
    }

    /** The equalizer button opens and closes the panel; a band slider sets that band of the deck's equalizer. */
    @Test
    public void equalizer() throws Exception {
        load(mixer, 0, "a.mp3");
        touch(mixer.findViewById(R.id.ly_equalizer1), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, visibility(R.id.rl_equalizer));
        // The panel replaces deck A's disc view while it is open.
        assertEquals(View.GONE, visibility(R.id.ly_disc1));
        // Runs main-thread work due in the next 100 ms before the band slider is dragged.
        pass(100);
        drag(R.id.sb_left_band2, 0.75f);
        Equalizer equalizer = (Equalizer) field("mEqualizer1");
        // Three quarters up band slider 2 sets band index 1 to 750, read from the private field
        // mEqualizer1, while band 0 stays at 0.
        assertEquals(750, equalizer.getBandLevel((short) 1));
        assertEquals(0, equalizer.getBandLevel((short) 0));
        touch(mixer.findViewById(R.id.ly_equalizer1), MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, visibility(R.id.rl_equalizer));
        assertEquals(View.VISIBLE, visibility(R.id.ly_disc1));
    }

    /** Holding a disc speeds its deck up; four steps dragged back seek 800 ms back; letting go restores the speed. */
    @Test
    public void scratch() throws Exception {
        load(mixer, 0, "a.mp3");
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        pass(5000);
        int before = MixerActivity.disc_player[0].getCurrentPosition();
        long start = SystemClock.uptimeMillis();
        View disc = mixer.findViewById(R.id.iv_disc1);
        float r = disc.getWidth() / 2f;
        // Pressing the disc's top centre, one radius above its middle, runs deck A at 5.75x while
        // held.
        touch(disc, MotionEvent.ACTION_DOWN, r, 0);
        assertEquals(5.75f, deck(0).speed, 0.001f);
        for (int step = 1; step <= 4; step++) {
            double angle = Math.toRadians(-10 * step);
            // Each step moves the touch 10 degrees further anticlockwise on the rim: step 1 is at
            // r + r·sin(-10°) across and r − r·cos(-10°) down, just left of the top.
            touch(disc, MotionEvent.ACTION_MOVE, r + (float) (r * Math.sin(angle)), r - (float) (r * Math.cos(angle)));
        }
        touch(disc, MotionEvent.ACTION_UP, r, 0);
        pass(0);
        // Four steps back seek 200 ms each, 800 ms in all; playback kept running meanwhile, so the
        // uptime elapsed since start is added back, with 50 ms of slack.
        assertEquals(before - 800 + SystemClock.uptimeMillis() - start, MixerActivity.disc_player[0].getCurrentPosition(), 50);
        // Letting go returns deck A to normal speed.
        assertEquals(1f, deck(0).speed, 0.001f);

        // A paused deck stays paused while its disc is held and let go.
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        touch(disc, MotionEvent.ACTION_DOWN, r, 0);
        touch(disc, MotionEvent.ACTION_UP, r, 0);
        assertFalse(deck(0).isReallyPlaying());
    }

    /** Recording needs a playing deck and the microphone; it goes to Downloads/<app name>, stop saves it. */
    @Test
    public void recording() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // No deck plays yet, so the granted request must leave the record button showing instead
        // of starting a recording.
        mixer.findViewById(R.id.ly_start_recording).performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(mixer).getLastRequestedPermission().requestedPermissions);
        mixer.onRequestPermissionsResult(23, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertEquals(View.VISIBLE, visibility(R.id.ly_record));

        load(mixer, 0, "a.mp3");
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        mixer.findViewById(R.id.ly_start_recording).performClick();
        mixer.onRequestPermissionsResult(23, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertEquals(View.GONE, visibility(R.id.ly_record));
        assertEquals(View.VISIBLE, visibility(R.id.ly_stop_recording));
        // The private field mediaRecorder is read so that its shadow can report the recorder's
        // state and output path.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field("mediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File folder = recordFolder();
        assertTrue(folder.isDirectory());
        assertEquals(folder.getPath(), new File(recorder.getOutputPath()).getParent());
        // The name is the app name, a four-digit year, five two-digit fields joined by
        // underscores, and .mp3.
        assertTrue(new File(recorder.getOutputPath()).getName().matches("DJ Song Mixer \\d{4}(_\\d\\d){5}\\.mp3"));

        mixer.findViewById(R.id.ly_stop_recording).performClick();
        // Stopping leaves the recorder released, not merely stopped, and swaps the two controls
        // back.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(View.VISIBLE, visibility(R.id.ly_record));
        assertEquals(View.GONE, visibility(R.id.ly_stop_recording));
    }

    /** The recorded list opens MyRecordActivity; a pick with "disk B" loads it into deck B. */
    @Test
    public void recordingIntoDeck() throws Exception {
        File folder = recordFolder();
        // The take is created in the folder the record screen lists before that screen opens.
        folder.mkdirs();
        File take = new File(folder, "take1.mp3");
        take.createNewFile();
        mixer.findViewById(R.id.iv_recorded_list).performClick();
        Intent open = shadowOf(mixer).getNextStartedActivityForResult().intent;
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class, open).setup().get();
        // Clicking the row's rl_main opens a dialog, and its positive button is the one that sends
        // the file to deck B.
        row(records.findViewById(R.id.rv_my_record), 0).findViewById(R.id.rl_main).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs due main-thread work before the record screen is checked for finishing.
        pass(0);
        assertTrue(records.isFinishing());
        shadowOf(mixer).receiveResult(open, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
        assertEquals("take1.mp3", text(R.id.tv_music_name2));
        assertEquals(DataSource.toDataSource(take.getPath()), deck(1).getDataSource());
        // Deck A keeps its placeholder label.
        assertEquals("Deck A", text(R.id.tv_music_name1));
    }

    /** The back arrow closes the mixer; leaving while recording with slip on frees the microphone and ends slip without a crash. */
    @Test
    public void leaveMixer() throws Exception {
        CountDownLatch crashed = new CountDownLatch(1);
        // An uncaught exception on any thread counts down the latch, which the end of the test
        // waits on for one second.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashed.countDown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        load(mixer, 0, "a.mp3");
        touch(mixer.findViewById(R.id.iv_play_music1), MotionEvent.ACTION_DOWN);
        mixer.findViewById(R.id.ly_start_recording).performClick();
        mixer.onRequestPermissionsResult(23, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        MediaRecorder recorder = (MediaRecorder) field("mediaRecorder");
        mixer.findViewById(R.id.ly_slip_continue1).performClick();

        mixer.findViewById(R.id.iv_back).performClick();
        assertTrue(mixer.isFinishing());
        // controller comes from the fixture and takes the closed mixer through pause, stop and
        // destroy, as the system would after finish.
        controller.pause().stop().destroy();
        // The recorder captured while recording must end up released once the mixer is gone.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(crashed.await(1, TimeUnit.SECONDS));
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
