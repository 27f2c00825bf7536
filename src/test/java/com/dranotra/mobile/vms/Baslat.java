package com.dranotra.mobile.vms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import java.util.ArrayList;

import arkauc.ArkaUc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the stand-in back-end, then the app under Robolectric as
 * Android's launcher does, and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {

    @Test
    public void ac() throws Exception {
        // The back-end must be up before the app starts, since the first start contacts it.
        ArkaUc.baslat();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Started from the launcher intent, so what is printed is the screen a user's tap opens.
        Activity ekran = Ekran.ac(launcher);
        System.out.println(ekran.getTitle());
        for (Button dugme : Ekran.dugmeler(ekran.findViewById(android.R.id.content), new ArrayList<Button>())) {
            System.out.println("[ " + dugme.getText() + " ]");
        }
    }
}
