package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's API server (the paths of locationphone.api.ApiService plus the raw OkHttp
 * calls /api/we_chat/version, /plat?type=N, /advertising and /info). Runs on OkHttp's
 * MockWebServer with a dispatcher on 127.0.0.1, on a free port, and keeps all state in memory.
 *
 * Answers have the app's shape {"code":200,"msg":"...","data":...}; the data keys are the field
 * names of the beans in com.example.locationphone.bean. A call whose token header names no user
 * answers code 502. Texts, notices, plans, help questions, buyer notices, share card, pay methods
 * and the app version come from the data file (stubs/server/data.json, or the file named by the
 * system property locationphone.server.data).
 *
 * VIP: a user holds VIP only through the new-user trial (get_one_day_vip, once, within a day of
 * sign-up) or an order a test marks paid with markPaid. request_location needs VIP time left
 * (else 405). pay_order answers "1" for a paid order and "0" for an unpaid one.
 *
 * Start alone with main (prints the base URL); point the app at it with the system properties
 * locationphone.api.base (API) and locationphone.download.base (APK download host).
 */
public class ApiServer {

    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final long DAY_MS = 24 * 60 * 60 * 1000L;
    public static final int PAGE_SIZE = 10;

    public final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    public final MockWebServer server = new MockWebServer();
    public final Random random = new Random();
    /**
     * Held so its level stays set: MockWebServer logs every request at INFO otherwise.
     */
    public static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    public String baseUrl;

    public JsonObject data;
    public String version;
    public byte[] apk = "stand-in APK file, not signed".getBytes(StandardCharsets.UTF_8);

    public final Map<String, String> codes = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    public final List<LocateRequest> locateRequests = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<Integer, String> labels = new HashMap<>();
    public int nextId = 1;

    /**
     * One account. The VIP state is private: only the trial and a paid order change it.
     */
    public static class User {
        public int id;
        public String token;
        public String phone;
        public String openid;
        public String nickname;
        public String avatar;
        /**
         * Sign-up time in seconds.
         */
        public long createtime;
        public Double lastLat;
        public Double lastLng;
        public final List<Message> messages = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final List<Sos> sos = new ArrayList<>();
        private long vipEnd;
        private String smallVip = "1";
        private String bigVip = "1";
        private int vipActivity = 1;

        public long getVipEnd() {
            return vipEnd;
        }

        public boolean isVip() {
            return ("0".equals(smallVip) || "0".equals(bigVip)) && vipEnd > System.currentTimeMillis();
        }
    }

    /**
     * One chat entry; suid 0 marks the user's own message, 1 the service's.
     */
    public static class Message {
        public int id;
        public String addtime;
        public String content;
        public String username;
        public int uid;
        public int suid;
        public String sname;
    }

    public static class Sos {
        public String mobile;
        public double lat;
        public double lng;
        public String createTime;
    }

    /**
     * One locate request; lat and lng stay null until the target authorises.
     */
    public static class LocateRequest {
        public long id;
        public int userId;
        public int type;
        public String mobile;
        public String wechat;
        public String qq;
        public String gsd;
        public Double lat;
        public Double lng;
        public String createTime;
        public String viewUrl;
        public String locateUrl;
        public String sms;
    }

    public static class Order {
        public String orderNo;
        public int userId;
        public String price;
        public String vipType;
        public String vipTime;
        public boolean paid;
        public long paidAt;
    }

    public ApiServer() {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(
                System.getProperty("locationphone.server.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("data file of the API server stand-in not readable", e);
        }
        version = data.getAsJsonObject("version").get("value").getAsString();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("labels").entrySet()) {
            labels.put(Integer.parseInt(e.getKey()), e.getValue().getAsString());
        }
    }

