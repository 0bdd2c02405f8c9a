package lanrotra.djsongmixer.AppData.mixer_activity;

import static lanrotra.djsongmixer.AppData.mixer_activity.MixerFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lanrotra.djsongmixer.R;

/** Jobs 12 to 14: the groove pads, the loop panel and slip, on a deck that plays. */
@RunWith(RobolectricTestRunner.class)
public class MixerPadsTest {
    private MixerActivity mixer;
    private MediaPlayer deckA;

    @Before
    public void playDeckA() throws Exception {
        mixer = startMixer();
        load(mixer, 0, "a.mp3");
        press(R.id.iv_play_music1);
        pass(100);
        deckA = MixerActivity.disc_player[0];
    }

    private void press(int id) {
        touch(mixer.findViewById(id), MotionEvent.ACTION_DOWN);
    }

    private void click(int id) {
        mixer.findViewById(id).performClick();
    }

    private String text(int id) {
        return mixer.<TextView>findViewById(id).getText().toString();
    }

    private int visibility(int id) {
        return mixer.findViewById(id).getVisibility();
    }

    /** Lets time pass until the deck's worker, a real thread, has sent it back before the given position. */
    private int waitForJumpBelow(int position) throws InterruptedException {
        for (int step = 0; step < 100; step++) {
            pass(100);
            Thread.sleep(20);
            if (deckA.getCurrentPosition() < position) {
                break;
            }
        }
        return deckA.getCurrentPosition();
    }

    /** The groove button opens the pads; a pad starts its sound, the same pad again stops and rewinds it. */
    @Test
    public void groovePads() {
        press(R.id.iv_groove_pad);
        assertEquals(View.VISIBLE, visibility(R.id.rl_extra_sound));
        assertEquals(View.GONE, visibility(R.id.ly_disc1));
        press(R.id.iv_loop3);
        assertTrue(MixerActivity.loop_player[2].isPlaying());
        pass(1500);
        press(R.id.iv_loop3);
        pass(0);
        assertFalse(MixerActivity.loop_player[2].isPlaying());
        assertEquals(0, MixerActivity.loop_player[2].getCurrentPosition());
        press(R.id.iv_groove_pad);
        assertEquals(View.GONE, visibility(R.id.rl_extra_sound));
        assertEquals(View.VISIBLE, visibility(R.id.ly_disc1));
    }

    /** A breakpoint pad stores the position, jumps back to it, and is cleared by its close icon; a held cue pad loops a window. */
    @Test
    public void loopPanel() throws Exception {
        press(R.id.iv_sync);
        assertEquals(View.VISIBLE, visibility(R.id.rl_loop));
        int stored = deckA.getCurrentPosition();
        click(R.id.rl_breakpoint_L1);
        assertEquals(String.valueOf(stored), text(R.id.tv_breakpoint_timeL1));
        assertEquals(View.VISIBLE, visibility(R.id.iv_closeloop_L1));
        pass(2000);
        click(R.id.rl_breakpoint_L1);
        pass(0);
        assertEquals(stored, deckA.getCurrentPosition());
        click(R.id.iv_closeloop_L1);
        assertEquals("", text(R.id.tv_breakpoint_timeL1));
        assertEquals(View.GONE, visibility(R.id.iv_closeloop_L1));

        // tv_slipL6 loops 500 ms either side of where it was pressed.
        int anchor = deckA.getCurrentPosition();
        press(R.id.tv_slipL6);
        int back = waitForJumpBelow(anchor);
        assertEquals(anchor - 500, back, 150);
        touch(mixer.findViewById(R.id.tv_slipL6), MotionEvent.ACTION_UP);
        pass(2000);
        assertTrue(deckA.getCurrentPosition() > anchor + 1000);
    }

    /** The steps reach "1/16" and "16" on both decks and stop there; continuous slip loops the deck by the shown time. */
    @Test
    public void slip() throws Exception {
        click(R.id.iv_slip1);
        assertEquals(View.VISIBLE, visibility(R.id.ly_slip_dialog1));
        int[][] decks = {{R.id.iv_sliptime_left1, R.id.iv_sliptime_right1, R.id.tv_static_sliptime1},
                {R.id.iv_sliptime_left2, R.id.iv_sliptime_right2, R.id.tv_static_sliptime2}};
        for (int[] deck : decks) {
            for (int step = 0; step < 10; step++) {
                click(deck[0]);
            }
            assertEquals("1/16", text(deck[2]));
            for (int step = 0; step < 10; step++) {
                click(deck[1]);
            }
            assertEquals("16", text(deck[2]));
        }
        for (int step = 0; step < 4; step++) {
            click(R.id.iv_sliptime_left1);
        }
        assertEquals("1", text(R.id.tv_static_sliptime1));

        int anchor = deckA.getCurrentPosition();
        click(R.id.ly_slip_continue1);
        int back = waitForJumpBelow(anchor);
        assertEquals(anchor - 1000, back, 150);
        pass(1500);
        assertEquals(anchor - 1000, waitForJumpBelow(anchor), 150);
        click(R.id.ly_slip_continue1);
        pass(2500);
        assertTrue(deckA.getCurrentPosition() > anchor + 1000);
        click(R.id.iv_close_slip1);
        assertEquals(View.GONE, visibility(R.id.ly_slip_dialog1));
    }
}
