package com.valnolor.wcf.datepicker;

/**
 * Receives the confirmed choice. month runs from 1 to 12.
 */
public interface DateChooserListener {

    /**
     * 用户确认选择的年份和月份时触发
     * @param year
     * @param month
     */
    void onDateChoosen(int year, int month);
}
