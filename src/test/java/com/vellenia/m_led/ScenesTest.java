/*
 * Robolectric tests drive the real home, scene and colour-temperature screens against the Room
 * repository and a fake Lamp whose fields and frame list record what the app sends. Each test
 * seeds scenes with store, reaches the scene screen through open, and reads rows back with row and
 * assertRow. The add and edit paths leave the scene screen for the colour-temperature screen
 * through colourTemperature and must come back through back. The two must be called in that order,
 * because pending, set by the first, is the request the second delivers the result to.
 */
package com.vellenia.m_led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellenia.m_led.database.MMLEDRepository;
import com.vellenia.m_led.entity.SceneInfo;
import com.vellenia.m_led.ui.activity.ColorTemperatureActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.ui.activity.SceneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Scenes kept in the Room database, made, applied, edited, renamed and deleted from the scene screen. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    /**
     * Fake lamp that tests connect and select; its cct, rg and brightness fields hold the last
     * values the app sent to it.
     */
    private Lamp lamp;
    /**
     * Controller of the scene screen built by open; click, list, row and both hand-over helpers
     * read it, so open must run first.
     */
    private ActivityController<SceneActivity> scenes;

    @Before
    public void setUp() {
        Host.phone();
        // A new Lamp for each test, so values and frames from an earlier test never carry over.
        lamp = new Lamp("MLED_OLED", "AA:BB:CC:DD:EE:01");
    }

    @Test
    public void plusMakesANamedSceneFromKelvinPresetRgAndBrightness() {
        store("Day", 5600, 12, 90);
        open(true);
        // Opening with a lamp sends the stored Day scene, index 0, before anything is tapped.
        assertEquals(5600, lamp.cct); // the first scene is set on opening
        assertEquals(12, lamp.rg);
        click(R.id.cl_scene_add);
        ActivityController<ColorTemperatureActivity> ct = colourTemperature(1);
        assertEquals(View.VISIBLE, ct.get().findViewById(R.id.tv_save).getVisibility());
        // Step 5 of 40 on the colour-temperature bar sends 3000 K, and the beauty preset then
        // replaces it with 4500 K.
        slide(ct.get(), R.id.csb_color_temp, 5, 40);
        assertEquals(3000, lamp.cct);
        ct.get().findViewById(R.id.cl_beauty).performClick();
        assertEquals(4500, lamp.cct);
        slide(ct.get(), R.id.csb_r_g, 13, 20);
        assertEquals(13, lamp.rg);
        SeekBar brightness = ct.get().findViewById(R.id.sb_brightness);
        // The listener is called by hand around setProgress, as a drag would call it, since
        // setProgress alone fires no tracking callbacks.
        SeekBar.OnSeekBarChangeListener l = shadowOf(brightness).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(brightness);
        brightness.setProgress(79);
        l.onStopTrackingTouch(brightness);
        // Progress 79 reaches the lamp as 80, so the brightness bar sits one below the brightness
        // value.
        assertEquals(80, lamp.brightness);

        ct.get().findViewById(R.id.tv_save).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals(ct.get().getString(R.string.new_scene), ((TextView) name.findViewById(R.id.tv_title)).getText().toString());
        // OK with the name still empty is refused: a toast shows, the dialog stays up and the
        // repository still holds only the seeded scene.
        name.findViewById(R.id.tv_ok).performClick();
        assertEquals(ct.get().getString(R.string.tips_input_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());
        assertEquals(1, stored().size());
        ((EditText) name.findViewById(R.id.et_rename)).setText("Studio");
        name.findViewById(R.id.tv_ok).performClick();
        // Saving finishes the colour-temperature screen with RESULT_OK, and back hands that result
        // to the scene screen.
        back(ct);
        assertEquals(4500, lamp.cct); // the lamp keeps the new scene

        // The new scene is appended after the seeded one, at index 1.
        SceneInfo scene = stored().get(1);
        assertEquals("Studio", scene.getAlias());
        assertEquals(4500, scene.getCct());
        assertEquals(13, scene.getRg());
        assertEquals(80, scene.getBrightness());
        // Stored rg 13 shows as RG:3, so a row shows rg less 10, while brightness 80 shows
        // unchanged as L:80%.
        assertRow(1, "Studio", "CCT:4500K", "L:80%", "RG:3");
    }

    @Test
    public void tappingASceneSendsItToTheLampAndMarksIt() {
        store("Day", 5600, 12, 90);
        store("Night", 3200, 8, 20);
        open(true);
        // Each row is fetched again after a click because row idles first and reads the current
        // view holder.
        row(1).performClick();
        assertEquals(3200, lamp.cct);
        assertEquals(8, lamp.rg);
        assertEquals(20, lamp.brightness);
        // Only the tapped row's name view is selected; tapping another row moves the selection.
        assertTrue(row(1).findViewById(R.id.tv_scene_name).isSelected());
        assertFalse(row(0).findViewById(R.id.tv_scene_name).isSelected());
        row(0).performClick();
        assertEquals(5600, lamp.cct);
        assertEquals(90, lamp.brightness);
        assertFalse(row(1).findViewById(R.id.tv_scene_name).isSelected());
    }

    @Test
    public void editButtonOpensTheSceneAndSaveUpdatesIt() {
        store("Day", 3300, 12, 90);
        store("Night", 3200, 8, 20);
        open(true);
        // The cct icon on a row edits that scene, opening the colour-temperature screen with type
        // 2 rather than the 1 used for a new scene.
        row(0).findViewById(R.id.iv_cct).performClick();
        ActivityController<ColorTemperatureActivity> edit = colourTemperature(2);
        ColorTemperatureActivity ct = edit.get();
        assertEquals("3300K", ((TextView) ct.findViewById(R.id.tv_color_temp)).getText().toString());
        // Stored brightness 90 puts the bar at 89, and a stop and restart of the screen must leave
        // it there.
        assertEquals(89, ((SeekBar) ct.findViewById(R.id.sb_brightness)).getProgress());
        edit.pause().stop().restart().start().resume(); // the phone is locked and unlocked
        assertEquals(89, ((SeekBar) ct.findViewById(R.id.sb_brightness)).getProgress());
        // The cl_cate preset sends 3800 K before the rg bar is moved to step 4.
        ct.findViewById(R.id.cl_cate).performClick();
        slide(ct, R.id.csb_r_g, 4, 20);
        assertEquals(3800, lamp.cct);
        ct.findViewById(R.id.tv_save).performClick();
        back(edit);

        // Editing updates the scene in place: index 0 now holds 3800 and rg 4, the count stays 2,
        // and row 0 shows 4 less 10 as RG:-6.
        assertEquals(3800, stored().get(0).getCct());
        assertEquals(4, stored().get(0).getRg());
        assertEquals(2, stored().size());
        assertRow(0, "Day", "CCT:3800K", "L:90%", "RG:-6");
        assertRow(1, "Night", "CCT:3200K", "L:20%", "RG:-2");
    }

    @Test
    public void menuRenamesAScene() {
        store("Day", 5600, 12, 90);
        open(false);
        // iv_update opens a menu dialog; its rename item opens a second dialog, which is then the
        // latest one shown.
        row(0).findViewById(R.id.iv_update).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_rename).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals(scenes.get().getString(R.string.rename), ((TextView) name.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) name.findViewById(R.id.et_rename)).setText("Noon");
        name.findViewById(R.id.tv_ok).performClick();
        // A valid OK closes both the name dialog and the menu beneath it.
        assertFalse(name.isShowing());
        assertFalse(menu.isShowing());
        assertEquals("Noon", stored().get(0).getAlias());
        assertRow(0, "Noon", "CCT:5600K", "L:90%", "RG:2");
    }

    @Test
    public void menuDeletesAScene() {
        store("Day", 5600, 12, 90);
        store("Night", 3200, 8, 20);
        open(false);
        row(0).findViewById(R.id.iv_update).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Delete acts straight from the menu, with no confirm dialog, and removes the scene from
        // both the repository and the adapter.
        menu.findViewById(R.id.tv_delete).performClick();
        assertFalse(menu.isShowing());
        assertEquals(1, stored().size());
        assertEquals("Night", stored().get(0).getAlias());
        assertEquals(1, list().getAdapter().getItemCount());
        assertRow(0, "Night", "CCT:3200K", "L:20%", "RG:-2");
    }

    @Test
    public void scenesAreThereWhenTheAppStartsAgain() {
        store("Day", 5600, 12, 90);
        open(false);
        // The second open builds new home and scene screens, so the row can only come from what
        // the repository kept.
        Host.newProcess();
        open(false);
        assertRow(0, "Day", "CCT:5600K", "L:90%", "RG:2");
    }

    /** From the home screen (with the lamp connected and selected, or without a lamp) to the scene screen. */
    private void open(boolean withLamp) {
        // The scene button used below is on the home screen's full-colour grid.
        RGBHomeActivity home = Host.home(R.id.cl_full_color).get();
        if (withLamp) {
            Host.connectAndSelect(home, lamp);
        }
        home.findViewById(R.id.cl_scene).performClick();
        // The scene screen is built from the intent the home screen started, so any extras it
        // added reach the screen; scenes is replaced on each call.
        scenes = Robolectric.buildActivity(SceneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Idling lets the new screen's list and queued work run before a test reads rows.
        Host.idle();
    }

    private void click(int id) {
        scenes.get().findViewById(id).performClick();
    }

    /**
     * Intent of the pending for-result start, kept by colourTemperature so back delivers the
     * result to that same request.
     */
    private Intent pending;

    /** The colour-temperature screen the scene screen started for a result, handed over as Android does (parcelled). */
    private ActivityController<ColorTemperatureActivity> colourTemperature(int type) {
        // If the scene screen started nothing for a result this is null and the next line fails.
        ShadowActivity.IntentForResult started = shadowOf(scenes.get()).getNextStartedActivityForResult();
        assertEquals(ColorTemperatureActivity.class.getName(), started.intent.getComponent().getClassName());
        pending = started.intent;
        // The scene screen is paused and stopped before the next screen is created, the order
        // Android uses when one activity covers another.
        scenes.pause().stop();
        // Writing the intent to a Parcel and reading it back puts its extras through the same
        // parcelling as a real start, so an extra that cannot be parcelled fails here.
        Parcel p = Parcel.obtain();
        pending.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent handed = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // type is 1 when adding a scene and 2 when editing one, read from the Bundle extra named
        // bundle.
        assertEquals(type, handed.getBundleExtra("bundle").getInt("type"));
        ActivityController<ColorTemperatureActivity> ct = Robolectric.buildActivity(ColorTemperatureActivity.class, handed).setup();
        Host.idle();
        return ct;
    }

    /** The colour-temperature screen has finished: the scene screen comes back with its result. */
    private void back(ActivityController<ColorTemperatureActivity> ct) {
        // back expects the colour-temperature screen to have finished itself with RESULT_OK.
        assertTrue(ct.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ct.get()).getResultCode());
        // The finishing screen pauses, the scene screen restarts and gets the result before it
        // resumes, and only then is the finished screen stopped and destroyed, following Android's
        // order of callbacks.
        ct.pause();
        scenes.restart();
        shadowOf(scenes.get()).receiveResult(pending, shadowOf(ct.get()).getResultCode(), shadowOf(ct.get()).getResultIntent());
        scenes.resume();
        ct.stop().destroy();
        Host.idle();
    }

    /** A finger puts the custom bar at this step (of 0..range) and lifts. */
    private static void slide(Activity activity, int id, int progress, int range) {
        View bar = activity.findViewById(id);
        // Width times step over range, divided in float: step 5 of 40 on a bar 800 wide puts the
        // finger at x 100.
        float x = bar.getWidth() * progress / (float) range;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap rather than a drag; y of 1 keeps
        // it inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        // Idling runs what the bar's listener posted, such as the frame to the lamp.
        Host.idle();
    }

    private static void store(String alias, int cct, int rg, int brightness) {
        SceneInfo scene = new SceneInfo();
        scene.setAlias(alias);
        scene.setCct(cct);
        scene.setRg(rg);
        scene.setBrightness(brightness);
        // Inserted straight through the repository singleton before any screen opens, so the
        // screens find the rows when they load.
        MMLEDRepository.getInstance(RuntimeEnvironment.getApplication()).insert(scene);
    }

    private static List<SceneInfo> stored() {
        // Each call reads all rows afresh; the tests index them in insertion order.
        return MMLEDRepository.getInstance(RuntimeEnvironment.getApplication()).findAllSceneInfo();
    }

    private RecyclerView list() {
        return scenes.get().findViewById(R.id.rcv_scene_list);
    }

    private View row(int position) {
        // Idling first lets a changed adapter lay out its rows; without it the view holder can be
        // missing and the call below returns null.
        Host.idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertRow(int position, String... texts) {
        View row = row(position);
        // texts must follow this order: name, colour temperature, brightness, rg.
        int[] ids = {R.id.tv_scene_name, R.id.tv_scene_cct, R.id.tv_scene_brightness, R.id.tv_scene_rg};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }
}
