// Stand-in for the shop's REST backend: catalogue and content tags (used by tests and the start).
package backend;

import backend.ShopBackend.Req;
import backend.Store.Category;
import backend.Store.Offer;
import backend.Store.Product;
import backend.Store.Sku;
import backend.Store.Variant;
import backend.Store.Vendor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.ShopBackend.fail;
import static backend.ShopBackend.map;
import static backend.ShopBackend.money;
import static backend.ShopBackend.ok;

/** segment, banner, product lists, content pages, settings, vendors, categories, details, filters, search. */
final class Catalog {
    private final ShopBackend backend;
    private final Store s;

    Catalog(ShopBackend backend) {
        this.backend = backend;
        this.s = backend.store;
    }

    // ---- home and content ----

    Object segment(Req r) {
        List<Object> data = new ArrayList<>();
        for (Category c : s.categories) {
            if (c.level == 1) {
                data.add(map("id", String.valueOf(c.id), "name", c.name, "image", backend.url(c.image), "category_discount_label", c.discount_label));
            }
        }
        Map<String, Object> out = ok("", data);
        out.put("timestamp", String.valueOf(s.catalogVersion));
        return out;
    }

    Object banner(Req r) {
        List<Object> banners = new ArrayList<>();
        for (Store.Banner b : s.banners) {
            Product p = s.product(b.product_id);
            Category c = s.category(b.category_id);
            Sku sku = b.sku_id != 0 ? s.sku(b.sku_id) : p == null ? null : s.defaultSku(p);
            banners.add(map("app_banner_image", backend.url(b.image), "redirection_type", String.valueOf(b.redirection_type),
                    "product_id", p == null ? "" : String.valueOf(p.id), "product_name", p == null ? "" : p.name,
                    "stock_detail_id", sku == null ? "" : String.valueOf(sku.id),
                    "category_id", c == null ? "" : String.valueOf(c.id), "category_name", c == null ? "" : c.name));
        }
        List<Object> featured = new ArrayList<>();
        for (Store.Featured f : s.featured) featured.add(map("image", backend.url(f.image), "name", f.name));
        return ok("", map("banner", banners, "featured", featured));
    }

    Object featureOfferProducts(Req r) {
        String type = r.get("type");
        List<Product> list = new ArrayList<>();
        for (Product p : deliverable(r.integer("case", 0))) {
            if ("offer".equals(type) ? hasOffer(p) : p.featured) list.add(p);
        }
        return ok("", cards(page(list, r)));
    }

    /** Newly added or restocked products, newest first. */
    Object topProducts(Req r) {
        List<Product> list = deliverable(r.integer("case", 0));
        list.sort(Comparator.comparing((Product p) -> p.created).reversed());
        return ok("", cards(page(list, r)));
    }

    Object importerInfo(Req r) {
        List<Object> data = new ArrayList<>();
        for (String image : s.certificates) data.add(map("image", backend.url(image)));
        return ok("", data);
    }

    Object cms(Req r) {
        List<Object> data = new ArrayList<>();
        for (Store.Cms c : s.cms) data.add(map("id", c.id, "type", c.type, "data", c.data));
        return ok("", data);
    }

    Object faq(Req r) {
        List<Object> data = new ArrayList<>();
        for (Store.Faq f : s.faqs) data.add(map("id", f.id, "question", f.question, "answer", f.answer));
        return ok("", data);
    }

    Object generalData(Req r) {
        Store.Settings g = s.settings;
        return ok("", map("contact_us", g.contact_us, "free_delivery_amount", money(g.free_delivery_amount),
                "free_charge", (int) g.free_charge, "charge1", money(g.charge1), "charge2", money(g.charge2),
                "sender_price", money(g.sender_price), "receiver_price", money(g.receiver_price),
                "max_wallet_price", money(g.max_wallet_price), "order_price", money(g.order_price),
                "bulk_discount", g.bulk_discount, "case1_credit_card_charge", g.case1_credit_card_charge,
                "case2_credit_card_charge", g.case2_credit_card_charge, "case1_upi_delivery_charge", g.case1_upi_delivery_charge));
    }

