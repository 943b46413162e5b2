// Stand-in for the shop's REST backend: users, sessions, addresses, ratings, notifications, wallet, membership (used by tests and the start).
package backend;

import backend.ShopBackend.Fail;
import backend.ShopBackend.Req;
import backend.Store.Address;
import backend.Store.Membership;
import backend.Store.Plan;
import backend.Store.Rating;
import backend.Store.User;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.ShopBackend.fail;
import static backend.ShopBackend.map;
import static backend.ShopBackend.money;
import static backend.ShopBackend.ok;

/** Tags about the customer: session, addresses, notifications, ratings, membership, wallet. */
final class Accounts {
    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private final ShopBackend backend;
    private final Store s;

    Accounts(ShopBackend backend) {
        this.backend = backend;
        this.s = backend.store;
    }

    // ---- session ----

    Object pincodeCase(Req r) {
        Store.Pincode pin = s.pincode(r.get("pin_code"));
        if (pin == null) throw fail("Sorry, we do not deliver to this pincode yet");
        User u = backend.userOrNull(r);
        if (u != null) {
            u.pin_code = pin.pin_code;
            u.caseNo = pin.caseNo;
        }
        return ok("", map("case_number", pin.caseNo));
    }

    /** Finds or makes the user by mobile number and "sends" a new OTP. */
    Object login(Req r) {
        String mobile = r.get("mobileno");
        if (!mobile.matches("[1-9][0-9]{9}")) throw fail("Please enter a valid 10 digit mobile number");
        User u = s.userByMobile(mobile);
        String referral = r.get("referral_code");
        if (!referral.isEmpty() && (u == null || !u.verified)) {
            User referrer = s.userByReferral(referral);
            if (referrer == null || referrer.mobile.equals(mobile)) throw fail("Invalid referral code");
        }
        if (u == null) {
            u = new User();
            u.id = s.newId();
            u.mobile = mobile;
            s.users.add(u);
        }
        if (!referral.isEmpty() && !u.verified) u.referred_by = referral;
        u.email = keep(r.get("email"), u.email);
        u.address = keep(r.get("address"), u.address);
        u.lat = keep(r.get("lat"), u.lat);
        u.lng = keep(r.get("lng"), u.lng);
        Store.Pincode pin = s.pincode(r.get("pin_code"));
        if (pin != null) {
            u.pin_code = pin.pin_code;
            u.caseNo = pin.caseNo;
        }
        sendOtp(u);
        return ok("OTP sent", map("otp", u.otp, "is_member", s.activeMembership(u) != null ? "yes" : "no",
                "wallet", String.valueOf(money(s.balance(u, "pigi") + s.balance(u, "rs")))));
    }

    /** Checks the OTP and opens a session; the first check also credits the referral. */
    Object otpCheck(Req r) {
        User u = s.userByMobile(r.get("mobileno"));
        if (u == null || u.otp.isEmpty() || !u.otp.equals(r.get("OTP")) || System.currentTimeMillis() > u.otp_expiry) {
            throw fail("Invalid OTP");
        }
        u.otp = "";
        u.token = token();
        if (!u.verified) {
            u.verified = true;
            u.referral_code = "PG" + u.id;
            User referrer = s.userByReferral(u.referred_by);
            if (referrer != null) {
                s.wallet.add(new Store.WalletEntry(referrer.id, "rs", s.settings.sender_price, "referral of " + u.mobile));
                s.wallet.add(new Store.WalletEntry(u.id, "pigi", s.settings.receiver_price, "joined with " + u.referred_by));
                s.notify(referrer.id, "simple", "Referral bonus", "Your friend joined: " + money(s.settings.sender_price) + " added.", "");
            }
        }
        return ok("OTP verified", map("token", u.token, "cust_id", String.valueOf(u.id), "address", u.address,
                "lat", u.lat, "log", u.lng, "mobile", u.mobile));
    }

    Object resendOtp(Req r) {
        User u = s.userByMobile(r.get("mobileno"));
        if (u == null) throw fail("Please register first");
        sendOtp(u);
        return ok("OTP sent", null);
    }

    /** is_login 1 ties a device token to the user; 0 drops it. */
    Object addCustomerToken(Req r) {
        String device = r.get("device_token");
        s.deviceTokens.removeIf(t -> t.device_token.equals(device));
        if ("1".equals(r.get("is_login"))) {
            User u = backend.user(r);
            Store.DeviceToken t = new Store.DeviceToken();
            t.user_id = u.id;
            t.device_token = device;
            t.type = r.get("type");
            s.deviceTokens.add(t);
            return ok("Token saved", null);
        }
        return ok("Token removed", null);
    }

