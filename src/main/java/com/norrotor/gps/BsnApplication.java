/*
 * Application subclass that, on creation, stores itself in a static soft reference and then passes
 * that context to ToastUtil.init. The reference must be set before the toast setup reads it. Other
 * code fetches it through the static getter.
 */
package com.norrotor.gps;

import android.app.Application;
import android.content.Context;

import com.norrotor.gps.util.ToastUtil;

import java.lang.ref.SoftReference;

public class BsnApplication extends Application {
    private static SoftReference<Context> appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        initSoftReference();
        initToastUtils();
    }

    /**
     * 初始化一个软引用
     */
    private void initSoftReference() {
        appContext = new SoftReference<Context>(this);
    }

    /**
     * 获取ApplicationContext软引用
     */
    public static SoftReference<Context> getAppContext() {
        return appContext;
    }


    /**
     * 初始化TOAST工具类
     */
    private void initToastUtils() {
        ToastUtil.init(appContext.get());
    }


}
