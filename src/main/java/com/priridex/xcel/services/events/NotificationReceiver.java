package com.priridex.xcel.services.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the app's own notification broadcasts ("com.priridex.xcel.NOTIFICATION_RECEIVED", sent
 * when a push message arrives) to one listener: the message's "data", a kind such as
 * "transactions", "inbox" or "pos_paid", or a one-time code. Other broadcasts the screens
 * register it for (connectivity changes) carry none and are not handed on.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public interface NotificationListener {
        void onNotification(String data);
    }

    private NotificationListener listener;

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        if (listener != null && data != null && "com.priridex.xcel.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            listener.onNotification(data);
        }
    }
}
