/*
 * Shows a login dialog, checks the entered user name and password against the back-end off the
 * main thread, and records the outcome in the local Kullanici row through BulutDB.
 * KullaniciGirisKontrol fills the public fields and returns "Dogru", "Yanlis" or "Cevap Yok".
 * KullaniciGirisKayit maps these to "Kayıt Yapıldı", "Hata" or the unchanged no-answer value, and
 * the dialog chooses its reaction from that result.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KulGirisIslem {
	Context ctx;
	public Dialog dialog;
	public String BayiKulId,KulAdSoyad,KullaniciAdi,KullaniciSifre;
	
	/**
	 * ctx must be an Activity for the finishing check and a MainActivity for the success path,
	 * since both cast it.
	 */
	public KulGirisIslem (Context context) {  ctx =context; 	}
	
	public void DialogKulGiris(Context context) {
		dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_kulgrs);
		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		final TextView KulAdiT = (TextView) dialog.findViewById(R.id.KulAdi);
		final  TextView KulSifreT = (TextView) dialog.findViewById(R.id.KulSifre);
		dialogButton.setOnClickListener(new 	View.OnClickListener() {	

			
			@Override
			public void onClick(View v) {
				
				// Empty fields are rejected before any request is made.
				if (KulAdiT.getText().toString().length()==0 || KulSifreT.getText().toString().length()==0 ) {
					new	AlertDialog.Builder(ctx).setTitle("Uyarı").setMessage("Kullanıcı Adı/Şifre Girmediniz").setPositiveButton("Tamam", null).setIcon(android.R.drawable.ic_dialog_alert).show(); 
				 } else {
					// the check waits for the back-end, so it runs off the main thread
					new AsyncTask<String, String, String>() {
						@Override
						protected String doInBackground(String... Giris) { return KullaniciGirisKayit(Giris[0], Giris[1]); }
						@Override
						protected void onPostExecute(String Sonuc) {
							// Skips all UI work once the screen is closing, so no dialog is shown
							// over it.
							if (((Activity) ctx).isFinishing()) { return; }
						 	if ("Kayıt Yapıldı".equals(Sonuc)){
								 MainActivity callAct = (MainActivity) ctx;
								 callAct.GirisKontrol();
						   		 dialog.dismiss();
							} else { 
								 // "Hata" means the server rejected the credentials; any other
								 // result, such as "Cevap Yok", is reported as no answer from the
								 // server.
								 new	AlertDialog.Builder(ctx).setTitle("Uyarı").setMessage("Hata".equals(Sonuc) ? "Kullanıcı Adı yada Şifre Yanlış" : "Sunucudan Cevap Alınamadı").setPositiveButton("Tamam", null).setIcon(android.R.drawable.ic_dialog_alert).show(); 
							}
						}
					}.execute(KulAdiT.getText().toString(), KulSifreT.getText().toString());
				 }
			}});dialog.show();
	
	
		
	}
	
	
	/**
	 * When BayilerKullanici has several entries, the last one wins. An empty array leaves
	 * BayiKulId at "0" and jsonobjesi null, and the "0" branch never reads jsonobjesi. A single
	 * entry with BayiKulId "12" gives "Dogru" and fills the name fields.
	 */
	public String KullaniciGirisKontrol (String KulAdi,String KulSifre){
		 String Sonuc="Cevap Yok"; // kept when no answer could be read
		 httpbaglanti client = new httpbaglanti();    	
			try {
				String adresSonuc="";
				String adres = "http://app.example/mobile/sorgular/kul_islemleri.aspx?KulAdi=" +Uri.encode(KulAdi) +"&KulSifre=" +Uri.encode(KulSifre) ;
			
				adresSonuc = client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, adres).get(); // the caller already runs as a task on the serial executor

				// get() blocks until the response string arrives; if that string is not a JSON
				// object with BayilerKullanici, the JSONException leaves Sonuc at its default.
				JSONObject jsonsonuc = new JSONObject(adresSonuc);
				
			
				JSONArray bayiKullanicilar = jsonsonuc.getJSONArray("BayilerKullanici");
				BayiKulId="0";JSONObject jsonobjesi=null;
					   for (int i = 0; i < bayiKullanicilar.length(); i++) {
					    jsonobjesi = bayiKullanicilar.getJSONObject(i);
					    BayiKulId = jsonobjesi.getString("BayiKulId");}
					   if ("0".equals(BayiKulId)) { KulAdSoyad=""; KullaniciAdi=""; KullaniciSifre=""; Sonuc="Yanlis" ; }
					   else {KulAdSoyad = jsonobjesi.getString("AdSoyad"); KullaniciAdi = jsonobjesi.getString("KulAdi"); KullaniciSifre = jsonobjesi.getString("KulSifre"); Sonuc="Dogru" ; }
			} catch (InterruptedException e) { e.printStackTrace(); } catch (ExecutionException e) {	e.printStackTrace(); } catch (JSONException e) { e.printStackTrace(); }

			 return  Sonuc;
		}
		/**
		 * Compares against the literal results of KullaniciGirisKontrol. A rejection clears the
		 * stored login to "0" and empty strings, while a no-answer result leaves the stored login
		 * as it was.
		 */
		public String KullaniciGirisKayit (String KulAdi,String KulSifre){ 
			String Sonuc=KullaniciGirisKontrol(KulAdi,KulSifre); 
			if (Sonuc=="Dogru") {
				BulutDB data = new BulutDB(ctx);
				data.KullaniciGirisUpdate(BayiKulId, KulAdSoyad, KullaniciAdi, KullaniciSifre);
				Sonuc="Kayıt Yapıldı";
			} else if (Sonuc=="Yanlis") {
					BulutDB data = new BulutDB(ctx); data.KullaniciGirisUpdate("0", "", "", "");
					Sonuc="Hata";
					
			}
		return Sonuc;	
			
		}

}
