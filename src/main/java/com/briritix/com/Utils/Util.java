package com.briritix.com.Utils;

import android.graphics.Color;

import com.google.gson.Gson;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers: the device's network id, local time and date stamps for the analytics table,
 * colour shades, and the Gson instance.
 */
public class Util {

    /**
     * The MAC address of wlan0 as "AA:BB:CC:DD:EE:FF"; when it cannot be read, the address that
     * Android itself reports for a hidden MAC, "02:00:00:00:00:00".
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                // An interface without a hardware address ends the search and goes to the
                // fallback, without trying other interfaces.
                if (macBytes == null) break;
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    if (mac.length() > 0) mac.append(":");
                    // A negative byte prints as its unsigned value, so (byte) -1 gives "FF".
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /** Local time as "HH:mm:ss". */
    public static String getCurrentTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /** Local date as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** The colour with its red, green and blue scaled by 0.8; alpha is kept. */
    public static int darken(int color) {
        return darkenMore(color, 0.8);
    }

    /** The colour with its red, green and blue scaled by factor; alpha is kept. */
    public static int darkenMore(int color, double factor) {
        // The cast truncates: 255 × 0.8 = 204, and 101 × 0.8 = 80.8 gives 80. The factor must keep
        // each channel within 0 to 255.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }

    /** The colour moved 30% of the way to white; alpha is kept. */
    public static int lighten(int color) {
        // Each channel moves 30% of its distance to 255, truncated. For example, 100 becomes 100 +
        // (int)(155 × 0.3) = 146, and 255 stays 255.
        return Color.argb(Color.alpha(color),
                Color.red(color) + (int) ((255 - Color.red(color)) * 0.3),
                Color.green(color) + (int) ((255 - Color.green(color)) * 0.3),
                Color.blue(color) + (int) ((255 - Color.blue(color)) * 0.3));
    }

    public static Gson getGsonParser() {
        // A new Gson is returned on every call; callers share no state.
        return new Gson();
    }
}
