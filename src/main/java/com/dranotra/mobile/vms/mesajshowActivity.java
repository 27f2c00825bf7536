/*
 * Shows a title and message taken from the "title" and "msg" extras of the starting Intent, and
 * closes when KapatClick runs.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class mesajshowActivity extends Activity {
    TextView Baslik,Mesaj;
    Button Kapat;
    private Bundle extras = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesajshow);
        Baslik=(TextView)findViewById(R.id.Baslik);
        Mesaj=(TextView)findViewById(R.id.Mesaj);
        Kapat=(Button)findViewById(R.id.Kapat);
        // Read once in onCreate; the Intent must carry extras, since both setText calls use them
        // directly.
        extras = getIntent().getExtras();
        Baslik.setText(extras.getString("title"));
        Mesaj.setText(extras.getString("msg"));
    }
    public void KapatClick(View v)
    {
        finish();
    }
}