    /**
     * Starts on 127.0.0.1 on a free port and returns the base URL, e.g. "http://127.0.0.1:40123".
     */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (ApiServer.this) {
                    return handle(request);
                }
            }
        });
        SERVER_LOG.setLevel(Level.WARNING);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        baseUrl = "http://127.0.0.1:" + server.getPort();
        return baseUrl;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        ApiServer apiServer = new ApiServer();
        System.out.println(apiServer.start());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---- test hooks ----

    /**
     * The last code issued to the phone and not yet used, or null.
     */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /**
     * Finds or creates the phone's user as code_login does (without the SMS code) and returns its
     * token.
     */
    public synchronized String signIn(String phone) {
        return userByPhone(phone, true).token;
    }

    /**
     * The phone's user, or null. Its VIP state can be read here, not set.
     */
    public synchronized User user(String phone) {
        return userByPhone(phone, false);
    }

    /**
     * The newest order of the phone's user, or null.
     */
    public synchronized Order lastOrder(String phone) {
        User user = userByPhone(phone, false);
        for (int i = orders.size() - 1; i >= 0 && user != null; i--) {
            if (orders.get(i).userId == user.id) {
                return orders.get(i);
            }
        }
        return null;
    }

    /**
     * Marks the order paid, which gives its user the plan: vipType "1" the plan, "2" the senior
     * plan, each for vipTime days after the current end (or now).
     */
    public synchronized void markPaid(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo) && !order.paid) {
                order.paid = true;
                order.paidAt = System.currentTimeMillis();
                User user = userById(order.userId);
                if (user != null) {
                    if ("2".equals(order.vipType)) {
                        user.bigVip = "0";
                    } else {
                        user.smallVip = "0";
                    }
                    extendVip(user, Integer.parseInt(order.vipTime));
                }
            }
        }
    }

    /**
     * Sets the text of a plat type; null removes it, so the type answers 404.
     */
    public synchronized void putLabel(int type, String label) {
        if (label == null) {
            labels.remove(type);
        } else {
            labels.put(type, label);
        }
    }

    /**
     * The version name the version call reports.
     */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /**
     * The bytes served at the APK path the version call names.
     */
    public synchronized void setApk(byte[] apk) {
        this.apk = apk;
    }

    // ---- dispatch ----

    public MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String apkPath = data.getAsJsonObject("version").get("label").getAsString();
        if (path.equals(apkPath)) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk));
        }
        if (path.startsWith("/uploads/") && uploads.containsKey(path)) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(uploads.get(path)));
        }
        if (path.startsWith("/locate/view/") || path.startsWith("/locate/auth/")) {
            return locatePage(path);
        }
        if (path.equals("/api/common/uploads")) {
            return upload(request);
        }
        if (!path.startsWith("/api/we_chat/")) {
            return answer(404, "not found", null).setResponseCode(404);
        }
        String name = path.substring("/api/we_chat/".length());
        Map<String, String> p = params(request);
        switch (name) {
            case "send":
                return send(p.get("phone"));
            case "code_login":
                return codeLogin(p.get("phone"), p.get("verify"));
            case "benLogin":
                return oneKeyLogin(p.get("aliToken"));
            case "userInfo":
                return wechatLogin(p);
            case "plat":
                return plat(p.get("type"));
            case "notice":
                return notice();
            case "show_privacy":
                return ok(data.get("privacy").getAsString());
            case "vip_price_list":
                return ok(prices(p.get("type")));
            case "version":
                return version();
            case "advertising":
                return advertising();
            default:
                break;
        }
        User user = userByToken(request.getHeader("token"));
        if (user == null) {
            // post_location is also sent by the locate page, which holds no token
            if (name.equals("post_location") && request.getHeader("token") == null) {
                return postLocation(null, p);
            }
            return answer(502, "登录已失效，请重新登录", null);
        }
        switch (name) {
            case "info":
                return ok(info(user));
            case "bind_phone":
                return bindPhone(user, p.get("phone"), p.get("verify"));
            case "zhuxiao_zhanghu":
                users.remove(user);
                return ok("注销成功");
            case "update_nickname":
                return updateNickname(user, p.get("nickname"));
            case "update_avater":
                user.avatar = p.get("avater");
                return ok(null);
            case "set_ltnr":
                return sendMessage(user, p.get("content"));
            case "get_ltnr":
                return ok(wrap(user.messages));
            case "get_kfsz":
                return ok(wrap(helpList()));
            case "set_fujineirong":
                return askHelp(user, p.get("id"));
            case "callplat":
                return feedback(user, p.get("content"));
            case "getzhifu":
                return ok(shareCard(user, true));
            case "y_getzhifu":
                return ok(shareCard(user, false));
            case "submit_order":
                return submitOrder(user, p);
            case "unified_order":
                return unifiedOrder(user, p.get("order_sn"));
            case "pay_order":
                return payOrder(user, p.get("order_sn"));
            case "get_djs":
                return ok(String.valueOf(secondsToDayEnd()));
            case "get_one_day_vip":
                return oneDayVip(user);
            case "request_location":
                return requestLocation(user, p);
            case "get_request_history":
                return requestHistory(user, p);
            case "post_location":
                return postLocation(user, p);
            case "auth_locate":
                return authLocate(user, p);
            case "search_location":
                return searchLocation(user);
            case "sos":
                return sos(user, p);
            case "sos_history":
                return sosHistory(user, p);
            default:
                return answer(404, "not found", null).setResponseCode(404);
        }
    }

    // ---- sign-in ----

    public MockResponse send(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(400, "手机号不正确", null);
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return answer(200, "发送成功", null);
    }

    /**
     * Uses up the phone's code when verify matches it.
     */
    public boolean checkCode(String phone, String verify) {
        if (phone == null || verify == null || !verify.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    public MockResponse codeLogin(String phone, String verify) {
        if (!checkCode(phone, verify)) {
            return answer(400, "验证码错误", null);
        }
        return ok(token(userByPhone(phone, true)));
    }

    public MockResponse oneKeyLogin(String aliToken) {
        // the one-key sign-in stand-in hands out "onekey:" + the SIM's number
        if (aliToken == null || !aliToken.startsWith("onekey:") || !aliToken.substring(7).matches("1\\d{10}")) {
            return answer(400, "一键登录失败", null);
        }
        return ok(token(userByPhone(aliToken.substring(7), true)));
    }

    public MockResponse wechatLogin(Map<String, String> p) {
        String openid = p.get("openid");
        if (openid == null || openid.isEmpty()) {
            return answer(400, "微信授权失败", null);
        }
        User user = null;
        for (User u : users) {
            if (openid.equals(u.openid)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser(p.get("phone"));
            user.openid = openid;
            user.nickname = p.get("nickname");
            user.avatar = p.get("avatar");
        }
        Map<String, Object> d = token(user);
        d.put("bindPhone", user.phone == null ? "1" : "0");
        return ok(d);
    }

    public MockResponse bindPhone(User user, String phone, String verify) {
        if (!checkCode(phone, verify)) {
            return answer(400, "验证码错误", null);
        }
        User owner = userByPhone(phone, false);
        if (owner != null && owner != user) {
            return answer(400, "该手机号已绑定其他账号", null);
        }
        user.phone = phone;
        return ok("绑定成功");
    }

    // ---- profile ----

    public Map<String, Object> info(User user) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("phone", user.phone);
        d.put("nickname", user.nickname);
        d.put("avatar", user.avatar);
        d.put("time", user.vipEnd == 0 ? null : format(user.vipEnd));
        d.put("smallVip", user.smallVip);
        d.put("bigVip", user.bigVip);
        d.put("vipActivity", user.vipActivity);
        d.put("createtime", user.createtime);
        d.put("bindWx", user.openid == null ? "1" : "0");
        return d;
    }

    public MockResponse updateNickname(User user, String nickname) {
        if (nickname == null || nickname.trim().isEmpty()) {
            return answer(400, "昵称不能为空", null);
        }
        user.nickname = nickname;
        return answer(200, "修改成功", null);
    }

    public MockResponse upload(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return answer(400, "没有上传文件", null);
        }
        byte[] body = request.getBody().clone().readByteArray();
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                byte[] file = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, file, 0, file.length);
                String name = "/uploads/" + (nextId++) + "_" + filename.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(name, file);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("fileName", name);
                return ok(d);
            }
            start = next + 2;
        }
        return answer(400, "没有上传文件", null);
    }

    // ---- texts ----

    public MockResponse plat(String type) {
        String label = type == null || !type.matches("\\d+") ? null : labels.get(Integer.parseInt(type));
        if (label == null) {
            return answer(404, "暂无数据", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("label", label);
        return ok(d);
    }

    public MockResponse notice() {
        return ok(data.getAsJsonArray("notices"));
    }

    public MockResponse version() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("label", data.getAsJsonObject("version").get("label").getAsString());
        d.put("value", version);
        return ok(d);
    }

    /**
     * Buyers of paid orders first (newest first), then the buyer notices of the data file.
     */
    public MockResponse advertising() {
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            User buyer = userById(order.userId);
            if (order.paid && buyer != null && buyer.phone != null) {
                long minutes = (System.currentTimeMillis() - order.paidAt) / 60000;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("label", buyer.phone);
                d.put("value", minutes < 1 ? "刚刚" : minutes + "分钟前");
                list.add(d);
            }
        }
        for (JsonElement e : data.getAsJsonArray("advertising")) {
            list.add(e);
        }
        return ok(list);
    }

    // ---- customer service ----

    public MockResponse sendMessage(User user, String content) {
        if (content == null || content.isEmpty()) {
            return answer(400, "内容不能为空", null);
        }
        addMessage(user, content, 0);
        return answer(200, "发送成功", null);
    }

    /**
     * Puts the question and its answer into the user's chat.
     */
    public MockResponse askHelp(User user, String id) {
        for (JsonElement e : data.getAsJsonArray("help")) {
            JsonObject help = e.getAsJsonObject();
            if (help.get("id").getAsString().equals(id)) {
                addMessage(user, help.get("title").getAsString(), 0);
                addMessage(user, help.get("answer").getAsString(), 1);
                return answer(200, "ok", null);
            }
        }
        return answer(404, "问题不存在", null);
    }

    public List<Object> helpList() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("help")) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", e.getAsJsonObject().get("id").getAsString());
            d.put("title", e.getAsJsonObject().get("title").getAsString());
            list.add(d);
        }
        return list;
    }

    public void addMessage(User user, String content, int suid) {
        Message m = new Message();
        m.id = nextId++;
        m.addtime = format(System.currentTimeMillis());
        m.content = content;
        m.uid = user.id;
        m.suid = suid;
        m.username = suid == 0 ? user.nickname : "在线客服";
        m.sname = suid == 0 ? null : "在线客服";
        user.messages.add(m);
    }

    public MockResponse feedback(User user, String content) {
        if (content == null || content.trim().isEmpty()) {
            return answer(400, "内容不能为空", null);
        }
        user.feedback.add(content);
        return answer(200, "感谢您的反馈", "感谢您的反馈");
    }

    // ---- VIP and orders ----

    public List<Object> prices(String tier) {
        List<Object> list = new ArrayList<>();
        if (tier != null && data.getAsJsonObject("prices").has(tier)) {
            for (JsonElement e : data.getAsJsonObject("prices").getAsJsonArray(tier)) {
                list.add(e);
            }
        }
        return list;
    }

    public Map<String, Object> shareCard(User user, boolean withPay) {
        JsonObject share = data.getAsJsonObject("share");
        Map<String, Object> d = new LinkedHashMap<>();
        if (withPay) {
            d.put("is_wxpay", data.getAsJsonObject("pay").get("is_wxpay").getAsString());
            d.put("is_alipay", data.getAsJsonObject("pay").get("is_alipay").getAsString());
        }
        d.put("share_title", share.get("share_title").getAsString());
        d.put("share_desc", share.get("share_desc").getAsString());
        d.put("share_icon", share.get("share_icon").getAsString());
        d.put("url", share.get("url").getAsString() + "/" + user.id);
        return d;
    }

    /**
     * Takes only a listed plan: price, vipType and vipTime must match one of the data file.
     */
    public MockResponse submitOrder(User user, Map<String, String> p) {
        for (Map.Entry<String, JsonElement> tier : data.getAsJsonObject("prices").entrySet()) {
            for (JsonElement e : tier.getValue().getAsJsonArray()) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("discountPrice").getAsString().equals(p.get("price"))
                        && plan.get("vipType").getAsString().equals(p.get("vipType"))
                        && plan.get("vipTime").getAsString().equals(p.get("vipTime"))) {
                    Order order = new Order();
                    order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId++);
                    order.userId = user.id;
                    order.price = p.get("price");
                    order.vipType = p.get("vipType");
                    order.vipTime = p.get("vipTime");
                    orders.add(order);
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("orderNo", order.orderNo);
                    return ok(d);
                }
            }
        }
        return answer(400, "套餐不存在", null);
    }

    public Order order(User user, String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo) && order.userId == user.id) {
                return order;
            }
        }
        return null;
    }

    /**
     * WeChat prepay data of the order (keys of app.pay.data.OrderInfo), signed as WeChat app pay
     * signs it: MD5 of the sorted parameters, package "Sign=WXPay" among them, and the key, upper
     * case.
     */
    public MockResponse unifiedOrder(User user, String orderNo) {
        Order order = order(user, orderNo);
        if (order == null) {
            return answer(404, "订单不存在", null);
        }
        if (order.paid) {
            return answer(400, "订单已支付", null);
        }
        // The signature covers partnerid, prepayid, noncestr, timestamp and package, but not
        // appid. WeChat app pay includes appid in this signature alongside those five fields, so
        // the WeChat client would compute a different sign for the same values.
        TreeMap<String, Object> signed = new TreeMap<>();
        signed.put("partnerid", data.getAsJsonObject("pay").get("partnerid").getAsString());
        // The prepay id is built here from "wx", the order number and a random hex value. In
        // WeChat Pay, prepay ids are issued only by WeChat's own unified order API, so WeChat
        // knows nothing of this one.
        signed.put("prepayid", "wx" + order.orderNo + String.format("%08x", random.nextInt()));
        signed.put("noncestr", Long.toHexString(random.nextLong()));
        signed.put("timestamp", System.currentTimeMillis() / 1000);
        signed.put("package", "Sign=WXPay");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : signed.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(data.getAsJsonObject("pay").get("key").getAsString());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("partnerid", signed.get("partnerid"));
        d.put("prepayid", signed.get("prepayid"));
        d.put("noncestr", signed.get("noncestr"));
        d.put("timestamp", signed.get("timestamp"));
        d.put("sign", md5(text.toString()));
        return ok(d);
    }

    public MockResponse payOrder(User user, String orderNo) {
        Order order = order(user, orderNo);
        if (order == null) {
            return answer(404, "订单不存在", null);
        }
        return ok(order.paid ? "1" : "0");
    }

    /**
     * The new-user trial: one day of the senior plan, once, within a day of sign-up. Answers the
     * new VIP end.
     */
    public MockResponse oneDayVip(User user) {
        if (user.vipActivity != 1) {
            return answer(400, "您已领取过新用户会员", null);
        }
        if (user.createtime * 1000 + DAY_MS < System.currentTimeMillis()) {
            return answer(400, "仅限注册一天内的新用户领取", null);
        }
        user.vipActivity = 0;
        user.bigVip = "0";
        extendVip(user, 1);
        return answer(200, "领取成功", format(user.vipEnd));
    }

    public void extendVip(User user, int days) {
        user.vipEnd = Math.max(user.vipEnd, System.currentTimeMillis()) + days * DAY_MS;
    }

    public long secondsToDayEnd() {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        return (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
    }

    // ---- locating ----

    /**
     * Type 0, 3 and 4 locate a mobile number, 1 a WeChat id, 2 a QQ number. Asking again for the
     * same target and type answers the earlier request, with its coordinates once authorised.
     */
    public MockResponse requestLocation(User user, Map<String, String> p) {
        if (!user.isVip()) {
            return answer(405, "开通VIP会员后即可发起定位", null);
        }
        int type = p.get("type") == null || !p.get("type").matches("\\d") ? -1 : Integer.parseInt(p.get("type"));
        String target = type == 1 ? p.get("wechat") : type == 2 ? p.get("qq") : p.get("mobile");
        if (type < 0 || type > 4 || target == null || target.isEmpty()) {
            return answer(400, type == 1 ? "请输入正确的微信号" : type == 2 ? "请输入正确的QQ号" : "请输入正确的手机号", null);
        }
        for (LocateRequest r : locateRequests) {
            if (r.userId == user.id && r.type == type && target.equals(type == 1 ? r.wechat : type == 2 ? r.qq : r.mobile)) {
                return ok(locate(r));
            }
        }
        LocateRequest r = new LocateRequest();
        r.id = nextId++;
        r.userId = user.id;
        r.type = type;
        if (type == 1) {
            r.wechat = target;
        } else if (type == 2) {
            r.qq = target;
        } else {
            r.mobile = target;
            JsonObject carriers = data.getAsJsonObject("carriers");
            r.gsd = target.length() >= 3 && carriers.has(target.substring(0, 3)) ? carriers.get(target.substring(0, 3)).getAsString() : "";
        }
        r.createTime = format(System.currentTimeMillis());
        r.viewUrl = baseUrl + "/locate/view/" + r.id;
        r.locateUrl = baseUrl + "/locate/auth/" + r.id;
        r.sms = "你的好友" + (user.nickname == null ? "" : user.nickname) + "想查看你的位置，同意请点击：" + r.locateUrl;
        locateRequests.add(r);
        return ok(locate(r));
    }

    public Map<String, Object> locate(LocateRequest r) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mobile", r.mobile);
        d.put("wechat", r.wechat);
        d.put("qq", r.qq);
        d.put("gsd", r.gsd);
        d.put("lat", r.lat);
        d.put("lng", r.lng);
        d.put("createTime", r.createTime);
        d.put("viewUrl", r.viewUrl);
        d.put("locateUrl", r.locateUrl);
        d.put("sms", r.sms);
        return d;
    }

    public LocateRequest locateRequest(String id) {
        for (LocateRequest r : locateRequests) {
            if (String.valueOf(r.id).equals(id)) {
                return r;
            }
        }
        return null;
    }

    public MockResponse requestHistory(User user, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int i = locateRequests.size() - 1; i >= 0; i--) {
            LocateRequest r = locateRequests.get(i);
            if (r.userId == user.id && String.valueOf(r.type).equals(p.get("type"))) {
                list.add(locate(r));
            }
        }
        return ok(wrap(page(list, p.get("page"))));
    }

    /**
     * The target's position (lat, lng) for request id; auth 1 is the target's consent. Also
     * records it as the sender's last position when the sender is signed in.
     */
    public MockResponse postLocation(User user, Map<String, String> p) {
        Double lat = p.get("lat") == null ? null : Double.valueOf(p.get("lat"));
        Double lng = p.get("lng") == null ? null : Double.valueOf(p.get("lng"));
        if (lat == null || lng == null) {
            return answer(400, "没有位置信息", null);
        }
        if (user != null) {
            user.lastLat = lat;
            user.lastLng = lng;
        }
        LocateRequest r = locateRequest(p.get("id"));
        if (r == null) {
            return user == null ? answer(404, "定位请求不存在", null) : answer(200, "位置已上传", null);
        }
        if (!"1".equals(p.get("auth"))) {
            return answer(403, "对方未同意授权", null);
        }
        r.lat = lat;
        r.lng = lng;
        return answer(200, "授权成功", null);
    }

    /**
     * The signed-in target authorises request id (auth 1) with the last position it sent.
     */
    public MockResponse authLocate(User user, Map<String, String> p) {
        LocateRequest r = locateRequest(p.get("id"));
        if (r == null) {
            return answer(404, "定位请求不存在", null);
        }
        if (!"1".equals(p.get("auth"))) {
            return answer(403, "对方未同意授权", null);
        }
        if (user.lastLat == null || user.lastLng == null) {
            return answer(404, "暂无您的位置，请开启定位后重试", null);
        }
        r.lat = user.lastLat;
        r.lng = user.lastLng;
        return answer(200, "授权成功", "授权成功");
    }

    /**
     * Positions found by the user's locate requests, newest first.
     */
    public MockResponse searchLocation(User user) {
        List<Object> list = new ArrayList<>();
        for (int i = locateRequests.size() - 1; i >= 0; i--) {
            LocateRequest r = locateRequests.get(i);
            if (r.userId == user.id && r.lat != null && r.lng != null) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("latitude", String.valueOf(r.lat));
                d.put("longitude", String.valueOf(r.lng));
                list.add(d);
            }
        }
        return ok(list);
    }

    public MockResponse sos(User user, Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}") || p.get("lat") == null || p.get("lng") == null) {
            return answer(400, "参数错误", null);
        }
        Sos sos = new Sos();
        sos.mobile = mobile;
        sos.lat = Double.parseDouble(p.get("lat"));
        sos.lng = Double.parseDouble(p.get("lng"));
        sos.createTime = format(System.currentTimeMillis());
        user.sos.add(sos);
        user.lastLat = sos.lat;
        user.lastLng = sos.lng;
        return answer(200, "发送成功", "发送成功");
    }

    public MockResponse sosHistory(User user, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (int i = user.sos.size() - 1; i >= 0; i--) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mobile", user.sos.get(i).mobile);
            d.put("createTime", user.sos.get(i).createTime);
            list.add(d);
        }
        return ok(wrap(page(list, p.get("page"))));
    }

    /**
     * The view page (result of request id) and the locate page (the target's consent, which posts
     * the browser's position to post_location).
     */
    public MockResponse locatePage(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        LocateRequest r = locateRequest(id);
        if (r == null) {
            return answer(404, "定位请求不存在", null).setResponseCode(404);
        }
        String html;
        if (path.startsWith("/locate/view/")) {
            html = "<html><body><h3>定位结果</h3><p>" + (r.lat == null ? "等待对方授权" : r.lng + ", " + r.lat) + "</p></body></html>";
        } else {
            html = "<html><body><h3>好友想查看你的位置</h3><button onclick=\"navigator.geolocation.getCurrentPosition(function(p){"
                    + "var x=new XMLHttpRequest();x.open('POST','/api/we_chat/post_location');"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                    + "x.send('id=" + r.id + "&auth=1&lat='+p.coords.latitude+'&lng='+p.coords.longitude);})\">同意授权</button></body></html>";
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    // ---- users ----

    public User newUser(String phone) {
        User user = new User();
        user.id = nextId++;
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user.phone = phone;
        user.nickname = phone == null ? null : "用户" + phone.substring(phone.length() - 4);
        user.createtime = System.currentTimeMillis() / 1000;
        users.add(user);
        return user;
    }

    public User userByPhone(String phone, boolean create) {
        for (User user : users) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return create ? newUser(phone) : null;
    }

    public User userByToken(String token) {
        for (User user : users) {
            if (user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    public User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    // ---- helpers ----

    public Map<String, Object> token(User user) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", user.token);
        return d;
    }

    /**
     * Lists travel as {"data": [...]} inside the answer's data.
     */
    public Map<String, Object> wrap(Object list) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", list);
        return d;
    }

    /**
     * Page 1 (0 and below count as 1) holds the first PAGE_SIZE entries.
     */
    public List<Object> page(List<Object> list, String page) {
        int n = Math.max(1, page == null ? 1 : Integer.parseInt(page));
        int from = Math.min(list.size(), (n - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /**
     * Query parameters, then the form or JSON body.
     */
    public Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        String body = request.getBody().clone().readUtf8();
        try {
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    public MockResponse ok(Object d) {
        return answer(200, "请求成功", d);
    }

    public MockResponse answer(int code, String msg, Object d) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", d);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    public static String format(long millis) {
        return new SimpleDateFormat(TIME_PATTERN).format(new Date(millis));
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
