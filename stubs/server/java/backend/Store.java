// Stand-in for the shop's REST backend: its in-memory state, loaded from seed.json (used by tests and the start).
package backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** All state of the backend. Field names are the seed's keys; lists the seed lacks start empty. */
final class Store {
    static final class Settings {
        String contact_us = "", display_message = "", plan_content = "";
        String pigi_bank_title = "", pigi_bank_description = "", pigi_bank_note = "", pigi_title = "", pigi_description = "", pigi_note = "";
        double free_delivery_amount, free_charge, charge1, charge2, sender_price, receiver_price, max_wallet_price, order_price;
        double bulk_discount, case1_credit_card_charge, case2_credit_card_charge, case1_upi_delivery_charge, pigicash_cap = 100;
    }
    static final class Pincode { String pin_code; @SerializedName("case") int caseNo; }
    static final class User {
        long id; String mobile, email = "", address = "", lat = "", lng = "", pin_code = "", referral_code = "", referred_by = "";
        @SerializedName("case") int caseNo; String otp = ""; long otp_expiry; String token = ""; boolean verified;
        String transaction_message = "";
    }
    static final class Category {
        long id, parent_id, segment_id; int level; String name = "", image = "", description = "", discount_label = "";
    }
    static final class Vendor {
        long id; String name = "", store_name = "", image = "", authorized_text = "", delivery_time = "", delivery_distance = "";
        String address1 = "", address2 = "", city = "", state = "", zip = "", lat = "", lng = "";
        boolean authorised, sponsor; int sponsor_position, status = 1; List<Integer> cases = new ArrayList<>();
    }
    static final class Spec { long id; String name = "", value = ""; }
    static final class Sku { long id; String name = ""; double price, msp_price, membership_discount; int qty; boolean active = true; }
    static final class Variant { long id; String type = "none", color_id = "", color_name = ""; List<String> images = new ArrayList<>(); List<Sku> skus = new ArrayList<>(); }
    static final class Product {
        long id, category_id, vendor_id; String uniqe_product_id = "", name = "", brand = "", description = "", buying_guide = "";
        String authenticity = "", warranty_time = "", created = ""; boolean is_warranty, featured, prescription, id_proof, active = true;
        int view_count; List<Spec> specs = new ArrayList<>(); List<Variant> variants = new ArrayList<>();
    }
    static final class Offer { long id, product_id, sku_id; double discount_price; int max_qty; boolean active = true; }
    static final class Banner { String image = "", name = ""; int redirection_type; long product_id, sku_id, category_id; }
    static final class Featured { String image = "", name = ""; }
    static final class Cms { String id = "", type = "", data = ""; }
    static final class Faq { String id = "", question = "", answer = ""; }
    static final class Promo {
        String code, type = "flat", from = "", to = ""; double value, max_discount, min_order; int per_user_limit = 1;
        List<Integer> cases = new ArrayList<>(); boolean active = true;
    }
    static final class Plan { int id; String name = ""; double price; int days; }
    static final class Membership { long user_id; int plan_id; String begin, end; }
    static final class Notification { long id, user_id; String type = "simple", title = "", message = "", promo_code = "", created = ""; }
    static final class Address {
        long id, user_id; String fullname = "", address1 = "", address2 = "", city = "", state = "", zip = "", current_address = "";
        String mobile = "", alt_mobile = "", lat = "", lng = "", created = "";
    }
    static final class Order {
        long id, user_id, address_id; String order_number, created, pin_code, payment_type, payment_status, promo_code = "";
        String status = "order_received", tracking_number = "", track_url = "", upi_image = ""; @SerializedName("case") int caseNo;
        double subtotal, regular_subtotal, promo_discount, pigi_cash, delivery_charge, bulk_discount, card_fee, upi_discount, total;
        boolean is_return, hidden, member; Map<String, String> documents = new HashMap<>();
    }
    static final class Line {
        long id, order_id, vendor_id, product_id, sku_id, offer_id; int qty; double unit_price, regular_price;
        boolean is_offer, hidden; String status = "order_received";
    }
    static final class Rating {
        long id, user_id, target_id; int rating; String name = "", comment = "", reply_title = "", reply = "";
        List<String> images = new ArrayList<>();
    }
    static final class WalletEntry {
        long user_id; String kind, reason; double amount;
        WalletEntry() { }
        WalletEntry(long userId, String kind, double amount, String reason) { user_id = userId; this.kind = kind; this.amount = amount; this.reason = reason; }
    }
    static final class Txn { String order_id, purpose, status = "pending", txn_id = "", checksum = ""; long user_id; int plan_id; double amount; boolean consumed; }
    static final class Transfer { long user_id; String account_no, ifsc, status = "pending"; double amount, fee; }
    static final class DeviceToken { long user_id; String device_token, type; }
    static final class PromoUse { String code; long user_id, order_id; }
    static final class Upload { String name, contentType; byte[] bytes; }

