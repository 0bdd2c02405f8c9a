/*
 * Runs the first launch screen. It starts a 13-second on-screen countdown and hands the version
 * code to ADSinit, whose listener decides what happens next. On success it may preload an app-open
 * ad, then calls one of three redirect methods, each of which opens Splash_Activity1. The choice
 * depends on the app-open status flag, AppOpenManager.isappopen1fail and the inherited
 * need_internet flag. Other callbacks show an update or redirect dialog that cannot be cancelled,
 * or restart this activity. The countdown never triggers navigation itself.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.adsdk.ADS_SplashActivity;
import com.personal.adsdk.AppManage;
import com.personal.adsdk.AppOpenManager;
import com.personal.adsdk.Globals;
import com.personal.adsdk.getDataListner;

import org.json.JSONObject;

import lanrotra.djsongmixer.R;

public class Splash_Activity extends ADS_SplashActivity {

    static SharedPreferences.Editor editor;
    private String gm;
    private SharedPreferences sp;
    /**
     * Seconds last shown in txtvtimer, rounded up from the remaining time; set to 0 when the
     * countdown ends.
     */
    long tvtimer;
    TextView txtvtimer;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        txtvtimer = findViewById(R.id.txtvtimer);

        // ADSinit comes from ADS_SplashActivity. Navigation to Splash_Activity1 happens only from
        // onSuccess below, so leaving this screen waits on that callback.
        ADSinit(this, getCurrentVersionCode(), new getDataListner() {
            @Override
            public void onSuccess() {
                Log.e("TAG-adss-AppOpen: ", "onSuccess");
                // The app-open status is read from this package's private preferences and defaults
                // to false when absent, which skips both app-open branches below.
                boolean opensharedpref = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("app_AppOpenAdStatus", false);
                String na_ao = AppManage.ADMOB_AO[1];
                String admobao = AppManage.ADMOB_AO[2];
                // The preload needs the status flag, a non-empty ADMOB_AO[2], a passing
                // Globals.CheckNet and state_admobAppOpen compared against "Start" or "Fail". It
                // does not affect which navigation branch runs afterwards.
                if (opensharedpref && !admobao.isEmpty() && Globals.CheckNet(Splash_Activity.this) && (AppOpenManager.state_admobAppOpen == "Start" || AppOpenManager.state_admobAppOpen == "Fail")) {
                    Log.e("TAG-adss-AppOpen: ", "fetchAd");
                    new AppOpenManager().fetchAd(); // preload admob appopen
                }
                // Every branch below ends in goto_act through redirect1, redirect3 or redirect.
                // When need_internet is set and Globals.CheckNet fails, only a toast is shown and
                // the user stays here; nothing in this code retries.
                if (opensharedpref && !na_ao.isEmpty() && Globals.CheckNet(Splash_Activity.this)) {
                    if (AppOpenManager.isappopen1fail) {
                        if (need_internet) {
                            if (Globals.CheckNet(Splash_Activity.this)) {
                                redirect1();
                            } else {
                                Toast.makeText(Splash_Activity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            redirect1();
                        }
                    } else {
                        if (need_internet) {
                            if (Globals.CheckNet(Splash_Activity.this)) {
                                redirect3();
                            } else {
                                Toast.makeText(Splash_Activity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            redirect3();
                        }
                    }
                } else if (AppOpenManager.isappopen1fail) {
                    if (need_internet) {
                        if (Globals.CheckNet(Splash_Activity.this)) {
                            redirect1();
                        } else {
                            Toast.makeText(Splash_Activity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        redirect1();
                    }
                } else {
                    // A 0 ms delay still posts the redirect to the message queue, so it runs after
                    // onSuccess returns rather than inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (need_internet) {
                                if (Globals.CheckNet(Splash_Activity.this)) {
                                    redirect();
                                } else {
                                    Toast.makeText(Splash_Activity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                redirect();
                            }
                        }
                    }, 0L);
                }
            }

            @Override
            public void onUpdate(String updateUrl) {
                showUpdateDialog(updateUrl);
            }

            @Override
            public void onRedirect(String redirectApp) {
                showRedirectDialog(redirectApp);
            }

            @Override
            public void onReload() {
                // Starting a new instance and finishing this one reruns onCreate, ADSinit and the
                // countdown from the start.
                Intent in = new Intent(Splash_Activity.this, Splash_Activity.class);
                startActivity(in);
                finish();
            }

            @Override
            public void onGetExtradata(JSONObject jsonObject) {

            }
        });

        startTimer();

    }

    /**
     * Returns true only when an active network exists and is connected or connecting; a null
     * NetworkInfo yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void goto_act() {
        // This activity is not finished, so it remains on the back stack under Splash_Activity1.
        Intent intent = new Intent(this, Splash_Activity1.class);
        startActivity(intent);
    }

    private void startTimer() {
        // Ticks every second for 13 s, rounding the remaining time up to whole seconds: 12998 ms
        // gives 12 + 1 = 13, and 999 ms gives 0 + 1 = 1.
        new CountDownTimer(13000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvtimer = (millisUntilFinished / 1000) + 1;
                txtvtimer.setText("" + tvtimer);
            }

            public void onFinish() {
                // The text view is not updated here, so it keeps the last value onTick wrote.
                tvtimer = 0;
            }
        }.start();
    }

    /**
     * The dialog is not cancelable and the button never dismisses it, so it stays on screen even
     * after the link has been opened.
     */
    public void showRedirectDialog(final String newAppLink) {

        Dialog builder = new Dialog(this);
        builder.setCancelable(false);

        View builderView = this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        builder.setContentView(builderView);
        TextView update = builderView.findViewById(R.id.update);
        TextView txt_title = builderView.findViewById(R.id.txt_title);
        TextView txt_decription = builderView.findViewById(R.id.txt_decription);

        update.setText("Install Now");
        txt_title.setText("Install our new app now and enjoy");
        txt_decription.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no installed app handles the link, ActivityNotFoundException is swallowed and
                // the tap has no visible effect.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newAppLink)));
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });


        // Dialog.create() exists only from API 21, hence the version check; on older devices
        // show() builds the dialog itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.create();
        }

        builder.show();
        Window window = builder.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a transparent window background, only the inflated layout's own background is
        // visible instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same layout, sizing and non-cancelable behavior as showRedirectDialog, with update wording
     * and the description set to GONE so it takes no space.
     */
    public void showUpdateDialog(final String newAppLink) {

        final Dialog builder = new Dialog(this);
        builder.setCancelable(false);

        View builderView = this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
        builder.setContentView(builderView);
        TextView update = builderView.findViewById(R.id.update);
        TextView txt_title = builderView.findViewById(R.id.txt_title);
        TextView txt_decription = builderView.findViewById(R.id.txt_decription);

        update.setText("Update Now");
        txt_title.setText("Update our new app now and enjoy");
        txt_decription.setText("");

        txt_decription.setVisibility(View.GONE);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(newAppLink);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                }
            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.create();
        }

        builder.show();
        Window window = builder.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Returns the installed versionCode of this package, or 0 if the package manager cannot find
     * it; the value is passed to ADSinit.
     */
    public int getCurrentVersionCode() {
        int versionCode = 0;
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void redirect1() {
        goto_act();
    }

    private void redirect3() {
        goto_act();
    }

    private void redirect() {
        goto_act();
    }
}
