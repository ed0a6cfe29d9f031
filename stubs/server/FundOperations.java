/*
 * Part of the server stand-in: the operations of the fund part (fund types, lists and search, fund
 * detail with its net-value history and performance ranks, the purchase with its payment modes and
 * the trade itself, redemption, automatic investment, the member's funds with their dividends and
 * transactions, the asset overview, and the risk assessment with its pre-trade check). Funds, their
 * monthly net values (or seven-day yields for money funds) and the survey come from seed.json; the
 * daily history is laid out over the weekdays of the last year from those monthly points, so the
 * newest net is always that of the last weekday. A trade checks the pay password (JniEncryptI's
 * encrypt(pwd, salt) against the salt last handed to the device), moves money between the card or
 * the savings pot and the member's holdings, and records an order that the lists then show.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

class FundOperations {
    /** Wrong pay passwords in a row after which a member's payments are locked. */
    static final int MAX_FAILURES = 5;
    static final String[] FUND_RISK = {"未知", "低风险", "中低风险", "中风险", "中高风险", "高风险"};
    static final String[] WEEKDAYS = {"", "周一", "周二", "周三", "周四", "周五"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");
    static final int PAGE = 10;
    static final int HISTORY_PAGE = 20;

    final StandInServer s;
    final Map<String, Integer> payFailures = new HashMap<String, Integer>();
    final AtomicInteger sequence = new AtomicInteger(1);

    FundOperations(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        FundOperations f = new FundOperations(s);
        s.register("getFundTypeList", f::fundTypeList);
        s.register("searchByFundType", f::searchByFundType);
        s.register("getAllFundList", f::allFundList);
        s.register("getFundDetail", f::fundDetail);
        s.register("queryFundNetHistory", f::netHistory);
        s.register("getFundRankInfo", f::rankInfo);
        s.register("getFundPurchaseParam2", f::canBuy);
        s.register("getFundBuyInfo", f::buyInfo);
        s.register("getPaymentMode", f::paymentMode);
        f.share("tradeProcess", c -> f.categoryId().equals(c.param("categoryId")), f::tradeProcess);
        f.share("queryTradeStatus", c -> c.param("orderId").startsWith("F"), f::tradeStatus);
        s.register("getFundRansomInfoNew", f::ransomInfo);
        s.register("queryIntellectConfig", f::intellectConfig);
        s.register("applyIntellectInvest", f::applyIntellect);
        s.register("closeIntellect", f::closeIntellect);
        s.register("withHolding", f::withHolding);
        s.register("getFundInvestList2", f::investList);
        s.register("getFundInvestDetail2", f::investDetail);
        s.register("getShumiFundInvestList", f::legacyInvestList);
        s.register("getDividentMethods", c -> s.state.getAsJsonObject("dividendMethods"));
        s.register("modifyRevidentMethod", f::modifyDividend);
        s.register("getTransactionList", f::transactionList);
        s.register("getAssetOverview2", f::assetOverview);
        s.register("preFundInvestCheck", f::preInvestCheck);
        s.register("getMemberRiskLevelNew", f::riskLevel);
        s.register("getSurveyQuestion", f::surveyQuestion);
        s.register("updateMemberRiskLevelNew", f::updateRiskLevel);
        s.register("getFundRiskASQ", f::riskQuestionnaire);
        s.register("updateMemberRiskLevel", f::updateRiskLevelByLetters);
        s.register("getMemberFundRiskLevelInfo", f::fundRiskLevelInfo);
        s.register("getMemberInfoAddress", f::memberAddress);
        s.register("modifyMemberInfoAddress", f::modifyMemberAddress);
    }

    /**
     * Registers op for the fund's share of an operation type that other parts' trades use too:
     * a request that isn't the fund's goes on to the handler registered before, if any.
     */
    void share(String type, java.util.function.Predicate<StandInServer.Call> fundsShare, StandInServer.Operation op) {
        StandInServer.Operation before = s.operation(type);
        s.register(type, c -> before == null || fundsShare.test(c) ? op.handle(c) : before.handle(c));
    }

    // ---- fund lists -------------------------------------------------------------------------

    Object fundTypeList(StandInServer.Call c) {
        return obj("records", s.array("fundTypes"));
    }

    Object allFundList(StandInServer.Call c) {
        List<Object> records = new ArrayList<Object>();
        for (JsonObject f : funds()) {
            records.add(obj("fullName", str(f, "fullName"), "fundCode", str(f, "fundCode"), "shortName", str(f, "shortName")));
        }
        return obj("returnTime", String.valueOf(System.currentTimeMillis()), "records", records);
    }

    /** Funds of a type (or the recommended ones for TJ), sorted by the chosen item, a page at a time. */
    Object searchByFundType(StandInServer.Call c) throws StandInServer.Failure {
        String typeCode = c.param("typeCode");
        final String item = c.param("itemCode").isEmpty() ? "YEAR" : c.param("itemCode");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject f : funds()) {
            if ("TJ".equals(typeCode) ? f.has("recommend") : typeCode.equals(str(f, "typeCode"))) {
                found.add(f);
            }
        }
        final Map<String, Double> keys = new HashMap<String, Double>();
        for (JsonObject f : found) {
            keys.put(str(f, "fundCode"), sortValue(f, item));
        }
        Comparator<JsonObject> order = Comparator.comparing(f -> keys.get(str(f, "fundCode")));
        Collections.sort(found, "0".equals(c.param("orderType")) ? order : order.reversed());
        int page = Math.max(1, intOf(c.param("currentPage"), 1));
        List<Object> records = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            records.add(fundCard(found.get(i), typeCode, item));
        }
        JsonObject seller = s.state.getAsJsonObject("fundSeller");
        return obj("records", records, "currentPage", page * PAGE < found.size() ? String.valueOf(page + 1) : String.valueOf(page),
                "sellerDesc", str(seller, "desc"), "yingmiDetailUrl", c.host + str(seller, "detailUrl"));
    }

    Map<String, Object> fundCard(JsonObject f, String typeCode, String item) {
        List<Object> info = new ArrayList<Object>();
        if (monetary(f)) {
            info.add(obj("title", "七日年化", "value", String.format("%.4f%%", latest(f))));
            info.add(obj("title", "万份收益", "value", String.format("%.4f", tenThousand(latest(f)))));
        } else {
            String days = "DAY".equals(item) ? "日涨幅" : "MONTH".equals(item) ? "近一月" : "近一年";
            info.add(obj("title", days, "value", pct(sortValue(f, item))));
            info.add(obj("title", "单位净值", "value", String.format("%.4f", latest(f))));
        }
        Map<String, Object> card = obj("typeName", typeName(str(f, "typeCode")), "typeCode", "TJ".equals(typeCode) ? "TJ" : str(f, "typeCode"),
                "fullName", str(f, "fullName"), "showInfoSize", "2", "showInfo", info, "categoryId", categoryId(),
                "fundCode", str(f, "fundCode"), "fundType", str(f, "fundType"), "isMonetary", str(f, "isMonetary"),
                "fundTypeDesc", str(f, "fundTypeDesc"));
        card.put("recommendText", str(f, "recommend"));
        return card;
    }

    double sortValue(JsonObject f, String item) {
        if (monetary(f)) {
            return "WAN".equals(item) ? tenThousand(latest(f)) : latest(f);
        }
        return "DAY".equals(item) ? change(f, 1) : "MONTH".equals(item) ? change(f, 30) : change(f, 365);
    }

    // ---- fund detail ------------------------------------------------------------------------

    Object fundDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject f = fund(c.param("fundCode"));
        String code = str(f, "fundCode");
        JsonObject seller = s.state.getAsJsonObject("fundSeller");
        NavigableMap<LocalDate, Double> series = series(f);
        List<Object> rows = new ArrayList<Object>();
        String profit;
        String profitDesc;
        if (monetary(f)) {
            profit = String.format("%.4f%%", latest(f));
            profitDesc = "七日年化收益率";
            rows.add(obj("text", "万份收益(元)", "value", String.format("%.4f", tenThousand(latest(f)))));
            rows.add(obj("text", "日期", "value", series.lastKey().format(MONTH_DAY)));
        } else {
            profit = pct(change(f, 365));
            profitDesc = "近一年收益率";
            rows.add(obj("text", "单位净值(" + series.lastKey().format(MONTH_DAY) + ")", "value", String.format("%.4f", latest(f))));
            rows.add(obj("text", "日涨幅", "value", pct(change(f, 1))));
        }
        Map<String, Object> body = obj("riskLevel", FUND_RISK[f.get("risk").getAsInt()], "salesFee", str(f, "salesRate") + "%",
                "originalFee", str(f, "feeRate") + "%", "categoryId", categoryId(), "isMonetary", str(f, "isMonetary"),
                "url", c.host + "/fund/" + code, "fullName", str(f, "fullName"), "fundTypeDesc", str(f, "fundTypeDesc"),
                "yingmiDetailUrl", c.host + str(seller, "detailUrl"), "agreementName", str(seller, "agreementName"),
                "sellerDesc", str(seller, "desc"), "buyType", "0", "buyStatas", str(f, "buyStatus"), "fundCode", code,
                "profit", profit, "profitDesc", profitDesc, "array", rows);
        body.put("share", obj("title", str(f, "fullName"), "content", profitDesc + " " + profit, "imgUrl", c.host + "/img/share-fund.png",
                "shareUrl", c.host + "/fund/" + code));
        return body;
    }

    /** Net values between startTime and endTime; without startTime, one page back from endTime. */
    Object netHistory(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject f = fund(c.param("fundCode"));
        NavigableMap<LocalDate, Double> series = series(f);
        LocalDate end = c.param("endTime").isEmpty() ? series.lastKey() : date(c.param("endTime"));
        NavigableMap<LocalDate, Double> range;
        if (c.param("startTime").isEmpty()) {
            range = new TreeMap<LocalDate, Double>();
            for (Map.Entry<LocalDate, Double> e : series.headMap(end, true).descendingMap().entrySet()) {
                if (range.size() == HISTORY_PAGE) {
                    break;
                }
                range.put(e.getKey(), e.getValue());
            }
        } else {
            LocalDate start = date(c.param("startTime"));
            range = start.isAfter(end) ? new TreeMap<LocalDate, Double>() : series.subMap(start, true, end, true);
        }
        NavigableMap<LocalDate, Double> index = indexSeries();
        List<Object> nets = new ArrayList<Object>();
        List<Object> stocks = new ArrayList<Object>();
        List<Object> yields = new ArrayList<Object>();
        double cumulative = f.has("cumulative") ? f.get("cumulative").getAsDouble() : 0;
        for (Map.Entry<LocalDate, Double> e : range.descendingMap().entrySet()) {
            String day = e.getKey().format(DAY);
            if (monetary(f)) {
                yields.add(obj("percentSevenDays", String.format("%.4f", e.getValue()), "netDate", day));
            } else {
                nets.add(obj("net", String.format("%.4f", e.getValue()), "netCumulative", String.format("%.4f", e.getValue() + cumulative),
                        "netDate", day));
                if (index.containsKey(e.getKey())) {
                    stocks.add(obj("closePrice", String.format("%.2f", index.get(e.getKey())), "currDate", day));
                }
            }
        }
        String next = range.isEmpty() ? end.format(DAY) : range.firstKey().minusDays(1).format(DAY);
        return obj("endTime", next, "fundNetHistoryList", nets, "fundStockHistoryList", stocks, "fundPercentSevenDaysList", yields);
    }

    /** Changes over a week, a month, three and six months and a year, with the rank among funds of the same kind. */
    Object rankInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject f = fund(c.param("fundCode"));
        String[] names = {"近一周", "近一月", "近三月", "近半年", "近一年"};
        int[] days = {7, 30, 91, 182, 365};
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < days.length; i++) {
            double mine = change(f, days[i]);
            int rank = 1;
            int of = 0;
            for (JsonObject other : funds()) {
                if (monetary(other) == monetary(f)) {
                    of++;
                    if (change(other, days[i]) > mine) {
                        rank++;
                    }
                }
            }
            list.add(obj("name", names[i], "value", pct(mine), "text", rank + "/" + of));
        }
        return obj("triangleList", list);
    }

    // ---- purchase ---------------------------------------------------------------------------

    Object canBuy(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject f = fund(c.param("fundCode"));
        return obj("fundCode", str(f, "fundCode"), "isCanPurchase", "1".equals(str(f, "buyStatus")) ? "Y" : "N", "categoryId", categoryId());
    }

    Object buyInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject f = fund(c.param("fundCode"));
        JsonObject seller = s.state.getAsJsonObject("fundSeller");
        JsonObject card = firstCard(m);
        BigDecimal pot = num(str(m, "savingPot"));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "起购金额(元)", "value", str(f, "minAmount")));
        info.add(obj("title", "申购费率", "value", str(f, "salesRate") + "%"));
        String limit = str(f, "amountLimit");
        Map<String, Object> body = obj("yingmiUrl", "", "yingmiDetailUrl", c.host + str(seller, "detailUrl"), "fundType", str(f, "fundType"),
                "fundTypeDesc", str(f, "fundTypeDesc"), "isFirstTime", holdingOf(m, "", str(f, "fundCode")) == null ? "0" : "1",
                "productId", str(f, "productId"), "hasSafeCard", card == null ? "0" : "1", "safeCard", card == null ? "" : cardName(card),
                "showInfo", info, "amountLimit", limit, "amountLimitDesc", "单笔限额" + limit + "元", "fullName", str(f, "fullName"),
                "salesFee", str(f, "salesRate") + "%", "originalFee", str(f, "feeRate") + "%",
                "feeType", num(str(f, "salesRate")).signum() > 0 ? "FRONT" : "", "agreementName", str(seller, "agreementName"),
                "agreementUrl", c.host + str(seller, "agreementUrl"), "fundCode", str(f, "fundCode"), "sellerDesc", str(seller, "desc"),
                "confirmDesc", "预计" + nextTradeDay(LocalDate.now()).format(MONTH_DAY) + "确认份额",
                "riskLevel", FUND_RISK[f.get("risk").getAsInt()], "savingPotBalance", money(pot));
        body.put("isShowSavingPotPay", pot.signum() > 0 ? 1 : 0);
        return body;
    }

    Object paymentMode(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        BigDecimal pot = num(str(m, "savingPot"));
        return obj("isShowSavingPotPay", pot.signum() > 0 ? "1" : "0", "isShowValnoLor", firstCard(m) == null ? "0" : "1",
                "savingPotBalance", money(pot));
    }

    /** A purchase (INVEST) or redemption (REDEEM) of a fund, paid from or paid to the card or the savings pot. */
    Object tradeProcess(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        String tradeType = c.param("tradeType");
        if (!categoryId().equals(c.param("categoryId")) || !("INVEST".equals(tradeType) || "REDEEM".equals(tradeType))) {
            throw new StandInServer.Failure(404, "不支持的交易：" + c.param("categoryId") + "/" + tradeType);
        }
        JsonObject f = fund(c.param("fundCode"));
        BigDecimal amount = amountOf(c.param("amount"));
        String method = c.param("paymentMethod");
        boolean pot = "SAVINGPOT".equals(method);
        if (amount == null) {
            return refused("4", "请输入正确的金额");
        }
        // The saving-pot purchase and every redemption carry the pay password; a card purchase is
        // confirmed on the pay channel's own page, which this stand-in leaves out.
        if (pot || "REDEEM".equals(tradeType)) {
            Map<String, Object> check = payCheck(c, m);
            if (check != null) {
                return obj("checkResult", check);
            }
        }
        JsonObject card = pot ? null : c.param("bankcardId").isEmpty() ? firstCard(m) : cardById(m, c.param("bankcardId"));
        if (!pot && card == null) {
            return refused("4", "请先绑定银行卡");
        }
        return "INVEST".equals(tradeType) ? invest(c, m, f, amount, pot, card) : redeem(c, m, f, amount, pot, card);
    }

    Object invest(StandInServer.Call c, JsonObject m, JsonObject f, BigDecimal amount, boolean pot, JsonObject card)
            throws StandInServer.Failure {
        if (!"1".equals(str(f, "buyStatus"))) {
            return refused("4", "该基金暂停申购");
        }
        if (amount.compareTo(num(str(f, "minAmount"))) < 0) {
            return refused("4", "申购金额最小为" + str(f, "minAmount") + "元");
        }
        if (amount.compareTo(num(str(f, "amountLimit"))) > 0) {
            return refused("4", "单笔购买限额为" + str(f, "amountLimit") + "元");
        }
        String refusal = riskRefusal(m, f, c.param("isRiskConfirmHigh"));
        if (refusal != null) {
            return refused("4", refusal);
        }
        if (!pot) {
            JsonObject bank = bank(str(card, "bankCode"));
            if (bank != null && amount.compareTo(num(str(bank, "singleLimit"))) > 0) {
                return refused("4", "超出" + str(bank, "bankName") + "单笔限额" + str(bank, "singleLimit") + "元");
            }
        }
        BigDecimal balance = num(pot ? str(m, "savingPot") : str(card, "balance"));
        if (balance.compareTo(amount) < 0) {
            return refused("4", pot ? "存钱罐余额不足，请充值" : "银行卡余额不足");
        }
        if (pot) {
            m.addProperty("savingPot", money(balance.subtract(amount)));
        } else {
            card.addProperty("balance", money(balance.subtract(amount)));
        }
        BigDecimal fee = amount.multiply(num(str(f, "salesRate"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal shares = amount.subtract(fee).divide(BigDecimal.valueOf(latestNet(f)), 2, RoundingMode.HALF_DOWN);
        JsonObject h = holdingOf(m, "", str(f, "fundCode"));
        if (h == null) {
            h = new JsonObject();
            h.addProperty("businessId", "H" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
            h.addProperty("productId", str(f, "productId"));
            h.addProperty("fundCode", str(f, "fundCode"));
            h.addProperty("shares", "0.00");
            h.addProperty("cost", "0.00");
            h.addProperty("dividend", "0");
            arr(m, "holdings").add(h);
        }
        h.addProperty("shares", money(num(str(h, "shares")).add(shares)));
        h.addProperty("cost", money(num(str(h, "cost")).add(amount)));
        JsonObject order = order(m, f, "INVEST", "申购" + str(f, "shortName"), money(amount), pot ? "存钱罐" : cardName(card));
        order.addProperty("shares", money(shares));
        order.addProperty("factorage", money(fee));
        Map<String, Object> result = obj("orderNo", str(order, "orderNo"), "orderStatus", "1", "amount", money(amount),
                "factorage", money(fee), "titleMsg", "申购成功", "redirectForm", "", "totalFee", money(amount));
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    Object redeem(StandInServer.Call c, JsonObject m, JsonObject f, BigDecimal shares, boolean pot, JsonObject card)
            throws StandInServer.Failure {
        JsonObject h = holdingOf(m, c.param("productId"), str(f, "fundCode"));
        if (h == null) {
            return refused("4", "您未持有该基金");
        }
        BigDecimal held = num(str(h, "shares"));
        BigDecimal left = held.subtract(shares);
        BigDecimal min = num(str(f, "minRansom"));
        if (left.signum() < 0) {
            return refused("4", "赎回份额不能大于持有份额");
        }
        if (left.signum() > 0 && (left.compareTo(min) < 0 || shares.compareTo(min) < 0)) {
            return refused("4", "赎回后持有份额不能少于" + str(f, "minRansom") + "份，你可以选择全部赎回");
        }
        BigDecimal gross = shares.multiply(BigDecimal.valueOf(latestNet(f)));
        BigDecimal fee = gross.multiply(num(str(f, "redeemRate"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal paid = gross.setScale(2, RoundingMode.HALF_DOWN).subtract(fee);
        if (pot) {
            m.addProperty("savingPot", money(num(str(m, "savingPot")).add(paid)));
        } else {
            card.addProperty("balance", money(num(str(card, "balance")).add(paid)));
        }
        if (left.signum() == 0) {
            arr(m, "holdings").remove(h);
        } else {
            BigDecimal cost = num(str(h, "cost"));
            h.addProperty("cost", money(cost.multiply(left).divide(held, 2, RoundingMode.HALF_UP)));
            h.addProperty("shares", money(left));
        }
        JsonObject order = order(m, f, "REDEEM", "赎回" + str(f, "shortName"), money(paid), pot ? "存钱罐" : cardName(card));
        order.addProperty("shares", money(shares));
        order.addProperty("factorage", money(fee));
        String arrive = nextTradeDay(nextTradeDay(LocalDate.now())).format(DAY);
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "赎回申请已受理", "text2", money(shares) + "份"));
        info.add(obj("text1", "预计" + arrive + "到账" + (pot ? "存钱罐" : cardName(card)), "text2", money(paid) + "元"));
        info.add(obj("linkText", "常见问题", "url", ""));
        Map<String, Object> result = obj("orderNo", str(order, "orderNo"), "orderStatus", "1", "amount", money(paid),
                "factorage", money(fee), "titleMsg", "赎回申请已受理", "arriveTime", arrive, "arriveDesc", "预计到账时间", "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    Object tradeStatus(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        for (JsonElement e : arr(m, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "orderNo").equals(c.param("orderId"))) {
                List<Object> info = new ArrayList<Object>();
                boolean invest = "INVEST".equals(str(o, "tradeType"));
                info.add(obj("text1", invest ? "申购金额(元)" : "到账金额(元)", "text2", str(o, "amount")));
                info.add(obj("text1", invest ? "预计确认日期" : "赎回份额(份)",
                        "text2", invest ? nextTradeDay(LocalDate.parse(str(o, "time").substring(0, 10))).format(DAY) : str(o, "shares")));
                info.add(obj("linkText", "常见问题", "url", ""));
                return obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "amount", str(o, "amount"), "factorage", str(o, "factorage"),
                        "successInfo", info, "productId", str(o, "productId"), "categoryId", categoryId());
            }
        }
        Map<String, Object> fail = obj("errorTitle", "订单不存在", "isReason", "1", "text1", "失败原因", "text2", "", "text3", "未找到该订单");
        return obj("orderNo", c.param("orderId"), "orderStatus", "0", "failInfo", fail);
    }

    // ---- redemption info --------------------------------------------------------------------

    Object ransomInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject h = holdingOf(m, c.param("businessId").isEmpty() ? c.param("productId") : c.param("businessId"), "");
        if (h == null) {
            throw new StandInServer.Failure(400, "未找到该持仓");
        }
        JsonObject f = fund(str(h, "fundCode"));
        JsonObject seller = s.state.getAsJsonObject("fundSeller");
        BigDecimal shares = num(str(h, "shares"));
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "可赎回份额(份)", "value", money(shares)));
        info.add(obj("title", "参考市值(元)", "value", money(shares.multiply(BigDecimal.valueOf(latestNet(f))))));
        List<Object> outTypes = new ArrayList<Object>();
        outTypes.add(obj("savingpot", "SAVINGPOT"));
        JsonObject card = firstCard(m);
        for (JsonElement e : arr(m, "cards")) {
            JsonObject each = e.getAsJsonObject();
            String no = str(each, "cardNo");
            outTypes.add(obj("bankCard", obj("bankCode", str(each, "bankCode"), "bankLogo", c.host + "/img/bank-" + str(each, "bankCode") + ".png",
                    "bankName", bankName(each), "last", no.substring(no.length() - 4), "isSafeCard", each == card ? "1" : "0",
                    "bankcardId", str(each, "cardId"))));
        }
        List<Object> fees = new ArrayList<Object>();
        fees.add(obj("text", "持有期限不限", "value", str(f, "redeemRate") + "%"));
        return obj("confirmDesc", "预计" + nextTradeDay(LocalDate.now()).format(MONTH_DAY) + "确认，确认后1-2个交易日到账",
                "fundCode", str(f, "fundCode"), "productId", str(h, "productId"), "isMonetary", str(f, "isMonetary"),
                "fullName", str(f, "fullName"), "yingmiUrl", "", "yingmiDetailUrl", c.host + str(seller, "detailUrl"),
                "bindedCard", card == null ? "0" : "1", "sellerDesc", str(seller, "desc"), "net", String.format("%.4f", latestNet(f)),
                "ownShares", money(shares), "minRansom", str(f, "minRansom"), "miniShares", str(f, "minRansom"),
                "showText", "赎回按确认日净值计算", "showInfo", info, "redeemFees", fees, "redeemFeeDesc", "赎回费率" + str(f, "redeemRate") + "%",
                "defaultOutType", card == null ? "3" : "1", "outTypes", outTypes);
    }

    // ---- automatic investment ---------------------------------------------------------------

    Object intellectConfig(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject f = fund(c.param("fundCode"));
        JsonObject seller = s.state.getAsJsonObject("fundSeller");
        JsonObject plan = planOf(m, str(f, "fundCode"));
        Map<String, Object> body = obj("agreementName", "基金定投服务协议", "agreementUrl", c.host + str(seller, "agreementUrl"),
                "instructions", "每期转入日遇节假日顺延至下一交易日，扣款成功后按当日净值申购");
        body.put("changed", false);
        body.put("canModify", plan != null);
        if (plan != null) {
            boolean pot = "savingPotBalance".equals(str(plan, "payMethod"));
            JsonObject card = pot ? null : cardById(m, str(plan, "cardId"));
            int day = intOf(str(plan, "date"), 1);
            boolean week = "week".equals(str(plan, "durationType"));
            List<Object> items = new ArrayList<Object>();
            items.add(obj("text", "基金名称", "value", str(f, "fullName")));
            items.add(obj("text", "每期转入金额(元)", "value", str(plan, "amount")));
            items.add(obj("text", "转入日期", "value", week ? "每" + WEEKDAYS[day] : "每月" + day + "日"));
            items.add(obj("text", "下次转入日期", "value", nextPlanDay(week, day).format(DAY)));
            body.put("configId", str(plan, "configId"));
            body.put("payMethod", pot ? "存钱罐" : card == null ? "" : cardName(card));
            body.put("itemList", items);
            if (card != null) {
                body.put("bankCardLogo", obj("bankLogo", c.host + "/img/bank-" + str(card, "bankCode") + ".png"));
            }
        }
        return body;
    }

    Object applyIntellect(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject f = fund(c.param("fundCode"));
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        BigDecimal amount = amountOf(c.param("amount"));
        boolean week = "week".equals(c.param("durationType"));
        int day = intOf(c.param("date"), 0);
        String method = c.param("paymentMethod");
        if (amount == null || amount.compareTo(num(str(f, "minAmount"))) < 0) {
            return obj("code", "0", "msg", "每期转入金额不能少于" + str(f, "minAmount") + "元");
        }
        if (day < 1 || day > (week ? 5 : 28) || !("savingPotBalance".equals(method) || "expressCard".equals(method))) {
            return obj("code", "0", "msg", "请选择转入周期和支付方式");
        }
        String refusal = riskRefusal(m, f, c.param("isRiskConfirmHigh"));
        if (refusal != null) {
            return obj("code", "0", "msg", refusal);
        }
        if ("expressCard".equals(method)) {
            if (cardById(m, c.param("cardId")) == null) {
                return obj("code", "0", "msg", "请先绑定银行卡");
            }
            if (!m.has("withholding") || !m.get("withholding").getAsBoolean()) {
                return obj("code", "4004", "msg", "请先签署委托代扣协议");
            }
        }
        JsonObject plan = planOf(m, str(f, "fundCode"));
        if (plan == null) {
            plan = new JsonObject();
            plan.addProperty("configId", "C" + System.currentTimeMillis() % 100000000 + sequence.getAndIncrement());
            plan.addProperty("fundCode", str(f, "fundCode"));
            arr(m, "intellect").add(plan);
        }
        plan.addProperty("amount", money(amount));
        plan.addProperty("durationType", week ? "week" : "month");
        plan.addProperty("date", String.valueOf(day));
        plan.addProperty("payMethod", method);
        plan.addProperty("cardId", "expressCard".equals(method) ? c.param("cardId") : "");
        return obj("code", "1", "msg", "定投设置成功");
    }

    Object closeIntellect(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        JsonArray plans = arr(m, "intellect");
        for (JsonElement e : plans) {
            if (str(e.getAsJsonObject(), "configId").equals(c.param("configId"))) {
                plans.remove(e);
                return obj("code", "1", "msg", "定投关闭成功");
            }
        }
        return obj("code", "0", "msg", "未找到该定投计划");
    }

    /** The withholding agreement is signed on the pay channel's page; here it counts as signed once that page is asked for. */
    Object withHolding(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        m.addProperty("withholding", true);
        return obj("url", c.host + "/withholding/" + str(m, "memberId") + "?returnUrl=" + c.param("returnUrl"));
    }

    // ---- my funds ---------------------------------------------------------------------------

    Object investList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        BigDecimal total = BigDecimal.ZERO;
        List<Object> records = new ArrayList<Object>();
        for (JsonElement e : arr(m, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject f = fund(str(h, "fundCode"));
            BigDecimal value = value(h, f);
            total = total.add(value);
            List<Object> info = new ArrayList<Object>();
            info.add(obj("title", "持有金额(元)", "value", money(value)));
            info.add(obj("title", "持有收益(元)", "value", signed(value.subtract(num(str(h, "cost"))))));
            Map<String, Object> r = obj("productId", str(h, "productId"), "businessId", str(h, "businessId"), "fundCode", str(f, "fundCode"),
                    "fullName", str(f, "fullName"), "categoryId", categoryId(), "seller", str(s.state.getAsJsonObject("fundSeller"), "name"),
                    "fundType", str(f, "fundType"), "fundTypeDesc", str(f, "fundTypeDesc"), "isMonetary", str(f, "isMonetary"), "showInfo", info);
            r.put("hasIntellect", planOf(m, str(f, "fundCode")) != null);
            records.add(r);
        }
        List<Object> tops = new ArrayList<Object>();
        tops.add(obj("title", "基金总资产(元)", "value", money(total)));
        tops.add(obj("title", "在途资金(元)", "value", money(pending(m, "", "", "amount"))));
        return obj("tops", tops, "records", records, "hasShumiAsset", legacy(m).isEmpty() ? "0" : "1");
    }

    Object investDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject h = holdingOf(m, c.param("productId"), "");
        if (h == null) {
            throw new StandInServer.Failure(400, "未找到该持仓");
        }
        JsonObject f = fund(str(h, "fundCode"));
        BigDecimal value = value(h, f);
        BigDecimal shares = num(str(h, "shares"));
        List<Object> tops = new ArrayList<Object>();
        tops.add(obj("title", "持有金额(元)", "value", money(value)));
        if (monetary(f)) {
            tops.add(obj("title", "七日年化", "value", String.format("%.4f%%", latest(f))));
            tops.add(obj("title", "万份收益(元)", "value", String.format("%.4f", tenThousand(latest(f)))));
        } else {
            double yesterday = value.doubleValue() - shares.doubleValue() * previousNet(f);
            tops.add(obj("title", "昨日收益(元)", "value", signed(BigDecimal.valueOf(yesterday))));
            tops.add(obj("title", "累计收益(元)", "value", signed(value.subtract(num(str(h, "cost"))))));
        }
        List<Object> info = new ArrayList<Object>();
        info.add(obj("title", "持有份额(份)", "value", money(shares)));
        info.add(obj("title", "待结转收益(元)", "value", money(uncarried(m, h, f))));
        info.add(obj("title", "申购中(元)", "value", money(pending(m, "INVEST", str(f, "fundCode"), "amount"))));
        info.add(obj("title", "赎回中(份)", "value", money(pending(m, "REDEEM", str(f, "fundCode"), "shares"))));
        JsonObject seller = s.state.getAsJsonObject("fundSeller");
        Map<String, Object> body = obj("productId", str(h, "productId"), "fundCode", str(f, "fundCode"), "fullName", str(f, "fullName"),
                "categoryId", categoryId(), "purchaseButtonState", "1".equals(str(f, "buyStatus")) ? "Y" : "N",
                "redeemButtonState", shares.signum() > 0 ? "Y" : "N", "yingmiDetailUrl", c.host + str(seller, "detailUrl"),
                "sellerDesc", str(seller, "desc"), "isMonetary", str(f, "isMonetary"), "tops", tops, "showInfo", info);
        body.put("fundDividentVo", obj("modifiedId", str(h, "businessId"), "currentDivident", dividendName(str(h, "dividend")), "isProcessing", "N"));
        return body;
    }

    /** Holdings kept with the former seller, which can only be redeemed there. */
    Object legacyInvestList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        List<Object> records = new ArrayList<Object>();
        for (JsonObject h : legacy(m)) {
            JsonObject f = fund(str(h, "fundCode"));
            records.add(obj("fundCode", str(f, "fundCode"), "productId", str(h, "productId"), "fullName", str(f, "fullName"),
                    "fundType", str(f, "fundType"), "fundTypeDesc", str(f, "fundTypeDesc"), "states", "1", "seller", str(h, "legacySeller"),
                    "isMonetary", str(f, "isMonetary"), "categoryId", categoryId(), "riskLevel", FUND_RISK[f.get("risk").getAsInt()]));
        }
        return obj("shumiRecords", records);
    }

    Object modifyDividend(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        Map<String, Object> check = payCheck(c, m);
        if (check != null) {
            return obj("modifyResult", "0", "checkResult", check, "failReason", check.get("errorMsg"));
        }
        JsonObject h = holdingOf(m, c.param("productId"), "");
        if (h == null || dividendName(c.param("applyMethod")).isEmpty()) {
            return obj("modifyResult", "0", "failReason", h == null ? "未找到该持仓" : "不支持的分红方式");
        }
        h.addProperty("dividend", c.param("applyMethod"));
        return obj("modifyResult", "1", "checkResult", obj("errorCode", "1", "errorMsg", ""));
    }

    /** The member's orders of one tab of the records (AccountOperations.recordType) and product, newest first, a page after the given one. */
    Object transactionList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : arr(m, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if ((c.param("type").isEmpty() || c.param("type").equals(AccountOperations.recordType(s, o)))
                    && (c.param("productId").isEmpty() || c.param("productId").equals(str(o, "productId")))) {
                all.add(0, o);
            }
        }
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (str(all.get(i), "orderNo").equals(c.param("transactionId"))) {
                from = i + 1;
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            JsonObject o = all.get(i);
            list.add(obj("transactionId", str(o, "orderNo"), "transactionName", str(o, "name"), "amount", str(o, "amount"),
                    "status", AccountOperations.statusCode(str(o, "status")), "time", str(o, "time"), "businessId", str(o, "orderNo"), "detailType", AccountOperations.recordType(s, o),
                    "showTime", str(o, "time").substring(5, 16)));
        }
        return obj("currentPage", String.valueOf(intOf(c.param("currentPage"), 0) + 1), "transactionList", list);
    }

    /** The savings pot and the funds of the member, for the wealth tab. */
    Object assetOverview(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        BigDecimal pot = num(str(m, "savingPot"));
        BigDecimal funds = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonElement e : arr(m, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            funds = funds.add(value(h, fund(str(h, "fundCode"))));
            cost = cost.add(num(str(h, "cost")));
        }
        List<Object> assets = new ArrayList<Object>();
        Map<String, Object> potAsset = obj("profitDesc", "累计收益（元）", "screenName", "存钱罐", "screenType", "SAVING_POT",
                "assetDesc", "总资产（元）", "profit", "0.00", "asset", money(pot));
        potAsset.put("rank", 1);
        assets.add(potAsset);
        int count = arr(m, "holdings").size();
        if (count > 0) {
            Map<String, Object> fundAsset = obj("profitDesc", "持有收益（元）", "screenName", "基金", "screenType", "FUND",
                    "assetDesc", "总资产（元）", "profit", signed(funds.subtract(cost)), "asset", money(funds));
            fundAsset.put("rank", 3);
            assets.add(fundAsset);
        }
        Map<String, Object> body = obj("totalValue", money(pot.add(funds)), "investProductCount", String.valueOf(count),
                "totalDesc", "总资产（元）", "hasShumiAsset", legacy(m).isEmpty() ? "0" : "1", "assetList", assets);
        body.put("isShowMoney", true);
        return body;
    }

    // ---- risk assessment --------------------------------------------------------------------

    /** X: no assessment yet; A2: the fund is riskier than the member may bear; empty: nothing to show. */
    Object preInvestCheck(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject f = fund(c.param("fundCode"));
        int level = level(m);
        int risk = f.get("risk").getAsInt();
        List<String> colors = new ArrayList<String>();
        if (level == 0) {
            colors.add("风险测评");
            return obj("popType", "X", "popTitle", "您尚未完成风险测评", "popText", "请先完成风险测评，再购买基金", "colorList", colors);
        }
        if (risk > level) {
            String levelName = str(levelOf(level), "name");
            colors.add(FUND_RISK[risk]);
            colors.add(levelName);
            return obj("popType", "A2", "popTitle", "该基金风险等级为" + FUND_RISK[risk] + "，超出您的风险承受能力（" + levelName + "）",
                    "popText", "购买超出风险承受能力的产品可能造成较大损失，请确认是否继续购买", "colorList", colors);
        }
        return obj("popType", "", "popTitle", "", "popText", "", "colorList", colors);
    }

    Object riskLevel(StandInServer.Call c) throws StandInServer.Failure {
        return levelBody(level(c.member()));
    }

    Map<String, Object> levelBody(int level) {
        if (level == 0) {
            return obj("levelNumber", "0", "desc", "", "riskLevel", "", "hasRiskLevel", "0");
        }
        JsonObject l = levelOf(level);
        return obj("levelNumber", String.valueOf(level), "desc", str(l, "desc"), "riskLevel", str(l, "name"), "hasRiskLevel", "1");
    }

    Object surveyQuestion(StandInServer.Call c) throws StandInServer.Failure {
        c.member();
        JsonObject survey = s.state.getAsJsonObject("riskSurvey");
        return obj("surveyId", str(survey, "surveyId"), "survey", survey.getAsJsonArray("questions"));
    }

    /** selections: the 1-based choice of each question, comma separated; the choices' numbers add up to the level. */
    Object updateRiskLevel(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject survey = s.state.getAsJsonObject("riskSurvey");
        String[] picks = c.param("selections").split(",");
        if (!str(survey, "surveyId").equals(c.param("surveyId"))) {
            return levelBody(0);
        }
        int level = score(m, picks);
        return levelBody(level);
    }

    Object riskQuestionnaire(StandInServer.Call c) throws StandInServer.Failure {
        c.member();
        JsonObject survey = s.state.getAsJsonObject("riskSurvey");
        List<Object> asq = new ArrayList<Object>();
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            List<Object> options = new ArrayList<Object>();
            JsonArray choices = q.getAsJsonObject().getAsJsonArray("choices");
            for (int i = 0; i < choices.size(); i++) {
                options.add(obj("option", String.valueOf((char) ('A' + i)), "text", choices.get(i).getAsString(), "value", String.valueOf(i + 1)));
            }
            asq.add(obj("question", str(q.getAsJsonObject(), "text"), "options", options));
        }
        return obj("title", str(survey, "title"), "hint", str(survey, "hint"), "banner", str(survey, "banner"), "asqList", asq);
    }

    /** answers: one option letter a question, e.g. "ABCA". */
    Object updateRiskLevelByLetters(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        String answers = c.param("answers");
        String[] picks = new String[answers.length()];
        for (int i = 0; i < picks.length; i++) {
            picks[i] = String.valueOf(answers.charAt(i) - 'A' + 1);
        }
        int level = score(m, picks);
        Map<String, Object> r = memberRiskLevel(m, level);
        r.put("hasRiskLevel", level > 0 ? "true" : "false");
        return obj("memberRiskLevel", r);
    }

    Object fundRiskLevelInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        return obj("memberRiskLevel", memberRiskLevel(m, level(m)));
    }

    Map<String, Object> memberRiskLevel(JsonObject m, int level) {
        JsonObject l = level == 0 ? new JsonObject() : levelOf(level);
        return obj("riskLevel", String.valueOf(level), "memberId", str(m, "memberId"), "hasRiskLevel", level > 0 ? "1" : "0",
                "recommend", str(l, "recommend"), "levelDesc", str(l, "desc"), "riskLevelName", str(l, "name"));
    }

    /** Adds up the picked choices' numbers; a full, valid answer sets the member's level, else 0. */
    int score(JsonObject m, String[] picks) {
        JsonObject survey = s.state.getAsJsonObject("riskSurvey");
        JsonArray questions = survey.getAsJsonArray("questions");
        if (picks.length != questions.size()) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < picks.length; i++) {
            int pick = intOf(picks[i], 0);
            if (pick < 1 || pick > questions.get(i).getAsJsonObject().getAsJsonArray("choices").size()) {
                return 0;
            }
            sum += pick;
        }
        int level = 1;
        for (JsonElement bound : survey.getAsJsonArray("bounds")) {
            if (sum > bound.getAsInt()) {
                level++;
            }
        }
        m.addProperty("riskLevel", String.valueOf(level));
        return level;
    }

    Object memberAddress(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject a = m.has("address") ? m.getAsJsonObject("address") : new JsonObject();
        return obj("name", str(m, "realName"), "mobile", mask(str(m, "mobile"), 3), "idCard", mask(str(m, "identifyCard"), 4), "success", "1",
                "district", str(a, "district"), "city", str(a, "city"), "province", str(a, "province"), "address", str(a, "address"),
                "postCode", str(a, "postCode"), "careerType", a.has("careerType") ? str(a, "careerType") : "0");
    }

    Object modifyMemberAddress(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        int career = intOf(c.param("careerType"), 0);
        if (career < 1 || career > 6 || !c.param("postCode").matches("\\d{6}|")) {
            return obj("success", "0");
        }
        JsonObject a = new JsonObject();
        for (String key : new String[] {"careerType", "province", "city", "district", "address", "postCode"}) {
            a.addProperty(key, c.param(key));
        }
        m.add("address", a);
        return memberAddress(c);
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Null when payPwd is the member's pay password encrypted with the salt last handed to this device. */
    Map<String, Object> payCheck(StandInServer.Call c, JsonObject m) {
        return GoldOperations.payCheck(s, payFailures, c, m);
    }

    /** Why the member may not buy this fund now, or null. */
    String riskRefusal(JsonObject m, JsonObject f, String confirmedHigh) {
        int level = level(m);
        if (level == 0) {
            return "请先完成风险测评";
        }
        if (f.get("risk").getAsInt() > level && !"1".equals(confirmedHigh)) {
            return "该基金风险等级高于您的风险承受能力，请确认后再购买";
        }
        return null;
    }

    static Map<String, Object> refused(String code, String msg) {
        return obj("checkResult", obj("errorCode", code, "errorMsg", msg));
    }

    JsonObject order(JsonObject m, JsonObject f, String tradeType, String name, String amount, String channel) {
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "F" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", sequence.getAndIncrement() % 1000));
        o.addProperty("type", "FUND");
        o.addProperty("tradeType", tradeType);
        o.addProperty("name", name);
        o.addProperty("productId", str(f, "productId"));
        o.addProperty("fundCode", str(f, "fundCode"));
        o.addProperty("amount", amount);
        o.addProperty("channel", channel);
        o.addProperty("status", "成功");
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        arr(m, "orders").add(o);
        return o;
    }

    List<JsonObject> funds() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : s.array("funds")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject fund(String code) throws StandInServer.Failure {
        for (JsonObject f : funds()) {
            if (str(f, "fundCode").equals(code) || str(f, "productId").equals(code)) {
                return f;
            }
        }
        throw new StandInServer.Failure(1089, "该基金不存在或已下架");
    }

    String typeName(String typeCode) {
        for (JsonElement e : s.array("fundTypes")) {
            if (str(e.getAsJsonObject(), "typeCode").equals(typeCode)) {
                return str(e.getAsJsonObject(), "typeName");
            }
        }
        return "";
    }

    String categoryId() {
        return str(s.state.getAsJsonObject("fundSeller"), "categoryId");
    }

    /** The holding whose businessId or productId is id, or else whose fund is fundCode. */
    static JsonObject holdingOf(JsonObject m, String id, String fundCode) {
        for (JsonElement e : arr(m, "holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (!id.isEmpty() && (id.equals(str(h, "businessId")) || id.equals(str(h, "productId")))
                    || !fundCode.isEmpty() && fundCode.equals(str(h, "fundCode"))) {
                return h;
            }
        }
        return null;
    }

    static List<JsonObject> legacy(JsonObject m) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : arr(m, "holdings")) {
            if (e.getAsJsonObject().has("legacySeller")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject planOf(JsonObject m, String fundCode) {
        for (JsonElement e : arr(m, "intellect")) {
            if (str(e.getAsJsonObject(), "fundCode").equals(fundCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The day a fund order is confirmed: the trade day after it was placed. */
    static LocalDate confirmDay(JsonObject o) {
        return nextTradeDay(LocalDate.parse(str(o, "time").substring(0, 10)));
    }

    /** Adds up key over the member's fund orders of tradeType and fundCode (any, where empty) that await confirmation and stand. */
    static BigDecimal pending(JsonObject m, String tradeType, String fundCode, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : arr(m, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("FUND".equals(str(o, "type")) && (tradeType.isEmpty() || tradeType.equals(str(o, "tradeType")))
                    && (fundCode.isEmpty() || fundCode.equals(str(o, "fundCode"))) && LocalDate.now().isBefore(confirmDay(o))
                    && !"已撤单".equals(str(o, "status"))) {
                sum = sum.add(num(str(o, key)));
            }
        }
        return sum;
    }

    /**
     * A money fund's income on its confirmed shares since the month began (or since its first
     * purchase was confirmed), which is carried into shares at the month's end; none for other funds.
     */
    BigDecimal uncarried(JsonObject m, JsonObject h, JsonObject f) {
        if (!monetary(f)) {
            return BigDecimal.ZERO;
        }
        LocalDate from = LocalDate.now().withDayOfMonth(1);
        for (JsonElement e : arr(m, "orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("INVEST".equals(str(o, "tradeType")) && str(f, "fundCode").equals(str(o, "fundCode")) && !"已撤单".equals(str(o, "status"))) {
                from = confirmDay(o).isAfter(from) ? confirmDay(o) : from;
                break;
            }
        }
        NavigableMap<LocalDate, Double> yields = series(f);
        double perShare = 0;
        for (LocalDate d = from; d.isBefore(LocalDate.now()); d = d.plusDays(1)) {
            perShare += yields.floorEntry(d) == null ? 0 : yields.floorEntry(d).getValue() / 36500;
        }
        BigDecimal confirmed = num(str(h, "shares")).subtract(pending(m, "INVEST", str(f, "fundCode"), "shares"));
        return confirmed.multiply(BigDecimal.valueOf(perShare)).setScale(2, RoundingMode.HALF_DOWN);
    }

    static JsonObject firstCard(JsonObject m) {
        JsonArray cards = arr(m, "cards");
        return cards.size() == 0 ? null : cards.get(0).getAsJsonObject();
    }

    static JsonObject cardById(JsonObject m, String cardId) {
        for (JsonElement e : arr(m, "cards")) {
            if (str(e.getAsJsonObject(), "cardId").equals(cardId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject bank(String bankCode) {
        for (JsonElement e : s.array("banks")) {
            if (str(e.getAsJsonObject(), "bankCode").equals(bankCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String bankName(JsonObject card) {
        JsonObject bank = bank(str(card, "bankCode"));
        return bank == null ? str(card, "bankCode") : str(bank, "bankName");
    }

    String cardName(JsonObject card) {
        String no = str(card, "cardNo");
        return bankName(card) + "(尾号" + no.substring(no.length() - 4) + ")";
    }

    String dividendName(String value) {
        for (JsonElement e : s.state.getAsJsonObject("dividendMethods").getAsJsonArray("methods")) {
            if (str(e.getAsJsonObject(), "value").equals(value)) {
                return str(e.getAsJsonObject(), "method");
            }
        }
        return "";
    }

    static int level(JsonObject m) {
        return m.has("riskLevel") ? intOf(str(m, "riskLevel"), 0) : 0;
    }

    JsonObject levelOf(int level) {
        return s.state.getAsJsonObject("riskSurvey").getAsJsonArray("levels").get(level - 1).getAsJsonObject();
    }

    BigDecimal value(JsonObject h, JsonObject f) {
        return num(str(h, "shares")).multiply(BigDecimal.valueOf(latestNet(f))).setScale(2, RoundingMode.HALF_DOWN);
    }

    static boolean monetary(JsonObject f) {
        return "Y".equals(str(f, "isMonetary"));
    }

    /** The newest unit net, or the newest seven-day yield of a money fund. */
    double latest(JsonObject f) {
        return series(f).lastEntry().getValue();
    }

    /** The price of one share: a money fund's is always 1. */
    double latestNet(JsonObject f) {
        return monetary(f) ? 1.0 : latest(f);
    }

    double previousNet(JsonObject f) {
        NavigableMap<LocalDate, Double> series = series(f);
        return monetary(f) ? 1.0 : series.lowerEntry(series.lastKey()).getValue();
    }

    /** Return over the last days: of the cumulative net, or for a money fund what its yields earned. */
    double change(JsonObject f, int days) {
        NavigableMap<LocalDate, Double> series = series(f);
        LocalDate from = series.lastKey().minusDays(days);
        if (monetary(f)) {
            double earned = 0;
            for (double y : series.tailMap(from, false).values()) {
                earned += y / 365;
            }
            return earned * 7 / 5;
        }
        double cumulative = f.has("cumulative") ? f.get("cumulative").getAsDouble() : 0;
        Map.Entry<LocalDate, Double> start = series.floorEntry(from);
        if (start == null) {
            start = series.firstEntry();
        }
        return (series.lastEntry().getValue() - start.getValue()) * 100 / (start.getValue() + cumulative);
    }

    static double tenThousand(double yield) {
        return yield / 365 * 100;
    }

    NavigableMap<LocalDate, Double> series(JsonObject f) {
        return monetary(f) ? layOut(f.getAsJsonArray("yields"), 0.02, false) : layOut(f.getAsJsonArray("nets"), 0.004, true);
    }

    NavigableMap<LocalDate, Double> indexSeries() {
        return layOut(s.state.getAsJsonObject("fundIndex").getAsJsonArray("closes"), 0.006, true);
    }

    /**
     * Lays monthly points (oldest first, the last one being the newest weekday) over the weekdays of
     * the year up to it, joining them in straight lines with a small swing of each day's own, the
     * same for the same date; relative swings scale with the value.
     */
    static NavigableMap<LocalDate, Double> layOut(JsonArray monthly, double swing, boolean relative) {
        LocalDate end = lastTradeDay(LocalDate.now());
        LocalDate start = end.minusDays(365);
        NavigableMap<LocalDate, Double> out = new TreeMap<LocalDate, Double>();
        int months = monthly.size() - 1;
        for (LocalDate d = start.plusDays(1); !d.isAfter(end); d = d.plusDays(1)) {
            if (d.getDayOfWeek().getValue() > 5) {
                continue;
            }
            double t = ChronoUnit.DAYS.between(start, d) * (double) months / 365;
            int i = Math.min((int) t, months - 1);
            double a = monthly.get(i).getAsDouble();
            double b = monthly.get(i + 1).getAsDouble();
            double v = a + (b - a) * (t - i);
            double wiggle = d.equals(end) ? 0 : Math.sin(d.toEpochDay() * 1.7) * swing;
            out.put(d, relative ? v * (1 + wiggle) : v + wiggle);
        }
        return out;
    }

    static LocalDate lastTradeDay(LocalDate d) {
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.minusDays(1);
        }
        return d;
    }

    static LocalDate nextTradeDay(LocalDate d) {
        d = d.plusDays(1);
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.plusDays(1);
        }
        return d;
    }

    static LocalDate nextPlanDay(boolean week, int day) {
        LocalDate d = LocalDate.now().plusDays(1);
        while (week ? d.getDayOfWeek() != DayOfWeek.of(day) : d.getDayOfMonth() != day) {
            d = d.plusDays(1);
        }
        return d;
    }

    static LocalDate date(String text) throws StandInServer.Failure {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text, DAY);
        } catch (RuntimeException e) {
            throw new StandInServer.Failure(400, "日期格式有误：" + text);
        }
    }

    /** A positive amount with at most two decimals, or null. */
    static BigDecimal amountOf(String text) {
        try {
            BigDecimal a = new BigDecimal(text.replace(",", ""));
            return a.signum() > 0 && a.scale() <= 2 ? a.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String signed(BigDecimal v) {
        return (v.signum() > 0 ? "+" : "") + money(v);
    }

    static String pct(double v) {
        return String.format("%+.2f%%", v);
    }

    /** Keeps the first and the last shown characters and stars the rest. */
    static String mask(String text, int shown) {
        if (text.length() <= shown * 2) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, shown));
        for (int i = shown * 2; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - shown)).toString();
    }

    static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The member's list under key, made empty where the member has none yet. */
    static JsonArray arr(JsonObject m, String key) {
        if (!m.has(key)) {
            m.add(key, new JsonArray());
        }
        return m.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
