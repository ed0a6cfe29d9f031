/*
 * Shows a seller description either as a single text line or, when the text contains a fixed
 * marker phrase, split around that phrase into two text views plus a second description line.
 * initViews binds the views from the layout named by getLayoutId, attaches a click listener to the
 * link view and applies a default text. setUrl only stores the url.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

import unnamed.YingmiUrlClickListener;

/**
 * 资金销售方描述view
 */
public class YingmiSellerDescView extends BaseRelativeLayoutView {

    private TextView sellerDescTv;
    private LinearLayout descLayout;
    private TextView sellerDesc1;
    private TextView sellerDesc2;
    private TextView fundDesc;

    private String url;

    public YingmiSellerDescView(Context context) {
        super(context);
    }

    public YingmiSellerDescView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void initViews() {
        sellerDescTv = (TextView) findViewById(R.id.seller_desc_tv);
        descLayout = (LinearLayout) findViewById(R.id.seller_desc_layout);
        sellerDesc1 = (TextView) findViewById(R.id.seller_desc1);
        sellerDesc2 = (TextView) findViewById(R.id.seller_desc2);
        fundDesc = (TextView) findViewById(R.id.fund_desc);

        findViewById(R.id.fund_yingmi_url).setOnClickListener(new YingmiUrlClickListener(this));
        // The default text contains the marker and an "&", so initViews starts in the split
        // layout.
        setText("基金销售服务由盈米财富提供&基金销售资格证号：000000378");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fund_yingmi_seller_desc_view_pythia;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Empty or null text leaves the views as they are. Marked text must have the form
     * "before<marker>after&second line": the part before the first "&" is split on the marker into
     * the two description views, and the part after it goes to fundDesc. Without an "&", or with
     * nothing after the marker, String.split returns too few elements and the array indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("盈米财富")) {
                sellerDescTv.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                String[] items = text.split("&");
                String[] arr = items[0].split("盈米财富");
                sellerDesc1.setText(arr[0]);
                sellerDesc2.setText(arr[1]);
                fundDesc.setText(items[1]);
            } else {
                sellerDescTv.setText(text);
                sellerDescTv.setVisibility(View.VISIBLE);
                descLayout.setVisibility(View.GONE);
            }
        }
    }
}
