/*
 * Keeps the latest device location and the first reverse-geocoded address for it. requestLocation
 * picks a provider, subscribes locationListener for updates and seeds the state from the last
 * known fix; each new fix goes to updateAddress, which looks up its address. The getters read that
 * cached state and return an empty string or zero until a location or address exists.
 */
package app.sdk.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.activity.ActivityStackManager;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    private Location lastLocation;
    private Address lastAddress;
    /**
     * Each update replaces lastLocation before geocoding; if geocoding fails, lastAddress keeps
     * the address of an earlier fix.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            updateAddress(lastLocation);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        return InstanceHolder.instance;
    }

    public String getAdminArea() {
        if (lastAddress != null) {
            return lastAddress.getAdminArea();
        }
        return "";
    }

    public String getAddressLine() {//获得该位置的地址名称
        if (lastAddress != null) {
            return lastAddress.getAddressLine(0);
        }
        return "";
    }

    /**
     * Returns 0 when no fix exists, so a real position at 0,0 and no position look alike.
     */
    public Double getLongitude() {//经度
        if (lastLocation != null) {
            return lastLocation.getLongitude();
        }
        return 0d;
    }

    public Double getLatitude() {//纬度
        if (lastLocation != null) {
            return lastLocation.getLatitude();
        }
        return 0d;
    }

    public String getLocality() {//获得该位置的所在的区域
        if (lastAddress != null) {
            return lastAddress.getLocality();
        }
        return "";
    }

    /**
     * On 6.0 and later this does nothing unless both fine and coarse location permissions are
     * granted. Updates are requested at most every 3 seconds and for moves of 1 metre or more.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        // 获取LocationManager
        LocationManager locationManager = (LocationManager) ActivityStackManager.getApplication().getSystemService(Context.LOCATION_SERVICE);
        String providerName;
        // 查list是否支持network(网络)定位
        List<String> providerList = locationManager.getProviders(true);
        // Network location is preferred when enabled; otherwise GPS is chosen even if it is not
        // among the enabled providers.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            // GPS_PROVIDER (GPS卫星定位) NETWORK_PROVIDER (网络定位)
            providerName = LocationManager.NETWORK_PROVIDER;
        } else {
            providerName = LocationManager.GPS_PROVIDER;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            if (ContextCompat.checkSelfPermission(ActivityStackManager.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(ActivityStackManager.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                // Without a Looper argument the listener is called through the calling thread's
                // Looper, so this must run on a thread that has one, such as the main thread.
                locationManager.requestLocationUpdates(providerName, 3000, 1, locationListener);
                // 获取Location 获取lastLocation 即最后定位位置
                lastLocation = locationManager.getLastKnownLocation(providerName);
                updateAddress(lastLocation);
            }
        } else {
            locationManager.requestLocationUpdates(providerName, 3000, 1, locationListener);
            // 获取Location 获取lastLocation 即最后定位位置
            lastLocation = locationManager.getLastKnownLocation(providerName);
            updateAddress(lastLocation);
        }
    }

    private void updateAddress(Location location) {
        List<Address> addressList = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(ActivityStackManager.getApplication(), Locale.getDefault());
                // Asks for a single result; a geocoder error or an empty list leaves lastAddress
                // unchanged.
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (addressList == null || addressList.isEmpty())
            return;
        lastAddress = addressList.get(0);
    }

    private static class InstanceHolder {
        private static final LocationHelper instance = new LocationHelper();
    }

}
