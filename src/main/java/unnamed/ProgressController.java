/*
 * Drives a percentage shown through ProgressListener by ticking an AlarmTimer and raising progress
 * by step each tick. It starts in DONE; reset moves to IDLE, which zeroes progress and climbs
 * toward a random value, and setTarget then switches to LOADING, where the climb continues toward
 * each target with a tick interval set by the remaining gap. Reaching 100 moves to DONE, which
 * stops the timer and calls the listener's stop.
 */
package unnamed;

/**
 * 进度加载控制器，通过定时器控制百分比
 */
public class ProgressController {
    private AlarmTimer timer;
    private int progress;//当前进度，百分比率
    private int target = 0;//目标进度
    private int step = 1;//每次进度的增加幅度（百分点）
    private int randomTarget = 0;//第一次加载时的目标进度

    private static int STATE_IDLE = 0;//重置后，开始首次加载
    private static int STATE_LOADING = 1;//已设置目标进度
    private static int STATE_DONE = 2;//加载完成，也是初始状态
    private StateHolder state;
    private ProgressListener progressListener;//接口监听

    /**
     * 状态变化监听器
     */
    interface StateListener {
        void onStateChanged(int state);
    }

    class StateHolder {
        private StateListener listener;
        private int state = STATE_DONE;

        private StateHolder() {
        }

        public int getState() {
            return state;
        }

        /**
         * The listener fires only when the value changes, so setting the current state again runs
         * no action.
         */
        public void setState(int state) {
            if (this.state != state) {
                this.state = state;
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        }

        public void setListener(StateListener listener) {
            this.listener = listener;
        }
    }

    public ProgressController(ProgressListener progressListener) {
        this.progressListener = progressListener;
        initComponents();
    }

    void initComponents() {
        state = new StateHolder();
        state.setListener(new StateListener() {
            @Override
            public void onStateChanged(int state) {
                if (state == STATE_DONE) {
                    finishLoading();
                } else if (state == STATE_IDLE) {
                    startLoading();
                } else {
                    adjustTimer();
                }
            }
        });

        timer = new AlarmTimer(new AlarmTimer.AlarmListener() {
            @Override
            public void onAlarmClock() {
                // In IDLE the tick stops at randomTarget and stays IDLE; only setTarget moves
                // progress further.
                if (state.getState() == STATE_IDLE) {
                    //如果已加载完成的进度大于等于随机目标，计数结束
                    if (progress >= randomTarget) {
                        timer.stop();
                    } else {
                        progress += step;
                        progressListener.setProgress(progress);
                    }
                } else {
                    //如果已加载完成的进度大于等于100，进入加载完成环节
                    if (progress >= 100) {
                        state.setState(STATE_DONE);
                    } else {
                        //达到目标进度时计数结束
                        if (progress >= target) {
                            // Stopping here leaves state LOADING; the next setTarget restarts the
                            // timer through adjustTimer.
                            timer.stop();
                        } else {
                            progress += step;
                            progressListener.setProgress(progress);
                        }
                    }
                }
            }
        }, 5);
    }

    /**
     * 设置目标进度
     *
     * @param target 1-100
     */
    public void setTarget(int target) {
        // A target of 0 is ignored, and in DONE every call is ignored, so reset must come first.
        if (state.getState() != STATE_DONE && target != 0) {
            this.target = target;
            if (state.getState() == STATE_IDLE) {
                state.setState(STATE_LOADING);
            } else if (state.getState() == STATE_LOADING) {
                // Already LOADING, setState would not notify, so the timer is retimed directly.
                adjustTimer();
            }
        }
    }

    /**
     * 加载完成后重新开始加载
     */
    public void reset() {
        if (state.getState() == STATE_DONE) {
            state.setState(STATE_IDLE);
        }
    }

    /**
     * 开始数据加载（转圈）
     */
    private void startLoading() {
        //第一次进入，随机一个目标后再开始转圈
        randomTarget = (int) (Math.random() * 50 + 20);
        // randomTarget from the line above is 20 to 69; at 10 ms per tick a randomTarget of 45
        // takes 45 ticks, about 450 ms, before the IDLE branch stops the timer.
        progress = 0;
        progressListener.start();
        timer.startWithInterval(10);
    }

    /**
     * 根据目标与当前进度的差距调整定时器间隔
     */
    private void adjustTimer() {
        // Closer targets tick slower: gap 0 gives 50/10 + 8 = 13 ms, gap 5 gives 4 + 8 = 12 ms,
        // gap 30 gives 2 + 8 = 10 ms, gap 100 gives -5 + 8 = 3 ms; gap 55 gives -5/10, which
        // truncates to 0, so 8 ms; gap 120 gives 1, outside 3..13, so 8.
        int target = (50 - (Math.abs(this.target - this.progress))) / 10 + 8;
        target = target < 3 || target > 13 ? 8 : target;
        timer.startWithInterval(target);//默认8，设定 3 <= target <= 13
    }

    /**
     * 加载结束，停止定时器并通知监听器
     */
    private void finishLoading() {
        timer.stop();
        progressListener.stop();
    }

    /**
     * 动画状态监听器
     */
    public interface ProgressListener {
        public void setProgress(int progress);

        public void start();

        public void stop();
    }
}
