/*
 * Robolectric tests for the main screen: the GPS prompt at start, filling longitude, latitude,
 * altitude and time from the last fix and from live updates, refusing to send without a fix,
 * texting the stored message plus the fix to the stored number, toasting the SMS result, and the
 * double back press that exits. Tests set up the shadowed location manager and the stored contact
 * before building the activity, and sendFix keeps its controller in the main field so a later step
 * can destroy that activity.
 */
package com.norrotor.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.norrotor.gps.BsnApplication;
import com.norrotor.gps.Constant;
import com.norrotor.gps.R;
import com.norrotor.gps.util.LocalUserInfo;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same location manager the activity gets from the application, so tests switch
     * the GPS provider and feed fixes through it.
     */
    private final ShadowLocationManager gps =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    /**
     * Set by sendFix, so sendResultIsToasted can destroy the very activity whose receiver handles
     * the sent intent.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void startWithGpsOffAsksForGpsAndBindsViews() {
        // GPS is switched off before creation, so onCreate itself shows the prompt toast and opens
        // the location-source settings screen.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // LocalUserInfo reads its preferences through BsnApplication's context, so the running
        // application has to be that class.
        assertTrue(app instanceof BsnApplication);
        assertEquals("请先打开GPS定位", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The view comes from ButterKnife injection in BaseActivity's onCreate, bound to the
        // longitude id.
        assertEquals(activity.findViewById(R.id.longitude), activity.tvLng);
        assertFalse(activity.sendBtn.isEnabled());
    }

    @Test
    public void locateFillsViewsFromLastFixAndUpdates() {
        // Fine-location permission is granted before creation so the activity may read the GPS
        // provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View locate = activity.findViewById(R.id.tv_location);

        // The provider is switched off only after creation, which shows that each click checks the
        // provider again.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locate.performClick();
        assertEquals("请先打开GPS定位", ShadowToast.getTextOfLatestToast());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locate.performClick();
        // With GPS on but no last known fix, the click reports a weak signal and leaves the fields
        // empty.
        assertEquals("GPS信号微弱，请至开阔地带", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.tvLng.getText().toString());

        // Altitude 50 is shown as 50.0, the double's string form, while 116.4 and 39.9 show
        // unchanged.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(116.4, 39.9, 50, 1));
        locate.performClick();
        assertEquals("116.4", activity.tvLng.getText().toString());
        assertEquals("39.9", activity.tvLat.getText().toString());
        assertEquals("50.0", activity.tvAlt.getText().toString());
        assertFalse(activity.tvTime.getText().toString().isEmpty());

        gps.simulateLocation(fix(117.0, 40.0, 60, 20));
        // The simulated fix reaches the activity's listener through the main looper, so the looper
        // is idled before the views are read; seconds 20 stamps it later than the earlier fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("117.0", activity.tvLng.getText().toString());
        assertEquals("60.0", activity.tvAlt.getText().toString());
    }

    @Test
    public void sendWithoutFixIsRefused() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("请先获取GPS定位信息", ShadowToast.getTextOfLatestToast());
        // A null latest dialog means the refused send never opened the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sendTextsMessageAndFixToStoredContact() {
        PendingIntent sent = sendFix();
        assertEquals("正在发送...", ShadowToast.getTextOfLatestToast());
        assertNotNull(sent);
    }

    @Test
    public void sendResultIsToasted() throws Exception {
        PendingIntent sent = sendFix();
        // Firing the sent intent with RESULT_OK stands in for the radio's report; the activity's
        // receiver turns it into the success toast.
        sent.send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送短信成功", ShadowToast.getTextOfLatestToast());
        // Any other result code, here the generic failure, gives the failure toast.
        sent.send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送短信失败", ShadowToast.getTextOfLatestToast());

        main.destroy();
        // Destroying the activity must unregister its receiver for the SMS sent action.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Constant.SMS_SEND_ACTION)));
    }

    /** Stores a contact, takes a fix, confirms the send dialog and returns the SMS's sent intent. */
    private PendingIntent sendFix() {
        LocalUserInfo.getInstance().setUserInfo(Constant.MOBILE, "13800138000");
        LocalUserInfo.getInstance().setUserInfo(Constant.MESSAGE, "救命！");
        // SEND_SMS is granted as well, since confirming the dialog sends a text message.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(116.4, 39.9, 50, 1));
        // Built through a controller kept in the main field rather than setupActivity, so the
        // caller can destroy the activity later.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.findViewById(R.id.tv_location).performClick();
        assertTrue(activity.sendBtn.isEnabled());

        activity.sendBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Expected body: the stored message followed by the send_content string filled with 116.4,
        // 39.9 and 50.0, the same texts the views show.
        String text = "救命！" + activity.getString(R.string.send_content, "116.4", "39.9", "50.0");
        assertEquals(text, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's positive-button handler run and send the SMS before the shadow
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow SmsManager keeps the arguments of the last text sent, including the sent
        // intent returned to callers.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800138000", sms.getDestinationAddress());
        assertEquals(text, sms.getText());
        return sms.getSentIntent();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A first press only warns with a toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // A SecurityManager that throws on checkExit turns System.exit into a catchable exception,
        // so the test process keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Empty so every other permission check passes, including putting the previous manager
            // back.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // The second press comes at once, well inside the two-second window, so it must exit.
            activity.onBackPressed();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally so later tests run without the exit-blocking manager.
            System.setSecurityManager(previous);
        }
    }

    static Location fix(double longitude, double latitude, double altitude, long seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAltitude(altitude);
        location.setTime(System.currentTimeMillis());
        // Offsets the elapsed-realtime stamp by whole seconds, e.g. 1 gives now plus 1,000,000,000
        // ns and 20 gives now plus 20,000,000,000 ns, so a fix built with more seconds is stamped
        // later.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + seconds * 1_000_000_000L);
        return location;
    }
}
