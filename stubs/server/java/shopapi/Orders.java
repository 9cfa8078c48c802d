// Stand-in for the shop's HTTP API, part of the replacement server in stubs/server: carts, settlement, orders, privileges.
package shopapi;

import static shopapi.ShopApiServer.done;
import static shopapi.ShopApiServer.fail;
import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.ok;
import static shopapi.ShopApiServer.page;
import static shopapi.Seed.cents;
import static shopapi.Seed.img;
import static shopapi.Seed.yuan;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/** Carts (rows per user and delivery time), settlement, orders, evaluations and the privilege figures from orders. */
final class Orders {
    /** A cart row: a product, or a package whose items keep their own counts. */
    static final class Row {
        int id;
        int ref;
        int count;
        int isSelect = 1;
        boolean pack;
        String time;
        String remark;
        final List<int[]> items = new ArrayList<>();
    }

    /** One priced line of a settlement or order. */
    static final class Line {
        int pid;
        int price;
        int count;
        String name;
        String unit;
        String remark;
    }

    static final class Order {
        String no;
        Accounts.User user;
        int status;
        int type;
        int goods;
        int fare;
        int discount;
        LocalDateTime created;
        String remark;
        String runTime = "";
        String updateTime = "";
        String nickname;
        String mobile;
        String address;
        List<Line> lines;
        Map<String, Object> evaluation;
    }

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final Seed seed;
    private final Accounts acc;
    private final List<Order> orders = new ArrayList<>();
    private int nextId = 1;
    private int nextOrder = 1;

    Orders(Seed seed, Accounts acc) {
        this.seed = seed;
        this.acc = acc;
        for (int i = 0; i < seed.accounts.size(); i++) {
            Seed.Account a = seed.accounts.get(i);
            Accounts.User u = acc.users.get(i);
            for (Seed.CartSeed c : a.cart) {
                add(u, c.type.equals("package"), c.id, c.count, seed.slots().get(c.slot)[0], c.remark == null ? "" : c.remark);
            }
            for (Seed.OrderSeed o : a.orders) {
                List<Line> lines = new ArrayList<>();
                for (int[] it : o.items) {
                    lines.add(line(it[0], it[1], ""));
                }
                Order order = create(u, lines, "", LocalDateTime.now().minusDays(o.days_ago));
                order.status = o.status;
                order.runTime = o.status >= 3 ? order.created.plusHours(20).format(MINUTES) : "";
                order.updateTime = o.status >= 4 ? order.created.plusHours(22).format(MINUTES) : "";
            }
        }
        orders.sort((a, b) -> b.created.compareTo(a.created));
    }

    private Line line(int pid, int count, String remark) {
        Seed.Product p = seed.product(pid);
        Line l = new Line();
        l.pid = pid;
        l.price = cents(p.price);
        l.count = count;
        l.name = p.name;
        l.unit = p.unit;
        l.remark = remark;
        return l;
    }

    private void add(Accounts.User u, boolean pack, int ref, int count, String time, String remark) {
        Row row = u.cart.stream().filter(x -> x.pack == pack && x.ref == ref && x.time.equals(time)).findFirst().orElse(null);
        if (row == null) {
            row = new Row();
            row.id = nextId++;
            row.pack = pack;
            row.ref = ref;
            row.time = time;
            u.cart.add(row);
            if (pack) {
                for (int[] it : seed.pack(ref).items) {
                    row.items.add(new int[] {it[0], 0, nextId++});
                }
            }
        }
        row.count += count;
        if (pack) {
            int[][] seeded = seed.pack(ref).items.toArray(new int[0][]);
            for (int i = 0; i < seeded.length; i++) {
                row.items.get(i)[1] += seeded[i][1] * count;
            }
        }
        if (!remark.isEmpty()) {
            row.remark = remark;
        }
        row.isSelect = 1;
    }

    private boolean special(Row row) {
        return !row.pack && seed.product(row.ref).special == 1;
    }

    private List<Row> rows(Accounts.User u, String time) {
        return u.cart.stream().filter(x -> x.time.equals(time)).collect(Collectors.toList());
    }

    private Row row(Accounts.User u, int id) {
        return u.cart.stream().filter(x -> x.id == id).findFirst().orElse(null);
    }

    /** The lines of the selected rows; package items carry the package name as their remark. */
    private List<Line> selectedLines(List<Row> rows) {
        List<Line> lines = new ArrayList<>();
        for (Row row : rows) {
            if (row.isSelect == 1 && row.pack) {
                for (int[] it : row.items) {
                    lines.add(line(it[0], it[1], "套餐:" + seed.pack(row.ref).title));
                }
            } else if (row.isSelect == 1) {
                lines.add(line(row.ref, row.count, row.remark == null ? "" : row.remark));
            }
        }
        return lines;
    }

