/*
 * Part of the server stand-in: the operations of the gold part and the savings pot. Gold: the
 * price (a series computed from the seeded base price, moving day by day and within each day in
 * 20-minute steps), the pre-trade check, the account authorization and its protocol update, the buy
 * and sell pages, the member's gold with its daily gold beans and their exchange codes, extracting
 * gold, and price-triggered appointments that are carried out when the price reaches them. The
 * savings pot: its seven-day yield (computed from the seeded base yield and the day), the member's
 * balance, daily profits credited for each day gone by, the roll-in and roll-out pages, records and
 * statistics. tradeProcess, createOrder and getPaymentMode are shared with the other parts: the
 * trades of the gold and savings-pot categories are done here, the rest handed on to the part
 * registered before; queryTradeStatus answers for the orders of the gold, regular and insurance
 * parts alike.
 * A sale or roll-out checks the pay password (JniEncryptI's encrypt(pwd, salt) against the salt last
 * handed to the device); every trade moves money between the card, the savings pot and the
 * holding, and records an order.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class GoldOperations {
    /** Wrong pay passwords in a row after which a member's payments are locked. */
    static final int MAX_FAILURES = 5;
    /** Steps of the day's price: 72 of 20 minutes, as the real-time chart lays them out. */
    static final int SLOTS = 72;
    static final int PAGE = 10;
    /** Days of past profits that a settlement catches up at most. */
    static final int CATCH_UP_DAYS = 60;
    /** Minutes that a trade whose price moved may be confirmed at the new price without the password again. */
    static final long CONFIRM_MINUTES = 5;
    static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");

    final StandInServer s;
    final Map<String, Integer> payFailures = new HashMap<String, Integer>();
    /** Members whose last checked trade ended at a moved price, until when they may confirm it. */
    final Map<String, Long> priceConfirm = new HashMap<String, Long>();
    /** Saved extraction requests by token, until their trade is made. */
    final Map<String, Map<String, String>> draws = new HashMap<String, Map<String, String>>();
    final AtomicInteger sequence = new AtomicInteger(1);
    /** Numbers the orders of the gold, regular and insurance parts alike, so that each order number is unique. */
    static final AtomicInteger ORDERS = new AtomicInteger(1);

    GoldOperations(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        GoldOperations g = new GoldOperations(s);
        s.register("getAuCurrentPrice", g::currentPrice);
        s.register("getAuCurrentPriceList", g::currentPriceList);
        s.register("getAuPriceList", g::priceList);
        s.register("auPreTradeCheck", g::preTradeCheck);
        s.register("openAccount", g::openAccount);
        s.register("updateProtocol", g::updateProtocol);
        s.register("getAuBuyInfo", g::buyInfo);
        s.register("getAuRedeemInfo", g::redeemInfo);
        s.register("getAuInvestOverview", g::investOverview);
        s.register("queryAuHoldings", g::holdings);
        s.register("getAuProfitList", g::profitList);
        s.register("exchangeAuBean", g::exchangeBean);
        s.register("delivery", g::delivery);
        s.register("saveDrawGoldInfo", g::saveDraw);
        s.register("auRedeem", g::auRedeem);
        s.register("drawGold", g::drawGold);
        s.register("goldAutoTrade", g::autoTrade);
        s.register("apply4BookGold", g::applyBook);
        s.register("cancel4BookGold", g::cancelBook);
        s.register("getGoldBookList", g::bookList);
        s.register("getBookGoldDetail", g::bookDetail);
        if (s.operation("getPreCity") == null) {
            s.register("getPreCity", g::preCity);
        }
        s.register("getSevenDaysProfitRate", g::sevenDaysRate);
        s.register("getSavingPotProfitOverview", g::potOverview);
        s.register("getBuySavingPotInstruction", g::potBuyInstruction);
        s.register("getRedeemSavingPotInstruction2", g::potRedeemInstruction);
        s.register("getSavingpotTransaction", g::potRecords);
        s.register("getSavingPotStatistics", g::potStatistics);
        final StandInServer.Operation trade = s.operation("tradeProcess");
        s.register("tradeProcess", c -> g.mine(c.param("categoryId")) ? g.trade(c) : handOn(trade, c));
        final StandInServer.Operation status = s.operation("queryTradeStatus");
        s.register("queryTradeStatus", c -> {
            JsonObject o = orderOf(c.member(), c.param("orderId"));
            return o != null && str(o, "type").equals("C" + str(o, "categoryId")) ? g.tradeStatus(o) : handOn(status, c);
        });
        final StandInServer.Operation create = s.operation("createOrder");
        s.register("createOrder", c -> g.mine(c.param("categoryId")) ? g.createOrder(c) : handOn(create, c));
        final StandInServer.Operation config = s.operation("queryIntellectConfig");
        s.register("queryIntellectConfig", c -> "SAVINGPOT".equals(c.param("intellectType")) ? g.potPlan(c) : handOn(config, c));
        final StandInServer.Operation apply = s.operation("applyIntellectInvest");
        s.register("applyIntellectInvest", c -> "SAVINGPOT".equals(c.param("intellectType")) ? g.applyPotPlan(c) : handOn(apply, c));
        final StandInServer.Operation payment = s.operation("getPaymentMode");
        s.register("getPaymentMode", c -> g.pot().get("categoryId").getAsString().equals(c.param("categoryId"))
                ? g.potPaymentMode(c) : handOn(payment, c));
    }

    static Object handOn(StandInServer.Operation next, StandInServer.Call c) throws StandInServer.Failure {
        if (next == null) {
            throw new StandInServer.Failure(404, "不支持的交易：" + c.param("categoryId") + "/" + c.param("tradeType"));
        }
        return next.handle(c);
    }

    boolean mine(String categoryId) {
        return str(gold(), "categoryId").equals(categoryId) || str(pot(), "categoryId").equals(categoryId);
    }

    // ---- the gold price ---------------------------------------------------------------------

    JsonObject gold() {
        return s.state.getAsJsonObject("gold");
    }

    /** The closing price of a day: the base price moved by two slow waves over the days since the base date. */
    double closing(LocalDate day) {
        double base = gold().get("basePrice").getAsDouble();
        long d = ChronoUnit.DAYS.between(LocalDate.parse(str(gold(), "baseDate")), day);
        return round(base * (1 + 0.03 * Math.sin(d / 9.0) + 0.008 * Math.sin(d * 1.7)));
    }

    /** The price in a 20-minute step of a day: from the day before's close towards the day's, with a small ripple. */
    double price(LocalDate day, int slot) {
        double from = closing(day.minusDays(1)), to = closing(day);
        double ripple = gold().get("basePrice").getAsDouble() * 0.002 * Math.sin(slot / 4.0 + day.getDayOfYear());
        return round(from + (to - from) * slot / (SLOTS - 1) + (slot == SLOTS - 1 ? 0 : ripple));
    }

    static int slot(LocalTime t) {
        return (t.getHour() * 60 + t.getMinute()) / 20;
    }

    double currentPrice() {
        LocalDateTime now = LocalDateTime.now();
        return price(now.toLocalDate(), slot(now.toLocalTime()));
    }

    Object currentPrice(StandInServer.Call c) {
        return obj("currentPrice", fmt(currentPrice()), "yeterdayGoldRatio", str(gold(), "beansPerGram"));
    }

    Object currentPriceList(StandInServer.Call c) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        List<Object> points = new ArrayList<Object>();
        double min = Double.MAX_VALUE, max = 0;
        for (int i = 0; i <= slot(now.toLocalTime()); i++) {
            double p = price(today, i);
            points.add(obj("time", LocalTime.of(i / 3, i % 3 * 20).format(HOUR_MINUTE), "auPrice", fmt(p)));
            min = Math.min(min, p);
            max = Math.max(max, p);
        }
        double current = currentPrice(), yesterday = closing(today.minusDays(1));
        Map<String, Object> body = priceBody(points, min, max);
        body.put("auPrice", fmt(current));
        body.put("direction", current > yesterday ? "1" : current < yesterday ? "2" : "0");
        body.put("status", "1".equals(str(gold(), "saleStatus")) ? 1 : 0);
        body.put("msg", "");
        return body;
    }

    Object priceList(StandInServer.Call c) {
        LocalDate today = LocalDate.now();
        int days = gold().get("trendDays").getAsInt();
        List<Object> points = new ArrayList<Object>();
        double min = Double.MAX_VALUE, max = 0;
        for (int i = days - 1; i >= 0; i--) {
            LocalDate day = today.minusDays(i);
            double p = i == 0 ? currentPrice() : closing(day);
            points.add(obj("time", day.format(DAY), "auPrice", fmt(p)));
            min = Math.min(min, p);
            max = Math.max(max, p);
        }
        Map<String, Object> body = priceBody(points, min, max);
        body.put("auPrice", fmt(currentPrice()));
        return body;
    }

    /** The chart's points with its y-axis a little wider than the prices shown. */
    static Map<String, Object> priceBody(List<Object> points, double min, double max) {
        double margin = Math.max(0.5, (max - min) * 0.1);
        Map<String, Object> body = obj("isShow", points.isEmpty() ? "0" : "1", "array", points);
        body.put("minAuPrice", Math.floor(min - margin));
        body.put("maxAuPrice", Math.ceil(max + margin));
        return body;
    }

    // ---- account, checks and the buy and sell pages -----------------------------------------

    /** The member's gold: authorization, grams held and their cost, beans, appointments; made on first use. */
    JsonObject goldOf(JsonObject m) {
        if (!m.has("gold")) {
            JsonObject g = new JsonObject();
            g.addProperty("opened", "0");
            g.addProperty("protocol", "0");
            g.addProperty("grams", "0.0000");
            g.addProperty("cost", "0.00");
            g.addProperty("beans", "0");
            g.addProperty("beansTotal", "0");
            g.addProperty("beanDay", LocalDate.now().minusDays(1).format(DAY));
            g.add("beanLog", new JsonArray());
            g.add("usedCodes", new JsonArray());
            g.add("bookings", new JsonArray());
            m.add("gold", g);
        }
        JsonObject g = m.getAsJsonObject("gold");
        settleBeans(g);
        settleBookings(m, g);
        return g;
    }

    /** 0: no trading now (with the notice); 1: no account; 3: no real name; 4: the protocol changed; 2: go on. */
    Object preTradeCheck(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject g = goldOf(m);
        if (!"1".equals(str(g, "opened"))) {
            return obj("code", 1, "msg", "", "openAccountMsg", str(gold(), "openAccountMsg"));
        }
        if (str(m, "realName").isEmpty()) {
            return obj("code", 3, "msg", "请先完成实名认证");
        }
        if (num(str(g, "protocol")).compareTo(num(str(gold(), "protocolVersion"))) < 0) {
            return obj("code", 4, "msg", "", "updateMsg", str(gold(), "updateMsg"));
        }
        String closed = closedNotice();
        return closed != null ? obj("code", 0, "msg", closed) : obj("code", 2, "msg", "");
    }

    /** The notice of the daily settlement window when now lies in it, else null. */
    String closedNotice() {
        JsonArray window = gold().getAsJsonArray("closed");
        LocalTime now = LocalTime.now(), from = LocalTime.parse(window.get(0).getAsString()), to = LocalTime.parse(window.get(1).getAsString());
        boolean in = from.isBefore(to) ? !now.isBefore(from) && now.isBefore(to) : !now.isBefore(from) || now.isBefore(to);
        return in ? "每日" + from.format(HOUR_MINUTE) + "至" + to.format(HOUR_MINUTE) + "为系统清算时间，暂停交易" : null;
    }

    Object openAccount(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        if (str(m, "realName").isEmpty()) {
            throw new StandInServer.Failure(400, "请先完成实名认证");
        }
        JsonObject g = goldOf(m);
        g.addProperty("opened", "1");
        g.addProperty("protocol", str(gold(), "protocolVersion"));
        return null;
    }

    Object updateProtocol(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject g = goldOf(c.member());
        if (!"1".equals(str(g, "opened"))) {
            throw new StandInServer.Failure(400, "您尚未开通" + str(gold(), "productName"));
        }
        g.addProperty("protocol", str(gold(), "protocolVersion"));
        return null;
    }

    Object buyInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        double price = currentPrice();
        JsonObject card = firstCard(m);
        List<Object> describe = new ArrayList<Object>();
        describe.add(obj("text", "实时金价（元/克）", "value", fmt(price)));
        List<Object> products = new ArrayList<Object>();
        products.add(obj("text", "买入手续费", "value", "免费"));
        products.add(obj("text", "每克每日生金豆", "value", str(gold(), "beansPerGram") + "个"));
        Map<String, Object> body = obj("productId", str(gold(), "productId"), "productName", str(gold(), "productName"),
                "balance", card == null ? "" : bankName(card) + "可用余额" + money(num(str(card, "balance"))) + "元",
                "array", describe, "productList", products, "url", c.host + "/agreement/gold", "status", str(gold(), "saleStatus"));
        body.put("currentPrice", price);
        body.put("minAmount", gold().get("minAmount").getAsDouble());
        body.put("maxAmount", gold().get("maxAmount").getAsDouble());
        String closed = closedNotice();
        body.put("msg", closed == null ? "" : closed);
        return body;
    }

    Object redeemInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject g = goldOf(m);
        double price = currentPrice();
        double held = num(str(g, "grams")).doubleValue();
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text", "实时金价（元/克）", "value", fmt(price)));
        info.add(obj("text", "持有克重（克）", "value", grams(num(str(g, "grams")))));
        info.add(obj("text", "卖出手续费率", "value", num(str(gold(), "sellRate")).movePointRight(2).stripTrailingZeros().toPlainString() + "%"));
        List<Object> outTypes = new ArrayList<Object>();
        outTypes.add(obj("savingpot", "SAVINGPOT"));
        Map<String, Object> body = obj("productName", str(gold(), "productName"), "remark", "卖出所得实时转入存钱罐", "outTypes", outTypes, "showInfo", info);
        body.put("defaultOutType", 0);
        body.put("currentPrice", price);
        body.put("holdAuGram", held);
        body.put("minGram", gold().get("minGram").getAsDouble());
        body.put("maxGram", gold().get("maxGram").getAsDouble());
        body.put("rate", gold().get("sellRate").getAsDouble());
        return body;
    }

    // ---- the member's gold and beans --------------------------------------------------------

    Object investOverview(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject g = goldOf(c.member());
        BigDecimal grams = num(str(g, "grams"));
        BigDecimal value = grams.multiply(BigDecimal.valueOf(currentPrice())).setScale(2, RoundingMode.HALF_DOWN);
        List<Object> tops = new ArrayList<Object>();
        tops.add(obj("text", "持有" + grams(grams) + "克，市值（元）", "value", money(value)));
        JsonArray log = g.getAsJsonArray("beanLog");
        String yesterday = LocalDate.now().minusDays(1).format(DAY);
        String bornYesterday = "0";
        if (log.size() > 0 && yesterday.equals(str(log.get(0).getAsJsonObject(), "time"))) {
            bornYesterday = str(log.get(0).getAsJsonObject(), "auBean");
        }
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text", "金豆总数（个）", "value", str(g, "beans")));
        info.add(obj("text", "浮动盈亏（元）", "value", signed(value.subtract(num(str(g, "cost"))))));
        info.add(obj("text", "昨日生金豆（个）", "value", bornYesterday));
        info.add(obj("text", "累计生金豆（个）", "value", str(g, "beansTotal")));
        return obj("categoryId", str(gold(), "categoryId"), "tops", tops, "showInfo", info);
    }

    /** The gold asset of the wealth page, beside the overview of the other parts. */
    Object holdings(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject g = goldOf(c.member());
        BigDecimal grams = num(str(g, "grams"));
        List<Object> assets = new ArrayList<Object>();
        BigDecimal value = grams.multiply(BigDecimal.valueOf(currentPrice())).setScale(2, RoundingMode.HALF_DOWN);
        if (grams.signum() > 0 || num(str(g, "beans")).signum() > 0) {
            Map<String, Object> asset = obj("profitDesc", "浮动盈亏（元）", "screenName", str(gold(), "productName"), "screenType", "AU",
                    "assetDesc", "总资产（元）", "profit", signed(value.subtract(num(str(g, "cost")))), "asset", money(value), "extension", "");
            asset.put("rank", 2);
            assets.add(asset);
        }
        Map<String, Object> body = obj("totalValue", money(value), "investProductCount", String.valueOf(assets.size()), "assetList", assets);
        body.put("isShowMoney", true);
        return body;
    }

    /** Credits the beans that the grams held bore on each day since the last settlement, up to yesterday. */
    void settleBeans(JsonObject g) {
        LocalDate last = LocalDate.parse(str(g, "beanDay")), yesterday = LocalDate.now().minusDays(1);
        if (last.isBefore(yesterday.minusDays(CATCH_UP_DAYS))) {
            last = yesterday.minusDays(CATCH_UP_DAYS);
        }
        BigDecimal rate = num(str(gold(), "beansPerGram"));
        for (LocalDate d = last.plusDays(1); !d.isAfter(yesterday); d = d.plusDays(1)) {
            int born = num(str(g, "grams")).multiply(rate).setScale(0, RoundingMode.DOWN).intValue();
            if (born > 0) {
                JsonObject e = new JsonObject();
                e.addProperty("time", d.format(DAY));
                e.addProperty("auBean", String.valueOf(born));
                prepend(g.getAsJsonArray("beanLog"), e);
                g.addProperty("beans", String.valueOf(g.get("beans").getAsInt() + born));
                g.addProperty("beansTotal", String.valueOf(g.get("beansTotal").getAsInt() + born));
            }
        }
        if (last.isBefore(yesterday)) {
            g.addProperty("beanDay", yesterday.format(DAY));
        }
    }

    Object profitList(StandInServer.Call c) throws StandInServer.Failure {
        JsonArray log = goldOf(c.member()).getAsJsonArray("beanLog");
        int page = Math.max(1, intOf(c.param("currentPage"), 1));
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE; i < Math.min(log.size(), page * PAGE); i++) {
            list.add(log.get(i));
        }
        return obj("array", list, "isShow", list.isEmpty() ? 0 : 1);
    }

    Object exchangeBean(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject g = goldOf(c.member());
        String code = c.param("exchangeCode").trim();
        for (JsonElement e : gold().getAsJsonArray("exchangeCodes")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "code").equalsIgnoreCase(code)) {
                if (g.getAsJsonArray("usedCodes").contains(new JsonPrimitive(str(x, "code")))) {
                    return obj("exchangeResult", "0", "message", "该兑换码已使用过", "bean", 0);
                }
                int bean = x.get("bean").getAsInt();
                g.getAsJsonArray("usedCodes").add(str(x, "code"));
                g.addProperty("beans", String.valueOf(g.get("beans").getAsInt() + bean));
                return obj("exchangeResult", "1", "message", "", "bean", bean);
            }
        }
        return obj("exchangeResult", "0", "message", "兑换码无效，请核对后重新输入", "bean", 0);
    }

    // ---- extracting gold --------------------------------------------------------------------

    Object delivery(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject g = goldOf(m);
        JsonObject last = g.has("lastDraw") ? g.getAsJsonObject("lastDraw") : new JsonObject();
        List<Object> bars = new ArrayList<Object>();
        double smallest = Double.MAX_VALUE;
        for (JsonElement e : gold().getAsJsonArray("bars")) {
            // The app swaps text and value on arrival, so the code travels as text.
            bars.add(obj("text", str(e.getAsJsonObject(), "code"), "value", str(e.getAsJsonObject(), "name")));
            smallest = Math.min(smallest, e.getAsJsonObject().get("grams").getAsDouble());
        }
        List<Object> drawTypes = new ArrayList<Object>();
        for (JsonElement e : gold().getAsJsonArray("drawTypes")) {
            drawTypes.add(obj("text", str(e.getAsJsonObject(), "code"), "value", str(e.getAsJsonObject(), "name")));
        }
        double held = num(str(g, "grams")).doubleValue();
        Map<String, Object> body = obj("recipients", last.has("recipients") ? str(last, "recipients") : str(m, "realName"),
                "mobile", last.has("mobile") ? str(last, "mobile") : str(m, "mobile"), "province", str(last, "province"), "city", str(last, "city"),
                "region", str(last, "region"), "address", str(last, "address"), "goldtype", str(last, "goldType"), "drawType", str(last, "drawType"),
                "supportValue", last.has("supportValue") ? str(last, "supportValue") : "yes",
                "behebenGold", obj("supportDrawType", drawTypes, "supportBarType", bars, "expressCharge", str(gold(), "expressCharge")));
        // Only whole bars leave the vault: the grams that can be drawn are the held grams in bars of the smallest size.
        body.put("shareGrams", Math.floor(held / smallest) * smallest);
        body.put("drawGrams", held);
        return body;
    }

    Object saveDraw(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject g = goldOf(m);
        Map<String, String> draw = new HashMap<String, String>(c.params);
        for (String key : new String[] {"recipients", "mobile", "goldType", "goldNum", "drawType", "province", "city", "address"}) {
            if (c.param(key).trim().isEmpty()) {
                throw new StandInServer.Failure(400, "请填写完整的提金信息");
            }
        }
        JsonObject last = new JsonObject();
        for (String key : new String[] {"recipients", "mobile", "goldType", "drawType", "supportValue", "address"}) {
            last.addProperty(key, c.param(key));
        }
        // The app sends the area by name and picks it again by code when it comes back.
        String[] codes = areaCodes(c.param("province"), c.param("city"), c.param("region"));
        last.addProperty("province", codes[0]);
        last.addProperty("city", codes[1]);
        last.addProperty("region", codes[2]);
        g.add("lastDraw", last);
        String token = "D" + StandInServer.random(8);
        draw.put("memberId", str(m, "memberId"));
        draws.put(token, draw);
        return obj("token", token);
    }

    /** The codes of a province, city and region given by name (or by code). */
    String[] areaCodes(String province, String city, String region) {
        String[] codes = {"", "", ""};
        for (JsonElement pe : s.array("regions")) {
            JsonObject p = pe.getAsJsonObject();
            if (!province.equals(str(p, "name")) && !province.equals(str(p, "code"))) {
                continue;
            }
            codes[0] = str(p, "code");
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject ci = ce.getAsJsonObject();
                if (city.equals(str(ci, "name")) || city.equals(str(ci, "code"))) {
                    codes[1] = str(ci, "code");
                    for (JsonElement re : ci.getAsJsonArray("regions")) {
                        JsonObject r = re.getAsJsonObject();
                        if (region.equals(str(r, "name")) || region.equals(str(r, "code"))) {
                            codes[2] = str(r, "code");
                        }
                    }
                }
            }
        }
        return codes;
    }

    /** The grams of the chosen bar times the number of bars. */
    BigDecimal drawGrams(Map<String, String> draw) throws StandInServer.Failure {
        for (JsonElement e : gold().getAsJsonArray("bars")) {
            JsonObject bar = e.getAsJsonObject();
            if (str(bar, "code").equals(draw.get("goldType"))) {
                BigDecimal count = num(draw.get("goldNum").replaceAll("[^0-9.]", ""));
                return count.multiply(num(str(bar, "grams")));
            }
        }
        throw new StandInServer.Failure(400, "请选择金条规格");
    }

    // ---- appointments -----------------------------------------------------------------------

    Object autoTrade(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject g = goldOf(c.member());
        double price = currentPrice();
        double range = gold().get("bookRange").getAsDouble();
        List<Object> products = new ArrayList<Object>();
        products.add(obj("text", "预约有效期", "value", str(gold(), "bookDays") + "天"));
        products.add(obj("text", "成交规则", "value", "金价达到预约价格时自动成交"));
        return obj("productList", products, "productId", str(gold(), "productId"), "productName", str(gold(), "productName"),
                "productBookProtocol", c.host + "/agreement/gold-book", "productProtocol", c.host + "/agreement/gold",
                "singleLimitAmount", str(gold(), "maxAmount"), "holdAuGram", grams(num(str(g, "grams"))), "minGram", str(gold(), "minGram"),
                "maxGram", str(gold(), "maxGram"), "currentPrice", fmt(price), "rate", str(gold(), "sellRate"),
                "bookPriceRange", obj("lowPrice", fmt(round(price * (1 - range))), "highPrice", fmt(round(price * (1 + range)))));
    }

    Object applyBook(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject g = goldOf(m);
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        boolean buy = !"redeem".equals(c.param("operateType"));
        BigDecimal price = amountOf(c.param("bookPrice"));
        boolean sellAll = !buy && "true".equals(c.param("sellAll"));
        BigDecimal count = sellAll ? num(str(g, "grams")) : amountOf(c.param("bookCount"));
        if (price == null || count == null || count.signum() <= 0) {
            return obj("checkResult", obj("errorCode", "4", "errorMsg", "请输入正确的预约价格和数量"));
        }
        if (!buy && count.compareTo(num(str(g, "grams"))) > 0) {
            return obj("checkResult", obj("errorCode", "4", "errorMsg", "预约卖出克数不能大于持有克数"));
        }
        String now = now();
        JsonObject b = new JsonObject();
        b.addProperty("bookId", "B" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
        b.addProperty("operateType", buy ? "purchase" : "redeem");
        // buyType 1: the count is grams; 2: it is an amount in yuan. Sales are always in grams.
        b.addProperty("buyType", buy ? c.param("buyType") : "1");
        b.addProperty("bookPrice", money(price));
        b.addProperty("bookCount", buy && !"1".equals(c.param("buyType")) ? money(count) : grams(count));
        b.addProperty("sellAll", sellAll);
        b.addProperty("status", "process");
        b.addProperty("createTime", now);
        b.addProperty("expireDay", LocalDate.now().plusDays(gold().get("bookDays").getAsInt()).format(DAY));
        prepend(g.getAsJsonArray("bookings"), b);
        settleBookings(m, g);
        // "1": the appointment is booked, as the result screen reads it.
        return obj("bookResult", "1", "createTime", now, "failReason", "");
    }

    Object cancelBook(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject b = booking(goldOf(m), c.param("bookId"));
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        if (!"process".equals(str(b, "status"))) {
            return obj("checkResult", obj("errorCode", "4", "errorMsg", "该预约已结束，无法取消"));
        }
        b.addProperty("status", "close");
        b.addProperty("closeTime", now());
        return obj("cancelResult", "1", "closeTime", str(b, "closeTime"), "failReason", "");
    }

    Object bookList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject g = goldOf(c.member());
        String status = c.param("status");
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : g.getAsJsonArray("bookings")) {
            if (status.isEmpty() || status.equals(str(e.getAsJsonObject(), "status"))) {
                all.add(e.getAsJsonObject());
            }
        }
        int page = Math.max(1, intOf(c.param("currentPage"), 1));
        int pages = Math.max(1, (all.size() + PAGE - 1) / PAGE);
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            JsonObject b = all.get(i);
            list.add(obj("orderName", bookName(b), "bookPrice", str(b, "bookPrice"), "status", str(b, "status"),
                    "bookId", str(b, "bookId"), "statusDesc", statusDesc(b), "orderTime", str(b, "createTime")));
        }
        if (all.isEmpty()) {
            // A status without appointments has no pages: the list then says that there are none.
            return obj("bookGoldOrderList", list);
        }
        Map<String, Object> paginator = obj();
        paginator.put("page", page);
        paginator.put("items", all.size());
        paginator.put("itemsPerPage", PAGE);
        paginator.put("pages", pages);
        paginator.put("nextPage", Math.min(page + 1, pages));
        return obj("paginator", paginator, "bookGoldOrderList", list);
    }

    Object bookDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject b = booking(goldOf(c.member()), c.param("bookId"));
        boolean buy = "purchase".equals(str(b, "operateType"));
        List<Object> rows = new ArrayList<Object>();
        // the detail splits the first row's value after its "元"
        rows.add(obj("text", "预约价格（元/克）", "value", str(b, "bookPrice") + "元"));
        rows.add(obj("text", buy && "2".equals(str(b, "buyType")) ? "预约金额（元）" : "预约克数（克）",
                "value", b.get("sellAll").getAsBoolean() ? "全部" : str(b, "bookCount")));
        rows.add(obj("text", "有效期至", "value", str(b, "expireDay")));
        if (b.has("dealPrice")) {
            rows.add(obj("text", "成交价格（元/克）", "value", str(b, "dealPrice")));
        }
        if (b.has("failReason")) {
            rows.add(obj("text", "失败原因", "value", str(b, "failReason")));
        }
        Map<String, Object> body = obj("orderTimel", str(b, "createTime"), "orderName", bookName(b), "arrays", rows,
                "status", str(b, "status"), "statusDesc", statusDesc(b), "bookId", str(b, "bookId"));
        body.put("canCancel", "process".equals(str(b, "status")));
        return body;
    }

    /** Carries out the open appointments whose price the current price has reached, and ends the expired ones. */
    void settleBookings(JsonObject m, JsonObject g) {
        double price = currentPrice();
        String today = LocalDate.now().format(DAY);
        for (JsonElement e : g.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!"process".equals(str(b, "status"))) {
                continue;
            }
            boolean buy = "purchase".equals(str(b, "operateType"));
            double wanted = num(str(b, "bookPrice")).doubleValue();
            if (buy ? price <= wanted : price >= wanted) {
                String failure = buy ? bookedBuy(m, g, b, price) : bookedSell(m, g, b, price);
                b.addProperty("status", failure == null ? "success" : "failed");
                b.addProperty("closeTime", now());
                if (failure == null) {
                    b.addProperty("dealPrice", fmt(price));
                } else {
                    b.addProperty("failReason", failure);
                }
            } else if (today.compareTo(str(b, "expireDay")) > 0) {
                b.addProperty("status", "failed");
                b.addProperty("closeTime", now());
                b.addProperty("failReason", "有效期内金价未达到预约价格");
            }
        }
    }

    String bookedBuy(JsonObject m, JsonObject g, JsonObject b, double price) {
        BigDecimal p = BigDecimal.valueOf(price);
        BigDecimal count = num(str(b, "bookCount"));
        BigDecimal amount = "1".equals(str(b, "buyType")) ? count.multiply(p).setScale(2, RoundingMode.UP) : count;
        JsonObject card = firstCard(m);
        if (card == null || num(str(card, "balance")).compareTo(amount) < 0) {
            return card == null ? "未绑定银行卡" : "银行卡余额不足";
        }
        card.addProperty("balance", money(num(str(card, "balance")).subtract(amount)));
        BigDecimal grams = amount.divide(p, 4, RoundingMode.DOWN);
        addGrams(g, grams, amount);
        JsonObject o = order(m, str(gold(), "categoryId"), "INVEST", "预约买入" + str(gold(), "productName"), str(gold(), "productId"), money(amount), cardName(card));
        o.addProperty("shares", grams(grams));
        o.addProperty("price", fmt(price));
        return null;
    }

    String bookedSell(JsonObject m, JsonObject g, JsonObject b, double price) {
        BigDecimal held = num(str(g, "grams"));
        BigDecimal grams = b.get("sellAll").getAsBoolean() ? held : num(str(b, "bookCount"));
        if (grams.signum() <= 0 || grams.compareTo(held) > 0) {
            return "持有克数不足";
        }
        BigDecimal gross = grams.multiply(BigDecimal.valueOf(price));
        BigDecimal fee = gross.multiply(num(str(gold(), "sellRate"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal paid = gross.setScale(2, RoundingMode.DOWN).subtract(fee);
        removeGrams(g, grams);
        potMove(m, paid, "卖出" + str(gold(), "productName"));
        JsonObject o = order(m, str(gold(), "categoryId"), "REDEEM", "预约卖出" + str(gold(), "productName"), str(gold(), "productId"), money(paid), "存钱罐");
        o.addProperty("shares", grams(grams));
        o.addProperty("factorage", money(fee));
        return null;
    }

    String bookName(JsonObject b) {
        // the detail tells a buy from a sale by this name
        return "purchase".equals(str(b, "operateType")) ? "预约买入" : "预约卖出";
    }

    static String statusDesc(JsonObject b) {
        String status = str(b, "status");
        return "process".equals(status) ? "预约中" : "success".equals(status) ? "已成交" : "failed".equals(status) ? "预约失败" : "已取消";
    }

    JsonObject booking(JsonObject g, String bookId) throws StandInServer.Failure {
        for (JsonElement e : g.getAsJsonArray("bookings")) {
            if (str(e.getAsJsonObject(), "bookId").equals(bookId)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(400, "未找到该预约");
    }

    Object preCity(StandInServer.Call c) {
        List<Object> provinces = new ArrayList<Object>();
        for (JsonElement pe : s.array("regions")) {
            JsonObject p = pe.getAsJsonObject();
            List<Object> cities = new ArrayList<Object>();
            for (JsonElement ce : p.getAsJsonArray("cities")) {
                JsonObject city = ce.getAsJsonObject();
                List<Object> regions = new ArrayList<Object>();
                for (JsonElement re : city.getAsJsonArray("regions")) {
                    JsonObject r = re.getAsJsonObject();
                    regions.add(obj("code", str(r, "code"), "regionName", str(r, "name"), "cityCode", str(city, "code"), "provinceCode", str(p, "code")));
                }
                cities.add(obj("cityName", str(city, "name"), "code", str(city, "code"), "provinceCode", str(p, "code"), "regionList", regions));
            }
            provinces.add(obj("code", str(p, "code"), "provinceName", str(p, "name"), "cityList", cities));
        }
        return obj("records", provinces);
    }

    // ---- the trades -------------------------------------------------------------------------

    Object trade(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        String type = c.param("tradeType");
        if (str(pot(), "categoryId").equals(c.param("categoryId"))) {
            if ("DEPOSIT".equals(type)) {
                return potDeposit(c, m);
            } else if ("WITHDRAW".equals(type)) {
                return potWithdraw(c, m);
            }
        } else if ("INVEST".equals(type)) {
            return goldBuy(c, m);
        } else if ("REDEEM".equals(type)) {
            return goldSell(c, m);
        } else if ("WITHDRAW".equals(type)) {
            return goldDraw(c, m);
        }
        throw new StandInServer.Failure(404, "不支持的交易：" + c.param("categoryId") + "/" + type);
    }

    /**
     * The pay password check of a trade, or null when it passed. A trade confirmed at a moved price
     * within minutes of its checked first try needs no password again, as the app sends none then.
     */
    Map<String, Object> tradeCheck(StandInServer.Call c, JsonObject m) {
        Long until = priceConfirm.remove(str(m, "memberId"));
        if (c.param("payPwd").isEmpty() && until != null && until > System.currentTimeMillis()) {
            return null;
        }
        return payCheck(c, m);
    }

    /** The reply of a trade whose price moved: the app asks the member to confirm the new price. */
    Map<String, Object> priceMoved(JsonObject m, String oldPrice, double price, BigDecimal grams, BigDecimal amount) {
        priceConfirm.put(str(m, "memberId"), System.currentTimeMillis() + CONFIRM_MINUTES * 60000);
        Map<String, Object> result = obj("orderStatus", "3", "oldPrice", oldPrice, "newPrice", fmt(price),
                "applygrams", grams(grams), "amount", money(amount), "titleMsg", "金价已变动");
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    Object goldBuy(StandInServer.Call c, JsonObject m) throws StandInServer.Failure {
        JsonObject g = goldOf(m);
        boolean pot = "SAVINGPOT".equals(c.param("paymentMethod"));
        BigDecimal amount = amountOf(c.param("amount"));
        String refusal = goldRefusal(g);
        if (refusal == null && amount == null) {
            refusal = "请输入正确的金额";
        } else if (refusal == null && (amount.doubleValue() < gold().get("minAmount").getAsDouble()
                || amount.doubleValue() > gold().get("maxAmount").getAsDouble())) {
            refusal = "单笔购买金额为" + str(gold(), "minAmount") + "~" + str(gold(), "maxAmount") + "元";
        }
        if (refusal != null) {
            return refused("4", refusal);
        }
        if (pot) {
            Map<String, Object> check = tradeCheck(c, m);
            if (check != null) {
                return obj("checkResult", check);
            }
        }
        double price = currentPrice();
        BigDecimal grams = amount.divide(BigDecimal.valueOf(price), 4, RoundingMode.DOWN);
        if (Math.abs(num(c.param("goldPrice")).doubleValue() - price) >= 0.005) {
            return priceMoved(m, c.param("goldPrice"), price, grams, amount);
        }
        JsonObject card = pot ? null : c.param("bankcardId").isEmpty() ? firstCard(m) : cardById(m, c.param("bankcardId"));
        if (!pot && card == null) {
            return refused("4", "请先绑定银行卡");
        }
        BigDecimal balance = num(pot ? str(m, "savingPot") : str(card, "balance"));
        if (balance.compareTo(amount) < 0) {
            return refused("4", pot ? "存钱罐余额不足，请充值" : "银行卡余额不足");
        }
        if (pot) {
            potMove(m, amount.negate(), "买入" + str(gold(), "productName"));
        } else {
            card.addProperty("balance", money(balance.subtract(amount)));
        }
        addGrams(g, grams, amount);
        JsonObject o = order(m, str(gold(), "categoryId"), "INVEST", "买入" + str(gold(), "productName"), str(gold(), "productId"),
                money(amount), pot ? "存钱罐" : cardName(card));
        o.addProperty("shares", grams(grams));
        o.addProperty("price", fmt(price));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "成交金价" + fmt(price) + "元/克", "text2", grams(grams) + "克"));
        info.add(obj("text1", "支付金额", "text2", money(amount) + "元"));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(amount),
                "applygrams", grams(grams), "newPrice", fmt(price), "factorage", "0.00", "titleMsg", "买入成功", "redirectForm", "",
                "totalFee", money(amount), "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    Object goldSell(StandInServer.Call c, JsonObject m) throws StandInServer.Failure {
        JsonObject g = goldOf(m);
        BigDecimal grams = amountOf(c.param("applygrams"));
        String refusal = goldRefusal(g);
        if (refusal == null && grams == null) {
            refusal = "请输入正确的克数";
        } else if (refusal == null && grams.compareTo(num(str(g, "grams"))) > 0) {
            refusal = "持有" + str(gold(), "productName") + "克数不足";
        } else if (refusal == null && (grams.doubleValue() < gold().get("minGram").getAsDouble() || grams.doubleValue() > gold().get("maxGram").getAsDouble())) {
            refusal = "单次卖出克数为" + str(gold(), "minGram") + "~" + str(gold(), "maxGram") + "克";
        }
        if (refusal != null) {
            return refused("4", refusal);
        }
        Map<String, Object> check = tradeCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        double price = currentPrice();
        BigDecimal gross = grams.multiply(BigDecimal.valueOf(price));
        BigDecimal fee = gross.multiply(num(str(gold(), "sellRate"))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal paid = gross.setScale(2, RoundingMode.DOWN).subtract(fee);
        if (Math.abs(num(c.param("goldPrice")).doubleValue() - price) >= 0.005) {
            return priceMoved(m, c.param("goldPrice"), price, grams, paid);
        }
        removeGrams(g, grams);
        potMove(m, paid, "卖出" + str(gold(), "productName"));
        JsonObject o = order(m, str(gold(), "categoryId"), "REDEEM", "卖出" + str(gold(), "productName"), str(gold(), "productId"), money(paid), "存钱罐");
        o.addProperty("shares", grams(grams));
        o.addProperty("factorage", money(fee));
        o.addProperty("price", fmt(price));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "成交金价" + fmt(price) + "元/克，卖出" + grams(grams) + "克", "text2", money(paid) + "元"));
        info.add(obj("text1", "手续费", "text2", money(fee) + "元"));
        info.add(obj("text1", "已转入存钱罐", "text2", now()));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(paid),
                "applygrams", grams(grams), "newPrice", fmt(price), "factorage", money(fee), "titleMsg", "卖出成功",
                "arriveTime", now(), "arriveDesc", "已转入存钱罐", "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    /** Extracting gold: the saved request's bars leave the holding, and the express and insurance fees are paid by card. */
    Object goldDraw(StandInServer.Call c, JsonObject m) throws StandInServer.Failure {
        JsonObject g = goldOf(m);
        String token = c.param("extension").replaceAll(".*\"token\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        Map<String, String> draw = draws.get(token);
        if (draw == null || !str(m, "memberId").equals(draw.get("memberId"))) {
            return refused("4", "提金申请已失效，请重新提交");
        }
        BigDecimal grams = drawGrams(draw);
        if (grams.signum() <= 0 || grams.compareTo(num(str(g, "grams"))) > 0) {
            return obj("tradeResult", obj("orderStatus", "0", "titleMsg", "可提金克数不足", "failReason", ""));
        }
        BigDecimal fee = num(str(gold(), "expressCharge"));
        if ("yes".equals(draw.get("supportValue"))) {
            fee = fee.add(grams.multiply(BigDecimal.valueOf(currentPrice())).multiply(num(str(gold(), "insureRate"))).setScale(2, RoundingMode.UP));
        }
        JsonObject card = firstCard(m);
        if (card == null || num(str(card, "balance")).compareTo(fee) < 0) {
            return obj("tradeResult", obj("orderStatus", "0", "titleMsg", card == null ? "请先绑定银行卡" : "银行卡余额不足以支付运费", "failReason", ""));
        }
        draws.remove(token);
        card.addProperty("balance", money(num(str(card, "balance")).subtract(fee)));
        removeGrams(g, grams);
        JsonObject o = order(m, str(gold(), "categoryId"), "WITHDRAW", "提取" + str(gold(), "productName"), str(gold(), "productId"), money(fee), cardName(card));
        o.addProperty("shares", grams(grams));
        String address = draw.get("province") + draw.get("city") + (draw.get("region") == null ? "" : draw.get("region")) + draw.get("address");
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "voucherNo", str(o, "orderNo"), "orderStatus", "1", "titleMsg", "提金申请已提交",
                "applicantName", draw.get("recipients"), "applicantMobile", draw.get("mobile"), "address", address, "totalFee", money(fee),
                "applygrams", grams(grams), "redirectForm", c.host + "/pay/" + str(o, "orderNo"));
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    /** The sale as the older gold screens ask for it: the trade's result with its check beside it, the status a number. */
    @SuppressWarnings("unchecked")
    Object auRedeem(StandInServer.Call c) throws StandInServer.Failure {
        Map<String, Object> reply = (Map<String, Object>) goldSell(c, c.member());
        Map<String, Object> result = (Map<String, Object>) reply.get("tradeResult");
        Map<String, Object> body = pick(result, "orderNo", "newPrice", "oldPrice", "applygrams", "amount", "factorage", "successInfo");
        body.put("checkResult", reply.get("checkResult"));
        body.put("orderStatus", result == null ? 0 : Integer.parseInt((String) result.get("orderStatus")));
        return body;
    }

    /** Extracting gold as the older gold screens ask for it: the request and the trade in one. */
    @SuppressWarnings("unchecked")
    Object drawGold(StandInServer.Call c) throws StandInServer.Failure {
        String token = (String) ((Map<String, Object>) saveDraw(c)).get("token");
        c.params.put("extension", "{\"token\":\"" + token + "\"}");
        Map<String, Object> reply = (Map<String, Object>) goldDraw(c, c.member());
        Map<String, Object> result = (Map<String, Object>) reply.get("tradeResult");
        if (result == null) {
            throw new StandInServer.Failure(400, (String) ((Map<String, Object>) reply.get("checkResult")).get("errorMsg"));
        }
        Map<String, Object> body = pick(result, "orderNo", "totalFee", "voucherNo", "applicantName", "applicantMobile", "address", "redirectForm");
        body.put("orderStatus", "1".equals(result.get("orderStatus")) ? "SUCCESS" : "FAIL");
        return body;
    }

    /** The entries of these keys that the map holds. */
    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = obj();
        for (String key : keys) {
            if (from != null && from.containsKey(key)) {
                m.put(key, from.get(key));
            }
        }
        return m;
    }

    /**
     * A purchase as the older pay screen asks for it (a gold purchase or a roll-in, with no trade
     * type): the trade's result as a return code, 101 with the check (errorCode 1 when done), 102
     * with the moved price.
     */
    @SuppressWarnings("unchecked")
    Object createOrder(StandInServer.Call c) throws StandInServer.Failure {
        c.params.put("tradeType", str(pot(), "categoryId").equals(c.param("categoryId")) ? "DEPOSIT" : "INVEST");
        Map<String, Object> reply = (Map<String, Object>) trade(c);
        Map<String, Object> result = (Map<String, Object>) reply.get("tradeResult");
        if (result != null && "3".equals(result.get("orderStatus"))) {
            return obj("returnCode", "102", "priceChange", obj("oldPrice", result.get("oldPrice"), "newPrice", result.get("newPrice"),
                    "amount", result.get("amount"), "applygrams", result.get("applygrams")));
        }
        return obj("returnCode", "101", "checkResult", reply.get("checkResult"), "orderNo", result == null ? "" : result.get("orderNo"), "redirectForm", "");
    }

    /** Why the member may not trade gold now, or null. */
    String goldRefusal(JsonObject g) {
        if (!"1".equals(str(g, "opened"))) {
            return "请先开通" + str(gold(), "productName");
        }
        if (!"1".equals(str(gold(), "saleStatus"))) {
            return str(gold(), "productName") + "暂停交易";
        }
        return closedNotice();
    }

    void addGrams(JsonObject g, BigDecimal grams, BigDecimal cost) {
        g.addProperty("grams", grams(num(str(g, "grams")).add(grams)));
        g.addProperty("cost", money(num(str(g, "cost")).add(cost)));
    }

    void removeGrams(JsonObject g, BigDecimal grams) {
        BigDecimal held = num(str(g, "grams"));
        BigDecimal left = held.subtract(grams);
        g.addProperty("cost", left.signum() == 0 ? "0.00" : money(num(str(g, "cost")).multiply(left).divide(held, 2, RoundingMode.HALF_UP)));
        g.addProperty("grams", grams(left));
    }

    Object tradeStatus(JsonObject o) {
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", str(o, "name"), "text2", str(o, "amount") + "元"));
        if (o.has("shares")) {
            boolean gold = str(gold(), "categoryId").equals(str(o, "categoryId"));
            info.add(obj("text1", gold ? "成交克重" : "确认份额", "text2", str(o, "shares") + (gold ? "克" : "份")));
        }
        info.add(obj("text1", "交易时间", "text2", str(o, "time")));
        return obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "amount", str(o, "amount"), "factorage", str(o, "factorage"),
                "applygrams", str(o, "shares"), "newPrice", str(o, "price"), "successInfo", info, "productId", str(o, "productId"),
                "categoryId", str(o, "categoryId"));
    }

    // ---- the savings pot --------------------------------------------------------------------

    JsonObject pot() {
        return s.state.getAsJsonObject("savingPotProduct");
    }

    /** The seven-day annual yield (%) of a day: the seeded base yield moved by a slow wave. */
    double potYield(LocalDate day) {
        long d = ChronoUnit.DAYS.between(LocalDate.parse(str(pot(), "baseDate")), day);
        return Math.round((pot().get("baseYield").getAsDouble() + 0.18 * Math.sin(d / 6.0)) * 1000) / 1000.0;
    }

    /** The profit of ten thousand yuan on a day. */
    double tenThousand(LocalDate day) {
        return Math.round(10000 * potYield(day) / 100 / 365 * 10000) / 10000.0;
    }

    /** The member's pot records (profits, roll-ins, roll-outs, newest first), after crediting each day's profit up to yesterday. */
    JsonArray potLog(JsonObject m) {
        if (!m.has("potLog")) {
            m.add("potLog", new JsonArray());
            m.addProperty("potSettled", LocalDate.now().minusDays(1).format(DAY));
        }
        if (!m.has("savingPot")) {
            m.addProperty("savingPot", "0.00");
        }
        LocalDate last = LocalDate.parse(str(m, "potSettled")), yesterday = LocalDate.now().minusDays(1);
        if (last.isBefore(yesterday.minusDays(CATCH_UP_DAYS))) {
            last = yesterday.minusDays(CATCH_UP_DAYS);
        }
        for (LocalDate d = last.plusDays(1); !d.isAfter(yesterday); d = d.plusDays(1)) {
            BigDecimal profit = num(str(m, "savingPot")).multiply(BigDecimal.valueOf(tenThousand(d))).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN);
            if (profit.signum() > 0) {
                potRecord(m, profit, "1", "收益", "存钱罐收益", d.format(DAY) + " 23:59:59");
            }
        }
        if (last.isBefore(yesterday)) {
            m.addProperty("potSettled", yesterday.format(DAY));
        }
        return m.getAsJsonArray("potLog");
    }

    /** Moves money into (positive) or out of (negative) the pot, with a record. */
    void potMove(JsonObject m, BigDecimal amount, String memo) {
        potLog(m);
        potRecord(m, amount, "2", amount.signum() >= 0 ? "转入" : "转出", memo, now());
    }

    void potRecord(JsonObject m, BigDecimal amount, String type, String typeName, String memo, String time) {
        BigDecimal balance = num(str(m, "savingPot")).add(amount);
        m.addProperty("savingPot", money(balance));
        JsonObject r = new JsonObject();
        r.addProperty("time", time);
        // The app's records: 1 a profit, 2 a roll-in, 4 a roll-out; it puts the "+" before the amount of all but 4.
        r.addProperty("type", "2".equals(type) && amount.signum() < 0 ? "4" : type);
        r.addProperty("typeName", typeName);
        r.addProperty("businessId", "S" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
        r.addProperty("balance", money(balance));
        r.addProperty("memo", memo);
        r.addProperty("amount", money(amount));
        prepend(m.getAsJsonArray("potLog"), r);
    }

    /** The sum of the profits in the records since the given day (inclusive; null for all). */
    static BigDecimal profitSince(JsonArray log, LocalDate from) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : log) {
            JsonObject r = e.getAsJsonObject();
            if ("1".equals(str(r, "type")) && (from == null || str(r, "time").compareTo(from.format(DAY)) >= 0)) {
                sum = sum.add(num(str(r, "amount")));
            }
        }
        return sum;
    }

    Object sevenDaysRate(StandInServer.Call c) {
        return obj("productId", str(pot(), "productId"), "categoryId", str(pot(), "categoryId"),
                "times", LocalDate.now().minusDays(1).format(DAY), "profitRate", String.valueOf(potYield(LocalDate.now().minusDays(1))));
    }

    Object potOverview(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonArray log = potLog(m);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        return obj("totalAsset", money(num(str(m, "savingPot"))), "profitRate", String.valueOf(potYield(yesterday)),
                "totalProfit", money(profitSince(log, null)), "categoryId", str(pot(), "categoryId"),
                "tenThousandProfit", String.valueOf(tenThousand(yesterday)), "lastMonthProfit", money(profitSince(log, yesterday.minusDays(29))),
                "yesterdayProfit", money(profitSince(log, yesterday)), "nextProfitTimeDesc", "今日转入，" + LocalDate.now().plusDays(1).format(DAY) + "起计算收益",
                "productId", str(pot(), "productId"));
    }

    Object potBuyInstruction(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonArray log = potLog(m);
        JsonObject card = firstCard(m);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        boolean first = true;
        for (JsonElement e : log) {
            first &= !"转入".equals(str(e.getAsJsonObject(), "typeName"));
        }
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "七日年化收益率", "value", potYield(yesterday) + "%"));
        info.add(obj("title", "万份收益（元）", "value", String.valueOf(tenThousand(yesterday))));
        Map<String, Object> body = obj("profitDesc", "今日转入，" + LocalDate.now().plusDays(1).format(DAY) + "起计算收益", "productInfo", info,
                "agreementUrl", c.host + "/agreement/saving-pot", "profitRuleUrl", c.host + "/rule/saving-pot-profit",
                "amountLimitUrl", c.host + "/rule/saving-pot-limit", "amountLimitDesc", "单笔转入限额" + str(pot(), "amountLimit") + "元",
                "amountLimit", str(pot(), "amountLimit"), "safeCard", card == null ? "0" : "1", "categoryId", str(pot(), "categoryId"),
                "productName", str(pot(), "productName"), "productId", str(pot(), "productId"));
        body.put("isShowSavingPotPay", card == null ? 0 : 1);
        body.put("hasSafeCard", card == null ? 0 : 1);
        body.put("isFirstTime", first ? 1 : 0);
        return body;
    }

    Object potRedeemInstruction(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        potLog(m);
        JsonObject card = firstCard(m);
        BigDecimal available = num(str(m, "savingPot"));
        BigDecimal t0 = num(str(pot(), "t0Limit"));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "可转出金额（元）", "value", money(available)));
        info.add(obj("title", "预计到账", "value", "实时到账"));
        Map<String, Object> body = obj("availableAmount", money(available), "productName", str(pot(), "productName"),
                "arrivalTime", "预计" + LocalDate.now().plusDays(1).format(DAY) + " 24:00前到账",
                "gtSurplusAmountDesc", "超出快速转出额度的部分次日到账", "ltSurplusAmountDesc", "快速转出，实时到账",
                "t0SurplusAmount", money(t0.min(available)), "t0PublicSurplusAmount", money(t0),
                "maxAmount", money(num(str(pot(), "maxOut"))), "minAmount", "0.01", "floatLayerTips", "", "productInfo", info);
        body.put("bindedCard", card == null ? 0 : 1);
        if (card != null) {
            String no = str(card, "cardNo");
            Map<String, Object> bank = obj("bankCode", str(card, "bankCode"), "last", no.substring(no.length() - 4), "bankcardId", str(card, "cardId"),
                    "bankName", bankName(card), "bankLogo", c.host + "/img/bank-" + str(card, "bankCode") + ".png");
            bank.put("isSafeCard", 1);
            body.put("bankCard", bank);
        }
        return body;
    }

    /** type 1: profits; 2: roll-ins and roll-outs. A page ends with the time of its last record, passed back for the next. */
    Object potRecords(StandInServer.Call c) throws StandInServer.Failure {
        JsonArray log = potLog(c.member());
        String type = "1".equals(c.param("type")) ? "1" : "2";
        String end = c.param("endTime");
        int page = Math.max(1, intOf(c.param("page"), 1));
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonElement e : log) {
            if (type.equals(str(e.getAsJsonObject(), "type")) || "2".equals(type) && "4".equals(str(e.getAsJsonObject(), "type"))) {
                matching.add(e.getAsJsonObject());
            }
        }
        int from = (page - 1) * PAGE;
        if (!end.isEmpty()) {
            from = 0;
            while (from < matching.size() && str(matching.get(from), "time").compareTo(end) >= 0) {
                from++;
            }
        }
        List<Object> list = new ArrayList<Object>(matching.subList(Math.min(from, matching.size()), Math.min(from + PAGE, matching.size())));
        boolean lastPage = from + PAGE >= matching.size();
        return obj("recordList", list, "endTime", list.isEmpty() ? "" : str((JsonObject) list.get(list.size() - 1), "time"),
                "originalType", type, "lastPage", String.valueOf(lastPage));
    }

    /** type 1: seven-day yields; 2: profit of ten thousand; 3: the member's daily profits of the last month; 4: the cumulated profit. */
    Object potStatistics(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonArray log = potLog(m);
        String type = c.param("type");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Map<String, BigDecimal> daily = new HashMap<String, BigDecimal>();
        for (JsonElement e : log) {
            JsonObject r = e.getAsJsonObject();
            if ("1".equals(str(r, "type"))) {
                daily.merge(str(r, "time").substring(0, 10), num(str(r, "amount")), BigDecimal::add);
            }
        }
        BigDecimal cumulated = profitSince(log, null);
        List<Object> records = new ArrayList<Object>();
        double sum = 0;
        for (int i = 0; i < 30; i++) {
            LocalDate d = yesterday.minusDays(i);
            String key = d.format(DAY);
            String value;
            if ("1".equals(type)) {
                value = String.valueOf(potYield(d));
            } else if ("2".equals(type)) {
                value = String.valueOf(tenThousand(d));
            } else {
                BigDecimal p = daily.containsKey(key) ? daily.get(key) : BigDecimal.ZERO;
                value = money("4".equals(type) ? cumulated : p);
                if ("4".equals(type)) {
                    cumulated = cumulated.subtract(p);
                }
            }
            sum += Double.parseDouble(value);
            records.add(obj("date", d.format(DateTimeFormatter.ofPattern("MM-dd")), "value", value));
        }
        String statistics = "1".equals(type) ? String.format("%.3f", sum / 30) : "2".equals(type) ? String.format("%.4f", sum / 30)
                : "3".equals(type) ? money(profitSince(log, yesterday.minusDays(29))) : money(profitSince(log, null));
        return obj("statistics", statistics, "recordList", records);
    }

    /** The member's automatic roll-in from the card into the pot: the plan, when one is set, with its next day. */
    Object potPlan(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        Map<String, Object> body = obj("agreementName", "存钱罐自动转入服务协议", "agreementUrl", c.host + "/agreement/saving-pot-auto",
                "instructions", "每期转入日从银行卡自动转入存钱罐，遇余额不足则当期不转入");
        body.put("changed", false);
        body.put("canModify", m.has("potPlan"));
        if (m.has("potPlan")) {
            JsonObject plan = m.getAsJsonObject("potPlan");
            JsonObject card = cardById(m, str(plan, "cardId"));
            boolean week = "week".equals(str(plan, "durationType"));
            int day = intOf(str(plan, "date"), 1);
            LocalDate next = LocalDate.now().plusDays(1);
            while (week ? next.getDayOfWeek().getValue() != day : next.getDayOfMonth() != day) {
                next = next.plusDays(1);
            }
            List<Object> items = new ArrayList<Object>();
            items.add(obj("text", "每期转入金额(元)", "value", str(plan, "amount")));
            items.add(obj("text", "转入日期", "value", (week ? "每周" : "每月") + day + (week ? "" : "日")));
            items.add(obj("text", "下次转入日期", "value", next.format(DAY)));
            body.put("configId", str(plan, "configId"));
            body.put("payMethod", card == null ? "" : cardName(card));
            body.put("itemList", items);
            if (card != null) {
                body.put("bankCardLogo", obj("bankLogo", c.host + "/img/bank-" + str(card, "bankCode") + ".png"));
            }
        }
        return body;
    }

    Object applyPotPlan(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        BigDecimal amount = amountOf(c.param("amount"));
        boolean week = "week".equals(c.param("durationType"));
        int day = intOf(c.param("date"), 0);
        if (amount == null || amount.compareTo(num(str(pot(), "amountLimit"))) > 0) {
            return obj("code", "0", "msg", "每期转入金额为0.01~" + str(pot(), "amountLimit") + "元");
        }
        if (day < 1 || day > (week ? 5 : 28)) {
            return obj("code", "0", "msg", "请选择转入周期和日期");
        }
        if (cardById(m, c.param("cardId")) == null) {
            return obj("code", "0", "msg", "请先绑定银行卡");
        }
        if (!m.has("withholding") || !m.get("withholding").getAsBoolean()) {
            return obj("code", "4004", "msg", "请先签署委托代扣协议");
        }
        JsonObject plan = m.has("potPlan") ? m.getAsJsonObject("potPlan") : new JsonObject();
        if (!plan.has("configId")) {
            plan.addProperty("configId", "P" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
        }
        plan.addProperty("amount", money(amount));
        plan.addProperty("durationType", week ? "week" : "month");
        plan.addProperty("date", String.valueOf(day));
        plan.addProperty("cardId", c.param("cardId"));
        m.add("potPlan", plan);
        return obj("code", "1", "msg", "自动转入设置成功");
    }

    /** The savings pot is filled from the card only. */
    Object potPaymentMode(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        return obj("isShowSavingPotPay", "0", "isShowValnoLor", firstCard(m) == null ? "0" : "1", "savingPotBalance", money(num(str(m, "savingPot"))));
    }

    Object potDeposit(StandInServer.Call c, JsonObject m) throws StandInServer.Failure {
        BigDecimal amount = amountOf(c.param("amount"));
        if (amount == null) {
            return refused("4", "请输入正确的金额");
        }
        if (amount.compareTo(num(str(pot(), "amountLimit"))) > 0) {
            return refused("4", "单笔转入限额为" + str(pot(), "amountLimit") + "元");
        }
        JsonObject card = c.param("bankcardId").isEmpty() ? firstCard(m) : cardById(m, c.param("bankcardId"));
        if (card == null) {
            return refused("4", "请先绑定银行卡");
        }
        BigDecimal balance = num(str(card, "balance"));
        if (balance.compareTo(amount) < 0) {
            return refused("4", "银行卡余额不足");
        }
        card.addProperty("balance", money(balance.subtract(amount)));
        potMove(m, amount, "从" + cardName(card) + "转入");
        JsonObject o = order(m, str(pot(), "categoryId"), "DEPOSIT", "转入" + str(pot(), "productName"), str(pot(), "productId"), money(amount), cardName(card));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "转入金额", "text2", money(amount) + "元"));
        info.add(obj("text1", "开始计算收益", "text2", LocalDate.now().plusDays(1).format(DAY)));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(amount),
                "titleMsg", "转入成功", "redirectForm", "", "totalFee", money(amount), "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    Object potWithdraw(StandInServer.Call c, JsonObject m) throws StandInServer.Failure {
        BigDecimal amount = amountOf(c.param("amount"));
        if (amount == null) {
            return refused("4", "请输入正确的金额");
        }
        potLog(m);
        if (amount.compareTo(num(str(m, "savingPot"))) > 0) {
            return refused("4", "转出金额不能大于当前持有金额");
        }
        if (amount.compareTo(num(str(pot(), "maxOut"))) > 0) {
            return refused("4", "单次转出金额最大为" + str(pot(), "maxOut") + "元");
        }
        JsonObject card = c.param("bankcardId").isEmpty() ? firstCard(m) : cardById(m, c.param("bankcardId"));
        if (card == null) {
            return refused("4", "请先绑定银行卡");
        }
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        potMove(m, amount.negate(), "转出至" + cardName(card));
        card.addProperty("balance", money(num(str(card, "balance")).add(amount)));
        JsonObject o = order(m, str(pot(), "categoryId"), "WITHDRAW", "转出" + str(pot(), "productName"), str(pot(), "productId"), money(amount), cardName(card));
        boolean fast = amount.compareTo(num(str(pot(), "t0Limit"))) <= 0;
        String arrive = fast ? now() : LocalDate.now().plusDays(1).format(DAY) + " 24:00";
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "转出至" + cardName(card), "text2", money(amount) + "元"));
        info.add(obj("text1", fast ? "已到账" : "预计到账时间", "text2", arrive));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(amount),
                "titleMsg", "转出成功", "arriveTime", arrive, "arriveDesc", fast ? "快速到账" : "普通到账", "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    // ---- shared helpers ---------------------------------------------------------------------

    /** The check of the pay password encrypted with the salt last handed to the device; null when it passed. */
    Map<String, Object> payCheck(StandInServer.Call c, JsonObject m) {
        return payCheck(s, payFailures, c, m);
    }

    static Map<String, Object> payCheck(StandInServer s, Map<String, Integer> failures, StandInServer.Call c, JsonObject m) {
        String id = str(m, "memberId");
        int failed = failures.containsKey(id) ? failures.get(id) : 0;
        String salt = s.salts.remove(c.param("deviceIdentify"));
        if (failed >= MAX_FAILURES) {
            return obj("errorCode", "2", "errorMsg", "支付密码错误次数过多，已被锁定，请找回支付密码");
        }
        if (salt == null || !AccountOperations.passwordMatches(m, "payPassword", salt, c.param("payPwd"))) {
            failures.put(id, failed + 1);
            if (failed + 1 >= MAX_FAILURES) {
                return obj("errorCode", "2", "errorMsg", "支付密码错误次数过多，已被锁定，请找回支付密码");
            }
            return obj("errorCode", "3", "errorMsg", "支付密码错误，您还可以尝试" + (MAX_FAILURES - failed - 1) + "次");
        }
        failures.remove(id);
        return null;
    }

    /** Records an order on the member, under the names that the records of every part read. */
    static JsonObject order(JsonObject m, String categoryId, String tradeType, String name, String productId, String amount, String channel) {
        if (!m.has("orders")) {
            m.add("orders", new JsonArray());
        }
        String no = "T" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ORDERS.getAndIncrement() % 1000);
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", no);
        o.addProperty("orderId", no);
        o.addProperty("type", "C" + categoryId);
        o.addProperty("categoryId", categoryId);
        o.addProperty("tradeType", tradeType);
        o.addProperty("name", name);
        o.addProperty("productName", name);
        o.addProperty("productId", productId);
        o.addProperty("amount", amount);
        o.addProperty("factorage", "0.00");
        o.addProperty("channel", channel);
        o.addProperty("status", "成功");
        o.addProperty("time", now());
        m.getAsJsonArray("orders").add(o);
        return o;
    }

    static JsonObject orderOf(JsonObject m, String orderNo) {
        if (m.has("orders")) {
            for (JsonElement e : m.getAsJsonArray("orders")) {
                if (str(e.getAsJsonObject(), "orderNo").equals(orderNo)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject firstCard(JsonObject m) {
        JsonArray cards = m.getAsJsonArray("cards");
        return cards == null || cards.size() == 0 ? null : cards.get(0).getAsJsonObject();
    }

    static JsonObject cardById(JsonObject m, String id) {
        if (!m.has("cards")) {
            return null;
        }
        for (JsonElement e : m.getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "cardId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String bankName(JsonObject card) {
        for (JsonElement e : s.array("banks")) {
            if (str(e.getAsJsonObject(), "bankCode").equals(str(card, "bankCode"))) {
                return str(e.getAsJsonObject(), "bankName");
            }
        }
        return str(card, "bankCode");
    }

    String cardName(JsonObject card) {
        String no = str(card, "cardNo");
        return bankName(card) + "(尾号" + no.substring(Math.max(0, no.length() - 4)) + ")";
    }

    static Map<String, Object> refused(String code, String msg) {
        return obj("checkResult", obj("errorCode", code, "errorMsg", msg));
    }

    static void prepend(JsonArray array, JsonElement e) {
        array.add(e);
        for (int i = array.size() - 1; i > 0; i--) {
            array.set(i, array.get(i - 1));
        }
        array.set(0, e);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static BigDecimal num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim().replace("+", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A positive amount, or null. */
    static BigDecimal amountOf(String s) {
        try {
            BigDecimal a = new BigDecimal(s.trim());
            return a.signum() > 0 ? a : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static int intOf(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Adds one part's row to an asset overview's list, its asset to the total and one to the count. */
    static void addAsset(JsonObject body, String screenName, String screenType, String assetDesc, BigDecimal asset,
                         String profitDesc, BigDecimal profit, int rank) {
        JsonObject row = new JsonObject();
        row.addProperty("profitDesc", profitDesc);
        row.addProperty("screenName", screenName);
        row.addProperty("screenType", screenType);
        row.addProperty("assetDesc", assetDesc);
        row.addProperty("profit", money(profit));
        row.addProperty("asset", money(asset));
        row.addProperty("rank", rank);
        if (!body.has("assetList")) {
            body.add("assetList", new JsonArray());
        }
        body.getAsJsonArray("assetList").add(row);
        body.addProperty("totalValue", money(num(str(body, "totalValue")).add(asset)));
        body.addProperty("investProductCount", String.valueOf(intOf(str(body, "investProductCount"), 0) + 1));
    }

    static String grams(BigDecimal b) {
        return b.setScale(4, RoundingMode.DOWN).toPlainString();
    }

    static String signed(BigDecimal b) {
        return (b.signum() > 0 ? "+" : "") + money(b);
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String fmt(double d) {
        return String.format("%.2f", d);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
