/*
 * Drives the RGB home screen through the whole life of a lamp under Robolectric. Every test starts
 * from Host.phone(), opens a home on the warm/cool or the full-colour family, lets Lamp objects
 * advertise, and then clicks or long-clicks tiles. Results are checked in three places: the tile's
 * name and background colour, DeviceConnectedBus for live links, and the per-family lists in
 * SharedPreferences or the alias in MMLEDRepository. As the assertions use them, gray_54 marks a
 * lamp that is seen but not linked, black a linked one, and blue_211 a linked and selected one.
 * restartTo and confirmLate reshape the process and the write confirmations for the tests that
 * need them.
 */
package com.vellenia.m_led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vellenia.blelibrary.BleManager;
import com.vellenia.blelibrary.DeviceConnectedBus;
import com.vellenia.m_led.ble.SjtyBleDevice;
import com.vellenia.m_led.database.MMLEDRepository;
import com.vellenia.m_led.entity.DeviceInfo;
import com.vellenia.m_led.ui.activity.MainActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.m_led.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The home screen finds, connects, remembers, selects, switches, renames and forgets lamps. */
@RunWith(RobolectricTestRunner.class)
public class LampsTest {
    /**
     * Addresses of the two lamps most tests use; each one keys the tiles, the bus and the stored
     * lists alike.
     */
    private static final String A1 = "AA:BB:CC:DD:EE:01", A2 = "AA:BB:CC:DD:EE:02";
    /**
     * SharedPreferences files holding the remembered lamps of each family. A file that was never
     * written reads back as null, which the tests use to prove a lamp was stored only under its
     * own family.
     */
    private static final String WARM_COOL = "file_warm_cool_device_list", RGB = "file_rgb_device_list";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test; the permission test calls it again before its second and third
        // scenarios so that each starts from the same baseline.
        Host.phone();
    }

    @Test
    public void homeScansAndShowsTheLampsInRange() {
        RGBHomeActivity home = Host.home(R.id.cl_full_color).get();
        // Scanning must already be running as soon as the home is created, before any lamp
        // advertises.
        assertTrue(BleManager.getInstance(app).isScan());
        new Lamp("MLED_OLED", A1).advertise();
        new Lamp("RL", A2).advertise();
        new Lamp("Headset", "AA:BB:CC:DD:EE:03").advertise();
        Host.idle();
        assertEquals("MLED_OLED", name(Host.tile(home, A1)));
        assertEquals("RL", name(Host.tile(home, A2)));
        // A lamp that is only seen, not linked, shows gray_54.
        assertEquals(color(R.color.gray_54), colour(Host.tile(home, A1)));
        // An advertiser with another name gets no tile, so looking it up fails with Host.tile's
        // AssertionError.
        assertThrows(AssertionError.class, () -> Host.tile(home, "AA:BB:CC:DD:EE:03"));
    }

    @Test
    public void refusedPermissionLocationOffAndBluetoothOffAreEachAnswered() {
        // Refusing BLUETOOTH_SCAN makes the home request its permissions at once; the request is
        // read back as the intent the activity shadow recorded.
        shadowOf(app).denyPermissions(android.Manifest.permission.BLUETOOTH_SCAN);
        ActivityController<RGBHomeActivity> c = Host.home(R.id.cl_warm_cool);
        ShadowActivity sa = shadowOf(c.get());
        Intent req = sa.getNextStartedActivityForResult().intent;
        String[] perms = req.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The answer keeps the requested names and denies only the first of three, so one refusal
        // is enough for the toast and for no scan. The results array assumes the request named
        // three permissions.
        sa.receiveResult(req, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertEquals(app.getString(R.string.permission_denied_unable_to_use), ShadowToast.getTextOfLatestToast());
        assertFalse(BleManager.getInstance(app).isScan());
        c.pause().stop().destroy();

        Host.phone();
        // Second scenario, location off: the home shows the LOCATION dialog fragment, and its
        // confirm button must open the system location settings while scanning stays off.
        location(false);
        c = Host.home(R.id.cl_warm_cool);
        DialogFragment location = (DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("LOCATION");
        assertEquals(app.getString(R.string.tips_not_location), text(location.getDialog(), R.id.tv_content));
        location.getDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(c.get()).getNextStartedActivity().getAction());
        assertFalse(BleManager.getInstance(app).isScan());
        location(true); // back from the settings
        // Coming back from the settings reaches the home as window focus returning, and that is
        // when location is rechecked and the scan starts.
        c.windowFocusChanged(true);
        assertTrue(BleManager.getInstance(app).isScan());
        c.pause().stop().destroy();

        Host.phone();
        location(true);
        // Third scenario, Bluetooth off: the dialog's change button turns the adapter on, but
        // scanning waits for the STATE_ON broadcast.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        Host.home(R.id.cl_warm_cool);
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tips_blue_is_off), text(off, R.id.tv_tips_content));
        off.findViewById(R.id.tv_change).performClick();
        assertTrue(adapter.isEnabled());
        assertFalse(BleManager.getInstance(app).isScan());
        state(BluetoothAdapter.STATE_ON);
        assertTrue(BleManager.getInstance(app).isScan());
    }

    @Test
    public void tapConnectsAndRemembersTheLampAndARestartReconnectsIt() {
        ActivityController<RGBHomeActivity> c = Host.home(R.id.cl_warm_cool);
        Lamp lamp = new Lamp("MLED_OLED", A1);
        lamp.advertise();
        Host.idle();
        // A tap on a seen lamp starts the connection. The connecting dialog is read from the
        // activity's field, the only handle the test has on it.
        Host.tile(c.get(), A1).performClick();
        Dialog connecting = ReflectionHelpers.getField(c.get(), "mConnectingDialog");
        assertTrue(connecting.isShowing());
        // Idling lets the link complete: the dialog goes away, the bus holds the lamp, and it is
        // stored in the warm/cool file only.
        Host.idle();
        assertFalse(connecting.isShowing());
        assertNotNull(bus().getDevice(A1));
        assertEquals(color(R.color.black), colour(Host.tile(c.get(), A1)));
        assertEquals(A1, saved(WARM_COOL).get(0).getAddress());
        assertNull(saved(RGB));

        // After the restart no link exists until the lamp advertises again, and then it reconnects
        // with no tap.
        RGBHomeActivity home = restart(c, R.id.cl_warm_cool);
        assertNull(bus().getDevice(A1));
        lamp.advertise();
        Host.idle();
        assertNotNull(bus().getDevice(A1));
        assertEquals(color(R.color.black), colour(Host.tile(home, A1)));
    }

    @Test
    public void leavingTheHomeWhileALampConnectsLeavesNoTimeoutBehind() {
        ActivityController<RGBHomeActivity> c = Host.home(R.id.cl_warm_cool);
        Lamp lamp = new Lamp("MLED_OLED", A1);
        // The interceptor does nothing, so the connect request never gets an answer and message
        // 1001 stays queued on the home's handler.
        shadowOf(lamp.device).setGattConnectionInterceptor(g -> { }); // out of range: no answer
        lamp.advertise();
        Host.idle();
        Host.tile(c.get(), A1).performClick();
        Handler handler = ReflectionHelpers.getField(c.get(), "mHandler");
        assertTrue(handler.hasMessages(1001));
        // Destroying the home must remove that pending message so that it cannot run later against
        // a dead screen.
        c.pause().stop().destroy();
        assertFalse(handler.hasMessages(1001));
    }

    @Test
    public void tapOnAConnectedTileTogglesItsSelection() {
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        // connectAndSelect leaves the lamp linked and selected, both in the bus object and in the
        // stored entry.
        Host.connectAndSelect(home, new Lamp("MLED_OLED", A1));
        SjtyBleDevice lamp = (SjtyBleDevice) bus().getDevice(A1);
        assertTrue(lamp.isSelect());
        assertTrue(saved(WARM_COOL).get(0).isSelect());
        assertEquals(color(R.color.blue_211), colour(Host.tile(home, A1)));
        // A tap on a linked tile toggles its selection and writes it back to storage, turning the
        // tile from blue_211 to black.
        Host.tile(home, A1).performClick();
        assertFalse(lamp.isSelect());
        assertFalse(saved(WARM_COOL).get(0).isSelect());
        assertEquals(color(R.color.black), colour(Host.tile(home, A1)));
    }

    @Test
    public void powerSwitchReachesTheSelectedLampsOnly() {
        RGBHomeActivity home = Host.home(R.id.cl_full_color).get();
        Lamp a = new Lamp("MLED_OLED", A1), b = new Lamp("MLED_BICOLOR", A2);
        Host.connectAndSelect(home, a);
        // The second lamp is linked by a tap but never selected.
        b.advertise();
        Host.idle();
        Host.tile(home, A2).performClick();
        Host.idle();
        // Two taps on the power switch: the first writes F1 followed by 01, the second F1 followed
        // by 00, both only to lamp a; b receives no frame of any kind.
        home.findViewById(R.id.iv_switch).performClick();
        home.findViewById(R.id.iv_switch).performClick();
        assertEquals(List.of("AAF10100000000000000FF", "AAF10000000000000000FF"), a.frames("F1"));
        assertTrue(b.frames.isEmpty());
    }

    @Test
    public void longPressQueriesTheLampAndItsDialogSwitchesRenamesAndForgetsIt() {
        ActivityController<RGBHomeActivity> c = Host.home(R.id.cl_warm_cool);
        RGBHomeActivity home = c.get();
        Lamp a = new Lamp("MLED_OLED", A1), b = new Lamp("YL", A2);
        Host.connectAndSelect(home, a);
        Host.connectAndSelect(home, b);
        // The lamp will report its power as 1 when queried, so the dialog opened by the long press
        // offers the off action.
        a.power = 1;
        Dialog manage = manage(home, A1);
        // A long press first queries the lamp with FB, and the dialog's switch text comes from
        // that answer.
        assertEquals("AAFB0000000000000000FF", a.last("FB"));
        assertEquals(app.getString(R.string.off), text(manage, R.id.tv_off));
        // Off closes the dialog and writes F1 00 only to the long-pressed lamp, even though b is
        // selected too.
        manage.findViewById(R.id.tv_off).performClick();
        assertFalse(manage.isShowing());
        assertEquals("AAF10000000000000000FF", a.last("F1"));
        assertTrue(b.frames("F1").isEmpty());
        manage = manage(home, A1);
        assertEquals(app.getString(R.string.on), text(manage, R.id.tv_off));

        EditText rename = manage.findViewById(R.id.tv_rename_name);
        // An empty name is refused with a toast, and the dialog stays open.
        manage.findViewById(R.id.tv_ok).performClick();
        assertEquals(app.getString(R.string.input_comment_name_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(manage.isShowing());
        // Nine characters are entered and six are kept: "Key light" becomes "Key li" both on the
        // tile and in the stored alias.
        rename.setText("Key light");
        manage.findViewById(R.id.tv_ok).performClick();
        assertEquals("Key li", name(Host.tile(home, A1)));
        assertEquals("Key li", MMLEDRepository.getInstance(app).findDeviceInfo(A1).getAlias());
        rename = manage(home, A1).findViewById(R.id.tv_rename_name);
        // A second rename replaces the stored alias.
        rename.setText("Fill");
        manage.findViewById(R.id.tv_ok).performClick();
        assertEquals("Fill", MMLEDRepository.getInstance(app).findDeviceInfo(A1).getAlias());

        // Disconnect writes FA, greys the tile at once and removes the lamp from the stored list,
        // leaving only A2; the bus lets it go after idling.
        manage(home, A1).findViewById(R.id.tv_disconnected).performClick();
        assertEquals("AAFA0000000000000000FF", a.last("FA"));
        assertEquals(color(R.color.gray_54), colour(Host.tile(home, A1)));
        assertEquals(List.of(A2), addresses(saved(WARM_COOL)));
        Host.idle();
        assertNull(bus().getDevice(A1));

        // After a restart the alias survives, but the forgotten lamp is only shown and is not
        // reconnected.
        home = restart(c, R.id.cl_warm_cool);
        a.advertise();
        Host.idle();
        assertEquals("Fill", name(Host.tile(home, A1)));
        assertNull(bus().getDevice(A1));
    }

    @Test
    public void aDroppedLampGreysAndReturnsAndBluetoothOffAndOnIsFollowed() {
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        Lamp a = new Lamp("MLED_OLED", A1);
        Host.connectAndSelect(home, a);
        BluetoothGatt link = a.gatt;
        // drop(8) ends the link from the lamp's side. The home must grey the tile, close that gatt
        // and clear the bus.
        a.drop(8);
        Host.idle();
        assertEquals(color(R.color.gray_54), colour(Host.tile(home, A1)));
        assertTrue(shadowOf(link).isClosed());
        assertNull(bus().getDevice(A1));
        // A new advertisement reconnects the lamp with its selection, so the tile returns to
        // blue_211.
        a.advertise();
        Host.idle();
        assertEquals(color(R.color.blue_211), colour(Host.tile(home, A1)));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth going off is played in the order the system uses: the adapter goes off, links
        // drop, scans end, and then STATE_OFF is broadcast.
        shadowOf(adapter).setEnabled(false);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        a.drop(8);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The callbacks are copied first because stopScan removes them from the list being walked.
        for (ScanCallback cb : new ArrayList<>(scanner.getScanCallbacks())) {
            adapter.getBluetoothLeScanner().stopScan(cb); // the system ends the scan
        }
        state(BluetoothAdapter.STATE_OFF);
        // After STATE_OFF the tiles are cleared and the off dialog is shown.
        assertThrows(AssertionError.class, () -> Host.tile(home, A1));
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tips_blue_is_off), text(off, R.id.tv_tips_content));
        off.findViewById(R.id.tv_change).performClick();
        assertTrue(adapter.isEnabled());
        // Once STATE_ON is broadcast the scan must restart, and the lamp must come back selected.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        state(BluetoothAdapter.STATE_ON);
        assertFalse(scanner.getScanCallbacks().isEmpty());
        a.advertise();
        Host.idle();
        assertEquals(color(R.color.blue_211), colour(Host.tile(home, A1)));
    }

    @Test
    public void homeOpensAgainAfterTheChooserWasClosedInTheSameProcess() {
        // A MainActivity is created and destroyed first, in the same process, before the home
        // opens.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        Host.connectAndSelect(home, new Lamp("MLED_OLED", A1));
        assertEquals(color(R.color.blue_211), colour(Host.tile(home, A1)));
        // Finishing the home must release its lamps from the bus.
        home.finish();
        assertNull(bus().getDevice(A1));
    }

    @Test
    public void rememberedLampsReturnWithTheirSelectionInTheirOwnFamilyOnly() {
        ActivityController<RGBHomeActivity> c = Host.home(R.id.cl_warm_cool);
        Lamp a = new Lamp("MLED_OLED", A1), b = new Lamp("YL", A2);
        // Lamp a is linked and selected, and b is linked by a tap only; both are stored under
        // warm/cool.
        Host.connectAndSelect(c.get(), a);
        b.advertise();
        Host.idle();
        Host.tile(c.get(), A2).performClick();
        Host.idle();

        // Reopened on the full-colour family, neither lamp reconnects and the RGB file stays
        // unwritten.
        c = restartTo(c, R.id.cl_full_color);
        a.advertise();
        b.advertise();
        Host.idle();
        assertTrue(bus().getAllConnectDevice().isEmpty());
        assertNull(saved(RGB));

        // Back on warm/cool both lamps return, each with its own stored selection.
        RGBHomeActivity home = restartTo(c, R.id.cl_warm_cool).get();
        a.advertise();
        b.advertise(); // A1 is still connecting: B2 waits for its next advertisement
        Host.idle();
        b.advertise();
        Host.idle();
        View tileA = Host.tile(home, A1), tileB = Host.tile(home, A2); // each tile keeps its own colour
        assertEquals(color(R.color.blue_211), colour(tileA));
        assertEquals(color(R.color.black), colour(tileB));
        // Clearing the log makes the single switch tap the only frame a holds.
        a.frames.clear();
        home.findViewById(R.id.iv_switch).performClick();
        assertEquals(List.of("AAF10100000000000000FF"), a.frames);
        assertTrue(b.frames("F1").isEmpty());
    }

    @Test
    public void framesReachTheLampWholeAndInOrderWhenItConfirmsEachWriteLate() {
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        Lamp a = new Lamp("MLED_OLED", A1);
        Host.connectAndSelect(home, a);
        // From here on, each write is confirmed one main-loop turn later, and any write made
        // before that confirmation is dropped.
        confirmLate(a);
        View power = home.findViewById(R.id.iv_switch);
        // Three switch taps and a long press all come before any confirmation, so all four frames
        // arrive whole and in order only if the home holds each frame until the previous one is
        // confirmed.
        power.performClick();
        power.performClick();
        power.performClick();
        Host.tile(home, A1).performLongClick();
        Host.idle();
        assertEquals(List.of("AAF10100000000000000FF", "AAF10000000000000000FF", "AAF10100000000000000FF",
                "AAFB0000000000000000FF"), a.frames);
        // The FB answer still reaches the home, because notifications pass through unchanged, and
        // it opens the manage dialog.
        assertTrue(((Dialog) ReflectionHelpers.getField(home, "mDeviceManageDialog")).isShowing());
    }

    private RGBHomeActivity restart(ActivityController<RGBHomeActivity> c, int family) {
        return restartTo(c, family).get();
    }

    /** The app is closed and started again; files, preferences and the database stay. */
    private static ActivityController<RGBHomeActivity> restartTo(ActivityController<RGBHomeActivity> c, int family) {
        // Finishing before the teardown marks the home as finishing, which is the path that
        // releases its lamps, as the chooser test shows; the new process is set up before the next
        // home is built.
        c.get().finish();
        c.pause().stop().destroy();
        Host.newProcess();
        return Host.home(family);
    }

    /**
     * The lamp's radio confirms each write a moment later, as hardware does; a write made before
     * that confirmation is lost, as Android refuses it.
     */
    private static void confirmLate(Lamp lamp) {
        // The original callback is kept so that confirmations and notifications still reach the
        // home through it.
        ShadowBluetoothGatt sg = shadowOf(lamp.gatt);
        BluetoothGattCallback side = sg.getGattCallback();
        // Shared by the override and the posted task; it is true from a write until that write's
        // confirmation is delivered.
        boolean[] busy = {false};
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                // A write made while another is pending is swallowed and never confirmed.
                if (busy[0]) {
                    return;
                }
                busy[0] = true;
                // The value is copied because the same characteristic object may carry later
                // writes; it is restored before forwarding so the home sees the bytes this write
                // carried.
                byte[] sent = ch.getValue().clone();
                new Handler(Looper.getMainLooper()).post(() -> {
                    busy[0] = false;
                    ch.setValue(sent);
                    side.onCharacteristicWrite(g, ch, status);
                });
            }

            // Notifications are forwarded at once, while every other callback falls to
            // BluetoothGattCallback's empty defaults.
            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
                side.onCharacteristicChanged(g, ch, value);
            }
        });
    }

    private Dialog manage(RGBHomeActivity home, String address) {
        Host.tile(home, address).performLongClick();
        // Idling lets the lamp's FB answer come back before the dialog is read.
        Host.idle();
        Dialog d = ReflectionHelpers.getField(home, "mDeviceManageDialog");
        assertTrue(d.isShowing());
        return d;
    }

    private void state(int state) {
        // Sent the way the system announces adapter changes; idling then lets the app react before
        // the test goes on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Host.idle();
    }

    private DeviceConnectedBus bus() {
        return DeviceConnectedBus.getInstance(app);
    }

    private static List<String> addresses(List<DeviceInfo> list) {
        List<String> out = new ArrayList<>();
        for (DeviceInfo d : list) {
            out.add(d.getAddress());
        }
        return out;
    }

    private void location(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    private static String name(View tile) {
        return ((TextView) tile.findViewById(R.id.tv_device_name)).getText().toString();
    }

    private static int colour(View tile) {
        // The tile colour is the default of the GradientDrawable's colour list, compared with
        // resolved colour ints from color().
        return ((GradientDrawable) tile.findViewById(R.id.cl_parent).getBackground()).getColor().getDefaultColor();
    }

    private int color(int id) {
        return app.getColor(id);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private List<DeviceInfo> saved(String file) {
        return SharedPreferencesUtils.getConnDevice(app, file);
    }
}
