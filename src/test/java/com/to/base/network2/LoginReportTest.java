/*
 * Checks the login report the app sends once its start receives a traceId. Location permissions
 * are granted and a fixed GPS fix is simulated before the app starts. The test waits for the test
 * server to record a login history entry. The first entry must carry the app's own user id,
 * traceId, channel and package name, plus the simulated latitude and longitude.
 */
package com.to.base.network2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.to.tosdk.ChannelManager;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rewardserver.RewardServer;
import rewardserver.TestServer;

/** Once the app's start gets its traceId, the login history goes to the server with device and location data. */
@RunWith(RobolectricTestRunner.class)
public class LoginReportTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();

    @Test
    public void loginHistoryCarriesDeviceAndLocation() throws Exception {
        RewardServer server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the app starts, so the report can read the
        // simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        // The fix is handed to Robolectric's location manager, which the app reads in place of a
        // real device position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        // The report is sent asynchronously, so the test waits until the server has recorded at
        // least one entry.
        TestServer.startApp();
        TestServer.waitFor(() -> !server.loginHistory().isEmpty());

        JSONObject report = server.loginHistory().get(0);
        // Each field is compared with the value the app itself holds, not with a fixed string.
        assertEquals(ServerApi.getAppUserId(), report.getString("appUserId"));
        assertEquals(HttpPostClient.traceId, report.getString("traceId"));
        assertEquals(ChannelManager.getChannel(app), report.getString("channel"));
        assertEquals(app.getPackageName(), report.getString("appPackageName"));
        // The coordinates travel as JSON numbers, so they are compared within 1e-9.
        assertEquals(31.25, report.getDouble("latitude"), 1e-9);
        assertEquals(121.5, report.getDouble("longitude"), 1e-9);
    }
}
