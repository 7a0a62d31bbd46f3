package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.activity.ActivityStackManager;
import app.sdk.internal.LocationHelper;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** J39: once the traceId arrives, the login history goes to the server with the device and location data. */
@RunWith(RobolectricTestRunner.class)
public class LoginReportTest {
    private RewardServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginHistoryCarriesDeviceAndLocation() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityStackManager.getInstance().setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        LocationHelper.getInstance().requestLocation();

        ServerApi.init("app_login", ServerApi.ENV_THIRD, "channel_a");
        ServerApi.reportCommonUserInfo(null);
        TestServer.waitFor(() -> !server.loginHistory().isEmpty());

        assertFalse(HttpPostClient.traceId.isEmpty());
        JSONObject report = server.loginHistory().get(0);
        assertEquals(ServerApi.getAppUserId(), report.getString("appUserId"));
        assertEquals(HttpPostClient.traceId, report.getString("traceId"));
        assertEquals("channel_a", report.getString("channel"));
        assertEquals(31.25, report.getDouble("latitude"), 1e-9);
        assertEquals(121.5, report.getDouble("longitude"), 1e-9);
    }
}
