/*
 * Runs the real screens under Robolectric against an in-process HTTP stub that is started on
 * base_url's port before each test and stopped after. Helpers fill a screen's fields, click goView
 * and pump the main looper until the screen clears its progress dialog field, so the HTTP round
 * trip and its callback finish before assertions run. Tests cover successful registration and
 * sign-in, server refusals, form checks made before any request, an unreachable server, place
 * suggestions and the GPS flow of the location tracker.
 */
package com.elnotor.gaaytracker;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elnotor.gaaytracker.activity.GaaBaseActivity;
import com.elnotor.gaaytracker.activity.GaayMapsActivity;
import com.elnotor.gaaytracker.activity.LocationTrackerActivity;
import com.elnotor.gaaytracker.activity.RegisterActivity;
import com.elnotor.gaaytracker.activity.SignInActivity;
import com.elnotor.gaaytracker.utils.PrefUtil;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Taking the port from base_url makes the app's posts reach the stub, which also serves
        // the /places path used by the suggestions test.
        server = BackendStub.start(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void registerThenSignInOpensTheMap() throws Exception {
        assertMapStarted(register("ann@example.com", "secret"));
        // A fresh stub per test gives the first registration id 1, which the screen stores as
        // userId.
        assertEquals(1, app.getSharedPreferences(PrefUtil.PREFS, 0).getInt("userId", 0));
        // Building the map screen from the intent that sign-in started checks that the screen can
        // be opened.
        Robolectric.buildActivity(GaayMapsActivity.class, assertMapStarted(signIn("ann@example.com", "secret"))).setup();
    }

    @Test
    public void refusalsShowTheServerMessage() throws Exception {
        assertMapStarted(register("bob@example.com", "secret"));
        // The same email again is refused with 409 and the stub's message, which reaches the toast
        // through NetworkManager.
        register("bob@example.com", "secret");
        assertEquals("This email is already registered", getTextOfLatestToast());
        signIn("bob@example.com", "wrong");
        assertEquals("Wrong email or password", getTextOfLatestToast());
        // assertMapStarted already took the first registration's intent from the shared queue, so
        // null means neither refusal opened a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void formChecksStopTheRequest() throws Exception {
        // Each case changes one thing from a passing form: an empty email, an email without a
        // domain, a password that differs from the fixed confirmation "secret", and an empty
        // sign-in password.
        register("", "secret");
        assertEquals(app.getString(R.string.all_field_mandatory), getTextOfLatestToast());
        register("bob@", "secret");
        assertEquals(app.getString(R.string.enter_valid_email), getTextOfLatestToast());
        register("bob@example.com", "SECRET");
        assertEquals(app.getString(R.string.password_mismatch), getTextOfLatestToast());
        signIn("bob@example.com", "");
        assertEquals(app.getString(R.string.enter_password), getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsAMessage() throws Exception {
        // Stopping before the request makes the connection fail, so no JSON body comes back and
        // network_error is shown.
        server.stop(0);
        SignInActivity activity = signIn("ann@example.com", "secret");
        assertEquals(app.getString(R.string.network_error), getTextOfLatestToast());
        // The dialog field is cleared on failure too, which is also what lets go() stop waiting.
        assertNull(activity._progressDialogue);
    }

    @Test
    public void typingInHomeSuggestsMatchingPlaces() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AutoCompleteTextView home = activity.findViewById(R.id.saveHomeEditText);
        home.setText("LON");
        // The suggestion task runs on a background thread, so the looper is pumped until its
        // result sets an adapter.
        idleUntil(() -> home.getAdapter() != null);
        assertEquals(2, home.getAdapter().getCount());
        assertEquals("London, United Kingdom", home.getAdapter().getItem(1));
        assertNull(((AutoCompleteTextView) activity.findViewById(R.id.saveWorkEditText)).getAdapter());
    }

    @Test
    public void locationTrackerAsksForGpsAndTakesOneFix() {
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without the Play services package installed, the screen shows no GPS dialog even though
        // GPS is off.
        Robolectric.buildActivity(LocationTrackerActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        ActivityController<LocationTrackerActivity> controller = Robolectric.buildActivity(LocationTrackerActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the system location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Resuming with GPS still off shows a new dialog and leaves exactly one update listener
        // registered.
        controller.pause().resume();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        shadowOf(locationManager).setProviderEnabled(GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(new Location(GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        // After one fix arrives and the looper runs its callback, the screen has removed its
        // listener.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    private static Intent assertMapStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GaayMapsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RegisterActivity register(String email, String password) throws InterruptedException {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.nameEditText, "Ann");
        type(activity, R.id.emailEditText, email);
        type(activity, R.id.phoneEditText, "5550100");
        type(activity, R.id.enterPasswordEditText, password);
        type(activity, R.id.confirmPasswordEditText, "secret");
        type(activity, R.id.saveHomeEditText, "Oslo");
        type(activity, R.id.saveWorkEditText, "Rome");
        return go(activity);
    }

    private static SignInActivity signIn(String email, String password) throws InterruptedException {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.emailPhoneEditText, email);
        type(activity, R.id.passwordEditText, password);
        return go(activity);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static <T extends GaaBaseActivity> T go(T activity) throws InterruptedException {
        activity.findViewById(R.id.goView).performClick();
        // Waits for the screen to null _progressDialogue. When a form check fails before any
        // request, the field is already null and this returns at once.
        idleUntil(() -> activity._progressDialogue == null);
        return activity;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 400 rounds of 50 ms, about 20 seconds, then returns without failing, so the
        // next assertion reports the timeout. Sleeping lets the background threads progress, and
        // idle runs what they posted to the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