    // ---- notifications ----

    Object badgeCount(Req r) {
        User u = backend.user(r);
        int unread = 0;
        for (Store.Notification n : mine(u)) unread += s.notificationReads.contains(u.id + ":" + n.id) ? 0 : 1;
        return ok("", map("badge", String.valueOf(unread)));
    }

    /** The user's and everyone's notifications, newest first; answering marks them read. */
    Object notificationList(Req r) {
        User u = backend.user(r);
        List<Object> data = new ArrayList<>();
        for (Store.Notification n : mine(u)) {
            boolean read = !s.notificationReads.add(u.id + ":" + n.id);
            data.add(map("notification_id", String.valueOf(n.id), "notification_type", n.type, "notification_title", n.title,
                    "notification_message", n.message, "promo_code", n.promo_code, "read", read ? "1" : "0"));
        }
        return ok("", data);
    }

    private List<Store.Notification> mine(User u) {
        List<Store.Notification> out = new ArrayList<>();
        for (Store.Notification n : s.notifications) {
            if (n.user_id == 0 || n.user_id == u.id) out.add(n);
        }
        out.sort(Comparator.comparing((Store.Notification n) -> n.created).thenComparingLong(n -> n.id).reversed());
        return out;
    }

    // ---- addresses ----

    Object addressList(Req r) {
        User u = backend.user(r);
        List<Object> data = new ArrayList<>();
        for (Address a : s.addresses) {
            if (a.user_id == u.id) {
                data.add(map("id", String.valueOf(a.id), "name", a.fullname, "address1", a.address1, "address2", a.address2,
                        "city", a.city, "state", a.state, "zip", a.zip, "latitude", a.lat, "longitude", a.lng, "date", a.created));
            }
        }
        return ok("", data);
    }

    /** No address_id: a new address; with one: an update of the user's own address. */
    Object saveAddress(Req r) {
        User u = backend.user(r);
        Address a;
        if (r.params.containsKey("address_id")) {
            a = ownAddress(u, r.id("address_id"));
        } else {
            a = new Address();
            a.user_id = u.id;
            a.created = Store.now();
        }
        if (r.get("fullname").isEmpty() || r.get("address1").isEmpty() || r.get("city").isEmpty() || r.get("state").isEmpty()) {
            throw fail("Please fill in name, address, city and state");
        }
        if (!r.get("zip").matches("[0-9]{6}")) throw fail("Please enter a valid 6 digit pincode");
        if (!r.get("mobile_number").isEmpty() && !r.get("mobile_number").matches("[0-9]{10}")) {
            throw fail("Please enter a valid 10 digit mobile number");
        }
        a.fullname = r.get("fullname");
        a.address1 = r.get("address1");
        a.address2 = r.get("address2");
        a.city = r.get("city");
        a.state = r.get("state");
        a.zip = r.get("zip");
        a.current_address = r.get("current_address");
        a.mobile = r.get("mobile_number");
        a.alt_mobile = r.get("alternative_mobile_number");
        a.lat = keep(r.get("latitude"), a.lat);
        a.lng = keep(r.get("longitude"), a.lng);
        boolean added = a.id == 0;
        if (added) {
            a.id = s.newId();
            s.addresses.add(a);
        }
        return ok(added ? "Address added" : "Address updated", map("id", String.valueOf(a.id), "name", a.fullname,
                "address1", a.address1, "address2", a.address2, "city", a.city, "state", a.state, "zip", a.zip,
                "current_address", a.current_address, "mobile_number", a.mobile, "alternative_mobile_number", a.alt_mobile,
                "latitude", a.lat, "longitude", a.lng));
    }

    Object deleteAddress(Req r) {
        User u = backend.user(r);
        Address a = ownAddress(u, r.id("address_id"));
        s.addresses.remove(a);
        return ok("Address deleted", null);
    }

    Address ownAddress(User u, long id) {
        for (Address a : s.addresses) {
            if (a.id == id && a.user_id == u.id) return a;
        }
        throw fail("Address not found");
    }

    // ---- ratings ----

