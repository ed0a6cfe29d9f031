/*
 * Counts a displayed rate from a start value to a target in ten equal steps, one per AlarmTimer
 * tick. startAnimation sets the values and starts the timer. Each RateTicker tick adds the step
 * and shows the value; once the value reaches the target, it shows the exact target and stops the
 * timer.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.AlarmTimer;

public class RateTextView extends TextView {
    //保存当前的利率显示
    private float currentRate;
    //显示格式，为1时保留四位小数并带百分号
    private int precision;
    //保存目标值的利率
    private float targetRate;
    //保存变化幅度
    private float step;
    private AlarmTimer timer;

    public RateTextView(Context context) {
        super(context);
    }

    public RateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation(float s_r, float e_r, final int digit) {

        currentRate = s_r;

        targetRate = e_r;

        // From 1.0 to 2.0 the step is 0.1, so the ticks show 1.1, 1.2 and so on. If e_r is below
        // s_r, the first tick already finds the value not below the target, shows the target and
        // stops.
        step = (e_r - s_r) / 10f;

        precision = digit;

        // The timer is created once and restarted by later calls.
        if (timer == null) {
            timer = new AlarmTimer(new RateTicker(), 100);
        }
        timer.start();
    }

    private void stopAnimation() {
        if (timer != null) {
            timer.stop();
        }
    }

    class RateTicker implements AlarmTimer.AlarmListener {

        @Override
        public void onAlarmClock() {

            currentRate += step;

            if (precision == 1) {

                if (currentRate < targetRate) {
                    setText(String.format("%.4f", currentRate) + "%");
                } else {
                    setText(String.format("%.4f", targetRate) + "%");
                    stopAnimation();
                }
            } else {
                if (currentRate < targetRate) {
                    setText(String.format("%.2f", currentRate));
                } else {
                    setText(String.format("%.2f", targetRate));
                    stopAnimation();
                }
            }
        }
    }

    public float getS_r() {
        return currentRate;
    }
}
