/*
 * Simulates a BLE lamp over Robolectric's Bluetooth shadows. The constructor registers a
 * connection interceptor on the shadow device; when the app connects, it stores the GATT, exposes
 * the services, allows notifications on notify characteristics, wraps the app's callback in Side
 * and posts the connection answer to the main looper. Side sees each write before the app does:
 * FFF2 frames go to told, which records them and updates the state fields, and other
 * characteristics go to written. Replies and disconnects are posted, so a test must idle the main
 * looper to see them.
 */
package com.vellenia.m_led;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.BluetoothGattCharacteristicBuilder;
import org.robolectric.shadows.BluetoothGattServiceBuilder;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The lamp's stand-in (a device; tests only), over Robolectric's Bluetooth shadows: it advertises
 * its name, accepts a connection, offers service FFF0 with FFF1 (notify) and FFF2 (write), records
 * every frame written, answers FB with a BBFC status frame built from what it was last told and
 * ends the link when told FA.
 */
public class Lamp {
    /**
     * The 16-bit UUIDs FFF0 to FFF2 set onto the Bluetooth base UUID; CCC is the standard Client
     * Characteristic Configuration descriptor.
     */
    static final UUID SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000FFF2-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final String name;
    final BluetoothDevice device;
    /** Every frame written to FFF2, as upper-case hex, in order. */
    final List<String> frames = new ArrayList<>();
    /**
     * Set only by the connection interceptor, so it stays null until the app connects; notify and
     * anything that shadows it need a connection first.
     */
    BluetoothGatt gatt;
    /**
     * Read only when the app connects, so any service added later is not offered on that link.
     */
    final List<BluetoothGattService> services = new ArrayList<>();
    /**
     * The last values told over FFF2, which the FB status frame reads back; the initial values are
     * what the lamp reports before being told anything.
     */
    int power, brightness = 50, cct = 5000, rg = 10, hue, saturation, mode, speed = 1, yellow, white;

