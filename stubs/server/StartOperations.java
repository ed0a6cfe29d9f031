/*
 * Part of the server stand-in: the operations of the start and sign-in paths (version check, boot
 * page, CMS texts, salt, safe check, home products, banners and notices, credit info, sign in with
 * password or SMS code, sign out, silent sign-in, the member's news past the last one the app
 * holds, the crash log upload), and the download of the newest package that the version check
 * names (a placeholder file: no real package is built here).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;

class StartOperations {
    /** Wrong passwords in a row after which a member's sign-in is locked. */
    static final int MAX_FAILURES = 5;

    static void register(final StandInServer s) {
        final Map<String, Integer> failures = new HashMap<String, Integer>();

        s.register("versionCheck", c -> {
            JsonObject v = s.state.getAsJsonObject("version");
            String newest = v.get("newestVersion").getAsString();
            String client = c.param("version");
            Map<String, String> body = map("newestVersion", newest, "releaseNotes", v.get("releaseNotes").getAsString(),
                    "url", c.host + v.get("url").getAsString());
            // a newest version marked forced can't be put off, as one below the lowest served: the head asks the
            // screen for an update first, and names the tag its check asks with (-1: a cancel closes the screen)
            boolean forced = v.has("forced") && v.get("forced").getAsBoolean();
            body.put("type", compare(client, newest) >= 0 ? "0"
                    : forced || compare(client, v.get("minVersion").getAsString()) < 0 ? "2" : "1");
            if (forced && "2".equals(body.get("type"))) {
                c.head.put("forced", "-1");
            }
            return body;
        });
        s.register("getBootPage", c -> {
            JsonElement img = s.state.getAsJsonObject("bootImages").get(c.param("imgSize"));
            return map("imgURL", img == null ? "" : c.host + img.getAsString());
        });
        s.register("getCMSData", c -> {
            String md5 = StandInServer.sha256(s.array("cms").toString());
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("md5", md5);
            if (!md5.equals(c.param("md5"))) {
                body.put("ruleInfo", s.array("cms"));
            }
            return body;
        });
        s.register("getSalt", c -> {
            String salt = AccountOperations.saltFor(s, c.param("deviceIdentify"));
            s.salts.put(c.param("deviceIdentify"), salt);
            return map("salt", salt);
        });
        s.register("safeCheck", c -> {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("checkResult", map("errorCode", "0", "errorMsg", "安全校验未通过"));
            return body;
        });
        s.register("getHomePageProductList", c -> {
            List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
            List<Map<String, String>> navigation = new ArrayList<Map<String, String>>();
            for (JsonElement e : s.array("products")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> item = new HashMap<String, Object>();
                for (String key : new String[] {"productId", "productName", "categoryId", "screenType", "fundCode"}) {
                    if (p.has(key)) {
                        item.put(key, p.get(key).getAsString());
                    }
                }
                item.put("showType", p.has("showType") ? p.get("showType").getAsString() : "common");
                String status = saleStatus(s, p);
                item.put("saleStatus", "0".equals(status) ? "即将开售" : "2".equals(status) ? "已售罄" : "");
                List<Map<String, String>> details = new ArrayList<Map<String, String>>();
                details.add(figure(s, c, p));
                details.add(map("text", "起投金额", "value", p.get("minAmount").getAsString() + "元"));
                if (!"0".equals(p.get("periodDays").getAsString())) {
                    details.add(map("text", "投资期限", "value", p.get("periodDays").getAsString() + "天"));
                }
                item.put("array", details);
                products.add(item);
            }
            // the home's menu: the seeded entries, each with the icon that /img/ serves for its screen type
            for (JsonElement e : s.array("navigation")) {
                Map<String, String> nav = new HashMap<String, String>();
                for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                    nav.put(field.getKey(), field.getValue().getAsString());
                }
                nav.put("iconURL", c.host + "/img/nav-" + nav.get("screenType").toLowerCase() + ".png");
                navigation.add(nav);
            }
            List<Map<String, Object>> fundmao = new ArrayList<Map<String, Object>>();
            for (JsonElement e : s.array("portfolios")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> card = new HashMap<String, Object>();
                for (String key : new String[] {"productId", "poCode", "riskCorrelation", "screenType"}) {
                    card.put(key, p.get(key).getAsString());
                }
                card.put("productName", p.get("displayName").getAsString());
                card.put("portfolioName", p.get("poCode").getAsString());
                card.put("desc", p.get("viceTitle").getAsString());
                card.put("array", List.of(map("text", "预期年化收益", "value",
                        p.get("returnMin").getAsString() + "%~" + p.get("returnMax").getAsString() + "%")));
                fundmao.add(card);
            }
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("financeProductList", products);
            body.put("navigationList", navigation);
            body.put("fundMaoCardList", fundmao);
            body.put("showCommingSoon", 0);
            return body;
        });
        s.register("getBannerList2", c -> {
            String type = c.param("bannerType").isEmpty() ? "0" : c.param("bannerType");
            List<JsonObject> banners = new ArrayList<JsonObject>();
            for (JsonElement e : s.array("banners")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                if (type.equals(b.remove("bannerType").getAsString())) {
                    b.addProperty("imgURL", c.host + b.get("imgURL").getAsString());
                    banners.add(b);
                }
            }
            return single("bannerList", banners);
        });
        s.register("getNoticeBoardList", c -> {
            List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
            for (JsonElement e : s.array("notices")) {
                JsonObject n = e.getAsJsonObject();
                notices.add(map("title", n.get("title").getAsString(), "url", c.host + n.get("url").getAsString()));
            }
            return single("noticeList", notices);
        });
        s.register("getNews", c -> {
            JsonObject m = c.member();
            List<Map<String, String>> news = new ArrayList<Map<String, String>>();
            int last = !c.param("lastMsgId").matches("\\d+") ? 0 : Integer.parseInt(c.param("lastMsgId"));
            for (JsonElement e : s.array("news")) {
                JsonObject n = e.getAsJsonObject();
                if (Integer.parseInt(n.get("msgId").getAsString()) > last) {
                    Map<String, String> item = map("memberId", m.get("memberId").getAsString(), "msgId", n.get("msgId").getAsString(),
                            "title", n.get("title").getAsString(), "summary", n.get("summary").getAsString(),
                            "detailURL", c.host + n.get("detailURL").getAsString(), "effectiveTime", n.get("effectiveTime").getAsString());
                    item.put("newsTime", n.get("effectiveTime").getAsString().substring(0, 10));
                    news.add(0, item);
                }
            }
            return single("news", news);
        });
        s.register("getMemberCreditInfo", c -> {
            JsonObject m = c.member();
            return map("isBindMiniCredit", m.get("miniCredit").getAsString(),
                    "miniCreditUrl", c.host + "/credit/" + m.get("memberId").getAsString());
        });
        s.register("mobileLogin", c -> {
            JsonObject m = s.memberByMobile(c.param("mobile"));
            String salt = s.salts.remove(c.param("deviceIdentify"));
            Map<String, Object> body = new HashMap<String, Object>();
            if (m == null) {
                body.put("checkResult", map("errorCode", "2", "errorMsg", "该手机号尚未注册"));
                return body;
            }
            String id = m.get("memberId").getAsString();
            int failed = failures.containsKey(id) ? failures.get(id) : 0;
            if (failed >= MAX_FAILURES) {
                body.put("checkResult", map("errorCode", "3", "errorMsg", "密码错误次数过多，账户已锁定，请找回密码"));
            } else if (!AccountOperations.passwordMatches(m, "password", salt, c.param("payPwd"))) {
                failures.put(id, failed + 1);
                body.put("checkResult", map("errorCode", "2", "errorMsg", "手机号或密码错误，您还可以尝试" + (MAX_FAILURES - failed - 1) + "次"));
            } else if (m.has("wtxAddress")) {
                // the pass-port (微通行) is on: its app signs a nonce, which verifyWtxAddressLogin checks
                failures.remove(id);
                body.put("salt", AccountOperations.wtxNonce(s, c.param("deviceIdentify"), m));
                body.put("checkResult", map("errorCode", "11", "errorMsg", "请在微通行中确认登录"));
            } else {
                failures.remove(id);
                c.signIn(m);
                memberBody(m, body);
                body.put("checkResult", map("errorCode", "1", "errorMsg", ""));
            }
            return body;
        });
        s.register("sendSmsCode2", c -> {
            String code = String.format("%06d", (int) (Math.random() * 1000000));
            s.smsCodes.put(c.param("deviceIdentify"), new String[] {c.param("mobile"), code});
            // The code only goes to standard output and into smsCodes, where lastSmsCode reads it
            // back; unlike a real SMS service, no message reaches the phone.
            System.out.println("[server stand-in] SMS to " + c.param("mobile") + ": 验证码 " + code);
            return null;
        });
        s.register("validateLogin", c -> {
            String[] sent = s.smsCodes.get(c.param("deviceIdentify"));
            Map<String, Object> body = new HashMap<String, Object>();
            if (sent == null || !sent[1].equals(c.param("smsCode"))) {
                body.put("checkResult", map("errorCode", "2", "errorMsg", "验证码错误"));
                return body;
            }
            s.smsCodes.remove(c.param("deviceIdentify"));
            JsonObject m = s.memberByMobile(sent[0]);
            body.put("mobile", sent[0]);
            body.put("hasRegister", m == null ? "0" : AccountOperations.incomplete(m) ? "2" : "1");
            if (m == null) {
                AccountOperations.mobileVerified(s, c.param("deviceIdentify"), sent[0]);
            } else {
                c.signIn(m);
                memberBody(m, body);
                body.put("hasNameAuth", m.has("realName") ? "1" : "0");
            }
            body.put("checkResult", map("errorCode", "1", "errorMsg", ""));
            return body;
        });
        s.register("logout", c -> {
            s.sessions.values().remove(s.session(c.cookie));
            return null;
        });
        s.register("member/sign/silence", c -> {
            StandInServer.Session old = s.session(c.param("sid"));
            if (old == null) {
                return map("success", "0");
            }
            s.sessions.values().remove(old);
            c.signIn(s.memberById(old.memberId));
            return map("success", "1");
        });
        s.register("uploadLog", c -> {
            // a crash log, deflated and in Base64: kept in the state by its name, which the reply hands back
            String text;
            try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(c.param("value"))))) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException | IllegalArgumentException e) {
                throw new StandInServer.Failure(1001, "日志格式错误");
            }
            if (!s.state.has("crashLogs")) {
                s.state.add("crashLogs", new JsonArray());
            }
            JsonObject log = new JsonObject();
            log.addProperty("name", c.param("name"));
            log.addProperty("text", text);
            s.array("crashLogs").add(log);
            return map("name", c.param("name"));
        });
    }

    static void memberBody(JsonObject m, Map<String, Object> body) {
        body.put("memberId", m.get("memberId").getAsString());
        body.put("mobile", m.get("mobile").getAsString());
        body.put("salt", StandInServer.random(8));
        body.put("bindUid", "no");
        body.put("weChatBinded", "no");
        body.put("headIcon", "");
        String realName = m.has("realName") ? m.get("realName").getAsString() : "";
        body.put("identityCardBindInfo", map("realName", realName,
                "identifyCard", m.has("identifyCard") ? m.get("identifyCard").getAsString() : "",
                "yesNo", realName.isEmpty() ? "0" : "1"));
    }

    /** A home card's first figure, as the product's own part answers it: a fund's return, the gold price, the pot's yield. */
    static Map<String, String> figure(StandInServer s, StandInServer.Call c, JsonObject p) throws StandInServer.Failure {
        String type = p.get("screenType").getAsString();
        if ("FUND".equals(type)) {
            Map<?, ?> fund = (Map<?, ?>) s.operation("getFundDetail").handle(s.new Call(map("fundCode", p.get("fundCode").getAsString()), c.host, c.cookie));
            return map("text", (String) fund.get("profitDesc"), "value", (String) fund.get("profit"));
        } else if ("AU".equals(type)) {
            return map("text", "实时金价(元/克)", "value", (String) ((Map<?, ?>) s.operation("getAuCurrentPrice").handle(c)).get("currentPrice"));
        } else if ("SAVING_POT".equals(type)) {
            return map("text", "七日年化收益率", "value", ((Map<?, ?>) s.operation("getSevenDaysProfitRate").handle(c)).get("profitRate") + "%");
        }
        return map("text", "预期年化收益率", "value", p.get("yield").getAsString() + "%");
    }

    /** 0: not on sale yet; 1: on sale; 2: sold out. A regular product's as its part counts it, else the seeded one. */
    static String saleStatus(StandInServer s, JsonObject p) {
        for (JsonElement e : s.state.getAsJsonObject("regular").getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("productId").equals(p.get("productId"))) {
                return RegularOperations.saleStatus(e.getAsJsonObject());
            }
        }
        return p.get("saleStatus").getAsString();
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    /** Serves the package at the version's url: a placeholder naming the newest version. */
    static void download(StandInServer s, HttpExchange ex) throws IOException {
        JsonObject v = s.state.getAsJsonObject("version");
        boolean known = ex.getRequestURI().getPath().endsWith(v.get("url").getAsString());
        byte[] out = ("stand-in package " + v.get("newestVersion").getAsString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(known ? 200 : 404, known ? out.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            if (known) {
                os.write(out);
            }
        }
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
