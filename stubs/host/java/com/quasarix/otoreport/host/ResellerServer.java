// Stand-in for the reseller server the app talks to: a small HTTP server on 127.0.0.1 answering the app's form
// API (sldr2, jdwl, 1001j, 1001s) from stubs/host/resources/reseller-data.json, and serving the banner pictures.
package com.quasarix.otoreport.host;

import com.quasarix.otoreport.library.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResellerServer {
    private static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    private static final String[] KINDS = {"Sekali", "Bulanan", "Harian", "Mingguan"};

    /** An app whose "V1001" is below this gets the update-required reply. */
    public volatile int minVersion;
    /** Member keys answered with "04". */
    public final Set<String> blocked = ConcurrentHashMap.newKeySet();
    /** Every form posted to the API, fields as sent. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    private final JSONObject members;
    private final JSONObject products;
    private final JSONObject sliders;
    private final Map<String, List<JSONObject>> schedules = new HashMap<>();
    private final Crypto crypto = new Crypto();
    private int nextId = 1;
    private HttpServer http;

    public ResellerServer() throws Exception {
        JSONObject data = new JSONObject(new String(resource("reseller-data.json"), StandardCharsets.UTF_8));
        minVersion = data.getInt("minVersion");
        members = data.getJSONObject("members");
        products = data.getJSONObject("products");
        sliders = data.getJSONObject("sliders");
        JSONArray blockedKeys = data.getJSONArray("blocked");
        for (int i = 0; i < blockedKeys.length(); i++) {
            blocked.add(blockedKeys.getString(i));
        }
        JSONObject all = data.getJSONObject("schedules");
        for (Iterator<String> keys = members.keys(); keys.hasNext(); ) {
            String key = keys.next();
            List<JSONObject> list = new ArrayList<>();
            JSONArray rows = all.optJSONArray(key);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                list.add(rows.getJSONObject(i));
                nextId = Math.max(nextId, rows.getJSONObject(i).getInt("id") + 1);
            }
            schedules.put(key, list);
        }
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api", this::api);
        http.createContext("/img/", this::image);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The API URL for the app's "server_url" preference. */
    public String url() {
        return base() + "/api";
    }

    /** The member's data (live: changes show in later replies), or null for an unknown key. */
    public JSONObject member(String key) {
        return members.optJSONObject(key);
    }

    /** A copy of the member's stored schedules, oldest first. */
    public synchronized List<JSONObject> schedules(String key) {
        return new ArrayList<>(schedules.getOrDefault(key, new ArrayList<>()));
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ResellerServer.class.getResourceAsStream("/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] png = name.matches("[a-z0-9_]+\\.png") ? resource("img/" + name) : null;
        send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        requests.add(form);
        try {
            send(ex, 200, "application/json; charset=utf-8", answer(form).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String enc(String text) throws Exception {
        return Crypto.encode(crypto.encrypt(text, ""));
    }

    /** The decrypted value of a field; "" when it is missing, empty or not readable with the key. */
    private String plain(String value, String key) {
        try {
            return value == null || value.isEmpty() ? "" : new String(crypto.decrypt(value, key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private synchronized JSONObject answer(Map<String, String> f) throws Exception {
        if (number(f.getOrDefault("V1001", "")) < minVersion) {
            return new JSONObject().put("0001", "01").put("0101", enc("Pembaruan tersedia"))
                    .put("0102", enc("Versi aplikasi ini sudah tidak didukung. Silakan perbarui aplikasi."))
                    .put("0103", enc("Perbarui"));
        }
        String key = plain(f.get("1001"), "");
        JSONObject m = member(key);
        String sign = f.getOrDefault("1011", "");
        if (m == null || blocked.contains(key) || !sign.isEmpty() && !key.equals(plain(sign, m.getString("hashkey")))) {
            return new JSONObject().put("0001", "04").put("0101", enc("Sesi berakhir"))
                    .put("0102", enc("Akun tidak dikenal atau diblokir. Silakan masuk kembali."));
        }
        JSONObject r = new JSONObject().put("0001", "00");
        for (String name : new String[]{"level", "saldo", "komisi", "poin", "nama", "flashnews"}) {
            r.put(name, m.optString(name));
        }
        String hashKey = m.getString("hashkey");
        List<JSONObject> list = schedules.get(key);
        switch (f.getOrDefault("D0001", "")) {
            case "sldr2":
                banners(r, plain(f.get("0110"), ""));
                return r;
            case "jdwl":
                page(r, key, list, f);
                return r;
            case "1001j":
                return save(r, list, f, hashKey);
            case "1001s":
                return action(r, list, plain(f.get("0101"), hashKey), plain(f.get("k001"), hashKey));
            default:
                return fail(r, "Layanan tidak dikenal");
        }
    }

    private JSONObject fail(JSONObject r, String message) throws Exception {
        return r.put("0001", "01").put("0101", enc(message));
    }

    private JSONObject done(JSONObject r, String message) throws Exception {
        return r.put("0101", enc(message)).put("1001", enc("Berhasil"));
    }

    private void banners(JSONObject r, String code) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray list = sliders.optJSONArray(code);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            out.put(new JSONObject().put("gambar", base() + "/img/" + b.getString("img"))
                    .put("jenis", b.getString("jenis")).put("linkweb", b.getString("link")));
        }
        r.put("1001", out.length()).put("0101", out);
    }

    /** Newest first, filtered by every "field=text" parameter, 20 rows from the offset in "0100". */
    private void page(JSONObject r, String key, List<JSONObject> list, Map<String, String> f) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject row = row(key, list.get(i));
            boolean match = true;
            for (String name : new String[]{"0101", "0110", "0111"}) {
                String[] filter = plain(f.get(name), "").split("=", 2);
                match &= filter.length < 2 || row.optString(filter[0]).contains(filter[1]);
            }
            if (match) {
                rows.add(row);
            }
        }
        int from = Math.min(Math.max(number(plain(f.get("0100"), "")), 0), rows.size());
        List<JSONObject> shown = rows.subList(from, Math.min(from + 20, rows.size()));
        r.put("0101", new JSONArray(shown)).put("1001", rows.size()).put("0110", from + shown.size())
                .put("0111", rows.size() + " jadwal");
    }

    private JSONObject row(String key, JSONObject s) throws Exception {
        String code = s.getString("kodeproduk");
        JSONArray product = products.optJSONArray(code);
        String name = product == null ? code : product.getString(0);
        String jenis = s.getString("jenis");
        String freq = jenis.equals("1") ? "" : s.getString("frekuensi");
        String tanggal = s.getString("tanggal");
        String time = tanggal.substring(11, 16);
        int day = number(s.optString("hari"));
        String when = freq.isEmpty() ? tanggal.substring(0, 16) : freq.equals("2") ? "Setiap hari " + time
                : freq.equals("1") ? "Setiap tanggal " + s.optString("tgl") + " " + time
                : "Setiap " + (day >= 1 && day <= 7 ? DAYS[day - 1] : "minggu") + " " + time;
        return new JSONObject().put("id", s.getString("id")).put("kode_reseller", key)
                .put("infotujuan", name + " ke " + s.getString("tujuan")).put("jenistxt", KINDS[number(freq)])
                .put("infowaktu", when).put("jenis", jenis).put("frekuensi", freq).put("tanggal", tanggal)
                .put("tgl", s.optString("tgl")).put("hari", s.optString("hari")).put("status", s.getString("status"))
                .put("kodeproduk", code).put("tujuan", s.getString("tujuan")).put("qty", s.optString("qty"))
                .put("enduser", s.optString("enduser")).put("namaproduk", name)
                .put("namaprovider", product == null ? "" : product.getString(1))
                .put("descnotujuan", s.optString("descnotujuan", "Nomor Tujuan"))
                .put("textnoenduser", s.optString("textnoenduser", "Nomor Pelanggan"))
                .put("textqty", s.optString("textqty", "Jumlah"));
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject s : list) {
            if (s.optString("id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** "j101" B creates, E edits schedule "k001"; the fields are read with the member's hashkey. */
    private JSONObject save(JSONObject r, List<JSONObject> list, Map<String, String> f, String hashKey) throws Exception {
        String mode = f.getOrDefault("3010", "");
        boolean edit = "E".equals(f.get("j101"));
        JSONObject s = edit ? find(list, plain(f.get("k001"), hashKey)) : "B".equals(f.get("j101")) ? new JSONObject() : null;
        if (s == null) {
            return fail(r, edit ? "Jadwal tidak ditemukan" : "Data jadwal belum lengkap");
        }
        String code = plain(f.get("1101"), hashKey);
        String target = plain(f.get("0101"), hashKey);
        String freq = plain(f.get("3101"), hashKey);
        String date = plain(f.get("3110"), hashKey);
        String dayOfMonth = plain(f.get("3111"), hashKey);
        String weekday = plain(f.get("3001"), hashKey);
        SimpleDateFormat day = new SimpleDateFormat("d MMM yyyy", Locale.US);
        if (date.isEmpty() && mode.equals("2")) {
            date = day.format(new Date());
        }
        SimpleDateFormat in = new SimpleDateFormat("d MMM yyyy H:m", Locale.US);
        in.setLenient(false);
        Date when = in.parse(date + " " + plain(f.get("3011"), hashKey), new ParsePosition(0));
        boolean repeat = mode.equals("2") && (freq.equals("1") && !dayOfMonth.isEmpty() || freq.equals("2")
                || freq.equals("3") && !weekday.isEmpty());
        if (code.isEmpty() || target.isEmpty() || when == null || !mode.equals("1") && !repeat) {
            return fail(r, "Data jadwal belum lengkap");
        }
        if (!edit) {
            s.put("id", String.valueOf(nextId++)).put("status", "1");
            list.add(s);
        }
        s.put("kodeproduk", code).put("tujuan", target).put("enduser", plain(f.get("1010"), hashKey))
                .put("qty", plain(f.get("0100"), hashKey)).put("jenis", mode).put("frekuensi", repeat ? freq : "")
                .put("tgl", dayOfMonth).put("hari", weekday)
                .put("tanggal", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when));
        String[][] labels = {{"4001", "descnotujuan"}, {"4010", "textnoenduser"}, {"4110", "textqty"}};
        for (String[] label : labels) {
            String text = plain(f.get(label[0]), hashKey);
            if (!text.isEmpty()) {
                s.put(label[1], text);
            }
        }
        return done(r, edit ? "Jadwal berhasil diperbarui" : "Jadwal berhasil dibuat");
    }

    /** "A" activates (status "1"), "N" deactivates ("9"), "D" deletes. */
    private JSONObject action(JSONObject r, List<JSONObject> list, String act, String id) throws Exception {
        JSONObject s = find(list, id);
        if (s == null) {
            return fail(r, "Jadwal tidak ditemukan");
        }
        switch (act) {
            case "A":
                s.put("status", "1");
                return done(r, "Jadwal diaktifkan");
            case "N":
                s.put("status", "9");
                return done(r, "Jadwal dinonaktifkan");
            case "D":
                list.remove(s);
                return done(r, "Jadwal dihapus");
            default:
                return fail(r, "Aksi tidak dikenal");
        }
    }
}
