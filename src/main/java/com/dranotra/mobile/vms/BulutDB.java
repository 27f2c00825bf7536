/*
 * Keeps the app's local SQLite store: a one-row Kullanici table for the user's profile and login,
 * and Sehirler and Ilceler lookup tables that IlIlceKontrol fills once from bundled XML assets.
 * The update methods write every row of Kullanici, and onCreate seeds exactly one row there. The
 * KayitGetir overloads read one column from the first row of a named table. When the stored schema
 * version is below the one passed to the constructor, all three tables are dropped and rebuilt, so
 * the lookup tables stay empty until IlIlceKontrol runs again.
 */
package com.dranotra.mobile.vms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BulutDB extends SQLiteOpenHelper {
	Context c_context;
	private static final String DATABASE_NAME = "BulutDB";

	public BulutDB(Context context) {
		// 29 is the schema version; raising it makes the next open run onUpgrade.
		super(context, DATABASE_NAME, null, 29);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE Kullanici (Kulid INTEGER PRIMARY KEY, BayiId INTEGER ,Telefon TEXT,Ad TEXT,Soyad TEXT,SehirAdi TEXT,IlceAdi TEXT ,Adres TEXT )";
		db.execSQL(sql);
		// the logged-in dealer user; "" while nobody has logged in
		sql = "ALTER TABLE Kullanici ADD COLUMN BayiKulId TEXT DEFAULT ''";
		db.execSQL(sql);
		sql = "ALTER TABLE Kullanici ADD COLUMN KulAdSoyad TEXT DEFAULT ''";
		db.execSQL(sql);
		sql = "ALTER TABLE Kullanici ADD COLUMN KulAdi TEXT DEFAULT ''";
		db.execSQL(sql);
		sql = "ALTER TABLE Kullanici ADD COLUMN KulSifre TEXT DEFAULT ''";
		db.execSQL(sql);
		// Seeds the one row the UPDATE statements depend on; Kulid is an INTEGER PRIMARY KEY, so
		// SQLite assigns it, and BayiId starts at 1.
		sql = "INSERT INTO Kullanici (BayiId,Telefon,Ad,Soyad,SehirAdi,IlceAdi,Adres) VALUES ( 1 ,'','','','','','')";
		db.execSQL(sql);
		sql = "CREATE TABLE Sehirler (Id INTEGER PRIMARY KEY, SehirId INTEGER, SehirAdi TEXT )";
		db.execSQL(sql);
		sql = "CREATE TABLE Ilceler (Id INTEGER PRIMARY KEY,ilceId INTEGER, IlceAdi TEXT, SehirAdi TEXT  )";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	// onCreate runs the ALTER statements again only after the drop, so they never meet a column
	// that already exists.
	if (newVersion > oldVersion) {
	db.execSQL("DROP TABLE IF EXISTS Kullanici");
	db.execSQL("DROP TABLE IF EXISTS Sehirler");
	db.execSQL("DROP TABLE IF EXISTS Ilceler");
			onCreate(db); }
	}
	
	/**
	 * With no WHERE clause this overwrites the profile fields of every row, which with the single
	 * seeded row is the one user record. Values are bound as arguments, so quotes in names go in
	 * unchanged.
	 */
	public void KullaniciUpdate (String Telefon,String Ad,String Soyad,String SehirAdi,String IlceAdi,String Adres) {
		SQLiteDatabase db = this.getWritableDatabase(); 
		String sql="UPDATE Kullanici SET Telefon=?,Ad=? ,Soyad=?,SehirAdi=?,IlceAdi=?,Adres=?";
		 db.execSQL(sql, new Object[]{Telefon,Ad,Soyad,SehirAdi,IlceAdi,Adres});
	}
	
	/**
	 * Stores the login result in all rows; KulGirisIslem also calls this with "0" and empty
	 * strings to clear the login after a rejected attempt.
	 */
	public void KullaniciGirisUpdate (String BayiKulId,String KulAdSoyad,String KulAdi,String KulSifre) {
		SQLiteDatabase db = this.getWritableDatabase(); 
		String sql="UPDATE Kullanici SET BayiKulId=?,KulAdSoyad=?,KulAdi=?,KulSifre=?";
		 db.execSQL(sql, new Object[]{BayiKulId,KulAdSoyad,KulAdi,KulSifre});
	 }
	
	/**
	 * Seeds each lookup table only when it has no rows. For every record element, the parser keeps
	 * the text of its field elements at their end tags and inserts a row at the record's own end
	 * tag. For example, SehirId 6 and SehirAdi X produce INSERT ... values (6,'X'). A field absent
	 * from a record keeps the previous record's value.
	 */
	public void IlIlceKontrol(Context context ) {
		String selectQuery1 = "SELECT * FROM Sehirler";
		SQLiteDatabase db1 = this.getReadableDatabase();
		Cursor cursor1 = db1.rawQuery(selectQuery1, null);
			if (cursor1.getCount()==0) {
				  try (InputStream in_s = context.getApplicationContext().getAssets().open("Sehirler.xml")) {  
					String xText = "";  				    
					String SehirId = ""; 
					String SehirAdi = "";  
				      XmlPullParserFactory pullParserFactory ;  
				      pullParserFactory = XmlPullParserFactory.newInstance();  
				      pullParserFactory.setNamespaceAware(true);  
				      XmlPullParser mParser = pullParserFactory.newPullParser();  
				      mParser.setInput(in_s, null);  
				      int eventType = mParser.getEventType();  
				      while (eventType != XmlPullParser.END_DOCUMENT) {  				  
				          switch (eventType) {  
				              case XmlPullParser.START_DOCUMENT:  				                   
				                  break;               
				              case XmlPullParser.START_TAG:  
				                  break;  
				              case XmlPullParser.TEXT:  
				                  // Holds the latest text node, which at a field's end tag is that
				                  // field's content.
				                  xText = mParser.getText(); 
				                  break;  				                   
				              case XmlPullParser.END_TAG:   
				          		//XML İçerisindeki String değişkenleri verilerini atıyoruz ve veri tabanına kaydetmekte
				                  if ("Sehirler".equals(mParser.getName())) {
				          			SQLiteDatabase dbekle = this.getWritableDatabase();

				                  	// SehirId goes in unquoted as a number and SehirAdi in single
				                  	// quotes, both taken from the last matching end tags seen.
				                  	String sql =  "INSERT INTO Sehirler (SehirId,SehirAdi) values (" + SehirId  + ",'" + SehirAdi+ "')";
									dbekle.execSQL(sql);		
				                  }
				                  if ("SehirId".equals(mParser.getName())) {
				                	  SehirId = xText;
				                  }
				                  if ("SehirAdi".equals(mParser.getName())) {
				                	  SehirAdi = xText;
				                  }  
				                  break;  				                   
				              default:  
				                  break;  
				              }  	         
				          eventType = mParser.next();  
				          }  	             
				      } catch (XmlPullParserException e) {   e.printStackTrace();  
				  	    } catch (IOException e) {  
				  	        // Rows inserted before a parse or read error stay, and because the
				  	        // table is then not empty, a later call does not load it again.
				  	        e.printStackTrace();  
				  	    }  
			}
			cursor1.close();
			
			// Ilceler is checked on its own, so an error while loading Sehirler does not stop the
			// district load.
			String selectQuery = "SELECT * FROM Ilceler";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
				if (cursor.getCount()==0) {
					  try (InputStream in_s = context.getApplicationContext().getAssets().open("Ilceler.xml")) {  
						String xText = "";  				    
						String ilceId = ""; 
						String IlceAdi = "";  
						String SehirAdi = "";  
					      XmlPullParserFactory pullParserFactory ;  
					      pullParserFactory = XmlPullParserFactory.newInstance();  
					      pullParserFactory.setNamespaceAware(true);  
					      XmlPullParser mParser = pullParserFactory.newPullParser();  
					      mParser.setInput(in_s, null);  
					      int eventType = mParser.getEventType();  
					      while (eventType != XmlPullParser.END_DOCUMENT) {  				  
					          switch (eventType) {  
					              case XmlPullParser.START_DOCUMENT:  				                   
					                  break;               
					              case XmlPullParser.START_TAG:  
					                  break;  
					              case XmlPullParser.TEXT:  
					                  xText = mParser.getText(); 
					                  break;  				                   
					              case XmlPullParser.END_TAG:  					          		
					                  if ("Ilceler".equals(mParser.getName())) {
					          			SQLiteDatabase dbekle = this.getWritableDatabase();
					                	// Each district row stores its city's name, the key
					                	// KampanyaUyelikActivity uses to list a city's districts.
					                	String sql =  "INSERT INTO Ilceler (ilceId,IlceAdi,SehirAdi) values (" + ilceId  + ",'" + IlceAdi+  "','" + SehirAdi+ "')";
										dbekle.execSQL(sql);		
					                  }
					                  if ("ilceId".equals(mParser.getName())) {
					                	  ilceId = xText;
					                  }
					                  if ("IlceAdi".equals(mParser.getName())) {
					                	  IlceAdi = xText;
					                  }  
					                  if ("SehirAdi".equals(mParser.getName())) {
					                	  SehirAdi = xText;
					                  }
					                  break;  				                   
					              default:  
					                  break;  
					              }  	         
					          eventType = mParser.next();  
					          }  	             
					      } catch (XmlPullParserException e) {   e.printStackTrace();  
					  	    } catch (IOException e) {  
					  	        e.printStackTrace();  
					  	    }  
				}
				cursor.close();
	}
	
	/**
	 * Inserts one row from a ContentValues map whose keys are column names, then closes the
	 * connection.
	 */
	public void KayitEkle(String TabloAdi, ContentValues values) {
	SQLiteDatabase db = this.getWritableDatabase();
	 
    // Inserting Row
    db.insert(TabloAdi, null, values);
    db.close(); // Closing database connection
	}
	
	/**
	 * Reads AlanAdi from the first row of TabloAdi, or returns "Kayit Yok" when the table is
	 * empty. The Sonuc argument only selects this String overload; its value is always replaced.
	 */
	public String KayitGetir(String TabloAdi,String AlanAdi,String Sonuc) {
		String selectQuery = "SELECT * FROM "+TabloAdi;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst returns false on an empty cursor, so the count is checked before any column
		// is read.
		cursor.moveToFirst();
		if (cursor.getCount()>0) {Sonuc = cursor.getString(cursor.getColumnIndex(AlanAdi)); }
		else{ Sonuc = "Kayit Yok"; }
		cursor.close();
        db.close(); // Closing database connection
		return Sonuc; }
	
	/**
	 * Integer counterpart: the first row's AlanAdi as an int, or 0 for an empty table.
	 */
	public Integer KayitGetir(String TabloAdi,String AlanAdi,Integer Sonuc) {
		String selectQuery = "SELECT * FROM "+TabloAdi;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor.getCount()>0) { Sonuc = cursor.getInt(cursor.getColumnIndex(AlanAdi)); } 
		else {  Sonuc = 0;}
		cursor.close();
        db.close(); // Closing database connection
		return Sonuc; }
	
	/**
	 * Double counterpart; an empty table yields 0.0, which looks the same as a stored zero.
	 */
	public Double KayitGetir(String TabloAdi,String AlanAdi,Double Sonuc) {
		String selectQuery = "SELECT * FROM "+TabloAdi;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor.getCount()>0) {	Sonuc = cursor.getDouble(cursor.getColumnIndex(AlanAdi));   } 
		else { Sonuc = 0.0;}
		cursor.close();
        db.close(); // Closing database connection
		return Sonuc;
	}

}
