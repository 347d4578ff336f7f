/*
 * Opens every screen behind the buttons of both home grids and of the home menu, checking that
 * each comes up with a laid-out window. SjtyBleDevice.PRODUCT_TYPE is set before each home screen
 * is built and picks the grid: 1 gives the cl_ buttons, 0 the warm_cool_ buttons. open clicks a
 * button and passes the home screen to startNext for the expected screen class, and shown idles
 * the main looper and checks what comes back.
 */
package com.vellenia.m_led;

import static com.vellenia.m_led.StartTest.startNext;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;

import com.vellenia.audiolibrary.mediaplayer.service.MusicAnalysisService;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.ui.activity.ColorTemperatureActivity;
import com.vellenia.m_led.ui.activity.ColourAtlaActivity;
import com.vellenia.m_led.ui.activity.HSLActivity;
import com.vellenia.m_led.ui.activity.InstructionsActivity;
import com.vellenia.m_led.ui.activity.MicrophoneActivity;
import com.vellenia.m_led.ui.activity.MusicActivity;
import com.vellenia.m_led.ui.activity.OtaActivity;
import com.vellenia.m_led.ui.activity.PickupColorActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.ui.activity.RGBWYActivity;
import com.vellenia.m_led.ui.activity.SceneActivity;
import com.vellenia.m_led.ui.activity.SpecialEffectsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Each screen of the home grids and of the home menu opens and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpensFromItsButton() {
        // the host binds no service by itself: hand it the real one, as Android would
        MusicAnalysisService service = Robolectric.buildService(MusicAnalysisService.class).create().get();
        // The binder from onBind is what a screen's connection receives when it binds
        // MusicAnalysisService; one service serves every screen in the test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicAnalysisService.class), service.onBind(new Intent()));

        // Set before the home screen is built; value 1 gives the grid with the cl_ ids clicked
        // below.
        SjtyBleDevice.PRODUCT_TYPE = 1;
        RGBHomeActivity home = Robolectric.buildActivity(RGBHomeActivity.class).setup().get();
        open(home, R.id.cl_color_temp, ColorTemperatureActivity.class);
        open(home, R.id.cl_hsl, HSLActivity.class);
        open(home, R.id.cl_rgbwy, RGBWYActivity.class);
        open(home, R.id.cl_color_atla, ColourAtlaActivity.class);
        open(home, R.id.cl_special_efficiency, SpecialEffectsActivity.class);
        open(home, R.id.cl_pickup_color, PickupColorActivity.class);
        open(home, R.id.cl_music, MusicActivity.class);
        open(home, R.id.cl_scene, SceneActivity.class);
        open(home, R.id.cl_pickup_sound, MicrophoneActivity.class);

        // Value 0 gives a second home screen with the warm_cool_ ids, while the first home is left
        // as it is.
        SjtyBleDevice.PRODUCT_TYPE = 0;
        RGBHomeActivity warmCool = Robolectric.buildActivity(RGBHomeActivity.class).setup().get();
        open(warmCool, R.id.warm_cool_cl_color_temp, ColorTemperatureActivity.class);
        open(warmCool, R.id.warm_cool_cl_special_efficiency, SpecialEffectsActivity.class);
        open(warmCool, R.id.warm_cool_cl_scene, SceneActivity.class);
        open(warmCool, R.id.warm_cool_cl_music, MusicActivity.class);
        open(warmCool, R.id.warm_cool_cl_pickup_sound, MicrophoneActivity.class);

        warmCool.findViewById(R.id.cl_menu).performClick();
        // The menu is read from the private mPopupWindow field by reflection.
        PopupWindow menu = ReflectionHelpers.getField(warmCool, "mPopupWindow");
        assertTrue(menu.isShowing());
        // Firmware update and help each start a screen, while software version opens a dialog in
        // the same activity.
        menu.getContentView().findViewById(R.id.rl_firmware_update).performClick();
        shown(startNext(warmCool, OtaActivity.class));
        menu.getContentView().findViewById(R.id.rl_help).performClick();
        shown(startNext(warmCool, InstructionsActivity.class));
        menu.getContentView().findViewById(R.id.rl_software_version).performClick();
        // Idling runs the fragment transaction that shows the dialog before it is looked up by the
        // tag SOFTWARE.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment version = (DialogFragment) warmCool.getSupportFragmentManager().findFragmentByTag("SOFTWARE");
        assertTrue(version.getDialog().isShowing());
    }

    private static void open(Activity home, int button, Class<? extends Activity> screen) {
        // shown checks the activity that startNext returns for this screen class.
        home.findViewById(button).performClick();
        shown(startNext(home, screen));
    }

    private static void shown(Activity screen) {
        // Idling runs the pending layout, so a decor width above 0 shows the window was measured;
        // the failure message is the screen's simple name.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getClass().getSimpleName(),
                screen.findViewById(android.R.id.content).isShown() && screen.getWindow().getDecorView().getWidth() > 0);
    }
}
