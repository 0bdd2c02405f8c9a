/*
 * Exercises the launch screen, the start screen, the privacy page, the exit and thank-you screens
 * and the home screen under Robolectric, by clicking their views and reading the intents they
 * start. Each test builds its activity with setup(), then reads started intents one at a time
 * through next(), which takes them from the activity's queue in the order they were started. A
 * read whose result goes unchecked still changes what the following reads return. The home tests
 * grant or refuse the two permissions in STORAGE to see whether the mixer opens.
 */
package lanrotra.djsongmixer.Splashexitmatrixapps34;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lanrotra.djsongmixer.AppData.mixer_activity.MixerActivity;
import lanrotra.djsongmixer.AppData.mixer_activity.MyRecordActivity;
import lanrotra.djsongmixer.R;
import lanrotra.djsongmixer.Splashexitmatrixapps34.activities.BackActivity;
import lanrotra.djsongmixer.Splashexitmatrixapps34.activities.Splash_Activity;
import lanrotra.djsongmixer.Splashexitmatrixapps34.activities.Splash_Activity1;
import lanrotra.djsongmixer.Splashexitmatrixapps34.activities.Splash_Activity_2;
import lanrotra.djsongmixer.Splashexitmatrixapps34.activities.WebActivity;

/** The launch, start, policy, exit and home screens, driven through their buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Order matters: the home screen's request is compared as an array, write before read.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next one, or null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(Activity activity) {
        // A null intent throws here, which fails the test when nothing was started.
        return next(activity).getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The manifest's launcher counts down in txtvtimer and opens the start screen. */
    @Test
    public void launchCountsDownAndOpensStartScreen() {
        // Reads the launcher activity from the manifest, so the test fails if another activity
        // becomes the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class, launch).setup().get();
        int shown = Integer.parseInt(text(splash.getWindow().getDecorView(), R.id.txtvtimer));
        // Two values are accepted, as the count read right after setup may already be one lower,
        // depending on whether a tick has run.
        assertTrue(shown == 13 || shown == 14);
        // Advancing the main looper's clock by five seconds runs the pending ticks. The count
        // drops by five, so 14 becomes 9 (or 13 becomes 8), and the start screen has been opened
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(String.valueOf(shown - 5), text(splash.getWindow().getDecorView(), R.id.txtvtimer));
        assertEquals(Splash_Activity1.class.getName(), opened(splash));
    }

    /** The update and redirect prompts show their titles and their buttons open the given link. */
    @Test
    public void updateAndRedirectPromptsOpenTheirLinks() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Runs the tasks that are already due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the first started intent, if any, so the next read gets the one from the dialog
        // button.
        next(splash);
        // Calls the prompt directly with a sample link, bypassing the ad listener.
        splash.showUpdateDialog("https://example.com/update");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Update our new app now and enjoy", text(update.getWindow().getDecorView(), R.id.txt_title));
        update.findViewById(R.id.update).performClick();
        Intent view = next(splash);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/update", view.getDataString());

        // Both prompts use the same ids txt_title and update; only the title text and the link
        // differ.
        splash.showRedirectDialog("https://example.com/newapp");
        Dialog redirect = ShadowDialog.getLatestDialog();
        assertEquals("Install our new app now and enjoy", text(redirect.getWindow().getDecorView(), R.id.txt_title));
        redirect.findViewById(R.id.update).performClick();
        view = next(splash);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/newapp", view.getDataString());
    }

    /** The start icon opens the home screen; Back opens the exit screen. */
    @Test
    public void startScreenOpensHomeAndBackOpensExit() {
        Splash_Activity1 start = Robolectric.buildActivity(Splash_Activity1.class).setup().get();
        start.findViewById(R.id.strathere).performClick();
        assertEquals(Splash_Activity_2.class.getName(), opened(start));
        // Back does not just finish: it starts the exit screen.
        start.onBackPressed();
        assertEquals(BackActivity.class.getName(), opened(start));
    }

    /** The policy icon opens WebActivity, whose WebView loads the privacy link. */
    @Test
    public void policyIconLoadsPrivacyLink() {
        Splash_Activity1 start = Robolectric.buildActivity(Splash_Activity1.class).setup().get();
        start.findViewById(R.id.llpolicy).performClick();
        Intent intent = next(start);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is passed to WebActivity as it is, so any extras it carries reach the
        // page.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Glob.privacy_link is read at run time, so the check follows whatever link it holds.
        assertEquals(Glob.privacy_link, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** No goes back to the start screen; Yes opens ThankYou, whose OK closes the app. */
    @Test
    public void exitScreenNoYesAndOk() {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.findViewById(R.id.btn_no).performClick();
        assertEquals(Splash_Activity1.class.getName(), opened(back));
        // Yes starts ThankYou, and that screen's OK button finishes ThankYou itself.
        back.findViewById(R.id.btn_yes).performClick();
        Intent intent = next(back);
        assertEquals(ThankYou.class.getName(), intent.getComponent().getClassName());
        ThankYou thanks = Robolectric.buildActivity(ThankYou.class, intent).setup().get();
        thanks.findViewById(R.id.img_okk).performClick();
        assertTrue(thanks.isFinishing());
    }

    /** Create asks for storage until granted, then opens the mixer; View opens the recordings. */
    @Test
    public void homeCreateNeedsStorageAndViewOpensRecordings() {
        Splash_Activity_2 home = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        home.findViewById(R.id.btnCreateVideo).performClick();
        // Without the permissions, Create only requests them.
        assertArrayEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // Robolectric records a permission request as a started intent with this action. Reading
        // it here removes it, so the null below shows that Create started nothing else.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(home).getAction());
        assertNull(next(home));
        // Granting at application level makes the next check pass without going through
        // onRequestPermissionsResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.findViewById(R.id.btnCreateVideo).performClick();
        assertEquals(MixerActivity.class.getName(), opened(home));
        home.findViewById(R.id.btnViewVideo).performClick();
        Intent view = next(home);
        assertEquals(MyRecordActivity.class.getName(), view.getComponent().getClassName());
        // The recordings screen receives the caller's name under the 'id' extra.
        assertEquals("MainActivity", view.getStringExtra("id"));
    }

    /** A refused storage request leaves the home screen as it was, pointing to settings. */
    @Test
    public void refusedStorageLeavesHomeInPlace() {
        Splash_Activity_2 home = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        home.findViewById(R.id.btnCreateVideo).performClick();
        next(home);
        // Calls the result handler directly with request code 2000 and -1,
        // PackageManager.PERMISSION_DENIED, for both permissions.
        home.onRequestPermissionsResult(2000, STORAGE, new int[]{-1, -1});
        // A refusal starts nothing and keeps the activity open; only a toast is shown.
        assertNull(next(home));
        assertFalse(home.isFinishing());
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }
}
