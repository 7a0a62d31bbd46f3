package com.lib.common.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class TemperatureUtils {
    private static final String THERMAL_ZONE = "/sys/class/thermal/thermal_zone0/temp";

    /** The CPU temperature in degrees Celsius, or 0 when it cannot be read. */
    public static float readTemperature() {
        try (BufferedReader reader = new BufferedReader(new FileReader(THERMAL_ZONE))) {
            float value = Float.parseFloat(reader.readLine().trim());
            // Most kernels report millidegrees.
            return value > 1000f ? value / 1000f : value;
        } catch (Exception e) {
            return 0f;
        }
    }
}
