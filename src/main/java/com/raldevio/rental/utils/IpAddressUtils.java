/*
 * Turns the IPv4 address of the current Wi-Fi connection from the packed int that WifiManager
 * reports into dotted text.
 */
package com.raldevio.rental.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class IpAddressUtils {

    public static String ipToString(int address) {
        StringBuilder builder = new StringBuilder();
        builder.append(address & 0xFF).append(".");
        builder.append((address >> 8) & 0xFF).append(".");
        builder.append((address >> 16) & 0xFF).append(".");
        builder.append((address >> 24) & 0xFF);
        return builder.toString();
    }

    // IP address of the current Wi-Fi connection
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifimanager.getConnectionInfo();
            return ipToString(wifiinfo.getIpAddress());
        } catch (Exception ex) {
            // Any failure, such as a null service, is returned as the exception's message text (or
            // "null") instead of being thrown, so the result is not always an address.
            return "" + ex.getMessage();
        }
    }

}
