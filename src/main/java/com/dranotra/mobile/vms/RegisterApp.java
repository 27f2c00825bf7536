package com.dranotra.mobile.vms;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers for push messages, shares the id with the app server and keeps it with the app
 * version where MainActivity.getRegistrationId reads it.
 */
public class RegisterApp extends AsyncTask<Void, Void, String> {
    Context ctx;
    GoogleCloudMessaging gcm;
    int appVersion;

    public RegisterApp(Context ctx, GoogleCloudMessaging gcm, int appVersion) {
        this.ctx = ctx;
        this.gcm = gcm;
        this.appVersion = appVersion;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays empty when registration fails, and then nothing is stored.
        String regid = "";
        try {
            // Throws IOException when the push service cannot be reached, skipping the share and
            // the store.
            regid = gcm.register(Config.GOOGLE_PROJECT_ID);
            // Already in the background: the request runs here rather than as a task of its own.
            String sonuc = new httpbaglanti().doInBackground(Config.APP_SERVER_URL + "&regId=" + Uri.encode(regid));
            // Kept only once the server has it, so a failed share is retried on the next start.
            if (sonuc.length() > 0) {
                SharedPreferences prefs = ctx.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
                // commit writes before doInBackground returns, so whoever waits on this task sees
                // the id; the keys must match what MainActivity.getRegistrationId reads.
                prefs.edit().putString(MainActivity.PROPERTY_REG_ID, regid).putInt("appVersion", appVersion).commit();
            }
        } catch (IOException e) {
            Log.i("RegisterApp", "Kayıt olunamadı: " + e.getMessage());
        }
        // Returned even when the server did not take it, so the result alone does not say whether
        // it was stored.
        return regid;
    }
}
