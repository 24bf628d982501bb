/*
 * Main screen that gets a GPS fix, shows it and texts it, with a stored message, to the emergency
 * contact. initData checks GPS and registers a receiver for the SMS-sent broadcast. The location
 * click reads a cached fix and starts GPS updates through locationListener, and both results go
 * through updateView, which fills the longitude, latitude and altitude strings. The send click
 * needs those strings and builds the text from the stored message plus a formatted resource
 * string. After confirmation it sends the text to the number loaded in onResume. onDestroy stops
 * the updates and unregisters the receiver.
 */
package com.norrotor.gps.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.norrotor.gps.Constant;
import com.norrotor.gps.R;
import com.norrotor.gps.base.BaseActivity;
import com.norrotor.gps.util.LocalUserInfo;
import com.norrotor.gps.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    @InjectView(R.id.longitude)
    TextView tvLng;//经度
    @InjectView(R.id.latitude)
    TextView tvLat;//纬度
    @InjectView(R.id.altitude)
    TextView tvAlt;//海拔
    @InjectView(R.id.get_time)
    TextView tvTime;//时间
    @InjectView(R.id.tv_send)
    TextView sendBtn;


    private LocationManager locationManager;

    private String longitude;//经度值
    private String latitude;//纬度值
    private String altitude;//海拔高度
    private String mobile;//联系人手机号

    /**
     * Time of the last back press that only showed the exit hint; 0 means none yet, so the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When GPS is off, this opens the location settings screen but still goes on to register
        // the receiver below.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请先打开GPS定位", Toast.LENGTH_SHORT).show();
            // 转到手机设置界面，用户设置GPS
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
        // Receives the PendingIntent broadcast from the send click; it is paired with the
        // unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, new IntentFilter(Constant.SMS_SEND_ACTION));
    }

    /**
     * 根据返回的Location更新UI信息
     *
     * @param location
     */
    private void updateView(Location location) {
        // A null location, such as a provider with no cached fix, only shows a toast and leaves
        // the earlier values and text views unchanged.
        if (location == null) {
            ToastUtil.makeText("GPS信号微弱，请至开阔地带");
        } else {

            // The send click refuses to build a message until a non-null fix has set these
            // strings.
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            altitude = String.valueOf(location.getAltitude());
            //获取系统时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.getDefault());
            Date curData = new Date(System.currentTimeMillis());
            String time = format.format(curData);

            tvLng.setText(longitude);
            tvLat.setText(latitude);
            tvAlt.setText(altitude);
            tvTime.setText(time);

        }
    }


    /**
     * 监听回调
     */
    private LocationListener locationListener = new LocationListener() {
        // Only the out-of-service and temporarily-unavailable states produce a toast; any other
        // status is ignored.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            //状态改变的回调
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    ToastUtil.makeText("无法接收到GPS信号");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    ToastUtil.makeText("GPS已暂停服务");
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            //GPS可用
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Runs only with fine-location permission and uses the provider's cached fix,
                // which may be null and then shows the weak-signal toast.
                updateView(locationManager.getLastKnownLocation(provider));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            //GPS不可用
        }

        @Override
        public void onLocationChanged(Location location) {
            //位置发生改变后回调
            updateView(location);
        }
    };

    /**
     * GPS定位参数设定
     */
    private Criteria getCriteria() {
        // Asks for a fine-accuracy, low-power provider with no cost, speed, bearing or altitude
        // requirement; it is used only for the first cached fix.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置定位精准度
        criteria.setSpeedRequired(false); //设置是否要求速度
        criteria.setCostAllowed(false);  //设置是否允许运营商收费
        criteria.setBearingRequired(false);//设置是否需要方位信息
        criteria.setAltitudeRequired(false);   //设置是否需要海拔信息
        criteria.setPowerRequirement(Criteria.POWER_LOW); //设置对电源的需求
        return criteria;
    }

    @OnClick({R.id.tv_send, R.id.tv_contact, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Empty means no fix has reached updateView yet; altitude needs no check because
                // updateView sets all three together.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                    ToastUtil.makeText("请先获取GPS定位信息");
                    return;
                }

                String msg = LocalUserInfo.getInstance().getUserInfo(Constant.MESSAGE);
                // The stored message comes first, then String.format fills the send_content
                // resource with longitude, latitude and altitude as its three arguments.
                final String finalMsg = msg + String.format(getResources().getString(R.string.send_content),
                        longitude, latitude, altitude);
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("要发送的内容为")
                        .setMessage(finalMsg)
                        .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SmsManager smsManager = SmsManager.getDefault();
                                Intent sentIntent = new Intent(Constant.SMS_SEND_ACTION);
                                // Request code 0 with no flags means repeated sends share one
                                // matching PendingIntent.
                                PendingIntent mSendPI = PendingIntent.getBroadcast(getApplicationContext(), 0, sentIntent, 0);
                                // mobile is the number read in onResume. The send result comes
                                // back as the SMS_SEND_ACTION broadcast handled by mReceiver, and
                                // no delivery-report intent is given.
                                smsManager.sendTextMessage(mobile, null, finalMsg, mSendPI, null);
                                ToastUtil.makeText("正在发送...");
                            }
                        })
                        .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;

            case R.id.tv_contact:
                startActivity(new Intent(this, ECPersonActivity.class));

                break;
            case R.id.tv_location:
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {//检测GPS是否开启
                    ToastUtil.makeText("请先打开GPS定位");
                    return;
                }
                // bestProvider serves only the immediate cached fix; ongoing updates are requested
                // from GPS_PROVIDER directly.
                String bestProvider = locationManager.getBestProvider(getCriteria(), true);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location location = locationManager.getLastKnownLocation(bestProvider);
                    updateView(location);
                    // Updates come at most every 10000 ms and only after a 10 m move. Repeat
                    // clicks register the same listener again, which replaces its earlier request.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
                }
                break;
        }
    }

    /**
     * 监听再按一次退出程序
     */
    @Override
    public void onBackPressed() {
        // Example: a press at 3500 ms followed by one at 5000 ms is 1500 ms apart, not over 2000,
        // so the screen finishes and the process exits. A press 2500 ms later would only show the
        // hint again and reset exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume so a number saved in ECPersonActivity takes effect on return;
        // this code only ever enables the button.
        mobile = LocalUserInfo.getInstance().getUserInfo(Constant.MOBILE);//联系人手机号
        if (!TextUtils.isEmpty(mobile)) {
            sendBtn.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener whether or not updates were ever requested, then unregisters the
        // receiver registered in initData.
        locationManager.removeUpdates(locationListener);
        unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code is set by the SMS send; only RESULT_OK counts as success, and every
            // other code shows the failure toast.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    ToastUtil.makeText("发送短信成功");
                    break;
                default:
                    ToastUtil.makeText("发送短信失败");
                    break;
            }
        }

    };

}
