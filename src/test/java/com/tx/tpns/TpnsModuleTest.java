/*
 * Robolectric tests that drive TpnsModule as Weex JS would and check the Android side: answers
 * collected from callbacks, SharedPreferences written by the push SDK, notifications in the shadow
 * NotificationManager, log lines and started activities. Local notifications appear only after the
 * main looper runs. Shown or clicked notifications reach the listeners through broadcasts handled
 * by MessageReceiver. Listener state lives in the object from Tpns.sharedInstance(), not in the
 * module, so setUp resets it before each test.
 */
package com.tx.tpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TpnsModuleTest {
    private Application app;
    private TpnsModule module;
    private NotificationManager notificationManager;

    /** What JS gets through one callback. */
    private static class Answers implements JSCallback {
        /**
         * Keeps every answer in arrival order, from invoke or invokeAndKeepAlive alike; an answer
         * that is not a JSONObject fails the cast.
         */
        final List<JSONObject> got = new ArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add((JSONObject) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add((JSONObject) data);
        }

        JSONObject last() {
            // Throws IndexOutOfBoundsException if nothing has been answered yet.
            return got.get(got.size() - 1);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        module = new TpnsModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
        notificationManager = app.getSystemService(NotificationManager.class);
        // Robolectric starts each test with empty SharedPreferences, but the listeners and kept
        // events on this shared object would carry over from earlier tests and be handed to new
        // listeners.
        Tpns tpns = Tpns.sharedInstance();
        tpns.openNotificationCallback = null;
        tpns.receiveNotificationCallback = null;
        tpns.mReceviedJsonObj = null;
        tpns.mOpenJsonObjList.clear();
    }

    private JSONObject call(String json) {
        return JSON.parseObject(json);
    }

    /**
     * Registers with an empty config and returns the token from the last answer.
     */
    private String registerPush() {
        Answers answers = new Answers();
        module.registerPush(new JSONObject(), answers);
        return answers.last().getString("token");
    }

    /**
     * Without date, hour or min the message is due now, so one idle of the main looper shows it
     * and sends its shown broadcast.
     */
    private long showLocalNotification(String title) {
        long id = module.addLocalNotification(call("{\"title\":\"" + title + "\",\"content\":\"c\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    public void registerPushGivesTokenAndUnregisterPushDropsIt() {
        String token = registerPush();
        assertNotNull(token);
        // A second registration keeps the stored token instead of making a new one.
        assertEquals(token, registerPush());
        Answers answers = new Answers();
        module.unregisterPush(answers);
        // The first call removes the token, so the second fails with 10004.
        module.unregisterPush(answers);
        assertEquals(token, answers.got.get(0).getString("data"));
        assertEquals("unregisterPush", answers.got.get(0).getString("type"));
        assertEquals(10004, answers.got.get(1).getIntValue("errCode"));
        assertEquals("unregisterPush", answers.got.get(1).getString("type"));
    }

    @Test
    public void tagsNeedRegistrationAndAnswerTheWholeSet() {
        Answers answers = new Answers();
        module.appendTags(call("{\"tags\":[\"a\"]}"), answers);
        // No token is stored before registerPush, so the SDK fails the call.
        assertEquals(10004, answers.last().getIntValue("errCode"));
        registerPush();
        // Tags are stored as keys, so the duplicate b collapses, and the answer comes sorted: [a,
        // b].
        module.appendTags(call("{\"tags\":[\"a\",\"b\",\"b\"]}"), answers);
        assertEquals("[a, b]", answers.last().getString("data"));
        // With no tags key nothing is added, and the unchanged set is answered.
        module.appendTags(new JSONObject(), answers);
        assertEquals("[a, b]", answers.last().getString("data"));
        module.delTags(call("{\"tags\":[\"a\"]}"), answers);
        assertEquals("[b]", answers.last().getString("data"));
        module.clearAndAppendTags(call("{\"tags\":[\"c\"]}"), answers);
        assertEquals("[c]", answers.last().getString("data"));
        assertEquals("clearAndAppendTags", answers.last().getString("type"));
        module.clearTags(answers);
        // Clearing empties the record but still counts as success, with errCode 0.
        assertEquals("[]", answers.last().getString("data"));
        assertEquals(0, answers.last().getIntValue("errCode"));
    }

    @Test
    public void attributesAnswerTheWholeMap() {
        registerPush();
        Answers answers = new Answers();
        // Upserts merge per key: k is overwritten with w and x stays, giving {k=w, x=y} in key
        // order.
        module.upsertAttributes(call("{\"k\":\"v\",\"x\":\"y\"}"), answers);
        module.upsertAttributes(call("{\"k\":\"w\"}"), answers);
        assertEquals("{k=w, x=y}", answers.last().getString("data"));
        // The record is emptied before z is added, so k and x are gone.
        module.clearAndAppendAttributes(call("{\"z\":\"1\"}"), answers);
        assertEquals("{z=1}", answers.last().getString("data"));
        // Attribute keys to remove come under attributes, not as the config's own keys.
        module.delAttributes(call("{\"attributes\":[\"z\"]}"), answers);
        assertEquals("{}", answers.last().getString("data"));
        module.upsertAttributes(call("{\"k\":\"v\"}"), answers);
        module.clearAttributes(answers);
        assertEquals("{}", answers.last().getString("data"));
        assertEquals("clearAttributes", answers.last().getString("type"));
    }

    @Test
    public void accountsAreSetPerTypeAndRemoved() {
        Answers answers = new Answers();
        module.clearAccounts(answers);
        assertEquals(10004, answers.last().getIntValue("errCode"));
        registerPush();
        // Each name is stored under its account type, so deleting type 1 leaves {0=alice} in the
        // XGPush.accounts preferences.
        module.upsertAccounts(call("{\"0\":\"alice\",\"1\":\"a@b.c\"}"), answers);
        assertEquals(0, answers.last().getIntValue("errCode"));
        module.delAccounts(call("{\"keys\":[1]}"), answers);
        assertEquals("{0=alice}", app.getSharedPreferences("XGPush.accounts", Context.MODE_PRIVATE).getAll().toString());
        module.clearAccounts(answers);
        assertEquals("clearAccounts", answers.last().getString("type"));
        assertTrue(app.getSharedPreferences("XGPush.accounts", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void localNotificationIsShownWhenDueUnlessCleared() {
        // The notification was due now, so it is already posted, with the returned id as its
        // notification id.
        long id = showLocalNotification("now");
        Notification shown = shadowOf(notificationManager).getNotification((int) id);
        assertEquals("now", shown.extras.getString(Notification.EXTRA_TITLE));

        // Two minutes ahead, sent as date yyyyMMdd plus hour and min; the SDK drops the seconds,
        // so the time falls one to two minutes from now, e.g. 10:15:40 becomes 10:17:00, 80 s
        // ahead.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2);
        String at = "\"date\":\"" + new SimpleDateFormat("yyyyMMdd").format(later.getTime())
                + "\",\"hour\":\"" + later.get(Calendar.HOUR_OF_DAY) + "\",\"min\":\"" + later.get(Calendar.MINUTE) + "\"";
        long dropped = module.addLocalNotification(call("{\"title\":\"dropped\"," + at + "}"));
        // Removes dropped from the schedule; its timer still fires later but finds nothing to
        // show.
        module.clearLocalNotifications();
        long due = module.addLocalNotification(call("{\"title\":\"due\"," + at + "}"));
        // idle() runs only tasks already due, so due is not shown yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notificationManager).getNotification((int) due));
        // Advancing three minutes passes the due time, while dropped stays absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertNotNull(shadowOf(notificationManager).getNotification((int) due));
        assertNull(shadowOf(notificationManager).getNotification((int) dropped));
    }

    @Test
    public void cancelNotifactionCancelsOneAndCancelAllNotifactionTheRest() {
        long first = showLocalNotification("first");
        showLocalNotification("second");
        Answers answers = new Answers();
        // id is the long from addLocalNotification; the notification is posted under its int
        // value.
        module.cancelNotifaction(call("{\"id\":" + first + "}"), answers);
        assertEquals(1, notificationManager.getActiveNotifications().length);
        module.cancelAllNotifaction(answers);
        assertEquals(0, notificationManager.getActiveNotifications().length);
        assertEquals("cancelAllNotifaction", answers.last().getString("type"));
    }

    @Test
    public void createNotificationChannelMakesTpnsAndNormalChannels() {
        Answers answers = new Answers();
        // A TPNS channel; no sound was asked for, so the test expects getSound to be null.
        module.createNotificationChannel(call("{\"channelId\":\"t\",\"channelName\":\"T\",\"enableVibration\":true,\"enableLights\":true}"), answers);
        NotificationChannel tpns = notificationManager.getNotificationChannel("t");
        assertEquals("T", tpns.getName());
        assertTrue(tpns.shouldVibrate());
        assertTrue(tpns.shouldShowLights());
        assertNull(tpns.getSound());

        // tpns false makes a plain channel; importance 4 equals IMPORTANCE_HIGH.
        module.createNotificationChannel(call("{\"channelId\":\"n\",\"channelName\":\"N\",\"tpns\":false,\"importance\":4}"), answers);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notificationManager.getNotificationChannel("n").getImportance());
        // Without importance, IMPORTANCE_DEFAULT is expected.
        module.createNotificationChannel(call("{\"channelId\":\"d\",\"tpns\":false}"), answers);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notificationManager.getNotificationChannel("d").getImportance());
        assertEquals("createNotificationChannel", answers.last().getString("type"));
        assertEquals(3, answers.got.size());
    }

    @Test
    public void setBadgeNumKeepsTheNumberAndResetBadgeNumZeroesIt() {
        Answers answers = new Answers();
        module.setBadgeNum(call("{\"num\":5}"), answers);
        // Reads the badge back from the SDK's XGPush preferences; -1 would mean it was never set.
        assertEquals(5, app.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getInt("badge", -1));
        module.resetBadgeNum(answers);
        assertEquals(0, app.getSharedPreferences("XGPush", Context.MODE_PRIVATE).getInt("badge", -1));
        assertEquals("resetBadgeNum", answers.last().getString("type"));
    }

    @Test
    public void otherPushTokenComesWithRegistrationAndDebugLogs() {
        registerPush();
        // Other push is off, so the first registration made no vendor token.
        assertNull(module.getOtherPushToken());
        module.enableOtherPush(true);
        module.enableDebug(true);
        // The token already exists, so this registration only adds the vendor token, and with
        // debug on it logs "registerPush: <token>" under the XGPush tag.
        registerPush();
        assertNotNull(module.getOtherPushToken());
        assertTrue(ShadowLog.getLogsForTag("XGPush").stream().anyMatch(log -> log.msg.startsWith("registerPush")));
    }

    @Test
    public void setNotifactionCallbackLogsEachNotification() {
        // The test expects each notification, whose XGNotifaction text contains title=<title>, to
        // be logged under the tag test.
        module.setNotifactionCallback();
        showLocalNotification("logged");
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(log -> log.msg.contains("title=logged")));
    }

    @Test
    public void screenOnStartsTxAndScreenOffFinishesIt() {
        Answers answers = new Answers();
        module.screenOn(answers);
        // Robolectric records the start instead of launching, so the test builds TX from the
        // intent, which runs onCreate and its registration.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TX.class.getName(), started.getComponent().getClassName());
        TX tx = Robolectric.buildActivity(TX.class, started).setup().get();
        assertTrue((tx.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered under a different key, so screenOff must leave it running.
        Tpns.sharedInstance().addDestoryActivity(other, "otherActivity");
        module.screenOff(answers);
        assertTrue(tx.isFinishing());
        assertFalse(other.isFinishing());
        assertEquals("screenOff", answers.last().getString("type"));
    }

    @Test
    public void shownAndClickedNotificationsReachTheListeners() throws Exception {
        Answers received = new Answers();
        Answers opened = new Answers();
        module.addReceiveNotificationListener(received);
        module.addOpenNotificationListener(opened);
        // Showing sends the shown broadcast, which is delivered to MessageReceiver during the
        // idle, so received already holds the event.
        long id = showLocalNotification("hello");
        assertEquals("receiveNotification", received.last().getString("type"));
        assertEquals(id, received.last().getLongValue("msgId"));
        // Fires the click intent set as the content intent; its broadcast is delivered on the next
        // idle.
        shadowOf(notificationManager).getNotification((int) id).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("openNotification", opened.last().getString("type"));
        assertEquals("hello", opened.last().getString("title"));
    }

    @Test
    public void eventsBeforeTheListenersAreKept() throws Exception {
        long first = showLocalNotification("first");
        long second = showLocalNotification("second");
        // Both clicks arrive before any open listener exists, so Tpns keeps both of them.
        shadowOf(notificationManager).getNotification((int) first).contentIntent.send();
        shadowOf(notificationManager).getNotification((int) second).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Answers opened = new Answers();
        module.addOpenNotificationListener(opened);
        Answers later = new Answers();
        module.addOpenNotificationListener(later);
        // The kept clicks go only to the first listener, so the test expects nothing left for a
        // later one.
        assertTrue(later.got.isEmpty());
        assertEquals(2, opened.got.size());
        assertEquals("first", opened.got.get(0).getString("title"));
        assertEquals("second", opened.got.get(1).getString("title"));

        Answers received = new Answers();
        module.addReceiveNotificationListener(received);
        // Both notifications were shown before any receive listener, yet only the later one is
        // handed over.
        assertEquals(1, received.got.size());
        assertEquals("second", received.last().getString("title"));
    }
}
