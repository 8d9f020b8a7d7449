/*
 * Stand-in for MPAndroidChart's Description, written from the app's callers: MPAndroidChart is
 * not served by any registry here. The stand-in PieChart draws no description text, so this only
 * records the setting.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