    Object vendorRatings(Req r) {
        long vendorId = r.id("vendor_id");
        if (s.vendor(vendorId) == null) throw fail("Store not found");
        List<Object> data = new ArrayList<>();
        for (Rating x : s.vendor_ratings) {
            if (x.target_id == vendorId) {
                data.add(map("id", String.valueOf(x.id), "comment", x.comment, "rating", String.valueOf(x.rating),
                        "vendorid", String.valueOf(vendorId), "customer_name", x.name));
            }
        }
        Map<String, Object> out = ok("", data);
        out.put("vendor_average", String.valueOf(Math.round(s.vendorRating(vendorId))));
        return out;
    }

    Object addVendorRating(Req r) {
        User u = backend.user(r);
        if (s.vendor(r.id("vendor_id")) == null) throw fail("Store not found");
        rate(s.vendor_ratings, u, r.id("vendor_id"), r);
        return ok("Thank you for rating the store", null);
    }

    Object productRatings(Req r) {
        long productId = r.id("product_id");
        if (s.product(productId) == null) throw fail("Product not found");
        List<Object> data = new ArrayList<>();
        for (Rating x : s.product_ratings) {
            if (x.target_id == productId) {
                List<String> images = new ArrayList<>();
                for (String image : x.images) images.add(backend.url(image));
                data.add(map("id", String.valueOf(x.id), "rating", String.valueOf(x.rating), "customer_name", x.name,
                        "productid", String.valueOf(productId), "comment", x.comment, "reply_title", x.reply_title,
                        "reviews_reply", x.reply, "review_images", images));
            }
        }
        Map<String, Object> out = ok("", data);
        out.put("product_average", String.valueOf(Math.round(Store.average(s.product_ratings, productId) * 10) / 10.0));
        return out;
    }

    Object addProductRating(Req r) {
        User u = backend.user(r);
        if (s.product(r.id("product_id")) == null) throw fail("Product not found");
        Rating x = rate(s.product_ratings, u, r.id("product_id"), r);
        return ok("Thank you for your review", map("product_rating_id", x.id));
    }

    Object addProductRatingImage(Req r) {
        User u = backend.user(r);
        Rating x = null;
        for (Rating each : s.product_ratings) {
            if (each.id == r.id("product_rating_id") && each.user_id == u.id) x = each;
        }
        if (x == null) throw fail("Review not found");
        Store.Upload up = r.files.get("product_review_images");
        if (up == null || up.bytes.length == 0) throw fail("Please choose an image");
        x.images.add(s.saveUpload(up));
        return ok("Image added", null);
    }

    /** One rating per user and target: a second one replaces the first. */
    private Rating rate(List<Rating> ratings, User u, long targetId, Req r) {
        int stars = (int) Math.round(r.number("rating"));
        if (stars < 1 || stars > 5) throw fail("Please give 1 to 5 stars");
        Rating x = null;
        for (Rating each : ratings) {
            if (each.user_id == u.id && each.target_id == targetId) x = each;
        }
        if (x == null) {
            x = new Rating();
            x.id = s.newId();
            x.user_id = u.id;
            x.target_id = targetId;
            ratings.add(x);
        }
        x.rating = stars;
        x.name = keep(r.get("name"), u.mobile);
        x.comment = r.get("comment");
        return x;
    }

    // ---- membership ----

    Object planInformation(Req r) {
        User u = backend.user(r);
        List<Object> plans = new ArrayList<>();
        for (Plan p : s.plans) {
            plans.add(map("plan_id", String.valueOf(p.id), "plan_name", p.name, "plan_price", String.valueOf(money(p.price))));
        }
        Membership m = s.activeMembership(u);
        return ok("", map("plandata", plans, "plan_expired_date", m == null ? "" : m.end, "plan_content", s.settings.plan_content));
    }

    Object checkMembership(Req r) {
        boolean member = s.activeMembership(backend.user(r)) != null;
        return ok("", map("is_member", member ? "yes" : "no", "is_discount_applicable", String.valueOf(member)));
    }

