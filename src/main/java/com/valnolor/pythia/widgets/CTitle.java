/*
 * Builds a title bar from an inflated layout with a title, center text, right text, left and right
 * image buttons, an extra right button and a divider line. The constructor inflates and looks up
 * the views, then reads the ctitle styleable by index to set texts, backgrounds and which controls
 * are visible. Setters afterwards change single views, mostly skipping null text or null views.
 * When the left-button flag attribute is set, the widget becomes that button's click listener and
 * runs LeftButtonAction on UiSchedulers.main() shortly after a tap.
 */
package com.valnolor.pythia.widgets;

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

import java.util.concurrent.TimeUnit;

import unnamed.EventStream;
import unnamed.LeftButtonAction;
import unnamed.UiSchedulers;

/**
 * @desc View - Title(结合布局)
 */
public class CTitle extends RelativeLayout implements View.OnClickListener {

    /**
     * Looked up once in initViews and kept for the setters; their ids must exist in
     * widget_title_pythia.
     */
    private TextView titleText, rightText, centerText;
    private ImageButton rightButton, leftButton;
    private View dividerLine;
    private Button rightLeftButton;

    public CTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_title_pythia, this, true);
        titleText = (TextView) findViewById(R.id.titleTxt);
        rightLeftButton = (Button) findViewById(R.id.rightLeftBtn);
        rightButton = (ImageButton) findViewById(R.id.rightBtn);
        leftButton = (ImageButton) findViewById(R.id.leftBtn);
        rightText = (TextView) findViewById(R.id.rightText);
        centerText = (TextView) findViewById(R.id.centerText);
        dividerLine = findViewById(R.id.v_line_title);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ctitle);
        // Indexed reads follow the attribute order of the ctitle styleable.
        boolean isHiddenLine = a.getBoolean(8,
                false);
        // color_23252D doubles as the absent marker: an attribute equal to it cannot be told apart
        // from no attribute, and that color is never applied.
        int background = a.getColor(6,
                getResources().getColor(R.color.color_23252D));
        if (background != getResources().getColor(R.color.color_23252D)) {
            setBackgroundColor(background);
        } else {
            // Example: with no background attribute and index 8 true, the inner rl_title turns
            // transparent; with index 8 false the whole bar becomes color_FFFFFF.
            if (isHiddenLine) {
                // Only the inner rl_title is cleared. This
                // view keeps its own background.
                findViewById(R.id.rl_title).setBackgroundColor(Color.TRANSPARENT);
            } else {
                setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
            }
        }
        String titleValue = a.getString(0);
        if (titleValue != null && !"".equals(titleValue)) {
            titleText.setText(titleValue);
        }
        Drawable leftButtonDrawable = a
                .getDrawable(5);
        if (leftButtonDrawable != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackgroundDrawable(leftButtonDrawable);
        }
        Drawable rightButtonDrawable = a
                .getDrawable(3);
        if (rightButtonDrawable != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundDrawable(rightButtonDrawable);
        }
        // Only when this flag is true does the left button call onClick here; a later
        // setLeftBtnClick replaces that listener.
        boolean left = a.getBoolean(7, false);
        if (left) {
            leftButton.setOnClickListener(this);
        }
        String rightValue = a.getString(1);
        if (rightValue != null && !"".equals(rightValue)) {
            rightText.setText(rightValue);
        }
        String centerValue = a.getString(2);
        if (centerValue != null && !"".equals(centerValue)) {
            centerText.setText(centerValue);
            centerText.setVisibility(View.VISIBLE);
        }
        Drawable rightLeftButtonDrawable = a
                .getDrawable(4);
        // Without a drawable the extra right button is removed from layout, not just hidden.
        if (rightLeftButtonDrawable != null) {
            rightLeftButton.setBackgroundDrawable(rightLeftButtonDrawable);
            rightLeftButton.setVisibility(View.VISIBLE);
        } else {
            rightLeftButton.setVisibility(View.GONE);
        }
        // Defaults to true; only an explicit false hides the divider.
        boolean isVisible = a.getBoolean(9,
                true);
        if (!isVisible) {
            dividerLine.setVisibility(View.GONE);
        }
        // Returns the TypedArray for reuse; it must not be read afterwards.
        a.recycle();
    }

    public void setRightBtnVisibility(int visible) {
        if (rightButton != null) {
            rightButton.setVisibility(visible);
        }
    }

    /**
     * Writes titleText; null or empty input is ignored, so this cannot clear the title.
     */
    public void setLeftValue(String text) {
        if (text != null && !"".equals(text) && titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Empty input is ignored; a non-empty value also makes centerText visible, and nothing in this
     * class hides it again.
     */
    public void setCenterValue(String text) {
        if (text != null && !"".equals(text) && titleText != null) {
            centerText.setText(text);
            centerText.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }

    public void setRightTextClick(OnClickListener onClick) {
        if (rightText != null) {
            rightText.setOnClickListener(onClick);
        }
    }

    public void setRightTextAppearance(int color) {
        if (rightText != null) {
            rightText.setTextAppearance(getContext(), color);
        }
    }

    public void setRightTextVisibility(int visible) {
        if (rightText != null) {
            rightText.setVisibility(visible);
        }
    }

    public void setRightLeftBtnClick(OnClickListener onclick) {
        if (rightLeftButton != null) {
            rightLeftButton.setOnClickListener(onclick);
        }
    }

    /**
     * Swaps the right image button for the button inside rightFenGeLayout; the local rightText is
     * that button, not the rightText field, and gets 15 px padding on each side.
     */
    public void setRightBtnText(String text) {
        findViewById(R.id.rightFenGeLayout).setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        Button rightText = (Button) findViewById(R.id.rightFenGe);
        rightText.setPadding(15, 0, 15, 0);
        rightText.setText(text);
    }

    public void setRightBtnBg(int textRes) {
        if (rightButton != null) {
            // -1 gives a transparent background instead of a resource.
            if (textRes != -1) {
                rightButton.setBackgroundResource(textRes);
            } else {
                rightButton.setBackgroundColor(getResources().getColor(
                        R.color.transparent));
            }
        }
    }

    /**
     * No null check: fails if the layout lacks rightFenGe.
     */
    public void setrightFenGeClick(OnClickListener onclick) {
        findViewById(R.id.rightFenGe).setOnClickListener(onclick);
    }

    public void setRightBtnClick(OnClickListener onclick) {
        if (rightButton != null) {
            rightButton.setOnClickListener(onclick);
        }
    }

    public void setLeftBtnClick(OnClickListener onclick) {
        if (leftButton != null) {
            leftButton.setOnClickListener(onclick);
        }
    }

    public void setLeftTextClick(OnClickListener onclick) {
        if (titleText != null) {
            titleText.setOnClickListener(onclick);
        }
    }

    /**
     * @desc 设置基金描述
     */
    public void setFundDesc(String des) {
        // Null or empty text leaves rl_fund as it was, so an earlier description stays visible.
        if (!TextUtils.isEmpty(des)) {
            findViewById(R.id.rl_fund).setVisibility(View.VISIBLE);
            TextView tv_fund_desc = (TextView) findViewById(R.id.tv_fund_desc);
            tv_fund_desc.setText(des);
        }
    }

    /**
     * @desc 获取退出按钮
     */
    public TextView getQuitBtn() {
        // Looked up on each call instead of cached.
        return (TextView) findViewById(R.id.tv_exit);
    }

    public String getCenterText() {
        return centerText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                // The 10 ms timer defers LeftButtonAction, which is observed on
                // UiSchedulers.main() and receives this title.
                EventStream.timer(10, TimeUnit.MILLISECONDS).observeOn(UiSchedulers.main()).subscribe(new LeftButtonAction(this));
                break;
        }
    }

    /**
     * CScrollView calls onAlphaChange with its current scroll Y as a float.
     */
    public interface ColorChangeListener {
        void onAlphaChange(float alpha);
    }
}
