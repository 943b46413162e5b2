// Stand-in for the shop's REST backend: cart checks, promo codes, orders and Paytm payments (used by tests and the start).
package backend;

import backend.ShopBackend.Fail;
import backend.ShopBackend.Req;
import backend.Store.Line;
import backend.Store.Offer;
import backend.Store.Order;
import backend.Store.Product;
import backend.Store.Sku;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.ShopBackend.fail;
import static backend.ShopBackend.map;
import static backend.ShopBackend.money;
import static backend.ShopBackend.ok;

/** check_stock and friends, check_promo_code, order and its life, and the three Paytm scripts. */
final class Orders {
    private static final List<String> CANCELLABLE = Arrays.asList("order_received", "order_processed", "order_packing");
    private static final List<String> DELETABLE = Arrays.asList("order_cancel", "order_delivered", "order_return_delivered",
            "order_return_request_cancelled");
    private final ShopBackend backend;
    private final Store s;
    /**
     * The signing key is random for each instance, so a checksum made here checks out only against
     * this same instance, whereas Paytm checks a checksum against the merchant key it issued.
     */
    private final byte[] checksumKey = new byte[32];

    Orders(ShopBackend backend) {
        this.backend = backend;
        this.s = backend.store;
        new SecureRandom().nextBytes(checksumKey);
    }

    /** One requested cart line checked against the catalogue, delivery case, stock and offer limit. */
    private final class Item {
        final long productId, skuId, offerId;
        final int qty;
        final boolean isOffer, inStock;
        final Product product;
        final Sku sku;
        final Offer offer;

        Item(JsonObject j, int caseNo) {
            productId = longOf(j, "product_id");
            skuId = longOf(j, "stock_detail_id");
            offerId = longOf(j, "offer_id");
            qty = (int) Math.round(doubleOf(j, "quantity"));
            String flag = text(j, "is_offer").toLowerCase();
            isOffer = flag.equals("true") || flag.equals("1") || flag.equals("yes");
            Sku found = s.sku(skuId);
            Product p = found == null ? null : s.productOf(skuId);
            boolean known = p != null && p.id == productId, usable = known && found.active && s.delivers(p, caseNo);
            Offer o = isOffer ? s.offer(offerId) : null;
            int limit = usable ? found.qty : 0;
            if (isOffer && (o == null || !o.active || o.sku_id != skuId)) {
                limit = 0;
            } else if (isOffer) {
                limit = Math.min(limit, o.max_qty);
            }
            product = known ? p : null;
            sku = known ? found : null;
            offer = o;
            inStock = usable && limit > 0 && qty <= limit;
        }

        double price(boolean member) {
            return isOffer && offer != null ? offer.discount_price : member ? sku.msp_price : sku.price;
        }
    }

    // ---- cart checks ----

    /** One answer per requested item, in request order. */
    Object checkStock(Req r) {
        List<Object> data = new ArrayList<>();
        for (JsonObject j : items(r.json)) {
            Item it = new Item(j, r.integer("case", 0));
            Store.Variant v = it.sku == null ? null : s.variantOf(it.skuId);
            data.add(map("product_id", String.valueOf(it.productId), "stock_detail_id", String.valueOf(it.skuId),
                    "vendor_id", it.product == null ? "" : String.valueOf(it.product.vendor_id), "in_stock", String.valueOf(it.inStock),
                    "product_price", it.sku == null ? "" : String.valueOf(money(it.price(false))),
                    "msp_price", it.sku == null ? "" : String.valueOf(money(it.price(true))),
                    "stock_id", v == null ? "" : String.valueOf(v.id), "stock_name", v == null ? "" : v.color_name,
                    "stock_details_name", it.sku == null ? "" : it.sku.name));
        }
        return ok("", data);
    }

    /** Which cart lines name a product or SKU that is gone or switched off. */
    Object checkProduct(Req r) {
        List<Object> data = new ArrayList<>();
        for (JsonObject j : items(r.json)) {
            long skuId = longOf(j, "stock_detail_id");
            Sku sku = s.sku(skuId);
            Product p = sku == null ? null : s.productOf(skuId);
            boolean deleted = p == null || !p.active || !sku.active || p.id != longOf(j, "product_id");
            data.add(map("product_id", text(j, "product_id"), "stock_detail_id", text(j, "stock_detail_id"), "is_deleted", String.valueOf(deleted)));
        }
        return ok("", data);
    }

