// Stand-in for the shop's REST backend (api/v9/ and the Paytm scripts), used by tests and the start.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A small working shop backend on 127.0.0.1. The operation is chosen by {@code tag}, read from the
 * query, a form body, a JSON body or the multipart part {@code order_data}. All state lives in
 * {@link Store}, loaded from {@code backend/seed.json} on the class path.
 */
public final class ShopBackend {
    /** An answer other than success: HTTP code plus the JSON {status, message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final int status;

        Fail(int http, int status, String message) {
            super(message);
            this.http = http;
            this.status = status;
        }
    }

    /** One parsed request: parameters from query and body, the JSON body, uploaded files, token. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Store.Upload> files = new HashMap<>();
        JsonObject json = new JsonObject();
        String token = "";

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        long id(String key) { return (long) number(key, -1); }
        int integer(String key, int def) { return (int) number(key, def); }
        double number(String key) { return number(key, 0); }

        double number(String key, double def) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    final Store store;
    private final Catalog catalog;
    private final Accounts accounts;
    private final Orders orders;
    private byte[] placeholder;

    private ShopBackend(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.catalog = new Catalog(this);
        this.accounts = new Accounts(this);
        this.orders = new Orders(this);
    }

    /** Starts the backend on 127.0.0.1; port 0 picks a free port. */
    public static ShopBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService executor = Executors.newCachedThreadPool();
            ShopBackend backend = new ShopBackend(server, executor, Store.load());
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** The base URL the app's ApiClient takes, with the trailing slash. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop backend on " + backend.baseUrl() + "api/v9/");
        Thread.currentThread().join();
    }

    // ---- the server's own Java API for tests ("the SMS", the payment gateway, the shop's staff) ----

    /** The OTP last sent to this mobile number, or null. */
    public synchronized String lastOtp(String mobile) {
        Store.User u = store.userByMobile(mobile);
        return u == null || u.otp.isEmpty() ? null : u.otp;
    }

    /** The ORDER_ID of the last checksum request (order or membership payment), or null. */
    public synchronized String lastPaymentOrderId() {
        return store.txns.isEmpty() ? null : store.txns.get(store.txns.size() - 1).order_id;
    }

    /** The gateway confirms payment for this ORDER_ID; an order paid this way turns "paid". */
    public synchronized void markPaid(String orderId) { orders.markPaid(orderId); }

    /** An order's payment_status ("pending", "paid", "cod", ...), else the bare payment's status, else null. */
    public synchronized String paymentStatus(String orderId) {
        Store.Txn t = store.txn(orderId);
        Store.Order o = store.order(Store.toLong(orderId));
        return o != null ? o.payment_status : t != null ? t.status : null;
    }

    /** The id of the newest order, or null. */
    public synchronized String lastOrderId() {
        return store.orders.isEmpty() ? null : String.valueOf(store.orders.get(store.orders.size() - 1).id);
    }

    /** The shop moves an order on (e.g. "order_dispatched", "order_delivered"); cancelled lines stay. */
    public synchronized void setOrderStatus(String orderId, String status) {
        Store.Order o = store.order(Store.toLong(orderId));
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        orders.setStatus(o, status);
    }

    /** Units left of a SKU (stock_detail_id), or -1. */
    public synchronized int stockOf(String stockDetailId) {
        Store.Sku sku = store.sku(Store.toLong(stockDetailId));
        return sku == null ? -1 : sku.qty;
    }

    /** The push device tokens tied (add_customer_token) to the user of this mobile number. */
    public synchronized java.util.List<String> deviceTokens(String mobile) {
        Store.User u = store.userByMobile(mobile);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Store.DeviceToken t : store.deviceTokens) {
            if (u != null && t.user_id == u.id) out.add(t.device_token);
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            int code = 200;
            Object body;
            try {
                Req req = parse(ex);
                body = answer(path, req);
            } catch (Fail f) {
                code = f.http;
                body = map("status", f.status, "message", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                body = map("status", 0, "message", "Server error: " + e);
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized Object answer(String path, Req r) {
        if (path.equals("/generateChecksum.php")) return orders.checksum(r, "order");
        if (path.equals("/genMemberChecksum.php")) return orders.checksum(r, "membership");
        if (path.equals("/paytm_transaction_v7.php")) return orders.transactionStatus(r);
        if (!path.equals("/api/v9/") && !path.equals("/api/v9")) throw new Fail(404, 0, "Not found");
        String tag = r.get("tag");
        switch (tag) {
            case "pincode_case": return accounts.pincodeCase(r);
            case "login": return accounts.login(r);
            case "otpcheck": return accounts.otpCheck(r);
            case "resend_otp": return accounts.resendOtp(r);
            case "add_customer_token": return accounts.addCustomerToken(r);
            case "segment": return catalog.segment(r);
            case "banner": return catalog.banner(r);
            case "feature_offer_products": return catalog.featureOfferProducts(r);
            case "top_products": return catalog.topProducts(r);
            case "importer-info": return catalog.importerInfo(r);
            case "cms": return catalog.cms(r);
            case "faq": return catalog.faq(r);
            case "general_data": return catalog.generalData(r);
            case "user_badge_count": return accounts.badgeCount(r);
            case "notificationlist": return accounts.notificationList(r);
            case "offer_list": return catalog.offerList(r);
            case "vendorlist": return catalog.vendorList(r);
            case "viewAllCategory": return catalog.viewAllCategory(r);
            case "product_details": return catalog.productDetails(r);
            case "filterlist": return catalog.filterList(r);
            case "filter_apply": return catalog.filterApply(r);
            case "search": return catalog.search(r);
            case "auto_suggestion": return catalog.autoSuggestion(r);
            case "check_stock": return orders.checkStock(r);
            case "check_product": return orders.checkProduct(r);
            case "check_membership": return accounts.checkMembership(r);
            case "check_document": return orders.checkDocument(r);
            case "check_promo_code": return orders.checkPromoCode(r);
            case "customeraddresslist": return accounts.addressList(r);
            case "add_update_customer_address": return accounts.saveAddress(r);
            case "delete_customer_address": return accounts.deleteAddress(r);
            case "order": return orders.order(r);
            case "upload_document": return orders.uploadDocument(r);
            case "my_order": return orders.myOrders(r);
            case "order_detail": return orders.orderDetail(r);
            case "cancel_order": return orders.cancelOrder(r);
            case "return_order": return orders.returnOrder(r);
            case "delete_order": return orders.deleteOrder(r);
            case "vendor_ratinglist": return accounts.vendorRatings(r);
            case "add_vendor_rating": return accounts.addVendorRating(r);
            case "product_ratinglist": return accounts.productRatings(r);
            case "add_product_rating": return accounts.addProductRating(r);
            case "add_product_rating_image": return accounts.addProductRatingImage(r);
            case "check_plan_information": return accounts.planInformation(r);
            case "plan_transaction": return accounts.planTransaction(r);
            case "get_user_wallet": return accounts.wallet(r);
            case "paytm_bank_transfer": return accounts.bankTransfer(r);
            case "customer_saving": return accounts.saving(r);
            default: throw new Fail(404, 0, "Unknown tag: " + tag);
        }
    }

    /** The user behind the token header: none → status 0 (guest), unknown → HTTP 401 with status 401. */
    Store.User user(Req r) {
        if (r.token.isEmpty()) throw new Fail(200, 0, "Please login");
        Store.User u = store.userByToken(r.token);
        if (u == null) throw new Fail(401, 401, "Session expired");
        return u;
    }

    /** The user when a valid token came, else null (for answers that guests get too). */
    Store.User userOrNull(Req r) { return store.userByToken(r.token); }

    /** An absolute URL for a stored image path like "img/rice.png". */
    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : baseUrl() + path;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String token = ex.getRequestHeaders().getFirst("token");
        r.token = token == null ? "" : token.trim();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, r.params);
        } else if (type.startsWith("application/json") || (type.isEmpty() && text.trim().startsWith("{"))) {
            takeJson(text, r);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        }
        return r;
    }

    /** A JSON object body: kept whole, and its plain values join the parameters (query wins). */
    static void takeJson(String text, Req r) {
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException bad) {
            throw new Fail(400, 0, "Malformed JSON");
        }
        if (!e.isJsonObject()) throw new Fail(400, 0, "JSON object expected");
        r.json = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> kv : r.json.entrySet()) {
            if (kv.getValue().isJsonPrimitive() && !r.params.containsKey(kv.getKey())) {
                r.params.put(kv.getKey(), kv.getValue().getAsString());
            }
        }
    }

    /** Text parts become parameters (a JSON object part such as order_data is taken whole); others are files. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw new Fail(400, 0, "Multipart boundary missing");
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split), name = String.valueOf(headerValue(headers, "; name=\""));
            String fileName = headerValue(headers, "filename=\""), type = "";
            byte[] content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)).getBytes(StandardCharsets.ISO_8859_1);
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-type:")) type = h.substring("content-type:".length()).trim();
            }
            if (fileName == null && (type.isEmpty() || type.startsWith("text/") || type.startsWith("application/json"))) {
                String value = new String(content, StandardCharsets.UTF_8);
                r.params.put(name, value);
                if (value.trim().startsWith("{")) takeJson(value, r);
            } else {
                Store.Upload up = new Store.Upload();
                up.name = fileName == null ? "" : fileName;
                up.contentType = type.startsWith("image/") ? type : "image/jpeg";
                up.bytes = content;
                r.files.put(name, up);
            }
        }
    }

    /** The quoted value after key in the part headers, or null. */
    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(key);
        return i < 0 ? null : headers.substring(i + key.length(), headers.indexOf('"', i + key.length()));
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !into.containsKey(k)) into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Store.Upload up = path.startsWith("/files/") ? upload(path.substring("/files/".length())) : null;
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", placeholder());
        } else if (up == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, up.contentType, up.bytes);
        }
    }

    private synchronized Store.Upload upload(String name) { return store.uploads.get(name); }

    /** Catalogue images are not shipped: every /img/ path gets the same small plain picture. */
    private synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0xF4A261);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- JSON helpers shared by the handlers ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** {status: 1, message, data}; a null data leaves the key out. */
    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = map("status", 1, "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    static Fail fail(String message) { return new Fail(200, 0, message); }

    /** A money value: a whole number when it is one, else rounded to two decimals. */
    static Number money(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? (Number) (long) r : (Number) r;
    }
}
