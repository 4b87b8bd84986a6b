/*
 * Stand-in for the app's backend, written for this project (stubs/server). Plain JDK HTTP server on
 * loopback: serves every call the app makes (see stubs/server/README.md) from stubdata.json plus what
 * clients send, kept in memory. SMS and mail go to this server's log.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class StubServer {

    static class User {
        String id, mobile, email, nickName, password, mailToken;
        boolean verified;
    }

    /** A reply of type "8" (error), sent with HTTP 400. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    private final int requestedPort;
    private HttpServer http;
    final JsonObject data;
    final Pages pages;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<String> seedImages = new HashSet<>();
    private final Map<String, Set<String>> votes = new HashMap<>();
    private final List<Map<String, String>> forms = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public StubServer(int port) {
        requestedPort = port;
        data = readData();
        collectImages(data);
        pages = new Pages(this);
    }

    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + url());
        return this;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    /** Last code sent by "SMS" (or mail, for ForgotPassword by e-mail) to this number or address. */
    public synchronized String lastCode(String mobileOrEmail) { return codes.get(mobileOrEmail); }

    /** The confirm link "mailed" to this address; a GET on it marks the address verified. */
    public synchronized String confirmLink(String email) { return links.get(email); }

    /** Forms received by SendFormApplication (Title, FormData), oldest first. */
    public synchronized List<Map<String, String>> forms() { return new ArrayList<>(forms); }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("stand-in server: " + server.url());
    }

    static void log(String line) { System.out.println("[stubserver] " + line); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").toLowerCase();
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        try {
            if (path.startsWith("/api/v1/")) {
                api(ex, path.substring(8), p, auth == null ? "" : auth);
            } else if (path.equals("/app/list.php")) {
                send(ex, 200, Pages.obj("status", "200", "content", pages.feed()).toString(), "application/json");
            } else if (path.equals("/mag")) {
                send(ex, 200, pages.magazine(), "text/html");
            } else if (path.equals("/register.php")) {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.isEmpty()) sendCode(userByMobile(mobile, true).mobile);
                send(ex, 200, mobile.isEmpty() ? "-1" : "1", "application/json");
            } else if (path.equals("/confirm-email")) {
                User u = users.values().stream().filter(x -> p.getOrDefault("token", "-").equals(x.mailToken)).findFirst().orElse(null);
                if (u != null) u.verified = true;
                log(u == null ? "confirm link unknown" : "e-mail confirmed: " + u.email);
                send(ex, u == null ? 404 : 200, u == null ? "لینک نامعتبر است." : "ایمیل شما تایید شد.", "text/plain");
            } else {
                image(ex, path.substring(path.lastIndexOf('/') + 1));
            }
        } catch (Fail f) {
            send(ex, 400, envelope("8", f.getMessage(), null).toString(), "application/json");
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, envelope("8", "خطای سرور", null).toString(), "application/json");
        }
    }

    private void api(HttpExchange ex, String call, Map<String, String> p, String auth) throws IOException {
        JsonObject result = new JsonObject();
        String message;
        switch (call) {
            case "accountapplication/userregister": message = register(p, result); break;
            case "accountapplication/verify": {
                User u = user(p.get("Id"));
                if (u.mobile == null || !p.getOrDefault("VerificationCode", "").trim().equals(codes.get(u.mobile)))
                    throw new Fail("کد وارد شده درست نمی باشد.");
                u.verified = true;
                result.addProperty("id", u.id);
                message = "شماره موبایل شما تایید شد.";
                break;
            }
            case "accountapplication/resendverifycode": {
                User u = userByMobile(p.getOrDefault("PhoneNumber", ""), false);
                if (u == null) throw new Fail("این شماره ثبت نشده است.");
                sendCode(u.mobile);
                message = "کد تایید دوباره ارسال شد.";
                break;
            }
            case "accountapplication/userregistercomplete": {
                User u = user(p.get("Id"));
                if (!u.verified) throw new Fail("ابتدا شماره موبایل خود را تایید کنید.");
                if (p.getOrDefault("Password", "").isEmpty()) throw new Fail("رمز عبور را وارد کنید.");
                u.nickName = p.get("NickName");
                u.password = p.get("Password");
                Pages.put(result, "id", u.id);
                Pages.put(result, "nickName", u.nickName);
                message = "ثبت نام با موفقیت انجام شد.";
                break;
            }
            case "accountapplication/isemailverified": {
                User u = user(p.get("UserId"));
                result.addProperty("isVerify", u.verified);
                message = u.verified ? "ایمیل تایید شده است." : "ایمیل فعال نشده است.";
                break;
            }
            case "accountapplication/forgotpassword": {
                String key = p.getOrDefault("EmailOrPhoneNumber", "").trim();
                User u = users.values().stream().filter(x -> x.password != null && (key.equals(x.mobile) || key.equalsIgnoreCase(x.email)))
                        .findFirst().orElseThrow(() -> new Fail("این شماره یا ایمیل در سیستم ثبت نشده است."));
                sendCode(key.equals(u.mobile) ? u.mobile : u.email);
                message = "کد بازیابی رمز عبور برای شما ارسال شد.";
                break;
            }
            case "commonapplication/sendformapplication": {
                if (p.getOrDefault("FormData", "").isEmpty()) throw new Fail("اطلاعات فرم خالی است.");
                Map<String, String> form = new LinkedHashMap<>();
                form.put("Title", p.getOrDefault("Title", ""));
                form.put("FormData", p.get("FormData"));
                forms.add(form);
                log("form " + form);
                message = "پیام شما با موفقیت ثبت شد.";
                break;
            }
            case "userpostedphoto/addphoto": {
                JsonObject place = p.getOrDefault("EntityId", "").isEmpty() ? null : pages.place(p.get("EntityId"));
                String name = store(p.getOrDefault("Photo", ""));
                if (place != null) place.getAsJsonArray("photos").add(name);
                result.addProperty("imageUrl", name);
                message = "تصویر با موفقیت ارسال شد.";
                break;
            }
            case "review/get": result = pages.reviews(p); message = ""; break;
            case "review/helpful": {
                JsonObject review = pages.review(p.getOrDefault("Id", ""));
                Set<String> voters = votes.computeIfAbsent(Pages.str(review, "id"), k -> new HashSet<>());
                boolean added = voters.add(auth);
                if (!added) voters.remove(auth);
                result.addProperty("sumLikeDislike", voters.size());
                message = added ? "رای شما ثبت شد." : "رای شما برداشته شد.";
                break;
            }
            case "review/add": message = addReview(p, result); break;
            case "pageapplication/pagelist": result = pages.pageList(p); message = ""; break;
            default: throw new Fail("آدرس نامعتبر است.");
        }
        send(ex, 200, envelope("1", message, result).toString(), "application/json");
    }

    private String register(Map<String, String> p, JsonObject result) {
        String key = p.getOrDefault("EmailOrPhoneNumber", "").trim();
        User u;
        if ("1".equals(p.get("RegisterParameterType"))) {
            if (!key.matches("\\d{11}")) throw new Fail("شماره موبایل درست نیست.");
            u = userByMobile(key, true);
            if (u.password != null) throw new Fail("این شماره قبلا در سیستم ثبت شده است.");
            sendCode(key);
            result.addProperty("id", u.id);
            return "کد تایید برای شما ارسال شد.";
        }
        if (!key.contains("@")) throw new Fail("ایمیل درست نیست.");
        u = users.values().stream().filter(x -> key.equalsIgnoreCase(x.email)).findFirst().orElse(null);
        if (u != null && u.verified) throw new Fail("این ایمیل قبلا در سیستم ثبت شده است.");
        if (u == null) u = newUser();
        u.email = key;
        u.nickName = p.get("NickName");
        u.password = p.get("Password");
        u.mailToken = UUID.randomUUID().toString().replace("-", "");
        links.put(key, url() + "/confirm-email?token=" + u.mailToken);
        log("mail to " + key + ": confirm link " + links.get(key));
        result.addProperty("id", u.id);
        return "لینک فعال سازی به ایمیل شما ارسال شد. پس از تایید، دکمه زیر را بزنید.";
    }

    private String addReview(Map<String, String> p, JsonObject result) {
        JsonObject place = pages.place(p.getOrDefault("EntityId", ""));
        int rate;
        try {
            rate = Math.round(Float.parseFloat(p.getOrDefault("Rate", "")));
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (rate < 1 || rate > 5) throw new Fail("امتیاز را انتخاب کنید.");
        User author = users.get(p.getOrDefault("UserId", ""));
        JsonArray images = new JsonArray();
        String sent = p.getOrDefault("Images", "").trim();
        if (!sent.isEmpty()) for (JsonElement e : new JsonParser().parse(sent).getAsJsonArray()) images.add(store(e.getAsString()));
        String id = String.valueOf(nextId++);
        place.getAsJsonArray("reviews").add(Pages.obj("id", id, "title", p.getOrDefault("Title", ""), "body", p.getOrDefault("Body", ""),
                "rate", rate, "fullName", author == null || author.nickName == null ? "کاربر مهمان" : author.nickName,
                "userName", author == null ? null : author.id, "createDate", LocalDate.now().toString(), "images", images));
        Pages.put(result, "reviewId", id);
        Pages.put(result, "rate", pages.rate(place));
        Pages.put(result, "reviewCount", String.valueOf(pages.reviewTotal(place)));
        return "نظر شما با موفقیت ثبت شد.";
    }

    int votes(String reviewId) {
        Set<String> voters = votes.get(reviewId);
        return voters == null ? 0 : voters.size();
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextId++);
        users.put(u.id, u);
        return u;
    }

    private User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Fail("کاربر یافت نشد.");
        return u;
    }

    private User userByMobile(String mobile, boolean create) {
        User u = users.values().stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
        if (u == null && create) {
            u = newUser();
            u.mobile = mobile;
        }
        return u;
    }

    private void sendCode(String to) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(to, code);
        log((to.contains("@") ? "mail to " : "SMS to ") + to + ": code " + code);
    }

    /** Stores a "data:image/...;base64," photo; returns its name (served at any path ending in it). */
    private String store(String photo) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(photo.substring(photo.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Fail("تصویر نامعتبر است.");
        String name = "u" + (nextId++) + ".jpg";
        uploads.put(name, bytes);
        log("stored photo " + name + " (" + bytes.length + " bytes)");
        return name;
    }

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        if (bytes != null) {
            send(ex, 200, bytes, "image/jpeg");
        } else if (seedImages.contains(name)) {
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
            g.fillRect(0, 0, 8, 8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, out.toByteArray(), "image/png");
        } else {
            send(ex, 404, envelope("8", "یافت نشد.", null).toString(), "application/json");
        }
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> collectImages(x.getValue()));
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(this::collectImages);
        else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png")) seedImages.add(e.getAsString());
    }

    static JsonObject envelope(String type, String message, JsonObject result) {
        return Pages.obj("statusCode", "1".equals(type) ? "200" : "400",
                "messages", Pages.arr(Pages.obj("type", type, "message", message)), "result", result);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject readData() {
        try (InputStreamReader in = new InputStreamReader(StubServer.class.getResourceAsStream("stubdata.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