    Object checkDocument(Req r) {
        boolean idProof = false, prescription = false;
        for (String id : Catalog.csv(r.get("product_id"))) {
            Product p = s.product(Store.toLong(id));
            idProof |= p != null && p.id_proof;
            prescription |= p != null && p.prescription;
        }
        return ok("", map("is_id_proof_doc", idProof, "is_prescription_doc", prescription));
    }

    /** Prices the cart on the server and answers the discount; the code is only used by an order. */
    Object checkPromoCode(Req r) {
        User u = backend.user(r);
        int caseNo = r.integer("case", u.caseNo);
        boolean member = "yes".equalsIgnoreCase(r.get("is_avail")) && s.activeMembership(u) != null;
        double subtotal = 0;
        for (JsonObject j : items(r.json)) {
            Item it = new Item(j, caseNo);
            subtotal += it.inStock ? it.price(member) * it.qty : 0;
        }
        double discount = promoDiscount(r.get("promo_code"), u, subtotal, caseNo);
        return ok("Promo code applied", map("discount", String.valueOf(money(discount))));
    }

    private double promoDiscount(String code, User u, double subtotal, int caseNo) {
        Store.Promo p = s.promo(code);
        String today = Store.today();
        if (p == null || !p.active || (!p.from.isEmpty() && today.compareTo(p.from) < 0) || (!p.to.isEmpty() && today.compareTo(p.to) > 0)) {
            throw fail("Invalid promo code");
        }
        if (!p.cases.isEmpty() && !p.cases.contains(caseNo)) throw fail("This promo code is not valid for your location");
        int used = 0;
        for (Store.PromoUse use : s.promoUses) used += use.user_id == u.id && use.code.equalsIgnoreCase(p.code) ? 1 : 0;
        if (used >= p.per_user_limit) throw fail("You have already used this promo code");
        if (subtotal < p.min_order) throw fail("Add items worth " + money(p.min_order - subtotal) + " more to use this promo code");
        double discount = "percent".equals(p.type) ? subtotal * p.value / 100 : p.value;
        return Math.min(p.max_discount > 0 ? Math.min(discount, p.max_discount) : discount, subtotal);
    }

    // ---- placing an order ----

