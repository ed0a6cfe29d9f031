/*
 * Part of the server stand-in: the operations of the regular (fixed-term) part. The regular index
 * with its series, the product lists and details (sale status and the amount left computed from
 * the seeded issue, the amount sold and the sale's start), the buy page with its amount check and
 * red packets, the purchase itself (tradeProcess of the regular category; the other categories are
 * handed on), the member's fixed-term holdings in their three stages (bought, earning, repaid: a
 * holding that reaches its end day is repaid with its interest into the savings pot), the repayment
 * plan and the contract, and the regular asset on the wealth page. Reservations: the member sets
 * money of the savings pot aside for a template; from the template's expected day on, it buys the
 * template's products on sale in lots of the chosen single amount, and what is left goes back to
 * the pot when the reservation expires or is closed. Broker asset-management products (list,
 * detail, the member's assets, and buying and redeeming them in their open period at a net value
 * grown from the seeded yield) come from the seed's securities; the fund operations that their
 * screens share are handed on for every other product.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static server.GoldOperations.DAY;
import static server.GoldOperations.amountOf;
import static server.GoldOperations.firstCard;
import static server.GoldOperations.intOf;
import static server.GoldOperations.money;
import static server.GoldOperations.num;
import static server.GoldOperations.obj;
import static server.GoldOperations.refused;
import static server.GoldOperations.str;

class RegularOperations {
    static final int PAGE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final StandInServer s;
    /** The savings pot that repayments go to, and the helpers shared with the gold part. */
    final GoldOperations pot;
    final Map<String, Integer> payFailures = new HashMap<String, Integer>();
    final AtomicInteger sequence = new AtomicInteger(1);

    RegularOperations(StandInServer s) {
        this.s = s;
        this.pot = new GoldOperations(s);
    }

    static void register(StandInServer s) {
        RegularOperations r = new RegularOperations(s);
        s.register("getRegularIntegration", r::integration);
        s.register("getProductList", r::productList);
        s.register("getFixedTimeProductDetail2", r::detail);
        s.register("getBuyFixedTimeProductInstruction", r::buyInstruction);
        s.register("checkBuyAmount", r::checkBuyAmount);
        s.register("getConsumableRedPackets", r::redPackets);
        s.register("getFixedTimeInvestOverview", r::investOverview);
        s.register("getRepayDetail", r::repayDetail);
        s.register("getRegularInsurance", r::contract);
        s.register("protocolDownLoad", r::protocol);
        s.register("getReserveList", r::reserveList);
        s.register("getReserveTmpDetailInfo", r::templateDetail);
        s.register("getUserReservedInfo", r::reservedInfo);
        s.register("getReservationTempOverview", r::reservationOverview);
        s.register("applyReserve", r::applyReserve);
        s.register("cancelReserve", r::cancelReserve);
        s.register("getSecurityList", r::securityList);
        s.register("getSecurityDetail", r::securityDetail);
        s.register("getSecurityAssetsOverview", r::securityAssets);
        s.register("getSecurityAssetDetail", r::securityAssetDetail);
        final StandInServer.Operation trade = s.operation("tradeProcess");
        s.register("tradeProcess", c -> r.categoryId().equals(c.param("categoryId")) ? r.buy(c)
                : r.securityCategory(c.param("categoryId")) ? r.securityTrade(c) : GoldOperations.handOn(trade, c));
        final StandInServer.Operation fundBuyInfo = s.operation("getFundBuyInfo");
        s.register("getFundBuyInfo", c -> r.findSecurity(c.param("fundCode"), "") != null ? r.securityBuyInfo(c) : GoldOperations.handOn(fundBuyInfo, c));
        final StandInServer.Operation preCheck = s.operation("preFundInvestCheck");
        s.register("preFundInvestCheck", c -> r.findSecurity(c.param("fundCode"), "") != null ? r.securityPreCheck(c) : GoldOperations.handOn(preCheck, c));
        final StandInServer.Operation ransomInfo = s.operation("getFundRansomInfoNew");
        s.register("getFundRansomInfoNew", c -> r.findSecurity("", c.param("productId")) != null ? r.securityRansomInfo(c) : GoldOperations.handOn(ransomInfo, c));
        final StandInServer.Operation overview = s.operation("getAssetOverview2");
        if (overview != null) {
            s.register("getAssetOverview2", c -> r.withRegularAsset(c, overview.handle(c)));
        }
    }

    JsonObject regular() {
        return s.state.getAsJsonObject("regular");
    }

    String categoryId() {
        return str(regular(), "categoryId");
    }

    List<JsonObject> products() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : regular().getAsJsonArray("products")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject product(String productId) throws StandInServer.Failure {
        for (JsonObject p : products()) {
            if (str(p, "productId").equals(productId)) {
                return p;
            }
        }
        throw new StandInServer.Failure(400, "未找到该产品");
    }

    static BigDecimal remaining(JsonObject p) {
        return num(str(p, "issueAmount")).subtract(num(str(p, "sold")));
    }

    /** 0: not on sale yet; 1: on sale; 2: sold out. */
    static String saleStatus(JsonObject p) {
        if (LocalDateTime.now().isBefore(LocalDateTime.parse(str(p, "beginSaleTime"), TIME))) {
            return "0";
        }
        return remaining(p).compareTo(num(str(p, "minAmount"))) < 0 ? "2" : "1";
    }

    static String rate(JsonObject p) {
        return str(p, "yield") + "%";
    }

    // ---- index, lists and detail ------------------------------------------------------------

    Object integration(StandInServer.Call c) {
        List<Object> cards = new ArrayList<Object>();
        for (JsonElement e : regular().getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            double low = Double.MAX_VALUE, high = 0;
            int open = 0, days = Integer.MAX_VALUE, longest = 0;
            for (JsonObject p : products()) {
                if (str(p, "fixid").equals(str(card, "fixid"))) {
                    low = Math.min(low, p.get("yield").getAsDouble());
                    high = Math.max(high, p.get("yield").getAsDouble());
                    days = Math.min(days, p.get("periodDays").getAsInt());
                    longest = Math.max(longest, p.get("periodDays").getAsInt());
                    open += "1".equals(saleStatus(p)) ? 1 : 0;
                }
            }
            List<Object> show = new ArrayList<Object>();
            show.add(obj("text", "预期年化收益率", "value", low == high ? low + "%" : low + "%~" + high + "%"));
            show.add(obj("text", "投资期限", "value", days == longest ? days + "天" : days + "~" + longest + "天"));
            cards.add(obj("categoryName", str(card, "categoryName"), "cardName", str(card, "cardName"), "categoryId", categoryId(),
                    "description", str(card, "description"), "status", open > 0 ? "1" : "0", "fixid", str(card, "fixid"),
                    "screenType", "FIXED_TIME_PRODUCT_LIST", "showList", show));
        }
        return obj("financeProductCardList", cards);
    }

    Object productList(StandInServer.Call c) {
        String fixId = c.param("fixId");
        List<Object> list = new ArrayList<Object>();
        for (JsonObject p : products()) {
            if (fixId.isEmpty() || fixId.equals(str(p, "fixid"))) {
                String status = saleStatus(p);
                List<Object> rows = new ArrayList<Object>();
                rows.add(obj("text", "预期年化收益率", "value", rate(p)));
                rows.add(obj("text", "投资期限", "value", str(p, "periodDays") + "天"));
                rows.add(obj("text", "起投金额", "value", str(p, "minAmount") + "元"));
                list.add(obj("productName", str(p, "productName"), "repayMode", str(p, "repayMode"), "formula", "本金×年化收益率×期限÷365",
                        "sellStartTime", str(p, "beginSaleTime"), "remainAmount", money(remaining(p)),
                        "saleStatus", "0".equals(status) ? "TO_SELL" : "1".equals(status) ? "SNAP_UP" : "SOLD_OUT",
                        "productId", str(p, "productId"), "categoryId", categoryId(), "issueAmount", money(num(str(p, "issueAmount"))), "array", rows));
            }
        }
        JsonObject card = null;
        for (JsonElement e : regular().getAsJsonArray("cards")) {
            if (str(e.getAsJsonObject(), "fixid").equals(fixId)) {
                card = e.getAsJsonObject();
            }
        }
        int page = Math.max(1, intOf(c.param("currentPage"), 1));
        List<Object> shown = list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE));
        return obj("introduction", card == null ? "" : str(card, "description"), "showCommingSoon", "0",
                "bannerImgUrl", "", "bannerUrl", "", "currentPage", String.valueOf(page), "financeProductList", new ArrayList<Object>(shown));
    }

    Object detail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = product(c.param("productId"));
        BigDecimal thousand = BigDecimal.valueOf(10000);
        List<Object> rows = new ArrayList<Object>();
        rows.add(obj("text", "投资期限", "value", str(p, "periodDays") + "天"));
        rows.add(obj("text", "起投金额", "value", str(p, "minAmount") + "元"));
        rows.add(obj("text", "万元预期收益", "value", money(interest(thousand, p)) + "元"));
        long begin = LocalDateTime.parse(str(p, "beginSaleTime"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return obj("profitRate", rate(p), "beginSaleTime", String.valueOf(begin), "profitRateDesc", "预期年化收益率",
                "share", obj("title", str(p, "productName"), "content", "预期年化收益率" + rate(p) + "，" + str(p, "periodDays") + "天",
                        "imgUrl", c.host + "/img/share-regular.png", "shareUrl", c.host + "/regular/" + str(p, "productId")),
                "categoryId", categoryId(), "introduceUrl", c.host + "/regular/" + str(p, "productId") + "/intro",
                "saleStatus", saleStatus(p), "productId", str(p, "productId"), "array", rows);
    }

    /** The interest of an amount over the product's whole term. */
    static BigDecimal interest(BigDecimal amount, JsonObject p) {
        return amount.multiply(num(str(p, "yield"))).multiply(BigDecimal.valueOf(p.get("periodDays").getAsInt()))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN);
    }

    Object buyInstruction(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        pot.potLog(m);
        BigDecimal left = remaining(p);
        BigDecimal max = num(str(p, "maxAmount")).min(left);
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "预期年化收益率", "value", rate(p)));
        info.add(obj("title", "剩余可投金额（元）", "value", money(left)));
        Map<String, Object> body = obj("predictProfitNeeded", "1", "amountLimitDesc", "单笔限额" + str(p, "maxAmount") + "元，起投" + str(p, "minAmount") + "元",
                "amountLimitUrl", c.host + "/rule/regular-limit", "moneyPerShare", str(p, "step"), "savingPotBalance", money(num(str(m, "savingPot"))),
                "profitPerRmb", interest(BigDecimal.valueOf(10000), p).divide(BigDecimal.valueOf(10000), 8, RoundingMode.DOWN).toPlainString(),
                "maxAmount", money(max), "agreementUrl", c.host + "/agreement/regular/" + str(p, "productId"), "productName", str(p, "productName"),
                "surplusAmount", money(left), "productId", str(p, "productId"), "categoryId", categoryId(), "investUnit", str(p, "step"),
                "limitType", "1", "minAmount", str(p, "minAmount"), "agreementConfirmed", "0", "productInfo", info);
        body.put("isShowSavingPotPay", num(str(m, "savingPot")).signum() > 0 ? 1 : 0);
        return body;
    }

    /** Why this amount may not buy the product now, or null. */
    String amountRefusal(JsonObject p, BigDecimal amount) {
        if (!"1".equals(saleStatus(p))) {
            return "0".equals(saleStatus(p)) ? "该产品尚未开售" : "该产品已售罄";
        }
        if (amount == null || amount.compareTo(num(str(p, "minAmount"))) < 0) {
            return "申购金额最小为" + str(p, "minAmount") + "元";
        }
        if (amount.compareTo(num(str(p, "maxAmount"))) > 0) {
            return "单笔申购限额为" + str(p, "maxAmount") + "元";
        }
        if (amount.compareTo(remaining(p)) > 0) {
            return "申购金额不能大于剩余可投金额" + money(remaining(p)) + "元";
        }
        if (amount.subtract(num(str(p, "minAmount"))).remainder(num(str(p, "step"))).signum() != 0) {
            return "申购金额须为" + str(p, "minAmount") + "元起，按" + str(p, "step") + "元递增";
        }
        return null;
    }

    Object checkBuyAmount(StandInServer.Call c) throws StandInServer.Failure {
        c.member();
        String refusal = amountRefusal(product(c.param("productId")), amountOf(c.param("amount")));
        if (refusal != null) {
            throw new StandInServer.Failure(400, refusal);
        }
        return null;
    }

    JsonArray redPacketsOf(JsonObject m) {
        if (!m.has("redPackets")) {
            m.add("redPackets", new JsonArray());
        }
        return m.getAsJsonArray("redPackets");
    }

    Object redPackets(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        BigDecimal amount = num(c.param("amount"));
        String today = LocalDate.now().format(DAY);
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : redPacketsOf(m)) {
            JsonObject r = e.getAsJsonObject();
            if (!str(r, "usedTime").isEmpty() || today.compareTo(str(r, "endTime")) > 0) {
                continue;
            }
            boolean usable = amount.compareTo(num(str(r, "minConsume"))) >= 0 && today.compareTo(str(r, "beginTime")) >= 0;
            list.add(obj("status", "0", "usedTime", "", "amount", money(num(str(r, "amount"))) + "元", "endTime", str(r, "endTime"),
                    "consumeRuleDesc", "单笔投资满" + str(r, "minConsume") + "元可用", "goodsName", str(p, "productName"),
                    "redpacketName", str(r, "redpacketName"), "goodsId", str(p, "productId"), "remark", "", "minConsume", str(r, "minConsume"),
                    "isConsumable", usable ? "1" : "0", "validPeriod", str(r, "beginTime") + "至" + str(r, "endTime"),
                    "redpacketId", str(r, "redpacketId"), "beginTime", str(r, "beginTime")));
        }
        return obj("currentPage", "1", "records", list, "isShow", "0");
    }

    // ---- the purchase -----------------------------------------------------------------------

    Object buy(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        if (!"INVEST".equals(c.param("tradeType"))) {
            throw new StandInServer.Failure(404, "不支持的交易：" + c.param("categoryId") + "/" + c.param("tradeType"));
        }
        JsonObject p = product(c.param("productId"));
        BigDecimal amount = amountOf(c.param("amount"));
        String refusal = amountRefusal(p, amount);
        if (refusal != null) {
            return refused("4", refusal);
        }
        JsonObject packet = null;
        BigDecimal pay = amount;
        if (!c.param("redpacketId").isEmpty()) {
            for (JsonElement e : redPacketsOf(m)) {
                if (str(e.getAsJsonObject(), "redpacketId").equals(c.param("redpacketId"))) {
                    packet = e.getAsJsonObject();
                }
            }
            String today = LocalDate.now().format(DAY);
            if (packet == null || !str(packet, "usedTime").isEmpty() || amount.compareTo(num(str(packet, "minConsume"))) < 0
                    || today.compareTo(str(packet, "endTime")) > 0 || today.compareTo(str(packet, "beginTime")) < 0) {
                return refused("4", "该红包不可用");
            }
            pay = amount.subtract(num(str(packet, "amount")));
        }
        boolean fromPot = "SAVINGPOT".equals(c.param("paymentMethod"));
        if (fromPot) {
            Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
            if (check != null) {
                return obj("checkResult", check);
            }
        }
        pot.potLog(m);
        JsonObject card = fromPot ? null : firstCard(m);
        if (!fromPot && card == null) {
            return refused("4", "请先绑定银行卡");
        }
        BigDecimal balance = num(fromPot ? str(m, "savingPot") : str(card, "balance"));
        if (balance.compareTo(pay) < 0) {
            return refused("4", fromPot ? "存钱罐余额不足，请充值" : "银行卡余额不足");
        }
        if (fromPot) {
            pot.potMove(m, pay.negate(), "购买" + str(p, "productName"));
        } else {
            card.addProperty("balance", money(balance.subtract(pay)));
        }
        if (packet != null) {
            packet.addProperty("usedTime", GoldOperations.now());
            packet.addProperty("goodsId", str(p, "productId"));
            packet.addProperty("goodsName", str(p, "productName"));
        }
        p.addProperty("sold", money(num(str(p, "sold")).add(amount)));
        JsonObject h = new JsonObject();
        h.addProperty("holdId", "FX" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
        h.addProperty("productId", str(p, "productId"));
        h.addProperty("amount", money(amount));
        h.addProperty("buyDay", LocalDate.now().format(DAY));
        h.addProperty("createTime", GoldOperations.now());
        fixedOf(m).add(h);
        JsonObject o = GoldOperations.order(m, categoryId(), "INVEST", "购买" + str(p, "productName"), str(p, "productId"),
                money(pay), fromPot ? "存钱罐" : pot.cardName(card));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "投资金额", "text2", money(amount) + "元"));
        if (packet != null) {
            info.add(obj("text1", "红包抵扣", "text2", str(packet, "amount") + "元"));
        }
        info.add(obj("text1", "起息日", "text2", start(h).format(DAY)));
        info.add(obj("text1", "到期日", "text2", end(h, p).format(DAY)));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(pay),
                "titleMsg", "购买成功", "redirectForm", "", "totalFee", money(pay), "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    // ---- the member's holdings --------------------------------------------------------------

    JsonArray fixedOf(JsonObject m) {
        if (!m.has("fixed")) {
            m.add("fixed", new JsonArray());
        }
        return m.getAsJsonArray("fixed");
    }

    static LocalDate start(JsonObject h) {
        return LocalDate.parse(str(h, "buyDay")).plusDays(1);
    }

    static LocalDate end(JsonObject h, JsonObject p) {
        return start(h).plusDays(p.get("periodDays").getAsInt());
    }

    /** INVESTING until interest begins, REPAYING until the end day, FINISHED once repaid. */
    static String stage(JsonObject h, JsonObject p) {
        LocalDate today = LocalDate.now();
        return today.isBefore(start(h)) ? "INVESTING" : today.isBefore(end(h, p)) ? "REPAYING" : "FINISHED";
    }

    /** The member's holdings, after repaying those that have reached their end day into the savings pot. */
    List<JsonObject> holdings(JsonObject m) throws StandInServer.Failure {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : fixedOf(m)) {
            JsonObject h = e.getAsJsonObject();
            JsonObject p = product(str(h, "productId"));
            if ("FINISHED".equals(stage(h, p)) && !h.has("repaidTime")) {
                BigDecimal back = num(str(h, "amount")).add(interest(num(str(h, "amount")), p));
                pot.potMove(m, back, str(p, "productName") + "到期还款");
                h.addProperty("repaidTime", end(h, p).format(DAY));
                GoldOperations.order(m, categoryId(), "REPAY", str(p, "productName") + "到期还款", str(p, "productId"), money(back), "存钱罐");
            }
            list.add(h);
        }
        return list;
    }

    Object investOverview(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        // The older P2P screens send no status: they list every stage.
        String status = c.param("status");
        BigDecimal held = BigDecimal.ZERO, coming = BigDecimal.ZERO, weighted = BigDecimal.ZERO;
        List<Object> records = new ArrayList<Object>();
        List<JsonObject> all = holdings(m);
        // by the start of interest (BEGIN_TIME_*) or the payback day (END_TIME_*), then the time bought
        String order = c.param("orderType");
        Map<JsonObject, String> key = new java.util.IdentityHashMap<JsonObject, String>();
        for (JsonObject h : all) {
            key.put(h, (order.startsWith("END_TIME") ? end(h, product(str(h, "productId"))) : start(h)) + str(h, "createTime"));
        }
        all.sort((a, b) -> order.endsWith("_ASC") ? key.get(a).compareTo(key.get(b)) : key.get(b).compareTo(key.get(a)));
        for (JsonObject h : all) {
            JsonObject p = product(str(h, "productId"));
            String stage = stage(h, p);
            BigDecimal amount = num(str(h, "amount"));
            if (!"FINISHED".equals(stage)) {
                held = held.add(amount);
                coming = coming.add(interest(amount, p));
                weighted = weighted.add(amount.multiply(num(str(p, "yield"))));
            }
            if (status.isEmpty() || stage.equals(status)) {
                records.add(obj("profit", money(interest(amount, p)), "amount", money(amount), "createTime", str(h, "createTime"),
                        "categoryName", "定期理财", "productName", str(p, "productName"), "endTime", end(h, p).format(DAY), "categoryId", categoryId(),
                        "profitRate", rate(p), "productId", str(p, "productId"), "extension", str(h, "holdId"), "extentionCategoryName", "定期",
                        "businessId", str(h, "holdId"), "statusCode", stage, "statusName", "INVESTING".equals(stage) ? "募集中"
                                : "REPAYING".equals(stage) ? "计息中" : "已还款"));
            }
        }
        int size = Math.max(1, intOf(c.param("pageSize"), PAGE));
        int page = Math.max(1, intOf(c.param("pageNumber"), 1));
        int from = (page - 1) * size;
        if (!c.param("extension").isEmpty()) {
            for (int i = 0; i < records.size(); i++) {
                if (c.param("extension").equals(((Map<?, ?>) records.get(i)).get("extension"))) {
                    from = i + 1;
                }
            }
        }
        List<Object> shown = new ArrayList<Object>(records.subList(Math.min(from, records.size()), Math.min(from + size, records.size())));
        List<Object> statistics = new ArrayList<Object>();
        statistics.add(obj("title", "持有本金（元）", "value", money(held)));
        statistics.add(obj("title", "待收收益（元）", "value", money(coming)));
        // The older P2P screens show a third figure: the yield of the holdings weighted by amount.
        statistics.add(obj("title", "平均预期年化收益率（%）", "value",
                held.signum() == 0 ? "0.00" : weighted.divide(held, 2, RoundingMode.HALF_UP).toPlainString()));
        return obj("pageNumber", String.valueOf(page), "recordList", shown, "statistics", statistics, "status", status, "orderType", c.param("orderType"));
    }

    Object repayDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        List<Object> records = new ArrayList<Object>();
        String begin = "";
        for (JsonObject h : holdings(m)) {
            if (str(h, "productId").equals(str(p, "productId"))) {
                BigDecimal amount = num(str(h, "amount"));
                records.add(obj("date", end(h, p).format(DAY), "capital", money(amount), "interest", money(interest(amount, p)),
                        "status", h.has("repaidTime") ? "已还" : "待还", "explanation", str(p, "repayMode") + "，还款至存钱罐"));
                begin = begin.isEmpty() || start(h).format(DAY).compareTo(begin) < 0 ? start(h).format(DAY) : begin;
            }
        }
        if (records.isEmpty()) {
            throw new StandInServer.Failure(400, "您未持有该产品");
        }
        return obj("recordList", records, "showInsurance", String.valueOf(!str(p, "insureName").isEmpty()), "interestBeginTime", begin,
                "showProtocol", "true");
    }

    Object contract(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        BigDecimal amount = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (JsonObject h : holdings(m)) {
            if (str(h, "productId").equals(str(p, "productId"))) {
                amount = amount.add(num(str(h, "amount")));
                profit = profit.add(interest(num(str(h, "amount")), p));
            }
        }
        if (amount.signum() == 0) {
            throw new StandInServer.Failure(400, "您未持有该产品");
        }
        String card = str(m, "identifyCard");
        List<Object> questions = new ArrayList<Object>();
        questions.add(obj("question", "保险保障什么？", "answer", "保障投资本金及预期收益按期兑付"));
        questions.add(obj("question", "如何理赔？", "answer", "到期未兑付时由保险公司按合同约定赔付至存钱罐"));
        return obj("applicantCertNo", card.length() < 8 ? card : card.substring(0, 4) + "**********" + card.substring(card.length() - 4),
                "applicantName", str(m, "realName"),
                "insurContent", "本金及预期收益保障", "amount", money(amount), "insureClause", c.host + "/clause/" + str(p, "productId"),
                "questions", questions, "productName", str(p, "productName"), "profit", money(profit), "insureName", str(p, "insureName"),
                "protocolId", "PR" + str(m, "memberId") + str(p, "productId"));
    }

    /** The contract of the member's holdings of the product, as a PDF; a refusal where the member holds none. */
    Object protocol(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        List<String> lines = new ArrayList<String>();
        lines.add(str(p, "productName") + " 定期理财投资协议");
        lines.add("投资人：" + str(m, "realName") + "    证件号码：" + str(m, "identifyCard"));
        lines.add("预期年化收益率：" + rate(p) + "    投资期限：" + str(p, "periodDays") + "天    还款方式：" + str(p, "repayMode"));
        for (JsonObject h : holdings(m)) {
            if (str(h, "productId").equals(str(p, "productId"))) {
                BigDecimal amount = num(str(h, "amount"));
                lines.add("协议编号：" + str(h, "holdId") + "    投资本金：" + money(amount) + "元    预期收益：" + money(interest(amount, p)) + "元");
                lines.add("起息日：" + start(h).format(DAY) + "    到期日：" + end(h, p).format(DAY) + "    到期本息还款至存钱罐");
            }
        }
        if (lines.size() == 3) {
            throw new StandInServer.Failure(400, "您未持有该产品");
        }
        if (!str(p, "insureName").isEmpty()) {
            lines.add("本金及预期收益由" + str(p, "insureName") + "承保");
        }
        return pdf(lines);
    }

    /**
     * A one-page PDF of the lines, in the reader's built-in Chinese font (STSong-Light, no font
     * embedded), with the issuer's seal: a plain red disc. The app's downloader takes a reply under
     * 10000 bytes for JSON, and the seal's uncompressed picture keeps a contract above that.
     */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String line : lines) {
            text.append('<');
            for (char ch : line.toCharArray()) {
                text.append(String.format("%04X", (int) ch));
            }
            text.append("> Tj T*\n");
        }
        int side = 64;
        text.append("ET\nq " + side + " 0 0 " + side + " 480 60 cm /Seal Do Q\n");
        byte[] seal = new byte[side * side * 3];
        for (int i = 0; i < side * side; i++) {
            double dx = i % side - side / 2.0 + 0.5, dy = i / side - side / 2.0 + 0.5;
            boolean red = dx * dx + dy * dy <= side * side / 4.0;
            seal[i * 3] = (byte) (red ? 0xD0 : 0xFF);
            seal[i * 3 + 1] = seal[i * 3 + 2] = (byte) (red ? 0x20 : 0xFF);
        }
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> /XObject << /Seal 7 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor << /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0"
                + " /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >> >>",
            "<< /Type /XObject /Subtype /Image /Width " + side + " /Height " + side + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Length "
                + seal.length + " >>\nstream\n"};
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int[] offsets = new int[objects.length];
        out.writeBytes("%PDF-1.4\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            out.writeBytes(((i + 1) + " 0 obj\n" + objects[i]).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            if (i == objects.length - 1) {
                out.writeBytes(seal);
                out.writeBytes("\nendstream".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            }
            out.writeBytes("\nendobj\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        out.writeBytes(tail.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    /** Adds the member's regular holdings and securities to the asset overview that the part registered before computed. */
    Object withRegularAsset(StandInServer.Call c, Object overview) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject body = new Gson().toJsonTree(overview).getAsJsonObject();
        BigDecimal held = BigDecimal.ZERO, coming = BigDecimal.ZERO;
        for (JsonObject h : holdings(m)) {
            JsonObject p = product(str(h, "productId"));
            if (!"FINISHED".equals(stage(h, p))) {
                held = held.add(num(str(h, "amount")));
                coming = coming.add(interest(num(str(h, "amount")), p));
            }
        }
        if (held.signum() > 0) {
            GoldOperations.addAsset(body, "定期理财", "FIXED_TIME_PRODUCT", "持有本金（元）", held, "待收收益（元）", coming, 2);
        }
        BigDecimal value = BigDecimal.ZERO, cost = BigDecimal.ZERO;
        for (JsonObject[] hx : securityHoldings(m)) {
            value = value.add(securityValue(hx[0], hx[1]));
            cost = cost.add(num(str(hx[0], "cost")));
        }
        if (value.signum() > 0) {
            GoldOperations.addAsset(body, "券商资管", "SECURITY", "总资产（元）", value, "累计收益（元）", value.subtract(cost), 5);
        }
        return body;
    }

    // ---- reservations -----------------------------------------------------------------------

    List<JsonObject> templates() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : regular().getAsJsonArray("templates")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject template(String templateId) throws StandInServer.Failure {
        for (JsonObject t : templates()) {
            if (str(t, "templateId").equals(templateId)) {
                return t;
            }
        }
        throw new StandInServer.Failure(400, "未找到该预约模板");
    }

    JsonArray reservesOf(JsonObject m) {
        if (!m.has("reserves")) {
            m.add("reserves", new JsonArray());
        }
        return m.getAsJsonArray("reserves");
    }

    /** The template's products, their yields and terms as rows. */
    List<Object> templateItems(JsonObject t) {
        List<Object> items = new ArrayList<Object>();
        items.add(obj("title", "预期年化收益率", "value", str(t, "yield") + "%"));
        items.add(obj("title", "投资期限", "value", str(t, "periodDays") + "天"));
        items.add(obj("title", "还款方式", "value", "到期还本付息"));
        items.add(obj("title", "预计购买时间", "value", "预约次日起"));
        return items;
    }

    /** The member's open reservation of the template, or null. */
    JsonObject openReserve(JsonObject m, String templateId) {
        for (JsonElement e : reservesOf(m)) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "templateId").equals(templateId) && "processing".equals(str(r, "status"))) {
                return r;
            }
        }
        return null;
    }

    /** Buys for the open reservations whose day has come, and returns the set-aside money of the expired ones to the pot. */
    void settleReserves(JsonObject m) throws StandInServer.Failure {
        String today = LocalDate.now().format(DAY);
        for (JsonElement e : reservesOf(m)) {
            JsonObject r = e.getAsJsonObject();
            if (!"processing".equals(str(r, "status")) || today.compareTo(str(r, "buyFrom")) < 0) {
                continue;
            }
            JsonObject t = template(str(r, "templateId"));
            BigDecimal per = num(str(r, "per")).signum() > 0 ? num(str(r, "per")) : num(str(r, "frozen"));
            for (JsonObject p : products()) {
                if (!str(p, "fixid").equals(str(t, "fixid")) || p.get("periodDays").getAsInt() != t.get("periodDays").getAsInt()) {
                    continue;
                }
                while ("1".equals(saleStatus(p))) {
                    BigDecimal lot = per.min(num(str(r, "frozen"))).min(remaining(p));
                    lot = lot.subtract(lot.subtract(num(str(p, "minAmount"))).remainder(num(str(p, "step"))));
                    if (lot.compareTo(num(str(p, "minAmount"))) < 0) {
                        break;
                    }
                    r.addProperty("frozen", money(num(str(r, "frozen")).subtract(lot)));
                    p.addProperty("sold", money(num(str(p, "sold")).add(lot)));
                    JsonObject h = new JsonObject();
                    h.addProperty("holdId", "FX" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
                    h.addProperty("productId", str(p, "productId"));
                    h.addProperty("amount", money(lot));
                    h.addProperty("buyDay", today);
                    h.addProperty("createTime", GoldOperations.now());
                    fixedOf(m).add(h);
                    JsonObject o = GoldOperations.order(m, categoryId(), "INVEST", "预约购买" + str(p, "productName"), str(p, "productId"),
                            money(lot), "存钱罐");
                    JsonObject bought = new JsonObject();
                    bought.addProperty("productName", str(p, "productName"));
                    bought.addProperty("orderTime", str(o, "time"));
                    bought.addProperty("orderId", str(o, "orderNo"));
                    bought.addProperty("amount", money(lot));
                    bought.addProperty("holdId", str(h, "holdId"));
                    r.getAsJsonArray("bought").add(bought);
                }
            }
            if (num(str(r, "frozen")).signum() == 0 || today.compareTo(str(r, "expireDay")) > 0) {
                closeReserve(m, r, "finish");
            }
        }
    }

    void closeReserve(JsonObject m, JsonObject r, String status) {
        BigDecimal left = num(str(r, "frozen"));
        if (left.signum() > 0) {
            pot.potMove(m, left, "预约结束，剩余金额退回");
        }
        r.addProperty("frozen", "0.00");
        r.addProperty("status", status);
        r.addProperty("closeTime", GoldOperations.now());
    }

    /** The templates, with the member's reservations when someone is signed in. */
    Object reserveList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m;
        try {
            m = c.member();
            settleReserves(m);
            pot.potLog(m);
        } catch (StandInServer.Failure signedOut) {
            m = new JsonObject();
        }
        List<Object> templates = new ArrayList<Object>();
        List<Object> list = new ArrayList<Object>();
        for (JsonObject t : templates()) {
            JsonObject r = openReserve(m, str(t, "templateId"));
            templates.add(obj("templateId", str(t, "templateId"), "templateName", str(t, "templateName"), "reserved", String.valueOf(r != null),
                    "productItems", templateItems(t), "productItemSize", String.valueOf(templateItems(t).size()), "reserveId", r == null ? "" : str(r, "reserveId")));
            Map<String, Object> item = obj("reserveId", r == null ? "" : str(r, "reserveId"), "templateId", str(t, "templateId"),
                    "templateName", str(t, "templateName"), "expectedTime", "1", "interval", str(t, "periodDays") + "天",
                    "repayMode", "到期还本付息", "revenusRate", str(t, "yield") + "%");
            item.put("minAmount", num(str(t, "minAmount")));
            item.put("maxAmount", num(str(t, "maxAmount")));
            item.put("minInvestAmount", num(str(t, "minInvest")));
            item.put("maxInvestAmount", num(str(t, "maxInvest")));
            item.put("reserved", r != null);
            item.put("one2many", t.get("one2many").getAsBoolean());
            list.add(item);
        }
        List<String> categories = new ArrayList<String>();
        categories.add(categoryId());
        Map<String, Object> body = obj("currentPage", "1", "templateList", templates, "reservationTemplateList", list, "title", "预约理财",
                "introduction", "预约后从存钱罐划出预约金额，产品开售时自动购买", "bannerUrl", "", "bannerImgUrl", "",
                "serviceAgreeName", "《预约服务协议》", "serviceAgreeUrl", c.host + "/agreement/reserve", "productAgreeName", "《产品购买协议》",
                "productAgreeUrl", c.host + "/agreement/regular", "categoryIdList", categories);
        body.put("balance", num(str(m, "savingPot")));
        body.put("availableBalance", num(str(m, "savingPot")));
        return body;
    }

    Object templateDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject t = template(c.param("templateId"));
        pot.potLog(m);
        Map<String, Object> vo = obj("minAmount", str(t, "minAmount"), "maxAmount", str(t, "maxAmount"), "balance", money(num(str(m, "savingPot"))),
                "availableBalance", money(num(str(m, "savingPot"))), "expireTime", str(t, "validDays"), "serviceAgreeName", "《预约服务协议》",
                "serviceAgreeUrl", c.host + "/agreement/reserve", "productAgreeName", "《产品购买协议》", "productAgreeUrl", c.host + "/agreement/regular",
                "productItems", templateItems(t), "minInvestAmount", str(t, "minInvest"), "maxInvestAmount", str(t, "maxInvest"));
        vo.put("one2many", t.get("one2many").getAsBoolean());
        return obj("reservationDetailVo", vo);
    }

    JsonObject reserve(JsonObject m, String reserveId, String templateId) throws StandInServer.Failure {
        for (JsonElement e : reservesOf(m)) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "reserveId").equals(reserveId) || reserveId.isEmpty() && str(r, "templateId").equals(templateId)) {
                return r;
            }
        }
        throw new StandInServer.Failure(400, "未找到该预约");
    }

    Object reservedInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        settleReserves(m);
        JsonObject r = reserve(m, c.param("reserveId"), c.param("templateId"));
        JsonObject t = template(str(r, "templateId"));
        List<Object> bought = new ArrayList<Object>();
        for (JsonElement e : r.getAsJsonArray("bought")) {
            JsonObject b = e.getAsJsonObject();
            List<Object> rows = new ArrayList<Object>();
            rows.add(obj("title", "购买金额（元）", "value", str(b, "amount")));
            rows.add(obj("title", "预期年化收益率", "value", str(t, "yield") + "%"));
            bought.add(obj("productName", str(b, "productName"), "orderTime", str(b, "orderTime"), "status", "finish", "orderId", str(b, "orderId"),
                    "categoryType", "定期理财", "itemList", rows));
        }
        List<Object> reserveItems = new ArrayList<Object>();
        reserveItems.add(obj("title", "预约金额（元）", "value", str(r, "amount")));
        reserveItems.add(obj("title", "单笔金额（元）", "value", str(r, "per").isEmpty() ? "--" : str(r, "per")));
        reserveItems.add(obj("title", "待购买金额（元）", "value", str(r, "frozen")));
        reserveItems.add(obj("title", "预约时间", "value", str(r, "createTime")));
        reserveItems.add(obj("title", "状态", "value", "processing".equals(str(r, "status")) ? "预约中" : "已结束"));
        long days = "processing".equals(str(r, "status"))
                ? ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(str(r, "expireDay"))) : -1;
        Map<String, Object> vo = obj("minAmount", str(t, "minAmount"), "maxAmount", str(t, "maxAmount"), "balance", money(num(str(m, "savingPot"))),
                "templateId", str(t, "templateId"), "templateName", str(t, "templateName"), "serviceAgreeName", "《预约服务协议》",
                "serviceAgreeUrl", c.host + "/agreement/reserve", "productList", bought, "productItems", templateItems(t),
                "productItemSize", String.valueOf(templateItems(t).size()), "reserveItemSize", String.valueOf(reserveItems.size()),
                "reserveId", str(r, "reserveId"), "expireTime", days < 0 ? "--" : String.valueOf(days), "productAgreeName", "《产品购买协议》",
                "productAgreeUrl", c.host + "/agreement/regular", "reserveItems", reserveItems, "availableBalance", money(num(str(m, "savingPot"))));
        vo.put("reserved", "processing".equals(str(r, "status")));
        return obj("reservationDetailVo", vo);
    }

    Object reservationOverview(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        settleReserves(m);
        BigDecimal frozen = BigDecimal.ZERO, bought = BigDecimal.ZERO;
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : reservesOf(m)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject t = template(str(r, "templateId"));
            frozen = frozen.add(num(str(r, "frozen")));
            BigDecimal spent = BigDecimal.ZERO;
            for (JsonElement b : r.getAsJsonArray("bought")) {
                spent = spent.add(num(str(b.getAsJsonObject(), "amount")));
            }
            bought = bought.add(spent);
            List<Object> items = new ArrayList<Object>();
            items.add(obj("title", "预约金额（元）", "value", str(r, "amount")));
            items.add(obj("title", "已购买（元）", "value", money(spent)));
            String status = str(r, "status");
            list.add(obj("reserveId", str(r, "reserveId"), "templateId", str(r, "templateId"), "templateName", str(t, "templateName"),
                    "status", "processing".equals(status) ? "processing" : "finish", "statusTitle", "processing".equals(status) ? "预约中" : "已结束",
                    "createTime", str(r, "createTime"), "productItems", items));
        }
        List<Object> statistics = new ArrayList<Object>();
        statistics.add(obj("title", "预约中金额（元）", "value", money(frozen)));
        statistics.add(obj("title", "已购买金额（元）", "value", money(bought)));
        return obj("templateList", list, "statistics", statistics);
    }

    Object applyReserve(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject t = template(c.param("templateId"));
        Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        pot.potLog(m);
        BigDecimal amount = amountOf(c.param("amount"));
        BigDecimal per = amountOf(c.param("per"));
        String refusal = null;
        if (openReserve(m, str(t, "templateId")) != null) {
            refusal = "您已预约该产品，请勿重复预约";
        } else if (amount == null || amount.compareTo(num(str(t, "minAmount"))) < 0 || amount.compareTo(num(str(t, "maxAmount"))) > 0) {
            refusal = "预约金额为" + str(t, "minAmount") + "~" + str(t, "maxAmount") + "元";
        } else if (per != null && (per.compareTo(num(str(t, "minInvest"))) < 0 || per.compareTo(num(str(t, "maxInvest"))) > 0)) {
            refusal = "单笔金额为" + str(t, "minInvest") + "~" + str(t, "maxInvest") + "元";
        } else if (amount.compareTo(num(str(m, "savingPot"))) > 0) {
            refusal = "存钱罐余额不足，请先转入";
        }
        if (refusal != null) {
            return obj("operateResult", obj("errorCode", "0", "errorMsg", refusal));
        }
        pot.potMove(m, amount.negate(), "预约" + str(t, "templateName"));
        JsonObject r = new JsonObject();
        r.addProperty("reserveId", "RS" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
        r.addProperty("templateId", str(t, "templateId"));
        r.addProperty("amount", money(amount));
        r.addProperty("per", per == null ? "" : money(per));
        r.addProperty("frozen", money(amount));
        r.addProperty("status", "processing");
        r.addProperty("createTime", GoldOperations.now());
        r.addProperty("buyFrom", LocalDate.now().plusDays(1).format(DAY));
        r.addProperty("expireDay", LocalDate.now().plusDays(t.get("validDays").getAsInt()).format(DAY));
        r.add("bought", new JsonArray());
        reservesOf(m).add(r);
        return obj("operateResult", obj("errorCode", "1", "errorMsg", "预约成功，" + str(r, "buyFrom") + "起自动购买"));
    }

    Object cancelReserve(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        settleReserves(m);
        JsonObject r = reserve(m, c.param("reserveId"), c.param("templateId"));
        Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        if (!"processing".equals(str(r, "status"))) {
            return obj("operateResult", obj("errorCode", "0", "errorMsg", "该预约已结束"));
        }
        String back = str(r, "frozen");
        closeReserve(m, r, "closed");
        return obj("operateResult", obj("errorCode", "1", "errorMsg", "预约已关闭，" + back + "元已退回存钱罐"));
    }

    // ---- securities -------------------------------------------------------------------------

    List<JsonObject> securities() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : s.array("securities")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject findSecurity(String fundCode, String productId) {
        for (JsonObject x : securities()) {
            if (str(x, "fundCode").equals(fundCode) || str(x, "productId").equals(productId)) {
                return x;
            }
        }
        return null;
    }

    JsonObject security(String fundCode, String productId) throws StandInServer.Failure {
        JsonObject x = findSecurity(fundCode, productId);
        if (x == null) {
            throw new StandInServer.Failure(400, "未找到该产品");
        }
        return x;
    }

    boolean securityCategory(String categoryId) {
        for (JsonObject x : securities()) {
            if (str(x, "categoryId").equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    /** The net value of a share: 1 on the product's base day, grown at its yield since. */
    static BigDecimal net(JsonObject x) {
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(str(x, "netDate")), LocalDate.now()));
        return BigDecimal.ONE.add(num(str(x, "yield")).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36500), 4, RoundingMode.DOWN));
    }

    /** Open while the day lies in its open period, else closed until the next one. */
    static boolean open(JsonObject x) {
        String today = LocalDate.now().format(DAY);
        return today.compareTo(str(x, "openFrom")) >= 0 && today.compareTo(str(x, "openTo")) <= 0;
    }

    List<Object> securityRows(JsonObject x) {
        List<Object> rows = new ArrayList<Object>();
        rows.add(obj("text", "业绩比较基准", "value", str(x, "yield") + "%"));
        rows.add(obj("text", "投资期限", "value", str(x, "periodDays") + "天"));
        rows.add(obj("text", "起投金额", "value", str(x, "minAmount") + "元"));
        return rows;
    }

    Object securityList(StandInServer.Call c) {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject x : securities()) {
            list.add(obj("fundCode", str(x, "fundCode"), "productName", str(x, "productName"), "categoryId", str(x, "categoryId"),
                    "categoryName", "券商资管", "status", open(x) ? "1" : "0", "statusDesc", open(x) ? "开放中" : "封闭期", "array", securityRows(x)));
        }
        Map<String, Object> body = obj("sellerDesc", str(regular(), "securitySeller"), "yingmiDetailUrl", c.host + "/seller/security",
                "bannerImgUrl", "", "bannerUrl", "", "introduction", "精选券商资产管理计划", "securityList", list);
        body.put("currentPage", Math.max(1, intOf(c.param("currentPage"), 1)));
        return body;
    }

    Object securityDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject x = security(c.param("fundCode"), c.param("productId"));
        return obj("categoryId", str(x, "categoryId"), "categoryName", "券商资管", "productId", str(x, "productId"), "productName", str(x, "productName"),
                "status", open(x) ? "1" : "0", "statusDesc", open(x) ? "开放中" : "封闭期", "yingmiDetailUrl", c.host + "/seller/security",
                "sellerDesc", str(regular(), "securitySeller"), "introduceUrl", c.host + "/security/" + str(x, "fundCode"),
                "profitRate", str(x, "yield") + "%", "profitRateDesc", "业绩比较基准", "expectedOpen", open(x) ? "本期开放至" : "下一开放日",
                "expectedOpenDate", open(x) ? str(x, "openTo") : str(x, "openFrom"), "fundCode", str(x, "fundCode"), "array", securityRows(x));
    }

    /** The member's holdings of securities, each with its product. */
    List<JsonObject[]> securityHoldings(JsonObject m) {
        List<JsonObject[]> list = new ArrayList<JsonObject[]>();
        if (m.has("securityHoldings")) {
            for (JsonElement e : m.getAsJsonArray("securityHoldings")) {
                for (JsonObject x : securities()) {
                    if (str(x, "fundCode").equals(str(e.getAsJsonObject(), "fundCode"))) {
                        list.add(new JsonObject[] {e.getAsJsonObject(), x});
                    }
                }
            }
        }
        return list;
    }

    /** A holding's value: its shares at the product's net value. */
    static BigDecimal securityValue(JsonObject h, JsonObject x) {
        return num(str(h, "shares")).multiply(net(x)).setScale(2, RoundingMode.DOWN);
    }

    JsonObject securityHolding(JsonObject m, JsonObject x) {
        for (JsonObject[] hx : securityHoldings(m)) {
            if (hx[1] == x) {
                return hx[0];
            }
        }
        return null;
    }

    Object securityBuyInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject x = security(c.param("fundCode"), "");
        pot.potLog(m);
        JsonObject card = firstCard(m);
        BigDecimal potBalance = num(str(m, "savingPot"));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "起购金额（元）", "value", str(x, "minAmount")));
        info.add(obj("title", "申购费率", "value", "0.00%"));
        Map<String, Object> body = obj("yingmiUrl", "", "yingmiDetailUrl", c.host + "/seller/security", "fundType", "12", "fundTypeDesc", "券商资管",
                "isFirstTime", securityHolding(m, x) == null ? "0" : "1", "productId", str(x, "productId"), "hasSafeCard", card == null ? "0" : "1",
                "safeCard", card == null ? "" : pot.cardName(card), "showInfo", info, "amountLimit", str(x, "maxAmount"),
                "amountLimitDesc", "单笔限额" + str(x, "maxAmount") + "元", "fullName", str(x, "productName"), "salesFee", "0", "originalFee", "0",
                "feeType", "0", "agreementName", "《资产管理合同》", "agreementUrl", c.host + "/agreement/security/" + str(x, "fundCode"),
                "fundCode", str(x, "fundCode"), "sellerDesc", str(regular(), "securitySeller"), "confirmDesc", "预计下一交易日确认份额",
                "riskLevel", "中风险", "savingPotBalance", money(potBalance));
        body.put("isShowSavingPotPay", potBalance.signum() > 0 ? 1 : 0);
        return body;
    }

    /** Broker products are of middle risk (3): a member must have taken the risk survey and reach that level. */
    Object securityPreCheck(StandInServer.Call c) throws StandInServer.Failure {
        int level = FundOperations.level(c.member());
        List<String> colors = new ArrayList<String>();
        if (level == 0) {
            colors.add("风险测评");
            return obj("popType", "X", "popTitle", "您尚未完成风险测评", "popText", "请先完成风险测评，再购买该产品", "colorList", colors);
        }
        if (level < 3) {
            colors.add(FundOperations.FUND_RISK[3]);
            return obj("popType", "A2", "popTitle", "该产品风险等级为中风险，超出您的风险承受能力",
                    "popText", "购买超出风险承受能力的产品可能造成较大损失，请确认是否继续购买", "colorList", colors);
        }
        return obj("popType", "", "popTitle", "", "popText", "", "colorList", colors);
    }

    Object securityRansomInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject x = security("", c.param("productId"));
        JsonObject h = securityHolding(m, x);
        if (h == null) {
            throw new StandInServer.Failure(400, "您未持有该产品");
        }
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "可赎回份额（份）", "value", str(h, "shares")));
        info.add(obj("title", "参考市值（元）", "value", money(securityValue(h, x))));
        List<Object> outTypes = new ArrayList<Object>();
        outTypes.add(obj("savingpot", "SAVINGPOT"));
        JsonObject card = firstCard(m);
        if (card != null) {
            String no = str(card, "cardNo");
            outTypes.add(obj("bankCard", obj("bankCode", str(card, "bankCode"), "bankLogo", c.host + "/img/bank-" + str(card, "bankCode") + ".png",
                    "bankName", pot.bankName(card), "last", no.substring(no.length() - 4), "isSafeCard", "1", "bankcardId", str(card, "cardId"))));
        }
        return obj("confirmDesc", "开放期内赎回，预计下一交易日到账", "fundCode", str(x, "fundCode"), "productId", str(x, "productId"), "isMonetary", "0",
                "fullName", str(x, "productName"), "yingmiUrl", "", "yingmiDetailUrl", c.host + "/seller/security", "bindedCard", card == null ? "" : pot.cardName(card),
                "sellerDesc", str(regular(), "securitySeller"), "net", net(x).toPlainString(), "ownShares", str(h, "shares"), "minRansom", "100",
                "miniShares", "100", "showText", open(x) ? "" : "封闭期内不可赎回", "showInfo", info, "redeemFees", new ArrayList<Object>(),
                "redeemFeeDesc", "赎回不收取费用", "defaultOutType", "0", "outTypes", outTypes);
    }

    /** A purchase (INVEST) or redemption (REDEEM, in shares) of a security, open only in its open period. */
    Object securityTrade(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject x = findSecurity(c.param("fundCode"), c.param("productId"));
        if (x == null) {
            return refused("4", "未找到该产品");
        }
        boolean invest = "INVEST".equals(c.param("tradeType"));
        boolean fromPot = "SAVINGPOT".equals(c.param("paymentMethod"));
        BigDecimal amount = amountOf(c.param("amount"));
        JsonObject h = securityHolding(m, x);
        String refusal = !open(x) ? "该产品处于封闭期，" + str(x, "openFrom") + "起开放" : amount == null ? "请输入正确的金额" : null;
        if (refusal == null && invest && (amount.compareTo(num(str(x, "minAmount"))) < 0 || amount.compareTo(num(str(x, "maxAmount"))) > 0)) {
            refusal = "购买金额为" + str(x, "minAmount") + "~" + str(x, "maxAmount") + "元";
        } else if (refusal == null && !invest && (h == null || amount.compareTo(num(str(h, "shares"))) > 0)) {
            refusal = "赎回份额不能大于持有份额";
        }
        if (refusal != null) {
            return refused("4", refusal);
        }
        if (fromPot || !invest) {
            Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
            if (check != null) {
                return obj("checkResult", check);
            }
        }
        pot.potLog(m);
        JsonObject card = c.param("bankcardId").isEmpty() ? firstCard(m) : GoldOperations.cardById(m, c.param("bankcardId"));
        if (!fromPot && card == null) {
            return refused("4", "请先绑定银行卡");
        }
        BigDecimal net = net(x);
        String name = str(x, "productName");
        if (invest) {
            BigDecimal balance = num(fromPot ? str(m, "savingPot") : str(card, "balance"));
            if (balance.compareTo(amount) < 0) {
                return refused("4", fromPot ? "存钱罐余额不足，请充值" : "银行卡余额不足");
            }
            if (fromPot) {
                pot.potMove(m, amount.negate(), "购买" + name);
            } else {
                card.addProperty("balance", money(balance.subtract(amount)));
            }
            BigDecimal shares = amount.divide(net, 2, RoundingMode.DOWN);
            if (h == null) {
                h = new JsonObject();
                h.addProperty("fundCode", str(x, "fundCode"));
                h.addProperty("shares", "0.00");
                h.addProperty("cost", "0.00");
                GoldOperations.prepend(arrayOfMember(m, "securityHoldings"), h);
            }
            h.addProperty("shares", money(num(str(h, "shares")).add(shares)));
            h.addProperty("cost", money(num(str(h, "cost")).add(amount)));
            JsonObject o = GoldOperations.order(m, str(x, "categoryId"), "INVEST", "购买" + name, str(x, "productId"), money(amount),
                    fromPot ? "存钱罐" : pot.cardName(card));
            o.addProperty("shares", money(shares));
            Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(amount),
                    "titleMsg", "购买成功", "redirectForm", "", "totalFee", money(amount));
            return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
        }
        BigDecimal held = num(str(h, "shares"));
        BigDecimal paid = amount.multiply(net).setScale(2, RoundingMode.DOWN);
        if (held.compareTo(amount) == 0) {
            m.getAsJsonArray("securityHoldings").remove(h);
        } else {
            h.addProperty("cost", money(num(str(h, "cost")).multiply(held.subtract(amount)).divide(held, 2, RoundingMode.HALF_UP)));
            h.addProperty("shares", money(held.subtract(amount)));
        }
        if (fromPot) {
            pot.potMove(m, paid, "赎回" + name);
        } else {
            card.addProperty("balance", money(num(str(card, "balance")).add(paid)));
        }
        JsonObject o = GoldOperations.order(m, str(x, "categoryId"), "REDEEM", "赎回" + name, str(x, "productId"), money(paid),
                fromPot ? "存钱罐" : pot.cardName(card));
        o.addProperty("shares", money(amount));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(paid),
                "titleMsg", "赎回申请已受理", "arriveTime", LocalDate.now().plusDays(1).format(DAY), "arriveDesc", "预计到账时间");
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    static JsonArray arrayOfMember(JsonObject m, String key) {
        if (!m.has(key)) {
            m.add(key, new JsonArray());
        }
        return m.getAsJsonArray(key);
    }

    Object securityAssets(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        BigDecimal total = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        List<Object> records = new ArrayList<Object>();
        for (JsonObject[] hx : securityHoldings(m)) {
            BigDecimal value = securityValue(hx[0], hx[1]);
            total = total.add(value);
            profit = profit.add(value.subtract(num(str(hx[0], "cost"))));
            List<Object> info = new ArrayList<Object>();
            info.add(obj("text", "持有金额（元）", "value", money(value)));
            info.add(obj("text", "累计收益（元）", "value", money(value.subtract(num(str(hx[0], "cost"))))));
            records.add(obj("categoryId", str(hx[1], "categoryId"), "productId", str(hx[1], "productId"), "productName", str(hx[1], "productName"),
                    "fundCode", str(hx[1], "fundCode"), "status", open(hx[1]) ? "1" : "0", "statusDesc", open(hx[1]) ? "开放中" : "封闭期", "showInfo", info));
        }
        List<Object> tops = new ArrayList<Object>();
        tops.add(obj("title", "总资产（元）", "value", money(total)));
        tops.add(obj("title", "累计收益（元）", "value", money(profit)));
        return obj("records", records, "tops", tops);
    }

    Object securityAssetDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject x = security("", c.param("productId"));
        for (JsonObject[] hx : securityHoldings(m)) {
            if (hx[1] == x) {
                BigDecimal value = securityValue(hx[0], x);
                List<Object> tops = new ArrayList<Object>();
                tops.add(obj("title", "持有金额（元）", "value", money(value)));
                List<Object> info = new ArrayList<Object>();
                info.add(obj("title", "持有份额（份）", "value", str(hx[0], "shares")));
                info.add(obj("title", "累计收益（元）", "value", money(value.subtract(num(str(hx[0], "cost"))))));
                info.add(obj("title", "申购中（元）", "value", "0.00"));
                info.add(obj("title", "赎回中（元）", "value", "0.00"));
                return obj("categoryId", str(x, "categoryId"), "productId", str(x, "productId"), "fullName", str(x, "productName"),
                        "yingmiDetailUrl", c.host + "/seller/security", "sellerDesc", str(regular(), "securitySeller"), "showInfo", info, "tops", tops,
                        "redeemButtonState", open(x) ? "Y" : "N", "purchaseButtonState", open(x) ? "Y" : "N", "fundCode", str(x, "fundCode"));
            }
        }
        throw new StandInServer.Failure(400, "您未持有该产品");
    }
}
