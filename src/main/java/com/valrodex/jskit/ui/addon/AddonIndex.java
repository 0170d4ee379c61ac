/*
 * Holds an addon index: a name, its addon directory list and a version; @Keep stops code shrinking
 * from removing or renaming these fields.
 */
package com.valrodex.jskit.ui.addon;

import androidx.annotation.Keep;

import java.util.List;

public class AddonIndex {
    @Keep
    public String name;
    @Keep
    public List<String> addonDirs;
    @Keep
    public int version;

    @Override
    public String toString() {
        return "ai{" +
                "d='" + name + '\'' +
                ", as=" + addonDirs +
                '}';
    }
}
