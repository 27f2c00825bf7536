/*
 * Starts MainActivity as first and later app starts do, and checks the seeding of the city and
 * district tables and the push registration. Each start's background work is awaited with
 * Ekran.bekle before anything is read. The registration test switches the ArkaUc back-end off and
 * on, to see that the id is stored only once the server has it and is then not sent again.
 */
package com.dranotra.mobile.vms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import arkauc.ArkaUc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the first start does: seeding the city and district tables, registering for push messages. */
@RunWith(RobolectricTestRunner.class)
public class IlkAcilisTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Turns each row into the text of its columns, each followed by |, so that whole tables can be
     * compared before and after a second seeding.
     */
    private static List<String> satirlar(BulutDB db, String tablo) {
        List<String> satirlar = new ArrayList<>();
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT * FROM " + tablo, null);
        while (cursor.moveToNext()) {
            StringBuilder satir = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                satir.append(cursor.getString(i)).append('|');
            }
            satirlar.add(satir.toString());
        }
        cursor.close();
        return satirlar;
    }

    @Test
    public void sehirVeIlceTablolariBirKezDolar() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Ekran.bekle();
        BulutDB db = new BulutDB(context);
        List<String> sehirler = satirlar(db, "Sehirler");
        List<String> ilceler = satirlar(db, "Ilceler");
        assertEquals(81, sehirler.size());
        // Index 33 is the 34th row; its first two columns both read 34, followed by the city name.
        assertEquals("34|34|İstanbul|", sehirler.get(33));
        assertEquals(24, ilceler.size());

        // A second start must leave both tables exactly as they were, with no rows added twice.
        Robolectric.buildActivity(MainActivity.class).setup();
        Ekran.bekle();
        assertEquals(sehirler, satirlar(db, "Sehirler"));
        assertEquals(ilceler, satirlar(db, "Ilceler"));

        db.getWritableDatabase().execSQL("DELETE FROM Sehirler");
        db.getWritableDatabase().execSQL("DELETE FROM Ilceler");
        // Called on its own after both tables were emptied, IlIlceKontrol must refill them with
        // the same rows.
        db.IlIlceKontrol(context);
        assertEquals(sehirler, satirlar(db, "Sehirler"));
        assertEquals(ilceler, satirlar(db, "Ilceler"));
    }

    @Test
    public void pushKimligiPaylasilirSaklanirTekrarlanmaz() throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        ArkaUc.durdur();
        Robolectric.buildActivity(MainActivity.class).setup();
        Ekran.bekle();
        // With the back-end off the share fails, so no id is stored and the next start tries
        // again.
        assertEquals("", prefs.getString(MainActivity.PROPERTY_REG_ID, ""));

        ArkaUc.baslat();
        // Counted from here because other tests in the run may already have added ids to ArkaUc's
        // static list.
        int once = ArkaUc.kayitIdleri.size();
        Robolectric.buildActivity(MainActivity.class).setup();
        Ekran.bekle();
        assertEquals(once + 1, ArkaUc.kayitIdleri.size());
        assertEquals(ArkaUc.kayitIdleri.get(once), prefs.getString(MainActivity.PROPERTY_REG_ID, ""));
        // The version is stored next to the id, as RegisterApp does it.
        assertEquals(1, prefs.getInt("appVersion", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        Ekran.bekle();
        // With an id stored for this version, the third start sends nothing to the server.
        assertEquals(once + 1, ArkaUc.kayitIdleri.size());
    }
}
