/*
 * Drives the control screens end to end with real views. Each test calls home, which builds a
 * family's home screen with two connected lamps of which only one is selected. It then calls open,
 * which clicks a grid button and returns the screen that starts. drag, wheel and tap become touch
 * events and clicks, and idle advances the main looper's clock between moves, so throttled sends
 * can be checked by time. Expected frames come from f and are compared with what the selected lamp
 * recorded. Frames are cleared before each step so a list holds only that step's output, and every
 * home call replaces the fields home, lamp and other.
 */
package com.vellenia.m_led;

import static com.vellenia.m_led.StartTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.ui.activity.ColorTemperatureActivity;
import com.vellenia.m_led.ui.activity.ColourAtlaActivity;
import com.vellenia.m_led.ui.activity.HSLActivity;
import com.vellenia.m_led.ui.activity.PickupColorActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.ui.activity.RGBWYActivity;
import com.vellenia.m_led.ui.activity.SpecialEffectsActivity;
import com.vellenia.m_led.utils.ReadColourAtlaThread;
import com.vellenia.m_led.widgets.CustomSeekBarView;
import com.vellenia.m_led.widgets.HaloColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each control screen, opened from the home grid, turns the user's touches into
 * frames for the selected lamp; a connected lamp that is not selected gets none (checked after each
 * test). The screens are instrumented so that their 100 ms throttles run on the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vellenia.m_led.ui")
public class ControlScreensTest {
    private RGBHomeActivity home;
    /**
     * The selected lamp, whose frames the assertions check; other is connected but not selected.
     */
    private Lamp lamp;
    private Lamp other;

    @Before
    public void setUp() {
        Host.phone();
    }

    @After
    public void unselectedLampGetsNothing() {
        // other is still null when a test never reached home, so the check is skipped instead of
        // throwing.
        if (other != null) {
            assertEquals(new ArrayList<String>(), other.frames);
        }
    }

    @Test
    public void colourTemperatureBarsAndPresets() {
        ColorTemperatureActivity ct = home(R.id.cl_full_color, R.id.cl_color_temp, ColorTemperatureActivity.class);
        assertEquals(f("F2", "13880A"), lamp.frames); // 5000 K, green/magenta 10 on opening
        // The full-colour family shows the green/magenta bar; the warm/cool test expects it gone.
        assertEquals(View.VISIBLE, ct.findViewById(R.id.csb_r_g).getVisibility());
        CustomSeekBarView temp = ct.findViewById(R.id.csb_color_temp);
        CustomSeekBarView rg = ct.findViewById(R.id.csb_r_g);

        lamp.frames.clear();
        drag(temp, 40, 10, 11, 12); // 3500 K, (3600 K held back), 3700 K while dragging, 3700 K on release
        drag(rg, 20, 15);
        // Each drag sends a frame on touch-down, one for a move at least 100 ms after the last
        // frame sent, and one on release even when unchanged. Here 10 gives 3500 K (0x0DAC); 11 is
        // held back at 60 ms; 12 gives 3700 K (0x0E74) at 120 ms and again on release. The
        // green/magenta drag then sends 15 (0x0F) on down and on release.
        assertEquals(f("F2", "0DAC0A", "0E740A", "0E740A", "0E740F", "0E740F"), lamp.frames);
        assertEquals("3700k", text(ct, R.id.tv_color_temp));
        // The label shows the green/magenta value minus 10, so 15 appears as 5.
        assertEquals("5", text(ct, R.id.tv_r_g));

        // Parallel arrays: presets[i] must send kelvin[i]. Each of these frames still carries
        // green/magenta 15 from the drag above, hence the 0F suffix.
        int[] presets = {R.id.cl_face_shooting, R.id.cl_domestic_appliances, R.id.cl_beauty, R.id.cl_daily_essentials,
                R.id.cl_agricultural, R.id.cl_clothing, R.id.cl_cate, R.id.cl_bijouterie};
        int[] kelvin = {5000, 6300, 4500, 5800, 4900, 3300, 3800, 5400};
        for (int i = 0; i < presets.length; i++) {
            lamp.frames.clear();
            ct.findViewById(presets[i]).performClick();
            assertEquals(f("F2", String.format("%04X0F", kelvin[i])), lamp.frames);
            // The bar counts 100 K steps from 2500 K; for example, 6300 K gives progress (6300 −
            // 2500) / 100 = 38.
            assertEquals((kelvin[i] - 2500) / 100, temp.getProgress());
            assertEquals(kelvin[i] + "K", text(ct, R.id.tv_color_temp));
            assertTrue(ct.findViewById(presets[i]).isSelected());
        }
        drag(temp, 40, 20, 25); // released on 5000 K: the face-shooting preset lights up
        assertTrue(ct.findViewById(R.id.cl_face_shooting).isSelected());
        assertFalse(ct.findViewById(R.id.cl_bijouterie).isSelected());
        assertEquals(5000, lamp.cct);
    }

