/*
 * Appends a tappable image to the end of the current text. insertDrawable adds placeholder
 * characters and covers them with an image span and a link span. Taps on that span go to the
 * DrawableClickListener set by setOnClick.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import unnamed.LinkTextHelper;

public class InsertDrawableTextView extends TextView {

    private DrawableClickListener clickListener;

    public InsertDrawableTextView(Context context) {
        this(context, null);
    }

    public InsertDrawableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertDrawable(int resid) {
        // Four placeholder characters are appended for the image to replace; with the text "Agree"
        // (length 5), both spans cover indexes 5 to 9. Each call appends again, so calling it
        // twice shows two images.
        SpannableString spannableString = new SpannableString(TextUtils.concat(getText(), "easy"));
        Drawable drawable = getResources().getDrawable(resid);
        //大小必须设置，否则不显示图片
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        //设置图片样式(底部对齐)
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, getText().length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        LinkTextHelper.LinkSpan linkSpan = new LinkTextHelper.LinkSpan(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setOnClick may be called before or after
                // insertDrawable.
                if (clickListener != null) {
                    clickListener.onDrawableClick();
                }
            }
        });

        spannableString.setSpan(linkSpan, getText().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(spannableString);

        // Taps on the text reach its link spans through LinkMovementMethod; the transparent
        // highlight hides the pressed colour.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public void setOnClick(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    public interface DrawableClickListener {
        void onDrawableClick();
    }
}