    private static int goods(List<Line> lines) {
        return lines.stream().mapToInt(l -> l.price * l.count).sum();
    }

    private static int pieces(List<Line> lines) {
        return lines.stream().mapToInt(l -> l.count).sum();
    }

    private int fare(int goods) {
        return goods >= cents(seed.free_fare_over) ? 0 : cents(seed.fare);
    }

    private int discount(int goods) {
        return goods >= cents(seed.discount_over) ? cents(seed.discount) : 0;
    }

    private static Map<String, Object> more(int pid) {
        return map("thumbnail", img("product" + pid));
    }

    Object join(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        boolean pack = r.s("type").equals("package");
        int ref = r.i("product_id");
        if (pack ? seed.pack(ref) == null : seed.product(ref) == null) {
            return fail("商品不存在");
        } else if (r.i("count") < 1) {
            return fail("数量至少为1");
        } else if (r.s("delivery_time").isEmpty()) {
            return fail("请选择配送时间");
        }
        add(u, pack, ref, r.i("count"), r.s("delivery_time"), r.s("remark"));
        return done("加入购物车成功", map("cart_count", u.cart.size()));
    }

    Object timeGroup(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        Set<String> times = u.cart.stream().map(x -> x.time).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        String current = times.contains(u.cartTime) ? u.cartTime : times.stream().findFirst().orElse(null);
        return ok(times.stream().map(t -> map("delivery_time", t, "delivery_time_remark", seed.slotLabel(t),
                "is_select", t.equals(current) ? 1 : 0)).collect(Collectors.toList()));
    }

