/*
 * Drives the login dialog that a first start of MainActivity shows, by entering a name and a
 * password and pressing OK. giris waits for the check and returns the message of the newest alert,
 * so each case is judged by the alert it raised. Missing or wrong input, a user id of 0 and a
 * back-end that does not answer all leave the dialog open. A match closes it and fills
 * MainActivity's static user fields, and a later start opens no new dialog.
 */
package com.dranotra.mobile.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import arkauc.ArkaUc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The dealer-user login that the first start opens. */
@RunWith(RobolectricTestRunner.class)
public class KulGirisTest {

    /**
     * Presses OK without waiting, so that cevapsizArkaUcla can check that the press returns before
     * the back-end would answer.
     */
    private static void tikla(Dialog dialog, String kulAdi, String kulSifre) {
        ((TextView) dialog.findViewById(R.id.KulAdi)).setText(kulAdi);
        ((TextView) dialog.findViewById(R.id.KulSifre)).setText(kulSifre);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
    }

    private static String giris(Dialog dialog, String kulAdi, String kulSifre) throws Exception {
        tikla(dialog, kulAdi, kulSifre);
        Ekran.bekle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void girisPenceresiKullaniciyiDenetlerSaklar() throws Exception {
        ArkaUc.baslat();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        assertEquals("Kullanıcı Adı/Şifre Girmediniz", giris(dialog, "bayi", ""));
        // the back-end answers a user whose id is 0, which is no user
        assertEquals("Kullanıcı Adı yada Şifre Yanlış", giris(dialog, "eski", "eski123"));
        assertEquals("Kullanıcı Adı yada Şifre Yanlış", giris(dialog, "bayi", "yanlis"));
        assertTrue(dialog.isShowing());

        Ekran.cevapsizArkaUcla(() -> tikla(dialog, "bayi", "bayi123"));
        // Read only after cevapsizArkaUcla has dropped the connection and waited for the app's
        // answer.
        assertEquals("Sunucudan Cevap Alınamadı", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dialog.isShowing());

        tikla(dialog, "bayi", "bayi123");
        Ekran.bekle();
        assertFalse(dialog.isShowing());
        // Values of the matching entry in BayiKullanicilar.json, as ArkaUc serves it.
        assertEquals("Mehmet Usta", MainActivity.KulAdSoyad);
        assertEquals("7", MainActivity.BayiKulId);

        Dialog onceki = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // assertSame: the newest dialog is still the old one, so a start after a successful login
        // opens no dialog.
        assertSame(onceki, ShadowDialog.getLatestDialog());
    }
}
