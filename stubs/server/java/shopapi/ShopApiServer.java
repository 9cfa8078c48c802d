// Stand-in for the shop's HTTP API: the replacement server's transport and routes (stubs/server).
package shopapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the shop's HTTP JSON API (api.md): https on 127.0.0.1 for every host name, routes under /api/,
 * HTML pages under /shop/page/, generated images under /img/, uploads under /upload/, /stubs/sms?mobile= for the
 * latest SMS code and /stubs/reset. State lives in memory, seeded from shopapi/seed.json.
 */
public final class ShopApiServer {
    static final String BASE = "https://admin.shop.example";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Set once a server runs in this JVM, whichever class loader (Robolectric sandbox) started it. */
    private static final String RUNNING = "shopapi.running";
    private static final Map<String, BiFunction<Shop, Req, Object>> ROUTES = new HashMap<>();
    private static Shop shop;

    /** Thrown by routes that need a login when the token is missing or stale. */
    static final class Expired extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Expired(String msg) {
            super(msg, null, false, false);
        }
    }

    /** The state behind the routes, rebuilt from the seed by reset(). */
    static final class Shop {
        final Seed seed = Seed.load();
        final Accounts acc = new Accounts(seed);
        final Orders ord = new Orders(seed, acc);
    }

    private ShopApiServer() {
    }

    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        load();
        try {
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "shopapi");
                t.setDaemon(true);
                return t;
            });
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.https.port", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(System.getProperty("stubs.keystore"),
                    System.getProperty("stubs.keystore.password", ""))));
            https.createContext("/", ShopApiServer::handle);
            https.setExecutor(pool);
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("shop API replacement did not start", e);
        }
        System.setProperty(RUNNING, "true");
    }

    /** Forgets every change users made and reloads the seed data. */
    public static synchronized void reset() {
        if (shop != null || System.getProperty(RUNNING) == null) {
            load();
            return;
        }
        // The server was started by a copy of this class in another class loader: ask it over https.
        try {
            new URL("https://127.0.0.1:" + Integer.getInteger("stubs.https.port", 443) + "/stubs/reset").openStream().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void load() {
        synchronized (ShopApiServer.class) {
            shop = new Shop();
        }
    }

    private static SSLContext sslContext(String store, String pass) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        // Inside Robolectric Conscrypt is the first provider, and SunJSSE then resets every connection.
        SSLContext ctx = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    static {
        route("pubilc/useversion", (s, r) -> ok(map("switch1", s.seed.switch1)));
        route("sys/start", (s, r) -> ok(s.seed.guide()));
        route("pubilc/getconsumerline", (s, r) -> ok(map("consumer_hotline", s.seed.hotline)));
        route("banner/list", (s, r) -> ok(s.seed.banners));
        route("ad/list", (s, r) -> ok(s.seed.ads));
        route("index/nav_list", (s, r) -> ok(s.seed.nav));
        route("page/about", (s, r) -> ok(s.seed.about));
        route("get_city/is_open", (s, r) -> s.seed.isOpen(r));
        route("city/list", (s, r) -> s.seed.cityList(r));
        route("delivery_time/list", (s, r) -> s.seed.deliveryList());
        route("product/category", (s, r) -> s.seed.category(r));
        route("product/list/by_category_id", (s, r) -> s.seed.byCategory(r));
        route("product/special", (s, r) -> s.seed.special(r));
        route("package/recommend", (s, r) -> s.seed.recommend(r));
        route("product/info", (s, r) -> s.seed.productInfo(r));
        route("product/package/info", (s, r) -> s.seed.packageInfo(r));
        route("product/share", (s, r) -> s.seed.share(r));

        route("user/login", (s, r) -> s.acc.login(r));
        route("user/qq_login", (s, r) -> s.acc.thirdLogin("qq", r));
        route("user/wx_login", (s, r) -> s.acc.thirdLogin("wx", r));
        route("user/register", (s, r) -> s.acc.register(r));
        route("user/perfect", (s, r) -> s.acc.perfect(r));
        route("user/info", (s, r) -> s.acc.info(r));
        route("user/edit_nickname", (s, r) -> s.acc.editNickname(r));
        route("user/edit_avatar", (s, r) -> s.acc.editAvatar(r));
        route("user/check_old_mobile", (s, r) -> s.acc.checkOldMobile(r));
        route("user/edit_mobile", (s, r) -> s.acc.editMobile(r));
        route("user/password/edit", (s, r) -> s.acc.editPassword(r));
        route("user/password/forget", (s, r) -> s.acc.forgetPassword(r));
        for (String scene : new String[] {"register", "perfect", "forget", "edit_mobile_old", "edit_mobile_new"}) {
            route("sms/send/" + scene, (s, r) -> s.acc.sendSms(scene, r));
        }
        route("message/list", (s, r) -> s.acc.messageList(r));
        route("page/message", (s, r) -> s.acc.messagePage(r));
        route("message/set_read", (s, r) -> s.acc.setRead(r));
        route("message/del", (s, r) -> s.acc.deleteMessage(r));
        route("message/get_not_read_count", (s, r) -> s.acc.notReadCount(r));
        route("search/history_hot", (s, r) -> s.acc.historyHot(r));
        route("product/search", (s, r) -> s.acc.search(r));
        route("collection/list", (s, r) -> s.acc.collectionList(r));
        route("collection/get_status", (s, r) -> s.acc.collectionStatus(r));
        route("product/collection", (s, r) -> s.acc.collect(r));
        route("feedback/add_post", (s, r) -> s.acc.feedback(r));
        route("upload/img", (s, r) -> s.acc.upload(r));

        route("cart/join", (s, r) -> s.ord.join(r));
        route("cart/get_count", (s, r) -> ok(map("count", s.acc.need(r).cart.size())));
        route("cart/time_group", (s, r) -> s.ord.timeGroup(r));
        route("cart/list", (s, r) -> s.ord.cartList(r));
        route("cart/select_all", (s, r) -> s.ord.selectAll(r, false, 1));
        route("cart/cancel_select_all", (s, r) -> s.ord.selectAll(r, false, 0));
        route("cart/special/select_all", (s, r) -> s.ord.selectAll(r, true, 1));
        route("cart/special/cancel_select_all", (s, r) -> s.ord.selectAll(r, true, 0));
        route("cart/select", (s, r) -> s.ord.select(r, 1));
        route("cart/cancel_select", (s, r) -> s.ord.select(r, 0));
        route("cart/inc_num", (s, r) -> s.ord.changeCount(r, 1));
        route("cart/dec_num", (s, r) -> s.ord.changeCount(r, -1));
        route("cart/del", (s, r) -> s.ord.delete(r, String.valueOf(r.i("id"))));
        route("cart/batch/del_select", (s, r) -> s.ord.delete(r, r.s("cart_ids")));
        route("order/settlement", (s, r) -> s.ord.settlement(r));
        route("order/again", (s, r) -> s.ord.again(r));
        route("order/place", (s, r) -> s.ord.place(r, false));
        route("order/againPlace", (s, r) -> s.ord.place(r, true));
        route("order/list", (s, r) -> s.ord.orderList(r));
        route("order/info", (s, r) -> s.ord.orderInfo(r));
        route("order/del", (s, r) -> s.ord.deleteOrder(r));
        route("order/evaluate", (s, r) -> s.ord.evaluate(r));
        route("user/privilege", (s, r) -> s.ord.privilege(r));
        route("user/privilege_list", (s, r) -> s.ord.privilegeList(r));
    }

    private static void route(String path, BiFunction<Shop, Req, Object> handler) {
        ROUTES.put(path, handler);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = decode(ex.getRequestURI().getRawPath());
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                r.multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            if (path.startsWith("/api/")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(call(path.substring(5), r)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/upload/")) {
                byte[] img;
                synchronized (ShopApiServer.class) {
                    img = shop.acc.uploads.get(path.substring(8));
                }
                send(ex, img == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img == null ? new byte[0] : img);
            } else if (path.startsWith("/shop/page/")) {
                String html;
                synchronized (ShopApiServer.class) {
                    html = shop.seed.html(path.substring(11), r, shop.acc);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(html).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stubs/reset")) {
                load();
                send(ex, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stubs/sms")) {
                String code;
                synchronized (ShopApiServer.class) {
                    code = shop.acc.lastSms.getOrDefault(r.s("mobile"), "");
                }
                send(ex, 200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object call(String route, Req r) {
        synchronized (ShopApiServer.class) {
            BiFunction<Shop, Req, Object> handler = ROUTES.get(route);
            if (handler == null) {
                return fail("接口不存在: " + route);
            }
            try {
                return handler.apply(shop, r);
            } catch (Expired e) {
                return map("code", 10001, "msg", e.getMessage());
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return done("", data);
    }

    static Map<String, Object> done(String msg, Object data) {
        return map("code", 1, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg);
    }

    /** One page of 10, page numbers from 1. */
    static <T> List<T> page(List<T> list, Req r) {
        int from = Math.min((Math.max(r.i("page"), 1) - 1) * 10, list.size());
        return list.subList(from, Math.min(from + 10, list.size()));
    }

    /** A 48x48 PNG of one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0x7f7f7f | 0x606060;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 48; y++) {
                z.write(0);
                for (int x = 0; x < 48; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(48).putInt(48).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typed);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A request's parameters: the query string and the form or multipart body, merged. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        void form(String s) {
            if (s == null) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    return;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    files.put(name, content);
                    fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        String s(String key) {
            return params.getOrDefault(key, "");
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
