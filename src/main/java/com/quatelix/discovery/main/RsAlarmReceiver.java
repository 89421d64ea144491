/*
 * Listens for broadcasts and, when the action is the self-update alarm action, asks
 * SelfUpdateManager to check for an update at once; any other action is only logged.
 */
package com.quatelix.discovery.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatelix.discovery.util.Logger;

/**
 * 用于监听定时器的广播，收到自升级Action时立即检查更新
 */
public class RsAlarmReceiver extends BroadcastReceiver
{
    private final static String TAG = "RsAlarmReceiver";

    public RsAlarmReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Logger.d(TAG, "on receive action = " + action);

        if (action.equals("com.quatelix.action.disco.selfupdate.alarmReceiver"))
        {
            SelfUpdateManager.getInstance().autoCheckImmediately();
        }
    }
}
