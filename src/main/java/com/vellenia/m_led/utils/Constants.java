/*
 * Holds shared strings: the classic mode's display name and the privacy-policy page location.
 */
package com.vellenia.m_led.utils;

/**
 * 一些常量
 */
public class Constants {
    public static final String CLASSICAL_NAME = "E-Life"; //经典模式名称
    public static final String PRIVACY_POLICY_URL = "https://www.vendor.example/nd.jsp?id=7";

}
