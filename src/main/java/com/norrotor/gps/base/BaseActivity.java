/*
 * Sets the layout id that subclasses return from setLayout, injects views with ButterKnife, and
 * only then calls initData, so subclasses can use their bound views there.
 */
package com.norrotor.gps.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        ButterKnife.inject(this);
        initData();
    }

    /**
     * 布局文件id
     */
    protected abstract int setLayout();

    /**
     * 视图注入后初始化数据
     */
    protected abstract void initData();
}
