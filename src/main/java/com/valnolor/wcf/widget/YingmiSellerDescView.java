/*
 * Shows a seller description either as plain text or, when the text contains a marker string,
 * split into the part before the marker, the part after it and a second line, each in its own
 * view. Each constructor inflates the layout and binds its views; only the XML constructor also
 * reads the initial text from an attribute. A tap on the link view opens a web activity with the
 * URL given to setUrl, or with WebUrls.QUALIFICATIONS_URL when that URL is null or empty.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.WebViewH5Activity;

import unnamed.WebUrls;

public class YingmiSellerDescView extends RelativeLayout {
    private String url;
    private LinearLayout sellerDescLayout;
    private TextView sellerDescText;
    private TextView sellerDesc1Text;
    private TextView sellerDesc2Text;
    private TextView fundDescText;

    public YingmiSellerDescView(Context context) {
        super(context);
        this.inflateLayout();
        this.bindViews();
    }

    public YingmiSellerDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout();
        this.bindViews();
        this.applyAttributes(context, attrs);
    }

    /**
     * The layout is attached to this view, so bindViews can find its children and must run after
     * this.
     */
    public void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.fund_yingmi_seller_desc_view, this, true);
    }

    public void bindViews() {
        this.sellerDescText = (TextView)this.findViewById(R.id.seller_desc_tv);
        this.sellerDescLayout = (LinearLayout)this.findViewById(R.id.seller_desc_layout);
        this.sellerDesc1Text = (TextView)this.findViewById(R.id.seller_desc1);
        this.sellerDesc2Text = (TextView)this.findViewById(R.id.seller_desc2);
        this.fundDescText = (TextView)this.findViewById(R.id.fund_desc);
        this.findViewById(R.id.fund_yingmi_url).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(YingmiSellerDescView.this.getContext(), WebViewH5Activity.class);
                intent.putExtra("isHideTitleRightBtn", true);
                intent.putExtra("URL", !TextUtils.isEmpty(YingmiSellerDescView.this.url)?YingmiSellerDescView.this.url:WebUrls.QUALIFICATIONS_URL);
                YingmiSellerDescView.this.getContext().startActivity(intent);
            }
        });
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        // Reads the first attribute of the YingmiSellerDescView styleable. recycle runs whether or
        // not text was found, which returns the array for reuse.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YingmiSellerDescView);
        String text = a.getString(0);
        if(!TextUtils.isEmpty(text)) {
            this.setText(text);
        }
        a.recycle();

    }

    /**
     * The context argument is ignored; only the URL is kept for the click handler.
     */
    public void setUrl(Context context, String url) {
        this.url = url;
    }

    public void setText(String str) {
        // Null or empty text leaves both views as they were.
        if(!TextUtils.isEmpty(str)) {
            // For example, "A<marker>B\nC" gives "A", "B" and "C"; a part that is missing (no text
            // after the marker, or no second line) leaves its view empty. The marker itself is not
            // placed in these views.
            if(str.contains("盈米财富")) {
                this.sellerDescText.setVisibility(View.GONE);
                this.sellerDescLayout.setVisibility(View.VISIBLE);
                // Only the first two lines are used. If the marker appears only on the second
                // line, the whole first line goes to sellerDesc1Text, sellerDesc2Text is empty,
                // and the second line, marker included, goes to fundDescText.
                String[] strs = str.split("\\n");
                // The -1 limit keeps a trailing empty part, so a line that ends with the marker
                // gives two parts instead of one.
                String[] ymstrs = strs[0].split("盈米财富", -1);
                this.sellerDesc1Text.setText(ymstrs[0]);
                this.sellerDesc2Text.setText(ymstrs.length > 1 ? ymstrs[1] : "");
                this.fundDescText.setText(strs.length > 1 ? strs[1] : "");
            } else {
                this.sellerDescText.setText(str);
                this.sellerDescText.setVisibility(View.VISIBLE);
                this.sellerDescLayout.setVisibility(View.GONE);
            }
        }

    }
}