    /** Re-prices the cart with the shop's settings, checks the app's total, then stores the order. */
    Object order(Req r) {
        User u = backend.user(r);
        JsonObject d = r.json;
        if (!d.has("vendor") || !d.get("vendor").isJsonArray()) throw fail("Order data missing");
        Store.Address address = null;
        for (Store.Address a : s.addresses) address = a.user_id == u.id && a.id == r.id("delivery_address_id") ? a : address;
        if (address == null) throw fail("Please choose a delivery address");
        String type = r.get("payment_type");
        if (!Arrays.asList("0", "1", "3", "6", "7").contains(type)) throw fail("Please choose a payment method");
        int caseNo = r.integer("case", u.caseNo);
        boolean member = "yes".equalsIgnoreCase(r.get("is_avail")) && s.activeMembership(u) != null;
        // The app takes the bulk discount on member prices whenever the user is a member, applied or not.
        boolean bulkOnMemberPrices = s.activeMembership(u) != null;
        List<Item> items = new ArrayList<>();
        Map<Long, Integer> perSku = new HashMap<>();
        Map<Long, double[]> perVendor = new LinkedHashMap<>();
        for (JsonElement v : d.getAsJsonArray("vendor")) {
            for (JsonObject j : items(v.getAsJsonObject())) {
                Item it = new Item(j, caseNo);
                int total = perSku.merge(it.skuId, it.qty, Integer::sum);
                if (!it.inStock || it.qty < 1 || total > it.sku.qty) throw fail("Some items in your cart are no longer available");
                items.add(it);
                double[] sumAndCount = perVendor.computeIfAbsent(it.product.vendor_id, k -> new double[3]);
                sumAndCount[0] += it.price(member) * it.qty;
                sumAndCount[1] += it.qty;
                sumAndCount[2] += it.price(bulkOnMemberPrices) * it.qty;
            }
        }
        if (items.isEmpty()) throw fail("Your cart is empty");
        Store.Settings g = s.settings;
        double subtotal = 0, bulk = 0, delivery = 0, regular = 0;
        for (double[] v : perVendor.values()) {
            subtotal += v[0];
            double rate = v[1] == 2 ? g.bulk_discount : v[1] > 2 ? g.bulk_discount + 0.2 * (v[1] - 2) : 0;
            bulk += v[2] * rate / 100;
            if (v[0] < g.free_delivery_amount) {
                delivery += v[0] >= 1 && v[0] <= g.free_charge ? g.charge1 : v[0] >= 251 && v[0] <= g.free_delivery_amount - 1 ? g.charge2 : 0;
            }
        }
        for (Item it : items) regular += it.sku.price * it.qty;
        double cardRate = caseNo == 1 ? g.case1_credit_card_charge : caseNo >= 2 && caseNo <= 5 ? g.case2_credit_card_charge : 0;
        double cardFee = "1".equals(type) ? subtotal * cardRate / 100 : 0;
        double upi = "7".equals(type) ? subtotal * g.case1_upi_delivery_charge / 100 : 0;
        String promoCode = r.get("promo_code");
        double promo = promoCode.isEmpty() ? 0 : promoDiscount(promoCode, u, subtotal, caseNo);
        double payable = subtotal - bulk + delivery + cardFee - upi - promo;
        double pigi = r.number("pigi_cash");
        if (pigi > 0) {
            double wallet = s.balance(u, "pigi") + s.balance(u, "rs");
            if (subtotal - bulk + delivery < g.order_price) {
                throw fail("PigiCash can be used on orders of " + money(g.order_price) + " or more");
            }
            if (pigi > Math.min(Math.min(g.pigicash_cap, wallet), payable) + 0.01) {
                throw fail("You can use at most " + money(Math.min(g.pigicash_cap, wallet)) + " PigiCash on this order");
            }
        }
        double total = Math.max(0, payable - Math.max(0, pigi));
        if (Math.abs(total - r.number("total_amount")) > 1.0) {
            throw fail("Prices have changed: the order total is " + money(total) + ", not " + r.get("total_amount") + ". Please review your cart.");
        }
        Store.Upload receipt = r.files.get("upi_image");
        if ("7".equals(type) && total > 0 && (receipt == null || receipt.bytes.length == 0)) {
            throw fail("Please attach the UPI payment receipt");
        }

        Order o = new Order();
        o.id = s.newId();
        o.order_number = String.valueOf(900000 + o.id);
        o.user_id = u.id;
        o.address_id = address.id;
        o.created = Store.now();
        o.caseNo = caseNo;
        o.pin_code = r.get("pin_code").isEmpty() ? address.zip : r.get("pin_code");
        o.payment_type = type;
        o.payment_status = total <= 0 ? "no_payment_due" : "0".equals(type) ? "cod" : "7".equals(type) ? "awaiting_verification" : "pending";
        o.promo_code = promoCode;
        o.member = member;
        o.subtotal = subtotal;
        o.regular_subtotal = regular;
        o.promo_discount = promo;
        o.pigi_cash = Math.max(0, pigi);
        o.delivery_charge = delivery;
        o.bulk_discount = bulk;
        o.card_fee = cardFee;
        o.upi_discount = upi;
        o.total = total;
        if (receipt != null) o.upi_image = s.saveUpload(receipt);
        s.orders.add(o);
        for (Item it : items) {
            Line l = new Line();
            l.id = s.newId();
            l.order_id = o.id;
            l.vendor_id = it.product.vendor_id;
            l.product_id = it.product.id;
            l.sku_id = it.sku.id;
            l.qty = it.qty;
            l.unit_price = it.price(member);
            l.regular_price = it.sku.price;
            l.is_offer = it.isOffer;
            l.offer_id = it.isOffer ? it.offer.id : 0;
            s.lines.add(l);
            it.sku.qty -= it.qty;
        }
        if (!promoCode.isEmpty()) {
            Store.PromoUse use = new Store.PromoUse();
            use.code = s.promo(promoCode).code;
            use.user_id = u.id;
            use.order_id = o.id;
            s.promoUses.add(use);
        }
        if (o.pigi_cash > 0) {
            double fromPigi = Math.min(o.pigi_cash, s.balance(u, "pigi"));
            s.wallet.add(new Store.WalletEntry(u.id, "pigi", -fromPigi, "order " + o.order_number));
            if (o.pigi_cash - fromPigi > 0) {
                s.wallet.add(new Store.WalletEntry(u.id, "rs", -(o.pigi_cash - fromPigi), "order " + o.order_number));
            }
        }
        s.catalogVersion++;
        s.notify(u.id, "simple", "Order placed", "Your order " + o.order_number + " of " + money(total) + " is placed.", "");
        return ok("Your order is placed", String.valueOf(o.id));
    }

    Object uploadDocument(Req r) {
        Order o = ownOrder(backend.user(r), r.id("order_id"));
        String docType = r.get("doc_type");
        Store.Upload up = r.files.get("image");
        if (!docType.equals("id_proof") && !docType.equals("prescription")) throw fail("Unknown document type");
        if (up == null || up.bytes.length == 0) throw fail("Please choose a file");
        o.documents.put(docType, s.saveUpload(up));
        return ok("Document uploaded", null);
    }

