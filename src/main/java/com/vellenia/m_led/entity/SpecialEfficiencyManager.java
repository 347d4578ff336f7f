/*
 * Holds two lists of effect entries, one for temperature mode and one for RGB mode, and a type
 * flag that picks between them: 0 means the temperature list and any other value means the RGB
 * list. Callers fill the lists with the add methods and choose a mode with setType. They then read
 * the active list, or clear selection on the list that is not in use.
 */
package com.vellenia.m_led.entity;

import java.util.ArrayList;
import java.util.List;

public class SpecialEfficiencyManager {
    private int type;
    private final List<SpecialEfficiencyInfo> temp_special_efficiency;
    private final List<SpecialEfficiencyInfo> rgb_special_efficiency;

    public SpecialEfficiencyManager() {
        type = 0;
        temp_special_efficiency = new ArrayList<>();
        rgb_special_efficiency = new ArrayList<>();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SpecialEfficiencyInfo> getSpecialEfficiencyList() {
        if (type == 0) {
            return temp_special_efficiency;
        } else {
            return rgb_special_efficiency;
        }
    }

    /**
     * Indexes the active list, so an index that is valid only for the other list throws
     * IndexOutOfBoundsException.
     */
    public SpecialEfficiencyInfo getSpecialEfficiency(int index) {
        if (type == 0) {
            return temp_special_efficiency.get(index);
        } else {
            return rgb_special_efficiency.get(index);
        }
    }

    /**
     * Appends without checking, so adding the same entries twice duplicates them.
     */
    public void addTempSpecialEfficiency(List<SpecialEfficiencyInfo> list) {
        temp_special_efficiency.addAll(list);
    }

    public void addRgbSpecialEfficiency(List<SpecialEfficiencyInfo> list) {
        rgb_special_efficiency.addAll(list);
    }

    /**
     * Deselects every entry of the list not in use and leaves the active list as it is.
     */
    public void updateSelect() {
        if (type == 0) {
            for (SpecialEfficiencyInfo info : rgb_special_efficiency) {
                info.setSelect(false);
            }
        } else {
            for (SpecialEfficiencyInfo info : temp_special_efficiency) {
                info.setSelect(false);
            }
        }
    }

    /**
     * Returns to temperature mode, deselects all RGB entries and selects only the first
     * temperature entry; with an empty temperature list nothing ends up selected.
     */
    public void updateAllSelect() {
        type = 0;
        if (rgb_special_efficiency.size() > 0) {
            for (SpecialEfficiencyInfo info : rgb_special_efficiency) {
                info.setSelect(false);
            }
        }
        if (temp_special_efficiency.size() > 0) {
            for (int i = 0; i < temp_special_efficiency.size(); i++) {
                temp_special_efficiency.get(i).setSelect(i == 0);
            }
        }
    }

    /**
     * Empties both lists but keeps the current type.
     */
    public void clearData() {
        if (rgb_special_efficiency != null) {
            rgb_special_efficiency.clear();
        }
        if (temp_special_efficiency != null) {
            temp_special_efficiency.clear();
        }
    }
}
