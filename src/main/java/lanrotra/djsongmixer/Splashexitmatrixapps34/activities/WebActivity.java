/*
 * Shows a single WebView from the activity's layout and loads the address held in
 * Glob.privacy_link into it when the screen is created.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import lanrotra.djsongmixer.R;
import lanrotra.djsongmixer.Splashexitmatrixapps34.Glob;

/**
 * Privacy-policy screen, opened from Splash_Activity1's policy icon.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        // The static field is read once at creation, so a later change to it reaches only screens
        // created afterwards.
        webView.loadUrl(Glob.privacy_link);
    }
}
