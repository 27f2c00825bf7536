/*
 * Main menu screen. On creation it opens the BulutDB store, loads the saved Kullanici values into
 * the static fields KulAdSoyad and BayiKulId, shows the KulGirisIslem dialog when KulAdSoyad is
 * empty, and starts SehirIlceYukle in the background. Each onStart runs the GCM check. That check
 * keeps a registration id in private SharedPreferences, tied to the app's versionCode, and starts
 * RegisterApp when no valid id is stored. The click handlers start the other screens with
 * FLAG_ACTIVITY_CLEAR_TOP and pass the Baslik and Sayfa extras where a target reads them.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class MainActivity extends Activity {


    /**
     * Used in this class only as the SharedPreferences key under which the registration id is
     * stored.
     */
    public static final String PROPERTY_REG_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Key for the versionCode saved alongside the registration id; getRegistrationId compares it
     * with the current versionCode.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcm;
    Context context;
    String regid;
    private static final String TAG = "Mobilhanem GCM";
    /**
     * Static, so the values loaded by GirisKontrol are shared by every instance of this activity
     * and are readable from other classes in the package.
     */
    static String KulAdSoyad;
    static String BayiKulId;

    BulutDB buludb;
    ProgressDialog progress;
    private Bundle extras = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The helper has to exist before GirisKontrol runs, because GirisKontrol reads from it.
        if (buludb==null)
        {
            buludb = new BulutDB(this);
        }
        GirisKontrol();
        // An empty KulAdSoyad after GirisKontrol opens the KulGirisIslem dialog for this activity.
        if (KulAdSoyad.isEmpty())
        {
            new KulGirisIslem(this).DialogKulGiris(this);
        }

        // Runs as an AsyncTask so the XML import stays off the main thread; it starts on every
        // onCreate but only fills a table that has no rows.
        SehirIlceYukle sehirilceyukle  = new SehirIlceYukle(this);
        sehirilceyukle.execute();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so a changed versionCode is caught whenever the
        // screen becomes visible again.
        GCMKontrol();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void MsjGoster(String Baslik, String Msj)
    {
        new AlertDialog.Builder(this)
                .setTitle(Baslik)
                .setMessage(Msj)
                .setPositiveButton("Tamam", null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    public void DenemeClick(View v) {
        denemetimermesaj();
    }

    public void Deneme2Click(View v) {
        Intent service = new Intent(this,MyService.class);
        startService(service);

    }

    /**
     * Posts two notifications through Mesaj with ids 0 and 2; because the ids differ, the second
     * one does not replace the first.
     */
    public void denemetimermesaj()
    {
        Mesaj mesaj = new Mesaj();
        mesaj.MesajGoster(this, "sas", "ff", 0);
        mesaj.MesajGoster(this, "sasfff", "cccff", 2);
    }

    /**
     * Reads two values from the Kullanici table into the static fields; buludb must already be
     * set.
     */
    public void GirisKontrol()
    {
        KulAdSoyad = buludb.KayitGetir("Kullanici","KulAdSoyad","");
        BayiKulId = buludb.KayitGetir("Kullanici","BayiKulId","");
    }
    public void ServisFormuClick(View v) {
        Bundle b = new Bundle();
        b.putString("Test", "Test");
        Intent s = new Intent(this,ServisFormu.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a ServisFormu is already in the task, the activities
        // above it are removed from the stack instead of a new copy being stacked on top.
        s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.putExtras(b);

        startActivity(s);
    }
    public void ServisTakipClick(View v) {
        Bundle b = new Bundle();
        b.putString("Test", "Test");
        Intent s = new Intent(this,ServisTakip.class);
        s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.putExtras(b);

        startActivity(s);
    }
    public void TeknikDestekClick(View v) {
        Bundle b = new Bundle();
        // chatActivity receives the title in Baslik and a page key in Sayfa.
        b.putString("Baslik", "Teknik Destek");
        b.putString("Sayfa", "teknikdestek");
        Intent s = new Intent(this,chatActivity.class);
        s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.putExtras(b);
        startActivity(s);
    }
    public void KampanyaClick(View v) {
        Bundle b = new Bundle();

        Intent s = new Intent(this,KampanyaActivity.class);
        s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.putExtras(b);
        startActivity(s);
    }
    public void SssClick(View v) {
        Bundle b = new Bundle();
        b.putString("Baslik", "Sık Sorulan Sorular");
        b.putString("Sayfa", "SSS");
        // Sektorler serves both this screen and IletisimClick; only the Sayfa extra ("SSS" or
        // "iletisim") tells them apart.
        Intent s = new Intent(this,Sektorler.class);
        s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.putExtras(b);
        startActivity(s);
    }
    public void IletisimClick(View v) {
        Bundle b = new Bundle();
        b.putString("Baslik", "İletişim");
        b.putString("Sayfa", "iletisim");

        Intent s = new Intent(this,Sektorler.class);
        s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        s.putExtras(b);
        startActivity(s);
    }

    public void GCMKontrol()
    {
        // When this returns false, checkPlayServices has already shown a dialog or finished the
        // activity, so no registration is attempted.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            regid = getRegistrationId(getApplicationContext());
            // regid is empty when no id was stored or when it was stored under a different
            // versionCode; in both cases RegisterApp is started with the current versionCode.
            if (regid.isEmpty()) {
                new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext())).execute();
            } else
            {
                Intent i = new Intent(getApplicationContext(),MainActivity.class);
            }
        }
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. A user-recoverable error shows the Play
     * services error dialog and keeps the activity open; any other error logs and finishes the
     * activity. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "Google Play Servis Yükleyin.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Example: prefs hold an id saved with versionCode 3 and the app now has versionCode 4, so the
     * method returns "" and GCMKontrol registers again.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration id bulunamadı.");
            return "";
        }
        // varolan regid app update sonrası yeniden kayıt olsun
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        // A missing appVersion reads as Integer.MIN_VALUE, which differs from a normal positive
        // versionCode, so an id stored without a version also counts as stale.
        int currentVersion = getAppVersion(getApplicationContext());
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version değişmiş.");
            return "";
        }
        return registrationId;
    }

    /**
     * The preferences file is named after the class's simple name, "MainActivity", and is opened
     * private to the app.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainActivity.class.getSimpleName(),   Context.MODE_PRIVATE);
    }

    /**
     * Reads the versionCode of this app's own package; the checked NameNotFoundException is
     * rethrown as a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Paket versiyonu bulunamadı: " + e);
        }
    }
}
