package com.vellenia.m_led.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A lamp as the home screen lists it. Kept as JSON in SharedPreferences (remembered lamps with
 * their select flag) and, for its alias, in the Room table DeviceInfo keyed by address.
 */
@Entity
public class DeviceInfo {
    private String name;
    @PrimaryKey
    @NonNull
    private String address;
    private String alias;
    @Ignore
    private boolean select;
    @Ignore
    private boolean connected;
    @Ignore
    private boolean openLight;

    public DeviceInfo(String name, @NonNull String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    /** The alias, or the advertised name while none is set. */
    public String getAlias() {
        return TextUtils.isEmpty(alias) ? name : alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isOpenLight() {
        return openLight;
    }

    public void setOpenLight(boolean openLight) {
        this.openLight = openLight;
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceInfo{name='" + name + "', address='" + address + "', alias='" + alias
                + "', select=" + select + ", connected=" + connected + ", openLight=" + openLight + "}";
    }
}
