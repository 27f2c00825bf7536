/*
 * Checks KayitEkle and KayitGetir of BulutDB on a new store, where the type of the default given
 * to KayitGetir sets the type of the answer.
 */
package com.dranotra.mobile.vms;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's public calls. */
@RunWith(RobolectricTestRunner.class)
public class BulutDBTest {

    @Test
    public void kayitEklenirGetirilirBosTabloKayitYokDer() {
        BulutDB db = new BulutDB(RuntimeEnvironment.getApplication());
        // Before any insert, a text read from Sehirler answers Kayit Yok, while one from Kullanici
        // answers the empty string.
        assertEquals("Kayit Yok", db.KayitGetir("Sehirler", "SehirAdi", ""));
        assertEquals(Integer.valueOf(0), db.KayitGetir("Sehirler", "SehirId", 0));
        assertEquals("", db.KayitGetir("Kullanici", "KulAdSoyad", ""));

        ContentValues sehir = new ContentValues();
        sehir.put("SehirId", 6);
        sehir.put("SehirAdi", "Ankara");
        db.KayitEkle("Sehirler", sehir);
        assertEquals("Ankara", db.KayitGetir("Sehirler", "SehirAdi", ""));
        assertEquals(Integer.valueOf(6), db.KayitGetir("Sehirler", "SehirId", 0));
        // Same column, Double default: the stored 6 comes back as 6.0.
        assertEquals(Double.valueOf(6.0), db.KayitGetir("Sehirler", "SehirId", 0.0));
    }
}
