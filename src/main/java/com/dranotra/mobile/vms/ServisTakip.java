/*
 * Shows a remote tracking page in a WebView, passing Ad, Soyad and Telefon from the first stored
 * Kullanici row as URL-encoded query parameters. onCreate configures the view, reads the user
 * through KullaniciGetir and then loads the address that SayfaAdresi builds. myWebClient swaps in
 * a local page when a load fails and toggles the progress bar around each load.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class ServisTakip extends Activity {

    WebView myBrowser;
    ProgressBar progressBar;
    BulutDB buludb;
    String Ad,Soyad,Telefon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servis_takip);
        if(buludb==null)
            buludb = new BulutDB(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        myBrowser=(WebView)findViewById(R.id.webView);
        myBrowser.setBackgroundColor(Color.TRANSPARENT);
        myBrowser.getSettings().setJavaScriptEnabled(true);
        // Caching is off in both settings, so each visit fetches the page again.
        myBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myBrowser.getSettings().setAppCacheEnabled(false);
        myBrowser.setWebViewClient(new myWebClient());
        // Must run before the URL is built because it fills Ad, Soyad and Telefon; with no stored
        // row they stay null.
        KullaniciGetir();
        String urldata="?ad="+Uri.encode(Ad)+"&soyad="+Uri.encode(Soyad)+"&telefon="+Uri.encode(Telefon);
        myBrowser.loadUrl(SayfaAdresi(urldata));
    }
    /**
     * Appends urldata, which already starts with ?, to the fixed page address.
     */
    protected String SayfaAdresi(String urldata)
    {
        return "http://vms.servis.example/mobile/servistakip/servistakip.html"+urldata;
    }
    public void KullaniciGetir()
    {
        String selectQuery = "SELECT * FROM Kullanici";
        SQLiteDatabase db = buludb.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // only the first stored user is used
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Ad=cursor.getString(cursor.getColumnIndex("Ad"));
            Soyad=cursor.getString(cursor.getColumnIndex("Soyad"));
            Telefon=cursor.getString(cursor.getColumnIndex("Telefon"));
        }
        cursor.close();
    }
    public class myWebClient extends WebViewClient{
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Replaces the failed page with a bundled asset page in the same WebView.
            myBrowser.loadUrl("file:///android_asset/baglantiyok.html");
        }
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The page stays hidden and the progress bar visible until onPageFinished reverses
            // both.
            view.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        public void onPageFinished(WebView view, String url) {
            view.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the link here and returning true keeps every navigation inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
