package com.dranotra.mobile.vms;

/**
 * Mirror of the manifest permission name; it must match the permission declared for the package or
 * push messages are not delivered.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive remote notifications from the Google Play
         * Services cloud
         */
        public static final String C2D_MESSAGE="com.example.gcm.permission.C2D_MESSAGE";
    }
}
