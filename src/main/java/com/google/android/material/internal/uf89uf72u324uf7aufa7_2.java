/*
 * Reports whether the device's manufacturer name, lowercased under English locale rules, exactly
 * equals one fixed string.
 */
package com.google.android.material.internal;

import android.os.Build;

import java.util.Locale;

public class uf89uf72u324uf7aufa7_2 {

    public static boolean ྉ͍ྒྐૣ() {
        String m = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        return m.equals("meizu");
    }
}
