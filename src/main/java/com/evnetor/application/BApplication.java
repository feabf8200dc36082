/*
 * Sets up the streaming environment and then the shared ImageLoader when the application process
 * is created, before any screen uses them.
 */
package com.evnetor.application;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.qiniu.pili.droid.streaming.StreamingEnv;

public class BApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // -- 七牛云初始化 --
        StreamingEnv.init(getApplicationContext());

        // -- 初始化 ImageLoader --
        initLoader();
    }

    /* 初始化图片缓存 */
    private void initLoader() {
        // Gets the application context so the loader setup holds no reference to an activity.
        BImageLoader loader = new BImageLoader(getApplicationContext());
        loader.init();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
}