    @Test
    public void brightnessIsSharedByTheFiveScreens() {
        // Button 0 builds the home screen without opening a screen.
        home(R.id.cl_full_color, 0, null);
        int[] buttons = {R.id.cl_color_temp, R.id.cl_hsl, R.id.cl_color_atla, R.id.cl_special_efficiency, R.id.cl_pickup_color};
        Class<?>[] screens = {ColorTemperatureActivity.class, HSLActivity.class, ColourAtlaActivity.class,
                SpecialEffectsActivity.class, PickupColorActivity.class};
        // Two label styles occur, a bare "50%" and "Brightness 50%", so the match allows the
        // prefix as optional.
        int[] labels = {R.id.tv_brightness, R.id.tv_brightness_value, R.id.tv_brightness, R.id.tv_brightness_value, R.id.tv_brightness_value};
        // Starts at 50 % and then carries each screen's final value into the next, so every screen
        // must open on what the previous one left.
        int shown = 50;
        for (int i = 0; i < buttons.length; i++) {
            Activity s = open(buttons[i], screens[i].asSubclass(Activity.class));
            assertTrue(text(s, labels[i]), text(s, labels[i]).matches("(Brightness )?" + shown + "%"));
            SeekBar bar = s.findViewById(R.id.sb_brightness);
            // The bar runs 0..99 for 1..100 %, so 50 % sits at progress 49.
            assertEquals(shown - 1, bar.getProgress());
            lamp.frames.clear();
            idle(150); // the HSL screen's opening colour holds its shared throttle for 100 ms
            drag(bar, 99, i * 20 + 5, i * 20 + 10, i * 20 + 15); // the lamp gets what the label shows
            // For i = 0 the drag goes 5, 10, 15: 6 % is sent on down, 11 % is held back at 60 ms,
            // and 16 % is sent at 120 ms and again on release, so the frames read 06, 10, 10 in
            // hex.
            shown = i * 20 + 16;
            assertEquals(f("F5", hex(shown - 10), hex(shown), hex(shown)), lamp.frames("F5"));
            assertTrue(text(s, labels[i]).matches("(Brightness )?" + shown + "%"));
            // The shared value stores the bar progress, one below the percentage shown.
            assertEquals(shown - 1, Base.LIGHT_BRIGHTNESS);
            // The back control must finish the screen, so the next button is clicked on home.
            s.findViewById(R.id.cl_back).performClick();
            assertTrue(s.isFinishing());
        }
    }