    Lamp(String name, String address) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        services.add(service(SERVICE, NOTIFY, WRITE));
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            ShadowBluetoothGatt sg = shadowOf(g);
            for (BluetoothGattService s : services) {
                sg.addDiscoverableService(s);
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        sg.allowCharacteristicNotification(c);
                    }
                }
            }
            // The wrapper holds the app's own callback, so each event still reaches the app after
            // the lamp has seen it.
            sg.setGattCallback(new Side(sg.getGattCallback()));
            // a lamp in range answers the connection request a moment later
            new Handler(Looper.getMainLooper()).post(() -> sg.notifyConnection(device.getAddress()));
        });
    }

    /** A service with a notify and a write characteristic (one with both when the UUIDs match). */
    static BluetoothGattService service(UUID service, UUID notify, UUID write) {
        BluetoothGattService s = BluetoothGattServiceBuilder.newBuilder().setUuid(service)
                .setServiceType(BluetoothGattService.SERVICE_TYPE_PRIMARY).build();
        // Both write types are allowed, so the app may write with or without a response.
        int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
        // When notify and write share a UUID, one characteristic carries notify plus both write
        // properties, and no second one is added.
        BluetoothGattCharacteristic n = BluetoothGattCharacteristicBuilder.newBuilder().setUuid(notify)
                .setProperties(BluetoothGattCharacteristic.PROPERTY_NOTIFY | (notify.equals(write) ? writable : 0))
                .setPermissions(BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE).build();
        n.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(n);
        if (!notify.equals(write)) {
            s.addCharacteristic(BluetoothGattCharacteristicBuilder.newBuilder().setUuid(write).setProperties(writable)
                    .setPermissions(BluetoothGattCharacteristic.PERMISSION_WRITE).build());
        }
        return s;
    }

    /** Sends one advertisement to every scan that runs. */
    void advertise() {
        byte[] n = name.getBytes();
        // Two AD structures: 3 bytes of flags, then 2 + n bytes with the name. "MLED_OLED" (9
        // bytes) gives a 14-byte record with length byte 10.
        byte[] adv = new byte[5 + n.length];
        adv[0] = 2; adv[1] = 0x01; adv[2] = 0x06; adv[3] = (byte) (n.length + 1); adv[4] = 0x09;
        System.arraycopy(n, 0, adv, 5, n.length);
        ScanResult r = new ScanResult(device, ScanRecord.parseFromBytes(adv), -55, SystemClock.elapsedRealtimeNanos());
        // Only scans running now get the result; a scan started later sees nothing, so the app
        // must already be scanning.
        for (ScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
        }
    }

    /** The link drops with this status. */
    void drop(int status) {
        shadowOf(device).simulateGattConnectionChange(status, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Notifies the given bytes on the characteristic. */
    void notify(UUID characteristic, byte[] value) {
        BluetoothGattCharacteristic c = characteristic(characteristic);
        // The value is stored on the characteristic as well as passed along, so an app reading
        // getValue() gets the same bytes.
        c.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, value);
    }

    BluetoothGattCharacteristic characteristic(UUID uuid) {
        for (BluetoothGattService s : services) {
            if (s.getCharacteristic(uuid) != null) {
                return s.getCharacteristic(uuid);
            }
        }
        return null;
    }

    /** Called for every write on a characteristic other than FFF2 (another service of the lamp). */
    protected void written(UUID characteristic, byte[] value) {
    }

    /**
     * Frames are upper-case hex and fields are cut by character offset: "AAF2138832" has opcode F2
     * at 2 to 4, cct 0x1388 = 5000 and rg 0x32 = 50.
     */
    private void told(String f) {
        frames.add(f);
        switch (f.substring(2, 4)) {
            case "F1": power = hex(f, 4, 6); break;
            case "F2": cct = hex(f, 4, 8); rg = hex(f, 8, 10); break;
            case "F4": hue = hex(f, 4, 8); saturation = hex(f, 8, 10); break;
            case "F5": brightness = hex(f, 4, 6); break;
            case "F6": yellow = hex(f, 4, 6); white = hex(f, 6, 8); break;
            case "F7": mode = hex(f, 4, 6); break;
            case "F8": speed = hex(f, 4, 6); break;
            // Replies are posted rather than sent at once, so they arrive after the app's
            // onCharacteristicWrite for the frame that asked.
            case "FA": new Handler(Looper.getMainLooper()).post(() -> drop(19)); break; // told to disconnect, it ends the link
            case "FB":
                // Fixed widths, two digits per field with four for cct and hue; the initial state
                // gives BBFC003213880A00000000010000, 14 bytes.
                String status = String.format(Locale.US, "BBFC%02X%02X%04X%02X%04X%02X%02X%02X%02X%02X",
                        power, brightness, cct, rg, hue, saturation, mode, speed, yellow, white);
                new Handler(Looper.getMainLooper()).post(() -> notify(NOTIFY, bytes(status)));
                break;
            // Other opcodes are only recorded.
            default:
        }
    }

    /** The frames of one opcode, e.g. "F2". */
    List<String> frames(String opcode) {
        // Matches the "AA" prefix plus the opcode, so only frames that start with AA are counted.
        List<String> out = new ArrayList<>();
        for (String f : frames) {
            if (f.startsWith("AA" + opcode)) {
                out.add(f);
            }
        }
        return out;
    }

    String last(String opcode) {
        List<String> f = frames(opcode);
        // Null when no frame of that opcode was written.
        return f.isEmpty() ? null : f.get(f.size() - 1);
    }

    /**
     * Parses the hex digits from from up to, but not including, to.
     */
    static int hex(String s, int from, int to) {
        return Integer.parseInt(s.substring(from, to), 16);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // %02X prints a negative byte as its unsigned value, so -1 gives FF and every byte
            // gives exactly two digits.
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        // The division rounds down, so with an odd digit count the last digit is dropped.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The lamp's side of the link: sees each write, then hands every event on to the app. */
    private final class Side extends BluetoothGattCallback {
        /**
         * The callback the app registered, to which every event is forwarded after the lamp has
         * looked at it.
         */
        private final BluetoothGattCallback app;

        Side(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Cloned first, so the recorded frame keeps the written bytes even if the
            // characteristic's value changes later.
            byte[] value = c.getValue().clone();
            if (c.getUuid().equals(WRITE)) {
                told(hex(value));
            } else {
                written(c.getUuid(), value);
            }
            // The app hears of the write only after told has run, so frames and the state fields
            // are already updated when it sees the write complete.
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Both forms of onCharacteristicChanged are forwarded, so whichever one the app
            // implements is reached.
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}
