package com.valnolor.wcf.finances.trade.valnolor;

import com.valnolor.wcf.finances.trade.TrusteeshipH5Pay;

/**
 * The bank's H5 payment page (url, orderNo, wealthType, inOrOutMoney, succName, failureName,
 * isNotCheckResult extras): the trusteeship pay page under the name the buy and bind screens
 * start.
 */
public class WebViewH5Pay extends TrusteeshipH5Pay {
}
