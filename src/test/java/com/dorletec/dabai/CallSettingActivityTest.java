/*
 * Drives the fake-call feature end to end under Robolectric. The settings form is opened from the
 * main screen, and its save button must persist the form and start VirtualService. ring runs that
 * service's countdown on the paused main looper to bring up CallActivity. Contacts serves a
 * one-person address book to the contact picker.
 */
package com.dorletec.dabai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorletec.dabai.click.itemOnClick;
import com.dorletec.dabai.service.VirtualService;
import com.dorletec.dabai.utils.PreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class CallSettingActivityTest extends AppTestBase {

    /**
     * The same Application the activities and the service store settings in, so PreUtils reads
     * here see what they wrote.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ReadOnlyProvider {
        /**
         * Robolectric routes every query under the contacts authority here. Phone-number lookups,
         * with paths under /data/phones, get the one number. Anything else gets the contact row
         * whose _ID is 7, the ID the pick result in contactIsPickedAfterPermissionsAreGranted
         * points at.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"13800138000"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Data.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contacts.addRow(new Object[]{7, "张三", "1"});
            return contacts;
        }
    }

    /**
     * Goes through the splash and main screens so the form gets the intent a real tap sends, then
     * builds the form from it.
     */
    private ActivityController<CallSettingActivity> open() {
        MainActivity2 main = startMain();
        itemOnClick.item_click(main, "模拟来电显示");
        return Robolectric.buildActivity(CallSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The incoming call that VirtualService shows after calltime seconds (no ringtone unless added). */
    private CallActivity ring() {
        // A fresh service instance gets one start command here. Robolectric only records the
        // form's startService call and does not run it, so the countdown has to be started by
        // hand.
        ServiceController<VirtualService> service = Robolectric.buildService(VirtualService.class).create().startCommand(0, 1);
        // Advancing the looper clock by calltime seconds fires the service's delayed post; the
        // default of 1 matches the one the service uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(PreUtils.getInt(app, "calltime", 1)));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The call screen is started from the service's context, so it appears in the
        // application's list of started activities rather than an activity's.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, call).setup().get();
    }

    @Test
    public void saveNeedsNameAndNumberThenCallsAfterDelay() {
        CallSettingActivity settings = open().get();
        settings.findViewById(R.id.fab).performClick();
        assertEquals("请输入姓名和电话", ShadowToast.getTextOfLatestToast());
        // An empty name or number must stop the save before any service is started.
        assertNull(shadowOf(app).getNextStartedService());

        type(settings, R.id.setting_item_et_contact, "李四");
        type(settings, R.id.setting_item_et_phone, "10086");
        type(settings, R.id.setting_item_et_local, "湖南长沙");
        // The delay field is saved as calltime, checked below, and ring then waits those 3
        // seconds.
        type(settings, R.id.setting_item_et_time, "3");
        type(settings, R.id.setting_item_et_time2, "20");
        // Vibrate mode is chosen, so the call screen is expected to start the vibrator.
        settings.findViewById(R.id.rbvib).performClick();
        settings.findViewById(R.id.fab).performClick();
        assertEquals(VirtualService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3, PreUtils.getInt(app, "calltime", 1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CallActivity call = ring();
        assertEquals("李四", text(call, R.id.in_come_tv_name));
        assertEquals("10086", text(call, R.id.in_come_tv_phone_number));
        assertEquals("湖南长沙", text(call, R.id.in_come_tv_local));
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void leavingSavesTheFormWithoutCalling() {
        ActivityController<CallSettingActivity> controller = open();
        type(controller.get(), R.id.setting_item_et_contact, "王五");
        type(controller.get(), R.id.setting_item_et_phone, "10010");
        // Leaving through pause, stop and destroy must be enough to write the name and number,
        // with no save button pressed and no call scheduled.
        controller.pause().stop().destroy();
        assertEquals("王五", PreUtils.getString(app, "callname", ""));
        assertEquals("10010", PreUtils.getString(app, "callnumber", ""));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void contactIsPickedAfterPermissionsAreGranted() {
        // Registers Contacts under the real contacts authority so the activity's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        CallSettingActivity settings = open().get();
        settings.findViewById(R.id.tvChooseContact).performClick();
        idle();
        // An explanation dialog comes before the permission request; its positive button goes on
        // to ask.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity shadow = shadowOf(settings);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idle();

        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned Uri ends in 7, the _ID the provider gives, and the form fills both fields
        // from the provider's two answers.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("张三", text(settings, R.id.setting_item_et_contact));
        assertEquals("13800138000", text(settings, R.id.setting_item_et_phone));
    }

    @Test
    public void incomingCallIsAnsweredRejectedOrTimesOut() {
        // Registers the default ringtone with the shadow media player so the call screen can load
        // and play it without failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo());
        PreUtils.putString(app, "callname", "赵六");
        // calltime2 of 5 seconds is how long an unanswered call screen stays open, as the last
        // part shows.
        PreUtils.putInt(app, "calltime2", 5);
        CallActivity call = ring();
        call.findViewById(R.id.in_come_iv_accept).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.communicate_container).getVisibility());
        assertEquals("与 赵六 通话中", text(call, R.id.in_come_tv_communicate_to));
        // Six seconds pass, more than calltime2, yet an answered call must not close by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(!call.isFinishing());
        call.findViewById(R.id.in_come_iv_reject).performClick();
        idle();
        assertTrue(call.isFinishing());

        // A second call, left unanswered, must close once the 5 seconds pass.
        CallActivity unanswered = ring();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(unanswered.isFinishing());
    }
}
