// Stand-in for the Nokia UI API's DeviceControl, which no package registry serves. The backlight
// and the vibrator are a phone's devices: here the backlight does nothing and the vibrator only
// says that it was asked.
package com.nokia.mid.ui;

public final class DeviceControl {

    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
    }

    public static void startVibra(int freq, long duration) {
        System.out.println("vibra " + freq + "% for " + duration + " ms");
    }
}
