/*
 * Shows an exit-confirmation screen. It goes full screen, asks AppManage to fill the native ad
 * container with one of two calls chosen by AppManage.PreLoadNativeOld, and wires two buttons. The
 * "no" button starts a fresh Splash_Activity1 and the "yes" button starts ThankYou. Neither button
 * finishes this activity, so it stays on the back stack beneath the new screen.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.AppManage;

import lanrotra.djsongmixer.R;
import lanrotra.djsongmixer.Splashexitmatrixapps34.Glob;
import lanrotra.djsongmixer.Splashexitmatrixapps34.ThankYou;

public class BackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Only the strings "1" and "0" select an ad call; any other value leaves the native
        // container unfilled.
        if (AppManage.PreLoadNativeOld.equals("1")) {
            Log.e("===", "AppManage.PreLoadNativeOld.equals(1)");
            AppManage.getInstance(BackActivity.this).showNative_Back(findViewById(R.id.native_container), "E9E9E9", "3", AppManage.ADMOB_N[1], "");
        } else if (AppManage.PreLoadNativeOld.equals("0")) {
            Log.e("===", "AppManage.PreLoadNativeOld.equals(0)");
            AppManage.getInstance(BackActivity.this).showNative(findViewById(R.id.native_container), "EFEBEB", "3", AppManage.ADMOB_N[1], "",0);
        }

        Button btn_no = findViewById(R.id.btn_no);
        // Returning false leaves the touch unconsumed, so Glob.onviewtouch runs on each touch and
        // the click listener below still fires.
        btn_no.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Glob.onviewtouch(BackActivity.this, v);
                return false;
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new Splash_Activity1 instance rather than returning to one already on
                // the back stack.
                Intent intent = new Intent(BackActivity.this, Splash_Activity1.class);
                startActivity(intent);

            }
        });
        Button btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Glob.onviewtouch(BackActivity.this, v);
                return false;
            }
        });
        // Same touch-then-click arrangement as the "no" button, but leads to ThankYou; this screen
        // is not finished here either.
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(BackActivity.this, ThankYou.class);
                startActivity(intent);
            }

        });

    }


}