    Object offerList(Req r) {
        List<Object> data = new ArrayList<>();
        for (Offer o : s.offers) {
            Product p = s.product(o.product_id);
            Sku sku = s.sku(o.sku_id);
            if (!o.active || p == null || sku == null || !s.delivers(p, 0)) continue;
            Vendor v = s.vendor(p.vendor_id);
            data.add(map("product_offer_id", String.valueOf(o.id), "discount_price", money(o.discount_price),
                    "product_id", String.valueOf(p.id), "product_image", image(p, s.variantOf(sku.id)), "product_price", money(sku.price),
                    "product_name", p.name, "in_cart", String.valueOf(s.skus(p).size() == 1), "in_stock", String.valueOf(sku.qty > 0),
                    "stock_detail_id", String.valueOf(sku.id), "vendor_id", String.valueOf(v.id), "vendor_name", v.name,
                    "vendor_store_name", v.store_name));
        }
        return ok("", data);
    }

    // ---- browsing ----

    Object vendorList(Req r) {
        long categoryId = r.id("category_id");
        List<Vendor> list = new ArrayList<>();
        for (Vendor v : s.vendors) {
            for (Product p : s.products) {
                if (p.vendor_id == v.id && p.active && (categoryId <= 0 || s.within(p.category_id, categoryId))) {
                    list.add(v);
                    break;
                }
            }
        }
        if ("popularity".equals(r.get("sort"))) list.sort(Comparator.comparingDouble((Vendor v) -> s.vendorRating(v.id)).reversed());
        List<Object> data = new ArrayList<>();
        Store.User u = backend.userOrNull(r);
        for (Vendor v : list) {
            data.add(map("vendorid", String.valueOf(v.id), "name", v.name, "storename", v.store_name,
                    "rating", String.valueOf(Math.round(s.vendorRating(v.id))), "authorised", flag(v.authorised),
                    "sponsor", flag(v.sponsor), "authorizedtext", v.authorized_text, "image", backend.url(v.image),
                    "deliverytime", v.delivery_time, "deliverydistance", v.delivery_distance, "address1", v.address1,
                    "address2", v.address2, "city", v.city, "state", v.state, "lat", v.lat, "lng", v.lng,
                    "distance", distance(u, v), "sponsor_position", String.valueOf(v.sponsor_position), "status", String.valueOf(v.status)));
        }
        Map<String, Object> out = ok("", data);
        out.put("timestamp", String.valueOf(s.catalogVersion));
        return out;
    }

    /** The children of a category (a segment id works too), each with its products. */
    Object viewAllCategory(Req r) {
        long parentId = r.id("category_id");
        int caseNo = r.integer("case", 0);
        boolean popular = "popularity".equals(r.get("sort")) || "popularity".equals(r.get("sort_type"));
        List<Category> children = new ArrayList<>();
        for (Category c : s.categories) {
            if (c.parent_id == parentId && parentId > 0) children.add(c);
        }
        if (children.isEmpty() && s.category(parentId) != null) children.add(s.category(parentId));
        List<Object> data = new ArrayList<>();
        for (Category c : children) {
            List<Product> list = new ArrayList<>();
            for (Product p : deliverable(caseNo)) {
                if (s.within(p.category_id, c.id)) list.add(p);
            }
            if (popular) list.sort(Comparator.comparingInt((Product p) -> p.view_count).reversed());
            data.add(map("category_id", String.valueOf(c.id), "category_name", c.name, "category_image", backend.url(c.image),
                    "category_description", c.description, "category_level", String.valueOf(c.level),
                    "parent_id", String.valueOf(c.parent_id), "segment_id", String.valueOf(c.segment_id), "product", cards(list)));
        }
        return ok("", data);
    }