    // ---- an order's life ----

    Object myOrders(Req r) {
        User u = backend.user(r);
        List<Order> mine = new ArrayList<>();
        for (Order o : s.orders) {
            if (o.user_id == u.id && !o.hidden) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.id).reversed());
        int offset = Math.max(0, r.integer("offset", 0)), limit = r.integer("limit", 50);
        List<Object> data = new ArrayList<>();
        for (Order o : mine.subList(Math.min(offset, mine.size()), Math.min(mine.size(), offset + limit))) {
            data.add(map("order_id", String.valueOf(o.id), "order_number", o.order_number, "price", String.valueOf(money(o.total)),
                    "order_date", o.created, "order_case", String.valueOf(o.caseNo), "order_tracking_number", o.tracking_number,
                    "track_url", o.track_url, "order_status", o.status, "is_return", o.is_return));
        }
        return ok("", data);
    }

    /** The order's visible lines, ten per page; an empty page answers status 0. */
    Object orderDetail(Req r) {
        Order o = ownOrder(backend.user(r), r.id("order_id"));
        List<Line> visible = new ArrayList<>();
        for (Line l : s.linesOf(o.id)) {
            if (!l.hidden) visible.add(l);
        }
        int offset = Math.max(0, r.integer("offset", 0));
        if (offset >= visible.size()) throw fail("No more items");
        List<Object> data = new ArrayList<>();
        for (Line l : visible.subList(offset, Math.min(visible.size(), offset + 10))) {
            Product p = s.product(l.product_id);
            Store.Variant v = s.variantOf(l.sku_id);
            data.add(map("order_details_id", String.valueOf(l.id), "product_name", p.name + " (" + s.sku(l.sku_id).name + ")",
                    "product_image", v.images.isEmpty() ? "" : backend.url(v.images.get(0)), "product_quantity", String.valueOf(l.qty),
                    "product_price", String.valueOf(money(l.unit_price * l.qty)), "order_detail_status", l.status));
        }
        return ok("", data);
    }

    /** Cancels a line not yet dispatched: restock, and return its share of PigiCash and of a paid amount. */
    Object cancelOrder(Req r) {
        Line l = ownLine(backend.user(r), r.id("oder_detail_id"));
        Order o = s.order(l.order_id);
        if (!CANCELLABLE.contains(l.status)) throw fail("This item can no longer be cancelled");
        l.status = "order_cancel";
        s.sku(l.sku_id).qty += l.qty;
        double share = o.subtotal <= 0 ? 0 : l.unit_price * l.qty / o.subtotal;
        double refund = o.pigi_cash * share + ("paid".equals(o.payment_status) ? o.total * share : 0);
        if (refund > 0) {
            s.wallet.add(new Store.WalletEntry(o.user_id, "pigi", Math.round(refund * 100) / 100.0, "cancelled in order " + o.order_number));
        }
        boolean allCancelled = true;
        for (Line each : s.linesOf(o.id)) allCancelled &= "order_cancel".equals(each.status);
        if (allCancelled) o.status = "order_cancel";
        s.catalogVersion++;
        s.notify(o.user_id, "simple", "Item cancelled", "An item of order " + o.order_number + " is cancelled.", "");
        return ok(refund > 0 ? "Item cancelled; " + money(refund) + " is back in your wallet" : "Item cancelled", null);
    }

    Object returnOrder(Req r) {
        Line l = ownLine(backend.user(r), r.id("oder_detail_id"));
        if (!"order_delivered".equals(l.status)) throw fail("Only delivered items can be returned");
        l.status = "order_return_request";
        s.order(l.order_id).is_return = true;
        return ok("Return requested", null);
    }

    /** Hides a finished line from the customer's list; the order hides when all its lines do. */
    Object deleteOrder(Req r) {
        Line l = ownLine(backend.user(r), r.id("order_detail_id"));
        if (!DELETABLE.contains(l.status)) throw fail("Only delivered, returned or cancelled items can be removed");
        l.hidden = true;
        boolean allHidden = true;
        for (Line each : s.linesOf(l.order_id)) allHidden &= each.hidden;
        s.order(l.order_id).hidden = allHidden;
        return ok("Item removed", null);
    }

    /** The shop's side: moves the order and its live lines to a new status. */
    void setStatus(Order o, String status) {
        o.status = status;
        for (Line l : s.linesOf(o.id)) {
            if (!"order_cancel".equals(l.status)) l.status = status;
        }
        if ("order_dispatched".equals(status) && o.tracking_number.isEmpty()) o.tracking_number = String.valueOf(7000000000L + o.id);
    }

    // ---- Paytm ----

    /** Records a pending payment for an order or a plan and signs the fields. */
    Object checksum(Req r, String purpose) {
        User u = backend.user(r);
        String orderId = r.get("ORDER_ID");
        double amount = r.number("TXN_AMOUNT");
        int planId = 0;
        if ("order".equals(purpose)) {
            Order o = s.order(Store.toLong(orderId));
            if (o == null || o.user_id != u.id || !"pending".equals(o.payment_status) || Math.abs(o.total - amount) > 1.0) {
                throw new Fail(400, 0, "No unpaid order " + orderId + " of " + money(amount));
            }
        } else {
            Store.Plan plan = orderId.isEmpty() ? null : s.plan(orderId.charAt(0) - '0');
            if (plan == null || plan.price <= 0 || Math.abs(plan.price - amount) > 0.01) {
                throw new Fail(400, 0, "No paid plan of " + money(amount) + " for " + orderId);
            }
            planId = plan.id;
        }
        Store.Txn t = s.txn(orderId);
        if (t != null && "paid".equals(t.status)) throw new Fail(400, 0, "Order " + orderId + " is already paid");
        if (t == null) {
            t = new Store.Txn();
            t.order_id = orderId;
            s.txns.add(t);
        }
        t.user_id = u.id;
        t.purpose = purpose;
        t.plan_id = planId;
        t.amount = amount;
        t.checksum = sign(r.params);
        return map("CHECKSUMHASH", t.checksum, "ORDER_ID", orderId, "payt_STATUS", "1");
    }

    /** The gateway's answer: unpaid until a test marks the payment paid. */
    Object transactionStatus(Req r) {
        // In this stub the status changes only when markPaid is called and never from a real
        // payment, unlike Paytm's transaction status service, which reports what its gateway
        // recorded for the order.
        String orderId = r.get("ORDER_ID");
        Store.Txn t = s.txn(orderId);
        if (t == null) {
            return map("RESPCODE", "334", "STATUS", "TXN_FAILURE", "RESPMSG", "Invalid Order Id.", "ORDERID", orderId,
                    "TXNID", "", "TXNAMOUNT", "");
        }
        String amount = String.format(java.util.Locale.ROOT, "%.2f", t.amount);
        if ("paid".equals(t.status)) {
            return map("RESPCODE", "01", "STATUS", "TXN_SUCCESS", "RESPMSG", "Txn Success", "ORDERID", orderId,
                    "TXNID", t.txn_id, "TXNAMOUNT", amount);
        }
        return map("RESPCODE", "402", "STATUS", "PENDING", "RESPMSG", "Payment not received yet", "ORDERID", orderId,
                "TXNID", "", "TXNAMOUNT", amount);
    }

    void markPaid(String orderId) {
        Store.Txn t = s.txn(orderId);
        Order o = s.order(Store.toLong(orderId));
        if (t == null && o == null) throw new IllegalArgumentException("no payment or order " + orderId);
        if (t == null) {
            t = new Store.Txn();
            t.order_id = orderId;
            t.purpose = "order";
            t.user_id = o.user_id;
            t.amount = o.total;
            s.txns.add(t);
        }
        t.status = "paid";
        t.txn_id = "TXN" + s.newId();
        if ("order".equals(t.purpose) && o != null) o.payment_status = "paid";
    }

    // ---- helpers ----

    private String sign(Map<String, String> fields) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            b.append(b.length() == 0 ? "" : "|").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(checksumKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(b.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Order ownOrder(User u, long id) {
        Order o = s.order(id);
        if (o == null || o.user_id != u.id) throw fail("Order not found");
        return o;
    }

    private Line ownLine(User u, long id) {
        Line l = s.line(id);
        if (l == null || l.hidden) throw fail("Order item not found");
        ownOrder(u, l.order_id);
        return l;
    }

    /** The "product" array of a request body or vendor entry. */
    private static List<JsonObject> items(JsonObject holder) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = holder.get("product");
        if (e == null || !e.isJsonArray()) throw fail("No products in the request");
        for (JsonElement item : (JsonArray) e) {
            if (item.isJsonObject()) out.add(item.getAsJsonObject());
        }
        return out;
    }

    private static String text(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static long longOf(JsonObject j, String key) {
        return Store.toLong(text(j, key));
    }

    private static double doubleOf(JsonObject j, String key) {
        try {
            return Double.parseDouble(text(j, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
