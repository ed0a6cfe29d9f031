/*
 * Counts down on a daemon Timer thread and reports each step to a listener through a Handler, so
 * callbacks arrive on the thread whose Looper the Handler was bound to when this object was built.
 * Both start methods stop any earlier run before they schedule a new task. Each run of the task
 * counts one unit, whatever the period.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时器
 * 
 */
public class CountdownTimer {
	private Timer timer;
	private TimerTask task;
	private int elapsed;
	private int totalSeconds;
	private CountdownListener listener;
	
	public CountdownTimer(int totalSeconds) {
		this.totalSeconds = totalSeconds;
	}
	
	/** 启动定时器 */
	public synchronized void startPeriodic(int period) {
		stop();
		elapsed = 0;
		
		timer = new Timer(true);//是否是daemon线程
		
		task = new TimerTask() {
			public void run() {
				synchronized (CountdownTimer.this) {
					// A task that a later start or a stop has replaced exits here without
					// counting.
					if (task != this) return;
					elapsed++;
					// With totalSeconds 3, the runs give onTick(3, 2), then onTick(3, 1), then
					// onFinish on the third run; onTick reads elapsed when the message is handled,
					// not when it is posted.
					if(totalSeconds-elapsed <= 0) {
						// Inside the TimerTask this calls TimerTask.cancel, which ends further
						// runs of this task.
						cancel();
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}
		};
		// The first run comes after one second, then one every period milliseconds.
		timer.scheduleAtFixedRate(task, 1000, period);
	}
	
	public synchronized void startDelayed(int period, int delay) {
		stop();
		elapsed = 0;
		
		timer = new Timer(true);//是否是daemon线程
		
		task = new TimerTask() {
			public void run() {
				synchronized (CountdownTimer.this) {
					if (task != this) return;
					elapsed++;
					if(totalSeconds-elapsed <= 0) {
						cancel();
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}
		};
		timer.scheduleAtFixedRate(task, delay, period);
	}
	
	/** 停止定时器 */
	public synchronized void stop() {
		// Ticks posted but not yet handled are dropped too, so no callback follows a stop.
		handler.removeMessages(0);
		handler.removeMessages(1);
		cancel();
	}

	private synchronized void cancel() {
		if(task != null) {
			task.cancel();
			task = null;
		}
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}
	
	private Handler handler = new Handler() {
		public synchronized void handleMessage(Message msg) {
			switch(msg.what) {
			//tick
			case 0:
				if(listener != null) {
					listener.onTick(totalSeconds, totalSeconds-elapsed);
				}
				break;
				
			//finish
			case 1:
				if(listener != null) {
					listener.onFinish();
				}
				break;
			}
		}
	};
	
	public interface CountdownListener {
		
		/**
		 * tick描述当前总时间和当前剩余时间
		 * @param totalSeconds   	总时间
		 * @param remainedSeconds   剩余时间
		 */
		void onTick(int totalSeconds, int remainedSeconds);
		
		void onFinish();
	}
}
