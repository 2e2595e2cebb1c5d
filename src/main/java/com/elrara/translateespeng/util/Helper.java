/*
 * Static helpers for connectivity and device identity. isOnline checks the active network and can
 * optionally show a dialog. noConnection chooses that dialog's wording by checking connectivity
 * again. getDeviceID combines the telephony device ID, SIM serial and ANDROID_ID into one
 * uppercase UUID string.
 */
package com.elrara.translateespeng.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elrara.translateespeng.R;

import java.util.UUID;

public class Helper {

    /**
     * Show dialog no connection to network
     * @param context
     */
    public static void noConnection(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Passing false keeps isOnline from calling back into noConnection. With a connected
        // network the connection wording is used, otherwise the internet wording.
        if(Helper.isOnline(context, false)) {
            builder.setMessage(context.getResources().getString(R.string.dialog_connection_description));
            // A null listener means OK only dismisses the dialog.
            builder.setPositiveButton(context.getResources().getString(R.string.ok), null);
            builder.setTitle(context.getResources().getString(R.string.dialog_connection_name));
        } else {
            builder.setMessage(context.getResources().getString(R.string.dialog_internet_description));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), null);
            builder.setTitle(context.getResources().getString(R.string.dialog_internet_name));
        }

        builder.show();
    }

    /**
     * Return if there is network and you in online
     * @param context
     * @param showDialog show the no connection dialog when offline
     * @return boolean Online or not
     */
    public static boolean isOnline(Context context, boolean showDialog) {

        boolean isOnline = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline just like a disconnected one.
        if (networkInfo != null && networkInfo.isConnected()) {
            isOnline = true;
        } else {
            if(showDialog) {
                noConnection(context);
            }
        }

        return isOnline;
    }

    /**
     * Get Compatible device ID
     * @param context
     * @param contentResolver
     * @return Device ID
     */
    public static String getDeviceID(Context context, ContentResolver contentResolver) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null return into the text "null", so the hashCode calls
        // below always have a string.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);

        // ANDROID_ID's 32-bit hash, widened to long, is the high half. The low half is the
        // device-ID hash shifted left 32 bits, ORed with the serial hash. For example, a device
        // hash of 1 and a serial hash of 2 give 0x0000000100000002.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        // The same three identifiers always produce the same string.
        return deviceUuid.toString().toUpperCase();
    }

}
