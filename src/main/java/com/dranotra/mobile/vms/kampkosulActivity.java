/*
 * Displays the activity_kampkosul layout and holds no logic of its own.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.os.Bundle;

public class kampkosulActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kampkosul);
    }

}
