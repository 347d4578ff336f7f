package com.vellenia.m_led.camera;

public class ImageHelper {

    /**
     * Correlated colour temperature (Kelvin) of an sRGB colour by McCamy's formula; 0 for black.
     * White (255, 255, 255) gives about 6500 K.
     */
    public static int calculateColorTemperature(int r, int g, int b) {
        double red = linear(r), green = linear(g), blue = linear(b);
        // linear sRGB (D65) to CIE XYZ
        double x = 0.4124 * red + 0.3576 * green + 0.1805 * blue;
        double y = 0.2126 * red + 0.7152 * green + 0.0722 * blue;
        double z = 0.0193 * red + 0.1192 * green + 0.9505 * blue;
        double sum = x + y + z;
        if (sum == 0) {
            return 0;
        }
        // chromaticity, then McCamy
        double n = (x / sum - 0.3320) / (0.1858 - y / sum);
        return (int) Math.round(449 * n * n * n + 3525 * n * n + 6823.3 * n + 5520.33);
    }

    private static double linear(int c) {
        double v = c / 255.0;
        return v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
    }
}
