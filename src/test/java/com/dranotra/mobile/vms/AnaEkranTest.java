/*
 * Drives the main screen as a user does, through Ekran: each click is read back as the intent it
 * starts, and that intent is then opened as Android would open it. A wrong target and a screen
 * that throws while it is created both fail a test. The setup starts the app through its launcher
 * entry and cancels the first-start login dialog before each test. The checks cover the screens
 * that the buttons open, the pages those screens load, the notifications of Deneme and the message
 * service started by Deneme 2.
 */
package com.dranotra.mobile.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen and the screens and messages that its buttons start. */
@RunWith(RobolectricTestRunner.class)
public class AnaEkranTest {
    private Context context;
    private MainActivity ana;

    @Before
    public void ac() {
        context = RuntimeEnvironment.getApplication();
        // Resolving the launch intent proves the manifest names MainActivity as the launcher
        // entry, and the next line starts it with that same intent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so the first-start
        // dialog is already showing when the next line cancels it.
        ana = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // the login dialog that the first start opens, dismissed: the main screen works without it
        ShadowDialog.getLatestDialog().cancel();
    }

    @Test
    public void anaEkranSekizDugmeGosterir() {
        // Eight buttons: the six labels of dugmelerEkranlariniAcar plus Deneme and Deneme 2, which
        // tests further down click.
        assertEquals(8, Ekran.dugmeler(ana.findViewById(android.R.id.content), new ArrayList<Button>()).size());
    }

    @Test
    public void dugmelerEkranlariniAcar() throws Exception {
        String[] yazilar = {"Servis Formu", "Servis Takip", "Teknik Destek", "Kampanya", "Sık Sorulan Sorular", "İletişim"};
        // Paired with yazilar by index; the last two labels both open Sektorler, which tells them
        // apart only by its extras, as destekSssIletisimBaslikVeSayfaGosterir checks.
        Class<?>[] ekranlar = {ServisFormu.class, ServisTakip.class, chatActivity.class, KampanyaActivity.class, Sektorler.class, Sektorler.class};
        for (int i = 0; i < yazilar.length; i++) {
            Intent intent = Ekran.tikla(ana, yazilar[i]);
            assertEquals(ekranlar[i].getName(), intent.getComponent().getClassName());
            // Opening each target also fails the test if that screen throws while it is created,
            // started or resumed.
            Ekran.ac(intent);
        }
    }

    @Test
    public void servisTakipKullaniciSayfasiniYuklerHatadaBaglantiyok() throws Exception {
        // Saves a user row whose phone, name and surname come back as the telefon, ad and soyad
        // fields of the URL checked below.
        new BulutDB(context).KullaniciUpdate("05321234567", "Ali", "Kaya", "", "", "");
        Activity takip = Ekran.ac(Ekran.tikla(ana, "Servis Takip"));
        WebView web = (WebView) takip.findViewById(R.id.webView);
        assertEquals("http://vms.servis.example/mobile/servistakip/servistakip.html?ad=Ali&soyad=Kaya&telefon=05321234567",
                shadowOf(web).getLastLoadedUrl());
        // Sends a failed load through the page's own WebViewClient; -2 is
        // WebViewClient.ERROR_HOST_LOOKUP, and the screen must answer by loading the bundled
        // offline page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "yok", shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/baglantiyok.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void destekSssIletisimBaslikVeSayfaGosterir() throws Exception {
        // Each pair is a button label, which must become the screen title, and the folder name
        // that Sektorler.SayfaAdresi puts twice into the URL, so SSS gives mobile/SSS/SSS.html.
        String[][] beklenen = {{"Teknik Destek", "teknikdestek"}, {"Sık Sorulan Sorular", "SSS"}, {"İletişim", "iletisim"}};
        for (String[] b : beklenen) {
            Activity sayfa = Ekran.ac(Ekran.tikla(ana, b[0]));
            // The title comes from the Baslik extra that the main screen adds to each Sektorler
            // start.
            assertEquals(b[0], sayfa.getTitle().toString());
            assertEquals("http://vms.servis.example/mobile/" + b[1] + "/" + b[1] + ".html",
                    shadowOf((WebView) sayfa.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void kampanyaMenusuUyelikVeKosullariAcar() throws Exception {
        Activity menu = Ekran.ac(Ekran.tikla(ana, "Kampanya"));
        // Only the target of the intent is checked here; KampanyaUyelikTest opens the membership
        // screen and fills it in.
        assertEquals(KampanyaUyelikActivity.class.getName(), Ekran.tikla(menu, "Kampanya Üyelik").getComponent().getClassName());
        Intent kosul = Ekran.tikla(menu, "Kampanya Koşulları");
        assertEquals(kampkosulActivity.class.getName(), kosul.getComponent().getClassName());
        Ekran.ac(kosul);
    }

    @Test
    public void denemeIkiBildirimGonderirDokununcaAnaEkranAcilir() throws Exception {
        // Deneme starts no screen, so its effect is read from the notification manager instead of
        // from the returned intent.
        Ekran.tikla(ana, "Deneme");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> bildirimler = shadowOf(nm).getAllNotifications();
        assertEquals(2, bildirimler.size());
        List<String> basliklar = new ArrayList<>();
        for (Notification n : bildirimler) {
            basliklar.add(n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        }
        // The order of the two notifications is not checked, so only their titles are looked for.
        assertTrue(basliklar.contains("sas") && basliklar.contains("sasfff"));
        // Sending the first notification's content intent plays the user's tap, which must lead to
        // MainActivity.
        bildirimler.get(0).contentIntent.send();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mesajServisiMesajiGosterirKapatKapatir() throws Exception {
        Ekran.tikla(ana, "Deneme 2");
        // Robolectric records a started service but does not run it, so MyService is built and
        // started by hand below.
        assertEquals(MyService.class.getName(), shadowOf(ana).getNextStartedService().getComponent().getClassName());

        Intent baslat = new Intent(context, MyService.class)
                .putExtra(Config.MESSAGE_TITLE, "Bakım").putExtra(Config.MESSAGE_KEY, "Randevunuz yarın");
        // create() and then startCommand with flags 0 and startId 1 run onStartCommand once, with
        // the extras under the Config keys that MyService reads.
        ServiceController<MyService> servis = Robolectric.buildService(MyService.class, baslat).create().startCommand(0, 1);
        assertTrue(shadowOf(servis.get()).isStoppedBySelf());
        // The service starts the activity through its own context, so the intent is queued on the
        // application and not on ana.
        Activity mesaj = Ekran.ac(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Bakım", ((TextView) mesaj.findViewById(R.id.Baslik)).getText().toString());
        assertEquals("Randevunuz yarın", ((TextView) mesaj.findViewById(R.id.Mesaj)).getText().toString());
        // Kapat has to finish the message screen.
        mesaj.findViewById(R.id.Kapat).performClick();
        assertTrue(mesaj.isFinishing());
    }
}
