/*
 * Runs a two-deck DJ mixer screen. Each deck is a looping MediaPlayer held in the static
 * disc_player array. It starts on a built-in beat and is replaced by a chosen track, with sliders
 * for seek position, speed, volume and a crossfader that splits gain between the decks. A track
 * load goes from the play or load button to a storage permission request (code 21 or 22), then
 * SelectMusicActivity, then onActivityResult, which rebuilds the deck's player, starts a
 * one-second progress poller and attaches a fresh Equalizer to the new audio session. Dragging a
 * disc rotates it and seeks in 800 ms steps. Hot-cue breakpoints, touch-cue pads and slip loops
 * record positions and start background workers that seek the deck back whenever it passes a
 * window. Twelve pad players start on a tap and rewind on the next, a MediaRecorder writes the
 * microphone to a file, and the static index field set at each picker launch chooses the deck that
 * onActivityResult loads into.
 */
package lanrotra.djsongmixer.AppData.mixer_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.media.audiofx.Equalizer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.personal.adsdk.AppManage;
import com.personal.adsdk.MyCallback;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lanrotra.djsongmixer.AppData.mixer_utils.MixerConstant;
import lanrotra.djsongmixer.AppData.mixer_view.MixerVerticalSeekBar;
import lanrotra.djsongmixer.R;

/**
 * The activity is its own touch, click and seekbar listener for nearly every control, so each
 * callback dispatches on view id rather than on separate listener objects.
 */
