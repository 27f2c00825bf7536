/*
 * Fills the Sehirler and Ilceler tables of BulutDB from the bundled Sehirler.xml and Ilceler.xml
 * assets on a background thread. Each table is checked first and imported only when it has no
 * rows, so later runs leave existing data alone. Both imports follow the same pull-parser pattern.
 * The latest text node is kept, copied into a column variable when that column's element closes,
 * and a row is inserted when the record element closes.
 */
package com.dranotra.mobile.vms;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The parameter, progress and result types are all String; doInBackground ignores its params and
 * always returns an empty string.
 */
public class SehirIlceYukle extends AsyncTask<String, String, String> {
    BulutDB buludb;
    Context ctx;
    public SehirIlceYukle(Context context)
    {
        ctx = context;
    }
    @Override
    protected String doInBackground(String... params) {
        // The helper is created here, on the worker thread, the first time this task instance
        // runs.
        if (buludb==null)
        {
            buludb = new BulutDB(ctx);
        }

        //SEHİRLER YÜKLENECEK
        String selectQuery1 = "SELECT * FROM Sehirler";
        SQLiteDatabase db1 = buludb.getReadableDatabase();
        Cursor cursor1 = db1.rawQuery(selectQuery1, null);
        // Only an empty table triggers the import. If an earlier import stopped partway on an
        // exception, the rows it already inserted make the count non-zero, so the file is not read
        // again.
        if (cursor1.getCount() ==0)
        {
            // try-with-resources closes the asset stream whether parsing finishes or throws.
            try (InputStream in_s = ctx.getApplicationContext().getAssets().open("Sehirler.xml"))
            {
                String xText = "";
                String SehirId = "";
                String SehirAdi = "";

                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser mParser = pullParserFactory.newPullParser();

                // A null encoding lets the parser detect the encoding from the document itself.
                mParser.setInput(in_s, null);

                int event = mParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:


                            break;
                        case XmlPullParser.TEXT:
                            // Whitespace between tags also arrives as TEXT, but each column's own
                            // text comes directly before its end tag, so xText holds the right
                            // value when that tag closes.
                            xText = mParser.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            // Example: for
                            // <Sehirler><SehirId>1</SehirId><SehirAdi>A</SehirAdi></Sehirler>, the
                            // closing SehirId tag sets SehirId to "1", the closing SehirAdi tag
                            // sets SehirAdi to "A", and the closing Sehirler tag inserts (1, A).
                            // Column values are not reset between records, so a record that lacks
                            // a child element reuses the previous record's value.
                            if ("Sehirler".equals(mParser.getName())) {
                                SQLiteDatabase dbekle = buludb.getWritableDatabase();
                                String sql = "INSERT INTO Sehirler (SehirId,SehirAdi) values (?,?)";
                                dbekle.execSQL(sql, new Object[] {SehirId, SehirAdi});
                            }

                            if ("SehirId".equals(mParser.getName())) {
                                SehirId = xText;
                            }

                            if ("SehirAdi".equals(mParser.getName())) {
                                SehirAdi = xText;
                            }
                            break;
                    }


                    event = mParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cursor1.close();
        /// END SEHİRLER YÜKLENECEK

        /// İLÇELER YÜKLENECEK
        String selectQuery = "SELECT * FROM Ilceler";
        SQLiteDatabase db = buludb.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() ==0)
        {

            // Same scheme as the Sehirler import, with three columns; each row stores its SehirAdi
            // as the text given in the file.
            try (InputStream in_s = ctx.getApplicationContext().getAssets().open("Ilceler.xml"))
            {
                String xText = "";
                String ilceId = "";
                String IlceAdi = "";
                String SehirAdi = "";

                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser mParser = pullParserFactory.newPullParser();

                mParser.setInput(in_s, null);

                int event = mParser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            xText = mParser.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            // A row is written when an Ilceler element closes, using the ilceId,
                            // IlceAdi and SehirAdi values from the most recently closed child
                            // elements.
                            if ("Ilceler".equals(mParser.getName())) {
                                SQLiteDatabase dbekle = buludb.getWritableDatabase();
                                String sql = "INSERT INTO Ilceler (ilceId,IlceAdi,SehirAdi) values (?,?,?)";
                                dbekle.execSQL(sql, new Object[] {ilceId, IlceAdi, SehirAdi});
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
                    }
                    event = mParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        // END İLÇELER YÜKLENECEK
        return "";
    }
}
