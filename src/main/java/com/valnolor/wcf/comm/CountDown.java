package com.valnolor.wcf.comm;

import unnamed.CountdownTimer;

/**
 * 倒计时 (the SMS-code resend countdown): the countdown timer under the names the verification
 * screens use.
 */
public class CountDown extends CountdownTimer {

    public interface OnCountDownListener {
        /**
         * @param totalSeconds total length of the countdown
         * @param leftSeconds  seconds still to go
         */
        void onCountDownRun(int totalSeconds, int leftSeconds);

        void onCountDownFinished();
    }

    public CountDown(int totalSeconds) {
        super(totalSeconds);
    }

    /**
     * Ticks every period ms, the first tick a second after the start.
     */
    public void runTime(int period) {
        startPeriodic(period);
    }

    /**
     * Ticks every period ms, the first tick after delay ms.
     */
    public void runTime(int period, int delay) {
        startDelayed(period, delay);
    }

    public void setListener(final OnCountDownListener listener) {
        setListener(listener == null ? null : new CountdownListener() {
            @Override
            public void onTick(int totalSeconds, int remainedSeconds) {
                listener.onCountDownRun(totalSeconds, remainedSeconds);
            }

            @Override
            public void onFinish() {
                listener.onCountDownFinished();
            }
        });
    }
}
