/*
 * Part of the server stand-in: the operations of the fund-portfolio module, which posts to
 * service_platform_pythia (portfolio cards of the home, product detail with its yield curves,
 * trade status, salt, sign-in, buy: summary, fee estimate, confirm, order status; redeem: summary,
 * fee estimate, confirm; rebalance: records, summary, confirm; the currency portfolio's detail and
 * trade rules; holding detail, daily earnings and the wallet; account and card info; the portfolios'
 * asset of the wealth tab; trade records, their detail and cancel). Portfolios
 * are seeded under "portfolios" (funds by share of "funds", monthly net values, "adjustments"
 * oldest first); a member's portfolio holdings (with the adjustment each follows) and orders live
 * under "poHoldings" and "poOrders"; the wallet is the member's holding of the money fund, under
 * "holdings" beside the member's other funds. Passwords arrive sealed with the product's RSA public key,
 * whose private half isn't here: the stand-in checks only that a sealed password came.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Answers each path registered in register with a map built from the StandInServer's shared state.
 * It reads the seeded portfolios, funds and banks, and it changes the signed-in member's JSON
 * object in place, so a purchase, redemption, cancel or rebalance shows up in later summaries,
 * records and asset totals. Most handlers first look up the portfolio by poCode or portfolioName,
 * and an unknown code fails with 2000. Handlers that touch an account need c.member() to succeed,
 * which means the member must already be signed in through signIn. Amounts are stored as
 * two-decimal strings, and each trade is appended to poOrders with a number built from the current
 * time and a counter. Profits and curves come from linear interpolation between the portfolio's
 * monthly net values rather than from daily prices.
 */
class FundmaoOperations {
    private final StandInServer s;
    private int sequence = 1;

    FundmaoOperations(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        FundmaoOperations f = new FundmaoOperations(s);
        s.register("goods/portfolio/product/list", f::productList);
        s.register("goods/portfolio/product/detail", f::productDetail);
        s.register("/goods/portfolio/product/daily_report", f::dailyReport);
        s.register("trade/portfolio/supply/status", f::status);
        s.register("trade/portfolio/assist/status", f::status);
        s.register("/goods/portfolio/product/yield_display", f::yieldDisplay);
        s.register("/goods/portfolio/product/yield_periods2", f::yieldPeriods);
        s.register("/goods/portfolio/product/yield_curve2", f::yieldCurve);
        s.register("member/srv/salt", c -> AccountOperations.obj("salt", StandInServer.random(8)));
        s.register("support/conf/upgrade", f::upgrade);
        s.register("member/sign/in", f::signIn);
        s.register("member/srv/account_info", f::accountInfo);
        s.register("member/card/info", f::cardInfo);
        s.register("member/sign/out", c -> {
            s.sessions.values().remove(s.session(c.cookie));
            return AccountOperations.obj("success", "1");
        });
        s.register("member/risk/level", c -> s.operation("getMemberRiskLevelNew").handle(c));
        s.register("trade/portfolio/assist/confirm", f::preInvestCheck);
        s.register("trade/portfolio/purchase/summary", f::purchaseSummary);
        s.register("trade/portfolio/purchase/estimate_fee", f::purchaseFee);
        s.register("trade/portfolio/purchase/confirm", f::purchaseConfirm);
        s.register("trade/portfolio/purchase/loop_order_status", f::orderStatus);
        s.register("trade/portfolio/record/list", f::recordList);
        s.register("trade/portfolio/record/detail", f::recordDetail);
        s.register("trade/portfolio/order/cancel", f::orderCancel);
        s.register("member/my/main", f::myMain);
        s.register("asset/portfolio/info", f::assetInfo);
        s.register("member/privilege/change", f::privilegeChange);
        s.register("member/my/detail", f::myDetail);
        s.register("member/my/po_curve", f::myCurve);
        s.register("trade/portfolio/redeem/summary", f::redeemSummary);
        s.register("trade/portfolio/redeem/estimate_fee", f::redeemFee);
        s.register("trade/portfolio/redeem/confirm", f::redeemConfirm);
        s.register("goods/portfolio/product/portfolio_record", f::adjustRecords);
        s.register("trade/portfolio/adjust/summary", f::adjustSummary);
        s.register("trade/portfolio/adjust/do", f::adjustDo);
        s.register("/goods/portfolio/product/detail_info", f::detailInfo);
        s.register("/trade/portfolio/supply/trade_rule", f::tradeRule);
        s.register("/member/my/holding_detail", f::holdingDetail);
        s.register("/member/my/profit_daily", f::profitDaily);
        s.register("/member/my/yingmi_wallet_detail", f::walletDetail);
    }

    // ---- products ------------------------------------------------------------------------------

    Object productList(StandInServer.Call c) {
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        for (JsonElement e : s.array("portfolios")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> card = AccountOperations.obj("displayName", str(p, "displayName"), "viceTitle", str(p, "viceTitle"),
                    "poCode", str(p, "poCode"), "productId", str(p, "productId"), "portfolioName", str(p, "poCode"),
                    "screenType", str(p, "screenType"), "riskCorrelation", str(p, "riskCorrelation"), "desc", str(p, "desc"),
                    "yearlyReturnMin", str(p, "returnMin") + "%", "yearlyReturnMax", str(p, "returnMax") + "%",
                    "yearlyLossMin", str(p, "lossMin") + "%", "yearlyLossMax", str(p, "lossMax") + "%",
                    "rank", String.valueOf(cards.size() + 1), "returnPeriod", "1", "lossPeriod", "1");
            card.put("tips", new String[] {str(p, "displayName"), "近一月" + pct(change(nets(p), 1)), "年化" + str(p, "returnMin") + "%~" + str(p, "returnMax") + "%"});
            cards.add(card);
        }
        Map<String, Object> body = AccountOperations.obj("cardList", cards);
        body.put("share", AccountOperations.obj("title", "基金组合", "content", "专业配置的基金组合", "imgUrl", c.host + "/img/share.png",
                "shareUrl", c.host + "/portfolio"));
        return body;
    }

