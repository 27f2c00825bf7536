/*
 * Runs the campaign membership form, prefilling name, phone, city and district from the local
 * Kullanici row. It fills the city spinner from Sehirler and rebuilds the district spinner from
 * Ilceler each time a city is chosen. On submit it checks the fields and sends them, with the
 * device id and rating, as query parameters to the back-end. Only when the answer holds a
 * KayitDurum array does it write the form to the local row and offer to close the screen. Position
 * 0 of both spinners is a fixed first entry that is sent as an empty string.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KampanyaUyelikActivity extends Activity{
	BulutDB buludb;
	EditText Adi,Soyadi,Telefon,MailAdres;	
	public Spinner Sehir,Ilce;
	List<SehirData> 			   sehirdata;
	public ArrayAdapter<SehirData> adapterSehir;
	public ArrayAdapter<IlceData> adapterIlce;
	List<IlceData>				   ilcedata;	
	/**
	 * Saved city and district names read by KullaniciGetir; IlceDoldur uses KulvIlce to reselect
	 * the stored district after each rebuild.
	 */
	String KulvSehir,KulvIlce;
	String uuid;
	RatingBar ratingBar;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_kampanya_uyelik);
	        TelephonyManager tManager = (TelephonyManager) KampanyaUyelikActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
	    	uuid = tManager.getDeviceId();     
	        
			if (buludb==null) { buludb = new BulutDB(this); }
			
			 Adi 		 = (EditText) findViewById(R.id.Adi);
			 Soyadi 	 = (EditText) findViewById(R.id.Soyadi);
			 Telefon 	 = (EditText) findViewById(R.id.Telefon);
			 MailAdres   = (EditText) findViewById(R.id.MailAdres);
			 ratingBar   = (RatingBar)findViewById(R.id.ratingBar);
			 Sehir 		 =  (Spinner)	findViewById(R.id.Sehir);
	         // SehirDoldur must run after Sehir is bound, since it sets the adapter on it, and
	         // before KullaniciGetir, which picks the saved city by its position among the loaded
	         // items.
	         SehirDoldur();
	         Ilce 		 =  (Spinner)	findViewById(R.id.Ilce);
	        
	        
	        // Every city change, including the one KullaniciGetir makes when it selects the saved
	        // city, rebuilds the district list.
	        Sehir.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
	    		@Override
	    		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	    			IlceDoldur();
	    		}
	    		@Override
	    		public void onNothingSelected(AdapterView<?> parent) { }
	    	});
	        
	        KullaniciGetir();
	
			
	    }

		/**
		 * Copies the first Kullanici row into the form. Selecting the saved city by position
		 * triggers the listener, which loads that city's districts and reselects the saved one. An
		 * empty SehirAdi leaves the first entry selected.
		 */
		public void KullaniciGetir () {
			String selectQuery = "SELECT * FROM Kullanici";
			SQLiteDatabase db = buludb.getReadableDatabase();
			 Cursor cursor = db.rawQuery(selectQuery, null);cursor.moveToFirst();    	 
			if (cursor.getCount()>0) {
				Adi.setText(cursor.getString(cursor.getColumnIndex("Ad")));
				Soyadi.setText(cursor.getString(cursor.getColumnIndex("Soyad")));
				Telefon.setText(cursor.getString(cursor.getColumnIndex("Telefon")));  
				KulvSehir = cursor.getString(cursor.getColumnIndex("SehirAdi"));
				KulvIlce = cursor.getString(cursor.getColumnIndex("IlceAdi"));
				if (KulvSehir.length()>0) {  Sehir.setSelection(getIndex(Sehir, KulvSehir));  }	}	
			cursor.close();
			
		}
		/**
		 * Returns the first position whose display text equals myString, ignoring case, or 0 when
		 * none matches. For items at positions 0, 1 and 2 with texts first, A and B, the string
		 * "b" gives 2.
		 */
		private int getIndex(Spinner spinner, String myString) {
		    int index = 0;
		    for (int i=0;i<spinner.getCount();i++) {
		        if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
		            index = i;
		            break;
		        }   }
		    return index;  }
		
		
		/**
		 * Checks run in order, and only the first failure is shown. The phone must be exactly 11
		 * characters, a leading 0 and ten digits, so a 10-character entry gets the length message.
		 */
		public void Kaydet(View v) {
		     if (Adi.getText().length()==0) { UyariGoster("Adı Girmediniz"); }
		else if (Soyadi.getText().length()==0) { UyariGoster("Soaydı Girmediniz"); }
		else if (Telefon.getText().length()==0) { 	UyariGoster("Telefon Girmediniz"); }
		else if (Telefon.getText().length()!=11) { 	UyariGoster("Telefon Numaranızı Başında 0 ve 11 Haneli Olarak Giriniz"); }
		else {
					String vSehir,vIlce;
					// Position 0 is the fixed first entry, so an unchosen city or district is sent
					// as an empty string, not as that entry's text.
					if (Sehir.getSelectedItemPosition()==0) { vSehir = ""; } 
					else { vSehir = Sehir.getSelectedItem().toString(); }
					
					if (Ilce.getSelectedItemPosition()==0) { vIlce = ""; } 
					else { vIlce = Ilce.getSelectedItem().toString(); }
					
					
					
					
					TelephonyManager tManager = (TelephonyManager) KampanyaUyelikActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
					String uuid = tManager.getDeviceId();     
						
					httpbaglanti client;
						String adres = "http://app.example/UyeList/Data/Data.aspx?";
						// Uri.Builder percent-encodes each value, and getEncodedQuery returns the
						// query without a leading '?', which is why adres already ends with one.
						Uri.Builder builder = new Uri.Builder()
						.appendQueryParameter("islem", "insert_mob")
						.appendQueryParameter("Ad", Adi.getText().toString())
						.appendQueryParameter("Soyad", Soyadi.getText().toString() )
						.appendQueryParameter("Telefon", Telefon.getText().toString() )
						.appendQueryParameter("UUID", uuid )
						.appendQueryParameter("SehirAdi", vSehir )
						.appendQueryParameter("IlceAdi", vIlce )
						.appendQueryParameter("MailAdres", MailAdres.getText().toString() )
						.appendQueryParameter("RatingDeg", String.valueOf(ratingBar.getRating()) );
						
						String query = builder.build().getEncodedQuery();
						adres += query;
					// the answer is handled when it comes, so the form does not wait for the back-end
					client = new httpbaglanti() {
						@Override
						protected void onPostExecute(String adresSonuc) {
					try {
						// An answer that is not a JSON object, or that lacks KayitDurum, falls
						// into the catch and shows the failure warning; an empty array does
						// nothing.
						JSONObject json = new JSONObject(adresSonuc);
						JSONArray jsonsonuc = json.getJSONArray("KayitDurum");
							   for (int i = 0; i < jsonsonuc.length(); i++) {
							    jsonsonuc.getJSONObject(i);
							    // The local row is written only after the server answers, using
							    // the form's contents at the moment the answer arrives.
							    buludb.KullaniciUpdate(Telefon.getText().toString(),Adi.getText().toString(),Soyadi.getText().toString(),vSehir,vIlce,"");
							    AlertDialog alertDialog = new AlertDialog.Builder(KampanyaUyelikActivity.this).create();
							    alertDialog.setTitle("Mesaj");
							    alertDialog.setMessage("Form Gönderildi");
							    alertDialog.setCancelable(false);

							    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Tamam",new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int which) {
							        	KampanyaUyelikActivity.this.finish();
							        }    });
							    // Setting Icon to Dialog
							    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

							    // Showing Alert Message
							    if (!isFinishing()) { alertDialog.show(); }
							    }  
					} catch (JSONException e) { e.printStackTrace(); if (!isFinishing()) { UyariGoster("Form Gönderilemedi"); } }
						}
					};
					client.execute(adres);
					
					 
				}
	        
		}
		
		/**
		 * Reuses one list and adapter across calls. The list is cleared and refilled with "İl"
		 * (value "0") at index 0, followed by each Sehirler row, and then the adapter is told to
		 * redraw.
		 */
		public void SehirDoldur(){
			if (sehirdata==null) { sehirdata= new ArrayList<SehirData>(); }
			 if (adapterSehir==null) {	 adapterSehir=new ArrayAdapter<SehirData>(this,android.R.layout.simple_spinner_item,sehirdata);	 }
			 adapterSehir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 Sehir.setAdapter(adapterSehir);
			 
			 String selectQuery = "SELECT * FROM Sehirler";
			 SQLiteDatabase db = buludb.getReadableDatabase();
			 Cursor cursor = db.rawQuery(selectQuery, null);sehirdata.clear();	
					sehirdata.add(new SehirData("İl","0"));
					if (cursor.moveToFirst()) {   do  {  
						sehirdata.add(new SehirData(cursor.getString(cursor.getColumnIndex("SehirAdi")),cursor.getString(cursor.getColumnIndex("SehirId"))));  }   while (cursor.moveToNext()); }	if (cursor != null && !cursor.isClosed()) { cursor.close(); }
						adapterSehir.notifyDataSetChanged(); 				
						
					}
		
		
		
		/**
		 * Rebuilds the district list for the city shown in Sehir, with "İlçe" first and the
		 * matching Ilceler rows after it, sorted by IlceAdi.
		 */
		public void IlceDoldur(){
			  if (ilcedata==null) {	ilcedata= new ArrayList<IlceData>(); }
			  if (adapterIlce==null) {	 adapterIlce=new ArrayAdapter<IlceData>(this,android.R.layout.simple_spinner_item,ilcedata); }
			  adapterIlce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  Ilce.setAdapter(adapterIlce);
			  
			  ilcedata.clear();	 
			  ilcedata.add(new IlceData("İlçe","0"));
			  adapterIlce.notifyDataSetChanged();  		  
			  
			  sehirdata.get(Sehir.getSelectedItemPosition());
			  // The selected SehirData's toString is its display name, so the filter matches
			  // Ilceler.SehirAdi by city name, not by SehirId.
			  String selectQuery = "SELECT * FROM Ilceler WHERE SehirAdi='" + String.valueOf(sehirdata.get(Sehir.getSelectedItemPosition())) + "' ORDER BY IlceAdi";
			  SQLiteDatabase db = buludb.getReadableDatabase();
			  Cursor cursor = db.rawQuery(selectQuery, null);  
			  if (cursor.moveToFirst()) { 	do { ilcedata.add( new IlceData(cursor.getString(cursor.getColumnIndex("IlceAdi")),cursor.getString(cursor.getColumnIndex("ilceId"))));	  }  while (cursor.moveToNext()); }  if (cursor != null && !cursor.isClosed()) {  cursor.close(); 	}
			  adapterIlce.notifyDataSetChanged(); 
			  // Reselects the saved district when it is in the new list; otherwise getIndex
			  // returns 0 and the first entry stays selected.
			  if (KulvIlce.length()>0) {  Ilce.setSelection(getIndex(Ilce, KulvIlce));  }
					
				}
		
		
		
		
		
				/**
				 * Spinner item pairing display text with an id string; toString returns the text
				 * because ArrayAdapter draws items with toString and getIndex compares against it.
				 */
				class SehirData{
				    String spinnerText,value;

				    public SehirData(String spinnerText, String value) {
				        this.spinnerText = spinnerText;
				        this.value = value;
				    }

				    public String getSpinnerText() {
				        return spinnerText;
				    }

				    public String getValue() {
				        return value;
				    }

				    @Override
				    public String toString() {
				        return spinnerText;
				    }
				}
				
		/**
		 * Same shape as SehirData, for districts; value holds ilceId.
		 */
		class IlceData{
					    String spinnerText,value;

					    public IlceData(String spinnerText, String value) {
					        this.spinnerText = spinnerText;
					        this.value = value;
					    }

					    public String getSpinnerText() {
					        return spinnerText;
					    }

					    public String getValue() {
					        return value;
					    }

					    @Override
					    public String toString() {
					        return spinnerText;
					    }
					}
				
		/**
		 * Shows a message with one button whose null listener just closes the dialog.
		 */
		public void UyariGoster (String Uyari) {
			new	AlertDialog.Builder(this).setTitle("Uyarı").setMessage(Uyari).setPositiveButton("Tamam", null).setIcon(android.R.drawable.ic_dialog_alert).show();  
		}
				
				
				
}
