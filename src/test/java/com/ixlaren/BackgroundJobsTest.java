/*
 * Robolectric tests of background work started through Wrapper and AppActivity: the messaging
 * token, a worker run by data messages only, a connectivity job started when the activity starts,
 * and alarm notifications that are cleared or fire on time. The helpers start and logged from
 * WrapperTest launch the activity and search the log.
 */
package com.ixlaren;

import static com.ixlaren.WrapperTest.logged;
import static com.ixlaren.WrapperTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlaren.connectivity.ConnectivityJob;
import com.message.MessagingService;

import java.time.Duration;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Each log entry under the Worker tag is counted as one run of the worker.
     */
    static long workerRuns() {
        return ShadowLog.getLogsForTag("Worker").size();
    }

    @Test
    public void tokenComesFromTheInstanceIdAndFromRefreshes() {
        start(null);
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), Wrapper.getFCMToken());
        assertFalse(Wrapper.getFCMToken().isEmpty());
        assertTrue(logged("FirebaseMessaging", "Subscribed to topic default"));

        // A refreshed token replaces the one taken from the instance id.
        Robolectric.buildService(MessagingService.class).create().get().onNewToken("t2");
        assertEquals("t2", Wrapper.getFCMToken());
    }

    @Test
    public void onlyDataMessagesRunTheWorker() throws Exception {
        // Android creates the manifest's providers, WorkManager's among them, as the app starts;
        // Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class);
        start(null);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // A message with an empty data map and a notification body should only log the body.
        service.onMessageReceived(new RemoteMessage("sender", Map.of(), "hello"));
        assertTrue(logged("MessagingService", "Message Notification Body: hello"));
        // A data-only message, with a null notification body, is what should start the worker.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("k", "v"), null));
        // Polls for up to 100 × 50 ms = 5 s, idling the main looper each time so posted work can
        // run. It stops at the first logged run.
        for (int i = 0; i < 100 && workerRuns() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 200 ms wait lets a second run appear, so the check below asserts exactly one
        // run rather than at least one.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, workerRuns());
    }

    @Test
    public void connectivityJobRunsFromTheStart() {
        AppActivity activity = start(null);
        // Runs tasks already due on the main looper, so a job start posted there appears among the
        // application's started services.
        shadowOf(Looper.getMainLooper()).idle();
        Intent job = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(ConnectivityJob.class.getName(), job.getComponent().getClassName());

        // Each run uses a fresh service built from the recorded intent; startCommand delivers it
        // with flags 0 and a new start id.
        Robolectric.buildService(ConnectivityJob.class, job).create().startCommand(0, 1);
        assertTrue(logged("ConnectivityJob", "connectivity-job: online true"));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildService(ConnectivityJob.class, job).create().startCommand(0, 2);
        assertTrue(logged("ConnectivityJob", "connectivity-job: online false"));
    }

    @Test
    public void scheduledNotificationsShowOnTimeUnlessCleared() {
        AppActivity activity = start(null);
        // Makes the shadow alarm manager fire alarms as looper time passes their trigger time.
        ShadowAlarmManager.setAutoSchedule(true);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        String inAMinute = String.valueOf(System.currentTimeMillis() + 60_000);
        // The time is passed as text; the call below shows that non-numeric text throws
        // NumberFormatException.
        Wrapper.scheduleNotification(inAMinute, "Cleared", "gone", "daily");
        Wrapper.scheduleNotification(inAMinute, "Cleared too", "gone", "bonus");
        // Clearing cancels both alarms and resets the id counter. First and Second therefore get
        // ids 0 and 1, as looked up below.
        Wrapper.clearAllPendingNotification();
        Wrapper.scheduleNotification(inAMinute, "First", "one", "daily");
        Wrapper.scheduleNotification(inAMinute, "Second", "two", "bonus");
        assertThrows(NumberFormatException.class, () -> Wrapper.scheduleNotification("soon", "t", "b", "x"));

        // 59 s stays short of the one-minute mark and the next 2 s passes it, so both
        // notifications appear only after the second idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, shadowOf(notifications).size());
        Notification first = shadowOf(notifications).getNotification("daily", 0);
        assertEquals("First", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("one", first.extras.getString(Notification.EXTRA_TEXT));
        // The channel is the one created when the activity starts.
        assertEquals("default", first.getChannelId());
        assertEquals("Second", shadowOf(notifications).getNotification("bonus", 1).extras.getString(Notification.EXTRA_TITLE));
    }
}
