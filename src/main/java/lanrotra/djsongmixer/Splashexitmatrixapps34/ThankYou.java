/*
 * Shows the thank-you layout, and tapping img_okk closes the app's screens.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import lanrotra.djsongmixer.R;

public class ThankYou extends AppCompatActivity {


    private ImageView img_okk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        img_okk = findViewById(R.id.img_okk);

        img_okk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAffinity also finishes the activities below this one that share its
                // affinity, so the user does not go back to an earlier screen.
                finish();
                finishAffinity();
            }

        });
    }
}
