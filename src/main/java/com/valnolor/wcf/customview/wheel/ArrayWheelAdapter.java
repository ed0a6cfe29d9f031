package com.valnolor.wcf.customview.wheel;

import android.content.Context;

/**
 * 滚轮的数组适配器: 每项显示 item.toString(), 选中项用选中颜色
 */
public class ArrayWheelAdapter<T> {

    /** 默认字号 (sp) 和颜色 */
    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int DEFAULT_TEXT_COLOR = 0xFF999999;
    public static final int DEFAULT_SELECT_COLOR = 0xFF333333;

    protected final Context context;
    private final T[] items;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int selectColor = DEFAULT_SELECT_COLOR;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** The text of item index, or null outside the list. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }
}
