/*
 * A Room entity whose fields Room reads and writes through these getters and setters. id is
 * generated on insert, select lives only in memory, and Serializable lets a whole scene be passed
 * as a serializable extra.
 */
package com.vellenia.m_led.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A saved colour-temperature scene (Room table SceneInfo). A new one starts at 5000 K, no
 * green/magenta shift (rg 10 of 0..20) and 50 % brightness.
 */
@Entity
public class SceneInfo implements Serializable {
    /**
     * Room assigns a new id on insert while this is 0, the default for a new object; a nonzero id
     * is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The underscore name serves as both the Java field and, by Room's default, the column name,
     * so renaming it changes the table schema.
     */
    private String device_name;
    private String address;
    private String name;
    private String alias;
    /**
     * These starting values apply only to objects created with new; rows that Room loads carry
     * their stored values instead.
     */
    private int brightness = 50;
    private int cct = 5000;
    private int rg = 10;
    /**
     * Ignore keeps the flag out of the table, so every scene loaded from Room starts unselected.
     */
    @Ignore
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public int getRg() {
        return rg;
    }

    public void setRg(int rg) {
        this.rg = rg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A debugging string that lists every field, including the select flag that is not stored.
     */
    @NonNull
    @Override
    public String toString() {
        return "SceneInfo{id=" + id + ", device_name='" + device_name + "', address='" + address
                + "', name='" + name + "', alias='" + alias + "', brightness=" + brightness
                + ", cct=" + cct + ", rg=" + rg + ", select=" + select + "}";
    }
}