    @Test
    public void hslWheelAndSaturation() {
        HSLActivity hsl = home(R.id.cl_full_color, R.id.cl_hsl, HSLActivity.class);
        assertEquals(f("F4", "000000"), lamp.frames); // the wheel starts on white
        HaloColorPicker wheel = hsl.findViewById(R.id.halo_color_picker);
        // The radius is read from the wheel's private mRadius so touches can be placed at a
        // fraction of it.
        float radius = ReflectionHelpers.getField(wheel, "mRadius");

        lamp.frames.clear();
        // Lets the opening frame's 100 ms throttle run out, so the touch-down is sent at once.
        idle(150);
        wheel(wheel, MotionEvent.ACTION_DOWN, 240, 0.5f * radius);
        wheel(wheel, MotionEvent.ACTION_MOVE, 180, 0.7f * radius); // within 100 ms: held back
        wheel(wheel, MotionEvent.ACTION_MOVE, 120, 0.9f * radius);
        wheel(wheel, MotionEvent.ACTION_UP, 120, 0.9f * radius); // lifted on another colour: sent at once
        // The down and both moves share one clock instant, so the moves are held back; the up
        // lands on a new colour and is sent immediately, giving 2 frames.
        assertEquals(2, lamp.frames.size());
        // Characters 4–8 of a frame are the two-byte hue after AA and F4, and characters 8–10 are
        // the saturation byte. The ±1 tolerance allows for the rounding of the touch position.
        int hue = Lamp.hex(lamp.frames.get(1), 4, 8);
        assertTrue(Math.abs(Lamp.hex(lamp.frames.get(0), 4, 8) - 240) <= 1 && Math.abs(Lamp.hex(lamp.frames.get(0), 8, 10) - 50) <= 1);
        assertTrue(Math.abs(hue - 120) <= 1 && Math.abs(lamp.saturation - 90) <= 1);
        assertEquals(hue + "°", ReflectionHelpers.getField(hsl.findViewById(R.id.rbv_hue), "mTextContent"));
        assertEquals("Saturation " + lamp.saturation + "%", text(hsl, R.id.tv_saturation_value));
        shows(hsl, wheel.getCurrentColor());

        lamp.frames.clear();
        // Saturation 20 (0x14) is sent on down, 30 is held back, and 40 (0x28) is sent at 120 ms
        // and on release, each with the hue kept.
        drag(hsl.findViewById(R.id.sb_saturation), 100, 20, 30, 40);
        assertEquals(f("F4", String.format("%04X14", hue), String.format("%04X28", hue), String.format("%04X28", hue)), lamp.frames);
        float[] hsv = new float[3];
        Color.colorToHSV(wheel.getCurrentColor(), hsv);
        assertEquals(hue, (int) hsv[0], 1);
        // The wheel's own colour follows the bar: 40 % saturation is 0.4 in HSV.
        assertEquals(0.4f, hsv[1], 0.01f);
        shows(hsl, wheel.getCurrentColor());
        assertEquals("Saturation 40%", text(hsl, R.id.tv_saturation_value));

        // measured without a limit, as in a scroll container, the label keeps its size
        View label = hsl.findViewById(R.id.rbv_hue);
        label.setPadding(8, 8, 8, 8);
        // An UNSPECIFIED spec of size 0 imitates measurement inside a scroll container; the label
        // must still report a positive size.
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        label.measure(free, free);
        assertTrue(label.getMeasuredWidth() > 0 && label.getMeasuredHeight() > 0);
    }

    @Test
    public void rgbwyBars() {
        RGBWYActivity rgbwy = home(R.id.cl_full_color, R.id.cl_rgbwy, RGBWYActivity.class);
        // 200 ms lets both opening frames through their throttles.
        idle(200);
        // F3 carries red, green and blue as one byte each; F6 carries yellow, then white.
        assertEquals(Arrays.asList(f("F3", "FFFFFF").get(0), f("F6", "0000").get(0)), lamp.frames); // the bars' start values

        lamp.frames.clear();
        drag(rgbwy.findViewById(R.id.sb_red), 255, 191, 128, 64);
        drag(rgbwy.findViewById(R.id.sb_green), 255, 128);
        drag(rgbwy.findViewById(R.id.sb_blue), 255, 100);
        // Red 191 (BF) is sent on down, 128 is held back, and 64 (40) is sent at 120 ms and on
        // release. Green 128 (80) and blue 100 (64) are each sent on down and on release.
        assertEquals(f("F3", "BFFFFF", "40FFFF", "40FFFF", "4080FF", "4080FF", "408064", "408064"), lamp.frames);
        // Labels show the percentage of 255, truncated: 64 gives 25, 128 gives 50, and white 191
        // gives 74.
        assertEquals("25", text(rgbwy, R.id.tv_red_value));
        assertEquals("50", text(rgbwy, R.id.tv_green_value));
        assertEquals("#408064", ReflectionHelpers.getField(rgbwy.findViewById(R.id.rbv_hue), "mTextContent"));

        lamp.frames.clear();
        drag(rgbwy.findViewById(R.id.sb_yellow), 255, 100);
        drag(rgbwy.findViewById(R.id.sb_white), 255, 191);
        // Yellow 100 (0x64) is sent twice, then white 191 (0xBF) is added next to the kept yellow.
        assertEquals(f("F6", "6400", "6400", "64BF", "64BF"), lamp.frames);
        assertEquals("74", text(rgbwy, R.id.tv_white_value));
    }

