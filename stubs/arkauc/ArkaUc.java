/*
 * Stand-in for the app's back-end, which cannot be had here: the pages under vms.servis.example
 * and app.example and the push server at Config.APP_SERVER_URL. A JDK HTTP server on 127.0.0.1 at
 * the port that the system property http.proxyPort names: with http.proxyHost set to 127.0.0.1,
 * every request of the app comes here with its whole URL. It answers only what the app calls and
 * keeps what it receives for the run.
 */
package arkauc;

import com.dranotra.mobile.vms.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArkaUc {
    /** Service requests sent to vms.servis.example, each with all its fields. */
    public static final List<Map<String, String>> servisTalepleri = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Campaign members sent to app.example. */
    public static final List<Map<String, String>> uyeler = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Push registration ids shared with the app server. */
    public static final List<String> kayitIdleri = Collections.synchronizedList(new ArrayList<String>());

    private static final URI PUSH_SUNUCU = URI.create(Config.APP_SERVER_URL);
    private static HttpServer sunucu;

    public static synchronized void baslat() throws IOException {
        if (sunucu == null) {
            sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
            sunucu.createContext("/", ArkaUc::cevapla);
            sunucu.start();
        }
    }

    public static synchronized void durdur() {
        if (sunucu != null) {
            sunucu.stop(0);
            sunucu = null;
        }
    }

    private static void cevapla(HttpExchange istek) throws IOException {
        String host = istek.getRequestHeaders().getFirst("Host");
        String yol = istek.getRequestURI().getPath();
        Map<String, String> alanlar = alanlar(istek.getRequestURI().getRawQuery());
        String cevap = null;
        if ("insert_mob".equals(alanlar.get("islem"))) {
            if ("vms.servis.example".equals(host) && "/ServisList/Data/Data.aspx".equals(yol)) {
                cevap = kaydet(servisTalepleri, alanlar);
            } else if ("app.example".equals(host) && "/UyeList/Data/Data.aspx".equals(yol)) {
                cevap = kaydet(uyeler, alanlar);
            }
        } else if ("app.example".equals(host) && "/mobile/sorgular/kul_islemleri.aspx".equals(yol)) {
            cevap = bayiKullanicisi(alanlar.get("KulAdi"), alanlar.get("KulSifre"));
        } else if (PUSH_SUNUCU.getHost().equals(host) && PUSH_SUNUCU.getPath().equals(yol) && alanlar.containsKey("regId")) {
            kayitIdleri.add(alanlar.get("regId"));
            cevap = "{\"success\":1,\"regId\":" + JSONObject.quote(alanlar.get("regId")) + "}";
        }
        byte[] govde = (cevap == null ? "Bulunamadı" : cevap).getBytes(StandardCharsets.UTF_8);
        istek.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        istek.sendResponseHeaders(cevap == null ? 404 : 200, govde.length);
        try (OutputStream out = istek.getResponseBody()) {
            out.write(govde);
        }
    }

    /** The dealer users of BayiKullanicilar.json whose name and password match. */
    private static String bayiKullanicisi(String kulAdi, String kulSifre) throws IOException {
        try (InputStream in = ArkaUc.class.getResourceAsStream("BayiKullanicilar.json")) {
            JSONArray kullanicilar = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("BayilerKullanici");
            JSONArray bulunan = new JSONArray();
            for (int i = 0; i < kullanicilar.length(); i++) {
                JSONObject kullanici = kullanicilar.getJSONObject(i);
                if (kullanici.getString("KulAdi").equals(kulAdi) && kullanici.getString("KulSifre").equals(kulSifre)) {
                    bulunan.put(kullanici);
                }
            }
            return new JSONObject().put("BayilerKullanici", bulunan).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String kaydet(List<Map<String, String>> kayitlar, Map<String, String> alanlar) {
        int no;
        synchronized (kayitlar) {
            kayitlar.add(alanlar);
            no = kayitlar.size();
        }
        return "{\"KayitDurum\":[{\"KayitNo\":" + no + "}]}";
    }

    private static Map<String, String> alanlar(String sorgu) {
        Map<String, String> alanlar = new LinkedHashMap<>();
        if (sorgu != null) {
            for (String cift : sorgu.split("&")) {
                String[] ad = cift.split("=", 2);
                alanlar.put(URLDecoder.decode(ad[0], StandardCharsets.UTF_8),
                        ad.length > 1 ? URLDecoder.decode(ad[1], StandardCharsets.UTF_8) : "");
            }
        }
        return alanlar;
    }
}
