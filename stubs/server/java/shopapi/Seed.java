// Stand-in for the shop's HTTP API, part of the replacement server in stubs/server: the seeded catalogue and settings.
package shopapi;

import static shopapi.ShopApiServer.BASE;
import static shopapi.ShopApiServer.fail;
import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.ok;
import static shopapi.ShopApiServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The catalogue and settings of seed.json (read with Gson), and the routes that only read them. */
final class Seed {
    static final class Cat {
        int id;
        String name;
        List<Cat> children = new ArrayList<>();
    }

    static final class City {
        int id;
        String title;
        List<City> children = new ArrayList<>();
    }

    static final class Product {
        int id;
        int cate_id;
        int sale_num;
        int tejia;
        int special;
        String name;
        String price;
        String unit;
        String description;
    }

    static final class Pack {
        int id;
        int sale_num;
        String title;
        List<int[]> items;
    }

    static final class Slot {
        int day;
        String slot;
    }

    static final class Message {
        String remark;
        String title;
        String content;
    }

    static final class CartSeed {
        int slot;
        int id;
        int count;
        String type;
        String remark;
    }

    static final class OrderSeed {
        int status;
        int days_ago;
        List<int[]> items;
    }

    static final class Account {
        String mobile;
        String password;
        String nickname;
        String province;
        String city;
        String area;
        String street;
        String content;
        int level;
        List<String> collect = new ArrayList<>();
        List<CartSeed> cart = new ArrayList<>();
        List<OrderSeed> orders = new ArrayList<>();
    }

    int switch1;
    int cod_times;
    int period_days;
    String hotline;
    String fare;
    String free_fare_over;
    String discount_over;
    String discount;
    String discount_text;
    List<String> guide;
    List<String> hot;
    List<String> open_cities;
    JsonObject about;
    JsonArray banners;
    JsonArray ads;
    JsonArray nav;
    Map<String, List<String>> pages;
    List<Cat> categories;
    List<Product> products;
    List<Pack> packages;
    List<Slot> delivery;
    List<City> cities;
    List<Message> messages;
    List<Account> accounts;

