/*
 * Holds app-wide static values: screen size fields, an app folder path under external storage,
 * link strings and the app name. It also has a helper that attaches a touch listener to a view.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34;

import android.content.Context;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

public class Glob {
    public static int intScreenWidth, intScreenHeight ;
    public static String strAppFolder = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/DJ_Name_Mixer_Plus";

    public static String privacy_link = "https://privacy-policy.example/ ";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String app_link = "https://play.google.com/store/apps/details?id=lanrotra.djsongmixer&hl=en";
    public static String app_name = "DJ Song Mixer";

    /**
     * The listener returns false, so it consumes no touch events and the view's normal click
     * handling still runs.
     */
    public static void onviewtouch(Context conntext, final View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
}
