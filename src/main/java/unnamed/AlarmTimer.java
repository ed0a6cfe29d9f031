/*
 * Turns a periodic java.util.Timer into listener calls on the thread whose Looper the Handler
 * bound to when the AlarmTimer was constructed. Each tick on the daemon timer thread posts an
 * empty what-0 message, and the Handler calls the listener only while active is true. Both start
 * methods call stop first, so one instance runs at most one timer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 简单封装定时器，提供定时触发接口
 */
public class AlarmTimer {

    public interface AlarmListener {

        public void onAlarmClock();
    }

    private int intervalMs;
    private AlarmListener listener;
    private boolean active;
    private Timer timer;
    private TimerTask timerTask;

    public AlarmTimer(AlarmListener listener, int intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    public void start() {
        stop();

        setActive(true);
        // A cancelled Timer cannot be reused, so each start makes a new one; intervalMs must be
        // positive or scheduleAtFixedRate throws IllegalArgumentException.
        timer = new Timer(true);
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        timer.scheduleAtFixedRate(timerTask, intervalMs, intervalMs);
    }

    public void stop() {
        setActive(false);
        // Removing queued what-0 messages keeps ticks that were already posted from reaching the
        // listener after stop.
        handler.removeMessages(0);

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void startWithInterval(int intervalMs) {
        stop();

        setActive(true);
        timer = new Timer(true);
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };

        this.intervalMs = intervalMs;
        timer.scheduleAtFixedRate(timerTask, intervalMs, intervalMs);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private Handler handler = new Handler() {

        @Override
        public synchronized void handleMessage(Message msg) {
            if (active && listener != null) {
                listener.onAlarmClock();
            }
        }
    };
}
