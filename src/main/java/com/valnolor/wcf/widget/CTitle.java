/*
 * A title bar whose text, buttons, divider line and background are set up in the constructor from
 * the ctitle styleable attributes and then changed at runtime through setters. bindViews must run
 * first because applyAttributes writes into the views it finds. The setters mostly null-check a
 * cached view and change its text, visibility or click listener. A few look views up by id on each
 * call instead. Back navigation from the left button or a cancel title calls the hosting
 * Activity's onBackPressed.
 */
package com.valnolor.wcf.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;


import unnamed.DisplayUtils;

/**
 * A title bar inflated into itself from title_bar and configured by the ctitle styleable. It acts
 * as its own click listener only for leftBtn. It is also a com.valnolor.wcf.customview.CTitle, so a
 * layout naming this class serves the screens that use either; the methods they share act on
 * this bar's views.
 */
public class CTitle extends com.valnolor.wcf.customview.CTitle implements View.OnClickListener {
    /** title id */
    private TextView titleText, rightTextView, centerTextView;
    private ImageButton rightButton, leftButton;
    private Button rightLeftButton;
    private View lineView;

    /**
     * The order matters: the views must exist before applyAttributes touches them.
     */
    public CTitle(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        // load layout
        bindViews();
        applyAttributes(context, attrs);
    }

    /**
     * 程序初始化的时候适用
     */
    private void bindViews() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the bar's views become children of this layout, so findViewById
        // on this finds them.
        mInflater.inflate(R.layout.title_bar, this, true);

        titleText = (TextView) findViewById(R.id.titleTxt);
        rightLeftButton = (Button) findViewById(R.id.rightLeftBtn);
        rightButton = (ImageButton) findViewById(R.id.rightBtn);
        leftButton = (ImageButton) findViewById(R.id.leftBtn);
        rightTextView = (TextView) findViewById(R.id.rightText);
        centerTextView = (TextView) findViewById(R.id.centerText);
        lineView = findViewById(R.id.v_line);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Styleable entries are read by raw index below, so each index must match the position of
        // its attribute in the ctitle declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ctitle);
        boolean head_transparent = a.getBoolean(8, false);
        // background color <begin>
        int head_color = a.getColor(6, getResources().getColor(R.color.color_FFFFFF));
        // A non-white colour at index 6 paints the background and turns all three texts white.
        // When index 6 is white, index 8 chooses between a transparent background with white texts
        // and a white background that also shows the divider line.
        if (head_color != getResources().getColor(R.color.color_FFFFFF)) {
            findViewById(R.id.titleBg).setBackgroundColor(head_color);
            titleText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            centerTextView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            rightTextView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        } else
            if (head_transparent) {
                findViewById(R.id.titleBg).setBackgroundColor(Color.TRANSPARENT);
                titleText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                centerTextView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                rightTextView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            } else {
                findViewById(R.id.titleBg).setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
                lineView.setVisibility(View.VISIBLE);
            }
        // background color <end>

        Drawable lineDrawable = a.getDrawable(10);
        // A drawable at index 10 shows the divider line, even over a coloured or transparent
        // background.
        if (lineDrawable != null) {
            lineView.setVisibility(View.VISIBLE);
            lineView.setBackgroundDrawable(lineDrawable);
        }

        // title text <begin>
        String valueText = a.getString(0);
        if (valueText != null && !"".equals(valueText)) {
            titleText.setText(valueText);
            // When the title equals the cancel string, tapping the title goes back just like the
            // left button.
            if (TextUtils.equals(getContext().getString(R.string.cancel), valueText)) {
                titleText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
            }
        }
        // title text <end>
        Drawable valueleftButtonDrawable = a.getDrawable(5);
        if (valueleftButtonDrawable != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageDrawable(valueleftButtonDrawable);
        }

        // If have btnright
        Drawable valueButtonDrawable = a.getDrawable(3);
        // With no drawable at index 3, the right button is INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        if (valueButtonDrawable != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageDrawable(valueButtonDrawable);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
        // back button
        boolean showbutton = a.getBoolean(7, false);

        // The left button becomes a back button only when index 7 is true. Otherwise it has no
        // click listener until setLeftBtnClick is called.
        if (showbutton) {
            leftButton.setOnClickListener(this);
        }

        // If have text
        String rightTextStr = a.getString(1);
        if (rightTextStr != null && !"".equals(rightTextStr)) {
            rightTextView.setText(rightTextStr);
        }

        // If center have text
        String centerTextStr = a.getString(2);
        if (centerTextStr != null && !"".equals(centerTextStr)) {
            centerTextView.setText(centerTextStr);
            centerTextView.setVisibility(View.VISIBLE);
        }

        Drawable rightleftButtonDrawable = a.getDrawable(4);
        if (rightleftButtonDrawable != null) {
            rightLeftButton.setBackgroundDrawable(rightleftButtonDrawable);
        }

