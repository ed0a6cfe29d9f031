/*
 * A button that shows a live countdown for a pending item and reports its state through a
 * ClockTextListener. startCountDown cancels any running timer, then reports status "2" or "3",
 * reports zero for a non-positive time, or starts a one-second TickCountDown and reports that
 * ticking began. Each tick rewrites the button text with the hours, minutes and seconds left. On
 * finish it reports zero for the stored pendingId and switches to the buy text. The listener must
 * be set before startCountDown, which calls it without a null check.
 */
package com.valnolor.wcf.widget.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;

/**
 * 一个定时器时钟TextView
 */

public class CountDownText extends AppCompatButton {

    public interface ClockTextListener {
        void onZero(int pendingId);

        void onTick2(int pendingId);

        void onStatusTwo(int pendingId);

        void onStatusThree(int pendingId);
    }

    private int pendingId;

    private TickCountDown timer;

    public CountDownText(Context context) {
        super(context);
    }

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * time is in milliseconds. The status checks come first, so status "2" or "3" wins even when
     * time remains, and no timer runs afterwards.
     */
    public void startCountDown(long time, int pendingTimeId, String status) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (PayGlobalInfo.checkString(status).equals("2")) {
            clockListener.onStatusTwo(pendingTimeId);
        } else if (PayGlobalInfo.checkString(status).equals("3")) {
            clockListener.onStatusThree(pendingTimeId);
        } else if (time <= 0) {
            clockListener.onZero(pendingTimeId);
        } else {
            timer = new TickCountDown(time, 1000);
            timer.start();
            // Stored only when a timer starts, because onFinish reports this id.
            pendingId = pendingTimeId;
            clockListener.onTick2(pendingTimeId);
        }

    }


    class TickCountDown extends CountDownTimer {
        /**
         * Unit sizes in milliseconds, used to split the remaining time.
         */
        long MS_PER_SECOND = 1000;
        long MS_PER_MINUTE = MS_PER_SECOND * 60;
        long MS_PER_HOUR = MS_PER_MINUTE * 60;
        long MS_PER_DAY = MS_PER_HOUR * 24;
        long minutes;
        long days;
        long hours;
        long seconds;
        String minutesText;
        String hoursText;
        String secondsText;
        String daysText;
        StringBuilder builder = new StringBuilder();

        public TickCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole units. For example, 90,061,000 ms gives 1 day,
            // 1 hour, 1 minute and 1 second.
            days = millisUntilFinished / MS_PER_DAY;
            hours = (millisUntilFinished - days * MS_PER_DAY) / MS_PER_HOUR;
            minutes = (millisUntilFinished - days * MS_PER_DAY - hours * MS_PER_HOUR) / MS_PER_MINUTE;
            seconds = (millisUntilFinished - days * MS_PER_DAY - hours * MS_PER_HOUR - minutes * MS_PER_MINUTE) / MS_PER_SECOND;
            daysText = days + "";
            hoursText = hours < 10 ? ("0" + hours) : (hours + "");
            minutesText = minutes < 10 ? ("0" + minutes) : (minutes + "");
            secondsText = seconds < 10 ? ("0" + seconds) : (seconds + "");
            // Days are folded into the hour figure as days * 24 plus the parsed hour part, and
            // minutes and seconds are padded to two digits.
            String showText = getContext().getString(R.string.sell_soon) + "  剩余"
                    + (PayGlobalInfo.sToL(hoursText) + days * 24) + "小时" +
                    minutesText + "分" + secondsText + "秒";
            setText(showText);
        }


        @Override
        public void onFinish() {
            // Unlike startCountDown, this checks that the listener is set.
            if (clockListener != null) {
                clockListener.onZero(pendingId);
            }
            setText(getContext().getString(R.string.buy_now));
            timer.cancel();
        }
    }

    private ClockTextListener clockListener;

    public void setClockTextListener(ClockTextListener listener) {
        clockListener = listener;
    }

}
