/*
 * Shows the screen reached from the first splash. It fills the native ad container according to
 * AppManage.PreLoadNativeOld and wires two images. The policy image opens WebActivity, and the
 * start image shows an interstitial through AppManage before opening Splash_Activity_2. The back
 * key opens BackActivity instead of closing the screen.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.AppManage;
import com.personal.adsdk.MyCallback;

import lanrotra.djsongmixer.R;
import lanrotra.djsongmixer.Splashexitmatrixapps34.Glob;

public class Splash_Activity1 extends AppCompatActivity {

    private ImageView llpolicy, strathere;

    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_1);

        counter = 0;

        // bind() runs after setContentView because it looks up the images in the inflated layout.
        bind();

        // Any value other than "1" or "0" leaves the native container empty.
        if (AppManage.PreLoadNativeOld.equals("1")){
            Log.e("===", "AppManage.PreLoadNativeOld.equals(1)");
            AppManage.getInstance(Splash_Activity1.this).showNative_Back(findViewById(R.id.native_container), "E9E9E9", "1", AppManage.ADMOB_N[1], "");
        } else if (AppManage.PreLoadNativeOld.equals("0")){
            Log.e("===", "AppManage.PreLoadNativeOld.equals(0)");
            AppManage.getInstance(Splash_Activity1.this).showNative(findViewById(R.id.native_container), "EFEBEB", "1", AppManage.ADMOB_N[1], "",0);
        }

    }

    private void bind() {

        llpolicy = findViewById(R.id.llpolicy);
        // Returning false keeps the touch unconsumed, so the click listener still fires after
        // Glob.onviewtouch.
        llpolicy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Glob.onviewtouch(Splash_Activity1.this, v);
                return false;
            }
        });
        llpolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Splash_Activity1.this, WebActivity.class);
                startActivity(intent);
            }
        });

        strathere = findViewById(R.id.strathere);
        strathere.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Glob.onviewtouch(Splash_Activity1.this, v);
                return false;
            }
        });
        strathere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callnext();
            }
        });
    }

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 12;


    private void callnext() {
        // Navigation happens only inside callbackCall, so Splash_Activity_2 opens once AppManage
        // invokes it; this activity is not finished and stays beneath.
        AppManage.getInstance(Splash_Activity1.this).showInterstitialAd(R.mipmap.ic_launcher, Splash_Activity1.this, new MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(Splash_Activity1.this, Splash_Activity_2.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Splash_Activity1.this, BackActivity.class);
        startActivity(intent);
    }
}