@SuppressLint({"RestrictedApi", "ClickableViewAccessibility"})
public class MixerActivity extends AppCompatActivity implements SoundPool.OnLoadCompleteListener, View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "MixerActivity";
    // The sliptime arrows step the slip label of each deck, and iv_recorded_list opens the
    // recordings screen with request code 201.
    protected ImageView iv_recorded_list, iv_back, iv_sliptime_left1, iv_sliptime_right1, iv_sliptime_left2, iv_sliptime_right2;
    private ImageView iv_slip1, iv_slip2, iv_close_slip1, iv_close_slip2;
    // initMixer stores the found views in the iv_closeloop_Var slots, not in these named fields,
    // so lookups go through the array.
    protected ImageView iv_closeloop_L1, iv_closeloop_L2, iv_closeloop_L3, iv_closeloop_L4, iv_closeloop_L5, iv_closeloop_L6, iv_closeloop_L7, iv_closeloop_L8, iv_closeloop_R1, iv_closeloop_R2, iv_closeloop_R3, iv_closeloop_R4, iv_closeloop_R5, iv_closeloop_R6, iv_closeloop_R7, iv_closeloop_R8;
    private ImageView iv_music_album1, iv_music_album2, iv_handle1, iv_handle2, iv_groove_pad, iv_disc1, iv_disc2;
    private TextView tv_music_name1, tv_music_name2, tv_static_sliptime1, tv_static_sliptime2;
    protected TextView tv_slipL1, tv_slipL2, tv_slipL3, tv_slipL4, tv_slipL5, tv_slipL6, tv_slipR1, tv_slipR2, tv_slipR3, tv_slipR4, tv_slipR5, tv_slipR6;
    private VuMeterView vumeter1, vumeter2;
    private SeekBar sb_cut_disc1, sb_cut_disc2, sb_control_both_music;
    private LinearLayout ly_record, ly_stop_recording, ly_slip_dialog1, ly_slip_dialog2, ly_slip_continue1, ly_slip_continue2, ly_speed_disc1, ly_speed_disc2, ly_disc1, ly_disc2;
    private RelativeLayout rl_equalizer, rl_extra_sound, rl_loop;
    protected LinearLayout ly_start_recording, ly_equalizer1, ly_equalizer2;
    protected AudioManager mAudioManager;
    // Slot 0 is the left deck (A) and slot 1 the right deck (B). The array is static, so it
    // outlives an activity instance, which is why initMixer releases whatever is still held before
    // creating new players.
    static MediaPlayer[] disc_player = new MediaPlayer[2];
    // onResume starts each flagged deck and clears its flag, so a flag acts on one resume at most.
    // initMixer resets all flags to false.
    static boolean[] play_flag = new boolean[2];
    // One player per pad, created in initMixer from loopSoundID in the same order as iv_loopId, so
    // index i ties the pad view, its id and its sound together.
    static MediaPlayer[] loop_player = new MediaPlayer[12];
    // Read by onResume in the same way as play_flag, and cleared in initMixer before the pads are
    // created.
    static boolean[] loop_flag = new boolean[12];
    // Default beat for each deck, indexed by deck. It is used when the decks are first created and
    // again as the fallback when a chosen track fails to prepare.
    private int sounds_id[] = {R.raw.record1_beat, R.raw.record2_beat};
    // Three pools, each limited to one stream. sp and sp2 hold the two scratch samples and spFX
    // the effect sample; each load returns a sample id kept in leftscratch, rightscratch and FX.
    protected SoundPool sp, sp2, spFX;
    // Band counts reported by each deck's Equalizer. They stay 0 until bindViewDisc1 or
    // bindViewDisc2 runs, so the band loops in onProgressChanged do nothing before a track is
    // loaded.
    private int mNumberOfBands1, mNumberOfBands2;
    protected MixerVerticalSeekBar sb_speed_disc1, sb_speed_disc2;
    private MixerVerticalSeekBar sb_volume_disc1, sb_volume_disc2;
    // Sample ids returned by SoundPool.load, needed to play a loaded sample from its pool.
    protected int rightscratch, leftscratch, FX;
    private Animation rotateA, rotateB;
    // One SeekBar per equalizer band, rebuilt on each track load with a length equal to the band
    // count.
    protected SeekBar[] sb_band1, sb_band2;
    protected String[] mMusic, mFx;
    private Equalizer mEqualizer1, mEqualizer2;
    // Audio session ids of the two deck players, read when their equalizers are bound.
    // maxCrossVolume is twice the stream maximum plus one: a maximum of 15 gives 31.
    protected int mAudioSessionID1, mAudioSessionID2, maxCrossVolume;
    private int maxVolume;
    private MediaRecorder mediaRecorder;
    // Gate the play buttons: while false, a tap on play asks for storage permission instead. The
    // permission callback sets them when it opens the picker for that deck.
    public static boolean isLoadMusicA = false, isLoadMusicB = false;
    private float currentSpeedA = 1;
    private float currentSpeedB = 1;
    // Deck index that animateDisc seeks. It stays -1 until the first disc drag, and each
    // ACTION_MOVE sets it to 0 or 1.
    private int disc = -1;
    // Deck that the next onActivityResult loads into: 0 for the left deck, 1 for the right deck.
    // It is set each time the picker is launched.
    public static int index = 0;
    // Set true when the track picker is launched and back to false when any result returns.
    protected boolean goToSD = false;
    protected String music_path;
    // volatile because slip workers read these flags in a loop on background threads while clicks
    // on the UI thread flip them.
    volatile boolean isStaticSlip1 = false, isStaticSlip2 = false;
    // Anchor position in ms, taken from the deck when slip is switched on. Its worker seeks back
    // around this point.
    int staticSlipPosition1 = 0, staticSlipPosition2 = 0;
    // Ids parallel to iv_closeloop_Var. Indexes 0 to 7 belong to the left deck's breakpoints and 8
    // to 15 to the right deck's.
    private int[] iv_closeloop_ID = new int[]{R.id.iv_closeloop_L1, R.id.iv_closeloop_L2, R.id.iv_closeloop_L3, R.id.iv_closeloop_L4, R.id.iv_closeloop_L5, R.id.iv_closeloop_L6, R.id.iv_closeloop_L7, R.id.iv_closeloop_L8,
            R.id.iv_closeloop_R1, R.id.iv_closeloop_R2, R.id.iv_closeloop_R3, R.id.iv_closeloop_R4, R.id.iv_closeloop_R5, R.id.iv_closeloop_R6, R.id.iv_closeloop_R7, R.id.iv_closeloop_R8};
    // Built when the activity is constructed, so every slot holds null until initMixer replaces it
    // with the view found for the matching id.
    private ImageView[] iv_closeloop_Var = new ImageView[]{iv_closeloop_L1, iv_closeloop_L2, iv_closeloop_L3, iv_closeloop_L4, iv_closeloop_L5, iv_closeloop_L6, iv_closeloop_L7, iv_closeloop_L8,
            iv_closeloop_R1, iv_closeloop_R2, iv_closeloop_R3, iv_closeloop_R4, iv_closeloop_R5, iv_closeloop_R6, iv_closeloop_R7, iv_closeloop_R8};
    // Pad views filled in initMixer. Each gets this activity as its touch listener, and onTouch
    // maps a pad back to loop_player by matching iv_loopId.
    private ImageView iv_loop[] = new ImageView[12];
    final int iv_loopId[] = new int[]{R.id.iv_loop1, R.id.iv_loop2, R.id.iv_loop3, R.id.iv_loop4, R.id.iv_loop5, R.id.iv_loop6, R.id.iv_loop7, R.id.iv_loop8,
            R.id.iv_loop9, R.id.iv_loop10, R.id.iv_loop11, R.id.iv_loop12};
    // Counts disc drag steps from 0 to 3 in animateDisc. It is shared by both discs and both
    // directions, so a seek fires on every fourth move event overall.
    private int moveStep = 0;
    MediaPlayer mediaPlayer;
    // Band level range from Equalizer.getBandLevelRange, as minimum and maximum in millibels,
    // replaced on each bind.
    short[] mBandLevelRange1 = new short[2];
    short[] mBandLevelRange2 = new short[2];
    // Ids of the two disc images, looked up into changing_disc at the end of initMixer.
    final int changingGUIID[] = new int[]{R.id.iv_disc1, R.id.iv_disc2
    };
    protected ImageView changing_disc[] = new ImageView[2];
    protected ImageView iv_play_music1, iv_stop_music1, iv_load_music1, iv_play_music2, iv_stop_music2, iv_load_music2, iv_sync;
    private ImageView iv_equalizer1, iv_equalizer2;

    // Rebuilt by each startRotateAnimationHandle call, so it refers to the most recently started
    // arm animation of either deck.
    private RotateAnimation startHandleAnimation;
    // Finger angle in degrees from atan2(dx, dy) with dy pointing up. The top of the disc is 0,
    // the right side 90, the left side -90, and the range is -180 to 180.
    private double mCurrAngle = 0;
    // Angle from the previous move event. Comparing it with mCurrAngle gives the drag direction.
    protected double mPrevAngle = 0;
    protected RelativeLayout rl_breakpoint_L1, rl_breakpoint_L2, rl_breakpoint_L3, rl_breakpoint_L4, rl_breakpoint_L5, rl_breakpoint_L6, rl_breakpoint_L7, rl_breakpoint_L8,
            rl_breakpoint_R1, rl_breakpoint_R2, rl_breakpoint_R3, rl_breakpoint_R4, rl_breakpoint_R5, rl_breakpoint_R6, rl_breakpoint_R7, rl_breakpoint_R8;
    // Parallel to rl_breakpoint_Var and tv_breakpoint_time_Var. The first 8 ids are left deck hot
    // cues and the last 8 are right deck cues.
    private int rl_breakpoint_ID[] = new int[]{R.id.rl_breakpoint_L1, R.id.rl_breakpoint_L2, R.id.rl_breakpoint_L3, R.id.rl_breakpoint_L4, R.id.rl_breakpoint_L5, R.id.rl_breakpoint_L6, R.id.rl_breakpoint_L7, R.id.rl_breakpoint_L8,
            R.id.rl_breakpoint_R1, R.id.rl_breakpoint_R2, R.id.rl_breakpoint_R3, R.id.rl_breakpoint_R4, R.id.rl_breakpoint_R5, R.id.rl_breakpoint_R6, R.id.rl_breakpoint_R7, R.id.rl_breakpoint_R8};
    // Holds nulls from construction until initMixer looks up each id and attaches the click
    // listener.
    private RelativeLayout[] rl_breakpoint_Var = new RelativeLayout[]{rl_breakpoint_L1, rl_breakpoint_L2, rl_breakpoint_L3, rl_breakpoint_L4, rl_breakpoint_L5, rl_breakpoint_L6, rl_breakpoint_L7, rl_breakpoint_L8,
            rl_breakpoint_R1, rl_breakpoint_R2, rl_breakpoint_R3, rl_breakpoint_R4, rl_breakpoint_R5, rl_breakpoint_R6, rl_breakpoint_R7, rl_breakpoint_R8};
    protected TextView tv_breakpoint_timeL1, tv_breakpoint_timeL2, tv_breakpoint_timeL3, tv_breakpoint_timeL4, tv_breakpoint_timeL5,
            tv_breakpoint_timeL6, tv_breakpoint_timeL7, tv_breakpoint_timeL8, tv_breakpoint_timeR1, tv_breakpoint_timeR2,
            tv_breakpoint_timeR3, tv_breakpoint_timeR4, tv_breakpoint_timeR5, tv_breakpoint_timeR6, tv_breakpoint_timeR7, tv_breakpoint_timeR8;
    // The label text is the only store of each cue's position in ms, and an empty label means the
    // slot is free. initMixer fills the slots explicitly one by one.
    private TextView[] tv_breakpoint_time_Var = new TextView[]{tv_breakpoint_timeL1, tv_breakpoint_timeL2, tv_breakpoint_timeL3,
            tv_breakpoint_timeL4, tv_breakpoint_timeL5, tv_breakpoint_timeL6, tv_breakpoint_timeL7, tv_breakpoint_timeL8,
            tv_breakpoint_timeR1, tv_breakpoint_timeR2, tv_breakpoint_timeR3, tv_breakpoint_timeR4, tv_breakpoint_timeR5,
            tv_breakpoint_timeR6, tv_breakpoint_timeR7, tv_breakpoint_timeR8};
    // bindViewDisc1 and bindViewDisc2 take one id per equalizer band from these arrays, so they
    // rely on the equalizer reporting at most five bands.
    final int[] sb_left_bandId = new int[]{R.id.sb_left_band1, R.id.sb_left_band2, R.id.sb_left_band3, R.id.sb_left_band4, R.id.sb_left_band5};
    final int[] sb_right_bandId = new int[]{R.id.sb_right_band1, R.id.sb_right_band2, R.id.sb_right_band3, R.id.sb_right_band4, R.id.sb_right_band5};
    // Progress poller for the left deck. onActivityResult starts it on a plain Thread after each
    // load, so the seek bar is updated from off the main thread.
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the player before the loop checks it, so this must only start after
            // onActivityResult has set up disc_player[0].
            MediaPlayer player = disc_player[0];
            int currentPosition = disc_player[0].getCurrentPosition();
            int total = disc_player[0].getDuration();
            // Polls once per second and moves the deck 0 bar to the current position in ms. The
            // deck loops, so the position rarely reaches total. The loop ends once a later load or
            // onDestroy takes this player out of the slot, or through the catch when a call throws.
            while (disc_player[0] == player && currentPosition < total) {
                try {
                    Thread.sleep(1000);
                    currentPosition = disc_player[0].getCurrentPosition();
                    sb_cut_disc1.setProgress(currentPosition);
                } catch (Exception e) {
                    break;
                }
            }
        }
    };

    // Same poller for the right deck, started by onActivityResult for index 1. It stops once a
    // later load puts a different player in slot 1.
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player2 = disc_player[1];
            int currentPosition2 = disc_player[1].getCurrentPosition();
            int total2 = disc_player[1].getDuration();
            while (disc_player[1] == player2 && currentPosition2 < total2) {
                try {
                    Thread.sleep(1000);
                    currentPosition2 = disc_player[1].getCurrentPosition();
                    sb_cut_disc2.setProgress(currentPosition2);
                } catch (Exception e) {
                    break;
                }
            }
        }
    };
    // Labels shown by the slip time text, stepped by the arrow clicks. indexOf on the shown label
    // is the only link to the matching ms value.
    private String[] static_slip_time = new String[]{"1/16", "1/8", "1/4", "1/2", "1", "2", "4", "8", "16"};
    // List copy of static_slip_time, filled in initMixer, so the arrows and the slip workers can
    // call indexOf.
    private ArrayList<String> static_sliptime_Array = new ArrayList<>();
    // Window lengths in ms, parallel to static_slip_time: "1/16" maps to 60 and "16" maps to
    // 16000.
    private int static_sliptime_Int[] = new int[]{60, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    // Registers the one receiver for three actions and resumes any flagged players. onDestroy
    // unregisters it with a single call.
    @Override
    public void onResume() {
        super.onResume();
        // The receiver ignores the intent's action and decides from
        // MixerConstant.IdentifyActivity, so all three filters lead to the same branch logic.
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".MyRecordActivity2"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".SelectMusicActivity1"));
        registerReceiver(broadcastReceiver, new IntentFilter(getPackageName() + ".SelectMusicActivity2"));

        // restart the players that are flagged for playback
        for (int i = 0; i < disc_player.length; i++) {
            // A flagged slot is assumed to hold a player. A null slot with a true flag would throw
            // here.
            if (play_flag[i]) {
                disc_player[i].start();
                play_flag[i] = false;
            }
        }
        for (int i = 0; i < loop_player.length; i++) {
            if (loop_flag[i]) {
                loop_player[i].start();
                loop_flag[i] = false;
            }
        }
    }

    // Runs the teardown steps before super.onDestroy so that players, effects and the recorder go
    // first.
    @Override
    public void onDestroy() {
        // Switches slip off first, so its workers stop reading the players.
        isStaticSlip1 = isStaticSlip2 = false;
        // Releases the players before the activity is torn down. The arrays are static, so the
        // slots are nulled as well. The equalizers and a recorder still held go too.
        releaseMixerMediaPlayer();
        if (mEqualizer1 != null) {
            mEqualizer1.release();
        }
        if (mEqualizer2 != null) {
            mEqualizer2.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        // The receiver is unregistered after the media teardown. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, which the catch absorbs.
        super.onDestroy();
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Opens the recordings list or the track picker, depending on the shared IdentifyActivity
    // value. Each branch clears it, so a later broadcast doesn't repeat the same launch.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Request code 201 returns to onActivityResult like a pick does, with the "id" extra
            // telling the list which screen opened it.
            if (MixerConstant.IdentifyActivity.equals("MyRecordActivity2")) {
                Intent intent1 = new Intent(MixerActivity.this, MyRecordActivity.class);
                intent1.putExtra("id", "MixerActivity");
                startActivityForResult(intent1, 201);
                // Cleared only after launching, so the value is consumed exactly once per
                // broadcast.
                MixerConstant.IdentifyActivity = "";
            } else if (MixerConstant.IdentifyActivity.equals("SelectMusicActivity1")) {
                goToSD = true;
                startActivityForResult(new Intent(MixerActivity.this, SelectMusicActivity.class), 1);
                index = 0;
                MixerConstant.IdentifyActivity = "";
            } else if (MixerConstant.IdentifyActivity.equals("SelectMusicActivity2")) {
                goToSD = true;
                startActivityForResult(new Intent(MixerActivity.this, SelectMusicActivity.class), 1);
                index = 1;
                MixerConstant.IdentifyActivity = "";
            }
        }
    };

    // setContentView must come before initMixer, because initMixer resolves every view with
    // findViewById.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen with the screen kept on, so the mixer stays visible while decks play
        // untouched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_mixer);

        initMixer();

    }

    // Releases each held deck and pad player and nulls its slot. If release throws, the slot keeps
    // its old reference.
    private void releaseMixerMediaPlayer() {
        for (int i = 0; i < disc_player.length; i++) {
            if (disc_player[i] != null) {
                try {
                    // Nulling after release lets later null checks, such as the one in onTouchCue,
                    // skip a deck with no player.
                    disc_player[i].release();
                    disc_player[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0; i < loop_player.length; i++) {
            if (loop_player[i] != null) {
                try {
                    loop_player[i].release();
                    loop_player[i] = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Order matters here: views are looked up first, then the pools and players are created, and
    // the listeners and initial slider values are set last.
    private void initMixer() {
        // The labels are added on each call, and initMixer runs once per onCreate.
        static_sliptime_Array.addAll(Arrays.asList(static_slip_time));
        vumeter1 = findViewById(R.id.vumeter1);
        vumeter2 = findViewById(R.id.vumeter2);
        // Meters start paused and resume only in playMusic or after a track loads while playing.
        vumeter1.pause();
        vumeter2.pause();
        iv_back = findViewById(R.id.iv_back);
        iv_music_album1 = findViewById(R.id.iv_music_album1);
        tv_music_name1 = findViewById(R.id.tv_music_name1);
        sb_cut_disc1 = findViewById(R.id.sb_cut_disc1);
        ly_record = findViewById(R.id.ly_record);
        iv_recorded_list = findViewById(R.id.iv_recorded_list);
        ly_start_recording = findViewById(R.id.ly_start_recording);
        ly_stop_recording = findViewById(R.id.ly_stop_recording);
        iv_music_album2 = findViewById(R.id.iv_music_album2);
        tv_music_name2 = findViewById(R.id.tv_music_name2);
        sb_cut_disc2 = findViewById(R.id.sb_cut_disc2);
        iv_sync = findViewById(R.id.iv_sync);
        ly_speed_disc1 = findViewById(R.id.ly_speed_disc1);
        sb_speed_disc1 = findViewById(R.id.sb_speed_disc1);
        ly_disc1 = findViewById(R.id.ly_disc1);
        iv_disc1 = findViewById(R.id.iv_disc1);
        iv_handle1 = findViewById(R.id.iv_handle1);
        iv_groove_pad = findViewById(R.id.iv_groove_pad);
        ly_disc2 = findViewById(R.id.ly_disc2);
        iv_disc2 = findViewById(R.id.iv_disc2);
        iv_handle2 = findViewById(R.id.iv_handle2);
        ly_speed_disc2 = findViewById(R.id.ly_speed_disc2);
        sb_speed_disc2 = findViewById(R.id.sb_speed_disc2);
        rl_equalizer = findViewById(R.id.rl_equalizer);
        sb_volume_disc1 = findViewById(R.id.sb_volume_disc1);
        sb_volume_disc2 = findViewById(R.id.sb_volume_disc2);
        rl_extra_sound = findViewById(R.id.rl_extra_sound);
        rl_loop = findViewById(R.id.rl_loop);
        ly_slip_dialog1 = findViewById(R.id.ly_slip_dialog1);
        ly_slip_dialog2 = findViewById(R.id.ly_slip_dialog2);
        // Breakpoint labels are stored by explicit index, 0 to 7 for the left deck and 8 to 15 for
        // the right, matching rl_breakpoint_ID.
        tv_breakpoint_time_Var[0] = findViewById(R.id.tv_breakpoint_timeL1);
        tv_breakpoint_time_Var[1] = findViewById(R.id.tv_breakpoint_timeL2);
        tv_breakpoint_time_Var[2] = findViewById(R.id.tv_breakpoint_timeL3);
        tv_breakpoint_time_Var[3] = findViewById(R.id.tv_breakpoint_timeL4);
        tv_breakpoint_time_Var[4] = findViewById(R.id.tv_breakpoint_timeL5);
        tv_breakpoint_time_Var[5] = findViewById(R.id.tv_breakpoint_timeL6);
        tv_breakpoint_time_Var[6] = findViewById(R.id.tv_breakpoint_timeL7);
        tv_breakpoint_time_Var[7] = findViewById(R.id.tv_breakpoint_timeL8);
        tv_breakpoint_time_Var[8] = findViewById(R.id.tv_breakpoint_timeR1);
        tv_breakpoint_time_Var[9] = findViewById(R.id.tv_breakpoint_timeR2);
        tv_breakpoint_time_Var[10] = findViewById(R.id.tv_breakpoint_timeR3);
        tv_breakpoint_time_Var[11] = findViewById(R.id.tv_breakpoint_timeR4);
        tv_breakpoint_time_Var[12] = findViewById(R.id.tv_breakpoint_timeR5);
        tv_breakpoint_time_Var[13] = findViewById(R.id.tv_breakpoint_timeR6);
        tv_breakpoint_time_Var[14] = findViewById(R.id.tv_breakpoint_timeR7);
        tv_breakpoint_time_Var[15] = findViewById(R.id.tv_breakpoint_timeR8);

        // slipVar and slipID are declared near the end of the class, but field initializers run at
        // construction, well before onCreate, so both are ready here.
        for (int varID = 0; varID < slipID.length; varID++) {
            slipVar[varID] = findViewById(slipID[varID]);
            slipVar[varID].setOnTouchListener(this);
        }

        // Breakpoints use click listeners. breakpointTouch runs from onClick for every click and
        // matches the id itself.
        for (int varID = 0; varID < rl_breakpoint_Var.length; varID++) {
            rl_breakpoint_Var[varID] = findViewById(rl_breakpoint_ID[varID]);
            rl_breakpoint_Var[varID].setOnClickListener(this);
        }
        // Close buttons clear their matching breakpoint slot in breakpointTouch.
        for (int varID = 0; varID < iv_closeloop_Var.length; varID++) {
            iv_closeloop_Var[varID] = findViewById(iv_closeloop_ID[varID]);
            iv_closeloop_Var[varID].setOnClickListener(this);
        }

        iv_slip1 = findViewById(R.id.iv_slip1);
        iv_close_slip1 = findViewById(R.id.iv_close_slip1);
        iv_slip2 = findViewById(R.id.iv_slip2);
        iv_close_slip2 = findViewById(R.id.iv_close_slip2);
        iv_sliptime_left1 = findViewById(R.id.iv_sliptime_left1);
        ly_slip_continue1 = findViewById(R.id.ly_slip_continue1);
        tv_static_sliptime1 = findViewById(R.id.tv_static_sliptime1);
        iv_sliptime_right1 = findViewById(R.id.iv_sliptime_right1);
        iv_sliptime_left2 = findViewById(R.id.iv_sliptime_left2);
        ly_slip_continue2 = findViewById(R.id.ly_slip_continue2);
        tv_static_sliptime2 = findViewById(R.id.tv_static_sliptime2);
        iv_sliptime_right2 = findViewById(R.id.iv_sliptime_right2);
        ly_equalizer1 = findViewById(R.id.ly_equalizer1);
        iv_equalizer1 = findViewById(R.id.iv_equalizer1);
        ly_equalizer2 = findViewById(R.id.ly_equalizer2);
        iv_equalizer2 = findViewById(R.id.iv_equalizer2);
        iv_stop_music1 = findViewById(R.id.iv_stop_music1);
        iv_play_music1 = findViewById(R.id.iv_play_music1);
        iv_load_music1 = findViewById(R.id.iv_load_music1);
        iv_stop_music2 = findViewById(R.id.iv_stop_music2);
        iv_play_music2 = findViewById(R.id.iv_play_music2);
        iv_load_music2 = findViewById(R.id.iv_load_music2);
        sb_control_both_music = findViewById(R.id.sb_control_both_music);

        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Static slots may still hold players from an earlier instance, so they are released
        // before new ones are created.
        releaseMixerMediaPlayer();

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Legacy constructor: at most one stream per pool, music stream, sample-rate quality 0.
        // onLoadComplete is registered but takes no action.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sp.setOnLoadCompleteListener(this);
        sp2 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sp2.setOnLoadCompleteListener(this);
        spFX = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        spFX.setOnLoadCompleteListener(this);
        // load returns at once with a sample id. The sample finishes decoding later, when
        // onLoadComplete fires.
        FX = spFX.load(this, R.raw.fx1, 1);

        leftscratch = sp.load(this, R.raw.scratch3, 1);
        rightscratch = sp2.load(this, R.raw.scratch4, 1);

        rotateA = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotateB = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        mFx = getResources().getStringArray(R.array.fx_array);

        mMusic = getResources().getStringArray(R.array.music_array);

        // Device-specific maximum index of the music stream. It is the top of each deck's volume
        // slider and the divisor that turns a slider value into a gain between 0 and 1.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxCrossVolume = maxVolume * 2 + 1;

        // Cleared so onResume won't start any pad before the user taps it.
        Arrays.fill(loop_flag, false);

        // Each deck starts prepared on its default beat through MediaPlayer.create and loops, so
        // play works before any track is picked.
        for (int i = 0; i < disc_player.length; i++) {
            disc_player[i] = MediaPlayer.create(MixerActivity.this, sounds_id[i]);
            disc_player[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            disc_player[i].setLooping(true);
            // Progress is set to the beat's duration in ms. onActivityResult later sets each bar's
            // max to the loaded track's duration.
            if (i==0)
                sb_cut_disc1.setProgress(disc_player[0].getDuration());
            else
                sb_cut_disc2.setProgress(disc_player[1].getDuration());
        }
        // Pad players are prepared but not set to loop, so a started pad plays its sample once
        // unless tapped again.
        for (int i = 0; i < loop_player.length; i++) {
            loop_player[i] = MediaPlayer.create(MixerActivity.this, loopSoundID[i]);
            loop_player[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        tv_music_name1.setSelected(true);
        tv_music_name2.setSelected(true);

        // Controls that need ACTION_DOWN and ACTION_UP, or that act at the moment of the press,
        // use the touch listener. Plain buttons use the click listener.
        ly_start_recording.setOnClickListener(this);
        ly_stop_recording.setOnClickListener(this);
        iv_sync.setOnTouchListener(this);
        iv_disc1.setOnTouchListener(this);
        iv_disc2.setOnTouchListener(this);
        ly_equalizer1.setOnTouchListener(this);
        ly_equalizer2.setOnTouchListener(this);
        iv_load_music1.setOnTouchListener(this);
        iv_load_music2.setOnTouchListener(this);
        iv_play_music1.setOnTouchListener(this);
        iv_play_music2.setOnTouchListener(this);
        iv_stop_music1.setOnTouchListener(this);
        iv_stop_music2.setOnTouchListener(this);
        iv_groove_pad.setOnTouchListener(this);
        iv_back.setOnClickListener(this);
        iv_recorded_list.setOnClickListener(this);
        ly_slip_continue1.setOnClickListener(this);
        iv_sliptime_left1.setOnClickListener(this);
        iv_sliptime_right1.setOnClickListener(this);
        ly_slip_continue2.setOnClickListener(this);
        iv_sliptime_left2.setOnClickListener(this);
        iv_sliptime_right2.setOnClickListener(this);
        iv_slip1.setOnClickListener(this);
        iv_close_slip1.setOnClickListener(this);
        iv_slip2.setOnClickListener(this);
        iv_close_slip2.setOnClickListener(this);
        // Pads are matched by position: iv_loopId[i] and loop_player[i] refer to the same sound.
        for (int i = 0; i < iv_loop.length; i++) {
            iv_loop[i] = findViewById(iv_loopId[i]);
            iv_loop[i].setOnTouchListener(this);
        }
        // Volume sliders run from 0 to maxVolume and the crossfader from 0 to 100, starting
        // centered at 50.
        sb_volume_disc1.setMax(maxVolume);
        sb_volume_disc2.setMax(maxVolume);
        sb_control_both_music.setMax(100);
        sb_control_both_music.setProgress(50);
        // 85 percent of the maximum, truncated: a maximum of 15 gives (int) 12.75 = 12. The
        // seekbar listeners are attached only after these setProgress calls, so the decks keep
        // their default gain until a slider moves.
        sb_volume_disc1.setProgress((int) (maxVolume * .85f));
        sb_volume_disc2.setProgress((int) (maxVolume * .85f));
        // From here on, every slider change goes through onProgressChanged, including changes made
        // in code.
        sb_cut_disc1.setOnSeekBarChangeListener(this);
        sb_cut_disc2.setOnSeekBarChangeListener(this);
        sb_speed_disc1.setOnSeekBarChangeListener(this);
        sb_speed_disc2.setOnSeekBarChangeListener(this);
        sb_control_both_music.setOnSeekBarChangeListener(this);
        sb_volume_disc1.setOnSeekBarChangeListener(this);
        sb_volume_disc2.setOnSeekBarChangeListener(this);
        // Cleared so onResume doesn't restart a deck that was never flagged in this instance.
        Arrays.fill(play_flag, false);

        // changing_disc holds the same two disc views as iv_disc1 and iv_disc2, indexed by deck.
        for (int i = 0; i < changing_disc.length; i++) {
            changing_disc[i] = findViewById(changingGUIID[i]);
        }
    }

    // Creates the left deck's equalizer and matches its band sliders to the current levels. It
    // needs disc_player[0] to be the newly loaded player, so onActivityResult calls it after
    // replacing the player.
    private void bindViewDisc1() {
        mAudioSessionID1 = disc_player[0].getAudioSessionId();
        if (mAudioSessionID1 != -1) {
            // Priority 0 on the deck's own audio session. The equalizer is made again on each
            // track load, and the previous one is released.
            if (mEqualizer1 != null) {
                mEqualizer1.release();
            }
            // The new player has its own audio session, so the equalizer has to be built again for
            // this session id.
            mEqualizer1 = new Equalizer(0, mAudioSessionID1);
            mNumberOfBands1 = mEqualizer1.getNumberOfBands();
            sb_band1 = new SeekBar[mNumberOfBands1];
            for (int i = 0; i < mNumberOfBands1; i++) {
                sb_band1[i] = findViewById(sb_left_bandId[i]);
                // Slider value is level + 1500: -1500 mB shows as 0, 0 mB as 1500 and +1500 mB as
                // 3000. onProgressChanged subtracts the 1500 again. On a reload the slider already
                // has this listener, so setProgress writes the same level back to the new
                // equalizer.
                sb_band1[i].setProgress(mEqualizer1.getBandLevel((short) i) + 1500);
                sb_band1[i].setOnSeekBarChangeListener(this);
            }
            mBandLevelRange1 = mEqualizer1.getBandLevelRange();
            mEqualizer1.setEnabled(true);
        }
    }

    // Right deck version of bindViewDisc1, using disc_player[1] and the right band slider ids.
    private void bindViewDisc2() {
        mAudioSessionID2 = disc_player[1].getAudioSessionId();
        if (mAudioSessionID2 != -1) {
            if (mEqualizer2 != null) {
                mEqualizer2.release();
            }
            mEqualizer2 = new Equalizer(0, mAudioSessionID2);
            mNumberOfBands2 = mEqualizer2.getNumberOfBands();
            sb_band2 = new SeekBar[mNumberOfBands2];
            for (int i = 0; i < mNumberOfBands2; i++) {
                sb_band2[i] = findViewById(sb_right_bandId[i]);
                sb_band2[i].setProgress(mEqualizer2.getBandLevel((short) i) + 1500);
                sb_band2[i].setOnSeekBarChangeListener(this);
            }
            mBandLevelRange2 = mEqualizer2.getBandLevelRange();
            mEqualizer2.setEnabled(true);
        }
    }

    // Registered on all three pools. Loading needs no follow-up, so the callback is empty.
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

    }

    // Dispatches every slider by id. Band sliders match no case, fall through the switch, and are
    // handled by the two loops below.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            // Only user drags seek. The progress pollers call setProgress every second, and
            // without the fromUser check each poll would seek the deck to where it already is.
            case R.id.sb_cut_disc1:
                if (fromUser) {
                    cutMusic(progress, 0);
                }
                break;
            case R.id.sb_cut_disc2:
                if (fromUser) {
                    cutMusic(progress, 1);
                }
                break;
            // Runs for programmatic changes too, so any setProgress on a speed slider changes the
            // deck's speed.
            case R.id.sb_speed_disc1:
                // Slider value to speed factor: 0 gives 0.5, 50 gives 1.0 and 150 gives 2.0. The
                // factor is kept so a disc release can restore it after scratching.
                currentSpeedA = (progress + 50) * .01f;
                setMusicSpeed1(currentSpeedA);
                break;
            case R.id.sb_speed_disc2:
                currentSpeedB = (progress + 50) * .01f;
                setMusicSpeed2(currentSpeedB);
                break;
            case R.id.sb_control_both_music:
                controlCrossVolume(progress);
                break;
            case R.id.sb_volume_disc1:
                controlVolume(progress, 0);
                break;
            case R.id.sb_volume_disc2:
                controlVolume(progress, 1);
                break;
        }

        // Finds which band slider moved. Each loop returns on its first match, so at most one band
        // changes per call.
        for (int i = 0; i < mNumberOfBands1; i++) {
            if (seekBar.getId() == sb_left_bandId[i]) {
                Log.d("myLogs", "i=" + i);
                // Level in millibels is progress minus 1500: a slider at 2100 sets the band to
                // +600 mB.
                mEqualizer1.setBandLevel((short) i, (short) (progress - 1500));
                return;
            }
        }
        for (int i = 0; i < mNumberOfBands2; i++) {
            if (seekBar.getId() == sb_right_bandId[i]) {
                Log.d("myLogs", "i=" + i);
                mEqualizer2.setBandLevel((short) i, (short) (progress - 1500));
                return;
            }
        }
    }

    // Gain is volumePercent / maxVolume, weighted by the crossfader: deck 0 gets (1 - cross) and
    // deck 1 gets cross. With a maximum of 15, volume 12 and the crossfader at 50, deck 0 gets 12
    // × 0.5 / 15 = 0.4.
    private void controlVolume(int volumePercent, int i) {
        // Reads the crossfader's current position, so each deck's slider and the crossfader
        // together decide the final gain.
        float crossVolume = (float) sb_control_both_music.getProgress() / 100;
        // A playing deck is paused, given its new gain and started again. An idle deck only gets
        // the gain for its next start.
        if (disc_player[i].isPlaying()) {
            disc_player[i].pause();
            if (i == 0) {
                disc_player[i].setVolume((volumePercent * (1 - crossVolume)) / maxVolume, (volumePercent * (1 - crossVolume)) / maxVolume);
            } else if (i == 1) {
                disc_player[i].setVolume(((volumePercent * crossVolume) / maxVolume), ((volumePercent * crossVolume) / maxVolume));
            }
            disc_player[i].start();
        } else {
            if (i == 0) {
                disc_player[i].setVolume((volumePercent * (1 - crossVolume)) / maxVolume, (volumePercent * (1 - crossVolume)) / maxVolume);
            } else if (i == 1) {
                disc_player[i].setVolume((volumePercent * crossVolume) / maxVolume, (volumePercent * crossVolume) / maxVolume);
            }
        }
    }

    // Applies the crossfader to both decks, using each deck's own volume slider. At 0 the left
    // deck plays at its full slider gain and the right deck is silent. At 25 the left deck gets
    // 0.75 of its gain and the right deck 0.25.
    private void controlCrossVolume(int cross) {
        // Volume sliders divided by maxVolume give gains from 0 to 1 before the crossfader
        // weighting.
        float volume1 = (float) sb_volume_disc1.getProgress() / maxVolume;
        float volume2 = (float) sb_volume_disc2.getProgress() / maxVolume;
        // Crossfader 0 to 100 maps to 0.0 to 1.0.
        float crossVolume = (float) cross / 100;
        for (int i = 0; i < disc_player.length; i++) {
            if (disc_player[i].isPlaying()) {
                if (i == 0) {
                    disc_player[i].setVolume(volume1 * (1 - crossVolume), volume1 * (1 - crossVolume));
                } else if (i == 1) {
                    disc_player[i].setVolume(volume2 * crossVolume, volume2 * crossVolume);
                }
                disc_player[i].start();
            } else {
                if (i == 0) {
                    disc_player[i].setVolume(volume1 * (1 - crossVolume), volume1 * (1 - crossVolume));
                } else if (i == 1) {
                    disc_player[i].setVolume(volume2 * crossVolume, volume2 * crossVolume);
                }
            }
        }
    }

    // The cut bar's max is the track duration in ms, so progress seeks straight to that many ms.
    private void cutMusic(int cut, int i) {
        disc_player[i].seekTo(cut);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // Changes the left deck's playback speed. It returns false below API 23, where PlaybackParams
    // does not exist, and callers ignore the result.
    private boolean setMusicSpeed1(float speedrate) {
        // On older devices the speed slider and the scratch speed-up do nothing for this deck.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PlaybackParams pp = disc_player[0].getPlaybackParams();
        pp.setSpeed(speedrate);
        // A non-zero speed starts a prepared or paused player, so one that wasn't playing is
        // paused again and keeps the speed for its next start.
        boolean playing = disc_player[0].isPlaying();
        disc_player[0].setPlaybackParams(pp);
        if (!playing) {
            disc_player[0].pause();
        }

        return true;
    }

    private boolean setMusicSpeed2(float speedrate) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        PlaybackParams pp = disc_player[1].getPlaybackParams();
        pp.setSpeed(speedrate);
        // A non-zero speed starts a prepared or paused player, so one that wasn't playing is
        // paused again and keeps the speed for its next start.
        boolean playing = disc_player[1].isPlaying();
        disc_player[1].setPlaybackParams(pp);
        if (!playing) {
            disc_player[1].pause();
        }

        return true;
    }

    // Every touch first goes to onTouchCue. Pads and panel toggles act on ACTION_DOWN, and the two
    // discs take the whole gesture. The method returns true only for the disc views, so other
    // views still get their own handling.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //for Touch-Cue
        onTouchCue(view, motionEvent);

        // Presses act at the moment of touch, so the release of the same gesture does not trigger
        // them a second time.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // A pad tap toggles: a playing pad pauses and rewinds to 0, and an idle pad starts
            // from its current position.
            for (int i = 0; i < loop_player.length; i++) {
                if (view.getId() == iv_loopId[i]) {
                    if (loop_player[i].isPlaying()) {
                        if (loop_player[i].isPlaying()) {
                            loop_player[i].pause();
                            loop_player[i].seekTo(0);

                        }
                    } else {
                        if (!loop_player[i].isPlaying()) {
                            loop_player[i].start();
                        }
                    }
                }
            }
            // The groove pad, equalizer and sync buttons each swap the deck speed and disc layouts
            // for one panel, and a second tap of the same button brings the decks back. Opening a
            // panel hides the other two panels.
            switch (view.getId()) {
                case R.id.iv_groove_pad:
                    if (rl_extra_sound.getVisibility() == View.VISIBLE) {
                        iv_groove_pad.setImageResource(R.drawable.nic_extra_sound);
                        ly_speed_disc1.setVisibility(View.VISIBLE);
                        ly_speed_disc2.setVisibility(View.VISIBLE);
                        ly_disc1.setVisibility(View.VISIBLE);
                        ly_disc2.setVisibility(View.VISIBLE);
                        rl_extra_sound.setVisibility(View.GONE);
                    } else {
                        iv_groove_pad.setImageResource(R.drawable.nic_extra_sound_select);
                        iv_sync.setImageResource(R.drawable.nic_refresh);
                        iv_equalizer1.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        iv_equalizer2.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        ly_speed_disc1.setVisibility(View.GONE);
                        ly_speed_disc2.setVisibility(View.GONE);
                        ly_disc1.setVisibility(View.GONE);
                        ly_disc2.setVisibility(View.GONE);
                        rl_equalizer.setVisibility(View.GONE);
                        rl_loop.setVisibility(View.GONE);
                        ly_slip_dialog1.setVisibility(View.GONE);
                        ly_slip_dialog2.setVisibility(View.GONE);
                        rl_extra_sound.setVisibility(View.VISIBLE);
                    }
                    break;
                // Both equalizer buttons open the same rl_equalizer panel, which holds the band
                // sliders of both decks, and tint both icons in their deck colors.
                case R.id.ly_equalizer1:
                    Log.e(TAG, "onTouch: selectA");
                    if (rl_equalizer.getVisibility() == View.VISIBLE) {
                        iv_equalizer1.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        iv_equalizer2.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        ly_speed_disc1.setVisibility(View.VISIBLE);
                        ly_speed_disc2.setVisibility(View.VISIBLE);
                        ly_disc1.setVisibility(View.VISIBLE);
                        ly_disc2.setVisibility(View.VISIBLE);
                        rl_equalizer.setVisibility(View.GONE);
                    } else {
                        iv_groove_pad.setImageResource(R.drawable.nic_extra_sound);
                        iv_sync.setImageResource(R.drawable.nic_refresh);
                        iv_equalizer1.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.disc1_color), PorterDuff.Mode.MULTIPLY);
                        iv_equalizer2.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.disc2_color), PorterDuff.Mode.MULTIPLY);
                        ly_speed_disc1.setVisibility(View.GONE);
                        ly_speed_disc2.setVisibility(View.GONE);
                        ly_disc1.setVisibility(View.GONE);
                        ly_disc2.setVisibility(View.GONE);
                        rl_extra_sound.setVisibility(View.GONE);
                        rl_loop.setVisibility(View.GONE);
                        ly_slip_dialog1.setVisibility(View.GONE);
                        ly_slip_dialog2.setVisibility(View.GONE);
                        rl_equalizer.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ly_equalizer2:
                    Log.e(TAG, "onTouch: selectB");
                    if (rl_equalizer.getVisibility() == View.VISIBLE) {
                        iv_equalizer1.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        iv_equalizer2.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        ly_speed_disc1.setVisibility(View.VISIBLE);
                        ly_speed_disc2.setVisibility(View.VISIBLE);
                        ly_disc1.setVisibility(View.VISIBLE);
                        ly_disc2.setVisibility(View.VISIBLE);
                        rl_equalizer.setVisibility(View.GONE);
                    } else {
                        iv_groove_pad.setImageResource(R.drawable.nic_extra_sound);
                        iv_sync.setImageResource(R.drawable.nic_refresh);
                        iv_equalizer1.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.disc1_color), PorterDuff.Mode.MULTIPLY);
                        iv_equalizer2.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.disc2_color), PorterDuff.Mode.MULTIPLY);
                        ly_speed_disc1.setVisibility(View.GONE);
                        ly_speed_disc2.setVisibility(View.GONE);
                        ly_disc1.setVisibility(View.GONE);
                        ly_disc2.setVisibility(View.GONE);
                        rl_extra_sound.setVisibility(View.GONE);
                        rl_loop.setVisibility(View.GONE);
                        ly_slip_dialog1.setVisibility(View.GONE);
                        ly_slip_dialog2.setVisibility(View.GONE);
                        rl_equalizer.setVisibility(View.VISIBLE);
                    }
                    break;
                // Toggles the rl_loop pad panel. Closing it also hides both slip dialogs.
                case R.id.iv_sync:
                    if (rl_loop.getVisibility() == View.VISIBLE) {
                        iv_sync.setImageResource(R.drawable.nic_refresh);
                        ly_speed_disc1.setVisibility(View.VISIBLE);
                        ly_speed_disc2.setVisibility(View.VISIBLE);
                        ly_disc1.setVisibility(View.VISIBLE);
                        ly_disc2.setVisibility(View.VISIBLE);
                        rl_loop.setVisibility(View.GONE);
                        ly_slip_dialog1.setVisibility(View.GONE);
                        ly_slip_dialog2.setVisibility(View.GONE);
                    } else {
                        iv_sync.setImageResource(R.drawable.nic_refresh_select);
                        iv_groove_pad.setImageResource(R.drawable.nic_extra_sound);
                        iv_equalizer1.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        iv_equalizer2.setColorFilter(ContextCompat.getColor(MixerActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                        ly_speed_disc1.setVisibility(View.GONE);
                        ly_speed_disc2.setVisibility(View.GONE);
                        ly_disc1.setVisibility(View.GONE);
                        ly_disc2.setVisibility(View.GONE);
                        rl_equalizer.setVisibility(View.GONE);
                        rl_extra_sound.setVisibility(View.GONE);
                        rl_loop.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_play_music1:
                    // Until a pick has been started for this deck, play asks for storage access
                    // (code 21 here, 22 for the right deck). The permission callback then opens
                    // the picker.
                    if (isLoadMusicA) {
                        playMusic(R.id.iv_play_music1, 0);
                    } else {
                        ActivityCompat.requestPermissions(MixerActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
                    }
                    break;
                case R.id.iv_stop_music1:
                    stopMusic(R.id.iv_play_music1, 0);
                    break;
                // Loading always goes through the permission request, which also opens the picker
                // when access is already held.
                case R.id.iv_load_music1:
                    ActivityCompat.requestPermissions(MixerActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 21);
                    break;
                case R.id.iv_play_music2:
                    if (isLoadMusicB) {
                        playMusic(R.id.iv_play_music2, 1);
                    } else {
                        ActivityCompat.requestPermissions(MixerActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
                    }
                    break;
                case R.id.iv_load_music2:
                    ActivityCompat.requestPermissions(MixerActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
                    break;
                case R.id.iv_stop_music2:
                    stopMusic(R.id.iv_play_music2, 1);
                    break;
            }
        }
        //iv_disc1 touch
        if (view.getId() == R.id.iv_disc1) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Center from integer halving before the float conversion: a width of 301 gives 150.
            float cx = iv_disc1.getWidth() / 2;
            float cy = iv_disc1.getHeight() / 2;
            switch (motionEvent.getAction()) {
                // The 5.75 speed factor applies while the finger is down. Per setMusicSpeed1, a
                // deck that was not playing stays paused.
                case MotionEvent.ACTION_DOWN: {
                    try {
                        setMusicSpeed1(5.75f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The continuous spin stops so the manual rotation can follow the finger.
                    iv_disc1.clearAnimation();
                    float dx = x - cx;
                    float dy = cy - y;
                    // Start angle of the drag. For a touch straight right of center, dx > 0 and dy
                    // = 0 give 90 degrees.
                    mCurrAngle = Math.toDegrees(Math.atan2(dx, dy));
                    break;
                }
                // Resetting both angles makes the next drag start from fresh values instead of the
                // last gesture's.
                case MotionEvent.ACTION_UP: {
                    mCurrAngle = 0;
                    mPrevAngle = 0;
                    // The spin animation restarts on release whether or not the deck is playing.
                    iv_disc1.startAnimation(rotateA);
                    try {
                        setMusicSpeed1(currentSpeedA);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // The cut bar jumps to where scratching left the track, since the poller only
                    // updates once a second.
                    sb_cut_disc1.setProgress(disc_player[0].getCurrentPosition());
                    break;
                }
                // Each move event rotates the disc from the previous angle to the new one and
                // counts one step toward an 800 ms seek.
                case MotionEvent.ACTION_MOVE: {
                    mPrevAngle = mCurrAngle;
                    float dx = x - cx;
                    float dy = cy - y;
                    mCurrAngle = Math.toDegrees(Math.atan2(dx, dy));
                    // animateDisc uses disc to pick the player it seeks, so disc must be set
                    // before the call.
                    disc = 0;
                    // A rising angle means a clockwise drag, treated as forward. When the finger
                    // crosses the bottom of the disc, atan2 jumps from +180 to -180, so that
                    // single step counts as reverse.
                    if (mPrevAngle < mCurrAngle) {
                        animateDisc(mPrevAngle, mCurrAngle, 0, false, true);
                    } else {
                        animateDisc(mPrevAngle, mCurrAngle, 0, false, false);
                    }
                    Log.e(TAG, "onTouch: mPrevAngle" + mPrevAngle);
                    Log.e(TAG, "onTouch: mCurrAngle" + mCurrAngle);
                    break;
                }
            }
            return true;
        }

        //iv_disc2 touch
        if (view.getId() == R.id.iv_disc2) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float cx = iv_disc2.getWidth() / 2;
            float cy = iv_disc2.getHeight() / 2;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    try {
                        setMusicSpeed2(5.75f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    iv_disc2.clearAnimation();
                    float dx = x - cx;
                    float dy = cy - y;
                    mCurrAngle = Math.toDegrees(Math.atan2(dx, dy));
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mCurrAngle = 0;
                    mPrevAngle = 0;
                    iv_disc2.startAnimation(rotateB);
                    try {
                        setMusicSpeed2(currentSpeedB);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    sb_cut_disc2.setProgress(disc_player[1].getCurrentPosition());
                    break;
                }
                // Same drag handling as the left disc, with isDisc2 true so animateDisc rotates
                // iv_disc2.
                case MotionEvent.ACTION_MOVE: {
                    mPrevAngle = mCurrAngle;
                    float dx = x - cx;
                    float dy = cy - y;
                    mCurrAngle = Math.toDegrees(Math.atan2(dx, dy));
                    // animateDisc reads disc to choose the player it seeks, so it has to be 1
                    // before the call.
                    disc = 1;
                    if (mPrevAngle < mCurrAngle) {
                        animateDisc(mPrevAngle, mCurrAngle, 0, true, true);
                    } else {
                        animateDisc(mPrevAngle, mCurrAngle, 0, true, false);
                    }
                    break;
                }
            }
            return true;
        }
        return false;
    }

    // Continues the flow that the touch handlers started. Codes 21 and 22 open the track picker
    // for one deck, and code 23 starts a recording. The code checks the current permission state
    // rather than grantResults.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 21:
                // Both storage permissions must be held. If either was refused, nothing opens and
                // isLoadMusicA stays unchanged.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The shared flag is set and cleared within this block, so a broadcast
                    // arriving later finds it empty. Request code 1 returns to onActivityResult,
                    // which loads into deck index 0.
                    MixerConstant.IdentifyActivity = "SelectMusicActivity1";
                    goToSD = true;
                    startActivityForResult(new Intent(MixerActivity.this, SelectMusicActivity.class), 1);
                    index = 0;
                    MixerConstant.IdentifyActivity = "";
                    isLoadMusicA = true;
                }
                break;
            case 22:
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    MixerConstant.IdentifyActivity = "SelectMusicActivity2";
                    goToSD = true;
                    startActivityForResult(new Intent(MixerActivity.this, SelectMusicActivity.class), 1);
                    index = 1;
                    MixerConstant.IdentifyActivity = "";
                    isLoadMusicB = true;
                }
                break;
            case 23:
                if (checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // recording only starts while at least one deck is playing
                    if (disc_player[0] != null && disc_player[0].isPlaying() || disc_player[1] != null && disc_player[1].isPlaying()) {
                        try {
                            File recordFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getResources().getString(R.string.app_name));
                            if (!recordFolder.exists()) {
                                // mkdir makes only the last folder level, under the public
                                // Downloads directory.
                                recordFolder.mkdir();
                            }
                            String recordPath = recordFolder.getPath();
                            // Name: the app name, a space, then the timestamp with every dash and
                            // space turned into underscores, giving the pattern
                            // yyyy_MM_dd_hh_mm_ss. The replacements apply only to the formatted
                            // date, so spaces in the app name stay. hh is the 12-hour clock, with
                            // no AM or PM mark.
                            File output = new File(recordPath, getResources().getString(R.string.app_name) + " " + new SimpleDateFormat("yyyy-MM-dd hh-mm-ss").format(new Date()).replaceAll("-", "_").replaceAll(" ", "_") + ".mp3");
                            // Each start makes a new recorder. The stop click and onDestroy
                            // release the one held in this field.
                            mediaRecorder = new MediaRecorder();
                            mediaRecorder.reset();
                            // The source is the microphone, so the file holds what the microphone
                            // picks up.
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                            mediaRecorder.setOutputFile(output.getAbsolutePath());
                            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                            // 16 × 8000 = 128000 bits per second, with two channels at 44100 Hz.
                            mediaRecorder.setAudioEncodingBitRate(16 * 8000);
                            mediaRecorder.setAudioChannels(2);
                            mediaRecorder.setAudioSamplingRate(44100);
                            mediaRecorder.prepare();
                            mediaRecorder.start();
                            Toast.makeText(this, "Starting Recording...", Toast.LENGTH_LONG).show();
                            ly_record.setVisibility(View.GONE);
                            ly_stop_recording.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A recorder that failed to prepare or start gives the microphone back.
                            if (mediaRecorder != null) {
                                mediaRecorder.release();
                            }
                        }
                    }
                }
                break;
        }
    }

    // prevAngle and currentAngle are in degrees. A zero duration with fill-after snaps the disc to
    // currentAngle and keeps it there. isForward is true for a forward drag and false for reverse.
    private void animateDisc(double prevAngle, double currentAngle, long duration, boolean isDisc2, boolean isForward) {
        // The pivot at 0.5, 0.5 of the view's own size is the disc's center.
        final RotateAnimation animation = new RotateAnimation((float) prevAngle, (float) currentAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        if (isDisc2) {

            iv_disc2.startAnimation(animation);
        } else {
            iv_disc1.startAnimation(animation);
        }
        // every fourth move step seeks the track by 800 ms
        if (!isForward) {
            // Reverse drags seek on every Android version. Forward drags seek only up to API 23;
            // on newer versions forward scratching relies on the 5.75 speed set at ACTION_DOWN.
            try {
                // Calls with moveStep at 0, 1 and 2 only increment it. The fourth call resets it
                // and seeks, so four reverse steps from 10000 ms land at 9200 ms.
                if (moveStep == 3) {
                    moveStep = 0;
                    disc_player[disc].seekTo(disc_player[disc].getCurrentPosition() - 800);
                } else {
                    moveStep = moveStep + 1;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // Same four-step counter as the reverse branch, seeking ahead 800 ms. It is limited to
            // API 23 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                if (moveStep == 3) {
                    moveStep = 0;
                    disc_player[disc].seekTo(disc_player[disc].getCurrentPosition() + 800);
                } else {
                    moveStep = moveStep + 1;
                }
            }
        }
    }

    // Hot cues: the first tap on an empty slot stores the deck's current position in ms in its
    // label, and later taps seek back to it. A close button clears the slot. The method runs for
    // every click and acts only on matching ids.
    public void breakpointTouch(View view) {
        // 16 / 2 = 8, so indexes 0 to 7 are the left deck's slots.
        for (int i = 0; i < (rl_breakpoint_ID.length) / 2; i++) {
            if (view.getId() == rl_breakpoint_ID[i]) {
                if (disc_player[0] != null && disc_player[0].isPlaying()) {
                    // Slots only react while their deck is playing, so a paused deck neither
                    // stores nor jumps.
                    if (tv_breakpoint_time_Var[i].getText().toString().equals("")) {
                        tv_breakpoint_time_Var[i].setText(String.valueOf(disc_player[0].getCurrentPosition()));
                        rl_breakpoint_Var[i].setBackgroundResource(R.drawable.nic_rectangle_select_theme_1);
                        iv_closeloop_Var[i].setVisibility(View.VISIBLE);
                    } else {
                        // The label holds plain digits written by String.valueOf above, so
                        // parseInt recovers the stored ms.
                        disc_player[0].seekTo(Integer.parseInt(tv_breakpoint_time_Var[i].getText().toString()));
                    }
                }
            }
        }
        // Indexes 8 to 15 are the right deck's slots, with the same store-or-seek rule on
        // disc_player[1].
        for (int i = 8; i < rl_breakpoint_ID.length; i++) {
            if (view.getId() == rl_breakpoint_ID[i]) {
                if (disc_player[1] != null && disc_player[1].isPlaying()) {
                    if (tv_breakpoint_time_Var[i].getText().toString().equals("")) {
                        tv_breakpoint_time_Var[i].setText(String.valueOf(disc_player[1].getCurrentPosition()));
                        rl_breakpoint_Var[i].setBackgroundResource(R.drawable.nic_rectangle_select_theme_2);
                        iv_closeloop_Var[i].setVisibility(View.VISIBLE);
                    } else {
                        disc_player[1].seekTo(Integer.parseInt(tv_breakpoint_time_Var[i].getText().toString()));
                    }
                }
            }
        }

        // The close button's index matches its breakpoint slot, so clearing the label frees that
        // slot for a new position.
        for (int i = 0; i < iv_closeloop_ID.length; i++) {
            if (view.getId() == iv_closeloop_ID[i]) {
                iv_closeloop_Var[i].setVisibility(View.GONE);
                tv_breakpoint_time_Var[i].setText("");
                rl_breakpoint_Var[i].setBackgroundResource(R.drawable.nic_rectangle_unselect);
            }
        }
    }

    // Toggles a deck between playing and paused, and switches its play icon, meter, tone arm and
    // disc spin with it. The index parameter shadows the static index field, so the picker's
    // target deck is untouched.
    private void playMusic(int id, int index) {
        ImageView play_pause = findViewById(id);
        // When pausing, the arm animation is detached and the spin cancelled. When playing, both
        // start again with the matching pause icon.
        if (disc_player[index].isPlaying()) {
            disc_player[index].pause();
            if (index == 0) {
                vumeter1.pause();
                stopHandleAnimation(iv_handle1);
                play_pause.setImageResource(R.drawable.ic_play_music1);
                rotateA.cancel();
            } else if (index == 1) {
                vumeter2.pause();
                stopHandleAnimation(iv_handle2);
                play_pause.setImageResource(R.drawable.ic_play_music2);
                rotateB.cancel();
            }
        } else {
            disc_player[index].start();
            if (index == 0) {
                vumeter1.resume(true);
                startRotateAnimationHandle1(iv_handle1);
                play_pause.setImageResource(R.drawable.ic_pause_music1);
                iv_disc1.startAnimation(rotateA);
            } else if (index == 1) {
                vumeter2.resume(true);
                startRotateAnimationHandle2(iv_handle2);
                play_pause.setImageResource(R.drawable.ic_pause_music2);
                iv_disc2.startAnimation(rotateB);
            }

        }
    }

    // Stops only a playing deck: it pauses and rewinds to 0. A deck that is already paused keeps
    // its position.
    private void stopMusic(int id, int index) {
        ImageView play_pause = findViewById(id);
        // id is the play button's id, not the stop button's, so the play icon goes back to its
        // play state.
        if (disc_player[index].isPlaying()) {
            disc_player[index].pause();
            // Rewinding to 0 means the next play starts the track from the beginning.
            disc_player[index].seekTo(0);
            if (index == 0) {
                vumeter1.stop(false);
                stopHandleAnimation(iv_handle1);
                play_pause.setImageResource(R.drawable.ic_play_music1);
                rotateA.cancel();
            } else if (index == 1) {
                vumeter2.stop(false);
                stopHandleAnimation(iv_handle2);
                play_pause.setImageResource(R.drawable.ic_play_music2);
                rotateB.cancel();
            }
        }
    }

    // Swings the left tone arm from 0 to -10 degrees over 2000 ms around a point 55% across and
    // 20% down the view. Fill-after holds the end pose while the deck plays.
    private void startRotateAnimationHandle1(ImageView view) {
        startHandleAnimation = new RotateAnimation(0, -10,
                Animation.RELATIVE_TO_SELF, 0.55f,
                Animation.RELATIVE_TO_SELF, 0.2f);

        startHandleAnimation.setInterpolator(new LinearInterpolator());
        startHandleAnimation.setDuration(2000);
        startHandleAnimation.setFillEnabled(true);
        startHandleAnimation.setFillAfter(true);
        view.startAnimation(startHandleAnimation);
    }

    // Mirror of the left arm: it turns +10 degrees around the same relative pivot.
    private void startRotateAnimationHandle2(ImageView view) {
        startHandleAnimation = new RotateAnimation(0, 10,
                Animation.RELATIVE_TO_SELF, 0.55f,
                Animation.RELATIVE_TO_SELF, 0.2f);

        startHandleAnimation.setInterpolator(new LinearInterpolator());
        startHandleAnimation.setDuration(2000);
        startHandleAnimation.setFillEnabled(true);
        startHandleAnimation.setFillAfter(true);
        view.startAnimation(startHandleAnimation);
    }

    // Detaching the animation drops the held fill-after pose, so the arm is drawn without rotation
    // again.
    public void stopHandleAnimation(ImageView iv_handle) {
        iv_handle.setAnimation(null);

    }

    // Every returned intent is treated as a track pick, whatever its request code. A null intent
    // only clears goToSD. The chosen track replaces the deck's player in slot index and keeps its
    // play state.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            goToSD = false;
        } else {
            goToSD = false;
            // Reads the path, name and album art from the extras returned by the picker.
            music_path = intent.getStringExtra("music_path");
            if (index == 0) {
                tv_music_name1.setText(intent.getStringExtra("music_name"));
                Glide.with(this).load(intent.getStringExtra("music_album")).placeholder(R.drawable.nic_thumb).into(iv_music_album1);
            } else {
                tv_music_name2.setText(intent.getStringExtra("music_name"));
                Glide.with(this).load(intent.getStringExtra("music_album")).placeholder(R.drawable.nic_thumb).into(iv_music_album2);
            }
            // Read before the old player is released, so the new track starts only if the deck was
            // already playing.
            boolean playing = disc_player[index].isPlaying();
            mediaPlayerRelease(disc_player[index]);
            // A fresh player is needed because the old one is released. Its new audio session is
            // why bindViewDisc runs again below.
            disc_player[index] = new MediaPlayer();
            try {
                // If setDataSource fails, the player has no source, and prepare below throws
                // IllegalStateException into the fallback branch.
                disc_player[index].setDataSource(music_path);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            disc_player[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // prepare() is synchronous. A track that can't be opened or prepared is reported,
                // and the deck gets its default beat back, so the calls after it run on a prepared
                // player.
                disc_player[index].prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Can't play this song", Toast.LENGTH_LONG).show();
                disc_player[index].release();
                disc_player[index] = MediaPlayer.create(this, sounds_id[index]);
            }
            // Looping applies to both the chosen track and the fallback beat.
            disc_player[index].setLooping(true);
            if (playing) {
                disc_player[index].start();
                if (index == 0) {
                    vumeter1.resume(true);
                    startRotateAnimationHandle1(iv_handle1);
                } else {
                    vumeter2.resume(true);
                    startRotateAnimationHandle2(iv_handle2);
                }
            }
            // The cut bar's max becomes the duration in ms, so its progress maps 1:1 to a seek
            // position. The new poller stops the old one, because that one only runs while its own
            // player is in the slot.
            if (index == 0) {
                sb_cut_disc1.setMax(disc_player[index].getDuration());
                // Started only after the new player is in the slot, since the poller captures the
                // slot's player on entry.
                new Thread(runnable).start();
                bindViewDisc1();
            } else {
                sb_cut_disc2.setMax(disc_player[index].getDuration());
                new Thread(runnable2).start();
                bindViewDisc2();

            }
        }
    }

    // Stops and releases the player, logging and swallowing any exception, for example from stop
    // in a state that does not allow it. A null player is skipped.
    private void mediaPlayerRelease(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                // Looping is turned off before stop.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.setLooping(false);
                }
                // stop comes before release, so a playing track halts before its resources go.
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // breakpointTouch runs first for every click, because the breakpoint and close-loop ids are
    // matched by loop there rather than by case here.
    @Override
    public void onClick(View view) {
        // A click on any other view matches no breakpoint id and passes through unchanged.
        breakpointTouch(view);
        switch (view.getId()) {

            case R.id.ly_start_recording:
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 23);
                break;
            // Stop assumes a recorder that has started. This button is only shown after recording
            // begins.
            case R.id.ly_stop_recording:
                mediaRecorder.stop();
                mediaRecorder.release();
                Toast.makeText(this, "Recording Saved.", Toast.LENGTH_LONG).show();
                ly_record.setVisibility(View.VISIBLE);
                ly_stop_recording.setVisibility(View.GONE);
                break;
            // Same set-launch-clear pattern as the broadcast branch, with request code 201.
            case R.id.iv_recorded_list:
                MixerConstant.IdentifyActivity = "MyRecordActivity2";
                Intent intent = new Intent(this, MyRecordActivity.class);
                intent.putExtra("id", "MixerActivity");
                startActivityForResult(intent, 201);
                MixerConstant.IdentifyActivity = "";
                break;
            // Goes through onBackPressed, so the back arrow and the system back key run the same
            // ad-then-finish path.
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_slip1:
                ly_slip_dialog1.setVisibility(View.VISIBLE);
                iv_slip1.setImageResource(R.drawable.nic_slip_select);
                iv_close_slip1.setImageResource(R.drawable.nic_close_select);
                break;
            case R.id.iv_close_slip1:
                iv_slip1.setImageResource(R.drawable.nic_slip_unselect);
                iv_close_slip1.setImageResource(R.drawable.nic_close_unselect);
                ly_slip_dialog1.setVisibility(View.GONE);
                break;
            case R.id.iv_slip2:
                ly_slip_dialog2.setVisibility(View.VISIBLE);
                iv_slip2.setImageResource(R.drawable.nic_slip_select);
                iv_close_slip2.setImageResource(R.drawable.nic_close_select);


                break;
            case R.id.iv_close_slip2:
                iv_slip2.setImageResource(R.drawable.nic_slip_unselect);
                iv_close_slip2.setImageResource(R.drawable.nic_close_unselect);
                ly_slip_dialog2.setVisibility(View.GONE);
                break;
            case R.id.iv_sliptime_left1:
                // indexOf the shown label minus one. The label stops at "1/16" (index 0).
                int position = static_sliptime_Array.indexOf(tv_static_sliptime1.getText().toString()) - 1;
                // For a label not in the list, indexOf gives -1, so position is -2 and the text
                // stays as it is.
                if (position >= 0) {
                    tv_static_sliptime1.setText(static_sliptime_Array.get(position).toString());
                }
                break;
            case R.id.iv_sliptime_left2:
                int position2 = static_sliptime_Array.indexOf(tv_static_sliptime2.getText().toString()) - 1;
                if (position2 >= 0) {
                    tv_static_sliptime2.setText(static_sliptime_Array.get(position2).toString());
                }
                break;
            case R.id.iv_sliptime_right1:
                // The right step stops at the last label, "16" (index 8).
                int position3 = static_sliptime_Array.indexOf(tv_static_sliptime1.getText().toString()) + 1;
                // For a label not in the list, indexOf gives -1, so position3 is 0 and the text
                // becomes "1/16".
                if (position3 < static_sliptime_Array.size()) {
                    tv_static_sliptime1.setText(static_sliptime_Array.get(position3).toString());
                }
                break;
            case R.id.iv_sliptime_right2:
                int position4 = static_sliptime_Array.indexOf(tv_static_sliptime2.getText().toString()) + 1;
                if (position4 < static_sliptime_Array.size()) {
                    tv_static_sliptime2.setText(static_sliptime_Array.get(position4).toString());
                }
                break;
            // Toggles slip on the left deck. Turning it on anchors at the current position. A
            // worker is started either way; after a switch-off it sees the false flag and ends at
            // once.
            case R.id.ly_slip_continue1:
                if (isStaticSlip1) {
                    isStaticSlip1 = false;
                    ly_slip_continue1.setBackgroundResource(R.drawable.ic_rectangle_theme_1);
                } else {
                    // The anchor is taken before the flag goes true, so the worker never reads an
                    // old anchor.
                    staticSlipPosition1 = disc_player[0].getCurrentPosition();
                    isStaticSlip1 = true;
                    ly_slip_continue1.setBackgroundResource(R.drawable.ic_rectangle_theme_selected1);
                }
                // The worker loops on the flag without sleeping, rereading the label on each pass
                // so an arrow change takes effect at once. A label not in the list gives index -1,
                // which throws and ends the loop through the catch.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (isStaticSlip1) {
                            // The window is read from the entry of the shown label. The label "1"
                            // (index 4) gives static_sliptime_Int[4] = 1000 ms.
                            int timeLast = static_sliptime_Array.indexOf(tv_static_sliptime1.getText().toString());
                            try {
                                // With an anchor of 30000 and the label "1/2" (500 ms), a position
                                // of 30500 or more seeks to 29500, so the deck cycles through a
                                // 1000 ms span around the anchor.
                                if (staticSlipPosition1 + static_sliptime_Int[timeLast] <= disc_player[0].getCurrentPosition()) {
                                    disc_player[0].seekTo(staticSlipPosition1 - static_sliptime_Int[timeLast]);
                                }
                            } catch (Exception e) {
                                // onDestroy released the player during this pass.
                                break;
                            }
                        }
                    }
                });

                break;
            // Right deck version of slip, using isStaticSlip2, staticSlipPosition2 and
            // tv_static_sliptime2 on disc_player[1].
            case R.id.ly_slip_continue2:
                if (isStaticSlip2) {
                    isStaticSlip2 = false;
                    ly_slip_continue2.setBackgroundResource(R.drawable.ic_rectangle_theme_2);
                } else {
                    staticSlipPosition2 = disc_player[1].getCurrentPosition();
                    isStaticSlip2 = true;
                    ly_slip_continue2.setBackgroundResource(R.drawable.ic_rectangle_theme_selected2);
                }
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (isStaticSlip2) {
                            int timeLast = static_sliptime_Array.indexOf(tv_static_sliptime2.getText().toString());
                            try {
                                if (staticSlipPosition2 + static_sliptime_Int[timeLast] <= disc_player[1].getCurrentPosition()) {
                                    disc_player[1].seekTo(staticSlipPosition2 - static_sliptime_Int[timeLast]);
                                }
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                });
                break;
        }
    }

    //for Touch-Cue start
    public void onTouchCue(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < slipVar.length; i++) {
                if (view.getId() == slipID[i]) {
                    // Pads 0 to 5 belong to the left deck and 6 to 11 to the right deck, matching
                    // slipID.
                    if (i <= 5) {
                        if (disc_player[0] != null && disc_player[0].isPlaying()) {
                            addCue(disc_player[0].getCurrentPosition(), sliptime[i], 0, false);
                            slipVar[i].setBackgroundColor(getResources().getColor(R.color.disc1_color));
                        }
                    } else {
                        if (disc_player[1] != null && disc_player[1].isPlaying()) {
                            addCue2(disc_player[1].getCurrentPosition(), sliptime[i], 1, false);
                            slipVar[i].setBackgroundColor(getResources().getColor(R.color.disc2_color));
                        }
                    }
                }
            }
        }
        // On release, stop is true, so the call only sets the stop flag and the new worker exits
        // without reading its position or index arguments.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < slipVar.length; i++) {
                if (view.getId() == slipID[i]) {
                    if (i <= 5) {
                        if (disc_player[0] != null && disc_player[0].isPlaying()) {
                            // This call sets stop_sleep1, the flag watched by the left-pad worker
                            // that the press started.
                            addCue(disc_player[1].getCurrentPosition(), sliptime[i], 1, true);
                            slipVar[i].setBackground(null);
                        }
                    } else {
                        if (disc_player[1] != null && disc_player[1].isPlaying()) {
                            addCue2(disc_player[1].getCurrentPosition(), sliptime[i], 1, true);
                        }
                        slipVar[i].setBackground(null);
                    }
                }
            }
        }
    }

    // Twelve pad ids, with the first six on the left deck and the last six on the right, parallel
    // to slipVar and sliptime.
    private int[] slipID = new int[]{R.id.tv_slipL1, R.id.tv_slipL2, R.id.tv_slipL3, R.id.tv_slipL4, R.id.tv_slipL5, R.id.tv_slipL6,
            R.id.tv_slipR1, R.id.tv_slipR2, R.id.tv_slipR3, R.id.tv_slipR4, R.id.tv_slipR5, R.id.tv_slipR6};
    private TextView[] slipVar = new TextView[]{tv_slipL1, tv_slipL2, tv_slipL3, tv_slipL4, tv_slipL5, tv_slipL6,
            tv_slipR1, tv_slipR2, tv_slipR3, tv_slipR4, tv_slipR5, tv_slipR6};
    // Window in ms per pad: L1 to L6 are 60, 125, 250, 2000, 1000 and 500, repeated for R1 to R6.
    private int[] sliptime = new int[]{60, 125, 250, 2000, 1000, 500, 60, 125, 250, 2000, 1000, 500};

    // volatile so the worker thread sees the UI thread's write. It governs the addCue workers, and
    // stop_sleep2 governs the addCue2 workers.
    private volatile Boolean stop_sleep1 = false;

    // loops the deck back to (forwardTime - showForwardTime) until stop_sleep1 is set
    private void addCue(int forwardTime, int showForwardTime, int index1, boolean stop) {
        // Setting false at press restarts looping; setting true at release ends every worker
        // waiting on this flag.
        stop_sleep1 = stop;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Polls continuously with no sleep, checking the position on every pass.
                while (!stop_sleep1) {
                    // For pad L3 (250 ms) pressed at 10000 ms, a position of 10250 or more seeks
                    // to 9750, so the deck repeats a 500 ms span until release.
                    if (forwardTime + showForwardTime <= disc_player[index1].getCurrentPosition()) {
                        disc_player[index1].seekTo(forwardTime - showForwardTime);
                    }
                }
            }
        });
    }

    // Stop flag for the right-pad workers started through addCue2.
    private volatile Boolean stop_sleep2 = false;

    // Right-pad version of addCue: it loops disc_player[index2] around forwardTime2 until
    // stop_sleep2 becomes true.
    private void addCue2(int forwardTime2, int showForwardTime2, int index2, boolean stop) {
        stop_sleep2 = stop;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                while (!stop_sleep2) {
                    if (forwardTime2 + showForwardTime2 <= disc_player[index2].getCurrentPosition()) {
                        disc_player[index2].seekTo(forwardTime2 - showForwardTime2);
                    }
                }
            }
        });
    }


    // super.onBackPressed runs first and then an interstitial is requested. Its callback calls
    // finish().
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is also passed as the ad callback, so the screen closes once that callback fires.
        AppManage.getInstance(this).showInterstitialAd(R.mipmap.ic_launcher, this, new MyCallback() {
            @Override
            public void callbackCall() {
                finish();
            }
        });
    }

    // Raw sounds for the twelve pads, in the same order as iv_loopId. Although declared last, the
    // array is built at construction, so initMixer can read it.
    final int[] loopSoundID = {R.raw.bust_dat_groove, R.raw.let_go, R.raw.oh_yeah, R.raw.wassup_all, R.raw.crowd,
            R.raw.ah_yeah, R.raw.vocal_wub, R.raw.dirty_wub, R.raw.drop, R.raw.dub_siren, R.raw.filth_wobble, R.raw.wobble};

}
