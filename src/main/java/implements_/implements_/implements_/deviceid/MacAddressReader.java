/*
 * Offers two ways to get the Wi-Fi MAC address: from WifiManager's connection info, or from the
 * wlan0 interface file. Both return "" on any failure.
 */
package implements_.implements_.implements_.deviceid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the device's Wi-Fi MAC address; "" when it cannot be read.
 */
final class MacAddressReader {

    private MacAddressReader() {
    }

    static String readMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context; a null manager or null
            // connection info yields "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Throwable e) {
            return "";
        }
    }

    static String readMacFromSystem() {
        // Only the first line is read and trimmed, and try-with-resources closes the file on every
        // path.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        }
    }
}
