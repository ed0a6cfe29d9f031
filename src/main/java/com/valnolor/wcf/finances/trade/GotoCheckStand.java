/*
 * Opens the wallet checkout through CheckStandHelper with the url, context and type given at
 * construction. When the checkout reports anything but SUCCESS, it falls back to the caller's H5
 * payment path.
 */
package com.valnolor.wcf.finances.trade;

import android.content.Context;

import unnamed.CheckStandCallback;
import unnamed.CheckStandHelper;
import unnamed.CheckStandResult;
import unnamed.LogUtils;

/**
 * 跳转微钱包收银台
 */

public class GotoCheckStand {

    private String url;
    private Context context;
    private String type;

    public GotoCheckStand(String url, Context context, String type) {
        this.url = url;
        this.context = context;
        this.type = type;
    }

    /**
     * 跳转微钱包收银台，失败时回退到 H5 支付
     */
    public void JumpToCheckstand(final GotoH5Pay gotoH5Pay) {
        new CheckStandHelper().execute(context, url,type, new CheckStandCallback() {
            @Override
            public void resultCallback(CheckStandResult result) {

                // Every result other than SUCCESS takes the fallback; a success only logs.
                if (result.getResult() != CheckStandResult.SUCCESS) {
                    gotoH5Pay.gotoH5Pay();
                } else {
                    LogUtils.logInfo("TAG", "resultCallback: 跳转微钱包成功");
                }
            }
        });
    }

    /**
     * The fallback the caller supplies; the checkout result callback runs it.
     */
    public interface GotoH5Pay {
        public void gotoH5Pay();
    }

}
