/*
 * Serves as the hub screen before the mixer. It records the screen size in Glob's static fields,
 * fills the native ad container and wires two buttons. The create button opens MixerActivity only
 * once both storage permissions are held. Missing permissions are requested through
 * checkAndRequestPermissions, and denials are handled in onRequestPermissionsResult. The view
 * button opens MyRecordActivity, and Back opens BackActivity.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.personal.adsdk.AppManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanrotra.djsongmixer.AppData.mixer_activity.MixerActivity;
import lanrotra.djsongmixer.AppData.mixer_activity.MyRecordActivity;
import lanrotra.djsongmixer.R;
import lanrotra.djsongmixer.Splashexitmatrixapps34.Glob;

public class Splash_Activity_2 extends AppCompatActivity {

    private ImageView btnCreateVideo;
    private ImageView btnViewVideo;

    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__2);

        // Width and height are written to Glob's static fields on each creation, so they match the
        // display as it was when this screen was created.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Glob.intScreenWidth = display.getWidth();
        Glob.intScreenHeight = display.getHeight();

        counter = 0;

        bind();

        // Only "1" or "0" fill the native container; any other value leaves it empty.
        if (AppManage.PreLoadNativeOld.equals("1")) {
            Log.e("===", "AppManage.PreLoadNativeOld.equals(1)");
            AppManage.getInstance(Splash_Activity_2.this).showNative_Back(findViewById(R.id.native_container), "E9E9E9", "2", AppManage.ADMOB_N[1], "");
        } else if (AppManage.PreLoadNativeOld.equals("0")) {
            Log.e("===", "AppManage.PreLoadNativeOld.equals(0)");
            AppManage.getInstance(Splash_Activity_2.this).showNative(findViewById(R.id.native_container), "EFEBEB", "2", AppManage.ADMOB_N[1], "", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bind() {
        btnCreateVideo = findViewById(R.id.btnCreateVideo);
        // Returning false keeps the touch unconsumed, so the click listener still runs after
        // Glob.onviewtouch.
        btnCreateVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Glob.onviewtouch(Splash_Activity_2.this, v);
                return false;
            }
        });
        btnCreateVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23, storage permissions are granted at runtime. If one is missing,
                // checkAndRequestPermissions starts the request and returns false, so this tap
                // does not open MixerActivity. The user must tap again after granting, because the
                // result handler never opens it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkAndRequestPermissions()) {
                        Intent intent = new Intent(Splash_Activity_2.this, MixerActivity.class);
                        startActivity(intent);

                    }
                } else {
                    // Below API 23, permissions are granted at install, so MixerActivity opens
                    // directly.
                    Intent intent = new Intent(Splash_Activity_2.this, MixerActivity.class);
                    startActivity(intent);
                }

            }
        });

        btnViewVideo = findViewById(R.id.btnViewVideo);
        btnViewVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Glob.onviewtouch(Splash_Activity_2.this, v);
                return false;
            }
        });
        btnViewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Splash_Activity_2.this, MyRecordActivity.class);
                // MyRecordActivity receives "MainActivity" under the "id" key.
                intent.putExtra("id", "MainActivity");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen; it opens BackActivity on top
        // instead.
        Intent intent = new Intent(Splash_Activity_2.this, BackActivity.class);
        startActivity(intent);
    }

    /**
     * Request code shared by checkAndRequestPermissions and the switch below; results carrying any
     * other code are ignored here.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // A permission missing from the results (already granted, so not requested) keeps
                // PERMISSION_GRANTED.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty grantResults, as when the request is interrupted, changes nothing.
                // Example: if only READ_EXTERNAL_STORAGE was requested and denied, WRITE keeps its
                // default GRANTED and READ becomes DENIED, so the check below fails.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The rationale check is true for a permission denied without "don't ask
                        // again", and then the dialog lets OK re-request. When it is false for
                        // both, as after such a permanent denial, only the settings toast is
                        // shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) {

                            showDialogOK("Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel just closes the dialog; the permission stays
                                            // denied and the create button requests it again on
                                            // the next tap.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument; AlertDialog
     * dismisses itself after either button.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Returns true only when both WRITE and READ external storage are granted. Otherwise it
     * requests just the missing ones with code 2000 and returns false at once; the outcome arrives
     * later in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int permissionWriteExtrenalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadExtrenalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWriteExtrenalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadExtrenalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

}
