/*
 * Describes one effect with an id, name and icon resource fixed at construction, plus a selection
 * flag that can change.
 */
package com.vellenia.m_led.entity;

import androidx.annotation.NonNull;

/**
 * One lighting effect: its id, shown name and icon drawable.
 */
public class SpecialEfficiencyInfo {
    private final int id;
    private final String name;
    /**
     * A drawable resource ID. The constructor takes it as drawId, while the field and getter keep
     * the underscore form.
     */
    private final int draw_id;
    /**
     * The only mutable field; every new effect starts unselected.
     */
    private boolean select;

    public SpecialEfficiencyInfo(int id, String name, int drawId) {
        this.id = id;
        this.name = name;
        this.draw_id = drawId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDraw_id() {
        return draw_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @NonNull
    @Override
    public String toString() {
        return "SpecialEfficiencyInfo{id=" + id + ", name='" + name + "', draw_id=" + draw_id + ", select=" + select + "}";
    }
}
