/*
 * Lists the mp3 files found under the app's folder in public Downloads, lets the user filter them
 * by file name, and returns the chosen path and name to the caller as an activity result. onResume
 * clears the search text and rescans through setRecorderAdapter and loadRecordedAudio. Each edit
 * of the search text rebuilds searchRecordList from recordList and installs a new adapter over it.
 * An item tap opens the deck dialog in setIndex, which sets MixerActivity static fields before
 * setRecordIntent returns the result. A preview MediaPlayer is made in onResume and released in
 * onPause.
 */
package lanrotra.djsongmixer.AppData.mixer_activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.personal.adsdk.AppManage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lanrotra.djsongmixer.AppData.mixer_adapter.MyRecordAdapter;
import lanrotra.djsongmixer.R;

public class MyRecordActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView iv_back;
    private ImageView iv_done,iv_search;
    private TextView tv_title,tv_no_record;
    private RelativeLayout rl_search_bar;
    private EditText et_search;
    private RecyclerView rv_my_record;
    private MyRecordAdapter myRecordAdapter;
    private MediaPlayer mediaPlayer ;
    /**
     * Suffixes tested with endsWith in loadRecordedAudio; with no dot, any name ending in "mp3"
     * matches, such as "a.mp3".
     */
    String[] extensions = {"mp3"};

    /**
     * Absolute paths from the latest scan; setRecorderAdapter clears it and refills it on each
     * onResume.
     */
    private ArrayList<String> recordList = new ArrayList<>();
    /**
     * Paths from recordList whose file name contains the search text; positions from the search
     * adapter index into this list.
     */
    private ArrayList<String> searchRecordList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        bindView();

        // Asks the AppManage singleton to fill the bannerad view, using entry 1 of ADMOB_B.
        AppManage.getInstance(this).showBanner(findViewById(R.id.bannerad),AppManage.ADMOB_B[1],"");

    }

    private void init(){
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        rl_search_bar = findViewById(R.id.rl_search_bar);
        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_done = findViewById(R.id.iv_done);
        tv_no_record = findViewById(R.id.tv_no_record);
        rv_my_record = findViewById(R.id.rv_my_record);
    }
    private void bindView(){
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
                searchRecordList.clear();
                if (et_search != null || et_search.getText().toString().length() > 0 || !et_search.getText().toString().equals("")){
                    for (int i=0;i<recordList.size();i++) {
                        String fileName = recordList.get(i);
                        // Only the text after the last "/" is compared, and case is ignored, so
                        // folder names never match; "MIX" matches "/d/App/my mix.mp3". Empty text
                        // matches every file, since every string contains "".
                        if (fileName.substring(fileName.lastIndexOf("/") + 1).toLowerCase().contains(et_search.getText().toString().toLowerCase())) {
                            searchRecordList.add(recordList.get(i));
                        }
                    }
                }
                else{
                    searchRecordList = recordList;
                }
                rv_my_record.setHasFixedSize(true);
                rv_my_record.setLayoutManager(new LinearLayoutManager(MyRecordActivity.this, OrientationHelper.VERTICAL, false));
                // A new adapter and click listener are built on every edit rather than the old
                // adapter being updated.
                myRecordAdapter = new MyRecordAdapter(MyRecordActivity.this,searchRecordList);
                rv_my_record.setAdapter(myRecordAdapter);
                myRecordAdapter.notifyDataSetChanged();

                myRecordAdapter.setOnItemClickListener(new MyRecordAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // A tap returns a result only when the launching intent's "id" extra is
                        // "MixerActivity"; the extra must be present because equals is called on
                        // it.
                        if (getIntent().getStringExtra("id").equals("MixerActivity")){
                            // true makes setRecordIntent read searchRecordList, the list this
                            // adapter was built from.
                            setIndex(position,true);
                        }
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
            // Clearing the text runs the watcher, which lists every file again because empty text
            // matches all names.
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

    private void setRecorderAdapter(){
        recordList.clear();
        // The scanned folder is the app_name string resource inside the public Downloads
        // directory.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getResources().getString(R.string.app_name);
        File myDirectory = new File(path);
        if(!myDirectory.exists()) {
            // mkdir makes only the last level, and its result is not checked; if the folder still
            // does not exist, loadRecordedAudio adds nothing and the empty message is shown.
            myDirectory.mkdir();
        }
        loadRecordedAudio(myDirectory.getPath());
        if (recordList.size()>0){
            rv_my_record.setVisibility(View.VISIBLE);
            tv_no_record.setVisibility(View.GONE);
            rv_my_record.setHasFixedSize(true);
            rv_my_record.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
            myRecordAdapter = new MyRecordAdapter(MyRecordActivity.this,recordList);
            rv_my_record.setAdapter(myRecordAdapter);
            myRecordAdapter.notifyDataSetChanged();

            myRecordAdapter.setOnItemClickListener(new MyRecordAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    if (getIntent().getStringExtra("id").equals("MixerActivity")){
                        // false makes setRecordIntent read recordList, the list this adapter
                        // holds.
                        setIndex(position,false);
                    }
                }
            });
        }
        else {
            rv_my_record.setVisibility(View.GONE);
            tv_no_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the tree depth-first and appends to recordList without clearing it, so callers clear
     * the list first. A null listFiles result, such as for an unreadable folder, is skipped. The
     * order follows listFiles, which does not guarantee one.
     */
    private void loadRecordedAudio(String file_path) {

        File f = new File(file_path);
        if (f.isDirectory()) {
            File[] files = f.listFiles(); // get all files from a directory
            if (files != null && files.length > 0) { // check for files in a directory
                for (File inFile : files) {
                    if (inFile.isDirectory()) {
                        loadRecordedAudio(inFile.getAbsolutePath());
                    } else {
                        // A file is added once for each matching extension; with the single "mp3"
                        // entry that is at most once.
                        for (int i = 0; i < extensions.length; i++) {
                            if (inFile.getAbsolutePath().endsWith(extensions[i])) {
                                recordList.add(inFile.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks which deck gets the song. It sets MixerActivity.index (0 for A, 1 for B) and that
     * deck's load flag before the result is returned. fromSearch is passed through to choose the
     * list.
     */
    private void setIndex(final int position,final boolean fromSearch){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setMessage("Select Disk For Play this Song");
        dialogBuilder.setNegativeButton("disk A", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MixerActivity.index = 0;
                MixerActivity.isLoadMusicA = true;
                setRecordIntent(position,fromSearch);
            }
        });
        dialogBuilder.setPositiveButton("disk B", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MixerActivity.index = 1;
                MixerActivity.isLoadMusicB = true;
                setRecordIntent(position,fromSearch);
            }
        });
        // show returns at once. The result is set only from a button, so dismissing the dialog
        // leaves this screen open.
        dialogBuilder.show();
    }

    /**
     * fromSearch false reads recordList and true reads searchRecordList, so position must index
     * that same list. The name is the text after the last "/", for example "/d/App/a.mp3" gives
     * "a.mp3".
     */
    private void setRecordIntent(int position,boolean fromSearch){
        if (fromSearch==false){
            String recordPath = recordList.get(position);
            // lastIndexOf gives -1 when there is no "/", and +1 makes that 0, so the whole path
            // becomes the name.
            String recordName = recordPath.substring(recordPath.lastIndexOf("/") + 1);
            Intent intent = new Intent();
            intent.putExtra("music_path", recordPath);
            intent.putExtra("music_name", recordName);
            // setResult comes before finish so the caller gets music_path and music_name with
            // RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            String recordPath = searchRecordList.get(position);
            String recordName = recordPath.substring(recordPath.lastIndexOf("/") + 1);
            Intent intent = new Intent();
            intent.putExtra("music_path", recordPath);
            intent.putExtra("music_name", recordName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The previous player is released, and stopped first while it is playing. The new one prepares
     * synchronously and loops. An IOException is printed, and playback does not start.
     */
    public void playRecord(String path){
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // The stream type is set before prepare.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            // Looping makes the preview repeat until pauseRecord or onPause stops it.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pauseRecord(){
        // Uses stop rather than pause, so this player cannot just resume; playRecord builds a new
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
        // previous recordList. setRecorderAdapter then replaces it when files are found, so taps
        // index the full list.
        et_search.setText("");
        setRecorderAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released here, and stopped first while it is playing. onResume makes a
        // new one.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
