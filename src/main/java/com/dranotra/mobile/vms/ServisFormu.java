/*
 * Collects a service request on a form, prefilled from the first row of the local Kullanici table,
 * and sends it as a GET query through httpbaglanti. onCreate fills the fixed spinners, loads Sehir
 * from the Sehirler table and hooks Sehir so each selection reloads Ilce from the matching Ilceler
 * rows. KullaniciGetir then fills the text fields and keeps KulvSehir and KulvIlce so both
 * spinners can be preselected once their lists exist. Kaydet validates the form, maps each
 * spinner's position 0 prompt to an empty value and sends the request. On a parsed reply it writes
 * the entered data back through buludb.KullaniciUpdate and shows a dialog that closes the screen.
 */
package com.dranotra.mobile.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServisFormu extends Activity {
    /**
     * Local database helper; every query in this class reads through its getReadableDatabase.
     */
    BulutDB buludb;
    EditText Adi;
    EditText Soyadi;
    EditText Telefon;
    EditText Adres;
    EditText TalepNeden;
    EditText TercihTarih;
    Spinner TalepZaman;
    Spinner UrunMarkasi;
    Spinner GarantiDurum;
    String uuid;

    /**
     * Backing list of adapterSehir; SehirDoldur refills it in place, so the adapter only needs
     * notifyDataSetChanged to show new rows.
     */
    List<SehirData> sehirdata;
    /**
     * Backing list of adapterIlce, refilled in place by IlceDoldur on every Sehir selection.
     */
    List<IlceData> ilcedata;
    public ArrayAdapter<SehirData> adapterSehir;
    public ArrayAdapter<IlceData> adapterIlce;
    public Spinner Sehir;
    public Spinner Ilce;
    /**
     * Sehir and Ilce names of the stored user, kept so that IlceDoldur can select KulvIlce after
     * it rebuilds the Ilce list; both stay null when Kullanici has no rows.
     */
    String KulvSehir,KulvIlce;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servis_formu);
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        uuid = tManager.getDeviceId();
        if(buludb==null)
            buludb = new BulutDB(this);
        Adi=(EditText)findViewById(R.id.Adi);
        Soyadi=(EditText)findViewById(R.id.Soyadi);
        Telefon=(EditText)findViewById(R.id.Telefon);
        Adres=(EditText)findViewById(R.id.Adres);
        TalepNeden=(EditText)findViewById(R.id.TalepNeden);
        TercihTarih=(EditText)findViewById(R.id.TercihTarih);
        TalepZaman=(Spinner)findViewById(R.id.TalepZaman);
        // Each Doldur method dereferences its spinner field, so the findViewById line before it
        // must run first.
        TalepZamanDoldur();
        UrunMarkasi=(Spinner)findViewById(R.id.UrunMarkasi);
        UrunMarkasiDoldur();
        GarantiDurum=(Spinner)findViewById(R.id.GarantiDurum);
        GarantiDurumDoldur();
        Sehir=(Spinner)findViewById(R.id.Sehir);
        SehirDoldur();
        Ilce=(Spinner)findViewById(R.id.Ilce);
        // Registered only after SehirDoldur has set the adapter; each selection, including the one
        // KullaniciGetir makes, rebuilds Ilce for the chosen name. IlceDoldur is called only from
        // here, so Ilce has no adapter until the first selection.
        Sehir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IlceDoldur();
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // Runs last because it selects an item in Sehir, which must already hold the rows
        // SehirDoldur loaded.
        KullaniciGetir();
    }

    /**
     * Copies Ad, Soyad, Telefon and Adres into the text fields and keeps SehirAdi and IlceAdi;
     * with no rows nothing changes and KulvSehir stays null.
     */
    public void KullaniciGetir()
    {
        String selectQuery = "SELECT * FROM Kullanici";
        SQLiteDatabase db = buludb.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // only the first stored user is used
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            Adi.setText(cursor.getString(cursor.getColumnIndex("Ad")));
            Soyadi.setText(cursor.getString(cursor.getColumnIndex("Soyad")));
            Telefon.setText(cursor.getString(cursor.getColumnIndex("Telefon")));
            Adres.setText(cursor.getString(cursor.getColumnIndex("Adres")));
            KulvSehir=cursor.getString(cursor.getColumnIndex("SehirAdi"));
            KulvIlce=cursor.getString(cursor.getColumnIndex("IlceAdi"));
            // An empty stored SehirAdi leaves the prompt at position 0 selected.
            if(KulvSehir.length()>0)
             Sehir.setSelection(getIndex(Sehir,KulvSehir));
        }
        cursor.close();
    }

    /**
     * Returns the first position whose text equals myString ignoring case, or 0 when none does.
     * For example, a name matching item 3 gives 3, while a name not in the list gives 0 and so
     * falls back to the prompt item.
     */
    private int getIndex(Spinner spinner,String myString){
        int index = 0;
        for (int i=0;i<spinner.getCount();i++)
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        return index;
    }
    /**
     * Takes a View so it can serve as a click handler. The checks run in order and stop at the
     * first failure, each with its own warning. Telefon must be non-empty and exactly 11
     * characters long, so a 10-character entry gets the length warning rather than the empty one.
     */
    public void Kaydet(View v){
        if(Adi.getText().length()==0)
            UyariGoster("Adı Girmediniz");
        else if(Soyadi.getText().length()==0)
            UyariGoster("Soaydı Girmediniz");
        else if(Telefon.getText().length()==0)
            UyariGoster("Telefon Girmediniz");
        else if(Telefon.getText().length()!=11)
            UyariGoster("Telefon Numaranızı Başında 0 ve 11 Haneli Olarak Giriniz");
        else {
            String vSehir,vIlce,vTalepZaman,vGarantiDurum,vUrunMarkasi;
            // Position 0 is the prompt item in every spinner ("İl", "İlçe" or the first array
            // entry), so leaving a spinner unchosen sends an empty parameter instead of the prompt
            // text.
            if(Sehir.getSelectedItemPosition()==0)
                vSehir="";
            else
                vSehir=Sehir.getSelectedItem().toString();
            if(Ilce.getSelectedItemPosition()==0)
                vIlce="";
            else
                vIlce=Ilce.getSelectedItem().toString();
            if(TalepZaman.getSelectedItemPosition()==0)
                vTalepZaman="";
            else
                vTalepZaman=TalepZaman.getSelectedItem().toString();
            if(GarantiDurum.getSelectedItemPosition()==0)
                vGarantiDurum="";
            else
                vGarantiDurum=GarantiDurum.getSelectedItem().toString();
            if(UrunMarkasi.getSelectedItemPosition()==0)
                vUrunMarkasi="";
            else
                vUrunMarkasi=UrunMarkasi.getSelectedItem().toString();
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String uuid = tManager.getDeviceId();
            httpbaglanti client;
            String adres = "http://vms.servis.example/ServisList/Data/Data.aspx?";
            // The builder holds only query parameters. getEncodedQuery yields the percent-encoded
            // name=value pairs joined with &, which are appended after the ? already at the end of
            // adres. BayiId and UrunCinsi are always sent with fixed values.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("islem", "insert_mob")
                    .appendQueryParameter("Mob", "")
                    .appendQueryParameter("BayiId", "1")
                    .appendQueryParameter("Durum", "")
                    .appendQueryParameter("Ad", Adi.getText().toString())
                    .appendQueryParameter("Soyad", Soyadi.getText().toString())
                    .appendQueryParameter("Telefon", Telefon.getText().toString())
                    .appendQueryParameter("UUID", uuid)
                    .appendQueryParameter("SehirAdi",vSehir)
                    .appendQueryParameter("IlceAdi", vIlce)
                    .appendQueryParameter("Adres", Adres.getText().toString())
                    .appendQueryParameter("TalepNeden", TalepNeden.getText().toString())
                    .appendQueryParameter("TercihTarih", TercihTarih.getText().toString())
                    .appendQueryParameter("TercihZaman", vTalepZaman)
                    .appendQueryParameter("UrunCinsi", "KOMBİ")
                    .appendQueryParameter("UrunMarkasi", vUrunMarkasi)
                    .appendQueryParameter("GarantiDurum", vGarantiDurum);
            String query = builder.build().getEncodedQuery();
            adres = adres + query;
            // the answer is handled when it comes, so the form does not wait for the back-end
            client = new httpbaglanti() {
                @Override
                protected void onPostExecute(String adresSonuc) {
                    JSONArray jsonsonuc;
                    JSONObject childJSONObject;
                    try {
                        JSONObject json = new JSONObject(adresSonuc);
                        jsonsonuc = json.getJSONArray("KayitDurum");

                        // Each element of KayitDurum repeats the user update and builds its own
                        // dialog; an empty array saves nothing and shows nothing.
                        for(int i=0;i<jsonsonuc.length();i++)
                        {
                            childJSONObject = jsonsonuc.getJSONObject(i);
                            // vSehir and vIlce are the values that were sent, so an unchosen Sehir
                            // or Ilce is stored as an empty string.
                            buludb.KullaniciUpdate(Telefon.getText().toString(),Adi.getText().toString(),Soyadi.getText().toString(),vSehir,vIlce,Adres.getText().toString());
                            AlertDialog alertDialog;
                            alertDialog = new AlertDialog.Builder(ServisFormu.this).create();
                            alertDialog.setTitle("Mesaj");
                            alertDialog.setMessage("Form Gönderildi");
                            // The dialog is not cancelable, so it closes only through the Tamam
                            // button, whose handler finishes the activity.
                            alertDialog.setCancelable(false);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Tamam",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            // The reply can arrive after the activity has started finishing; in
                            // that case no dialog is shown.
                            if (!isFinishing())
                                alertDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing())
                            UyariGoster("Form Gönderilemedi");
                    }
                }
            };
            client.execute(adres);
        }
    }

    /**
     * Fixed list whose first entry is the prompt that Kaydet sends as an empty UrunMarkasi.
     */
    public void UrunMarkasiDoldur()
    {
        String[] UrunMarkasidata={"Cihazın Markası","VAİLLANT","DEMİRDÖKÜM","PROTHERM","DİĞER"};
        ArrayAdapter<String> AdapterUrunMarkasi = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, UrunMarkasidata);
        AdapterUrunMarkasi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        UrunMarkasi.setAdapter(AdapterUrunMarkasi);
    }
    /**
     * Fixed list; its first entry is the prompt that Kaydet sends as an empty GarantiDurum.
     */
    public void GarantiDurumDoldur()
    {
        String[] GarantiDurumdata={"Cihaz Garanti Durumu","Garantisi Var","Garantisi Yok","Bilmiyorum"};
        ArrayAdapter<String> AdapterGarantiDurum = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, GarantiDurumdata);
        AdapterGarantiDurum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        GarantiDurum.setAdapter(AdapterGarantiDurum);
    }
    /**
     * Fixed list; its first entry is the prompt that Kaydet sends as an empty TercihZaman.
     */
    public void TalepZamanDoldur()
    {
        String[] talepzamandata={"Servis Talep Zamanı","Öğleden Önce","Öğleden Sonra"};
        ArrayAdapter<String> Adaptertalepzaman = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, talepzamandata);
        Adaptertalepzaman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        TalepZaman.setAdapter(Adaptertalepzaman);
    }
    /**
     * The list and adapter are created once and then reused. Each call clears the list, adds the
     * "İl" prompt with value "0" at position 0, then adds one SehirData per Sehirler row in query
     * order. It notifies the adapter last because the adapter wraps this same list.
     */
    public void SehirDoldur() {
        if (sehirdata == null) {
            sehirdata = new ArrayList<SehirData>();
        }
        if(adapterSehir==null)
            adapterSehir = new ArrayAdapter<SehirData>(this, android.R.layout.simple_spinner_item, sehirdata);
        adapterSehir.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sehir.setAdapter(adapterSehir);
        String selectQuery = "SELECT * FROM Sehirler";
        SQLiteDatabase db = buludb.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
// looping through all rows and adding to list
        sehirdata.clear();
        sehirdata.add(new SehirData("İl","0"));
        if (cursor.moveToFirst()) {
            do {
                sehirdata.add(new SehirData(cursor.getString(cursor.getColumnIndex("SehirAdi")),cursor.getString(cursor.getColumnIndex("SehirId"))));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        adapterSehir.notifyDataSetChanged();
    }
    /**
     * Rebuilds Ilce for the current Sehir. The list first gets the "İlçe" prompt, then the Ilceler
     * rows whose SehirAdi equals the selected item's text, bound as a query argument.
     * SehirData.toString returns spinnerText, so the name is matched rather than SehirId.
     */
    public void IlceDoldur()
    {
        if(ilcedata==null)
        {
            ilcedata=new ArrayList<>();
        }
        if(adapterIlce==null)
            adapterIlce = new ArrayAdapter<IlceData>(this, android.R.layout.simple_spinner_item, ilcedata);
        adapterIlce.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Ilce.setAdapter(adapterIlce);
        ilcedata.clear();
        ilcedata.add(new IlceData("İlçe","0"));
        adapterIlce.notifyDataSetChanged();
        sehirdata.get(Sehir.getSelectedItemPosition());
        String selectQuery = "SELECT * FROM Ilceler WHERE SehirAdi=?";
        SQLiteDatabase db = buludb.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"" + sehirdata.get(Sehir.getSelectedItemPosition())});
// looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ilcedata.add(new IlceData(cursor.getString(cursor.getColumnIndex("IlceAdi")),cursor.getString(cursor.getColumnIndex("ilceId"))));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        adapterIlce.notifyDataSetChanged();
        // After each Sehir change the stored KulvIlce is looked up again; if the new list lacks
        // it, getIndex gives 0 and the prompt is selected.
        if(KulvIlce!=null && KulvIlce.length()>0)
            Ilce.setSelection(getIndex(Ilce,KulvIlce));
    }
    /**
     * Spinner item pairing the shown text with SehirId. ArrayAdapter displays toString, and
     * getIndex and IlceDoldur compare against the same text.
     */
    class SehirData {
        String spinnerText;
        String value;
        public SehirData (String spinnerText, String value) {
            this.spinnerText = spinnerText;
            this.value = value;
        }
        public String getSpinnerText(){
            return spinnerText;
        }
        public String getValue(){
            return value;
        }
        public String toString() {
            return spinnerText;
        }
    }
    /**
     * Same shape as SehirData, with the ilceId column as its value.
     */
    class IlceData{
        String spinnerText;
        String value;
        public IlceData (String spinnerText, String value) {
            this.spinnerText = spinnerText;
            this.value = value;
        }
        public String getSpinnerText(){
            return spinnerText;
        }
        public String getValue(){
            return value;
        }
        public String toString() {
            return spinnerText;
        }
    }

    /**
     * Opens a date picker set to today and writes the chosen date into TercihTarih as
     * day.month.year, with two-digit day and month.
     */
    public void TercihTarihClick(View v)
    {
        Calendar mcurrentTime = Calendar.getInstance();
        int year = mcurrentTime.get(Calendar.YEAR);
        int month = mcurrentTime.get(Calendar.MONTH);
        int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String Gun,Ay,Yil;
                Gun=String.valueOf(dayOfMonth);
                // monthOfYear counts from 0, so adding 1 gives the calendar month; day 5 with
                // monthOfYear 2 becomes "05" and "03".
                Ay=String.valueOf(monthOfYear+1);
                Yil=String.valueOf(year);
                if(Gun.length()==1)
                    Gun="0"+Gun;
                if(Ay.length()==1)
                    Ay="0"+Ay;
                TercihTarih.setText(Gun+"." + Ay + "." + Yil);
            }
        }, year, month, day);
        datePicker.setTitle("Tarih Seçiniz");
        // The dialog itself is the click listener. Its positive button passes the picked date to
        // onDateSet, and its negative button only closes it.
        datePicker.setButton(DialogInterface.BUTTON_POSITIVE,"Ayarla",datePicker);
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE,"İptal",datePicker);
        datePicker.show();
    }
    /**
     * Shared warning dialog whose single Tamam button only dismisses it.
     */
    public void UyariGoster(String Uyari){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Uyarı")
                .setMessage(Uyari)
                .setPositiveButton("Tamam",null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
