/*
 * Static bridge between the Cocos2d-x game activity and Android and SDK services, used by the game
 * for login, analytics, notifications, clipboard, dialogs, vibration and device data. setActivity
 * must run first, because it stores the activity and creates the analytics instance and Facebook
 * callback manager that most other methods dereference. Login results travel back as JavaScript
 * evaluated on the GL thread, after onActivityResult hands the activity result to the callback
 * manager. setFCMToken and setCarriers fill in the token and carrier list, which the getters read
 * back.
 */
package com.ixlaren;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.alarm.LocalNotificationJob;
import com.ixlaren.connectivity.ConnectivityJob;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import pub.devrel.easypermissions.EasyPermissions;

public class Wrapper {
    private static final String TAG = Wrapper.class.getSimpleName();
    /**
     * Created in setActivity and fed by onActivityResult, it routes the Facebook login result to
     * the callback registered in setActivity.
     */
    private static CallbackManager callbackManager;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static AppActivity activity;

    //Params
    private static HashMap<String, List<String>> mQueryDict = new HashMap<>();
    /**
     * Stays empty until the asynchronous instance-id lookup in setActivity or a token refresh
     * calls setFCMToken.
     */
    private static String mFCMToken = "";
    private static ArrayList<String> mCarriers = new ArrayList<>();

    static void fbLogin() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    static void fbLogout() {
        LoginManager.getInstance().logOut();
    }


    /**
     * Returns the carrier list as a JSON array when READ_PHONE_STATE is granted. Otherwise it
     * calls activity.getPhoneCarriersWithPermissions and returns an empty string, not "[]", so
     * callers must treat "" as not yet available.
     */
    static String getCarriers() {
        if (!checkGrantedPermission()) {
            activity.getPhoneCarriersWithPermissions();
            return "";
        }

        Gson gson = new Gson();
        return gson.toJson(mCarriers);
    }

    static void openWebBrowser(String url) {
        Uri webAddress = Uri.parse(url);
        Intent goToWebBrowser = new Intent(Intent.ACTION_VIEW, webAddress);
        activity.startActivity(goToWebBrowser);
    }

    static void setUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    static boolean checkGrantedPermission() {
        return EasyPermissions.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * startDateEpoch is milliseconds since the epoch, as text, and the job gets a delay relative
     * to now: now + 60000 gives 60000. A time already passed gives a negative delay, and
     * non-numeric text throws NumberFormatException.
     */
    static void scheduleNotification(String startDateEpoch, String title, String body, String type) {
        LocalNotificationJob.scheduleJob(Long.parseLong(startDateEpoch) - System.currentTimeMillis(), title, body, type);
    }

    static void clearAllPendingNotification() {
        LocalNotificationJob.clearPendingNotifications();
    }

    static void trackScreen(String screenName) {
        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
    }

    /**
     * jsonParams must be a JSON object. Its values are copied into the Bundle by type before
     * logging.
     */
    static void logEvent(String eventName, String jsonParams) {
        Gson gson = new Gson();
        Map<String, Object> keyValues = gson.fromJson(jsonParams, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        Bundle params = new Bundle();


        for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                params.putString(entry.getKey(), (String) value);
            }
            // Gson parses untyped JSON numbers as Double, so intValue truncates them, e.g. 3.7
            // logs as 3. Booleans, nulls, arrays and nested objects match neither check and are
            // dropped.
            if (value instanceof Number) {
                params.putInt(entry.getKey(), ((Number) value).intValue());
            }
        }

        mFirebaseAnalytics.logEvent(eventName, params);
    }

