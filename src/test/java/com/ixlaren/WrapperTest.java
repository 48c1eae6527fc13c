/*
 * Robolectric tests of the Wrapper bridge, driven through a real AppActivity. The helpers start an
 * activity with an optional data URI, search the log for an exact message, and build the script
 * text expected for a sign-in result. Each test calls start first, which also points Wrapper at
 * the new activity. Effects are checked through Robolectric shadows and through log lines written
 * by the stubbed SDKs.
 */
package com.ixlaren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.SubscriptionManager;

import com.facebook.login.LoginManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class WrapperTest {
    static AppActivity start(Uri data) {
        // setup() takes the activity through create, start and resume, so Wrapper has received
        // every lifecycle call before the test goes on.
        return Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN, data)).setup().get();
    }

    static boolean logged(String tag, String message) {
        // Only an exact message match counts, under any log entry of the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /**
     * For example, script(true, "tok-1") gives NativeHelper.onReceive("AuthenticationManager",
     * "_onFbLoggedIn", [true, "tok-1"]). With false, the token is ignored and the list is [false].
     */
    static String script(boolean success, String token) {
        return "NativeHelper.onReceive(\"AuthenticationManager\", \"_onFbLoggedIn\", ["
                + (success ? "true, \"" + token + "\"" : "false") + "])";
    }

    @Test
    public void startSetsTheActivityAndTheNotificationChannel() {
        AppActivity activity = start(null);
        assertSame(activity, Wrapper.activity);
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("default"));
    }

    @Test
    public void getCarriersAsksForThePermissionThenListsTheSims() {
        AppActivity activity = start(null);
        // Without the permission the result is empty and the system prompt is requested.
        assertEquals("", Wrapper.getCarriers());
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not answer the prompt itself, so the test grants the permission,
        // installs two SIMs and delivers the result with the recorded request code.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Alpha").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Beta").buildSubscriptionInfo());
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[\"Alpha\",\"Beta\"]", Wrapper.getCarriers());
    }

    @Test
    public void deviceJobs() {
        AppActivity activity = start(null);
        // Each call below is checked on the shadow of the service it drives.
        Wrapper.openWebBrowser("https://example.org/a");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());

        Wrapper.copyToClipboard("copied");
        assertEquals("copied", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        Wrapper.showToast("toasted");
        assertEquals("toasted", ShadowToast.getTextOfLatestToast());

        Wrapper.showMessage("Title", "Body");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Body", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());

        Wrapper.vibrate();
        // A vibration is expected to last 500 ms.
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void launchParamsAndDeviceInfo() {
        // A repeated key becomes a list, and a key without a value gets [null].
        start(Uri.parse("ixlaren://open?a=1&a=2&b"));
        assertEquals("{\"a\":[\"1\",\"2\"],\"b\":[null]}", Wrapper.getParams());
        // A second start replaces the activity; with no data URI the params are an empty object.
        start(null);
        assertEquals("{}", Wrapper.getParams());

        assertEquals("com.ixlaren", Wrapper.getPackageName());
        assertEquals("SpiderMonkey/1.0 (Android " + Build.VERSION.RELEASE + ") " + Build.MANUFACTURER + ":" + Build.MODEL,
                Wrapper.getUserAgent());
        // The id must be 32 uppercase hex digits and the same on every call.
        assertTrue(Wrapper.getDeviceId().matches("[0-9A-F]{32}"));
        assertEquals(Wrapper.getDeviceId(), Wrapper.getDeviceId());
    }

    @Test
    public void facebookSignInReachesTheScript() {
        AppActivity activity = start(null);
        Wrapper.fbLogin();
        // fbLogin is expected to open the login screen for a result rather than sign in directly.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());

        // A result with a token reaches the registered callback. After the main looper idles, the
        // success script is expected in the bridge's log.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_TOKEN, "tok-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Cocos2dxJavascriptJavaBridge", script(true, "tok-1")));

        // The stub logs "Signed out" only while a token is held, so this also proves that the
        // success result stored one.
        Wrapper.fbLogout();
        assertTrue(logged("LoginManager", "Signed out"));

        // A cancel with no data and an error extra each lead to the failure script, hence the
        // count of 2.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .filter(log -> log.msg.equals(script(false, null))).count());
    }

    @Test
    public void analyticsGetsScreensEventsAndUser() {
        start(null);
        Wrapper.trackScreen("menu");
        assertTrue(logged("FirebaseAnalytics", "screen menu in AppActivity"));
        // The event should carry the number and the string but not the boolean. " level=3" would
        // also match a value logged as 3.9.
        Wrapper.logEvent("play", "{\"level\": 3.9, \"name\": \"x\", \"ok\": true}");
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("event play")).findFirst().get().msg;
        assertTrue(event, event.contains(" level=3") && event.contains(" name=x") && !event.contains("ok"));
        // JSON text "null" makes logEvent throw.
        assertThrows(NullPointerException.class, () -> Wrapper.logEvent("play", "null"));
        Wrapper.setUserId("u1");
        assertTrue(logged("FirebaseAnalytics", "user u1"));
    }
}
