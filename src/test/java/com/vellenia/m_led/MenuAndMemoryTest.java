/*
 * Checks the home screen's popup menu and the low-memory warning under Robolectric. setUp opens
 * the warm/cool home, taps the menu button and takes the popup from the activity's field, so each
 * test reaches the menu items through its content view. The help item must launch the instructions
 * screen with a real PDF asset, and the version item opens a dialog fragment tagged SOFTWARE that
 * must be gone after its button is pressed. The low-memory toast must follow whatever memory info
 * the ActivityManager shadow reports.
 */
package com.vellenia.m_led;

import static com.vellenia.m_led.StartTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vellenia.m_led.ui.activity.InstructionsActivity;
import com.vellenia.m_led.ui.activity.MainActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

/** Help and software version (home menu), and the low-memory warning. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndMemoryTest {
    private RGBHomeActivity home;
    private PopupWindow menu;

    @Before
    public void setUp() {
        Host.phone();
        home = Host.home(R.id.cl_warm_cool).get();
        home.findViewById(R.id.cl_menu).performClick();
        // The popup has no other handle, so it is read from the activity's own field after the
        // menu click.
        menu = ReflectionHelpers.getField(home, "mPopupWindow");
    }

    @Test
    public void helpShowsTheInstructionsFromTheAssetsAndGoesBack() throws Exception {
        menu.getContentView().findViewById(R.id.rl_help).performClick();
        InstructionsActivity help = startNext(home, InstructionsActivity.class);
        assertEquals(help.getString(R.string.instructions), ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        // Only five bytes are read: every PDF starts with the ASCII signature %PDF-, so this
        // proves the asset exists and is a PDF without parsing it.
        try (InputStream pdf = help.getAssets().open("instructions.pdf")) {
            byte[] head = new byte[5];
            assertEquals(5, pdf.read(head));
            assertEquals("%PDF-", new String(head, "US-ASCII"));
        }
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void softwareVersionShowsTheBuildVersionAndItsDialogCloses() {
        // The row must show the versionName the build was made with, as the generated BuildConfig
        // holds it.
        assertEquals(BuildConfig.VERSION_NAME,
                ((TextView) menu.getContentView().findViewById(R.id.tv_software_version)).getText().toString());
        menu.getContentView().findViewById(R.id.rl_software_version).performClick();
        Host.idle();
        DialogFragment version = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SOFTWARE");
        assertTrue(version.getDialog().isShowing());
        version.getDialog().findViewById(R.id.tv_sure).performClick();
        Host.idle();
        // Both checks are needed: the fragment must be removed from the manager and detached, not
        // merely have its dialog hidden.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SOFTWARE"));
        assertFalse(version.isAdded());
    }

    @Test
    public void lowMemoryIsReportedOnResumeOnlyWhenTheSystemSaysSo() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        shadowOf(am).setMemoryInfo(info);
        // A fresh MemoryInfo leaves lowMemory false, so the first MainActivity must show no toast;
        // the log is reset so that an earlier toast does not count.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same object is changed and set again, and a second MainActivity is built, because
        // the check runs when the screen resumes.
        info.lowMemory = true;
        shadowOf(am).setMemoryInfo(info);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.tips_low_running_memory), ShadowToast.getTextOfLatestToast());
    }
}