    /**
     * Clipboard, toast and dialog work is posted to the UI thread, so these methods can be called
     * from the game's GL thread.
     */
    static void copyToClipboard(final String content) {
        Wrapper.activity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", content);
            clipboard.setPrimaryClip(clip);
        });
    }

    static void showToast(String message) {
        Wrapper.activity.runOnUiThread(() -> {
            Context context = Wrapper.activity.getApplicationContext();

            int duration = Toast.LENGTH_LONG;

            Toast toast = Toast.makeText(context, message, duration);
            toast.show();
        });
    }

    static void showMessage(String title, String message) {
        Wrapper.activity.runOnUiThread(() -> {
            AlertDialog alertDialog = new AlertDialog.Builder(Wrapper.activity).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        });
    }

    static void vibrate() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // One 500 ms pulse at default strength. Older releases use the deprecated
            // duration-only call.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(500);
        }
    }

    static boolean appReady() {

        return true;
    }

    static String getPackageName() {
        return activity.getApplicationContext().getPackageName();
    }



    static String getVersionName() {
        return "1.0";
    }

    static String getVersionCode() {
        return "20040900";
    }

    public static String getParams() {
        Gson json = new Gson();
        return json.toJson(mQueryDict);
    }


    static String getFCMToken() {
        return mFCMToken;
    }

    public static String getUserAgent() {
        return String.format(Locale.US, "SpiderMonkey/1.0 (Android %s) %s:%s",
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
    }

    /**
     * Builds "35" plus 13 single digits, each a Build field's length modulo 10 (a 7-letter MODEL
     * gives 7), and appends ANDROID_ID. It returns the MD5 of that string as 32 uppercase hex
     * characters, so a device gives the same value while those inputs stay the same.
     */
    public static String getDeviceId(ContentResolver resolver) {
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //15 digits
        // A null ANDROID_ID is appended as the text "null" by string concatenation, so hashing
        // still proceeds.
        String m_szAndroidID = Settings.Secure.getString(resolver, "android_id");
        String deviceId = m_szDevIDShort + m_szAndroidID;

        String m_szUniqueID = "";
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(deviceId.getBytes(), 0, deviceId.length());
            byte p_md5Data[] = m.digest();
            for (byte aP_md5Data1 : p_md5Data) {
                int b = (0xFF & aP_md5Data1);
                // Pads bytes below 0x10 so each byte adds exactly two characters, e.g. 0x0A
                // becomes "0a" rather than "a" before toUpperCase.
                if (b <= 0xF) m_szUniqueID += "0";
                m_szUniqueID += Integer.toHexString(b);
            }
            m_szUniqueID = m_szUniqueID.toUpperCase();
        } catch (Exception e) {
            // The fallback is a random UUID, 36 lowercase characters with hyphens, which differs
            // on every call.
            m_szUniqueID = UUID.randomUUID().toString();
        }
        return m_szUniqueID;
    }

    public static String getDeviceId() {
        return getDeviceId(activity.getContentResolver());
    }

    /**
     * Must be called with the game activity before any other method here, since the listeners
     * registered below use activity and callbackManager when they fire.
     */
    public static void setActivity(AppActivity mainActivity) {
        activity = mainActivity;
        Uri launchData = activity.getIntent().getData();
        try {
            // The getQuery check keeps splitQuery away from a URI without a query, where its split
            // would fail. Such launches get an empty map.
            mQueryDict = launchData != null && launchData.getQuery() != null ? Utils.splitQuery(launchData) : new HashMap<>();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Wrapper.activity);
        callbackManager = CallbackManager.Factory.create();

        // Notification channels exist only from Android 8.0, so older releases skip this.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = activity.getString(R.string.default_notification_channel_id);
            String channelName = activity.getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }


        // Token lookup is asynchronous. A failure is only logged, leaving mFCMToken empty until
        // MessagingService.onNewToken supplies one. On success the device also subscribes to the
        // "default" topic.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener((task) -> {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();
                setFCMToken(token);
                FirebaseMessaging.getInstance().subscribeToTopic("default")
                    .addOnCompleteListener((task1) -> { });
            });
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The access token is spliced into a JavaScript call string, which evalString runs
                // on the GL thread where the script engine lives. Success passes [true, token],
                // while cancel and error both pass [false].
                final String script = "NativeHelper.onReceive(\"AuthenticationManager\", \"_onFbLoggedIn\", [true, \"" + loginResult.getAccessToken().getToken() + "\"])";
                activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
            }

            @Override
            public void onCancel() {
                activity.runOnGLThread(()->  Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.onReceive(\"AuthenticationManager\", \"_onFbLoggedIn\", [false])"));
            }

            @Override
            public void onError(FacebookException error) {

                activity.runOnGLThread(()->  Cocos2dxJavascriptJavaBridge.evalString("NativeHelper.onReceive(\"AuthenticationManager\", \"_onFbLoggedIn\", [false])"));
            }
        });

        // Schedules the recurring connectivity job. setReplaceCurrent with the fixed tag makes a
        // repeated setActivity replace the job instead of adding a second one. The 0,0 window asks
        // for each run to start as soon as possible.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(activity));

        Job.Builder builder = dispatcher.newJobBuilder();
        builder.setService(ConnectivityJob.class);
        builder.setTag("connectivity-job");
        builder.setLifetime(2);
        builder.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL);
        builder.setRecurring(true);
        builder.setReplaceCurrent(true);
        builder.setTrigger(Trigger.executionWindow(0, 0));

        dispatcher.mustSchedule(builder.build());
    }

    /**
     * Called from the token listener in setActivity and from MessagingService.onNewToken, possibly
     * on different threads. The last call wins.
     */
    public static void setFCMToken(String token) {
        Log.d(TAG, String.format("FCM Token: %s", token));
        mFCMToken = token;
    }

    public static void setCarriers(ArrayList<String> carriers) {
        mCarriers = carriers;
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }

    /**
     * Must be forwarded from the activity's own onActivityResult, or the Facebook login callbacks
     * registered in setActivity never fire.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