    Settings settings = new Settings();
    List<Pincode> pincodes = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Vendor> vendors = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Offer> offers = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Featured> featured = new ArrayList<>();
    List<String> certificates = new ArrayList<>();
    List<Cms> cms = new ArrayList<>();
    List<Faq> faqs = new ArrayList<>();
    List<Promo> promos = new ArrayList<>();
    List<Plan> plans = new ArrayList<>();
    List<Membership> memberships = new ArrayList<>();
    List<Notification> notifications = new ArrayList<>();
    Set<String> notificationReads = new HashSet<>();
    List<Address> addresses = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Line> lines = new ArrayList<>();
    List<Rating> vendor_ratings = new ArrayList<>();
    List<Rating> product_ratings = new ArrayList<>();
    List<WalletEntry> wallet = new ArrayList<>();
    List<Txn> txns = new ArrayList<>();
    List<Transfer> transfers = new ArrayList<>();
    List<DeviceToken> deviceTokens = new ArrayList<>();
    List<PromoUse> promoUses = new ArrayList<>();
    Map<String, Upload> uploads = new HashMap<>();
    long nextId = 10000;
    long catalogVersion = System.currentTimeMillis() / 1000;

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
        if (in == null) throw new IllegalStateException("backend/seed.json is not on the class path");
        return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
    }

    static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }

    long newId() { return ++nextId; }

    static long toLong(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Keeps an upload, served under /files/, and gives its path. */
    String saveUpload(Upload up) {
        String name = newId() + (up.name.contains(".") ? up.name.substring(up.name.lastIndexOf('.')) : ".jpg");
        uploads.put(name, up);
        return "files/" + name;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- look-ups (null when absent) ----
    User userByToken(String token) { return find(users, u -> !token.isEmpty() && token.equals(u.token)); }
    User userByMobile(String mobile) { return find(users, u -> u.mobile.equals(mobile)); }
    User userByReferral(String code) { return find(users, u -> !code.isEmpty() && code.equalsIgnoreCase(u.referral_code)); }
    Pincode pincode(String pin) { return find(pincodes, p -> p.pin_code.equals(pin.trim())); }
    Category category(long id) { return find(categories, c -> c.id == id); }
    Vendor vendor(long id) { return find(vendors, v -> v.id == id); }
    Product product(long id) { return find(products, p -> p.id == id); }
    Product productOf(long skuId) { return find(products, p -> variantIn(p, skuId) != null); }
    Variant variantOf(long skuId) { Product p = productOf(skuId); return p == null ? null : variantIn(p, skuId); }
    Sku sku(long id) { Variant v = variantOf(id); return v == null ? null : find(v.skus, s -> s.id == id); }
    private static Variant variantIn(Product p, long skuId) { return find(p.variants, v -> find(v.skus, s -> s.id == skuId) != null); }
    /** The active offer on a SKU, or null. */
    Offer offerOn(long skuId) { return find(offers, o -> o.active && o.sku_id == skuId); }
    Offer offer(long id) { return find(offers, o -> o.id == id); }
    Plan plan(int id) { return find(plans, p -> p.id == id); }
    Order order(long id) { return find(orders, o -> o.id == id); }
    Line line(long id) { return find(lines, l -> l.id == id); }
    List<Line> linesOf(long orderId) {
        List<Line> out = new ArrayList<>();
        for (Line l : lines) if (l.order_id == orderId) out.add(l);
        return out;
    }


    Txn txn(String orderId) { return find(txns, t -> t.order_id.equals(orderId)); }
    Promo promo(String code) { return find(promos, p -> p.code.equalsIgnoreCase(code.trim())); }

    // ---- derived values ----
    /** True when the category is id itself or lies below it. */
    boolean within(long categoryId, long ancestorId) {
        Category c = category(categoryId);
        while (c != null) {
            if (c.id == ancestorId) return true;
            c = c.parent_id == 0 ? null : category(c.parent_id);
        }
        return false;
    }

    boolean delivers(Product p, int caseNo) {
        Vendor v = vendor(p.vendor_id);
        return p.active && v != null && v.status == 1 && (caseNo <= 0 || v.cases.contains(caseNo));
    }

    List<Sku> skus(Product p) {
        List<Sku> out = new ArrayList<>();
        for (Variant v : p.variants) for (Sku s : v.skus) if (s.active) out.add(s);
        return out;
    }

    /** The SKU a product card shows: the first one in stock, else the first one. */
    Sku defaultSku(Product p) {
        List<Sku> all = skus(p);
        for (Sku s : all) if (s.qty > 0) return s;
        return all.isEmpty() ? null : all.get(0);
    }

    Membership activeMembership(User u) {
        String today = today();
        Membership best = null;
        for (Membership m : memberships) {
            if (m.user_id == u.id && m.end.compareTo(today) >= 0 && (best == null || m.end.compareTo(best.end) > 0)) best = m;
        }
        return best;
    }

    double balance(User u, String kind) {
        double sum = 0;
        for (WalletEntry e : wallet) if (e.user_id == u.id && e.kind.equals(kind)) sum += e.amount;
        return Math.round(sum * 100) / 100.0;
    }

    void notify(long userId, String type, String title, String message, String promoCode) {
        Notification n = new Notification();
        n.id = newId();
        n.user_id = userId;
        n.type = type;
        n.title = title;
        n.message = message;
        n.promo_code = promoCode;
        n.created = now();
        notifications.add(n);
    }

    double vendorRating(long vendorId) {
        return average(vendor_ratings, vendorId);
    }

    static double average(List<Rating> ratings, long targetId) {
        int n = 0, sum = 0;
        for (Rating r : ratings) {
            if (r.target_id == targetId) {
                n++;
                sum += r.rating;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }
}
