/*
 * Screen for editing the emergency contact. initData fills both edit fields from LocalUserInfo
 * under the MOBILE and MESSAGE keys. The save click trims both inputs and shows a toast if either
 * is empty. Otherwise it writes them back under the same keys, which MainActivity reads on resume.
 * The back click just finishes the screen.
 */
package com.norrotor.gps.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.norrotor.gps.Constant;
import com.norrotor.gps.R;
import com.norrotor.gps.base.BaseActivity;
import com.norrotor.gps.util.LocalUserInfo;
import com.norrotor.gps.util.ToastUtil;

public class ECPersonActivity extends BaseActivity {
    @InjectView(R.id.mobile)
    EditText mobileEdt;
    @InjectView(R.id.edt_message)
    EditText messageEdt;


    @Override
    protected int setLayout() {
        return R.layout.activity_ecperson;
    }

    @Override
    protected void initData() {
        String mobile = LocalUserInfo.getInstance().getUserInfo(Constant.MOBILE);
        String message = LocalUserInfo.getInstance().getUserInfo(Constant.MESSAGE);
        mobileEdt.setText(mobile);
        // Puts the cursor after the stored number; mobile.length() needs getUserInfo to return a
        // non-null string.
        mobileEdt.setSelection(mobile.length());
        messageEdt.setText(message);
    }


    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                String mobile = mobileEdt.getText().toString().trim();
                String message = messageEdt.getText().toString().trim();
                // The checks run in order, so with both fields empty only the phone-number prompt
                // is shown.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.makeText("请输入紧急联系人手机号");
                    return;
                }
                if (TextUtils.isEmpty(message)) {
                    ToastUtil.makeText("请输入消息内容");
                    return;
                }
                // The dialog cannot be cancelled, so the screen closes only through its button.
                // show() does not block, so the two values below are saved before the user taps
                // it.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("添加联系人信息成功")
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
                LocalUserInfo.getInstance().setUserInfo(Constant.MOBILE, mobile);
                LocalUserInfo.getInstance().setUserInfo(Constant.MESSAGE, message);

                break;
        }
    }
}
