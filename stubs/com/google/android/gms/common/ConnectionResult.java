/*
 * Plain stand-in for Google Play Services, which no registry here serves: the constant that
 * MainActivity reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
