/*
 * Drives the firmware-update flow end to end under Robolectric, with every test starting from
 * fresh process state and a local OtaServer whose address goes into the vellenia.server.url
 * property. A test picks a lamp family on the main screen to reach the home screen, waits for the
 * lookup to fill Base's firmware entries, then checks the cached download and opens the home menu
 * to see whether the update entry shows. Upgrades go through OtaActivity to a simulated lamp.
 * Replies arrive on OkHttp threads and then the paused main looper, so any check on a network
 * result goes through await.
 */
package com.vellenia.m_led;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellenia.bkota_3435.OtaFileUtil;
import com.vellenia.m_led.entity.Base;
import com.vellenia.m_led.ui.activity.OtaActivity;
import com.vellenia.m_led.ui.activity.RGBHomeActivity;
import com.vellenia.net.NetData;
import com.vellenia.net.server.OtaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** Firmware looked up and downloaded, offered in the home menu, installed over the OTA service. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    /**
     * Root folder the server serves from; served() reads the expected bytes from its files/
     * subfolder, so downloads are compared against the very files the server sends.
     */
    private static final File DATA = new File("stubs/ota-server-data");
    private OtaServer server;

    @Before
    public void setUp() throws Exception {
        Host.phone();
        // The URL is built from getPort() rather than from the 0 passed in, so it names the port
        // the server actually listens on.
        server = new OtaServer(DATA, 0);
        System.setProperty("vellenia.server.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        // Both properties are cleared, so a test that sets vellenia.file.url, like the 404 one,
        // does not redirect downloads in the tests after it.
        System.clearProperty("vellenia.server.url");
        System.clearProperty("vellenia.file.url");
    }

    @Test
    public void homeLooksUpAndDownloadsTheFamilysFirmwareOnce() throws Exception {
        ActivityController<RGBHomeActivity> home = Host.home(R.id.cl_warm_cool);
        // The lookup answers off the main thread, so the static is polled with await rather than
        // read right after setup.
        await(() -> Base.mOtaFactory != null);
        assertEquals("Warm-Cool", Base.mOtaFactory.getProductSub());
        assertEquals("warm-cool-v2.bin", Base.mOtaFactory.getFileName());
        File cached = new File(home.get().getCacheDir(), "warm-cool-v2.bin");
        // The whole cached file must equal the OtaFileUtil prefix followed by the served bytes,
        // not just end with them.
        assertArrayEquals(concat(OtaFileUtil.getObscure(), served("warm-cool-v2.bin")), Files.readAllBytes(cached.toPath()));
        assertNull(Base.mOtaFactoryMoniter); // no file published for these
        assertNull(Base.mOtaFactoryRL);

        // back on the home screen: looked up again, the cached file is kept
        assertTrue(cached.setLastModified(1_000_000L));
        // Clearing the static gives await something new to wait for, and the mtime set just above
        // marks the file: an unchanged 1_000_000 after the second lookup shows the file was not
        // written again.
        Base.mOtaFactory = null;
        // stop().start() replays the home screen coming back to the front, which the test expects
        // to trigger a second lookup.
        home.stop().start();
        await(() -> Base.mOtaFactory != null);
        assertEquals(1_000_000L, cached.lastModified());
    }

    @Test
    public void aDownloadAnsweredWithAnErrorKeepsNoFile() throws Exception {
        System.setProperty("vellenia.file.url", "http://127.0.0.1:" + server.getPort() + "/gone"); // answered 404
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        // A failed download changes no state the test can poll, so it waits for the OtaNetFileUtil
        // log line; after that neither a partial file nor a firmware entry may remain.
        await(() -> ShadowLog.getLogsForTag("OtaNetFileUtil").stream().anyMatch(l -> l.msg.contains("onDownloadFailed")));
        assertFalse(new File(home.getCacheDir(), "warm-cool-v2.bin").exists());
        assertNull(Base.mOtaFactory);
    }

    @Test
    public void menuOffersOnlyALampWithAnOlderVersion() throws Exception {
        RGBHomeActivity home = Host.home(R.id.cl_full_color).get();
        await(() -> Base.mOtaFactory != null);
        // A lamp at version 2, the version the lamp reports after the full upgrade in the next
        // test, gets no update entry; the version 1 lamp below does.
        OtaLamp current = new OtaLamp("MLED_OLED", "AA:BB:CC:DD:EE:02", 2);
        Host.connectAndSelect(home, current);
        PopupWindow menu = openMenu(home);
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.v_firmware_update).getVisibility());
        assertTrue(Base.mOtaDeviceList.isEmpty());
        menu.dismiss();

        OtaLamp older = new OtaLamp("MLED_OLED", "AA:BB:CC:DD:EE:01", 1);
        Host.connectAndSelect(home, older);
        // The earlier menu reference is reused, so the checks rely on the home screen keeping the
        // same mPopupWindow across openings.
        openMenu(home);
        assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.v_firmware_update).getVisibility());
        ListView list = firmwareScreen(home, menu).get().findViewById(R.id.lv_device_list);
        assertEquals(1, list.getAdapter().getCount());
        // The single entry in Base.mOtaDeviceList is the older lamp's connection, not the current
        // one's.
        assertEquals(older.gatt, Base.mOtaDeviceList.get(0).getBluetoothGatt());
        assertEquals("MLED_OLED", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void upgradeReportsEveryEndedUpgradeAsItEndedAndSendsTheImageWhenAccepted() throws Exception {
        RGBHomeActivity home = Host.home(R.id.cl_full_color).get();
        await(() -> Base.mOtaFactory != null);
        OtaLamp lamp = new OtaLamp("MLED_OLED", "AA:BB:CC:DD:EE:01", 1);
        Host.connectAndSelect(home, lamp);
        PopupWindow menu = openMenu(home);

        // the lamp is busy and takes no transfer: the upgrade ends without an image and is reported as failed
        shadowOf(lamp.gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        ActivityController<OtaActivity> screen = firmwareScreen(home, menu);
        OtaActivity failed = upgrade(screen.get());
        // One simulated second lets the failed upgrade settle before the button label is checked
        // to be back to the plain upgrade text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(failed.getString(R.string.upgrade), ((TextView) failed.findViewById(R.id.tv_upgrade)).getText().toString());
        assertNull(lamp.image);
        // The static OkHttp client is read by reflection so the test can wait until no call is
        // running before asserting what the server received.
        OkHttpClient net = ReflectionHelpers.getStaticField(NetData.class, "CLIENT");
        await(() -> net.dispatcher().runningCallsCount() == 0);
        // The failed attempt leaves finishCount(4) at 0; the successful run below brings it to
        // exactly 1.
        assertEquals(0, server.finishCount(4));

        failed.findViewById(R.id.cl_back).performClick();
        assertTrue(failed.isFinishing());
        // The first screen is torn down and the write result reset to SUCCESS before a new screen
        // is built, so the second attempt starts fresh with a lamp that accepts writes.
        screen.pause().stop().destroy();
        shadowOf(lamp.gatt).setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
        menu.dismiss();
        openMenu(home);
        OtaActivity ota = upgrade(firmwareScreen(home, menu).get());
        Host.idle();
        assertEquals(100, ((SeekBar) ota.findViewById(R.id.sb_upgrade)).getProgress());
        assertEquals("100%", ((TextView) ota.findViewById(R.id.tv_upgrade_progress)).getText().toString());
        assertEquals(View.VISIBLE, ota.findViewById(R.id.lv_device_list).getVisibility());
        byte[] cached = Files.readAllBytes(new File(home.getCacheDir(), "full-color-v2.bin").toPath());
        // The lamp receives the cached file with the OtaFileUtil prefix stripped, which the next
        // line checks is exactly what the server served.
        assertArrayEquals(Arrays.copyOfRange(cached, OtaFileUtil.getObscure().length, cached.length), lamp.image);
        assertArrayEquals(served("full-color-v2.bin"), lamp.image);
        assertEquals(2, lamp.version);
        // The finish report goes out over the network after the upgrade ends, so await comes
        // first, then the check that it was sent once only.
        await(() -> server.finishCount(4) > 0);
        assertEquals(1, server.finishCount(4));
    }

    @Test
    public void serverDownOffersNothingAndTheAppGoesOn() throws Exception {
        server.stop(); // nothing listens on its port now
        RGBHomeActivity home = Host.home(R.id.cl_warm_cool).get();
        // With nothing listening, the lookup fails; the requestFailAlway log entry is the sign the
        // failure has been handled.
        await(() -> ShadowLog.getLogsForTag("OtaNetFileUtil").stream().anyMatch(l -> l.msg.contains("requestFailAlway")));
        assertNull(Base.mOtaFactory);
        OtaLamp lamp = new OtaLamp("MLED_OLED", "AA:BB:CC:DD:EE:01", 1);
        Host.connectAndSelect(home, lamp);
        PopupWindow menu = openMenu(home);
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.v_firmware_update).getVisibility());
        // The firmware screen still opens, with an empty list, instead of failing.
        assertEquals(0, ((ListView) firmwareScreen(home, menu).get().findViewById(R.id.lv_device_list)).getAdapter().getCount());
        assertFalse(home.isFinishing());
        // A power tap must still reach the lamp as exactly one F1 frame, showing that normal
        // control carries on without the server.
        home.findViewById(R.id.iv_switch).performClick();
        Host.idle();
        assertEquals(1, lamp.frames("F1").size());
    }

    /**
     * Taps the menu button, idles so the popup is built, and reads it from the private
     * mPopupWindow field.
     */
    private static PopupWindow openMenu(RGBHomeActivity home) {
        home.findViewById(R.id.cl_menu).performClick();
        Host.idle();
        return ReflectionHelpers.getField(home, "mPopupWindow");
    }

    /**
     * Robolectric does not start the next activity by itself, so the started Intent is captured,
     * its target checked to be OtaActivity, and a controller built and set up from it.
     */
    private static ActivityController<OtaActivity> firmwareScreen(RGBHomeActivity home, PopupWindow menu) {
        menu.getContentView().findViewById(R.id.rl_firmware_update).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OtaActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OtaActivity.class, next).setup();
    }

    /** Selects the first lamp of the list and taps Upgrade. */
    private static OtaActivity upgrade(OtaActivity ota) {
        ListView list = ota.findViewById(R.id.lv_device_list);
        // The row view is newly built from the adapter; performItemClick needs only a view and a
        // position, and position 0 picks the first lamp.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ota.findViewById(R.id.tv_upgrade).performClick();
        return ota;
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File(DATA, "files/" + name).toPath());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros up to the full length and arraycopy fills the tail from index
        // a.length: 3 and 4 bytes give a 7-byte array with b at indexes 3 to 6.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Idles the main looper until done (network replies come on OkHttp threads, then the main one). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after ten seconds; each round sleeps 10 ms so OkHttp threads can post their
        // replies, then idles the main looper to run them.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Checked before each retry, so a condition that never holds fails with "timed out"
            // instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            Host.idle();
        }
    }
}
