/*
 * Opens ServisFormu from the main screen once the first start's seeding has finished. It then
 * checks the city and district spinners, the date picker, the warnings on missing fields and what
 * ArkaUc receives on Kaydet. ArkaUc's lists stay static for the whole run, so the tests compare
 * sizes before and after a send or read the last entry. A sent form also stores the user, and the
 * next form and the service tracking page read that user back.
 */
package com.dranotra.mobile.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import arkauc.ArkaUc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The service request form, opened from the main screen, and what it sends. */
@RunWith(RobolectricTestRunner.class)
public class ServisFormuTest {
    private MainActivity ana;
    private ServisFormu form;

    @Before
    public void ac() throws Exception {
        ArkaUc.baslat();
        ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the seeding, which the count of 82 cities in the spinner depends on.
        Ekran.bekle();
        form = (ServisFormu) Ekran.ac(Ekran.tikla(ana, "Servis Formu"));
    }

    private void doldur(String ad, String soyad, String telefon) {
        form.Adi.setText(ad);
        form.Soyadi.setText(soyad);
        form.Telefon.setText(telefon);
    }

    private static String sonMesaj() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sehirListesiIlleriSecilenIlinIlceleriniGosterir() {
        // 82 entries: the 81 seeded cities plus one leading entry, just as İlçe leads the district
        // list below.
        assertEquals(82, form.Sehir.getCount());
        Ekran.sec(form.Sehir, "İzmir");
        List<String> ilceler = new ArrayList<>();
        for (int i = 0; i < form.Ilce.getCount(); i++) {
            ilceler.add(form.Ilce.getItemAtPosition(i).toString());
        }
        // The İlçe heading first, then İzmir's five districts in their stored order.
        assertEquals(List.of("İlçe", "Konak", "Karşıyaka", "Bornova", "Buca", "Bayraklı"), ilceler);
    }

    @Test
    public void tarihSeciciGunAyYilYazar() {
        form.TercihTarih.performClick();
        DatePickerDialog secici = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 0 appears as 01, and the form pads day
        // and month to two digits.
        secici.updateDate(2027, 0, 5);
        Ekran.bas(secici.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("05.01.2027", form.TercihTarih.getText().toString());
    }

    @Test
    public void eksikBilgideUyarirGondermez() {
        int once = ArkaUc.servisTalepleri.size();
        // Each case fails one check further along than the one before; the fourth has ten digits,
        // one short of the eleven that the form asks for.
        String[][] durumlar = {
                {"", "Kaya", "05321234567", "Adı Girmediniz"},
                {"Ali", "", "05321234567", "Soaydı Girmediniz"},
                {"Ali", "Kaya", "", "Telefon Girmediniz"},
                {"Ali", "Kaya", "0532123456", "Telefon Numaranızı Başında 0 ve 11 Haneli Olarak Giriniz"}};
        for (String[] d : durumlar) {
            doldur(d[0], d[1], d[2]);
            Ekran.tikla(form, "Kaydet");
            assertEquals(d[3], sonMesaj());
            assertEquals("Uyarı", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
        // None of the four attempts may reach ArkaUc.
        assertEquals(once, ArkaUc.servisTalepleri.size());
    }

    @Test
    public void formGonderilirKullaniciSaklanirTakipteKullanilir() throws Exception {
        doldur("Ayşe", "Demir", "05551112233");
        form.Adres.setText("Atatürk Cad. 5");
        form.TalepNeden.setText("Kombi su akıtıyor");
        // Typed straight into the field, not chosen through the picker that
        // tarihSeciciGunAyYilYazar tests.
        form.TercihTarih.setText("05.01.2027");
        Ekran.sec(form.Sehir, "İzmir");
        Ekran.sec(form.Ilce, "Bornova");
        Ekran.sec(form.TalepZaman, "Öğleden Sonra");
        Ekran.sec(form.UrunMarkasi, "PROTHERM");
        Ekran.sec(form.GarantiDurum, "Garantisi Var");
        Ekran.tikla(form, "Kaydet");
        Ekran.bekle();

        Map<String, String> talep = ArkaUc.servisTalepleri.get(ArkaUc.servisTalepleri.size() - 1);
        assertEquals("Ayşe", talep.get("Ad"));
        assertEquals("Demir", talep.get("Soyad"));
        assertEquals("05551112233", talep.get("Telefon"));
        assertEquals("İzmir", talep.get("SehirAdi"));
        assertEquals("Bornova", talep.get("IlceAdi"));
        assertEquals("Atatürk Cad. 5", talep.get("Adres"));
        assertEquals("Kombi su akıtıyor", talep.get("TalepNeden"));
        assertEquals("05.01.2027", talep.get("TercihTarih"));
        assertEquals("Öğleden Sonra", talep.get("TercihZaman"));
        assertEquals("PROTHERM", talep.get("UrunMarkasi"));
        assertEquals("Garantisi Var", talep.get("GarantiDurum"));
        // The test sets no product type, and the form sends KOMBİ by itself.
        assertEquals("KOMBİ", talep.get("UrunCinsi"));

        assertEquals("Form Gönderildi", sonMesaj());
        Ekran.bas(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(form.isFinishing());

        ServisFormu yeni = (ServisFormu) Ekran.ac(Ekran.tikla(ana, "Servis Formu"));
        // A new form is filled in from the user saved with the sent request, its spinners
        // included.
        assertEquals("Ayşe", yeni.Adi.getText().toString());
        assertEquals("Atatürk Cad. 5", yeni.Adres.getText().toString());
        assertEquals("İzmir", yeni.Sehir.getSelectedItem().toString());
        assertEquals("Bornova", yeni.Ilce.getSelectedItem().toString());

        WebView takip = (WebView) Ekran.ac(Ekran.tikla(ana, "Servis Takip")).findViewById(R.id.webView);
        // Ayşe arrives percent-encoded in UTF-8, where ş is the two bytes C5 9F.
        assertTrue(shadowOf(takip).getLastLoadedUrl().endsWith("?ad=Ay%C5%9Fe&soyad=Demir&telefon=05551112233"));
    }

    @Test
    public void arkaUcCevapsizkenFormBeklemezGonderildiDemez() throws Exception {
        doldur("Ali", "Kaya", "05321234567");
        Ekran.cevapsizArkaUcla(() -> Ekran.tikla(form, "Kaydet"));
        // Either no alert appeared or a different one did; the form must not report the request as
        // sent.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !"Form Gönderildi".equals(sonMesaj()));
        // The form stays open so the user can try again.
        assertFalse(form.isFinishing());
    }
}