    @Test
    public void colourAtlaSwatches() {
        ColourAtlaActivity atla = home(R.id.cl_full_color, R.id.cl_color_atla, ColourAtlaActivity.class);
        assertEquals(f("F4", "001B24"), lamp.frames); // first ROSCO gel R02 #FBC9A0: hue 27, saturation 36
        RecyclerView rosco = atla.mRoscoFragment.getView().findViewById(R.id.rcv_colour_atla_list);
        RecyclerView lee = atla.mLEEFragment.getView().findViewById(R.id.rcv_colour_atla_list);
        assertEquals(8, rosco.getAdapter().getItemCount());
        assertEquals(8, lee.getAdapter().getItemCount());
        assertEquals("R26", text(rosco.findViewHolderForAdapterPosition(2).itemView, R.id.tv_type_name));
        assertEquals("Light Red", text(rosco.findViewHolderForAdapterPosition(2).itemView, R.id.tv_colour_atla_name));
        assertEquals(0xFFFBC9A0, swatch(rosco, 0)); // each swatch shows its own gel
        assertEquals(0xFFD41A2C, swatch(rosco, 2));

        lamp.frames.clear();
        rosco.findViewHolderForAdapterPosition(2).itemView.performClick(); // R26 #D41A2C
        Host.idle();
        assertTrue(rosco.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cl_parent).isSelected());
        // Choosing R26 must clear the opening gel's selection in the shared list.
        assertFalse(Base.mRoscoList.get(0).isSelect());
        ((View) ((SlidingTabLayout) atla.findViewById(R.id.stl_tab)).getTitleView(1).getParent()).performClick();
        Host.idle();
        // Clicking the second tab's title moves the pager to page 1, the LEE list.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) atla.findViewById(R.id.vp_pager)).getCurrentItem());
        lee.findViewHolderForAdapterPosition(3).itemView.performClick(); // L119 #1C3A9C
        Host.idle();
        lee.findViewHolderForAdapterPosition(3).itemView.performClick(); // already chosen: nothing more
        Host.idle();
        // Only two frames are sent. R26 #D41A2C gives hue 354 (0x0162) and saturation 87 (0x57);
        // L119 #1C3A9C gives hue 225 (0xE1) and saturation 82 (0x52).
        assertEquals(f("F4", "016257", "00E152"), lamp.frames);
        assertTrue(Base.mLeeList.get(3).isSelect());
        assertFalse(Base.mRoscoList.get(2).isSelect());
        // Selecting a LEE gel also clears the ROSCO selection, both in the list and on screen.
        assertFalse(rosco.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cl_parent).isSelected());
    }

    @Test
    public void effectsAndSpeed() {
        SpecialEffectsActivity fx = home(R.id.cl_full_color, R.id.cl_special_efficiency, SpecialEffectsActivity.class);
        idle(200);
        assertEquals(Arrays.asList(f("F7", "01").get(0), f("F8", "01").get(0)), lamp.frames); // first effect on, speed medium
        // v_view_1 shows for the full-colour family; the warm/cool test expects it gone.
        assertEquals(View.VISIBLE, fx.findViewById(R.id.v_view_1).getVisibility());
        RecyclerView list = fx.findViewById(R.id.rcv_special_effect_list);
        // The list opens with 4 effects; clicking rbv_rgb below switches it to 6.
        assertEquals(4, list.getAdapter().getItemCount());
        effect(list, 0, "Flash", R.drawable.ic_effect_flash);

        lamp.frames.clear();
        tap(list, 1);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_special_efficiency).isSelected());
        tap(list, 1); // again: off
        fx.findViewById(R.id.rbv_rgb).performClick();
        Host.idle();
        assertEquals(6, list.getAdapter().getItemCount());
        effect(list, 0, "Police", R.drawable.ic_effect_police);
        tap(list, 2);
        // Position 1 sends 02, tapping it again switches it off with 00, and position 2 of the
        // switched list sends 03.
        assertEquals(f("F7", "02", "00", "03"), lamp.frames);

        lamp.frames.clear();
        // The speed bar has 3 steps: 0 is sent on down, and 2 at 60 ms is held back, then sent on
        // release.
        drag(fx.findViewById(R.id.sb_speed), 2, 0, 2);
        assertEquals(f("F8", "00", "02"), lamp.frames);
        assertEquals("Fast", text(fx, R.id.iv_speed_hundred));
        assertEquals(2, Base.LIGHT_MODE_SPEED);
    }

    /** The warm/cool family: no green/magenta bar and only the colour-temperature effects. */
    @Test
    public void warmCoolFamilyGetsTemperatureOnlyScreens() {
        ColorTemperatureActivity ct = home(R.id.cl_warm_cool, R.id.warm_cool_cl_color_temp, ColorTemperatureActivity.class);
        // The bar and its label are both gone for warm/cool, yet the opening frame still carries
        // green/magenta 10.
        assertEquals(View.GONE, ct.findViewById(R.id.csb_r_g).getVisibility());
        assertEquals(View.GONE, ct.findViewById(R.id.tv_r_g).getVisibility());
        assertEquals(f("F2", "13880A"), lamp.frames);
        ct.findViewById(R.id.cl_back).performClick();

        SpecialEffectsActivity fx = open(R.id.warm_cool_cl_special_efficiency, SpecialEffectsActivity.class);
        assertEquals(View.GONE, fx.findViewById(R.id.v_view_1).getVisibility());
        RecyclerView list = fx.findViewById(R.id.rcv_special_effect_list);
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 3 of the warm/cool list is Lightning, and tapping it sends 04.
        effect(list, 3, "Lightning", R.drawable.ic_effect_lightning);
        lamp.frames.clear();
        tap(list, 3);
        assertEquals(f("F7", "04"), lamp.frames);
    }

    /** The ends of every bar give the ends of the frames' ranges, also when the finger leaves the bar. */
    @Test
    public void barEndsGiveTheRangeEnds() {
        ColorTemperatureActivity ct = home(R.id.cl_full_color, R.id.cl_color_temp, ColorTemperatureActivity.class);
        // Going from 3 to −5 of 40 puts the finger left of the bar; the value must stop at the
        // minimum.
        drag(ct.findViewById(R.id.csb_color_temp), 40, 3, -5);
        drag(ct.findViewById(R.id.csb_r_g), 20, 3, -5);
        // 2500 K is 0x09C4, and green/magenta 0 appears as −10.
        assertEquals(f("F2", "09C400").get(0), lamp.last("F2")); // 2500 K, green/magenta 0 (shown -10)
        assertEquals("-10", text(ct, R.id.tv_r_g));
        drag(ct.findViewById(R.id.csb_color_temp), 40, 37, 45);
        drag(ct.findViewById(R.id.csb_r_g), 20, 17, 25);
        // 6500 K is 0x1964, and green/magenta 20 is 0x14.
        assertEquals(f("F2", "196414").get(0), lamp.last("F2")); // 6500 K, 20 (shown +10)
        assertEquals("10", text(ct, R.id.tv_r_g));
        // Brightness stops at 1 % (01) left of the bar and at 100 % (0x64) beyond its right end.
        drag(ct.findViewById(R.id.sb_brightness), 99, 3, -5);
        assertEquals(f("F5", "01").get(0), lamp.last("F5"));
        assertEquals("1%", text(ct, R.id.tv_brightness));
        drag(ct.findViewById(R.id.sb_brightness), 99, 90, 110);
        assertEquals(f("F5", "64").get(0), lamp.last("F5"));
        assertEquals("100%", text(ct, R.id.tv_brightness));
        ct.findViewById(R.id.cl_back).performClick();

        RGBWYActivity rgbwy = open(R.id.cl_rgbwy, RGBWYActivity.class);
        drag(rgbwy.findViewById(R.id.sb_red), 255, 3, -5);
        // White at 300 of 255 stops at FF, which the label shows as 100.
        drag(rgbwy.findViewById(R.id.sb_white), 255, 250, 300);
        assertEquals(f("F3", "00FFFF").get(0), lamp.last("F3"));
        assertEquals(f("F6", "00FF").get(0), lamp.last("F6"));
        assertEquals("100", text(rgbwy, R.id.tv_white_value));
        rgbwy.findViewById(R.id.cl_back).performClick();

        HSLActivity hsl = open(R.id.cl_hsl, HSLActivity.class);
        drag(hsl.findViewById(R.id.sb_saturation), 100, 90, 120);
        // Hue stays 0 from the wheel's white start, and saturation stops at 100 (0x64).
        assertEquals(f("F4", "000064").get(0), lamp.last("F4"));
        hsl.findViewById(R.id.cl_back).performClick();

        SpecialEffectsActivity fx = open(R.id.cl_special_efficiency, SpecialEffectsActivity.class);
        // Speed −1 stops at step 0, labelled Slow.
        drag(fx.findViewById(R.id.sb_speed), 2, 0, -1);
        assertEquals(f("F8", "00").get(0), lamp.last("F8"));
        assertEquals("Slow", text(fx, R.id.iv_speed_hundred));
    }

    /**
     * The home of a family with a selected lamp and a connected one that is not selected, then the
     * screen behind the button (none when button is 0), with the lamp's frames of its opening.
     */
    private <T extends Activity> T home(int family, int button, Class<T> screen) {
        home = Host.home(family).get();
        for (Thread t : Thread.getAllStackTraces().keySet()) { // the effect lists and gels load in the background
            if (t instanceof ReadColourAtlaThread) {
                try {
                    // join returns after 10 s even if the thread is still running; nothing here
                    // checks for that.
                    t.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        lamp = new Lamp("MLED_OLED", "AA:BB:CC:DD:EE:01");
        other = new Lamp("MLED_OLED", "AA:BB:CC:DD:EE:02");
        Host.connectAndSelect(home, lamp);
        other.advertise();
        Host.idle();
        Host.tile(home, other.device.getAddress()).performClick(); // connected, not selected
        Host.idle();
        // Both lamps must be connected before any screen opens, which the unselected-lamp check
        // after the test relies on.
        assertEquals(2, DeviceConnectedBus.getInstance(home).getAllConnectDevice().size());
        return button == 0 ? null : open(button, screen);
    }

    private <T extends Activity> T open(int button, Class<T> screen) {
        // Clearing before the click leaves only the opened screen's opening frames in lamp.frames.
        lamp.frames.clear();
        home.findViewById(button).performClick();
        T s = startNext(home, screen);
        Host.idle();
        return s;
    }

    /** The user puts a finger on the bar at the first value, moves through the others 60 ms apart and lifts it. */
    private static void drag(View bar, int max, int... values) {
        // The usable track width between the paddings; value/max maps linearly onto it, so values
        // outside 0..max place the finger off the bar.
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = 0;
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                // 60 ms is below the 100 ms throttle, so a move 60 ms after a frame was sent is
                // held back, while the next one at 120 ms goes out.
                idle(60);
            }
            x = Math.round(bar.getPaddingLeft() + width * values[i] / max); // a finger lands on a whole pixel
            touch(bar, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f);
        }
        // The finger lifts at the last position, so the release reports the final value.
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        // Runs work posted by the release before the caller asserts.
        Host.idle();
    }

    /** A touch on the colour wheel at this angle (degrees) and distance from its centre. */
    private static void wheel(View wheel, int action, double degrees, float distance) {
        // Angles run counter-clockwise from the right. y is subtracted because screen y grows
        // downward, so 90° at distance d lands d above the centre.
        touch(wheel, action, (float) (wheel.getWidth() / 2f + distance * Math.cos(Math.toRadians(degrees))),
                (float) (wheel.getHeight() / 2f - distance * Math.sin(Math.toRadians(degrees))));
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time is 0 and the event time comes from SystemClock, which under Robolectric
        // follows the main looper's clock that idle advances.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the pool once it has been dispatched.
        e.recycle();
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.idle();
    }

    private static void effect(RecyclerView list, int position, String name, int icon) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, text(item, R.id.tv_special_efficiency));
        // Robolectric's drawable shadow records which resource the icon was loaded from.
        assertEquals(icon, shadowOf(((ImageView) item.findViewById(R.id.iv_special_efficiency)).getDrawable()).getCreatedFromResId());
    }

    private static int swatch(RecyclerView list, int position) {
        View patch = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cl_colour_atla);
        // Reads the default-state colour of the swatch's GradientDrawable background.
        return ((GradientDrawable) patch.getBackground()).getColor().getDefaultColor();
    }

    /** The HSL screen's colour patch and its label show this colour. */
    private static void shows(HSLActivity hsl, int color) {
        // Masking drops the alpha, so 0xFF408064 shows as #408064; the text and colour are the
        // view's private fields, read by reflection.
        assertEquals(String.format("#%06X", color & 0xFFFFFF), ReflectionHelpers.getField(hsl.findViewById(R.id.rbv_color), "mTextContent"));
        assertEquals(color, (int) ReflectionHelpers.getField(hsl.findViewById(R.id.rbv_color), "mBGCurrentColor"));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String hex(int b) {
        // Two uppercase hex digits; for example, 16 gives "10".
        return String.format("%02X", b);
    }

    /** The frames of this opcode with these contents (hex), as SjtyBleDevice pads them. */
    private static List<String> f(String opcode, String... contents) {
        List<String> out = new ArrayList<>();
        for (String c : contents) {
            // Content is padded with zeros, or cut, to 16 hex digits between AA plus the opcode
            // and FF; for example, f("F5", "10") gives AAF51000000000000000FF.
            out.add("AA" + opcode + (c + "0000000000000000").substring(0, 16) + "FF");
        }
        return out;
    }
}
