/*
 * Drives SelectMusicActivity under Robolectric against a MediaStore cursor that each test fills
 * before the screen opens, then checks the list, the search bar, preview playback and the returned
 * pick. device() runs before each test: it gives every media player a 60000 ms track and records
 * each player's shadow, so a test can read the newest one. Rows must be added with track() before
 * open(), since the activity reads the library while it is set up. The row() and text() helpers
 * then read views from the bound list rows.
 */
package lanrotra.djsongmixer.AppData.mixer_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import lanrotra.djsongmixer.R;

/** Job 18: picking a device track from the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {
    /**
     * Shadows of the media players in creation order; a preview is checked through the last one.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MatrixCursor library;
    private SelectMusicActivity screen;
    private RecyclerView list;

    @Before
    public void device() {
        // Any data source reports a 60000 ms duration and a zero prepare delay, so preparing
        // finishes without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        library = MixerFixture.mediaStore();
    }

    private void open() {
        // setup() runs create, start and resume, so the list is already built from whatever rows
        // the library holds at this point.
        screen = Robolectric.buildActivity(SelectMusicActivity.class).setup().get();
        list = screen.findViewById(R.id.rv_select_music);
    }

    private void track(long id, String title, String artist, String mime, long albumId) {
        // Values follow the column order of the fixture's cursor. The file name is the title plus
        // '.x', and the path '/music/' + title is what preview and pick report, for example
        // '/music/Another Tune'.
        library.addRow(new Object[]{id, title + ".x", title, 60000, artist, "Album", null, mime, 3500000, "/music/" + title, albumId});
    }

    private View row(int i) {
        return MixerFixture.row(list, i);
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Tracks listed; search by title; preview play/pause; a tap on a searched row returns it. */
    @Test
    public void pickMusic() {
        track(1, "Song One", "Alpha", "audio/mpeg", 11);
        track(2, "Another Tune", "Beta", "audio/x-ms-wma", 12);
        track(3, "third ONE", "Gamma", "audio/mpeg", 13);
        open();
        // Rows keep insertion order: index 1 is the second track added.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Another Tune", text(1, R.id.tv_music_name));
        assertEquals("Beta", text(1, R.id.tv_music_artist));

        click(R.id.iv_search);
        assertEquals(View.VISIBLE, visibility(R.id.rl_search_bar));
        assertEquals(View.GONE, visibility(R.id.tv_title));
        // The match ignores case: 'oNe' keeps 'Song One' and 'third ONE' but not 'Another Tune',
        // which leaves two rows with 'third ONE' at index 1.
        screen.<TextView>findViewById(R.id.et_search).setText("oNe");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("third ONE", text(1, R.id.tv_music_name));
        // Closing the search brings back the title and the full list of three.
        click(R.id.iv_done);
        assertEquals(View.GONE, visibility(R.id.rl_search_bar));
        assertEquals(View.VISIBLE, visibility(R.id.tv_title));
        assertEquals(3, list.getAdapter().getItemCount());

        row(2).findViewById(R.id.iv_play).performClick();
        // The preview created a new player, so the newest recorded shadow is the one to check.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("/music/third ONE"), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_pause).getVisibility());
        // Only the played row switches to its pause icon; other rows keep their play icon.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_play).getVisibility());
        row(2).findViewById(R.id.iv_pause).performClick();
        // Pause leaves the player stopped, not paused.
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_play).getVisibility());

        click(R.id.iv_search);
        // 'tune' leaves only 'Another Tune' at row 0, so the tap returns the searched row rather
        // than row 0 of the full list.
        screen.<TextView>findViewById(R.id.et_search).setText("tune");
        row(0).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("/music/Another Tune", result.getStringExtra("music_path"));
        assertEquals("Another Tune", result.getStringExtra("music_name"));
        // The album art URI ends with the track's album id, 12.
        assertEquals("content://media/external/audio/albumart/12", result.getStringExtra("music_album"));
    }

    /** An empty library shows "no music" instead of the list; back closes the screen. */
    @Test
    public void emptyLibraryAndBack() {
        // No track() call was made, so the cursor has no rows.
        open();
        assertEquals(View.VISIBLE, visibility(R.id.tv_no_music));
        assertEquals(View.GONE, visibility(R.id.rv_select_music));
        click(R.id.iv_back);
        assertTrue(screen.isFinishing());
    }
}
