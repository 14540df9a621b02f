/*
 * A broadcast receiver for incoming calls that does nothing until DemoHXSDKHelper reports a login.
 * After login it reads the from and type extras of the intent and writes a debug log line.
 */
package com.easemob.chatuidemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DemoHXSDKHelper.getInstance().isLogined())
            return;

        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        // After login, the log line is written for every broadcast whatever the extras contain.
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
