// Stand-in for the shop's HTTP API, part of the replacement server in stubs/server: users, SMS codes, messages, collections, uploads.
package shopapi;

import static shopapi.ShopApiServer.BASE;
import static shopapi.ShopApiServer.done;
import static shopapi.ShopApiServer.fail;
import static shopapi.ShopApiServer.map;
import static shopapi.ShopApiServer.ok;
import static shopapi.ShopApiServer.page;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

/** Users, their tokens and SMS codes, messages, collections, search history, feedback and uploaded images. */
final class Accounts {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        int id;
        int level = 1;
        int status = 1;
        String mobile = "";
        String password = "";
        String nickname = "";
        String avatar = Seed.img("avatar");
        String province = "";
        String city = "";
        String area = "";
        String street = "";
        String content = "";
        String openid;
        /** The delivery time whose cart tab the user looked at last. */
        String cartTime;
        final List<Orders.Row> cart = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final LinkedList<String> collect = new LinkedList<>();
        final LinkedList<String> history = new LinkedList<>();

        String address() {
            return province + city + area + street + content;
        }
    }

    static final class Msg {
        int id;
        int is_read;
        String remark;
        String title;
        String content;
        String create_time;
    }

    private final Seed seed;
    private final Random random = new Random();
    final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> phoneChecks = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private int nextMessage = 1;

    Accounts(Seed seed) {
        this.seed = seed;
        for (Seed.Account a : seed.accounts) {
            User u = newUser();
            u.mobile = a.mobile;
            u.password = a.password;
            u.nickname = a.nickname;
            u.level = a.level;
            setAddress(u, a.province, a.city, a.area, a.street, a.content);
            u.collect.addAll(a.collect);
        }
    }

    private User newUser() {
        User u = new User();
        u.id = users.size() + 1;
        users.add(u);
        LocalDateTime now = LocalDateTime.now();
        for (int i = 0; i < seed.messages.size(); i++) {
            Seed.Message m = seed.messages.get(i);
            message(u, m.remark, m.title, m.content, now.minusHours(seed.messages.size() - i));
        }
        return u;
    }

    void message(User u, String remark, String title, String content, LocalDateTime time) {
        Msg m = new Msg();
        m.id = nextMessage++;
        m.remark = remark;
        m.title = title;
        m.content = content;
        m.create_time = time.format(TIME);
        u.messages.add(0, m);
    }

    Msg message(int id) {
        return users.stream().flatMap(u -> u.messages.stream()).filter(m -> m.id == id).findFirst().orElse(null);
    }

    private static void setAddress(User u, String province, String city, String area, String street, String content) {
        u.province = province;
        u.city = city;
        u.area = area;
        u.street = street;
        u.content = content;
    }

    /** The user of the request's token; missing or stale → 10001. */
    User need(ShopApiServer.Req r) {
        User u = tokens.get(r.s("Token"));
        if (u == null) {
            throw new ShopApiServer.Expired(r.s("Token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
        return u;
    }

    /** Null for a guest (empty token); a stale token is still 10001. */
    private User guest(ShopApiServer.Req r) {
        return r.s("Token").isEmpty() ? null : need(r);
    }

    private String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private void logout(User u) {
        tokens.values().removeIf(x -> x == u);
        phoneChecks.values().removeIf(x -> x == u);
    }

    private User byMobile(String mobile) {
        return mobile.isEmpty() ? null : users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    /** Takes the code sent for this mobile and scene, if it matches. */
    private boolean takeCode(String mobile, String scene, String code) {
        return !code.isEmpty() && smsCodes.remove(mobile + "|" + scene, code);
    }

    private static String passwordError(ShopApiServer.Req r) {
        if (r.s("password").length() < 6) {
            return "密码至少6位";
        }
        return r.s("password").equals(r.s("re_password")) ? null : "两次输入的密码不一致";
    }

    Object sendSms(String scene, ShopApiServer.Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean known = byMobile(mobile) != null;
        if (known && (scene.equals("register") || scene.equals("edit_mobile_new"))) {
            return fail("该手机号已注册");
        }
        if (!known && (scene.equals("forget") || scene.equals("edit_mobile_old"))) {
            return fail("该手机号未注册");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile + "|" + scene, code);
        lastSms.put(mobile, code);
        System.out.println("SMS code for " + mobile + " (" + scene + "): " + code);
        return done("验证码已发送", null);
    }

    Object login(ShopApiServer.Req r) {
        User u = byMobile(r.s("mobile"));
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (u.password.isEmpty() || !u.password.equals(r.s("password"))) {
            return fail("密码错误");
        }
        return done("登录成功", map("token", login(u), "unique_id", "u" + u.id));
    }

    Object thirdLogin(String kind, ShopApiServer.Req r) {
        if (r.s("openid").isEmpty()) {
            return fail("授权失败，请重试");
        }
        String openid = kind + ":" + r.s("openid");
        User u = users.stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
        if (u == null) {
            u = newUser();
            u.openid = openid;
            u.status = 0;
            u.nickname = kind.equals("qq") ? "QQ用户" : "微信用户";
            if (!r.s("avatar").isEmpty()) {
                u.avatar = r.s("avatar");
            }
        }
        return done("登录成功", map("token", login(u), "status", u.status, "unique_id", "u" + u.id));
    }

    Object register(ShopApiServer.Req r) {
        String mobile = r.s("mobile");
        String error = passwordError(r);
        if (byMobile(mobile) != null) {
            return fail("该手机号已注册");
        } else if (error != null) {
            return fail(error);
        } else if (r.s("user_nickname").isEmpty()) {
            return fail("请输入昵称");
        } else if (!takeCode(mobile, "register", r.s("verification_code"))) {
            return fail("验证码错误");
        }
        User u = newUser();
        u.mobile = mobile;
        u.password = r.s("password");
        u.nickname = r.s("user_nickname");
        setAddress(u, r.s("province"), r.s("city"), r.s("area"), r.s("street"), r.s("content"));
        return done("注册成功", null);
    }

    Object perfect(ShopApiServer.Req r) {
        User u = need(r);
        User owner = byMobile(r.s("mobile"));
        if (owner != null && owner != u) {
            return fail("该手机号已绑定其他账号");
        } else if (r.s("user_nickname").isEmpty()) {
            return fail("请输入昵称");
        } else if (!takeCode(r.s("mobile"), "perfect", r.s("code"))) {
            return fail("验证码错误");
        }
        u.mobile = r.s("mobile");
        u.nickname = r.s("user_nickname");
        setAddress(u, r.s("province"), r.s("city"), r.s("area"), r.s("street"), r.s("content"));
        u.status = 1;
        return done("资料已完善", null);
    }

    Object info(ShopApiServer.Req r) {
        User u = need(r);
        return ok(map("avatar", u.avatar, "user_nickname", u.nickname, "user_login", u.mobile.isEmpty() ? "u" + u.id : u.mobile,
                "mobile", u.mobile, "level", u.level, "province", u.province, "city", u.city, "area", u.area, "street", u.street,
                "content", u.content));
    }

    Object editNickname(ShopApiServer.Req r) {
        User u = need(r);
        if (r.s("user_nickname").trim().isEmpty()) {
            return fail("昵称不能为空");
        }
        u.nickname = r.s("user_nickname").trim();
        return done("昵称修改成功", null);
    }

    Object editAvatar(ShopApiServer.Req r) {
        User u = need(r);
        if (r.s("avatar").isEmpty()) {
            return fail("请先上传头像");
        }
        u.avatar = r.s("avatar");
        return done("头像修改成功", null);
    }

    Object checkOldMobile(ShopApiServer.Req r) {
        User u = need(r);
        if (!u.mobile.equals(r.s("mobile"))) {
            return fail("手机号与当前账号不符");
        } else if (!takeCode(u.mobile, "edit_mobile_old", r.s("verification_code"))) {
            return fail("验证码错误");
        }
        String check = UUID.randomUUID().toString().replace("-", "");
        phoneChecks.put(check, u);
        return done("验证成功", map("token", check));
    }

    Object editMobile(ShopApiServer.Req r) {
        User u = need(r);
        String mobile = r.s("mobile");
        if (phoneChecks.get(r.s("check_token")) != u) {
            return fail("请先验证原手机号");
        } else if (!mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        } else if (byMobile(mobile) != null) {
            return fail("该手机号已注册");
        } else if (!takeCode(mobile, "edit_mobile_new", r.s("verification_code"))) {
            return fail("验证码错误");
        }
        u.mobile = mobile;
        logout(u);
        return done("手机号修改成功，请重新登录", null);
    }

    Object editPassword(ShopApiServer.Req r) {
        User u = need(r);
        String error = passwordError(r);
        if (!u.password.equals(r.s("old_password"))) {
            return fail("原密码错误");
        } else if (error != null) {
            return fail(error);
        }
        u.password = r.s("password");
        logout(u);
        return done("密码修改成功，请重新登录", null);
    }

    Object forgetPassword(ShopApiServer.Req r) {
        User u = byMobile(r.s("mobile"));
        String error = passwordError(r);
        if (u == null) {
            return fail("该手机号未注册");
        } else if (error != null) {
            return fail(error);
        } else if (!takeCode(u.mobile, "forget", r.s("verification_code"))) {
            return fail("验证码错误");
        }
        u.password = r.s("password");
        logout(u);
        return done("密码已重置，请登录", null);
    }

    Object messageList(ShopApiServer.Req r) {
        return ok(page(need(r).messages, r).stream().map(m -> map("id", m.id, "remark", m.remark, "title", m.title,
                "create_time", m.create_time, "url", BASE + "/shop/page/message?id=" + m.id, "is_read", m.is_read))
                .collect(Collectors.toList()));
    }

    Object messagePage(ShopApiServer.Req r) {
        Msg m = message(r.i("id"));
        return m == null ? fail("消息不存在")
                : ok(map("title", m.title, "content", m.content, "url", BASE + "/shop/page/message?id=" + m.id));
    }

    private Msg own(User u, int id) {
        return u.messages.stream().filter(m -> m.id == id).findFirst().orElse(null);
    }

    Object setRead(ShopApiServer.Req r) {
        Msg m = own(need(r), r.i("id"));
        if (m == null) {
            return fail("消息不存在");
        }
        m.is_read = 1;
        return done("", null);
    }

    Object deleteMessage(ShopApiServer.Req r) {
        User u = need(r);
        return u.messages.remove(own(u, r.i("id"))) ? done("删除成功", null) : fail("消息不存在");
    }

    Object notReadCount(ShopApiServer.Req r) {
        User u = guest(r);
        return ok(map("not_read", u == null ? 0 : (int) u.messages.stream().filter(m -> m.is_read == 0).count()));
    }

    Object historyHot(ShopApiServer.Req r) {
        User u = guest(r);
        List<String> history = u == null ? List.of() : u.history;
        return ok(map("history", history.stream().map(k -> map("keyword", k)).collect(Collectors.toList()),
                "hot", seed.hot.stream().map(k -> map("keyword", k)).collect(Collectors.toList())));
    }

    Object search(ShopApiServer.Req r) {
        User u = guest(r);
        String key = r.s("keyword").trim();
        if (u != null && !key.isEmpty()) {
            u.history.remove(key);
            u.history.addFirst(key);
            if (u.history.size() > 10) {
                u.history.removeLast();
            }
        }
        return ok(page(seed.products.stream().filter(p -> p.name.contains(key) || p.description.contains(key))
                .map(seed::goods).collect(Collectors.toList()), r));
    }

    Object collectionList(ShopApiServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String key : page(need(r).collect, r)) {
            int id = Integer.parseInt(key.substring(key.indexOf(':') + 1));
            if (key.startsWith("product:")) {
                Seed.Product p = seed.product(id);
                list.add(map("id", id, "type", 1, "name", p.name, "description", p.description, "pay_price", p.price, "unit", p.unit,
                        "more", map("thumbnail", Seed.img("product" + id))));
            } else {
                Seed.Pack k = seed.pack(id);
                list.add(map("id", id, "type", 2, "name", k.title, "description", k.items.stream()
                        .map(it -> seed.product(it[0]).name + "x" + it[1]).collect(Collectors.joining(" ")),
                        "pay_price", Seed.yuan(seed.packPrice(k)), "unit", "套", "more", map("thumbnail", Seed.img("package" + id))));
            }
        }
        return ok(list);
    }

    Object collectionStatus(ShopApiServer.Req r) {
        return ok(map("status", need(r).collect.contains(r.s("type") + ":" + r.i("id")) ? 1 : 0));
    }

    Object collect(ShopApiServer.Req r) {
        User u = need(r);
        String type = r.s("type");
        String key = type + ":" + r.i("id");
        if (!(type.equals("product") ? seed.product(r.i("id")) != null : type.equals("package") && seed.pack(r.i("id")) != null)) {
            return fail("商品不存在");
        }
        u.collect.remove(key);
        if (r.s("status").equals("join")) {
            u.collect.addFirst(key);
            return done("收藏成功", map("status", 1));
        }
        return done("已取消收藏", map("status", 0));
    }

    Object feedback(ShopApiServer.Req r) {
        User u = need(r);
        if (r.s("title").trim().isEmpty() || r.s("content").trim().isEmpty()) {
            return fail("请填写反馈标题和内容");
        }
        for (String url : r.s("more").split(",")) {
            if (!url.isEmpty() && !uploads.containsKey(url.replace(BASE + "/upload/", ""))) {
                return fail("反馈图片无效");
            }
        }
        feedbacks.add(map("user", u.id, "title", r.s("title"), "content", r.s("content"), "more", r.s("more"),
                "time", LocalDateTime.now().format(TIME)));
        return done("感谢您的反馈", null);
    }

    Object upload(ShopApiServer.Req r) {
        need(r);
        byte[] img = r.files.get("img");
        if (img == null || img.length == 0) {
            return fail("请选择图片");
        }
        String fileName = Objects.toString(r.fileNames.get("img"), "").toLowerCase();
        String name = (uploads.size() + 1) + (fileName.endsWith(".png") ? ".png" : ".jpg");
        uploads.put(name, img);
        return done("上传成功", map("img_full_url", BASE + "/upload/" + name));
    }
}
