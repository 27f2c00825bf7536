/*
 * Plain stand-in for Google Cloud Messaging, which no registry here serves: the members that
 * MainActivity and RegisterApp call. Each registration answers a new id made on this device.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Ignores senderIds; never throws, unlike GCM.
     */
    public String register(String... senderIds) throws IOException {
        return UUID.randomUUID().toString();
    }
}
