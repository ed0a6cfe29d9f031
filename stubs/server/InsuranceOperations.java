/*
 * Part of the server stand-in: the operations of the insurance part. The savings insurance of the
 * first screens: list and detail from the seed, the buy page, the policy form (its fields filled
 * from the member and the last form sent), the confirmation, the purchase itself (tradeProcess of
 * the insurance category, paid by card or savings pot), the member's policies whose value grows at
 * the product's yield from the day paid, their detail, the return visit, and surrender (tradeProcess
 * of the surrender category: the value less the early-surrender fee goes to the savings pot). The
 * newer insurance channel: front page, portfolios and product details from the seed, the policy
 * holder and the insured persons, the order paid from the savings pot with the pay password, the
 * orders in their stages (awaiting effect, in force, ended) and revoking an order before it takes
 * effect, which refunds the premium.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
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

class InsuranceOperations {
    static final int PAGE = 10;

    final StandInServer s;
    final GoldOperations pot;
    final Map<String, Integer> payFailures = new HashMap<String, Integer>();
    final AtomicInteger sequence = new AtomicInteger(1);

    InsuranceOperations(StandInServer s) {
        this.s = s;
        this.pot = new GoldOperations(s);
    }

    static void register(StandInServer s) {
        InsuranceOperations i = new InsuranceOperations(s);
        s.register("getInsuranceList", i::list);
        s.register("getInsuranceDetail", i::detail);
        s.register("getInsuranceBuyInfo", i::buyInfo);
        s.register("policyShowField", i::showField);
        s.register("submitPolicyInfo", i::submitPolicy);
        s.register("confirmPolicyInfo", i::confirmPolicy);
        s.register("getInsuranceInvestList", i::investList);
        s.register("PolicyDetail", i::policyDetail);
        s.register("surrenderConfirm", i::surrenderConfirm);
        s.register("getRevealUrl", i::revealUrl);
        s.register("getNewInsuranceFrontPageInfo", i::frontPage);
        s.register("getNewInsurancePortfolioInfo", i::portfolio);
        s.register("getNewInsuranceProductInfo", i::productInfo);
        s.register("getNewInsurancePolicyHolderInfo", i::holderInfo);
        s.register("deleteNewInsurancePolicyHolderInfo", i::deleteInsured);
        s.register("submitNewInsurance", i::submitNew);
        s.register("getNewInsuranceTradeOrderList", i::orderList);
        s.register("getNewInsuranceTradeOrderDetail", i::orderDetail);
        s.register("revokeNewInsuranceOrder", i::revoke);
        if (s.operation("getPreCity") == null) {
            s.register("getPreCity", i.pot::preCity);
        }
        final StandInServer.Operation trade = s.operation("tradeProcess");
        s.register("tradeProcess", c -> i.categoryId().equals(c.param("categoryId")) ? i.buy(c)
                : str(i.insurance(), "surrenderCategoryId").equals(c.param("categoryId")) ? i.surrender(c) : GoldOperations.handOn(trade, c));
        final StandInServer.Operation overview = s.operation("getAssetOverview2");
        if (overview != null) {
            s.register("getAssetOverview2", c -> i.withInsuranceAsset(c, overview.handle(c)));
        }
    }

    JsonObject insurance() {
        return s.state.getAsJsonObject("insurance");
    }

    String categoryId() {
        return str(insurance(), "categoryId");
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonArray arrayOf(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    JsonObject product(String productId) throws StandInServer.Failure {
        for (JsonObject p : list(insurance().getAsJsonArray("products"))) {
            if (str(p, "productId").equals(productId)) {
                return p;
            }
        }
        throw new StandInServer.Failure(400, "未找到该保险产品");
    }

    List<Object> productRows(JsonObject p) {
        List<Object> rows = new ArrayList<Object>();
        rows.add(obj("text", "预期年化收益率", "value", str(p, "yieldRate") + "%"));
        rows.add(obj("text", "保险期间", "value", str(p, "periodYears") + "年"));
        rows.add(obj("text", "起购金额", "value", money(num(str(p, "singleAmount")).multiply(num(str(p, "minPortion")))) + "元"));
        return rows;
    }

    // ---- the savings insurance: list, detail, buy, policy form ------------------------------

    Object list(StandInServer.Call c) {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject p : list(insurance().getAsJsonArray("products"))) {
            list.add(obj("productId", str(p, "productId"), "productName", str(p, "productName"), "saleStatus", str(p, "saleStatus"), "array", productRows(p)));
        }
        int page = Math.max(1, intOf(c.param("currentPage"), 1));
        Map<String, Object> body = obj("insuranceList", new ArrayList<Object>(list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE))));
        body.put("currenPage", page);
        return body;
    }

    Object detail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = product(c.param("productId"));
        List<Object> rows = productRows(p);
        rows.add(obj("text", "承保公司", "value", str(p, "insurer")));
        return obj("productId", str(p, "productId"), "productName", str(p, "productName"), "yieldRate", str(p, "yieldRate") + "%",
                "yieldRateDesc", "预期年化收益率", "saleStatus", str(p, "saleStatus"), "detailUrl", c.host + "/insurance/" + str(p, "productId"), "array", rows);
    }

    Object buyInfo(StandInServer.Call c) throws StandInServer.Failure {
        c.member();
        JsonObject p = product(c.param("productId"));
        List<Object> rows = new ArrayList<Object>();
        rows.add(obj("text", "每份金额（元）", "value", money(num(str(p, "singleAmount")))));
        rows.add(obj("text", "预期年化收益率", "value", str(p, "yieldRate") + "%"));
        Map<String, Object> body = obj("productId", str(p, "productId"), "productName", str(p, "productName"), "array", rows,
                "maxBuyPortion", num(str(p, "maxPortion")).toPlainString(), "minBuyPortion", num(str(p, "minPortion")).setScale(2).toPlainString(),
                "minBuyAmount", money(num(str(p, "singleAmount")).multiply(num(str(p, "minPortion")))));
        body.put("singleAmount", num(str(p, "singleAmount")).doubleValue());
        return body;
    }

    /** The member's form in progress: the product and portions chosen, then the applicant's details. */
    JsonObject draft(JsonObject m) {
        if (!m.has("policyDraft")) {
            m.add("policyDraft", new JsonObject());
        }
        return m.getAsJsonObject("policyDraft");
    }

    Object showField(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        BigDecimal portions = amountOf(c.param("buyPortion"));
        if (portions == null || portions.compareTo(num(str(p, "minPortion"))) < 0 || portions.compareTo(num(str(p, "maxPortion"))) > 0) {
            throw new StandInServer.Failure(400, "购买份数为" + str(p, "minPortion") + "~" + str(p, "maxPortion") + "份");
        }
        JsonObject d = draft(m);
        d.addProperty("productId", str(p, "productId"));
        d.addProperty("portions", portions.toPlainString());
        d.addProperty("amount", money(portions.multiply(num(str(p, "singleAmount")))));
        d.addProperty("submitted", false);
        Map<String, Object> a = obj("applicantName", str(m, "realName"), "applicantNameDesc", "投保人姓名", "array", insurance().getAsJsonArray("occupations"),
                "occupationDesc", "职业", "certValidityCode", d.has("certValidityCode") ? str(d, "certValidityCode") : "0", "certValidityTypeDesc", "证件有效期",
                "applicantCerNo", str(m, "identifyCard"), "applicantCerNoDesc", "身份证号", "certValidityBegin", str(d, "certValidityBegin"),
                "certValidityBeginDesc", "有效期起", "certValidityEnd", str(d, "certValidityEnd"), "certValidityEndDesc", "有效期止",
                "applicantMobile", str(m, "mobile"), "applicantMobileDesc", "手机号码", "applicantEMail", str(d, "applicantEMail"), "applicantEMailDesc", "电子邮箱",
                "applicantPro", str(d, "applicantPro"), "applicantProDesc", "所在地区", "applicantCity", str(d, "applicantCity"), "applicantRegion", str(d, "applicantRegion"),
                "applicantAddress", str(d, "applicantAddress"), "applicantAddressDesc", "详细地址", "applicantZipCode", str(d, "applicantZipCode"),
                "applicantZipCodeDesc", "邮政编码", "applicantArea", str(d, "applicantArea"), "applicantAreaDesc", "联系地址");
        a.put("isShow", 1);
        Map<String, Object> insured = obj("insuredRelation", "本人", "insuredRelationDesc", "被保险人");
        insured.put("isShow", 1);
        Map<String, Object> beneficiary = obj("beneficiaryRelation", "法定", "beneficiaryRelationDesc", "身故受益人");
        beneficiary.put("isShow", 1);
        return obj("applicantInfo", a, "insuredInfo", insured, "beneficiary", beneficiary);
    }

    Object submitPolicy(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject d = draft(m);
        if (!str(d, "productId").equals(c.param("productId"))) {
            return obj("code", 0, "msg", "请重新选择购买份数");
        }
        String email = c.param("applicantEMail");
        if (c.param("applicantAddress").trim().isEmpty() || c.param("applicantPro").isEmpty() || c.param("occupationValue").isEmpty()) {
            return obj("code", 0, "msg", "请完整填写投保信息");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return obj("code", 0, "msg", "请填写正确的电子邮箱");
        }
        if (!c.param("applicantZipCode").matches("\\d{6}")) {
            return obj("code", 0, "msg", "请填写正确的邮政编码");
        }
        for (String key : new String[] {"certValidityBegin", "certValidityEnd", "applicantArea", "applicantPro", "applicantCity", "applicantRegion",
                "applicantAddress", "applicantZipCode", "applicantEMail", "certValidityCode", "occupationValue", "occupationText"}) {
            d.addProperty(key, c.param(key));
        }
        d.addProperty("submitted", true);
        return obj("code", 1, "msg", "");
    }

    static String afterColon(String codeAndName) {
        return codeAndName.contains(":") ? codeAndName.substring(codeAndName.indexOf(':') + 1) : codeAndName;
    }

    /** The ID's validity as the confirmation shows it: code "1" is lifelong, "0" has dates. */
    static String certValidityText(String code) {
        return "1".equals(code) ? "长期有效" : "非长期有效";
    }

    Object confirmPolicy(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject d = draft(m);
        JsonObject p = product(c.param("productId"));
        if (!str(d, "productId").equals(str(p, "productId")) || !d.get("submitted").getAsBoolean()) {
            throw new StandInServer.Failure(400, "请先填写投保信息");
        }
        String effective = LocalDate.now().plusDays(1).format(DAY);
        Map<String, Object> policy = obj("productName", str(p, "productName"), "productNameDesc", "产品名称", "orderAmount", str(d, "amount"),
                "orderAmountDesc", "保费（元）", "effectiveTime", effective, "effectiveTimeDesc", "生效日期",
                "insuranceProfile", str(d, "portions") + "份，保险期间" + str(p, "periodYears") + "年", "insuranceProfileDesc", "投保概要");
        policy.put("isShow", 1);
        String address = afterColon(str(d, "applicantPro")) + afterColon(str(d, "applicantCity")) + afterColon(str(d, "applicantRegion"));
        Map<String, Object> a = obj("applicantName", str(m, "realName"), "applicantNameDesc", "投保人姓名", "occupationText", str(d, "occupationText"),
                "occupationValue", str(d, "occupationValue"), "occupationDesc", "职业", "certValidityCode", certValidityText(str(d, "certValidityCode")),
                "certValidityTypeDesc", "证件有效期", "applicantCerNo", str(m, "identifyCard"), "applicantCerNoDesc", "身份证号",
                "certValidityBegin", str(d, "certValidityBegin"), "certValidityBeginDesc", "有效期起", "certValidityEnd", str(d, "certValidityEnd"),
                "certValidityEndDesc", "有效期止", "applicantBirthday", birthday(m), "applicantBirthdayDesc", "出生日期", "applicantMobile", str(m, "mobile"),
                "applicantMobileDesc", "手机号码", "applicantEMail", str(d, "applicantEMail"), "applicantEMailDesc", "电子邮箱", "applicantArea", address,
                "applicantAreaDesc", "所在地区", "applicantAddress", str(d, "applicantAddress"), "applicantAddressDesc", "详细地址",
                "applicantZipCode", str(d, "applicantZipCode"), "applicantZipCodeDesc", "邮政编码", "effectiveTime", effective, "effectiveTimeDesc", "生效日期",
                "insuranceProfile", str(p, "productName"), "insuranceProfileDesc", "投保产品");
        a.put("isShow", 1);
        Map<String, Object> insured = obj("insuredRelation", "本人", "insuredRelationDesc", "被保险人");
        insured.put("isShow", 1);
        Map<String, Object> beneficiary = obj("beneficiaryRelation", "法定", "beneficiaryRelationDesc", "身故受益人");
        beneficiary.put("isShow", 1);
        return obj("policyInfo", policy, "applicantInfo", a, "insuredInfo", insured, "beneficiary", beneficiary,
                "fixedText", "请确认以上信息真实有效", "informedNoticesUrl", c.host + "/insurance/" + str(p, "productId") + "/notice",
                "informedNoticesUrlDesc", "《投保须知》", "serviceUrl", c.host + "/insurance/" + str(p, "productId") + "/service",
                "serviceUrlDesc", "《保险条款》", "agreementDesc", "我已阅读并同意");
    }

    static String birthday(JsonObject m) {
        String id = str(m, "identifyCard");
        return id.length() == 18 ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : "";
    }

    // ---- the purchase, the policies and surrender -------------------------------------------

    JsonArray policiesOf(JsonObject m) {
        return arrayOf(m, "policies");
    }

    Object buy(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        JsonObject d = draft(m);
        if (!"INVEST".equals(c.param("tradeType"))) {
            throw new StandInServer.Failure(404, "不支持的交易：" + c.param("categoryId") + "/" + c.param("tradeType"));
        }
        if (!str(d, "productId").equals(str(p, "productId")) || !d.get("submitted").getAsBoolean()) {
            return refused("4", "请先填写投保信息");
        }
        BigDecimal amount = num(str(d, "amount"));
        if (amountOf(c.param("amount")) == null || amountOf(c.param("amount")).compareTo(amount) != 0) {
            return refused("4", "保费金额有误，请重新投保");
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
        if (balance.compareTo(amount) < 0) {
            return refused("4", fromPot ? "存钱罐余额不足，请充值" : "银行卡余额不足");
        }
        if (fromPot) {
            pot.potMove(m, amount.negate(), "购买" + str(p, "productName"));
        } else {
            card.addProperty("balance", money(balance.subtract(amount)));
        }
        JsonObject o = GoldOperations.order(m, categoryId(), "INVEST", "购买" + str(p, "productName"), str(p, "productId"),
                money(amount), fromPot ? "存钱罐" : pot.cardName(card));
        JsonObject policy = d.deepCopy();
        policy.remove("submitted");
        policy.addProperty("orderNo", str(o, "orderNo"));
        policy.addProperty("policyNo", "PL" + str(o, "orderNo").substring(1));
        policy.addProperty("status", "HOLD");
        policy.addProperty("createTime", str(o, "time"));
        policy.addProperty("payDay", LocalDate.now().format(DAY));
        policiesOf(m).add(policy);
        m.remove("policyDraft");
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "保费", "text2", money(amount) + "元"));
        info.add(obj("text1", "生效日期", "text2", LocalDate.now().plusDays(1).format(DAY)));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(amount),
                "titleMsg", "投保成功", "redirectForm", "", "totalFee", money(amount), "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    JsonObject policy(JsonObject m, String orderNo) throws StandInServer.Failure {
        for (JsonObject p : list(policiesOf(m))) {
            if (str(p, "orderNo").equals(orderNo)) {
                return p;
            }
        }
        throw new StandInServer.Failure(400, "未找到该保单");
    }

    /** The policy's value: its premium grown at the product's yield for the days since it was paid. */
    BigDecimal value(JsonObject policy) throws StandInServer.Failure {
        JsonObject p = product(str(policy, "productId"));
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(str(policy, "payDay")), LocalDate.now()));
        BigDecimal amount = num(str(policy, "amount"));
        return amount.add(amount.multiply(num(str(p, "yieldRate"))).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN));
    }

    /** The surrender fee: a share of the value while the policy is younger than a year. */
    BigDecimal poundage(JsonObject policy) throws StandInServer.Failure {
        JsonObject p = product(str(policy, "productId"));
        boolean early = LocalDate.parse(str(policy, "payDay")).plusYears(1).isAfter(LocalDate.now());
        return early ? value(policy).multiply(num(str(p, "surrenderRate"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.UP) : BigDecimal.ZERO;
    }

    Object investList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        String type = c.param("investType").isEmpty() ? "HOLD" : c.param("investType");
        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        List<Object> records = new ArrayList<Object>();
        for (JsonObject policy : list(policiesOf(m))) {
            JsonObject p = product(str(policy, "productId"));
            boolean hold = "HOLD".equals(str(policy, "status"));
            if (hold) {
                total = total.add(value(policy));
                paid = paid.add(num(str(policy, "amount")));
            }
            if (type.equals(str(policy, "status"))) {
                List<Object> rows = new ArrayList<Object>();
                rows.add(obj("text", "保费（元）", "value", str(policy, "amount")));
                rows.add(obj("text", hold ? "保单价值（元）" : "退保金额（元）", "value", hold ? money(value(policy)) : str(policy, "surrenderAmount")));
                records.add(obj("productName", str(p, "productName"), "productId", str(p, "productId"), "businessId", str(policy, "orderNo"),
                        "statusDesc", hold ? "保障中" : "已退保", "endTime", LocalDate.parse(str(policy, "payDay")).plusYears(p.get("periodYears").getAsInt()).format(DAY),
                        "array", rows, "extension", str(policy, "policyNo")));
            }
        }
        int page = Math.max(1, intOf(c.param("currentPage"), 1));
        List<Object> tops = new ArrayList<Object>();
        tops.add(obj("text", "保单总价值（元）", "value", money(total)));
        tops.add(obj("text", "累计收益（元）", "value", money(total.subtract(paid))));
        Map<String, Object> body = obj("tops", tops, "record",
                new ArrayList<Object>(records.subList(Math.min(records.size(), (page - 1) * PAGE), Math.min(records.size(), page * PAGE))));
        body.put("currentPage", page);
        return body;
    }

    Object policyDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject policy = policy(m, c.param("orderNo"));
        JsonObject p = product(str(policy, "productId"));
        boolean hold = "HOLD".equals(str(policy, "status"));
        Map<String, Object> info = obj("policyStatus", hold ? "保障中" : "已退保", "policyStatusCode", str(policy, "status"), "policyStatusDesc", "保单状态",
                "productName", str(p, "productName"), "productNameDesc", "产品名称", "orderAmount", str(policy, "amount"), "orderAmountDesc", "保费（元）",
                "orderCreate", str(policy, "createTime"), "orderCreateDateDesc", "投保时间", "orderNo", str(policy, "orderNo"), "orderNoDesc", "订单号",
                "payDate", str(policy, "payDay"), "payDateDesc", "支付日期", "policyValue", hold ? money(value(policy)) : "0.00", "policyValueDesc", "保单价值（元）",
                "policyNo", str(policy, "policyNo"), "policyNoDesc", "保单号");
        info.put("isShow", 1);
        String address = afterColon(str(policy, "applicantPro")) + afterColon(str(policy, "applicantCity")) + afterColon(str(policy, "applicantRegion"))
                + str(policy, "applicantAddress");
        Map<String, Object> a = obj("applicantName", str(m, "realName"), "applicantNameDesc", "投保人", "applicantCerNo", str(m, "identifyCard"),
                "applicantCerNoDesc", "身份证号", "applicantBirthday", birthday(m), "applicantBirthdayDesc", "出生日期", "applicantMobile", str(m, "mobile"),
                "applicantMobileDesc", "手机号码", "applicantEMail", str(policy, "applicantEMail"), "applicantEMailDesc", "电子邮箱",
                "applicantAddress", address, "applicantAddressDesc", "联系地址", "applicantZipCode", str(policy, "applicantZipCode"), "applicantZipCodeDesc", "邮政编码");
        a.put("isShow", 1);
        Map<String, Object> insured = obj("insuredRelation", "本人", "insuredRelationDesc", "被保险人");
        insured.put("isShow", 1);
        Map<String, Object> beneficiary = obj("beneficiaryRelation", "法定", "beneficiaryRelationDesc", "身故受益人");
        beneficiary.put("isShow", 1);
        Map<String, Object> body = obj("policyInfo", info, "applicantInfo", a, "insuredInfo", insured, "beneficiary", beneficiary);
        body.put("isShowButton", hold ? 1 : 0);
        body.put("isCancel", hold ? 1 : 0);
        return body;
    }

    Object surrenderConfirm(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject policy = policy(m, c.param("orderNo"));
        if (!"HOLD".equals(str(policy, "status"))) {
            throw new StandInServer.Failure(400, "该保单已退保");
        }
        JsonObject p = product(str(policy, "productId"));
        BigDecimal value = value(policy), fee = poundage(policy);
        return obj("receivingType", "SAVINGPOT", "receivingTypeDesc", "退保金额领取方式", "surrenderRemark", "一年内退保收取保单价值的" + str(p, "surrenderRate") + "%作为手续费",
                "surrenderAmount", money(value.subtract(fee)), "surrenderAmountDesc", "退保金额（元）", "productName", str(p, "productName"),
                "productNameDesc", "产品名称", "policyValue", money(value), "policyValueDesc", "保单价值（元）", "poundage", money(fee), "poundageDesc", "手续费（元）",
                "acceptDate", LocalDate.now().format(DAY), "acceptDateDesc", "受理日期");
    }

    /** Surrender: the value less the fee goes to the savings pot, after the pay password. */
    Object surrender(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject policy = policy(m, c.param("orderNo"));
        if (!"HOLD".equals(str(policy, "status"))) {
            return refused("4", "该保单已退保");
        }
        Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
        if (check != null) {
            return obj("checkResult", check);
        }
        JsonObject p = product(str(policy, "productId"));
        BigDecimal paid = value(policy).subtract(poundage(policy));
        pot.potMove(m, paid, "退保" + str(p, "productName"));
        policy.addProperty("status", "CANCEL");
        policy.addProperty("surrenderAmount", money(paid));
        policy.addProperty("surrenderTime", GoldOperations.now());
        JsonObject o = GoldOperations.order(m, str(insurance(), "surrenderCategoryId"), "REDEEM", "退保" + str(p, "productName"),
                str(p, "productId"), money(paid), "存钱罐");
        List<Object> info = new ArrayList<Object>();
        info.add(obj("text1", "退保金额", "text2", money(paid) + "元"));
        info.add(obj("text1", "已转入存钱罐", "text2", str(o, "time")));
        Map<String, Object> result = obj("orderNo", str(o, "orderNo"), "orderStatus", "1", "status", "成功", "amount", money(paid),
                "titleMsg", "退保成功", "arriveTime", str(o, "time"), "arriveDesc", "已转入存钱罐", "successInfo", info);
        return obj("checkResult", obj("errorCode", "1", "errorMsg", ""), "tradeResult", result);
    }

    Object revealUrl(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = product(c.param("productId"));
        return obj("url", c.host + "/insurance/reveal?productId=" + str(p, "productId") + "&memberId=" + str(m, "memberId"));
    }

    /** Adds the member's policies to the asset overview that the part registered before computed. */
    Object withInsuranceAsset(StandInServer.Call c, Object overview) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject body = new Gson().toJsonTree(overview).getAsJsonObject();
        BigDecimal total = BigDecimal.ZERO, paid = BigDecimal.ZERO;
        for (JsonObject policy : list(policiesOf(m))) {
            if ("HOLD".equals(str(policy, "status"))) {
                total = total.add(value(policy));
                paid = paid.add(num(str(policy, "amount")));
            }
        }
        if (total.signum() > 0) {
            GoldOperations.addAsset(body, "保险", "INSURANCE", "保单价值（元）", total, "累计收益（元）", total.subtract(paid), 4);
        }
        return body;
    }

    // ---- the newer insurance channel --------------------------------------------------------

    JsonObject channel() {
        return insurance().getAsJsonObject("channel");
    }

    JsonObject newProduct(String code) throws StandInServer.Failure {
        for (JsonObject p : list(channel().getAsJsonArray("products"))) {
            if (str(p, "productCode").equals(code)) {
                return p;
            }
        }
        throw new StandInServer.Failure(400, "未找到该保险产品");
    }

    JsonObject spec(JsonObject p, String code) throws StandInServer.Failure {
        for (JsonObject x : list(p.getAsJsonArray("specs"))) {
            if (str(x, "specificationCode").equals(code)) {
                return x;
            }
        }
        throw new StandInServer.Failure(400, "请选择保障方案");
    }

    Map<String, Object> share(StandInServer.Call c, String title, String content, String path) {
        return obj("title", title, "content", content, "imgUrl", c.host + "/img/share-insurance.png", "shareUrl", c.host + path);
    }

    Object frontPage(StandInServer.Call c) {
        List<Object> banners = new ArrayList<Object>();
        List<Object> cards = new ArrayList<Object>();
        int rank = 1;
        for (JsonObject f : list(channel().getAsJsonArray("portfolios"))) {
            banners.add(obj("imgURL", c.host + str(f, "imgUrl"), "imgUrl", c.host + str(f, "imgUrl"), "productName", str(f, "title"),
                    "productId", str(f, "portfolioId"), "screenType", "INSURANCE_PORTFOLIO"));
            cards.add(obj("portfolioId", str(f, "portfolioId"), "imgUrl", c.host + str(f, "imgUrl"), "rank", String.valueOf(rank++),
                    "title", str(f, "title"), "desc", str(f, "desc")));
        }
        return obj("desc", str(channel(), "desc"), "share", share(c, "保险频道", str(channel(), "desc"), "/insurance"), "bannerList", banners, "cardList", cards);
    }

    Object portfolio(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject f = null;
        for (JsonObject x : list(channel().getAsJsonArray("portfolios"))) {
            if (str(x, "portfolioId").equals(c.param("portfolioId"))) {
                f = x;
            }
        }
        if (f == null) {
            throw new StandInServer.Failure(400, "未找到该保险组合");
        }
        List<Object> cards = new ArrayList<Object>();
        List<String> brief = new ArrayList<String>();
        for (JsonElement e : f.getAsJsonArray("products")) {
            JsonObject p = newProduct(e.getAsString());
            JsonObject cheapest = null;
            for (JsonObject x : list(p.getAsJsonArray("specs"))) {
                cheapest = cheapest == null || num(str(x, "specCost")).compareTo(num(str(cheapest, "specCost"))) < 0 ? x : cheapest;
            }
            Map<String, Object> spec = obj("specCost", str(cheapest, "specCost"), "insuredSex", str(cheapest, "insuredSex"),
                    "insuredAgeRange", cheapest.getAsJsonArray("insuredAgeRange"), "specificationCode", str(cheapest, "specificationCode"));
            cards.add(obj("checkInsuredAge", "true", "checkInsuredSex", String.valueOf(!"ALL".equals(str(cheapest, "insuredSex"))),
                    "productCode", str(p, "productCode"), "productName", str(p, "productName"), "productType", str(p, "productType"),
                    "productTypeCN", str(p, "productTypeCN"), "specification", spec, "clauseDigestArr", p.getAsJsonArray("clauses")));
            brief.add(str(p, "productTypeCN") + "：" + str(p, "productName"));
        }
        return obj("title", str(f, "title"), "brief", brief, "imgUrl", c.host + str(f, "imgUrl"), "subHead", str(f, "desc"),
                "share", share(c, str(f, "title"), str(f, "desc"), "/insurance/portfolio/" + str(f, "portfolioId")), "portfolioCards", cards);
    }

    /** Whether now lies in the daily window in which the channel takes no orders. */
    boolean closedNow() {
        JsonArray hours = channel().getAsJsonArray("closeHours");
        LocalTime now = LocalTime.now(), from = LocalTime.parse(hours.get(0).getAsString()), to = LocalTime.parse(hours.get(1).getAsString());
        return from.isBefore(to) ? !now.isBefore(from) && now.isBefore(to) : !now.isBefore(from) || now.isBefore(to);
    }

    Object productInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject p = newProduct(c.param("productCode"));
        List<Object> specs = new ArrayList<Object>();
        BigDecimal low = null, high = null;
        for (JsonObject x : list(p.getAsJsonArray("specs"))) {
            JsonArray ages = x.getAsJsonArray("insuredAgeRange");
            // the term as {years, months, days} of 365 and 30 days, and the age range as "a~b岁": the forms the app reads
            int days = x.get("deadlineDays").getAsInt();
            JsonArray deadline = new JsonArray();
            deadline.add(days / 365);
            deadline.add(days % 365 / 30);
            deadline.add(days % 365 % 30);
            specs.add(obj("flightDelay", "0", "age", ages.get(0).getAsInt() + "~" + ages.get(1).getAsInt() + "岁", "specCost", str(x, "specCost"),
                    "insuredAgeRange", ages, "specInsuredDeadline", deadline, "specificationCode", str(x, "specificationCode"), "insuredSex", str(x, "insuredSex")));
            BigDecimal cost = num(str(x, "specCost"));
            low = low == null || cost.compareTo(low) < 0 ? cost : low;
            high = high == null || cost.compareTo(high) > 0 ? cost : high;
        }
        List<Object> sets = new ArrayList<Object>();
        sets.add(obj("min2maxSpecCost", money(low) + "~" + money(high), "specificationsArr", specs, "clauseDigestArr", p.getAsJsonArray("clauses"),
                "setMenuType", "BASIC", "setMenuTypeCN", "基础版"));
        String base = c.host + "/insurance/" + str(p, "productCode");
        JsonArray close = channel().getAsJsonArray("closeHours");
        // the waiting period as {months, days}, the form the policy form reads
        int waiting = p.get("waitingDays").getAsInt();
        Map<String, Object> body = obj("productCode", str(p, "productCode"), "productName", str(p, "productName"), "faq", base + "/faq",
                "productTypeCN", str(p, "productTypeCN"), "insuranceNeedKnow", base + "/notice", "insuranceClause", base + "/clause",
                "highlightUrl", base + "/highlight", "healthyNotice", base + "/health", "productInsuredRegion", "中国大陆",
                "productForText", str(p, "productFor"), "adImg", c.host + "/img/" + str(p, "productCode") + ".png",
                "insuredDeadlineText", str(p.getAsJsonArray("specs").get(0).getAsJsonObject(), "deadlineDays") + "天",
                "effectivePeriod", p.getAsJsonArray("effectiveDays"), "canPurchase", closedNow() ? "0" : "1", "waitingPeriod", new int[] {waiting / 30, waiting % 30},
                "businessCloseText", close.get(0).getAsString() + "-" + close.get(1).getAsString() + "期间打烊", "share",
                share(c, str(p, "productName"), str(p, "productTypeCN"), "/insurance/" + str(p, "productCode")), "businessCloseHours", close,
                "productForCN", new String[] {str(p, "productFor")}, "setInfo", sets);
        body.put("checkInsuredFlightDelay", p.has("checkInsuredFlightDelay") && p.get("checkInsuredFlightDelay").getAsBoolean());
        body.put("checkInsuredAge", true);
        body.put("checkInsuredSex", false);
        return body;
    }

    static String sexOf(String identity) {
        return identity.length() == 18 ? (Character.getNumericValue(identity.charAt(16)) % 2 == 1 ? "M" : "F") : "";
    }

    Object holderInfo(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        pot.potLog(m);
        List<Object> insured = new ArrayList<Object>();
        for (JsonObject x : list(arrayOf(m, "insuredPersons"))) {
            String id = str(x, "insureIdentity");
            Map<String, Object> item = obj("insureIdentity", id, "insureBegTime", str(x, "insureBegTime"), "insureEndTime", str(x, "insureEndTime"),
                    "insureName", str(x, "insureName"), "insureIdentityType", "ID", "insureAddr", "", "insureSex", sexOf(id), "insurePhone", "",
                    "insureEmail", "", "insureBirth", id.length() == 18 ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : "");
            item.put("isSelect", false);
            insured.add(item);
        }
        String id = str(m, "identifyCard");
        return obj("savingPotTotalAsset", money(num(str(m, "savingPot"))), "insuredList", insured,
                "policyholder", obj("applySex", sexOf(id), "applyIdentity", id, "applyBirth", birthday(m), "applyName", str(m, "realName"),
                        "applyPhone", str(m, "mobile"), "applyIdentityType", "ID", "applyAddr", "", "applyEmail", ""));
    }

    Object deleteInsured(StandInServer.Call c) throws StandInServer.Failure {
        JsonArray persons = arrayOf(c.member(), "insuredPersons");
        boolean removed = false;
        for (int i = persons.size() - 1; i >= 0; i--) {
            if (str(persons.get(i).getAsJsonObject(), "insureIdentity").equals(c.param("insureIdentity"))) {
                persons.remove(i);
                removed = true;
            }
        }
        Map<String, Object> body = obj();
        body.put("success", removed);
        return body;
    }

    /** The age in whole years on a day of someone with this 18-digit identity number. */
    static int age(String identity, LocalDate on) {
        LocalDate birth = LocalDate.of(Integer.parseInt(identity.substring(6, 10)), Integer.parseInt(identity.substring(10, 12)),
                Integer.parseInt(identity.substring(12, 14)));
        return (int) ChronoUnit.YEARS.between(birth, on);
    }

    Object submitNew(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject p = newProduct(c.param("productCode"));
        JsonObject x = spec(p, c.param("specificationCode"));
        Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
        if (check != null) {
            return obj("checkResult", check, "success", "false");
        }
        boolean self = "1".equals(c.param("insureForSelf"));
        String name = self ? str(m, "realName") : c.param("insureName").trim();
        String identity = self ? str(m, "identifyCard") : c.param("insureIdentity").trim().toUpperCase();
        LocalDate begin;
        try {
            begin = LocalDate.parse(c.param("insureBegTime").trim());
        } catch (RuntimeException e) {
            throw new StandInServer.Failure(400, "请选择生效日期");
        }
        JsonArray effective = p.getAsJsonArray("effectiveDays");
        long ahead = ChronoUnit.DAYS.between(LocalDate.now(), begin);
        JsonArray ages = x.getAsJsonArray("insuredAgeRange");
        String refusal = null;
        if (closedNow()) {
            refusal = "打烊期间暂停投保，请在其他时间购买";
        } else if (ahead < effective.get(0).getAsInt() || ahead > effective.get(1).getAsInt()) {
            refusal = "生效日期须在" + effective.get(0).getAsInt() + "~" + effective.get(1).getAsInt() + "天之后";
        } else if (name.isEmpty() || !identity.matches("\\d{17}[0-9X]")) {
            refusal = "请填写正确的被保险人姓名和身份证号";
        } else if (age(identity, begin) < ages.get(0).getAsInt() || age(identity, begin) > ages.get(1).getAsInt()) {
            refusal = "被保险人年龄须在" + ages.get(0).getAsInt() + "~" + ages.get(1).getAsInt() + "周岁之间";
        }
        pot.potLog(m);
        BigDecimal cost = num(str(x, "specCost"));
        if (refusal == null && num(str(m, "savingPot")).compareTo(cost) < 0) {
            refusal = "存钱罐余额不足，请先转入";
        }
        if (refusal != null) {
            throw new StandInServer.Failure(400, refusal);
        }
        pot.potMove(m, cost.negate(), "购买" + str(p, "productName"));
        JsonObject o = GoldOperations.order(m, categoryId(), "INVEST", "购买" + str(p, "productName"), str(p, "productCode"), money(cost), "存钱罐");
        JsonObject n = new JsonObject();
        n.addProperty("orderNumber", str(o, "orderNo"));
        n.addProperty("policyNo", "NP" + str(o, "orderNo").substring(1));
        n.addProperty("productCode", str(p, "productCode"));
        n.addProperty("specificationCode", str(x, "specificationCode"));
        n.addProperty("premium", money(cost));
        n.addProperty("recognizeeName", name);
        n.addProperty("recognizeeIDCard", identity);
        n.addProperty("begin", begin.format(DAY));
        n.addProperty("end", begin.plusDays(x.get("deadlineDays").getAsInt() - 1).format(DAY));
        n.addProperty("createTime", str(o, "time"));
        arrayOf(m, "insuranceOrders").add(n);
        if (!self) {
            boolean known = false;
            for (JsonObject person : list(arrayOf(m, "insuredPersons"))) {
                known |= str(person, "insureIdentity").equals(identity);
            }
            if (!known) {
                JsonObject person = new JsonObject();
                person.addProperty("insureName", name);
                person.addProperty("insureIdentity", identity);
                person.addProperty("insureBegTime", str(n, "begin"));
                person.addProperty("insureEndTime", str(n, "end"));
                arrayOf(m, "insuredPersons").add(person);
            }
        }
        return obj("success", "true", "errorMsg", "", "orderId", str(o, "orderNo"), "checkResult", obj("errorCode", "1", "errorMsg", ""));
    }

    /** 1: paid, awaiting effect; 4: in force; 5: ended; 6: revoked. */
    static String orderStatus(JsonObject n) {
        if (n.has("revokeTime")) {
            return "6";
        }
        String today = LocalDate.now().format(DAY);
        return today.compareTo(str(n, "begin")) < 0 ? "1" : today.compareTo(str(n, "end")) <= 0 ? "4" : "5";
    }

    static String statusDesc(String status) {
        return "1".equals(status) ? "待生效" : "4".equals(status) ? "保障中" : "5".equals(status) ? "已过期" : "已撤单";
    }

    Map<String, Object> orderBody(StandInServer.Call c, JsonObject m, JsonObject n) throws StandInServer.Failure {
        JsonObject p = newProduct(str(n, "productCode"));
        String status = orderStatus(n);
        String base = c.host + "/insurance/order/" + str(n, "orderNumber");
        return obj("applicantIDCard", str(m, "identifyCard"), "clauseURL", c.host + "/insurance/" + str(p, "productCode") + "/clause",
                "orderStatusDesc", statusDesc(status), "orderStatus", status, "applicantName", str(m, "realName"), "applicantPhone", str(m, "mobile"),
                "insuranceName", str(p, "productName"), "policyUrl", base + "/policy", "remarks", "6".equals(status) ? "已于" + str(n, "revokeTime") + "撤单，保费已退回存钱罐" : "",
                "period", str(n, "begin") + "至" + str(n, "end"), "orderNumber", str(n, "orderNumber"), "premium", str(n, "premium"),
                "recognizeeIDCard", str(n, "recognizeeIDCard"), "recognizeeName", str(n, "recognizeeName"), "applyClaimUrl", base + "/claim",
                "claimProgressUrl", base + "/claim-progress", "productCode", str(p, "productCode"), "clause", p.getAsJsonArray("clauses"),
                "orderURL", base, "policyNo", str(n, "policyNo"));
    }

    Object orderList(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        List<JsonObject> orders = list(arrayOf(m, "insuranceOrders"));
        orders.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        int size = Math.max(1, intOf(c.param("pageSize"), PAGE));
        int page = Math.max(1, intOf(c.param("pageNum"), 1));
        List<Object> shown = new ArrayList<Object>();
        for (JsonObject n : orders.subList(Math.min(orders.size(), (page - 1) * size), Math.min(orders.size(), page * size))) {
            shown.add(GoldOperations.pick(orderBody(c, m, n), "applicantIDCard", "clauseURL", "orderStatusDesc", "orderStatus", "applicantName",
                    "applicantPhone", "insuranceName", "remarks", "period", "orderNumber", "premium", "recognizeeIDCard", "recognizeeName", "clause",
                    "orderURL", "policyNo"));
        }
        return obj("tradeOrderResBD", shown);
    }

    JsonObject newOrder(JsonObject m, String orderNo) throws StandInServer.Failure {
        for (JsonObject n : list(arrayOf(m, "insuranceOrders"))) {
            if (str(n, "orderNumber").equals(orderNo)) {
                return n;
            }
        }
        throw new StandInServer.Failure(400, "未找到该保单");
    }

    Object orderDetail(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        return orderBody(c, m, newOrder(m, c.param("orderNo")));
    }

    Object revoke(StandInServer.Call c) throws StandInServer.Failure {
        JsonObject m = c.member();
        JsonObject n = newOrder(m, c.param("orderNo"));
        Map<String, Object> check = GoldOperations.payCheck(s, payFailures, c, m);
        if (check != null) {
            return obj("checkResult", check, "success", "false");
        }
        if (!"1".equals(orderStatus(n))) {
            return obj("checkResult", obj("errorCode", "4", "errorMsg", "保单已生效，无法撤单"), "success", "false");
        }
        JsonObject p = newProduct(str(n, "productCode"));
        pot.potMove(m, num(str(n, "premium")), "撤单退款" + str(p, "productName"));
        n.addProperty("revokeTime", GoldOperations.now());
        JsonObject o = GoldOperations.order(m, categoryId(), "REDEEM", "撤单" + str(p, "productName"), str(p, "productCode"), str(n, "premium"), "存钱罐");
        return obj("revokePayOrderNo", str(o, "orderNo"), "success", "true");
    }
}