        // The TypedArray is shared, so it must be recycled once every attribute has been read.
        a.recycle();
    }

    /**
     * 设置右边按钮的margin
     */
    public void setRightBtnMarginRigth(int margin) {
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        // The margin argument is in dp and is converted to pixels, then set as the right margin
        // with the other margins zeroed.
        lParams.setMargins(0, 0, DisplayUtils.dpToPx(margin), 0);
        rightButton.setLayoutParams(lParams);
    }

    /**
     * 设置右边按钮是否可见
     */
    public void setRightBtnVisibility(int visibility) {
        if (rightButton != null) {
            rightButton.setVisibility(visibility);
        }
    }

    /**
     * 设置左边View属性
     */
    public void setLeftValue(String memo) {
        // Null or empty text is ignored, so the current title stays in place.
        if (memo != null && !"".equals(memo)) {
            if (titleText != null) {
                titleText.setText(memo);
            }
        }
    }

    /**
     * 设置中间View属性
     */
    public void setRightBtnValue(String memo) {
        // Despite its name, this sets the text of the separate text button through
        // setRightBtnText.
        setRightBtnText(memo);
    }

    public void setCenterValue(String memo) {
        setCenterText(memo);
    }

    public void setCenterText(String memo) {
        if (memo != null && !"".equals(memo)) {
            if (titleText != null) {
                centerTextView.setText(memo);
                centerTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置右边View的纯文字按钮value，如"确定，等"
     */
    public void setRightText(String memo) {
        if (rightTextView != null) {
            rightTextView.setText(memo);
        }
    }

    /**
     * 设置右边纯文字按钮的点击事件
     */
    public void setRightTextClick(OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
    }

    /**
     * 设置右边纯文字按钮的文本样式
     */
    public void setRightTextAppearance(int rid_style) {
        if (rightTextView != null) {
            rightTextView.setTextAppearance(getContext(), rid_style);
        }
    }

    /**
     * 设置右边纯文字按钮TextView的显示属性
     */
    public void setRightTextVisibility(int visibility) {
        if (rightTextView != null) {
            rightTextView.setVisibility(visibility);
        }
    }

    /**
     * 设置左Btn的属性
     */
    public void setRightLeftBtnText(String memo) {
        if (rightLeftButton != null) {
            rightLeftButton.setText(memo);
        }
    }

    /**
     * 设置左BTN点击事件
     */
    public void setRightLeftBtnClick(OnClickListener listener) {
        if (rightLeftButton != null) {
            rightLeftButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置右btn的属性
     */
    public void setRightBtnText(String memo) {
        // Shows the text-button layout and removes the image button with GONE, so the text button
        // takes its place.
        findViewById(R.id.rightFenGeLayout).setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        Button rb = (Button) findViewById(R.id.rightFenGe);
        // The horizontal padding of 15 is in raw pixels, not dp.
        rb.setPadding(15, 0, 15, 0);
        rb.setText(memo);
    }

    /**
     * 设置右btn的背景
     */
    public void setRightBtnBg(int ImageResource) {
        // image
        if (rightButton != null) {
            // -1 means no image: the background becomes transparent and the visibility is left
            // unchanged. Any other value is used as a drawable resource and makes the button
            // visible.
            if (ImageResource != -1) {
                rightButton.setBackgroundResource(ImageResource);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                rightButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

        }
    }

    /**
     * 分隔线的点击事件
     */
    public void setrightFenGeClick(OnClickListener listener) {
         findViewById(R.id.rightFenGe).setOnClickListener(listener);
    }

    /**
     * 设置右BTN点击事件
     */
    public void setRightBtnClick(OnClickListener listener) {
        if (rightButton != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置左BTN点击事件
     */
    public void setLeftBtnClick(OnClickListener listener) {
        if (leftButton != null) {
            leftButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置左TextView点击事件
     */
    public void setLeftTextClick(OnClickListener listener) {
        if (titleText != null) {
            titleText.setOnClickListener(listener);
        }
    }

    /**
     * 获取中间View的值
     */
    public String getCenterText() {
        // Returns whatever the centre view holds, which is an empty string if no centre text was
        // ever set.
        return centerTextView.getText().toString();
    }

    /**
     * 设置基金的描述
     */
    public void setFundDesc(String desc) {
        findViewById(R.id.rl_fund).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.tv_fund_desc);
        tv.setText(desc);
    }

    /**
     * 注册或者退出当前账户的按钮
     */
    public TextView getQuitBtn() {
        return (TextView) findViewById(R.id.tv_exit);
    }

    public View getLine() {
        return findViewById(R.id.v_line);
    }

    /**
     * 返回右侧的图片view
     */
    public View getRigthView() {
        return rightButton;
    }

    @Override
    public void onClick(View v) {
        // The bar registers itself only on leftBtn, so the default branch is reached only if
        // another view is given this listener.
        switch (v.getId()) {
            case R.id.leftBtn:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 返回: 交给所在页面处理返回键 (默认关闭页面)
     */
    public void goBack() {
        // A non-Activity context, such as a wrapped one, makes goBack do nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

}