    Object productDetails(Req r) {
        Product p = s.product(r.id("product_id"));
        if (p == null || !p.active) throw fail("Product not found");
        p.view_count++;
        boolean delivers = s.delivers(p, r.integer("case", 0));
        Vendor v = s.vendor(p.vendor_id);
        List<Object> specs = new ArrayList<>();
        for (Store.Spec sp : p.specs) {
            specs.add(map("product_specification_id", String.valueOf(sp.id), "specification_name", sp.name, "specification_value", sp.value));
        }
        Map<String, Object> vendorItem = map("category_id", String.valueOf(p.category_id), "is_warranty", p.is_warranty ? "yes" : "no",
                "product_authenticity", p.authenticity, "product_buying_guide", p.buying_guide, "product_description", p.description,
                "product_id", String.valueOf(p.id), "product_name", p.name,
                "rating", String.valueOf(Math.round(Store.average(s.product_ratings, p.id))), "specification_list", specs,
                "vendor_id", String.valueOf(v.id), "vendor_name", v.name, "vendor_store_name", v.store_name, "warrnaty_time", p.warranty_time);
        boolean single = s.skus(p).size() == 1;
        List<Object> stock = new ArrayList<>();
        for (Variant va : p.variants) {
            List<Object> details = new ArrayList<>();
            for (Sku sku : va.skus) {
                if (!sku.active) continue;
                Offer o = s.offerOn(sku.id);
                details.add(map("discount_price", o == null ? 0 : money(o.discount_price), "in_cart", String.valueOf(single),
                        "in_stock", delivers && sku.qty > 0, "is_offer", o != null, "membership_dicount", sku.membership_discount,
                        "msp_discount", percentOff(sku.price, sku.msp_price), "msp_discount_price", money(sku.msp_price),
                        "product_offer_id", o == null ? 0 : o.id, "product_stock", String.valueOf(sku.qty),
                        "product_stock_details_id", String.valueOf(sku.id), "product_stock_id", String.valueOf(va.id),
                        "product_stock_name", sku.name, "product_stock_price", money(sku.price), "stock_detail_id", String.valueOf(sku.id)));
            }
            List<String> images = new ArrayList<>();
            for (String image : va.images) images.add(backend.url(image));
            stock.add(map("color_name", va.color_name, "image", images, "product_id", String.valueOf(p.id),
                    "product_stock_id", String.valueOf(va.id), "product_stock_type", va.type, "stock_details", details,
                    "uniqe_product_id", p.uniqe_product_id, "vendor_id", String.valueOf(v.id)));
        }
        Sku def = s.defaultSku(p);
        Variant selected = def == null ? null : s.variantOf(def.id);
        List<Object> vendorList = new ArrayList<>();
        vendorList.add(vendorItem);
        return ok("", map("sel_stock_id", selected == null ? "" : String.valueOf(selected.id), "vendor", vendorList, "stock", stock));
    }

    /** Facets over the given products (a CSV of ids; none means all). */
    Object filterList(Req r) {
        List<Product> list = byIds(r.get("product_id"));
        Map<String, Object> brands = new LinkedHashMap<>(), colors = new LinkedHashMap<>(), sizes = new LinkedHashMap<>();
        Map<String, Object> weights = new LinkedHashMap<>(), stores = new LinkedHashMap<>();
        for (Product p : list) {
            brands.putIfAbsent(p.brand, map("brand_name", p.brand));
            Vendor v = s.vendor(p.vendor_id);
            stores.putIfAbsent(String.valueOf(v.id), map("vendor_id", String.valueOf(v.id), "vendor_store_name", v.store_name));
            for (Variant va : p.variants) {
                if ("color".equals(va.type)) colors.putIfAbsent(va.color_id, map("color_id", va.color_id, "color_name", va.color_name));
                for (Sku sku : va.skus) {
                    Map<String, Object> facet = "size".equals(va.type) ? sizes : "weight".equals(va.type) ? weights : null;
                    if (facet != null && sku.active) {
                        facet.putIfAbsent(sku.name, map("product_stock_details_id", String.valueOf(sku.id), "product_stock_name", sku.name));
                    }
                }
            }
        }
        return ok("", map("Brand", new ArrayList<>(brands.values()), "color", new ArrayList<>(colors.values()),
                "size", new ArrayList<>(sizes.values()), "store", new ArrayList<>(stores.values()), "wight", new ArrayList<>(weights.values())));
    }

    Object filterApply(Req r) {
        long categoryId = r.id("category_id");
        Set<String> ids = csv(r.get("product_id")), brands = csv(r.get("brand_name").replace("\"", "").replace("'", ""));
        Set<String> colors = csv(r.get("color_id")), stores = csv(r.get("store_id"));
        Set<String> skuNames = skuNames(csv(r.get("size_id")));
        Set<String> weightNames = skuNames(csv(r.get("weight_id")));
        double min = r.number("price_min"), max = r.get("price_max").isEmpty() ? Double.MAX_VALUE : r.number("price_max");
        List<Product> list = new ArrayList<>();
        for (Product p : deliverable(r.integer("case", 0))) {
            Sku def = s.defaultSku(p);
            if ((categoryId > 0 && !s.within(p.category_id, categoryId)) || (!ids.isEmpty() && !ids.contains(String.valueOf(p.id)))
                    || (!brands.isEmpty() && !brands.contains(p.brand)) || (!stores.isEmpty() && !stores.contains(String.valueOf(p.vendor_id)))
                    || def.price < min || def.price > max) {
                continue;
            }
            boolean color = colors.isEmpty(), size = skuNames.isEmpty(), weight = weightNames.isEmpty();
            for (Variant va : p.variants) {
                color |= "color".equals(va.type) && colors.contains(va.color_id);
                for (Sku sku : va.skus) {
                    size |= "size".equals(va.type) && skuNames.contains(sku.name);
                    weight |= "weight".equals(va.type) && weightNames.contains(sku.name);
                }
            }
            if (color && size && weight) list.add(p);
        }
        if ("popularity".equals(r.get("sort_type"))) {
            list.sort(Comparator.comparingInt((Product p) -> p.view_count).reversed());
        } else if ("price".equals(r.get("sort_type")) || !r.get("price_sort").isEmpty()) {
            Comparator<Product> byPrice = Comparator.comparingDouble((Product p) -> s.defaultSku(p).price);
            list.sort("high".equals(r.get("price_sort")) ? byPrice.reversed() : byPrice);
        }
        Category c = s.category(categoryId);
        List<Object> data = new ArrayList<>();
        data.add(map("category_id", c == null ? "" : String.valueOf(c.id), "category_name", c == null ? "" : c.name,
                "category_image", c == null ? "" : backend.url(c.image), "parent_id", c == null ? "" : String.valueOf(c.parent_id),
                "product", cards(list)));
        return ok("", data);
    }