    Object productDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        List<Map<String, Object>> funds = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        String[] colors = {"#F5A623", "#4A90E2", "#7ED321", "#D0021B"};
        for (JsonElement e : p.getAsJsonArray("funds")) {
            JsonObject f = fund(str(e.getAsJsonObject(), "fundCode"));
            String color = colors[funds.size() % colors.length];
            funds.add(AccountOperations.obj("fundName", str(f, "shortName"), "fundTypeName", str(f, "fundTypeDesc"), "fundCode", str(f, "fundCode"),
                    "percent", str(e.getAsJsonObject(), "percent"), "fundType", str(f, "fundType"), "color", color));
            types.add(AccountOperations.obj("name", str(f, "fundTypeDesc"), "scale", str(e.getAsJsonObject(), "percent"), "color", color));
        }
        Map<String, Object> info = AccountOperations.obj("poCode", str(p, "poCode"), "productName", str(p, "displayName"),
                "portfolioName", str(p, "poCode"), "strategyDesc", str(p, "strategyDesc"), "riskLevel", str(p, "risk"),
                "poRiskLevel", str(p, "risk"), "selectDesc", str(p, "selectDesc"), "moreUrl", c.host + "/portfolio/" + str(p, "poCode"),
                "composition", AccountOperations.obj("shareType", types, "composition", funds),
                "adjustInfo", AccountOperations.obj("recordTimes", String.valueOf(arr(p, "adjustments").size()), "minInterval", "30", "list", adjustments(p, 0, 3)));
        return AccountOperations.obj("displayName", str(p, "displayName"), "channelCode", "", "strategyDesc", str(p, "strategyDesc"),
                "riskDesc", str(p, "riskDesc"), "riskDispaly", "1", "banlanceDesc", "根据市场变化定期调整组合配置",
                "purchaseFeeDesc", "费率" + str(p, "feeRate") + "%", "poCodeInfo", info,
                "investServe", AccountOperations.obj("name", "《组合投资服务协议》", "url", c.host + "/agreement/portfolio"));
    }

    /** Each portfolio's change over the last month of its net values. */
    Object dailyReport(StandInServer.Call c) {
        List<Map<String, Object>> daily = new ArrayList<Map<String, Object>>();
        for (JsonElement e : s.array("portfolios")) {
            JsonObject p = e.getAsJsonObject();
            daily.add(AccountOperations.obj("date", LocalDate.now().withDayOfMonth(1).toString(), "poName", str(p, "displayName"),
                    "value", pct(change(nets(p), 1))));
        }
        return AccountOperations.obj("daily", daily, "tips", "收益率为组合最近一个月的模拟表现，不代表未来收益");
    }

    Object status(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        JsonObject h = null;
        try {
            h = holding(c.member(), str(p, "poCode"));
        } catch (StandInServer.Failure notSignedIn) {
            h = null;
        }
        return AccountOperations.obj("canBuy", str(p, "canBuy"), "canAdjust", pending(h, p) == null ? "0" : "1", "canRedeem", h == null ? "0" : "1",
                "cannotAdjustReason", "当前组合无需调仓");
    }

    Object yieldDisplay(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("portfolioName"));
        double[] nets = nets(p);
        double year = change(nets, nets.length - 1);
        double loss = drawDown(nets);
        List<Map<String, Object>> scores = new ArrayList<Map<String, Object>>();
        scores.add(data("收益能力", star(year / 3)));
        scores.add(data("抗跌能力", star(5 - loss)));
        scores.add(data("稳定能力", star(5 - Integer.parseInt(str(p, "risk")) / 2.0)));
        scores.add(data("综合评分", star((year / 3 + 5 - loss) / 2)));
        return AccountOperations.obj("vpRemark", "以上为模拟历史表现，不代表未来收益",
                "simulationInfo", AccountOperations.obj("title", "近一年模拟表现", "yearReturn", data("年化收益", pct(year)),
                        "maxDrawDown", data("最大回撤", pct(-loss))),
                "score", AccountOperations.obj("title", "组合能力评分", "desc", new String[] {str(p, "selectDesc")}, "scoreDetails", scores));
    }

    Object yieldPeriods(StandInServer.Call c) throws StandInServer.Failure {
        portfolio(c.param("portfolioName"));
        List<Map<String, Object>> periods = new ArrayList<Map<String, Object>>();
        String[][] rows = {{"近三月", "90", "1"}, {"近六月", "180", "1"}, {"近一年", "365", "1"}, {"成立以来", "365", "3"}};
        for (String[] r : rows) {
            periods.add(AccountOperations.obj("txt", r[0], "daysPrevious", r[1], "type", r[2], "isDefault", "3".equals(r[2]) ? "1" : "0"));
        }
        return AccountOperations.obj("periods", periods);
    }

    Object yieldCurve(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("portfolioName"));
        double[] nets = nets(p);
        JsonArray closes = s.state.getAsJsonObject("fundIndex").getAsJsonArray("closes");
        double[] index = new double[closes.size()];
        for (int i = 0; i < index.length; i++) {
            index[i] = closes.get(i).getAsDouble();
        }
        LocalDate begin = c.param("beginDate").isEmpty() ? LocalDate.MIN : LocalDate.parse(c.param("beginDate"));
        double year = change(nets, nets.length - 1);
        double benchYear = change(index, index.length - 1);
        return AccountOperations.obj("beginDate", c.param("beginDate"), "yUnit", "%", "profitDesc", "累计收益率",
                "accumulativeReturnRateInfo", AccountOperations.obj("title", "累计收益率", "titleTips", "(" + LocalDate.now() + ")",
                        "analogy", data("模拟组合", pct(year)), "benchmark", data("业绩基准", pct(benchYear))),
                "compareFund", AccountOperations.obj("code", "000300", "name", s.state.getAsJsonObject("fundIndex").get("name").getAsString()),
                "analogy", AccountOperations.obj("ctime", LocalDate.now().toString(), "yearReturn", pct(year), "maxDrawDown", pct(-drawDown(nets)),
                        "dayYield", dayYield(nets, begin)),
                "benchmark", AccountOperations.obj("yearReturn", pct(benchYear), "maxDrawDown", pct(-drawDown(index)),
                        "dayYield", dayYield(index, begin)));
    }

    // ---- the member's account -----------------------------------------------------------------

    Object accountInfo(StandInServer.Call c) {
        JsonObject m;
        try {
            m = c.member();
        } catch (StandInServer.Failure notSignedIn) {
            return AccountOperations.obj("isLogin", "0");
        }
        return AccountOperations.obj("isLogin", "1", "firstTrade", arr(m, "poOrders").size() == 0 ? "1" : "0",
                "memberInfo", AccountOperations.obj("memberId", str(m, "memberId"), "pythiaMemberId", str(m, "memberId"),
                        "realName", str(m, "realName"), "certNo", str(m, "identifyCard"), "mobile", str(m, "mobile"),
                        "payIsSet", m.has("payPassword") || m.has("payPasswordHash") ? "1" : "0", "payIsLock", "0",
                        "riskLevel", str(m, "riskLevel"), "nameAuth", AccountOperations.realName(m) ? "1" : "0"));
    }

    Object cardInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject card = card(c.member());
        JsonObject bank = bank(str(card, "bankCode"));
        return AccountOperations.obj("bank", str(bank, "bankName"), "bankLogo", c.host + "/img/bank-" + str(card, "bankCode") + ".png",
                "bankNo", tail(card), "quota", str(card, "balance"), "singleUtmost", str(bank, "singleLimit"),
                "singleDayUtmost", str(bank, "dayLimit"), "waterLogo", "");
    }

    // ---- buy -----------------------------------------------------------------------------------

    /** Asks for a risk test first, or a confirmation where the portfolio's risk is above the member's level. */
    Object preInvestCheck(StandInServer.Call c) throws StandInServer.Failure {
        int level = FundOperations.level(c.member());
        JsonObject p = portfolio(c.param("poCode"));
        if (level == 0) {
            return AccountOperations.obj("popType", "X", "popTitle", "您尚未完成风险测评", "popText", "请先完成风险测评，再购买组合");
        }
        if (Integer.parseInt(str(p, "risk")) > level) {
            return AccountOperations.obj("popType", "A2", "popTitle", "该组合风险等级超出您的风险承受能力",
                    "popText", "购买超出风险承受能力的产品可能造成较大损失，请确认是否继续购买");
        }
        return AccountOperations.obj("popType", "", "popTitle", "", "popText", "");
    }

    Object purchaseSummary(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        BigDecimal surplus = num(str(p, "maxBuy")).subtract(held(m, p));
        List<Map<String, Object>> methods = new ArrayList<Map<String, Object>>();
        if (arr(m, "cards").size() > 0) {
            JsonObject card = card(m);
            JsonObject bank = bank(str(card, "bankCode"));
            methods.add(AccountOperations.obj("payMethodId", "1", "name", str(bank, "bankName"), "logo", c.host + "/img/bank-" + str(card, "bankCode") + ".png",
                    "balance", str(card, "balance"), "singleUtmost", str(bank, "singleLimit"), "singleDayUtmost", str(bank, "dayLimit"),
                    "title", str(bank, "bankName") + "(尾号" + tail(card) + ")", "hint", "单笔限额" + str(bank, "singleLimit") + "元"));
        }
        methods.add(AccountOperations.obj("payMethodId", "2", "name", "存钱罐", "logo", c.host + "/img/saving-pot.png",
                "balance", str(m, "savingPot"), "singleUtmost", str(m, "savingPot"), "singleDayUtmost", str(m, "savingPot"),
                "title", "存钱罐", "hint", "可用余额" + str(m, "savingPot") + "元"));
        return AccountOperations.obj("poName", str(p, "displayName"), "proDesc", str(p, "desc"), "dividendMethod", "红利再投资",
                "tipsFirstLine", "15:00前申购按当日净值确认", "tipsSecondLine", "确认后可在组合详情查看持仓",
                "composition", fees(p, BigDecimal.ZERO, true), "payMethodList", methods,
                "poTrade", AccountOperations.obj("name", "《组合交易服务协议》", "url", c.host + "/agreement/po-trade"),
                "elecTrade", AccountOperations.obj("name", "《电子交易协议》", "url", c.host + "/agreement/elec-trade"),
                "entrustPay", AccountOperations.obj("name", "《授权扣款协议》", "url", c.host + "/agreement/entrust-pay"),
                "personalLowestBuyAmount", str(p, "minBuy"), "personalHighestBuyAmount", str(p, "maxBuy"),
                "personalLimitSurplusAmount", AccountOperations.money(surplus.max(BigDecimal.ZERO)),
                "exceedLimitErrorMsg", "您已达到该组合的购买上限" + str(p, "maxBuy") + "元");
    }

    Object purchaseFee(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        BigDecimal amount = num(c.param("tradeAmount"));
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal cut = BigDecimal.ZERO;
        for (JsonElement e : p.getAsJsonArray("funds")) {
            BigDecimal part = share(amount, e.getAsJsonObject());
            total = total.add(rate(part, str(p, "salesRate")));
            cut = cut.add(rate(part, str(p, "feeRate")).subtract(rate(part, str(p, "salesRate"))));
        }
        return AccountOperations.obj("totalFee", AccountOperations.money(total), "cutDown", AccountOperations.money(cut),
                "composition", fees(p, amount, true));
    }

    Object purchaseConfirm(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        sealed(c);
        if (!"1".equals(str(p, "canBuy"))) {
            throw new StandInServer.Failure(2000, "该组合暂停申购");
        }
        BigDecimal amount = num(c.param("tradeAmount"));
        if (amount.compareTo(num(str(p, "minBuy"))) < 0) {
            throw new StandInServer.Failure(2000, "申购金额不能低于" + str(p, "minBuy") + "元");
        }
        if (amount.compareTo(num(str(p, "maxBuy")).subtract(held(m, p))) > 0) {
            throw new StandInServer.Failure(2000, "超出个人剩余可购买额度");
        }
        String channel;
        if ("1".equals(c.param("payMethod"))) {
            JsonObject card = card(m);
            if (amount.compareTo(num(str(bank(str(card, "bankCode")), "singleLimit"))) > 0) {
                throw new StandInServer.Failure(2000, "申购金额超过了银行卡单笔限额");
            }
            if (amount.compareTo(num(str(card, "balance"))) > 0) {
                throw new StandInServer.Failure(2000, "银行卡余额不足");
            }
            card.addProperty("balance", AccountOperations.money(num(str(card, "balance")).subtract(amount)));
            channel = str(bank(str(card, "bankCode")), "bankName") + "(尾号" + tail(card) + ")";
        } else {
            if (amount.compareTo(num(str(m, "savingPot"))) > 0) {
                throw new StandInServer.Failure(2000, "申购金额超过了存钱罐余额");
            }
            m.addProperty("savingPot", AccountOperations.money(num(str(m, "savingPot")).subtract(amount)));
            channel = "存钱罐";
        }
        JsonObject h = holding(m, str(p, "poCode"));
        if (h == null) {
            h = new JsonObject();
            h.addProperty("poCode", str(p, "poCode"));
            h.addProperty("amount", "0.00");
            arr(m, "poHoldings").add(h);
        }
        h.addProperty("amount", AccountOperations.money(num(str(h, "amount")).add(amount)));
        JsonObject order = order(m, p, "PURCHASE", amount, channel);
        return AccountOperations.obj("success", "1", "orderNo", str(order, "orderNo"), "content", content(
                "申购申请已受理", str(order, "time"), "申购金额", AccountOperations.money(amount) + "元", "支付方式", channel));
    }

    Object orderStatus(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        for (JsonElement e : arr(m, "poOrders")) {
            if (str(e.getAsJsonObject(), "orderNo").equals(c.param("orderNo"))) {
                return AccountOperations.obj("result", str(e.getAsJsonObject(), "status"), "failReason", "");
            }
        }
        throw new StandInServer.Failure(2000, "订单不存在");
    }

    // ---- redeem --------------------------------------------------------------------------------

    Object redeemSummary(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        BigDecimal held = held(m, p);
        if (held.signum() == 0) {
            throw new StandInServer.Failure(2000, "您未持有该组合");
        }
        JsonObject card = card(m);
        BigDecimal min = num(str(p, "minRedeem"));
        Map<String, Object> body = AccountOperations.obj("poName", str(p, "displayName"), "bank", str(bank(str(card, "bankCode")), "bankName"),
                "bankNo", tail(card), "bankLogo", c.host + "/img/bank-" + str(card, "bankCode") + ".png", "quota", AccountOperations.money(held),
                "payMethod", "T+2日到账银行卡", "dividendMethod", "红利再投资", "maxRedeemAmount", AccountOperations.money(held),
                "personalLowestBuyAmount", str(p, "minBuy"), "personalHighestBuyAmount", str(p, "maxBuy"),
                "composition", fees(p, held, false), "proDesc", str(p, "desc"),
                "tipsFirstLine", "赎回金额按确认日净值计算", "tipsSecondLine", "赎回资金T+2日内到账", "tipsThirdLine", "赎回费按持有时间计算");
        if (held.compareTo(min.add(min)) >= 0) {
            body.put("redeemRange", AccountOperations.obj("lowerAmount", AccountOperations.money(min),
                    "higherAmount", AccountOperations.money(held.subtract(min))));
        }
        return body;
    }

    Object redeemFee(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        BigDecimal amount = num(c.param("redeemAmount"));
        return AccountOperations.obj("totalEstimatedFee", AccountOperations.money(rate(amount, str(p, "redeemRate"))),
                "composition", fees(p, amount, false));
    }

    Object redeemConfirm(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        sealed(c);
        BigDecimal held = held(m, p);
        BigDecimal amount = num(c.param("redeemAmount"));
        BigDecimal min = num(str(p, "minRedeem"));
        if (held.signum() == 0) {
            throw new StandInServer.Failure(2000, "您未持有该组合");
        }
        if (amount.compareTo(held) > 0) {
            throw new StandInServer.Failure(2000, "赎回金额不能超出" + AccountOperations.money(held) + "元");
        }
        if (amount.compareTo(held) < 0 && (amount.compareTo(min) < 0 || held.subtract(amount).compareTo(min) < 0)) {
            throw new StandInServer.Failure(2000, "部分赎回金额须在" + AccountOperations.money(min) + "元与"
                    + AccountOperations.money(held.subtract(min)) + "元之间，请全部赎回");
        }
        JsonObject h = holding(m, str(p, "poCode"));
        if (amount.compareTo(held) == 0) {
            arr(m, "poHoldings").remove(h);
        } else {
            h.addProperty("amount", AccountOperations.money(held.subtract(amount)));
        }
        JsonObject card = card(m);
        BigDecimal back = amount.subtract(rate(amount, str(p, "redeemRate")));
        card.addProperty("balance", AccountOperations.money(num(str(card, "balance")).add(back)));
        String channel = str(bank(str(card, "bankCode")), "bankName") + "(尾号" + tail(card) + ")";
        JsonObject order = order(m, p, "REDEEM", amount, channel);
        return AccountOperations.obj("success", "1", "orderNo", str(order, "orderNo"), "content", content(
                "赎回申请已受理", str(order, "time"), "赎回金额", AccountOperations.money(amount) + "元",
                "预计到账", AccountOperations.money(back) + "元至" + channel));
    }

    // ---- the member's portfolio ----------------------------------------------------------------

    Object myMain(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        BigDecimal earnedYesterday = BigDecimal.ZERO;
        String[] colors = {"#55C360", "#4A90E2", "#FF2020", "#FFAD00", "#2E8B57"};
        for (JsonElement e : arr(m, "poHoldings")) {
            JsonObject p = portfolio(str(e.getAsJsonObject(), "poCode"));
            BigDecimal held = held(m, p);
            BigDecimal profit = held.subtract(cost(m, p));
            BigDecimal yesterday = yesterday(m, p);
            total = total.add(held);
            earned = earned.add(profit);
            earnedYesterday = earnedYesterday.add(yesterday);
            items.add(AccountOperations.obj("channelCode", "", "name", str(p, "displayName"), "color", colors[items.size() % colors.length],
                    "poCode", str(p, "poCode"), "amount", labelled("持有金额", AccountOperations.money(held)),
                    "accumulate", labelled("累计收益", AccountOperations.money(profit)), "earnYesterday", labelled("昨日收益", AccountOperations.money(yesterday))));
            if (pending(e.getAsJsonObject(), p) != null) {
                items.get(items.size() - 1).put("needAdjust", str(p, "displayName") + "有新的调仓方案，请及时调仓");
            }
        }
        BigDecimal limit = BigDecimal.ZERO;
        for (JsonElement e : s.array("portfolios")) {
            limit = limit.max(num(str(e.getAsJsonObject(), "maxBuy")));
        }
        List<Map<String, Object>> vip = new ArrayList<Map<String, Object>>();
        vip.add(AccountOperations.obj("type", "1", "name", "purchaseLimit", "title", "单个组合申购上限", "value", "", "text", "最高" + limit.toPlainString() + "元"));
        vip.add(AccountOperations.obj("type", "2", "name", "autoBalance", "title", "自动调仓", "value", "1".equals(str(m, "autoBalance")) ? "1" : "0",
                "text", "组合调仓时自动按新配置调整", "extension", AccountOperations.obj("protocolName", "《自动调仓服务协议》",
                        "protocol", c.host + "/agreement/auto-balance", "confirmTip", "开启后将按组合的新配置自动调仓")));
        return AccountOperations.obj("welcome", "您好，" + str(m, "realName"), "vipService", vip,
                "assets", AccountOperations.obj("total", AccountOperations.obj("amount", labelled("总资产(元)", AccountOperations.money(total)),
                        "earnYesterday", labelled("昨日收益(元)", AccountOperations.money(earnedYesterday)), "earnTotal", labelled("累计收益(元)", AccountOperations.money(earned))),
                        "particulars", AccountOperations.obj("title", "持有组合", "items", items),
                        "processingTip", AccountOperations.obj("purachseUnconfirm", "", "confirmingCount", "0")));
    }

    /** The member's portfolios as one asset of the wealth tab, beside the overview of the other parts. */
    Object assetInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        String tip = "";
        for (JsonElement e : arr(m, "poHoldings")) {
            JsonObject p = portfolio(str(e.getAsJsonObject(), "poCode"));
            total = total.add(held(m, p));
            earned = earned.add(held(m, p).subtract(cost(m, p)));
            tip = pending(e.getAsJsonObject(), p) != null ? str(p, "displayName") + "有新的调仓方案，请及时调仓" : tip;
        }
        List<Map<String, Object>> assets = new ArrayList<Map<String, Object>>();
        if (total.signum() > 0) {
            Map<String, Object> asset = AccountOperations.obj("profitDesc", "累计收益（元）", "screenName", "基金组合", "screenType", "FUND_MAO",
                    "assetDesc", "总资产（元）", "profit", AccountOperations.money(earned), "asset", AccountOperations.money(total), "adjustTip", tip);
            asset.put("rank", 6);
            assets.add(asset);
        }
        Map<String, Object> body = AccountOperations.obj("totalValue", AccountOperations.money(total),
                "investProductCount", String.valueOf(assets.size()), "assetList", assets);
        body.put("isShowMoney", true);
        return body;
    }

    Object privilegeChange(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        if (!"autoBalance".equals(c.param("type")) || !c.param("setting").matches("[01]")) {
            return AccountOperations.obj("success", "0", "msg", "不支持的设置");
        }
        m.addProperty("autoBalance", c.param("setting"));
        return AccountOperations.obj("success", "1", "msg", "1".equals(c.param("setting")) ? "自动调仓已开启" : "自动调仓已关闭");
    }

    Object myDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        BigDecimal held = held(m, p);
        List<Map<String, Object>> assets = new ArrayList<Map<String, Object>>();
        assets.add(AccountOperations.obj("label", "总资产", "txt", AccountOperations.money(held)));
        assets.add(AccountOperations.obj("label", "持有组合", "txt", str(p, "displayName")));
        assets.add(AccountOperations.obj("label", "可用金额", "txt", AccountOperations.money(held)));
        assets.add(AccountOperations.obj("label", "昨日收益", "txt", AccountOperations.money(yesterday(m, p))));
        assets.add(AccountOperations.obj("label", "累计收益", "txt", AccountOperations.money(held.subtract(cost(m, p)))));
        List<Map<String, Object>> invest = new ArrayList<Map<String, Object>>();
        for (JsonElement e : p.getAsJsonArray("funds")) {
            JsonObject f = fund(str(e.getAsJsonObject(), "fundCode"));
            invest.add(AccountOperations.obj("label", str(f, "shortName"), "txt", AccountOperations.money(share(held, e.getAsJsonObject())) + "元",
                    "fundCode", str(f, "fundCode"), "fundName", str(f, "shortName")));
        }
        Map<String, Object> body = AccountOperations.obj("title", str(p, "displayName"), "channelCode", "", "productId", str(p, "productId"),
                "portfolioName", str(p, "poCode"), "poRiskLevel", str(p, "risk"), "assetInfo", assets, "investInfo", invest, "adjustBtn", "调仓",
                "processingTip", AccountOperations.obj("confirmingCount", "0", "tradeInfo", new ArrayList<String>()));
        body.put("canRedeem", held.signum() > 0);
        body.put("canBuy", "1".equals(str(p, "canBuy")));
        body.put("canAdjust", pending(holding(m, str(p, "poCode")), p) != null);
        return body;
    }

    /** The holding's profit each day of the last ninety, from the portfolio's net values since its first order. */
    Object myCurve(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        double[] nets = nets(p);
        BigDecimal cost = cost(m, p);
        List<Map<String, Object>> curve = new ArrayList<Map<String, Object>>();
        LocalDate today = LocalDate.now();
        for (int d = 90; d >= 0 && cost.signum() > 0; d--) {
            LocalDate day = today.minusDays(d);
            curve.add(AccountOperations.obj("desc", "累计收益", "profit", String.format("%.2f", profit(nets, cost, day)),
                    "timestamp", String.valueOf(day.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond())));
        }
        return AccountOperations.obj("curve", curve);
    }

    /** The holding's profit on a day, from the monthly net values (the last one today) between the months around it. */
    static double profit(double[] nets, BigDecimal cost, LocalDate day) {
        LocalDate first = LocalDate.now().minusMonths(nets.length - 1);
        double months = java.time.temporal.ChronoUnit.DAYS.between(first, day) / 30.4;
        int i = Math.min(nets.length - 2, (int) months);
        double nav = nets[i] + (nets[i + 1] - nets[i]) * Math.min(1, months - i);
        return cost.doubleValue() * (nav / nets[nets.length - 4] - 1);
    }

    /** The holding's profit yesterday, rounded to the cent. */
    static BigDecimal yesterday(JsonObject m, JsonObject p) {
        LocalDate today = LocalDate.now();
        return BigDecimal.valueOf(profit(nets(p), cost(m, p), today.minusDays(1)) - profit(nets(p), cost(m, p), today.minusDays(2)))
                .setScale(2, RoundingMode.HALF_UP);
    }

    /** What the member paid into the portfolio less what was taken out. */
    static BigDecimal cost(JsonObject m, JsonObject p) {
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonElement e : arr(m, "poOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "poCode").equals(str(p, "poCode")) && !"2".equals(tradeType(o)) && !"9".equals(str(o, "status"))) {
                cost = "REDEEM".equals(str(o, "type")) ? cost.subtract(num(str(o, "amount"))) : cost.add(num(str(o, "amount")));
            }
        }
        return cost.max(BigDecimal.ZERO);
    }

    // ---- records -------------------------------------------------------------------------------

    /** The member's orders, newest first, of one portfolio and trade type where asked, a page at a time. */
    Object recordList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        JsonArray orders = arr(m, "poOrders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            String tradeType = tradeType(o);
            if ((c.param("poCode").isEmpty() || c.param("poCode").equals(str(o, "poCode")))
                    && (c.param("tradeType").isEmpty() || c.param("tradeType").equals(tradeType))) {
                all.add(AccountOperations.obj("productName", str(portfolio(str(o, "poCode")), "displayName"), "ctime", str(o, "time"),
                        "unit", "0", "tradeType", tradeType, "actionName", ACTIONS[Integer.parseInt(tradeType)],
                        "amount", str(o, "amount"), "orderStatus", status(o)[0],
                        "orderStatusTxt", status(o)[1], "canView", "1", "orderNo", str(o, "orderNo")));
            }
        }
        int size = Math.max(1, AccountOperations.intOf(c.param("pageSize"), 10));
        int from = Math.min(all.size(), AccountOperations.intOf(c.param("page"), 0) * size);
        return AccountOperations.obj("record", all.subList(from, Math.min(all.size(), from + size)));
    }

    static final String[] ACTIONS = {"申购", "赎回", "调仓"};

    /** The order's trade type as the screens filter it: 0 purchase, 1 redemption, 2 rebalance. */
    static String tradeType(JsonObject o) {
        return "REDEEM".equals(str(o, "type")) ? "1" : "ADJUST".equals(str(o, "type")) ? "2" : "0";
    }

    /** The order's status and its text: cancelled, confirming on the day it was placed, done after. */
    static String[] status(JsonObject o) {
        if ("9".equals(str(o, "status"))) {
            return new String[] {"P9", "已撤单"};
        }
        return str(o, "time").startsWith(LocalDate.now().toString()) ? new String[] {"P1", "确认中"} : new String[] {"P2", "交易成功"};
    }

    static JsonObject poOrder(JsonObject m, String orderNo) throws StandInServer.Failure {
        for (JsonElement e : arr(m, "poOrders")) {
            if (str(e.getAsJsonObject(), "orderNo").equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(2000, "订单不存在");
    }

    /** One order: its steps and each fund's part of it (of a rebalance, each fund's share before and after). */
    Object recordDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject o = poOrder(c.member(), c.param("orderNo"));
        JsonObject p = portfolio(str(o, "poCode"));
        String[] status = status(o);
        String type = tradeType(o);
        JsonObject a = null;
        for (JsonElement e : arr(p, "adjustments")) {
            a = str(e.getAsJsonObject(), "adjustmentId").equals(str(o, "adjustmentId")) ? e.getAsJsonObject() : a;
        }
        List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
        for (JsonElement e : "2".equals(type) && a != null ? a.getAsJsonArray("funds") : p.getAsJsonArray("funds")) {
            JsonObject f = fund(str(e.getAsJsonObject(), "fundCode"));
            BigDecimal part = share(num(str(o, "amount")), e.getAsJsonObject());
            JsonArray nets = f.getAsJsonArray("nets");
            String shares = AccountOperations.money(part.divide(nets == null ? BigDecimal.ONE : nets.get(nets.size() - 1).getAsBigDecimal(), 2, RoundingMode.HALF_DOWN));
            subs.add(AccountOperations.obj("fundCode", str(f, "fundCode"), "fundName", str(f, "shortName"), "applyAmount", AccountOperations.money(part),
                    "applyShare", shares, "successAmount", AccountOperations.money(part), "successShare", shares,
                    "scaleBefore", fraction(str(e.getAsJsonObject(), "from")), "scaleAfter", fraction(str(e.getAsJsonObject(), "to")),
                    "orderStatus", "P2".equals(status[0]) ? "2" : "P9".equals(status[0]) ? "9" : "1", "orderStatusTxt", status[1]));
        }
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM.dd");
        LocalDate placed = LocalDate.parse(str(o, "time").substring(0, 10));
        List<Map<String, Object>> process = new ArrayList<Map<String, Object>>();
        process.add(AccountOperations.obj("time", placed.format(day), "txt", "提交" + ACTIONS[Integer.parseInt(type)] + "申请", "done", "1"));
        process.add(AccountOperations.obj("time", placed.plusDays(1).format(day), "txt", "P9".equals(status[0]) ? "已撤单" : "确认份额",
                "done", "P1".equals(status[0]) ? "0" : "1"));
        return AccountOperations.obj("productName", str(p, "displayName"), "orderStatus", status[0], "orderStatusTxt", status[1],
                "isCancel", "P1".equals(status[0]) && !"2".equals(type) ? "1" : "0", "amount", str(o, "amount"), "createTime", str(o, "time"),
                "tip", "", "process", process, "subList", subs, "mainInfo", content("订单编号", str(o, "orderNo"), "申请时间", str(o, "time"),
                        "2".equals(type) ? "手续费(元)" : "金额(元)", "2".equals(type) ? str(o, "fee") : str(o, "amount"),
                        "2".equals(type) ? "调仓组合" : "1".equals(type) ? "到账方式" : "支付方式", "2".equals(type) ? str(p, "displayName") : str(o, "channel")));
    }

    /** Cancels a purchase or redemption on the day it was placed: the holding and the money go back where they came from. */
    Object orderCancel(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        sealed(c);
        JsonObject o = poOrder(m, c.param("orderNo"));
        if (!"P1".equals(status(o)[0]) || "2".equals(tradeType(o))) {
            return AccountOperations.obj("success", "0", "orderNo", str(o, "orderNo"), "failReason", "已超过可撤单的时间");
        }
        JsonObject p = portfolio(str(o, "poCode"));
        BigDecimal amount = num(str(o, "amount"));
        JsonObject h = holding(m, str(p, "poCode"));
        if ("1".equals(tradeType(o))) {
            if (h == null) {
                h = new JsonObject();
                h.addProperty("poCode", str(p, "poCode"));
                arr(m, "poHoldings").add(h);
            }
            h.addProperty("amount", AccountOperations.money(held(m, p).add(amount)));
            JsonObject card = card(m);
            card.addProperty("balance", AccountOperations.money(num(str(card, "balance")).subtract(amount.subtract(rate(amount, str(p, "redeemRate"))))));
        } else {
            if (held(m, p).compareTo(amount) <= 0) {
                arr(m, "poHoldings").remove(h);
            } else {
                h.addProperty("amount", AccountOperations.money(held(m, p).subtract(amount)));
            }
            JsonObject to = "存钱罐".equals(str(o, "channel")) ? m : card(m);
            String key = to == m ? "savingPot" : "balance";
            to.addProperty(key, AccountOperations.money(num(str(to, key)).add(amount)));
        }
        o.addProperty("status", "9");
        return AccountOperations.obj("success", "1", "orderNo", str(o, "orderNo"),
                "orderCancelledOn", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "tips", "撤单成功，" + ("1".equals(tradeType(o)) ? "赎回的金额已退回组合" : AccountOperations.money(amount) + "元将退回" + str(o, "channel")));
    }

    // ---- sign-in -------------------------------------------------------------------------------

    /** The module's upgrade check answers as the app's version check does. */
    @SuppressWarnings("unchecked")
    Object upgrade(StandInServer.Call c) throws StandInServer.Failure {
        Map<String, String> body = (Map<String, String>) s.operation("versionCheck").handle(c);
        body.put("version", body.get("newestVersion"));
        return body;
    }

    /** Signs the member of the mobile in where a sealed password came (the stand-in can't open it). */
    Object signIn(StandInServer.Call c) {
        JsonObject m = s.memberByMobile(c.param("mobile"));
        try {
            sealed(c);
        } catch (StandInServer.Failure notSealed) {
            return AccountOperations.obj("success", "0", "content", AccountOperations.obj("code", "2", "msg", "手机号或密码错误"));
        }
        if (m == null) {
            return AccountOperations.obj("success", "0", "content", AccountOperations.obj("code", "2", "msg", "该手机号尚未注册"));
        }
        c.signIn(m);
        return AccountOperations.obj("success", "1", "content", AccountOperations.obj("code", "1", "msg", ""));
    }

    // ---- rebalance -----------------------------------------------------------------------------

    /** The portfolio's latest adjustment where the holding doesn't follow it yet; else null. */
    static JsonObject pending(JsonObject h, JsonObject p) {
        JsonArray all = arr(p, "adjustments");
        if (h == null || all.size() == 0) {
            return null;
        }
        JsonObject latest = all.get(all.size() - 1).getAsJsonObject();
        return str(latest, "adjustmentId").equals(str(h, "adjustmentId")) ? null : latest;
    }

    /** A percent of the seed ("60") as the screens' fraction ("0.60"). */
    static String fraction(String percent) {
        return num(percent).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP).toPlainString();
    }

    /** The fee of moving the holding to the adjustment's shares: the sales rate on what each fund gains. */
    static BigDecimal adjustFee(BigDecimal held, JsonObject p, JsonObject a) {
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonElement e : a.getAsJsonArray("funds")) {
            BigDecimal gain = num(str(e.getAsJsonObject(), "to")).subtract(num(str(e.getAsJsonObject(), "from")));
            if (gain.signum() > 0) {
                fee = fee.add(rate(rate(held, gain.toPlainString()), str(p, "salesRate")));
            }
        }
        return fee;
    }

    /** The portfolio's adjustments, newest first, a page at a time. */
    Object adjustRecords(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        int size = Math.max(1, AccountOperations.intOf(c.param("size"), 20));
        Map<String, Object> body = AccountOperations.obj("list", adjustments(p, AccountOperations.intOf(c.param("page"), 0) * size, size));
        body.put("totalPages", (arr(p, "adjustments").size() + size - 1) / size);
        return body;
    }

    /** Up to size of the portfolio's adjustments, newest first, from the one at from on, each with its funds' shares before and after. */
    List<Map<String, Object>> adjustments(JsonObject p, int from, int size) {
        JsonArray all = arr(p, "adjustments");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = all.size() - 1 - from; i >= 0 && list.size() < size; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            List<Map<String, Object>> parts = new ArrayList<Map<String, Object>>();
            for (JsonElement e : a.getAsJsonArray("funds")) {
                JsonObject f = e.getAsJsonObject();
                int change = num(str(f, "to")).compareTo(num(str(f, "from")));
                parts.add(AccountOperations.obj("adjustDate", str(a, "date"), "fundCode", str(f, "fundCode"),
                        "fundName", str(fund(str(f, "fundCode")), "shortName"), "fromPercent", fraction(str(f, "from")),
                        "toPercent", fraction(str(f, "to")), "comment", change > 0 ? "增持" : change < 0 ? "减持" : "不变"));
            }
            list.add(AccountOperations.obj("adjustedDate", str(a, "date"), "adjustmentId", str(a, "adjustmentId"),
                    "comment", str(a, "comment"), "adjustIngredient", parts));
        }
        return list;
    }

    Object adjustSummary(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        JsonObject h = holding(m, str(p, "poCode"));
        if (h == null) {
            throw new StandInServer.Failure(2000, "您未持有该组合");
        }
        JsonObject a = pending(h, p);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonElement e : a == null ? new JsonArray() : a.getAsJsonArray("funds")) {
            JsonObject f = e.getAsJsonObject();
            rows.add(AccountOperations.obj("fundCode", str(f, "fundCode"), "fundName", str(fund(str(f, "fundCode")), "shortName"),
                    "prePercent", fraction(str(f, "from")), "endPercent", fraction(str(f, "to"))));
        }
        return AccountOperations.obj("endDate", LocalDate.now().toString(), "shareChangeList", rows,
                "totalFee", AccountOperations.money(a == null ? BigDecimal.ZERO : adjustFee(held(m, p), p, a)),
                "viewFloatTips", "调仓期间组合市值随基金净值浮动", "confirmTips", "确认后将按新配置卖出并买入相应基金",
                "cannotDoReason", a == null ? "当前组合无需调仓" : "");
    }

    Object adjustDo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        sealed(c);
        JsonObject h = holding(m, str(p, "poCode"));
        JsonObject a = pending(h, p);
        if (a == null) {
            throw new StandInServer.Failure(2000, "当前组合无需调仓");
        }
        BigDecimal fee = adjustFee(held(m, p), p, a);
        JsonObject order = order(m, p, "ADJUST", held(m, p), "");
        order.addProperty("adjustmentId", str(a, "adjustmentId"));
        order.addProperty("fee", AccountOperations.money(fee));
        h.addProperty("adjustmentId", str(a, "adjustmentId"));
        h.addProperty("amount", AccountOperations.money(held(m, p).subtract(fee)));
        List<Map<String, Object>> content = content("调仓申请已受理", str(order, "time"), "调仓组合", str(p, "displayName"),
                "手续费", AccountOperations.money(fee) + "元");
        return AccountOperations.obj("success", "1", "orderNo", str(order, "orderNo"), "content", content);
    }

    // ---- the currency portfolio ----------------------------------------------------------------

    /** The yearly yield of the portfolio's money fund over its last seven days, in percent. */
    double sevenDayYield(JsonObject p) {
        JsonArray yields = fund(str(p.getAsJsonArray("funds").get(0).getAsJsonObject(), "fundCode")).getAsJsonArray("yields");
        return yields.get(yields.size() - 1).getAsDouble();
    }

    Object detailInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        double yield = sevenDayYield(p);
        List<Map<String, Object>> funds = new ArrayList<Map<String, Object>>();
        for (JsonElement e : p.getAsJsonArray("funds")) {
            JsonObject f = fund(str(e.getAsJsonObject(), "fundCode"));
            funds.add(AccountOperations.obj("fundName", str(f, "shortName"), "fundTypeName", str(f, "fundTypeDesc"), "fundCode", str(f, "fundCode"),
                    "percent", fraction(str(e.getAsJsonObject(), "percent")), "fundType", str(f, "fundType"), "color", "#F5A623"));
        }
        List<String> profitDesc = new ArrayList<String>();
        profitDesc.add("七日年化收益率不代表未来收益");
        profitDesc.add("收益每日结转，随时可取现");
        Map<String, Object> body = AccountOperations.obj("recordCount", String.valueOf(arr(p, "adjustments").size()), "channelCode", "",
                "tenThousandProfit", String.format("%.4f", yield * 100 / 365), "sevenProfit", String.format("%.3f%%", yield),
                "bankProfit", str(p, "bankRate"), "yuebaoProfit", str(p, "otherTenThousand"),
                "profitDate", LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("M月d日")),
                "productName", str(p, "displayName"), "poCode", str(p, "poCode"), "strategyDesc", str(p, "strategyDesc"),
                "poRiskLevel", str(p, "risk"), "poRiskLevelText", str(p, "riskDesc"), "slogan", str(p, "viceTitle"),
                "personalLowestBuyAmount", str(p, "minBuy") + "元起购", "feeRate", "0".equals(str(p, "feeRate")) ? "免申购费" : str(p, "feeRate") + "%",
                "moreUrl", c.host + "/portfolio/" + str(p, "poCode"), "sevenProfitDesc", "七日年化收益率",
                "profitDesc", profitDesc, "strategyProviderDesc", "策略由基金销售机构提供", "showSale", "", "showSaleStatus", "0",
                "salePointImgs", new ArrayList<String>(),
                "share", AccountOperations.obj("title", str(p, "displayName"), "content", str(p, "desc"), "imgUrl", c.host + "/img/share.png",
                        "shareUrl", c.host + "/portfolio/" + str(p, "poCode")));
        body.put("composition", AccountOperations.obj("shareType", new ArrayList<Object>(), "composition", funds));
        return body;
    }

    /** How buying and redeeming the portfolio run: steps, each fund's confirm and profit days, fees. */
    Object tradeRule(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = portfolio(c.param("poCode"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> funds = new ArrayList<Map<String, Object>>();
        rows.add(AccountOperations.obj("fundName", "基金名称", "confirmDay", "确认日", "profitDay", "收益日"));
        for (JsonElement e : p.getAsJsonArray("funds")) {
            JsonObject f = fund(str(e.getAsJsonObject(), "fundCode"));
            rows.add(AccountOperations.obj("fundName", str(f, "shortName"), "confirmDay", "T+1", "profitDay", "T+2"));
            funds.add(AccountOperations.obj("percent", fraction(str(e.getAsJsonObject(), "percent")), "fundName", str(f, "shortName"),
                    "fundTypeName", str(f, "fundTypeDesc"), "color", "#F5A623", "fundCode", str(f, "fundCode")));
        }
        List<Map<String, Object>> buySteps = new ArrayList<Map<String, Object>>();
        buySteps.add(AccountOperations.obj("day", "T日", "title", "15:00前转入"));
        buySteps.add(AccountOperations.obj("day", "T+1日", "title", "确认份额"));
        buySteps.add(AccountOperations.obj("day", "T+2日", "title", "查看收益"));
        List<Map<String, Object>> sellSteps = new ArrayList<Map<String, Object>>();
        sellSteps.add(AccountOperations.obj("day", "T日", "title", "15:00前取现"));
        sellSteps.add(AccountOperations.obj("day", "T+1日", "title", "确认赎回"));
        sellSteps.add(AccountOperations.obj("day", "T+2日", "title", "资金到账"));
        List<String> buyFee = new ArrayList<String>();
        buyFee.add("申购费率：" + str(p, "feeRate") + "%");
        List<String> sellFee = new ArrayList<String>();
        sellFee.add("赎回费率：" + str(p, "redeemRate") + "%");
        sellFee.add("单笔取现不低于" + str(p, "minRedeem") + "元");
        return AccountOperations.obj("composition", funds,
                "purchase", AccountOperations.obj("title", "转入流程", "desc", "", "flow", buySteps,
                        "flowTable", AccountOperations.obj("title", "转入确认规则", "row", rows),
                        "fee", AccountOperations.obj("title", "费率说明", "explain", buyFee)),
                "redeem", AccountOperations.obj("title", "取现流程", "desc", "", "flow", sellSteps,
                        "flowTable", AccountOperations.obj("title", "取现确认规则", "row", rows),
                        "fee", AccountOperations.obj("title", "费率说明", "explain", sellFee)));
    }

    // ---- holding detail, daily earnings, wallet ------------------------------------------------

    Object holdingDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        JsonObject h = holding(m, str(p, "poCode"));
        if (h == null) {
            throw new StandInServer.Failure(2000, "您未持有该组合");
        }
        BigDecimal held = held(m, p);
        JsonObject wallet = FundOperations.holdingOf(m, "", str(moneyFund(), "fundCode"));
        List<Map<String, Object>> invest = new ArrayList<Map<String, Object>>();
        for (JsonElement e : p.getAsJsonArray("funds")) {
            JsonObject f = fund(str(e.getAsJsonObject(), "fundCode"));
            invest.add(AccountOperations.obj("label", str(f, "shortName"), "txt", AccountOperations.money(share(held, e.getAsJsonObject())) + "元",
                    "fundCode", str(f, "fundCode"), "fundName", str(f, "shortName")));
        }
        return AccountOperations.obj("productId", str(p, "productId"), "poRiskLevel", str(p, "risk"), "channelCode", "",
                "yingmiWallet", wallet == null ? "" : str(wallet, "shares"), "title", str(p, "displayName"), "portfolioName", str(p, "poCode"),
                "investInfo", invest, "assetInfo", content("总资产(元)", AccountOperations.money(held),
                        "昨日收益(元)", AccountOperations.money(yesterday(m, p)), "万份收益", String.format("%.4f", sevenDayYield(p) * 100 / 365),
                        "累计收益", AccountOperations.money(held.subtract(cost(m, p)))),
                "processingTip", AccountOperations.obj("tradeInfo", new ArrayList<String>()));
    }

    /** The holding's profit each of the last seven days, newest first, with today's still to come. */
    Object profitDaily(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = portfolio(c.param("poCode"));
        if (holding(m, str(p, "poCode")) == null) {
            throw new StandInServer.Failure(2000, "您未持有该组合");
        }
        double[] nets = nets(p);
        BigDecimal cost = cost(m, p);
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        double total = 0;
        for (int d = 1; d <= 7; d++) {
            double earned = profit(nets, cost, today.minusDays(d)) - profit(nets, cost, today.minusDays(d + 1));
            total += Double.parseDouble(String.format("%.2f", earned));
            days.add(AccountOperations.obj("date", today.minusDays(d).format(DateTimeFormatter.ofPattern("MM-dd")),
                    "profit", String.format("%.2f", earned), "accumulated", "", "desc", ""));
        }
        return AccountOperations.obj("total", labelled("近7日收益(元)", String.format("%.2f", total)), "detail", days,
                "note", "收益以基金公司确认的份额与净值为准",
                "forecast", AccountOperations.obj("date", today.format(DateTimeFormatter.ofPattern("MM-dd")), "profit", "", "desc", "更新中"));
    }

    /** The money fund that the portfolios' cash is kept in. */
    JsonObject moneyFund() {
        JsonObject money = null;
        for (JsonElement e : s.array("funds")) {
            if ("Y".equals(str(e.getAsJsonObject(), "isMonetary"))) {
                money = e.getAsJsonObject();
            }
        }
        return money;
    }

    /** The wallet: the member's holding of the money fund (the portfolios' cash), which can be taken out to the card. */
    Object walletDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject money = moneyFund();
        JsonObject h = FundOperations.holdingOf(m, "", str(money, "fundCode"));
        BigDecimal wallet = h == null ? BigDecimal.ZERO : num(str(h, "shares"));
        boolean canTake = wallet.signum() > 0 && arr(m, "cards").size() > 0;
        return AccountOperations.obj("yingmiWallet", AccountOperations.money(wallet),
                "yingmiWalletDesc", content("盈米宝是什么", "组合调仓、分红的资金暂存于货币基金，按日计收益",
                        "取现到账", "取现资金T+1日到账银行卡", "货币基金", str(money, "fullName")),
                "redeemBtnStatus", canTake ? "1" : "0", "redeemDesc", wallet.signum() > 0 ? "请先绑定银行卡再取现" : "暂无可取现余额",
                "productId", str(money, "productId"), "businessId", h == null ? "" : str(h, "businessId"), "fundCode", str(money, "fundCode"),
                "categoryId", "2");
    }

    // ---- helpers -------------------------------------------------------------------------------

    JsonObject portfolio(String poCode) throws StandInServer.Failure {
        for (JsonElement e : s.array("portfolios")) {
            if (str(e.getAsJsonObject(), "poCode").equals(poCode)) {
                return e.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(2000, "组合不存在");
    }

    JsonObject fund(String fundCode) {
        for (JsonElement e : s.array("funds")) {
            if (str(e.getAsJsonObject(), "fundCode").equals(fundCode)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("seed.json has no fund " + fundCode);
    }

    JsonObject bank(String bankCode) {
        for (JsonElement e : s.array("banks")) {
            if (str(e.getAsJsonObject(), "bankCode").equals(bankCode)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The member's first card; code 1501 where none is bound, as the screens expect. */
    static JsonObject card(JsonObject m) throws StandInServer.Failure {
        if (arr(m, "cards").size() == 0) {
            throw new StandInServer.Failure(1501, "您还未绑定银行卡");
        }
        return arr(m, "cards").get(0).getAsJsonObject();
    }

    static JsonObject holding(JsonObject m, String poCode) {
        for (JsonElement e : arr(m, "poHoldings")) {
            if (str(e.getAsJsonObject(), "poCode").equals(poCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static BigDecimal held(JsonObject m, JsonObject p) {
        JsonObject h = holding(m, str(p, "poCode"));
        return h == null ? BigDecimal.ZERO : num(str(h, "amount"));
    }

    /** Refuses a confirm whose pay password didn't come sealed (Base64 of whole RSA blocks). */
    static void sealed(StandInServer.Call c) throws StandInServer.Failure {
        String pwd = c.param("pwd");
        byte[] sealed;
        try {
            sealed = Base64.getMimeDecoder().decode(pwd.contains("%") ? URLDecoder.decode(pwd, StandardCharsets.UTF_8) : pwd);
        } catch (IllegalArgumentException e) {
            sealed = new byte[0];
        }
        if (sealed.length == 0 || sealed.length % 128 != 0) {
            throw new StandInServer.Failure(1300, "交易密码错误，请重新输入");
        }
    }

    JsonObject order(JsonObject m, JsonObject p, String type, BigDecimal amount, String channel) {
        JsonObject o = new JsonObject();
        String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("orderNo", "PO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", sequence++));
        o.addProperty("poCode", str(p, "poCode"));
        o.addProperty("type", type);
        o.addProperty("amount", AccountOperations.money(amount));
        o.addProperty("channel", channel);
        o.addProperty("status", "1");
        o.addProperty("time", time);
        arr(m, "poOrders").add(o);
        return o;
    }

    /** The rows of a trade's fund split, with its header row first as the screens show it. */
    List<Map<String, Object>> fees(JsonObject p, BigDecimal amount, boolean buy) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(buy ? AccountOperations.obj("fundName", "基金名称", "amount", "金额(元)", "fee", "手续费(元)")
                : AccountOperations.obj("fundName", "基金名称", "share", "金额(元)"));
        for (JsonElement e : p.getAsJsonArray("funds")) {
            BigDecimal part = share(amount, e.getAsJsonObject());
            String name = str(fund(str(e.getAsJsonObject(), "fundCode")), "shortName");
            rows.add(buy ? AccountOperations.obj("fundName", name, "amount", AccountOperations.money(part),
                    "fee", AccountOperations.money(rate(part, str(p, "salesRate"))))
                    : AccountOperations.obj("fundName", name, "share", AccountOperations.money(part)));
        }
        return rows;
    }

    static BigDecimal share(BigDecimal amount, JsonObject fundShare) {
        return amount.multiply(num(str(fundShare, "percent"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    static BigDecimal rate(BigDecimal amount, String percent) {
        return amount.multiply(num(percent)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    static List<Map<String, Object>> content(String... labelTxt) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i + 1 < labelTxt.length; i += 2) {
            list.add(AccountOperations.obj("label", labelTxt[i], "txt", labelTxt[i + 1]));
        }
        return list;
    }

    static double[] nets(JsonObject p) {
        JsonArray a = p.getAsJsonArray("nets");
        double[] nets = new double[a.size()];
        for (int i = 0; i < nets.length; i++) {
            nets[i] = a.get(i).getAsDouble();
        }
        return nets;
    }

    /** The change in percent over the last months of the monthly values. */
    static double change(double[] values, int months) {
        int last = values.length - 1;
        return (values[last] / values[last - months] - 1) * 100;
    }

    /** The largest fall in percent from a high to a later low. */
    static double drawDown(double[] values) {
        double high = values[0];
        double worst = 0;
        for (double v : values) {
            high = Math.max(high, v);
            worst = Math.max(worst, (1 - v / high) * 100);
        }
        return worst;
    }

    /** One point a month, the last this month, from the first month on or after begin. */
    static List<Map<String, Object>> dayYield(double[] values, LocalDate begin) {
        List<Map<String, Object>> points = new ArrayList<Map<String, Object>>();
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(values.length - 1);
        int from = -1;
        for (int i = 0; i < values.length; i++) {
            LocalDate d = first.plusMonths(i);
            if (d.isBefore(begin)) {
                continue;
            }
            from = from < 0 ? i : from;
            points.add(AccountOperations.obj("date", d.toString(), "nav", String.format("%.4f", values[i]),
                    "value", String.format("%.2f", (values[i] / values[from] - 1) * 100)));
        }
        return points;
    }

    static Map<String, Object> data(String txt, String value) {
        return AccountOperations.obj("txt", txt, "value", value);
    }

    static Map<String, Object> labelled(String label, String txt) {
        return AccountOperations.obj("label", label, "txt", txt);
    }

    static String star(double v) {
        return String.format("%.1f", Math.max(1, Math.min(5, v)));
    }

    static String pct(double v) {
        return (v > 0 ? "+" : "") + String.format("%.2f", v) + "%";
    }

    static String tail(JsonObject card) {
        String no = str(card, "cardNo");
        return no.substring(Math.max(0, no.length() - 4));
    }

    static JsonArray arr(JsonObject m, String key) {
        if (!m.has(key)) {
            m.add(key, new JsonArray());
        }
        return m.getAsJsonArray(key);
    }

    static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
