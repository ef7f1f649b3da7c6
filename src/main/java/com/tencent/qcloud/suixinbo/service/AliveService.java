/*
 * A service with no screen and no binding; returning START_STICKY asks the system to recreate it
 * if its process is killed.
 */
package com.tencent.qcloud.suixinbo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 视频问诊期间保持应用进程存活的无界面服务
 */
public class AliveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