    /** Products whose name, brand or category matches the keyword, grouped by vendor, and stores whose name matches. */
    Object search(Req r) {
        String keyword = r.get("keyword").toLowerCase(Locale.ROOT);
        long categoryId = r.id("category_id"), vendorId = r.id("vendor_id");
        Map<Long, List<Product>> byVendor = new LinkedHashMap<>();
        for (Product p : deliverable(r.integer("case", 0))) {
            Category c = s.category(p.category_id);
            boolean match = p.name.toLowerCase(Locale.ROOT).contains(keyword) || p.brand.toLowerCase(Locale.ROOT).contains(keyword)
                    || (c != null && c.name.toLowerCase(Locale.ROOT).contains(keyword));
            if (match && (categoryId <= 0 || s.within(p.category_id, categoryId)) && (vendorId <= 0 || p.vendor_id == vendorId)) {
                byVendor.computeIfAbsent(p.vendor_id, k -> new ArrayList<>()).add(p);
            }
        }
        // A store whose name matches is listed too, without products, under the top category it sells in.
        Map<Long, Long> storeCategory = new LinkedHashMap<>();
        for (Product p : deliverable(r.integer("case", 0))) {
            Vendor v = s.vendor(p.vendor_id);
            if (!byVendor.containsKey(v.id) && (v.store_name + " " + v.name).toLowerCase(Locale.ROOT).contains(keyword)
                    && (categoryId <= 0 || s.within(p.category_id, categoryId))) {
                Category top = s.category(p.category_id);
                while (top.parent_id != 0) top = s.category(top.parent_id);
                storeCategory.putIfAbsent(v.id, categoryId > 0 ? categoryId : top.id);
            }
        }
        for (Long id : storeCategory.keySet()) byVendor.put(id, new ArrayList<>());
        Store.User u = backend.userOrNull(r);
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Long, List<Product>> e : byVendor.entrySet()) {
            Vendor v = s.vendor(e.getKey());
            Category c = s.category(categoryId > 0 ? categoryId : e.getValue().isEmpty() ? storeCategory.get(v.id) : e.getValue().get(0).category_id);
            data.add(map("vendor_id", String.valueOf(v.id), "vendor_name", v.name, "vendor_store_name", v.store_name,
                    "rating", String.valueOf(Math.round(s.vendorRating(v.id))), "authorised", flag(v.authorised), "sponsor", flag(v.sponsor),
                    "authorizedtext", v.authorized_text, "image", backend.url(v.image), "deliverytime", v.delivery_time,
                    "deliverydistance", v.delivery_distance, "address1", v.address1, "address2", v.address2, "city", v.city,
                    "state", v.state, "zip", v.zip, "lat", v.lat, "lng", v.lng, "distance", distance(u, v),
                    "status", String.valueOf(v.status), "category_id", String.valueOf(c.id), "product", cards(e.getValue()),
                    "category", map("id", String.valueOf(c.id), "name", c.name, "level", String.valueOf(c.level),
                            "image", backend.url(c.image), "status", "1")));
        }
        return ok("", data);
    }

    /** Up to ten product names containing the keyword, those starting with it first. */
    Object autoSuggestion(Req r) {
        String keyword = r.get("keyword").toLowerCase(Locale.ROOT);
        List<Product> list = new ArrayList<>();
        for (Product p : deliverable(0)) {
            if (!keyword.isEmpty() && p.name.toLowerCase(Locale.ROOT).contains(keyword)) list.add(p);
        }
        list.sort(Comparator.comparing((Product p) -> !p.name.toLowerCase(Locale.ROOT).startsWith(keyword)));
        List<Object> data = new ArrayList<>();
        for (Product p : list.subList(0, Math.min(10, list.size()))) {
            Vendor v = s.vendor(p.vendor_id);
            data.add(map("product_id", String.valueOf(p.id), "product_name", p.name, "stock_detail_id", String.valueOf(s.defaultSku(p).id),
                    "vendor_id", String.valueOf(v.id), "vendor_name", v.name, "vendor_store_name", v.store_name));
        }
        return ok("", data);
    }

    // ---- shared pieces ----

    /** The product card the lists share; string-typed models read the same keys. */
    Map<String, Object> card(Product p) {
        Sku sku = s.defaultSku(p);
        Variant va = s.variantOf(sku.id);
        Vendor v = s.vendor(p.vendor_id);
        Offer o = s.offerOn(sku.id);
        int available = 0;
        for (Sku each : s.skus(p)) available += each.qty > 0 ? 1 : 0;
        int mspDiscount = percentOff(sku.price, sku.msp_price);
        return map("product_id", String.valueOf(p.id), "product_name", p.name, "product_image", image(p, va),
                "product_price", money(sku.price), "msp_discount", mspDiscount, "msp_discount_price", money(sku.msp_price),
                "membership_dicount", sku.membership_discount, "discount", o == null ? mspDiscount : percentOff(sku.price, o.discount_price),
                "in_cart", s.skus(p).size() == 1, "in_stock", available > 0, "stock_detail_id", String.valueOf(sku.id),
                "unit_text", map("stock_name", sku.name, "stock_type", va.type), "vendor_id", String.valueOf(v.id),
                "vendor_name", v.name, "vendor_store_name", v.store_name, "uniqe_product_id", p.uniqe_product_id,
                "product_view_count", String.valueOf(p.view_count), "available_variant_count", available);
    }

    private List<Object> cards(List<Product> products) {
        List<Object> out = new ArrayList<>();
        for (Product p : products) out.add(card(p));
        return out;
    }

    /** Active products with at least one SKU whose vendor serves the case (0 = any case). */
    private List<Product> deliverable(int caseNo) {
        List<Product> out = new ArrayList<>();
        for (Product p : s.products) {
            if (s.delivers(p, caseNo) && s.defaultSku(p) != null) out.add(p);
        }
        return out;
    }

    private boolean hasOffer(Product p) {
        for (Sku sku : s.skus(p)) {
            if (s.offerOn(sku.id) != null) return true;
        }
        return false;
    }

    private List<Product> byIds(String csv) {
        Set<String> ids = csv(csv);
        List<Product> out = new ArrayList<>();
        for (Product p : deliverable(0)) {
            if (ids.isEmpty() || ids.contains(String.valueOf(p.id))) out.add(p);
        }
        return out;
    }

    private Set<String> skuNames(Set<String> skuIds) {
        Set<String> names = new HashSet<>();
        for (String id : skuIds) {
            try {
                Sku sku = s.sku(Long.parseLong(id));
                if (sku != null) names.add(sku.name);
            } catch (NumberFormatException ignored) {
                // not an id: no match
            }
        }
        if (!skuIds.isEmpty() && names.isEmpty()) names.add("\u0000none");
        return names;
    }

    /** Offset/limit paging when the request names a limit; all items otherwise. */
    private static <T> List<T> page(List<T> all, Req r) {
        int offset = Math.max(0, r.integer("offset", 0));
        int limit = r.params.containsKey("limit") ? r.integer("limit", all.size()) : all.size();
        return offset >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
    }

    static Set<String> csv(String value) {
        Set<String> out = new HashSet<>();
        for (String part : Arrays.asList(value.split(","))) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    private String image(Product p, Variant va) {
        Variant with = va != null && !va.images.isEmpty() ? va : p.variants.isEmpty() ? null : p.variants.get(0);
        return with == null || with.images.isEmpty() ? "" : backend.url(with.images.get(0));
    }

    static int percentOff(double price, double lower) {
        return price <= 0 ? 0 : (int) Math.round((price - lower) * 100 / price);
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** Kilometres from the user's location to the vendor, or "" without both locations. */
    private static String distance(Store.User u, Vendor v) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(u.lat)), lng1 = Math.toRadians(Double.parseDouble(u.lng));
            double lat2 = Math.toRadians(Double.parseDouble(v.lat)), lng2 = Math.toRadians(Double.parseDouble(v.lng));
            double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return String.format(Locale.ROOT, "%.1f km", 6371 * 2 * Math.asin(Math.sqrt(a)));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
