/*
 * Robolectric tests for the emergency-contact screen: opening it from the main screen's contact
 * entry, refusing saves with a blank field, and saving a trimmed number and message that a new
 * instance reads back. Saved values go through LocalUserInfo, so each check on stored data reads
 * the same preferences the activity writes.
 */
package com.norrotor.gps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norrotor.gps.Constant;
import com.norrotor.gps.R;
import com.norrotor.gps.util.LocalUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ECPersonActivityTest {

    @Test
    public void contactOpensFromMainEmptyOnFirstRunAndBackCloses() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tv_contact).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ECPersonActivity.class.getName(), intent.getComponent().getClassName());

        // Building from the captured intent starts the screen the way the main screen launched it;
        // nothing is stored yet, so both fields show LocalUserInfo's empty-string default.
        ECPersonActivity activity = Robolectric.buildActivity(ECPersonActivity.class, intent).setup().get();
        assertEquals("", activity.mobileEdt.getText().toString());
        assertEquals("", activity.messageEdt.getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveRefusesMissingFields() {
        ECPersonActivity activity = Robolectric.setupActivity(ECPersonActivity.class);
        activity.messageEdt.setText("救命");
        // A number made of spaces only counts as missing, so the number is checked after trimming.
        activity.mobileEdt.setText("   ");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入紧急联系人手机号", ShadowToast.getTextOfLatestToast());

        activity.mobileEdt.setText("13800138000");
        activity.messageEdt.setText("");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        // Neither refused save wrote anything, so both keys still read as the empty-string
        // default, and the screen stays open.
        assertEquals("", LocalUserInfo.getInstance().getUserInfo(Constant.MOBILE));
        assertEquals("", LocalUserInfo.getInstance().getUserInfo(Constant.MESSAGE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveStoresContactShowsDialogAndReopensWithIt() {
        ECPersonActivity activity = Robolectric.setupActivity(ECPersonActivity.class);
        // The surrounding spaces are stripped before storing, as the reopened screen shows only
        // the 11 digits.
        activity.mobileEdt.setText(" 13800138000 ");
        activity.messageEdt.setText("救命");
        activity.findViewById(R.id.tv_save).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("添加联系人信息成功",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button handler runs through the main looper, so the looper is idled before
        // checking that the screen finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        ECPersonActivity reopened = Robolectric.setupActivity(ECPersonActivity.class);
        assertEquals("13800138000", reopened.mobileEdt.getText().toString());
        // The cursor lands at the end of the restored number: 11 is the length of 13800138000.
        assertEquals(11, reopened.mobileEdt.getSelectionStart());
        assertEquals("救命", reopened.messageEdt.getText().toString());
    }
}
