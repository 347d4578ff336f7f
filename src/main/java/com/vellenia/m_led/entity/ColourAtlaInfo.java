/*
 * Holds one gel's catalogue number, name and colour int, which the constructor fixes, plus a
 * selection flag that can change.
 */
package com.vellenia.m_led.entity;

/**
 * One gel colour of the ROSCO or LEE catalogue.
 */
public class ColourAtlaInfo {
    private final String number;
    private final String name;
    private final int color;
    /**
     * The only mutable field; it is false on construction until setSelect changes it.
     */
    private boolean select;

    public ColourAtlaInfo(String number, String name, int color) {
        this.number = number;
        this.name = name;
        this.color = color;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
