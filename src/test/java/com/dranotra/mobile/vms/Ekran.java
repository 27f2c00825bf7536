package com.dranotra.mobile.vms;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import arkauc.ArkaUc;

import org.robolectric.Robolectric;

/** What the tests do on a screen as a user would. */
class Ekran {

    /**
     * Adds every Button under view to liste, depth first in child order, and returns liste.
     */
    static List<Button> dugmeler(View view, List<Button> liste) {
        if (view instanceof Button) {
            liste.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dugmeler(((ViewGroup) view).getChildAt(i), liste);
            }
        }
        return liste;
    }

    /** Clicks the button labelled yazi on the screen and answers the screen it starts, if any. */
    static Intent tikla(Activity ekran, String yazi) {
        // Only the first button whose text equals yazi exactly is clicked.
        for (Button dugme : dugmeler(ekran.findViewById(android.R.id.content), new ArrayList<Button>())) {
            if (dugme.getText().toString().equals(yazi)) {
                dugme.performClick();
                // Null when the click starts no activity.
                return shadowOf(ekran).getNextStartedActivity();
            }
        }
        throw new AssertionError("no button " + yazi);
    }

    /** Starts the screen that the intent names, as Android does. */
    static Activity ac(Intent intent) throws Exception {
        // setup() runs create, start, resume and visible, so onCreate failures surface here. The
        // intent must name a component.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Clicks a dialog's button; the dialog answers on the main thread. */
    static void bas(View dugme) {
        dugme.performClick();
        // Idling runs the work the click posted, so the dialog's listener has run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item shown as yazi. */
    static void sec(Spinner spinner, String yazi) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(yazi)) {
                spinner.setSelection(i);
                // setSelection posts the selection callback; idling runs it, so lists that depend
                // on this choice are filled.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + yazi);
    }

    /** Waits until the background tasks started so far (seeding, registration) have run. */
    static void bekle() throws Exception {
        // Queued behind every task on AsyncTask's serial executor: once it has run, the earlier
        // ones have too. Tasks on other executors are not waited for. Fails with a
        // TimeoutException after 30 seconds.
        FutureTask<Void> son = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(son);
        son.get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks with, in the back-end's place, a server that takes each request and answers nothing;
     * after three seconds it drops them, as a lost connection does. The click must return before
     * that. Then the connection is dropped, the app's answer awaited and ArkaUc started again.
     */
    static void cevapsizArkaUcla(Runnable tikla) throws Exception {
        ArkaUc.durdur();
        // Same port as the back-end, hence stopping it first. Connections wait in the backlog of
        // 50 and are never accepted, so requests get no answer.
        ServerSocket yavas = new ServerSocket(Integer.getInteger("http.proxyPort"), 50, InetAddress.getByName("127.0.0.1"));
        ScheduledExecutorService kapatici = Executors.newSingleThreadScheduledExecutor();
        kapatici.schedule(() -> { yavas.close(); return null; }, 3, TimeUnit.SECONDS);
        kapatici.shutdown(); // the close still runs, then the thread ends
        try {
            tikla.run();
            // Still open means the click returned within three seconds, so it did not block on the
            // request.
            assertFalse("the click waited for the back-end", yavas.isClosed());
            // Closed now, so the app's request fails at once and not after three seconds.
            yavas.close();
            // Waits for the failed task to finish and for its result to be posted and run.
            bekle();
        } finally {
            // A second close does nothing; this one covers a click or assertion that threw.
            yavas.close();
            ArkaUc.baslat();
        }
    }
}
