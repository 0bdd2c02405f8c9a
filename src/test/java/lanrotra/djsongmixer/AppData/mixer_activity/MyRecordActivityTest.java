/*
 * Checks the recordings screen from end to end: files placed in the recordings folder, the home
 * screen's button that leads to it, then listing, search, play and pause, and rename. Every
 * MediaPlayer created is collected through ShadowMediaPlayer's create listener so the one a row
 * starts can be inspected, and every source reports one minute of media. Rows are read again
 * through MixerFixture.row after each change, which idles the main looper and lays the list out
 * first.
 */
package lanrotra.djsongmixer.AppData.mixer_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lanrotra.djsongmixer.R;
import lanrotra.djsongmixer.Splashexitmatrixapps34.activities.Splash_Activity_2;

/** Job 19: the recordings under Downloads/<app name>, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordActivityTest {
    private MyRecordActivity screen;
    /**
     * Set once the record screen is built; row and name read through it.
     */
    private RecyclerView list;

    private View row(int i) {
        return MixerFixture.row(list, i);
    }

    private String name(int i) {
        return ((TextView) row(i).findViewById(R.id.tv_record_name)).getText().toString();
    }

    private void search(String text) {
        screen.<TextView>findViewById(R.id.et_search).setText(text);
    }

    /** .mp3 files listed (subfolders too); search by name; play/pause; rename renames the file, a refused one keeps it. */
    @Test
    public void myRecordings() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each new player's shadow is appended, so the last entry is the newest player, the one a
        // play button just created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File dir = MixerFixture.recordFolder();
        File sub = new File(dir, "old");
        sub.mkdirs();
        for (File f : new File[]{new File(dir, "Mix_01.mp3"), new File(dir, "beat.mp3"), new File(sub, "deep.mp3"), new File(dir, "notes.txt")}) {
            // createNewFile returns false for a file that already exists, so leftovers fail here;
            // notes.txt is there to be left out of the list, and deep.mp3 sits in the subfolder
            // old.
            assertTrue(f.createNewFile());
        }
        Splash_Activity_2 home = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        home.findViewById(R.id.btnViewVideo).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The home button's started intent carries the extra id set to MainActivity, and that
        // intent, extras included, is used to build MyRecordActivity.
        assertEquals("MainActivity", started.getStringExtra("id"));
        screen = Robolectric.buildActivity(MyRecordActivity.class, started).setup().get();
        list = screen.findViewById(R.id.rv_my_record);

        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(name(i));
        }
        // Only the set of names is checked, not their order: the three .mp3 files from the folder
        // and its subfolder, without notes.txt.
        assertEquals(Set.of("Mix_01.mp3", "beat.mp3", "deep.mp3"), names);

        screen.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_search_bar).getVisibility());
        search("nothing");
        // A term matching no name empties the adapter.
        assertEquals(0, list.getAdapter().getItemCount());
        // Upper case DEEP still finds deep.mp3, so search ignores case.
        search("DEEP");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("deep.mp3", name(0));

        row(0).findViewById(R.id.iv_play_record).performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(new File(sub, "deep.mp3").getPath()), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_pause_record).getVisibility());
        // Playing hides the play icon as INVISIBLE, not GONE, and pausing swaps the two back.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_play_record).getVisibility());
        row(0).findViewById(R.id.iv_pause_record).performClick();
        assertFalse(player.isReallyPlaying());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_play_record).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_pause_record).getVisibility());

        // A name the file system refuses leaves the file and its row as they were.
        row(0).findViewById(R.id.iv_edit_record_name).performClick();
        // A 300-character name exceeds the usual 255-byte limit on one file name, so the rename is
        // refused.
        ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.et_edit_name).setText("a".repeat(300));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertEquals("Rename Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(sub, "deep.mp3").exists());
        assertEquals("deep.mp3", name(0));

        row(0).findViewById(R.id.iv_edit_record_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView edit = dialog.findViewById(R.id.et_edit_name);
        // The edit box holds the name without its .mp3 extension, and saving adds .mp3 back, as
        // deeper becoming deeper.mp3 shows.
        assertEquals("deep", edit.getText().toString());
        edit.setText("deeper");
        dialog.findViewById(R.id.tv_save).performClick();
        assertFalse(new File(sub, "deep.mp3").exists());
        assertTrue(new File(sub, "deeper.mp3").exists());
        // A successful rename closes the dialog and the row shows the new name.
        assertFalse(dialog.isShowing());
        assertEquals("deeper.mp3", name(0));
    }
}
