/*
 * Stand-in for the app's backend (api.php on panel/server/music-server/service .example), the
 * IP-check page and the payment pages: an HTTP server on 127.0.0.1 (a free port) for the tests and
 * the start run. start() points the app at it through the system property "emaonline.server"
 * (read by com.ixlador.utils.JsonUtils); stop() clears it. Requests are multipart/form-data with a
 * part "data" holding the request JSON in Base64; every answer is {"ONLINE_MP3": ...}. State lives
 * in memory, seeded from stubs/host/backend-data.json. Media and image URLs in the answers point
 * at this server, which serves a generated 1-second silent WAV and a small PNG. Payments stay
 * unpaid unless a test calls markPaid(ref).
 */
package com.ixlador.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BackendStandIn {

    public static final String PROPERTY = "emaonline.server";
    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final String base;
    private final JsonObject app;
    private final JsonArray users, categories, artists, albums, songs, banners, playlists, posts,
            notices, plans, discounts, advertise;
    private final Map<String, String> tokens = new HashMap<>();          // token -> user id
    private final Map<String, String> codes = new HashMap<>();           // phone -> code sent
    private final List<String> verifiedPhones = new ArrayList<>();       // may set a new password
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>(); // song -> device -> rate
    private final Map<String, List<String[]>> downloads = new HashMap<>(); // user -> [song, tmp_name]
    private final Map<String, List<String>> purchasedAlbums = new HashMap<>();
    private final Map<String, JsonObject> payments = new LinkedHashMap<>(); // ref -> payment
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<Map<String, byte[]>> suggestions = new ArrayList<>();
    private final Random random = new Random();
    private String lastCode;
    private int nextId = 100;

    private BackendStandIn(File data) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
        app = seed.getAsJsonObject("app");
        users = seed.getAsJsonArray("users");
        categories = seed.getAsJsonArray("categories");
        artists = seed.getAsJsonArray("artists");
        albums = seed.getAsJsonArray("albums");
        songs = seed.getAsJsonArray("songs");
        banners = seed.getAsJsonArray("banners");
        playlists = seed.getAsJsonArray("playlists");
        posts = seed.getAsJsonArray("posts");
        notices = seed.getAsJsonArray("notices");
        plans = seed.getAsJsonArray("plans");
        discounts = seed.getAsJsonArray("discounts");
        advertise = seed.getAsJsonArray("advertise");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server with the data file (default stubs/host/backend-data.json) and points the app at it. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn server = new BackendStandIn(new File(System.getProperty(
                "emaonline.backendData", "stubs/host/backend-data.json")));
        server.http.start();
        System.setProperty(PROPERTY, server.base);
        return server;
    }

    public void stop() {
        if (base.equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** The last verification code sent (by user_register or user_send_code). */
    public synchronized String lastCode() {
        return lastCode;
    }

    /** The song suggestions stored so far (song_suggest): their parts by name, with song_title and message. */
    public synchronized List<Map<String, byte[]>> suggestions() {
        return new ArrayList<>(suggestions);
    }

    /** Marks a payment (its ref, as in the link request_payment returned) as paid. */
    public synchronized void markPaid(String ref) {
        JsonObject payment = payments.get(ref);
        if (payment == null) throw new IllegalArgumentException("no payment " + ref);
        payment.addProperty("paid", true);
        payment.addProperty("date", LocalDate.now().toString());
    }

    /** Publishes a newer app build, which start answers with. */
    public synchronized void publishVersion(int versionCode, String versionName, String content, boolean force) {
        app.addProperty("version_code", versionCode);
        app.addProperty("version_name", versionName);
        app.addProperty("update_content", content);
        app.addProperty("force_update", force);
    }

    /** Logs a user in as user_login does; returns the token handed out, or null when refused. */
    public synchronized String login(String login, String password) {
        JsonObject entry = userLogin(login, password);
        return entry.has("token") ? entry.get("token").getAsString() : null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body;
            String type = "application/json; charset=utf-8";
            int status = 200;
            if (path.endsWith("/api.php")) {
                Map<String, byte[]> parts = multipart(ex);
                body = api(parts).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/ip-checker.php")) {
                JsonObject o = new JsonObject();
                o.addProperty("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                body = o.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/purchase.php") || path.endsWith("/payment-verify.php")) {
                JsonObject payment;
                synchronized (this) {
                    payment = payments.get(query(ex, "ref"));
                }
                type = "text/html; charset=utf-8";
                if (payment == null) status = 404;
                body = ("<html><body><h1>Payment " + (payment == null ? "not found" : payment.get("ref").getAsString()
                        + ": " + payment.get("description").getAsString() + ", " + payment.get("amount").getAsString()
                        + " - " + (payment.get("paid").getAsBoolean() ? "PAID" : "UNPAID")) + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".wav")) {
                type = "audio/wav";
                body = silentWav();
            } else if (path.endsWith(".png")) {
                type = "image/png";
                body = png(path.hashCode());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key)) return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
        }
        return null;
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!m.find()) return parts;
        String text = new String(raw, StandardCharsets.ISO_8859_1); // byte-exact
        for (String part : text.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (!name.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Base64 (plain or URL-safe, wrapped or not, padded or not) to the request JSON. */
    private static JsonObject decode(byte[] data) {
        String b64 = new String(data, StandardCharsets.ISO_8859_1).replaceAll("\\s", "")
                .replace('-', '+').replace('_', '/').replace("=", "");
        while (b64.length() % 4 != 0) b64 += "=";
        return JsonParser.parseString(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- api.php ----

    private synchronized JsonObject api(Map<String, byte[]> parts) {
        JsonObject rq = parts.containsKey("data") ? decode(parts.get("data")) : new JsonObject();
        String method = str(rq, "method_name");
        JsonObject me = userByToken(str(rq, "token"));
        JsonElement answer;
        switch (method) {
            case "app_details": answer = one(appDetails()); break;
            case "start": answer = one(start(me, str(rq, "token"))); break;
            case "user_login": answer = one(userLogin(str(rq, "email"), str(rq, "password"))); break;
            case "user_register": answer = one(register(rq)); break;
            case "referral_check": answer = one(referralCheck(str(rq, "referral_code"))); break;
            case "user_send_code": answer = one(sendCode(str(rq, "phone"))); break;
            case "user_verification": answer = one(verify(str(rq, "phone"), str(rq, "password"))); break;
            case "user_change_pass": answer = one(changePass(str(rq, "phone"), str(rq, "password"))); break;
            case "forgot_pass": answer = one(find(users, "email", str(rq, "user_email")) == null
                    ? status("0", "No account with this email") : status("1", "Password reset instructions were sent")); break;
            case "home": answer = home(me != null ? me : find(users, "id", str(rq, "user_id"))); break;
            case "cat_list": answer = page(catList(), rq); break;
            case "cat_songs": answer = songList(songsWhere(s -> str(s, "cat_id").equals(str(rq, "cat_id"))), rq, me); break;
            case "album_songs": answer = songList(songsWhere(s -> str(s, "album_id").equals(str(rq, "album_id"))), rq, me); break;
            case "artist_name_songs": answer = songList(songsWhere(s -> artistName(s).equalsIgnoreCase(text(rq, "artist_name"))), rq, me); break;
            case "playlist_songs": answer = playlistSongs(rq, me); break;
            case "all_songs": answer = songList(filterAndSort(songsWhere(s -> true), str(rq, "where"), str(rq, "order")), rq, me); break;
            case "latest": answer = songList(sorted(songsWhere(s -> true), "id"), rq, me); break;
            case "all_podcast": answer = songList(songsWhere(s -> catType(s) == 2), rq, me); break;
            case "all_society": answer = songList(songsWhere(s -> catType(s) == 3), rq, me); break;
            case "all_special": answer = songList(songsWhere(s -> s.get("type").getAsInt() == 3), rq, me); break;
            case "single_song": answer = singleSong(str(rq, "song_id"), str(rq, "device_id"), me); break;
            case "song_rating": answer = one(rate(str(rq, "post_id"), str(rq, "device_id"), str(rq, "rate"))); break;
            case "song_search": answer = search(rq, me != null ? me : find(users, "id", str(rq, "user_id"))); break;
            case "album_list": answer = page(albumEntries(a -> !bool(a, "official"), me), rq); break;
            case "official_album_list": answer = page(albumEntries(a -> bool(a, "official"), me != null ? me : find(users, "id", str(rq, "user_id"))), rq); break;
            case "artist_album_list": answer = page(albumEntries(a -> str(a, "artist_id").equals(str(rq, "artist_id")), me), rq); break;
            case "artist_list": answer = page(artistEntries(a -> true), rq); break;
            case "playlist": answer = page(playlistEntries(p -> str(p, "user_id").isEmpty(), false), rq); break;
            case "post_list": answer = page(postEntries(rq), rq); break;
            case "notice": answer = page(noticeEntries(str(rq, "type")), rq); break;
            case "list_changes": answer = one(obj("content", app.get("changes").getAsString())); break;
            case "plan_list": answer = planList(me); break;
            case "discount_check": answer = one(discount(str(rq, "code"), str(rq, "amount"), str(rq, "type"))); break;
            case "advertise_click": answer = one(adClick(str(rq, "advertise_id"))); break;
            case "add_view_post": answer = one(addView(posts, str(rq, "id"))); break;
            default:
                if (me == null) {
                    answer = one(status("-1", "Your session has ended; please log in again."));
                } else {
                    answer = loggedIn(method, rq, me, parts);
                }
        }
        JsonObject root = new JsonObject();
        root.add("ONLINE_MP3", answer);
        return root;
    }

    /** Methods that need a known token. */
    private JsonElement loggedIn(String method, JsonObject rq, JsonObject me, Map<String, byte[]> parts) {
        String uid = str(me, "id");
        switch (method) {
            case "user_profile": return one(profile(me));
            case "user_profile_update": return one(profileUpdate(me, rq));
            case "my_playlist": {
                String pid = str(rq, "playlist_id");
                return page(playlistEntries(p -> str(p, "user_id").equals(uid) && (pid.isEmpty() || str(p, "pid").equals(pid)),
                        "yes".equals(str(rq, "songs"))), rq);
            }
            case "add_playlist": {
                String name = str(rq, "playlist_name").trim();
                if (name.isEmpty()) return one(status("0", "Enter a playlist name"));
                JsonObject p = obj("pid", String.valueOf(nextId++));
                p.addProperty("user_id", uid);
                p.addProperty("playlist_name", name);
                p.add("songs", new JsonArray());
                playlists.add(p);
                JsonObject st = status("1", "Playlist created");
                st.addProperty("pid", str(p, "pid"));
                return one(st);
            }
            case "add_to_playlist": {
                JsonObject p = ownPlaylist(str(rq, "parent_id"), uid);
                if (p == null || find(songs, "id", str(rq, "song_id")) == null) return one(status("0", "Playlist or song not found"));
                JsonArray list = p.getAsJsonArray("songs");
                boolean present = list.contains(new com.google.gson.JsonPrimitive(str(rq, "song_id")));
                if ("yes".equals(str(rq, "remove"))) {
                    list.remove(new com.google.gson.JsonPrimitive(str(rq, "song_id")));
                    return one(status(present ? "1" : "0", present ? "Removed from playlist" : "Song is not in this playlist"));
                }
                if (present) return one(status("0", "Song is already in this playlist"));
                list.add(str(rq, "song_id"));
                return one(status("1", "Added to playlist"));
            }
            case "remove_playlist": {
                JsonObject p = ownPlaylist(str(rq, "parent_id"), uid);
                if (p == null) return one(status("0", "Playlist not found"));
                playlists.remove(p);
                return one(status("1", "Playlist deleted"));
            }
            case "download": {
                JsonArray list = new JsonArray();
                for (String[] d : downloads.getOrDefault(uid, List.of())) {
                    JsonObject s = song(find(songs, "id", d[0]), me);
                    s.addProperty("tmp_name", d[1]);
                    list.add(s);
                }
                return page(list, rq);
            }
            case "song_download": {
                JsonObject s = find(songs, "id", str(rq, "song_id"));
                if (s == null) return one(status("0", "Song not found"));
                List<String[]> list = downloads.computeIfAbsent(uid, k -> new ArrayList<>());
                list.removeIf(d -> d[0].equals(str(rq, "song_id")));
                list.add(new String[]{str(rq, "song_id"), str(rq, "tmp_name")});
                s.addProperty("total_download", s.get("total_download").getAsInt() + 1);
                return one(status("1", "Download saved"));
            }
            case "remove_download": {
                boolean removed = downloads.getOrDefault(uid, new ArrayList<>()).removeIf(d -> d[0].equals(str(rq, "song_id")));
                return one(status(removed ? "1" : "0", removed ? "Removed from downloads" : "Not in your downloads"));
            }
            case "song_report": {
                if (str(rq, "report").trim().isEmpty()) return one(status("0", "Write your report"));
                JsonObject r = obj("user_id", uid);
                r.addProperty("song_id", str(rq, "song_id"));
                r.addProperty("report", str(rq, "report"));
                reports.add(r);
                return one(status("1", "Thank you, your report was sent"));
            }
            case "song_suggest": {
                if (!parts.containsKey("song_file")) return one(status("0", "Attach the song file"));
                Map<String, byte[]> s = new HashMap<>(parts);
                s.put("song_title", str(rq, "song_title").getBytes(StandardCharsets.UTF_8));
                s.put("message", str(rq, "message").getBytes(StandardCharsets.UTF_8));
                suggestions.add(s);
                return one(status("1", "Thank you, your suggestion was sent"));
            }
            case "request_payment": return requestPayment(rq, uid);
            case "verify_purchase": return one(verifyPurchase(me));
            case "payment_log": {
                JsonArray list = new JsonArray();
                for (JsonObject p : payments.values()) {
                    if (str(p, "user_id").equals(uid) && bool(p, "paid")) {
                        JsonObject e = obj("title", str(p, "description"));
                        e.addProperty("price", p.get("amount").getAsInt());
                        e.addProperty("date", str(p, "date"));
                        e.addProperty("ref_number", str(p, "ref"));
                        list.add(e);
                    }
                }
                return page(list, rq);
            }
            default: return one(status("0", "Unknown method " + method));
        }
    }

    // ---- accounts ----

    private JsonObject appDetails() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"app_name", "app_logo", "app_description", "app_version", "app_author", "app_contact",
                "app_email", "app_website", "app_privacy_policy", "app_developed_by", "banner_ad", "interstital_ad_click",
                "song_download", "package_name"}) {
            o.add(k, app.get(k));
        }
        return o;
    }

    private static boolean expired(JsonObject u) {
        String at = str(u, "available_at");
        return !at.isEmpty() && LocalDate.parse(at).isBefore(LocalDate.now());
    }

    /** A LOGIN entry: "1" valid, "2" subscription expired, "3" not verified. */
    private JsonObject loginEntry(JsonObject u, String token) {
        JsonObject o = !bool(u, "verified") ? status("3", "Verify your mobile number first")
                : expired(u) ? status("2", "Your subscription has expired") : status("1", "Welcome " + str(u, "name"));
        o.addProperty("user_id", str(u, "id"));
        o.addProperty("name", str(u, "name"));
        // The app takes a non-empty available_at for a running subscription (the preview gate).
        o.addProperty("available_at", expired(u) ? "" : str(u, "available_at"));
        o.addProperty("token", token);
        o.addProperty("special", bool(u, "special"));
        o.addProperty("mobile", str(u, "phone"));
        o.addProperty("referral_code", str(u, "referral_code"));
        o.addProperty("invited_friend", u.get("invited").getAsInt());
        o.addProperty("referral_friend", u.get("referral").getAsInt());
        o.addProperty("gift", u.get("gift").getAsInt());
        addVersion(o);
        return o;
    }

    private void addVersion(JsonObject o) {
        o.addProperty("version_code", app.get("version_code").getAsInt());
        o.addProperty("force_update", app.get("force_update").getAsBoolean());
        o.addProperty("warning_alert", app.get("warning_alert").getAsString());
        o.addProperty("payment_key", app.get("payment_key").getAsString());
        JsonObject update = obj("version_name", app.get("version_name").getAsString());
        update.addProperty("content", app.get("update_content").getAsString());
        o.add("update", update);
    }

    /** The session check at launch: the user is known by the token. */
    private JsonObject start(JsonObject me, String token) {
        if (me == null) {
            JsonObject o = status("0", "Not logged in");
            addVersion(o);
            return o;
        }
        return loginEntry(me, token);
    }

    private JsonObject userLogin(String login, String password) {
        JsonObject u = null;
        for (JsonElement e : users) {
            JsonObject c = e.getAsJsonObject();
            if (!login.isEmpty() && (login.equalsIgnoreCase(str(c, "email")) || login.equals(str(c, "phone")))) u = c;
        }
        if (u == null || !str(u, "password").equals(password)) return status("0", "Wrong mobile or password");
        if (!bool(u, "verified")) return status("3", "Verify your mobile number first");
        return loginEntry(u, newToken(u));
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        return token;
    }

    private JsonObject register(JsonObject rq) {
        String email = str(rq, "email").trim(), phone = str(rq, "phone").trim();
        if (str(rq, "name").trim().isEmpty() || phone.isEmpty() || str(rq, "password").isEmpty()) return status("0", "Fill in every field");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return status("0", "Invalid email format");
        if ((!email.isEmpty() && find(users, "email", email) != null) || find(users, "phone", phone) != null) {
            return status("0", "This email or mobile is already registered");
        }
        JsonObject u = obj("id", String.valueOf(nextId++));
        u.addProperty("name", str(rq, "name").trim());
        u.addProperty("email", email);
        u.addProperty("phone", phone);
        u.addProperty("password", str(rq, "password"));
        u.addProperty("available_at", "");
        u.addProperty("special", false);
        u.addProperty("referral_code", "U" + str(u, "id"));
        u.addProperty("verified", false);
        u.addProperty("invited", 0);
        u.addProperty("gift", 0);
        u.addProperty("referral", 0);
        JsonObject referrer = find(users, "id", str(rq, "referral_id"));
        if (referrer != null) referrer.addProperty("invited", referrer.get("invited").getAsInt() + 1);
        users.add(u);
        sendCode(phone);
        return status("1", "Registered; a code was sent to " + phone);
    }

    private JsonObject referralCheck(String code) {
        for (JsonElement e : users) {
            if (!code.isEmpty() && code.equalsIgnoreCase(str(e.getAsJsonObject(), "referral_code"))) {
                JsonObject o = obj("msg", "Referral code accepted");
                o.addProperty("referral_id", str(e.getAsJsonObject(), "id"));
                return o;
            }
        }
        return obj("msg", "Invalid referral code");
    }

    private JsonObject sendCode(String phone) {
        if (find(users, "phone", phone) == null) return status("0", "This mobile is not registered");
        lastCode = String.valueOf(10000 + random.nextInt(90000));
        codes.put(phone, lastCode);
        return status("1", "A code was sent to " + phone);
    }

    private JsonObject verify(String phone, String code) {
        JsonObject u = find(users, "phone", phone);
        if (u == null || code.isEmpty() || !code.equals(codes.get(phone))) return status("0", "Wrong code");
        codes.remove(phone);
        verifiedPhones.add(phone);
        u.addProperty("verified", true);
        return loginEntry(u, newToken(u));
    }

    private JsonObject changePass(String phone, String password) {
        JsonObject u = find(users, "phone", phone);
        if (u == null || !verifiedPhones.remove(phone)) return status("0", "Verify your mobile number first");
        if (password.length() < 4) return status("0", "The password is too short");
        u.addProperty("password", password);
        return status("1", "Password changed");
    }

    private JsonObject profile(JsonObject me) {
        JsonObject o = status("1", "");
        o.addProperty("user_id", str(me, "id"));
        o.addProperty("name", str(me, "name"));
        o.addProperty("email", str(me, "email"));
        o.addProperty("phone", str(me, "phone"));
        o.addProperty("referral_count", String.valueOf(me.get("invited").getAsInt()));
        o.addProperty("available_at", str(me, "available_at"));
        o.addProperty("phone_support", app.get("phone_support").getAsString());
        o.addProperty("help_url", app.get("help_url").getAsString());
        o.addProperty("special", bool(me, "special"));
        return o;
    }

    private JsonObject profileUpdate(JsonObject me, JsonObject rq) {
        String email = str(rq, "email").trim(), phone = str(rq, "phone").trim();
        JsonObject byEmail = email.isEmpty() ? null : find(users, "email", email), byPhone = find(users, "phone", phone);
        if ((byEmail != null && byEmail != me) || (byPhone != null && byPhone != me)) return status("0", "This email or mobile is already registered");
        if (!str(rq, "name").trim().isEmpty()) me.addProperty("name", str(rq, "name").trim());
        me.addProperty("email", email);
        if (!phone.isEmpty()) me.addProperty("phone", phone);
        if (!str(rq, "password").isEmpty()) me.addProperty("password", str(rq, "password"));
        return status("1", "Profile updated");
    }

    // ---- payments ----

    private JsonElement planList(JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("data", plans.deepCopy());
        o.addProperty("referral_count", me == null ? 0 : me.get("invited").getAsInt());
        return o;
    }

    private JsonObject discount(String code, String amount, String type) {
        for (JsonElement e : discounts) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "code").equalsIgnoreCase(code.trim()) && str(d, "type").equals(type)) {
                int off = Math.min(d.get("discount").getAsInt(), amount.matches("\\d+") ? Integer.parseInt(amount) : 0);
                JsonObject o = status("1", "Discount applied");
                o.addProperty("discount", off);
                o.addProperty("product_code", str(d, "code"));
                return o;
            }
        }
        return status("0", "Invalid discount code");
    }

    private JsonElement requestPayment(JsonObject rq, String uid) {
        String type = str(rq, "type");
        boolean known = "album".equals(type) ? find(albums, "aid", str(rq, "plan_id")) != null : find(plans, "code", str(rq, "plan_id")) != null;
        JsonObject o = new JsonObject();
        if (!known || !str(rq, "amount").matches("\\d+")) {
            o.addProperty("type", "error");
            o.addProperty("msg", "Unknown product");
            return o;
        }
        String ref = "R" + (nextId++);
        JsonObject p = obj("ref", ref);
        p.addProperty("user_id", uid);
        p.addProperty("plan_id", str(rq, "plan_id"));
        p.addProperty("type", type);
        p.addProperty("amount", Integer.parseInt(str(rq, "amount")));
        p.addProperty("description", str(rq, "description"));
        p.addProperty("paid", false);
        p.addProperty("applied", false);
        p.addProperty("date", "");
        payments.put(ref, p);
        o.addProperty("type", "success");
        o.addProperty("msg", "Redirecting to the payment page");
        o.addProperty("link", base + "/purchase.php?ref=" + ref);
        return o;
    }

    /** Applies the user's paid, not yet applied payments (the request names no payment). */
    private JsonObject verifyPurchase(JsonObject me) {
        boolean any = false;
        for (JsonObject p : payments.values()) {
            if (!str(p, "user_id").equals(str(me, "id")) || !bool(p, "paid") || bool(p, "applied")) continue;
            p.addProperty("applied", true);
            any = true;
            if ("album".equals(str(p, "type"))) {
                purchasedAlbums.computeIfAbsent(str(me, "id"), k -> new ArrayList<>()).add(str(p, "plan_id"));
            } else {
                JsonObject plan = find(plans, "code", str(p, "plan_id"));
                LocalDate from = str(me, "available_at").isEmpty() || expired(me) ? LocalDate.now() : LocalDate.parse(str(me, "available_at"));
                me.addProperty("available_at", from.plusDays(Long.parseLong(str(plan, "course"))).toString());
                if (bool(plan, "special")) me.addProperty("special", true);
            }
        }
        if (!any) return status("0", "No completed payment was found");
        JsonObject o = status("1", "Your purchase is active");
        o.addProperty("available_at", str(me, "available_at"));
        o.addProperty("special", bool(me, "special"));
        return o;
    }

    private JsonObject adClick(String id) {
        JsonObject ad = find(advertise, "id", id);
        if (ad == null) return status("0", "Unknown advertise");
        ad.addProperty("clicks", (ad.has("clicks") ? ad.get("clicks").getAsInt() : 0) + 1);
        return status("1", "");
    }

    // ---- content ----

    private JsonElement home(JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("ringtone", app.get("ringtone").getAsBoolean());
        o.addProperty("talent", app.get("talent").getAsBoolean());
        o.addProperty("society", app.get("society").getAsBoolean());
        for (int slot = 1; slot <= 2; slot++) {
            JsonArray list = new JsonArray();
            for (JsonElement e : banners) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("slot").getAsInt() != slot) continue;
                JsonObject out = obj("bid", str(b, "bid"));
                out.addProperty("banner_title", str(b, "banner_title"));
                out.addProperty("banner_sort_info", str(b, "banner_sort_info"));
                out.addProperty("banner_image", base + "/images/banner" + str(b, "bid") + ".png");
                JsonArray s = new JsonArray();
                for (JsonElement id : b.getAsJsonArray("songs")) s.add(song(find(songs, "id", id.getAsString()), me));
                out.addProperty("total_songs", String.valueOf(s.size()));
                out.add("songs_list", s);
                list.add(out);
            }
            o.add(slot == 1 ? "home_banner" : "home_banner_2", list);
        }
        o.add("latest_artist", artistEntries(a -> true));
        o.add("latest_album", albumEntries(a -> !bool(a, "official"), me));
        o.add("blog", postEntries(new JsonObject()));
        o.add("latest_official_album", albumEntries(a -> bool(a, "official"), me));
        JsonArray ads = new JsonArray();
        for (JsonElement e : advertise) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            ad.remove("clicks");
            ad.addProperty("file", base + "/images/ad" + str(ad, "id") + ".png");
            ads.add(ad);
        }
        o.add("advertise", ads);
        o.add("trending_songs", top(songsWhere(s -> true), "total_views", me));
        o.add("recent_songs", top(songsWhere(s -> true), "id", me));
        o.add("download_songs", top(songsWhere(s -> true), "total_download", me));
        o.add("new_songs", top(songsWhere(s -> s.get("new").getAsInt() == 1), "id", me));
        o.add("podcast_songs", top(songsWhere(s -> catType(s) == 2), "id", me));
        o.add("society_songs", top(songsWhere(s -> catType(s) == 3), "id", me));
        o.add("special_songs", top(songsWhere(s -> s.get("type").getAsInt() == 3), "id", me));
        return o;
    }

    private JsonArray top(List<JsonObject> list, String order, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject s : sorted(list, order).subList(0, Math.min(10, list.size()))) out.add(song(s, me));
        return out;
    }

    private JsonArray catList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("category_image", base + "/images/cat" + str(c, "cid") + ".png");
            out.add(c);
        }
        return out;
    }

    private List<JsonObject> songsWhere(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : songs) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private int catType(JsonObject song) {
        JsonObject c = find(categories, "cid", str(song, "cat_id"));
        return c == null ? 0 : c.get("type").getAsInt();
    }

    private String artistName(JsonObject song) {
        JsonObject a = find(artists, "id", str(song, "artist_id"));
        return a == null ? "" : str(a, "artist_name");
    }

    /** The app's list filters are SQL-like: "tbl_category.type = 1", "new = 1"; order names a column. */
    private List<JsonObject> filterAndSort(List<JsonObject> list, String where, String order) {
        Matcher m = Pattern.compile("(?:(\\w+)\\.)?(\\w+)\\s*=\\s*'?([\\w-]+)'?").matcher(where);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list) {
            boolean keep = true;
            m.reset();
            while (m.find()) {
                String value = "tbl_category".equals(m.group(1)) && "type".equals(m.group(2)) ? String.valueOf(catType(s)) : str(s, m.group(2));
                keep &= value.equals(m.group(3));
            }
            if (keep) out.add(s);
        }
        return order.isEmpty() ? out : sorted(out, order);
    }

    private List<JsonObject> sorted(List<JsonObject> list, String order) {
        List<JsonObject> out = new ArrayList<>(list);
        if (order.equals("total_views") || order.equals("total_download") || order.equals("id")) {
            out.sort(Comparator.comparingInt((JsonObject s) -> s.get(order).getAsInt()).reversed());
        } else if (order.equals("mp3_title")) {
            out.sort(Comparator.comparing((JsonObject s) -> str(s, "mp3_title")));
        }
        return out;
    }

    /** A SONG entry as the parsers read it. */
    private JsonObject song(JsonObject s, JsonObject me) {
        String id = str(s, "id");
        JsonObject o = obj("id", id);
        o.addProperty("cat_id", str(s, "cat_id"));
        JsonObject cat = find(categories, "cid", str(s, "cat_id"));
        o.addProperty("category_name", cat == null ? "" : str(cat, "category_name"));
        o.addProperty("mp3_artist", artistName(s));
        o.addProperty("mp3_url", base + "/media/song" + id + ".wav");
        o.addProperty("mp3_thumbnail_b", base + "/images/song" + id + ".png");
        o.addProperty("mp3_thumbnail_s", base + "/images/song" + id + "_s.png");
        o.addProperty("mp3_title", str(s, "mp3_title"));
        o.addProperty("mp3_duration", str(s, "mp3_duration"));
        o.addProperty("mp3_description", str(s, "mp3_description"));
        Map<String, Integer> r = ratings.getOrDefault(id, Map.of());
        o.addProperty("total_rate", String.valueOf(r.size()));
        o.addProperty("rate_avg", String.valueOf(average(r)));
        o.addProperty("total_views", String.valueOf(s.get("total_views").getAsInt()));
        o.addProperty("total_download", String.valueOf(s.get("total_download").getAsInt()));
        JsonObject album = find(albums, "aid", str(s, "album_id"));
        o.addProperty("album_id", str(s, "album_id"));
        o.addProperty("album_name", album == null ? "" : str(album, "album_name"));
        o.addProperty("new", s.get("new").getAsInt());
        o.addProperty("type", s.get("type").getAsInt());
        if (album != null && bool(album, "official")) {
            o.addProperty("album_official", true);
            o.addProperty("album_purchase_code", str(album, "purchase_code"));
            o.addProperty("album_price", album.get("price").getAsInt());
            o.addProperty("album_purchase", purchased(me, str(album, "aid")));
        }
        return o;
    }

    private static int average(Map<String, Integer> r) {
        return r.isEmpty() ? 0 : Math.round((float) r.values().stream().mapToInt(Integer::intValue).sum() / r.size());
    }

    private boolean purchased(JsonObject me, String albumId) {
        if (me == null) return false;
        // A paid album payment counts at once, as the gateway's callback to the real server would
        // record it before the app is sent back (the app asks verify_purchase only for subscriptions).
        for (JsonObject p : payments.values()) {
            if (str(p, "user_id").equals(str(me, "id")) && "album".equals(str(p, "type"))
                    && str(p, "plan_id").equals(albumId) && bool(p, "paid")) return true;
        }
        return purchasedAlbums.getOrDefault(str(me, "id"), List.of()).contains(albumId);
    }

    private JsonArray songList(List<JsonObject> list, JsonObject rq, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list) out.add(song(s, me));
        return page(out, rq);
    }

    private JsonElement playlistSongs(JsonObject rq, JsonObject me) {
        JsonObject p = find(playlists, "pid", str(rq, "playlist_id"));
        // a user's own playlist asked for without a session: unauthorised, as the session methods answer
        if (p != null && !str(p, "user_id").isEmpty() && me == null) return one(status("-1", "Your session has ended; please log in again."));
        if (p == null || !(str(p, "user_id").isEmpty() || (me != null && str(p, "user_id").equals(str(me, "id"))))) {
            return one(status("0", "Playlist not found"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : p.getAsJsonArray("songs")) list.add(find(songs, "id", id.getAsString()));
        return songList(list, rq, me);
    }

    private JsonElement singleSong(String songId, String deviceId, JsonObject me) {
        JsonObject s = find(songs, "id", songId);
        if (s == null) return new JsonArray();
        s.addProperty("total_views", s.get("total_views").getAsInt() + 1);
        JsonObject o = song(s, me);
        o.addProperty("user_rate", String.valueOf(ratings.getOrDefault(songId, Map.of()).getOrDefault(deviceId, 0)));
        return one(o);
    }

    private JsonObject rate(String songId, String deviceId, String rate) {
        if (find(songs, "id", songId) == null || !rate.matches("[1-5](\\.0)?")) return status("0", "Invalid rating");
        Map<String, Integer> r = ratings.computeIfAbsent(songId, k -> new HashMap<>());
        r.put(deviceId, (int) Double.parseDouble(rate));
        JsonObject o = status("1", "Thank you for rating");
        o.addProperty("rate_avg", average(r));
        return o;
    }

    private JsonElement search(JsonObject rq, JsonObject me) {
        String q = text(rq, "search_text").toLowerCase();
        switch (str(rq, "search_type")) {
            case "album": return page(albumEntries(a -> !bool(a, "official") && str(a, "album_name").toLowerCase().contains(q), me), rq);
            case "official_album": return page(albumEntries(a -> bool(a, "official") && str(a, "album_name").toLowerCase().contains(q), me), rq);
            case "artist": return page(artistEntries(a -> str(a, "artist_name").toLowerCase().contains(q)), rq);
            case "": { // the home search (LoadSearch): every group in one object
                JsonObject all = new JsonObject();
                all.add("search_album", albumEntries(a -> !bool(a, "official") && str(a, "album_name").toLowerCase().contains(q), me));
                all.add("search_official_album", albumEntries(a -> bool(a, "official") && str(a, "album_name").toLowerCase().contains(q), me));
                all.add("search_artist", artistEntries(a -> str(a, "artist_name").toLowerCase().contains(q)));
                Predicate<JsonObject> hit = s -> str(s, "mp3_title").toLowerCase().contains(q) || artistName(s).toLowerCase().contains(q);
                all.add("search_songs", songList(songsWhere(hit), rq, me));
                all.add("search_podcast", songList(songsWhere(s -> hit.test(s) && catType(s) == 2), rq, me));
                all.add("search_special", songList(songsWhere(s -> hit.test(s) && s.get("type").getAsInt() == 3), rq, me));
                return all;
            }
            default:
        }
        int catType = switch (str(rq, "search_type")) { case "podcast" -> 2; case "society" -> 3; default -> 0; };
        boolean special = "special".equals(str(rq, "search_type"));
        List<JsonObject> found = songsWhere(s -> (str(s, "mp3_title").toLowerCase().contains(q) || artistName(s).toLowerCase().contains(q))
                && (catType == 0 || catType(s) == catType) && (!special || s.get("type").getAsInt() == 3));
        return songList(filterAndSort(found, str(rq, "where"), str(rq, "order")), rq, me);
    }

    private JsonArray albumEntries(Predicate<JsonObject> test, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonElement e : albums) {
            JsonObject a = e.getAsJsonObject();
            if (!test.test(a)) continue;
            JsonObject o = obj("aid", str(a, "aid"));
            o.addProperty("album_name", str(a, "album_name"));
            o.addProperty("album_image", base + "/images/album" + str(a, "aid") + ".png");
            o.addProperty("album_image_thumb", base + "/images/album" + str(a, "aid") + "_s.png");
            if (bool(a, "official")) {
                if (purchased(me, str(a, "aid"))) o.addProperty("album_purchase", true); // presence = purchased
                o.addProperty("purchase_code", str(a, "purchase_code"));
                o.addProperty("price", a.get("price").getAsInt());
            }
            out.add(o);
        }
        return out;
    }

    private JsonArray artistEntries(Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : artists) {
            JsonObject a = e.getAsJsonObject();
            if (!test.test(a)) continue;
            JsonObject o = obj("id", str(a, "id"));
            o.addProperty("artist_name", str(a, "artist_name"));
            o.addProperty("artist_image", base + "/images/artist" + str(a, "id") + ".png");
            o.addProperty("artist_image_thumb", base + "/images/artist" + str(a, "id") + "_s.png");
            out.add(o);
        }
        return out;
    }

    /** Cover form ({pid, playlist_name, playlist_image, playlist_image_thumb}) or song form ({pid, playlist_name, songs_list}). */
    private JsonArray playlistEntries(Predicate<JsonObject> test, boolean withSongs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : playlists) {
            JsonObject p = e.getAsJsonObject();
            if (!test.test(p)) continue;
            JsonObject o = obj("pid", str(p, "pid"));
            o.addProperty("playlist_name", str(p, "playlist_name"));
            if (withSongs) {
                JsonArray list = new JsonArray();
                for (JsonElement id : p.getAsJsonArray("songs")) list.add(song(find(songs, "id", id.getAsString()), null));
                o.add("songs_list", list);
            } else {
                o.addProperty("playlist_image", base + "/images/playlist" + str(p, "pid") + ".png");
                o.addProperty("playlist_image_thumb", base + "/images/playlist" + str(p, "pid") + "_s.png");
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject ownPlaylist(String pid, String uid) {
        JsonObject p = find(playlists, "pid", pid);
        return p != null && str(p, "user_id").equals(uid) ? p : null;
    }

    private JsonArray postEntries(JsonObject rq) {
        String type = str(rq, "type"), q = text(rq, "search_text").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            if ((!type.isEmpty() && !type.equals(str(p, "type"))) || !str(p, "title").toLowerCase().contains(q)) continue;
            JsonObject o = obj("id", str(p, "id"));
            o.addProperty("title", str(p, "title"));
            o.addProperty("date", str(p, "date"));
            o.addProperty("image", base + "/images/post" + str(p, "id") + ".png");
            o.addProperty("image_thumb", base + "/images/post" + str(p, "id") + "_s.png");
            o.addProperty("total_views", String.valueOf(p.get("total_views").getAsInt()));
            o.addProperty("content", str(p, "content"));
            out.add(o);
        }
        return out;
    }

    private JsonArray noticeEntries(String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : notices) {
            JsonObject n = e.getAsJsonObject();
            if (!type.equals("all") && !type.equals(str(n, "type"))) continue;
            JsonObject o = n.deepCopy();
            o.addProperty("image", base + "/images/notice" + str(n, "id") + ".png");
            out.add(o);
        }
        return out;
    }

    private JsonObject addView(JsonArray list, String id) {
        JsonObject item = find(list, "id", id);
        if (item == null) return status("0", "Not found");
        item.addProperty("total_views", item.get("total_views").getAsInt() + 1);
        return status("1", "");
    }

    // ---- helpers ----

    /** Page ("page" from 1, a string or a number) of a list; an empty array past the end. */
    private static JsonArray page(JsonArray all, JsonObject rq) {
        String p = str(rq, "page");
        int page = p.matches("\\d+") ? Math.max(1, Integer.parseInt(p)) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) out.add(all.get(i));
        return out;
    }

    private JsonObject userByToken(String token) {
        String id = token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : find(users, "id", id);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A text field the app sends with spaces as %20. */
    private static String text(JsonObject o, String key) {
        try {
            return URLDecoder.decode(str(o, key).replace("+", "%2B"), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return str(o, key).trim();
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject status(String success, String msg) {
        JsonObject o = obj("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    // ---- media ----

    /** One second of silence: 8 kHz, 16-bit mono PCM WAV. */
    private static byte[] silentWav() {
        int rate = 8000, data = rate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return b.array();
    }

    /** An 8x8 PNG of one colour taken from seed. */
    private static byte[] png(int seed) {
        int size = 8;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (seed >> 16);
                raw[i + 1] = (byte) (seed >> 8);
                raw[i + 2] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[1024];
        int len = deflater.deflate(buf);
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
