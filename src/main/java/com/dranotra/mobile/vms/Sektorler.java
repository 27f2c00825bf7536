package com.dranotra.mobile.vms;

import android.os.Bundle;

/**
 * The service tracking screen showing the mobile site's page named by the extra Sayfa, titled
 * Baslik.
 */
public class Sektorler extends ServisTakip {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Baslik"));
    }

    @Override
    protected String SayfaAdresi(String urldata) {
        String Sayfa = getIntent().getStringExtra("Sayfa");
        // Sayfa names both folder and file: "SSS" gives .../mobile/SSS/SSS.html. A missing extra
        // puts "null" in the URL.
        return "http://vms.servis.example/mobile/" + Sayfa + "/" + Sayfa + ".html";
    }
}
