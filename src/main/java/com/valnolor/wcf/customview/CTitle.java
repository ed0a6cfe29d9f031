/*
 * Builds a title bar from a bundled layout, then reads styled attributes to choose its background,
 * texts and button images, while setters let a page change texts, visibility and click handlers
 * later. The public constructor must run init before setAttribute, because setAttribute writes
 * into the views that init looks up. changeColorListen makes the listener that CScrollView calls
 * on each scroll, so the bar darkens as the page scrolls down.
 */
package com.valnolor.wcf.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;


import unnamed.BlurResourceIds;

/**
 * Title bar that inflates title_bar_buttons into itself; XML attributes set its background, texts
 * and buttons, and whether the left button acts as back.
 */
public class CTitle extends RelativeLayout implements View.OnClickListener {
    private Button fLeftBtn;
    private Button fRightBtn;
    private TextView leftText;
    private TextView fCenterText;
    private TextView fRightText;
    private Button fRrightLeftBtn;

    private float distanceTop = 0;

    public CTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setAttribute(context, attrs);
    }

    /**
     * For a subclass that inflates and binds a title bar of its own: nothing is inflated here.
     */
    protected CTitle(Context context, AttributeSet attrs, boolean ownLayout) {
        // No views are looked up here, so the private fields stay null; setters guarded by null
        // checks then do nothing, and methods that call findViewById need the subclass's layout to
        // supply those ids.
        super(context, attrs);
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 装载定义好的布局
        mInflater.inflate(R.layout.title_bar_buttons, this, true);

        leftText = (TextView) findViewById(R.id.titleTxt);
        fRrightLeftBtn = (Button) findViewById(R.id.rightLeftBtn);
        fRightBtn = (Button) findViewById(R.id.rightBtn);
        fLeftBtn = (Button) findViewById(R.id.leftBtn);
        fRightText = (TextView) findViewById(R.id.rightText);
        fCenterText = (TextView) findViewById(R.id.centerText);
    }

    private void setAttribute(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                BlurResourceIds.BlurStyleables.title);

        // The numbers are positions within BlurStyleables.title; index 8 only matters below when
        // no custom colour is set.
        boolean isHidden = typedArray.getBoolean(8, false);
        
        
        // The white page colour works as a marker for "unset": an explicit attribute equal to that
        // same white is treated as if none were given.
        int mColor = typedArray.getColor(6, getResources().getColor(R.color.page_share_white_bg));
        
        if (mColor != getResources().getColor(R.color.page_share_white_bg)) {
            this.setBackgroundColor(mColor);
        } else {
            // Only the inner titleBg view is made transparent here, not this layout.
            if (isHidden) {/* 透明背景 */
                findViewById(R.id.titleBg).setBackgroundColor(
                        Color.TRANSPARENT);
            } else {
                this.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.titlebar_bg));
            }
        }

        /* 标题文字 */
        String title = typedArray.getString(0);
        // An empty string counts as unset, so the layout's own text stays.
        if (title != null && !"".equals(title)) {
            leftText.setText(title);
        }

        /* 左键 */
        Drawable leftDrawable = typedArray.getDrawable(5);
        // Without a drawable, the button keeps whatever visibility the layout gives it.
        if (leftDrawable != null) {
            fLeftBtn.setVisibility(VISIBLE);
            fLeftBtn.setBackgroundDrawable(leftDrawable);
        }

        Drawable rightDrawable = typedArray.getDrawable(3);
        if (rightDrawable != null) {
            fRightBtn.setBackgroundDrawable(rightDrawable);
            fRightBtn.setVisibility(VISIBLE);
        }

        /* 如果启动左键返回功能 */
        boolean isStartLeftBtn = typedArray.getBoolean(7, false);
        // Any later setLeftBtnClick call replaces this back-press listener.
        if (isStartLeftBtn) {
            fLeftBtn.setOnClickListener(this);
        }

        /* 跳转文本 */
        String rightText = typedArray.getString(1);
        if (rightText != null && !"".equals(rightText)) {
            fRightText.setText(rightText);
        }

        /* 中间文本 */
        String centerText = typedArray.getString(2);
        if (centerText != null && !"".equals(centerText)) {
            fCenterText.setText(centerText);
            fCenterText.setVisibility(VISIBLE);
        }

        /* 右-左键 */
        Drawable rightLeftDrawable = typedArray.getDrawable(4);
        // Only the background changes; this button's visibility is left as the layout has it.
        if (rightLeftDrawable != null) {
            fRrightLeftBtn.setBackgroundDrawable(rightLeftDrawable);
        }

        // Every attribute is read before this, since the array must not be used once recycled.
        typedArray.recycle();
    }

    public void setRightBtnVisibility(int value) {
        if (fRightBtn != null) {
            fRightBtn.setVisibility(value);
        }
    }

    public void setLeftValue(String val) {
        if (val != null && !"".equals(val) && leftText != null) {
            leftText.setText(val);
        }
    }
    public void setCenterValue(String val) {
        // The null check is on leftText, while fCenterText is the view written below.
        if (val != null && !"".equals(val) && leftText != null) {
            fCenterText.setText(val);
            fCenterText.setVisibility(VISIBLE);
        }
    }

    public void setRightBtnValue(String val) {
        if (val != null && !"".equals(val) && fRightBtn != null) {
            fRightBtn.setText(val);
        }
    }

    public void setRightTextClick(OnClickListener onClickListener) {
        if (fRightText != null) {
            fRightText.setOnClickListener(onClickListener);
        }
    }

    public void setRightLeftBtnClick(OnClickListener onClickListener) {
        if (fRrightLeftBtn != null) {
            fRrightLeftBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * A separate button inside rightFenGeLayout takes the regular right button's place; setPadding
     * takes pixels, so the 15 is not scaled for screen density.
     */
    public void setRightBtnText(String text) {
        findViewById(R.id.rightFenGeLayout).setVisibility(View.VISIBLE);
        fRightBtn.setVisibility(View.GONE);

        Button sInviteFriendBtn = (Button) findViewById(R.id.rightFenGe);
        sInviteFriendBtn.setPadding(15, 0, 15, 0);
        sInviteFriendBtn.setText(text);

    }

    public void changeTitleColor(float Y) {

        // Alpha is half the scroll distance, capped at 255, and values under 20 snap to 0 so small
        // scrolls stay fully clear. Examples: 30 gives 15 and then 0, 100 gives 50, 600 gives 300
        // and then 255, so the bar is fully opaque from 510 onward.
        int mY = (int) (Y / 2);

        if (mY > 255)
            mY = 255;
        if (mY < 20)
            mY = 0;

        findViewById(R.id.titleBg).setBackgroundColor(
                Color.argb(mY, 0, 0, 0));
    }

    /**
     * Each call returns a new listener bound to this bar; pass it to
     * CScrollView.setChangeColorListen.
     */
    public ChangeColorListen changeColorListen() {

        ChangeColorListen colorListen = new ChangeColorListen() {
            @Override
            public void changeColorListen(float distance) {
                changeTitleColor(distance);
            }
        };

        return colorListen;
    }

    public interface ChangeColorListen {
        public void changeColorListen(float distance);
    }

    public void setRightBtnBg(int bg) {
        if (fRightBtn != null) {
            fRightBtn.setBackgroundResource(bg);
        }
    }

    public void setrightFenGeClick(View.OnClickListener onClickListener) {
        findViewById(R.id.rightFenGe).setOnClickListener(onClickListener);
    }

    public void setRightBtnClick(OnClickListener onClickListener) {
        if (fRightBtn != null) {
            fRightBtn.setOnClickListener(onClickListener);
        }
    }

    public void setLeftBtnClick(OnClickListener onClickListener) {
        if (fLeftBtn != null) {
            fLeftBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null listen is only noticed on click, when calling it throws.
     */
    public void setLeftBtnClick(final LeftBtnClickListen listen) {
        setLeftBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listen.leftBtnClick();
            }
        });
    }

    public interface LeftBtnClickListen {
        public void leftBtnClick();
    }

    public void setLeftTextClick(OnClickListener onClickListener) {
        if (leftText != null) {
            leftText.setOnClickListener(onClickListener);
        }
    }
    
    
    
    /**
     * get中间文本内容
    */
    public String getCenterText() {
        // Needs the inflated layout; with the protected constructor fCenterText is null and this
        // throws.
        return fCenterText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only the left button is ever given this listener, and only when the attribute at index 7
        // is true.
        switch (v.getId()) {
            case R.id.leftBtn:
                // 返回: 交给所在页面处理返回键 (默认关闭页面)
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
                break;

            default:
                break;
        }
    }

}