    Object cartList(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        String time = r.s("delivery_time");
        u.cartTime = time;
        List<Row> rows = rows(u, time);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Row row : rows) {
            String thumb = img((row.pack ? "package" : "product") + row.ref);
            Map<String, Object> m = map("type", row.pack ? 2 : special(row) ? 3 : 1, "id", row.id, "count", row.count,
                    "is_select", row.isSelect, "more", map("thumbnail", thumb, "photos", Seed.photos((row.pack ? "package" : "product") + row.ref)));
            if (row.pack) {
                m.put("title", seed.pack(row.ref).title);
                m.put("cart_info", row.items.stream().map(it -> map("id", it[2], "name", seed.product(it[0]).name, "count", it[1],
                        "pay_price", seed.product(it[0]).price,
                        "more", map("thumbnail", img("product" + it[0]), "photos", Seed.photos("product" + it[0]))))
                        .collect(Collectors.toList()));
            } else {
                Seed.Product p = seed.product(row.ref);
                m.putAll(map("name", p.name, "unit", p.unit, "cate", p.description, "unit_price", p.price, "pay_price", p.price,
                        "remark", row.remark == null ? "" : row.remark, "cart_info", List.of()));
            }
            result.add(m);
        }
        // Timed-delivery rows go last, under the one header the app draws for them.
        result.sort((a, b) -> Boolean.compare((int) a.get("type") == 3, (int) b.get("type") == 3));
        Map<String, Object> data = totals(rows);
        data.put("all_count", u.cart.size());
        data.put("special_is_all_select", rows.stream().anyMatch(this::special)
                && rows.stream().filter(this::special).allMatch(x -> x.isSelect == 1) ? 1 : 0);
        data.put("result", result);
        return ok(data);
    }

    private Map<String, Object> totals(List<Row> rows) {
        List<Line> lines = selectedLines(rows);
        return map("is_all_select", !rows.isEmpty() && rows.stream().allMatch(x -> x.isSelect == 1) ? 1 : 0,
                "total_count", pieces(lines), "total_price", yuan(goods(lines)));
    }

    Object selectAll(ShopApiServer.Req r, boolean specialOnly, int select) {
        List<Row> rows = rows(acc.need(r), r.s("delivery_time"));
        if (rows.isEmpty()) {
            return fail("购物车中没有该时间的商品");
        }
        rows.stream().filter(x -> !specialOnly || special(x)).forEach(x -> x.isSelect = select);
        return done(select == 1 ? "已全选" : "已取消全选", totals(rows));
    }

    Object select(ShopApiServer.Req r, int select) {
        Row row = row(acc.need(r), r.i("id"));
        if (row == null) {
            return fail("购物车中没有该商品");
        }
        row.isSelect = select;
        return done("", null);
    }

    Object changeCount(ShopApiServer.Req r, int delta) {
        Row row = row(acc.need(r), r.i("id"));
        int[] item = row == null ? null : row.items.stream().filter(it -> it[2] == r.i("cart_info_id")).findFirst().orElse(null);
        if (row == null || row.pack && item == null) {
            return fail("购物车中没有该商品");
        }
        int count = (item == null ? row.count : item[1]) + delta;
        if (count < 1) {
            return fail("数量不能少于1");
        }
        if (item == null) {
            row.count = count;
        } else {
            item[1] = count;
        }
        return done("", null);
    }

    Object delete(ShopApiServer.Req r, String ids) {
        Accounts.User u = acc.need(r);
        List<String> list = Arrays.asList(ids.split(","));
        return u.cart.removeIf(x -> list.contains(String.valueOf(x.id))) ? done("删除成功", null) : fail("请先选择要删除的商品");
    }

    private Map<String, Object> confirm(Accounts.User u, List<Line> lines, String time) {
        int goods = goods(lines);
        int pay = goods + fare(goods) - discount(goods);
        return map("user_nickname", u.nickname, "mobile", u.mobile, "address", u.address(), "total_count", pieces(lines),
                "total_price", yuan(goods), "fare", yuan(fare(goods)),
                "remark", (discount(goods) > 0 ? "已享" : "") + seed.discount_text, "pay_price", yuan(pay), "level", u.level,
                "delivery_time", time, "product", lines.stream().map(l -> map("name", l.name, "pay_price", yuan(l.price),
                        "unit", l.unit, "count", l.count, "remark", l.remark, "more", more(l.pid))).collect(Collectors.toList()));
    }

    Object settlement(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        List<Line> lines = selectedLines(rows(u, r.s("delivery_time")));
        return lines.isEmpty() ? fail("请先选择结算商品") : ok(confirm(u, lines, r.s("delivery_time")));
    }

    private Order own(Accounts.User u, String no) {
        return orders.stream().filter(o -> o.user == u && o.no.equals(no)).findFirst().orElse(null);
    }

    private List<Line> rebuy(Order old) {
        return old.lines.stream().map(l -> line(l.pid, l.count, l.remark)).collect(Collectors.toList());
    }

    Object again(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        Order old = own(u, r.s("order_no"));
        return old == null ? fail("订单不存在") : ok(confirm(u, rebuy(old), seed.slots().get(0)[0]));
    }

    private Order create(Accounts.User u, List<Line> lines, String remark, LocalDateTime created) {
        Order o = new Order();
        o.no = created.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", nextOrder++);
        o.user = u;
        o.type = u.level;
        o.lines = lines;
        o.goods = goods(lines);
        o.fare = fare(o.goods);
        o.discount = discount(o.goods);
        o.created = created;
        o.remark = remark;
        o.nickname = u.nickname;
        o.mobile = u.mobile;
        o.address = u.address();
        orders.add(0, o);
        return o;
    }

    Object place(ShopApiServer.Req r, boolean again) {
        Accounts.User u = acc.need(r);
        String time = r.s("delivery_time");
        List<Line> lines;
        if (again) {
            Order old = own(u, r.s("order_no"));
            if (old == null) {
                return fail("订单不存在");
            }
            lines = rebuy(old);
            time = time.isEmpty() ? seed.slots().get(0)[0] : time;
        } else {
            List<Row> rows = rows(u, time);
            lines = selectedLines(rows);
            if (lines.isEmpty()) {
                return fail("请先选择结算商品");
            }
            for (Row row : rows) {
                if (row.isSelect == 1) {
                    u.cart.remove(row);
                    if (row.pack) {
                        seed.pack(row.ref).sale_num++;
                    }
                }
            }
        }
        lines.forEach(l -> seed.product(l.pid).sale_num += l.count);
        Order o = create(u, lines, r.s("remark"), LocalDateTime.now());
        int pay = o.goods + o.fare - o.discount;
        acc.message(u, "订单消息", "订单" + o.no + "已提交", "您的订单" + o.no + "已提交，配送时间" + seed.slotLabel(time) + "，实付¥" + yuan(pay) + "。",
                LocalDateTime.now());
        if (u.level != 1) {
            return done("提交订单成功", null);
        } else if (r.i("pay_type") == 1) {
            // The order string declares sign_type RSA2 but carries no sign field, and app_id is
            // fixed, whereas an Alipay app-pay order string is signed by the merchant and names
            // its real app id, so the Alipay SDK cannot pay with this one.
            return done("请支付", map("param", "app_id=stub&biz_content={\"out_trade_no\":\"" + o.no + "\",\"total_amount\":\"" + yuan(pay)
                    + "\"}&method=alipay.trade.app.pay&sign_type=RSA2"));
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String stamp = String.valueOf(java.time.Instant.now().getEpochSecond());
        // The prepay_id is built here from the order number, where WeChat Pay issues it from its
        // order API. The paySign is the hex of a Java String hash, not a WeChat Pay signature over
        // the app's pay fields. The appid and package fields that WeChat's app payment also takes
        // are left out.
        return done("请支付", map("nonceStr", nonce, "partnerid", "1900000109", "prepay_id", "wx" + o.no, "timeStamp", stamp,
                "paySign", Integer.toHexString((nonce + o.no + stamp).hashCode()).toUpperCase()));
    }

    private List<Map<String, Object>> lineMaps(List<Line> lines) {
        return lines.stream().map(l -> map("name", l.name, "pay_price", yuan(l.price), "sale_price", yuan(l.price), "counts", l.count,
                "unit", l.unit, "more", more(l.pid))).collect(Collectors.toList());
    }

    Object orderList(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        int type = r.i("type");
        List<Order> mine = orders.stream().filter(o -> o.user == u && (type == 0 || o.status == type - 2)).collect(Collectors.toList());
        return ok(map("result", page(mine, r).stream().map(o -> map("order_no", o.no, "order_status", o.status,
                "total_count", pieces(o.lines), "pay_price", yuan(o.goods + o.fare - o.discount), "create_time", o.created.format(Accounts.TIME),
                "list", lineMaps(o.lines))).collect(Collectors.toList())));
    }

    Object orderInfo(ShopApiServer.Req r) {
        Order o = orders.stream().filter(x -> x.no.equals(r.s("order_no"))).findFirst().orElse(null);
        if (o == null) {
            return fail("订单不存在");
        }
        return ok(map("user_nickname", o.nickname, "mobile", o.mobile, "address", o.address, "total_count", pieces(o.lines),
                "order_price", yuan(o.goods), "fare", yuan(o.fare), "full_rule", o.discount > 0 ? seed.discount_text : "",
                "pay_price", yuan(o.goods + o.fare - o.discount), "create_time", o.created.format(Accounts.TIME),
                "run_time", o.runTime, "update_time", o.updateTime, "list", lineMaps(o.lines)));
    }

    Object deleteOrder(ShopApiServer.Req r) {
        Order o = own(acc.need(r), r.s("order_no"));
        return o != null && orders.remove(o) ? done("删除成功", null) : fail("订单不存在");
    }

    Object evaluate(ShopApiServer.Req r) {
        Order o = own(acc.need(r), r.s("order_no"));
        if (o == null) {
            return fail("订单不存在");
        } else if (o.status != 4) {
            return fail("该订单不能评价");
        } else if (r.i("p_star") < 1 || r.i("p_star") > 5 || r.i("d_star") < 1 || r.i("d_star") > 5) {
            return fail("请选择评分");
        }
        o.evaluation = map("p_star", r.i("p_star"), "p_content", r.s("p_content"), "p_more", r.s("p_more"),
                "d_star", r.i("d_star"), "d_content", r.s("d_content"), "d_more", r.s("d_more"));
        o.status = 5;
        return done("评价成功", null);
    }

    /** The user's orders since the given day, newest first. */
    private List<Order> since(Accounts.User u, LocalDate day) {
        return orders.stream().filter(o -> o.user == u && !o.created.toLocalDate().isBefore(day)).collect(Collectors.toList());
    }

    private static int paid(List<Order> list) {
        return list.stream().mapToInt(o -> o.goods + o.fare - o.discount).sum();
    }

    Object privilege(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        LocalDate today = LocalDate.now();
        if (u.level == 2) {
            long used = since(u, today.withDayOfMonth(1)).stream().filter(o -> o.type == 2).count();
            return ok(map("times", seed.cod_times, "last_times", (int) Math.max(0, seed.cod_times - used)));
        } else if (u.level == 3) {
            List<Order> period = since(u, today.minusDays(seed.period_days - 1));
            return ok(map("total", yuan(paid(period)), "month", yuan(paid(since(u, today.withDayOfMonth(1)))),
                    "day", since(u, today).size(), "week", since(u, today.minusDays(6)).size(), "between", period.size()));
        }
        return fail("您还没有特权");
    }

    Object privilegeList(ShopApiServer.Req r) {
        Accounts.User u = acc.need(r);
        LocalDate today = LocalDate.now();
        String type = r.s("type");
        LocalDate from = type.equals("day") ? today : type.equals("week") ? today.minusDays(6) : today.minusDays(seed.period_days - 1);
        return ok(map("result", page(since(u, from), r).stream().map(o -> map("remark", "订单" + o.no,
                "pay_time", o.created.format(Accounts.TIME), "pay_price", yuan(o.goods + o.fare - o.discount))).collect(Collectors.toList())));
    }
}
