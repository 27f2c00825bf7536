/*
 * Fills the campaign membership form, reached through the campaign menu of the main screen, and
 * sends it twice. The first send goes to a back-end that never answers, and the form must stay
 * open. The second goes to ArkaUc, whose newest member must hold every field. Ekran.bekle after
 * the main screen starts lets the city and district tables be seeded before the spinners are used.
 */
package com.dranotra.mobile.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Map;

import arkauc.ArkaUc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The campaign membership form, opened from the campaign menu. */
@RunWith(RobolectricTestRunner.class)
public class KampanyaUyelikTest {

    @Test
    public void uyelikFormuMailVePuanlaGonderilir() throws Exception {
        ArkaUc.baslat();
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ekran.bekle();
        Activity menu = Ekran.ac(Ekran.tikla(ana, "Kampanya"));
        KampanyaUyelikActivity uye = (KampanyaUyelikActivity) Ekran.ac(Ekran.tikla(menu, "Kampanya Üyelik"));
        uye.Adi.setText("Can");
        uye.Soyadi.setText("Yıldız");
        uye.Telefon.setText("05425556677");
        uye.MailAdres.setText("can@ornek.com");
        // A rating of 4 reaches the back-end as the text 4.0.
        uye.ratingBar.setRating(4);
        Ekran.sec(uye.Sehir, "Ankara");
        // Picked after the city, and Ekran.sec fails if Çankaya is not among the district items at
        // that point.
        Ekran.sec(uye.Ilce, "Çankaya");

        Ekran.cevapsizArkaUcla(() -> Ekran.tikla(uye, "Kaydet"));
        assertFalse(uye.isFinishing());

        Ekran.tikla(uye, "Kaydet");
        Ekran.bekle();

        // The newest entry is read, since the list is static and other tests may also have added
        // members.
        Map<String, String> kayit = ArkaUc.uyeler.get(ArkaUc.uyeler.size() - 1);
        assertEquals("Can", kayit.get("Ad"));
        assertEquals("Yıldız", kayit.get("Soyad"));
        assertEquals("05425556677", kayit.get("Telefon"));
        assertEquals("can@ornek.com", kayit.get("MailAdres"));
        assertEquals("4.0", kayit.get("RatingDeg"));
        assertEquals("Ankara", kayit.get("SehirAdi"));
        assertEquals("Çankaya", kayit.get("IlceAdi"));

        AlertDialog gonderildi = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Form Gönderildi", shadowOf(gonderildi).getMessage().toString());
        // Confirming the Form Gönderildi alert is what closes the form.
        Ekran.bas(gonderildi.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(uye.isFinishing());
    }
}
