/*
 * Copies the pushed title and text into the extras title and msg of a new activity start, then
 * stops at once.
 */
package com.dranotra.mobile.vms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the message of the intent that starts it on mesajshowActivity, then stops.
 */
public class MyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent mesaj = new Intent(this, mesajshowActivity.class);
        // A service is not an activity, so Android refuses to start an activity from here unless
        // it goes into a new task.
        mesaj.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mesaj.putExtra("title", intent.getStringExtra(Config.MESSAGE_TITLE));
        mesaj.putExtra("msg", intent.getStringExtra(Config.MESSAGE_KEY));
        startActivity(mesaj);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