    static Seed load() {
        try (Reader in = new InputStreamReader(Seed.class.getResourceAsStream("/shopapi/seed.json"), StandardCharsets.UTF_8)) {
            return ShopApiServer.GSON.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static int cents(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).intValue();
    }

    static String yuan(int cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String img(String name) {
        return BASE + "/img/" + name + ".png";
    }

    static List<Map<String, Object>> photos(String name) {
        return List.of(map("url", img(name)), map("url", img(name + "_2")));
    }

    Product product(int id) {
        return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Pack pack(int id) {
        return packages.stream().filter(k -> k.id == id).findFirst().orElse(null);
    }

    int packPrice(Pack k) {
        return k.items.stream().mapToInt(it -> cents(product(it[0]).price) * it[1]).sum();
    }

    Map<String, Object> goods(Product p) {
        return map("id", p.id, "name", p.name, "thumbnail", img("product" + p.id), "pay_price", p.price, "unit", p.unit,
                "sale_num", p.sale_num, "description", p.description);
    }

    Map<String, Object> packGoods(Pack k) {
        return map("id", k.id, "title", k.title, "thumbnail", img("package" + k.id), "pay_price", yuan(packPrice(k)), "sale_num", k.sale_num);
    }

    /** The delivery slots from today on: {value, label}; values are URL-safe. */
    List<String[]> slots() {
        List<String[]> list = new ArrayList<>();
        for (Slot s : delivery) {
            LocalDate d = LocalDate.now().plusDays(s.day);
            list.add(new String[] {d + "_" + s.slot.replace(":", ""), d.getMonthValue() + "月" + d.getDayOfMonth() + "日 " + s.slot});
        }
        return list;
    }

    String slotLabel(String value) {
        return slots().stream().filter(s -> s[0].equals(value)).map(s -> s[1]).findFirst().orElse(value);
    }

    List<Map<String, Object>> guide() {
        return guide.stream().map(u -> map("img_url", u)).collect(Collectors.toList());
    }

    Object deliveryList() {
        return ok(slots().stream().map(s -> map("remark", s[1], "date", s[0])).collect(Collectors.toList()));
    }

    Object isOpen(ShopApiServer.Req r) {
        return ok(map("status", open_cities.contains(r.s("province") + r.s("city")) ? 1 : 2));
    }

    Object cityList(ShopApiServer.Req r) {
        List<City> level = r.i("id") == 0 ? cities : findCity(cities, r.i("id"));
        return ok(level.stream().map(c -> map("id", c.id, "title", c.title)).collect(Collectors.toList()));
    }

    private static List<City> findCity(List<City> level, int id) {
        for (City c : level) {
            List<City> found = c.id == id ? c.children : findCity(c.children, id);
            if (!found.isEmpty() || c.id == id) {
                return found;
            }
        }
        return List.of();
    }

    /** Id 0 stands for the first top category, the tab the category screen shows first. */
    private Cat cat(int id) {
        for (Cat top : categories) {
            if (top.id == id || id == 0) {
                return top;
            }
            for (Cat c : top.children) {
                if (c.id == id) {
                    return c;
                }
            }
        }
        return null;
    }

    Object category(ShopApiServer.Req r) {
        Cat c = cat(r.i("id"));
        List<Cat> list = r.s("type").equals("parent") ? categories : c == null ? List.of() : c.children;
        return ok(list.stream().map(x -> map("id", x.id, "name", x.name)).collect(Collectors.toList()));
    }

    Object byCategory(ShopApiServer.Req r) {
        Cat c = cat(r.i("id"));
        if (c == null) {
            return ok(List.of());
        }
        List<Integer> ids = c.children.stream().map(x -> x.id).collect(Collectors.toList());
        ids.add(c.id);
        return ok(page(products.stream().filter(p -> ids.contains(p.cate_id)).map(this::goods).collect(Collectors.toList()), r));
    }

    Object special(ShopApiServer.Req r) {
        List<Map<String, Object>> all = products.stream().filter(p -> p.tejia == 1).map(this::goods).collect(Collectors.toList());
        return ok(r.s("type").equals("index") ? all.subList(0, Math.min(6, all.size())) : page(all, r));
    }

    Object recommend(ShopApiServer.Req r) {
        List<Map<String, Object>> all = packages.stream().map(this::packGoods).collect(Collectors.toList());
        return ok(r.s("type").equals("index") ? all.subList(0, Math.min(4, all.size())) : page(all, r));
    }

    Object productInfo(ShopApiServer.Req r) {
        Product p = product(r.i("id"));
        if (p == null) {
            return fail("商品不存在");
        }
        Map<String, Object> m = goods(p);
        m.remove("thumbnail");
        m.put("more", map("thumbnail", img("product" + p.id), "photos", photos("product" + p.id)));
        return ok(m);
    }

    Object packageInfo(ShopApiServer.Req r) {
        Pack k = pack(r.i("id"));
        if (k == null) {
            return fail("套餐不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] it : k.items) {
            Product p = product(it[0]);
            list.add(map("name", p.name, "count", it[1], "pay_price", p.price, "more", map("photos", photos("product" + p.id))));
        }
        return ok(map("id", k.id, "title", k.title, "total_count", k.items.stream().mapToInt(it -> it[1]).sum(),
                "total_price", yuan(packPrice(k)), "sale_num", k.sale_num,
                "more", map("thumbnail", img("package" + k.id), "photos", photos("package" + k.id)), "list", list));
    }

    Object share(ShopApiServer.Req r) {
        boolean isPack = r.s("type").equals("package");
        Product p = isPack ? null : product(r.i("id"));
        Pack k = isPack ? pack(r.i("id")) : null;
        if (p == null && k == null) {
            return fail("商品不存在");
        }
        return ok(map("title", isPack ? k.title : p.name, "content", isPack ? "套餐价¥" + yuan(packPrice(k)) : p.description,
                "icon", img(isPack ? "package" + k.id : "product" + p.id),
                "url", BASE + "/shop/page/" + (isPack ? "package" : "goods") + "?id=" + r.i("id")));
    }

    /** The HTML of /shop/page/NAME: the seed pages, message/goods/package pages by id, or null. */
    String html(String name, ShopApiServer.Req r, Accounts acc) {
        String title;
        String body;
        if (name.equals("message")) {
            Accounts.Msg m = acc.message(r.i("id"));
            if (m == null) {
                return null;
            }
            title = m.title;
            body = "<p>" + m.create_time + "</p><p>" + m.content + "</p>";
        } else if (name.equals("goods") && product(r.i("id")) != null) {
            Product p = product(r.i("id"));
            title = p.name;
            body = "<img src=\"" + img("product" + p.id) + "\"><p>¥" + p.price + "/" + p.unit + "</p><p>" + p.description + "</p>";
        } else if (name.equals("package") && pack(r.i("id")) != null) {
            Pack k = pack(r.i("id"));
            title = k.title;
            body = "<img src=\"" + img("package" + k.id) + "\"><p>¥" + yuan(packPrice(k)) + "</p>";
        } else if (pages.containsKey(name)) {
            title = pages.get(name).get(0);
            body = pages.get(name).get(1);
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }
}
