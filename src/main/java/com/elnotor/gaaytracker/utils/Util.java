/*
 * Stateless helpers for screens, grouped around device checks (Play services package, GPS
 * provider), user feedback (dialogs and toasts) and form input (reading and validating fields,
 * wrapping JSON as a UTF-8 request body).
 */
package com.elnotor.gaaytracker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import com.elnotor.gaaytracker.R;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

public class Util {

    public static boolean checkGooglePlayServices(Context context) {
        try {
            // Only tests that the package is installed; its version and enabled state are not
            // checked, and an absent package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network location being on still gives false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void showGPSErrorMessage(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gps_off)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing reports back from settings; whether GPS is now on is learned
                        // only by calling isGpsEnabled again.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
    }

    public static Dialog showProgressDialog(Context context) {
        return ProgressDialog.show(context, null, context.getString(R.string.please_wait));
    }

    public static String getValueFromEditText(EditText editText) {
        String value = editText.getText().toString().trim();
        // Whitespace-only input such as "  " becomes null, so callers test for null rather than
        // for an empty string.
        return value.length() > 0 ? value : null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidMail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static HttpEntity getEntity(String json) {
        return new StringEntity(json, "UTF-8");
    }
}
