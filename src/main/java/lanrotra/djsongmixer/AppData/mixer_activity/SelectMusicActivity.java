/*
 * Shows the device's music from MusicUtils.getAllMusic, lets the user filter it by title, and
 * returns the picked track's path, title and album-art content URI as an activity result. onResume
 * rebuilds musicList and its adapter, then restarts any MixerActivity disc and loop players whose
 * flags are set, clearing each flag. Each edit of the search text rebuilds searchedMusicList and a
 * new adapter over it. Taps on the search adapter call setMixerIntent with fromSearch true, and
 * taps on the full list call it with false. A preview MediaPlayer is made in onResume and released
 * in onPause.
 */
package lanrotra.djsongmixer.AppData.mixer_activity;

import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanrotra.djsongmixer.AppData.mixer_adapter.SelectMusicAdapter;
import lanrotra.djsongmixer.AppData.mixer_model.MusicModel;
import lanrotra.djsongmixer.AppData.mixer_utils.MusicUtils;
import lanrotra.djsongmixer.R;

public class SelectMusicActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView iv_back;
    private ImageView iv_search, iv_done;
    private TextView tv_title, tv_no_music;
    private RelativeLayout rl_search_bar;
    private EditText et_search;
    private RecyclerView rv_select_music;
    private MediaPlayer mediaPlayer;
    protected SelectMusicAdapter selectMusicAdapter;
    /**
     * Replaced, not refilled, by setMusicAdapter with whatever list MusicUtils.getAllMusic
     * returns.
     */
    protected List<MusicModel> musicList = new ArrayList<>();
    /**
     * Tracks from musicList whose title contains the search text; positions from the search
     * adapter index into it.
     */
    private List<MusicModel> searchedMusicList = new ArrayList<>();
    /**
     * Path of the picked track, written just before the result is set.
     */
    protected String musicPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the fullscreen flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_music);
        init();
        bindView();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rl_search_bar = findViewById(R.id.rl_search_bar);
        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_done = findViewById(R.id.iv_done);
        tv_no_music = findViewById(R.id.tv_no_music);
        rv_select_music = findViewById(R.id.rv_select_music);
    }

    private void bindView() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared first so matches from the previous keystroke do not stay in the result.
                searchedMusicList.clear();
                if (et_search != null || et_search.getText().toString().length() > 0 || !et_search.getText().toString().equals("")) {
                    for (int i = 0; i < musicList.size(); i++) {
                        // Compares the edited text with each title, ignoring case; "love" matches
                        // "Lovesong", and empty text matches every title.
                        if (musicList.get(i).getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                            searchedMusicList.add(musicList.get(i));
                        }
                    }
                } else {
                    searchedMusicList = musicList;
                }
                rv_select_music.setHasFixedSize(true);
                rv_select_music.setLayoutManager(new LinearLayoutManager(SelectMusicActivity.this, OrientationHelper.VERTICAL, false));
                // A new adapter and click listener are built on every edit rather than the old
                // adapter being updated.
                selectMusicAdapter = new SelectMusicAdapter(SelectMusicActivity.this, searchedMusicList);
                rv_select_music.setAdapter(selectMusicAdapter);
                selectMusicAdapter.notifyDataSetChanged();
                selectMusicAdapter.setOnItemClickListener(new SelectMusicAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // true makes setMixerIntent read searchedMusicList, the list this adapter
                        // was built from.
                        setMixerIntent(position, true);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_done) {
            // Clearing the text runs the watcher, which lists every track again because empty text
            // matches all titles.
            et_search.setText("");
            tv_title.setVisibility(View.VISIBLE);
            rl_search_bar.setVisibility(View.GONE);
            iv_search.setVisibility(View.VISIBLE);
            iv_done.setVisibility(View.GONE);
        } else if (id == R.id.iv_search) {
            tv_title.setVisibility(View.GONE);
            rl_search_bar.setVisibility(View.VISIBLE);
            iv_search.setVisibility(View.INVISIBLE);
            iv_done.setVisibility(View.VISIBLE);
        }
    }

    private void setMusicAdapter() {
        // musicList must come back non-null, because size is called on it next.
        musicList = MusicUtils.getAllMusic(this);
        if (musicList.size() > 0) {
            rv_select_music.setVisibility(View.VISIBLE);
            tv_no_music.setVisibility(View.GONE);
            rv_select_music.setHasFixedSize(true);
            rv_select_music.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
            selectMusicAdapter = new SelectMusicAdapter(this, musicList);
            rv_select_music.setAdapter(selectMusicAdapter);

            selectMusicAdapter.setOnItemClickListener(new SelectMusicAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // false makes setMixerIntent read musicList, the list this adapter holds.
                    setMixerIntent(position, false);
                }
            });
        } else {
            rv_select_music.setVisibility(View.GONE);
            tv_no_music.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fromSearch false reads musicList and true reads searchedMusicList. position must be a valid
     * index there, because get(position) is called before the loop.
     */
    private void setMixerIntent(final int position, boolean fromSearch) {
        if (fromSearch == false) {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri realAlbumArt = ContentUris.withAppendedId(sArtworkUri, musicList.get(position).getAlbumId());
            // The loop returns the same item that get(position) gives; break stops it after the
            // single finish.
            for (int i = 0; i < musicList.size(); i++) {
                if (i == position) {
                    musicPath = musicList.get(position).getFileUrl();
                    Intent intent = new Intent();
                    intent.putExtra("music_path", musicPath);
                    intent.putExtra("music_name", musicList.get(position).getTitle());
                    intent.putExtra("music_album", realAlbumArt.toString());
                    // setResult comes before finish so the caller gets music_path, music_name and
                    // music_album with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        } else {
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri realAlbumArt = ContentUris.withAppendedId(sArtworkUri, searchedMusicList.get(position).getAlbumId());
            for (int i = 0; i < searchedMusicList.size(); i++) {
                if (i == position) {
                    musicPath = searchedMusicList.get(position).getFileUrl();
                    Intent intent = new Intent();
                    intent.putExtra("music_path", musicPath);
                    intent.putExtra("music_name", searchedMusicList.get(position).getTitle());
                    intent.putExtra("music_album", realAlbumArt.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    }

    public void playMusic(String path) {
        try {
            // The previous player is released, and stopped first while it is playing.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so the calling thread waits for the source. An IOException
            // is printed, and nothing plays.
            mediaPlayer.prepare();
            // Looping is not set, so the preview plays once.
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pauseMusic() {
        // Uses stop rather than pause, so this player cannot just resume; playMusic builds a new
        // one for the next preview.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh player is needed because onPause released the previous one.
        mediaPlayer = new MediaPlayer();
        // Clearing the text runs the watcher first, which builds a search adapter from the
        // previous musicList. setMusicAdapter then replaces it when tracks are found, so taps
        // index the full list.
        et_search.setText("");
        setMusicAdapter();
        // Each disc player whose play_flag entry is true is started and its flag cleared.
        // play_flag must be at least as long as disc_player, and a flagged player must be
        // non-null.
        for (int i=0;i<MixerActivity.disc_player.length;i++){
            if (MixerActivity.play_flag[i]){
                MixerActivity.disc_player[i].start();
                MixerActivity.play_flag[i] = false;
            }
        }

        // The same restart is applied to the loop players and loop_flag, with the same length and
        // non-null needs.
        for (int i=0;i<MixerActivity.loop_player.length;i++){
            if (MixerActivity.loop_flag[i]){
                MixerActivity.loop_player[i].start();
                MixerActivity.loop_flag[i] = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released, and stopped first while it is playing. onResume makes a new
        // one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
