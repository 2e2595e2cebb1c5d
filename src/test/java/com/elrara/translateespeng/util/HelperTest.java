/*
 * Robolectric tests of Helper on a bare Activity. noConnection shows the connection dialog.
 * isOnline, called with true, reports false and shows the No internet dialog when there is no
 * active network. getDeviceID returns the same upper-case UUID on repeated calls once
 * READ_PHONE_STATE is granted.
 */
package com.elrara.translateespeng.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void noConnectionWhileOnlineShowsConnectionDialog() {
        Helper.noConnection(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared with a literal but the message with the string resource, so
        // changing the title text breaks this test.
        assertEquals("Connection error", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(com.elrara.translateespeng.R.string.dialog_connection_description),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlineIsNotOnlineAndShowsInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test puts the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertFalse(Helper.isOnline(activity, true));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void deviceIdIsTheSameUpperCaseUuid() {
        // The permission is granted first, so only the granted case is covered.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        String id = Helper.getDeviceID(activity, activity.getContentResolver());

        // Five upper-case hex groups of 8, 4, 4, 4 and 12 digits; lower-case hex would fail.
        assertTrue(id, id.matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
        // A second call must give the identical id, so it is not fresh per call.
        assertEquals(id, Helper.getDeviceID(activity, activity.getContentResolver()));
    }
}
