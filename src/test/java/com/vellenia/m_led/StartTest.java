/*
 * Drives the app under Robolectric from the launcher intent through the consent dialog of
 * StartActivity, then through MainActivity's web links and both lamp-family entries. Each click
 * records a started intent on the clicking activity's shadow, and getNextStartedActivity takes the
 * oldest one off that queue. So every check must read the intent its own click produced, in click
 * order. startNext rebuilds the recorded target so its screen can be inspected.
 * SjtyBleDevice.PRODUCT_TYPE is static, so its value carries from one family click to the next
 * check.
 */
package com.vellenia.m_led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.vellenia.context.activity.WebviewSimpleActivity;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.ui.activity.MainActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher start, the privacy consent, the web pages and the choice of lamp family. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsConsentAgreeEntersMainAndEachFamilyHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the lifecycle up to visible, so the consent dialog has been shown by now
        // and getLatestDialog can find it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // The neutral button opens the privacy page but must leave the dialog open, which is why
        // the positive button can still be clicked afterwards.
        consent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent web = shadowOf(start).getNextStartedActivity();
        assertEquals(WebviewSimpleActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.led-vendor.example/nd.jsp?id=7", web.getStringExtra("url"));
        assertTrue(consent.isShowing());

        // Agreeing must both start MainActivity and finish the start screen, so going back does
        // not show the consent again.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals("https://www.vendor.example/nd.jsp?id=6", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("https://www.vendor.example/nd.jsp?id=7", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        main.findViewById(R.id.cl_warm_cool).performClick();
        assertEquals(0, SjtyBleDevice.PRODUCT_TYPE);
        RGBHomeActivity warmCool = startNext(main, RGBHomeActivity.class);
        assertEquals(View.VISIBLE, warmCool.findViewById(R.id.gl_warm_cool).getVisibility());
        assertEquals(View.GONE, warmCool.findViewById(R.id.gl_rgb).getVisibility());

        main.findViewById(R.id.cl_full_color).performClick();
        assertEquals(1, SjtyBleDevice.PRODUCT_TYPE);
        RGBHomeActivity fullColour = startNext(main, RGBHomeActivity.class);
        assertEquals(View.VISIBLE, fullColour.findViewById(R.id.gl_rgb).getVisibility());
        assertEquals(fullColour.getString(R.string.full_color_photography_lamp),
                ((android.widget.TextView) fullColour.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void disagreeClosesTheStart() {
        // This runs without the launch intent, yet the consent dialog still appears.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(start.isFinishing());
        // A null here means the refusal started nothing and only closed the screen.
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    /**
     * Fails the test unless an intent was recorded and it targets type. It then builds that
     * activity from the same intent, so its extras reach the new screen.
     */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
