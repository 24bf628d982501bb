/*
 * Shows short toasts through a context that init stores statically, so init has to run before
 * makeText.
 */
package com.norrotor.gps.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void init(Context context) {
        ToastUtil.context = context;
    }

    public static void makeText(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
