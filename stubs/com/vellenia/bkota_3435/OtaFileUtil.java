// Stand-in for the bkota_3435 OTA library (outside code that cannot be had): the fixed header that
// prefixes a downloaded firmware file in the cache (DownloadUtil writes it, BluetoothLeOtaHelper skips it).
package com.vellenia.bkota_3435;

public class OtaFileUtil {
    private static final byte[] OBSCURE = {'O', 'B', 'S', 'C', 0x5A, (byte) 0xA5, 0x3C, (byte) 0xC3};

    public static byte[] getObscure() {
        return OBSCURE.clone();
    }
}
