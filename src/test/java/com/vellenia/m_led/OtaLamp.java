/*
 * Extends Lamp with an OTA characteristic whose writes are told apart by their first byte: 0x01
 * asks for the version, 0x02 announces the image size, and 0x03 carries one block. Blocks are
 * copied into receiving, and once their byte count reaches the announced size, the array becomes
 * image and version is read from bytes 4 and 5 of it.
 */
package com.vellenia.m_led;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.UUID;

/** The lamp stand-in with its OTA service: answers the version query and keeps the image it receives. */
class OtaLamp extends Lamp {
    static final UUID OTA_SERVICE = UUID.fromString("5e1a0a00-6c0d-4f7e-8a3b-0d7a11ce0000");
    static final UUID OTA_CHAR = UUID.fromString("5e1a0a01-6c0d-4f7e-8a3b-0d7a11ce0000");
    int version;
    /** The whole image, once every block of it came. */
    byte[] image;
    private byte[] receiving;
    private int received;

    OtaLamp(String name, String address, int version) {
        super(name, address);
        this.version = version;
        services.add(service(OTA_SERVICE, OTA_CHAR, OTA_CHAR));
    }

    @Override
    protected void written(UUID characteristic, byte[] v) {
        if (!characteristic.equals(OTA_CHAR)) {
            return;
        }
        if (v[0] == 0x01) {
            // The reply is 0x81 followed by the version as a big-endian pair; version 258, for
            // example, is sent as 0x01, 0x02.
            byte[] reply = {(byte) 0x81, (byte) (version >> 8), (byte) version};
            new Handler(Looper.getMainLooper()).post(() -> notify(OTA_CHAR, reply));
        } else if (v[0] == 0x02) {
            receiving = new byte[ByteBuffer.wrap(v, 1, 4).getInt()];
            received = 0;
        } else if (v[0] == 0x03 && receiving != null) {
            // The block index is the big-endian pair in bytes 1 and 2, and blocks sit 16 bytes
            // apart, so index 2 lands at offset 32. The payload is everything from byte 3 on.
            System.arraycopy(v, 3, receiving, ((v[1] & 0xFF) << 8 | (v[2] & 0xFF)) * 16, v.length - 3);
            received += v.length - 3;
            if (received == receiving.length) {
                image = receiving;
                version = (image[4] & 0xFF) << 8 | (image[5] & 0xFF);
            }
        }
    }
}