    /** A free plan once per user; a paid plan only against a paid, unused membership payment. */
    Object planTransaction(Req r) {
        User u = backend.user(r);
        Plan plan = s.plan(r.integer("plan_id", -1));
        if (plan == null) throw fail("Plan not found");
        if (plan.price <= 0) {
            for (Membership m : s.memberships) {
                Plan had = s.plan(m.plan_id);
                if (m.user_id == u.id && had != null && had.price <= 0) throw fail("The free trial has already been used");
            }
        } else {
            Store.Txn paid = null;
            for (Store.Txn t : s.txns) {
                if ("membership".equals(t.purpose) && t.user_id == u.id && t.plan_id == plan.id && "paid".equals(t.status) && !t.consumed) {
                    paid = t;
                }
            }
            if (paid == null) throw fail("Payment for this plan has not been received");
            paid.consumed = true;
        }
        Membership current = s.activeMembership(u);
        Membership m = new Membership();
        m.user_id = u.id;
        m.plan_id = plan.id;
        m.begin = current == null ? Store.today() : addDays(current.end, 1);
        m.end = addDays(m.begin, plan.days - 1);
        s.memberships.add(m);
        s.notify(u.id, "simple", "Membership active", plan.name + " membership runs until " + m.end + ".", "");
        return ok("Membership activated", map("begining_date", m.begin, "end_date", m.end));
    }

    // ---- wallet ----

    Object wallet(Req r) {
        User u = backend.user(r);
        double pigi = s.balance(u, "pigi"), rs = s.balance(u, "rs");
        boolean delivered = false;
        for (Store.Order o : s.orders) delivered |= o.user_id == u.id && "order_delivered".equals(o.status);
        Store.Settings g = s.settings;
        Map<String, Object> out = ok("", map("display_message", g.display_message, "referral_code", u.referral_code,
                "wallet", String.valueOf(money(pigi)), "rs_wallet", String.valueOf(money(rs)), "main_wallet", String.valueOf(money(pigi + rs)),
                "popup_status", "0", "is_member", s.activeMembership(u) != null ? "yes" : "no", "transaction_message", u.transaction_message,
                "pigi_bank_title", g.pigi_bank_title, "pigi_bank_description", g.pigi_bank_description, "pigi_bank_note", g.pigi_bank_note,
                "pigi_title", g.pigi_title, "pigi_description", g.pigi_description, "pigi_note", g.pigi_note));
        out.put("app_review", delivered ? 1 : 0);
        return out;
    }

    /** Moves the referral rupees to a bank account, less a fee of 1.5% (at least 15). */
    Object bankTransfer(Req r) {
        User u = backend.user(r);
        if (r.get("account_no").isEmpty() || !r.get("account_no").equals(r.get("conf_account_no"))) {
            throw new Fail(400, 0, "Account numbers do not match");
        }
        if (!r.get("ifsc_code").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) throw new Fail(400, 0, "Please enter a valid IFSC code");
        double rs = s.balance(u, "rs");
        double fee = Math.max(rs * 1.5 / 100, 15);
        if (rs <= fee) throw new Fail(400, 0, "Your balance is too low to transfer");
        Store.Transfer t = new Store.Transfer();
        t.user_id = u.id;
        t.account_no = r.get("account_no");
        t.ifsc = r.get("ifsc_code").toUpperCase();
        t.amount = rs - fee;
        t.fee = fee;
        s.transfers.add(t);
        s.wallet.add(new Store.WalletEntry(u.id, "rs", -rs, "bank transfer"));
        String tail = t.account_no.substring(Math.max(0, t.account_no.length() - 4));
        u.transaction_message = money(t.amount) + " will reach the account ending " + tail + " within 3 working days.";
        return ok(u.transaction_message, null);
    }

    /** What membership saved: regular minus paid price over the user's member orders. */
    Object saving(Req r) {
        User u = backend.user(r);
        double saved = 0;
        for (Store.Order o : s.orders) {
            if (o.user_id == u.id && o.member) {
                for (Store.Line l : s.linesOf(o.id)) {
                    saved += "order_cancel".equals(l.status) ? 0 : (l.regular_price - l.unit_price) * l.qty;
                }
            }
        }
        String since = "";
        for (Membership m : s.memberships) since = m.user_id == u.id && (since.isEmpty() || m.begin.compareTo(since) < 0) ? m.begin : since;
        return ok("", map("savings", String.valueOf(money(saved)), "date", since));
    }

    // ---- helpers ----

    private void sendOtp(User u) {
        u.otp = String.valueOf(100000 + random.nextInt(900000));
        u.otp_expiry = System.currentTimeMillis() + OTP_LIFETIME_MS;
        System.out.println("[sms to " + u.mobile + "] Your OTP is :" + u.otp + ": -ACMEXD");
    }

    private String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    private static String keep(String value, String old) {
        return value.isEmpty() ? (old == null ? "" : old) : value;
    }

    static String addDays(String date, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return f.format(c.getTime());
    }
}
