/*
 * Wraps a float animation between two values behind one API: it uses ValueAnimator on SDK 11 and
 * above and FloatAnimator below. initAnimation must be called first, because every other call goes
 * to the animator it creates. After that, callers attach listeners, set the duration and
 * interpolator, and start. Both implementations pass each animated value to the
 * AnimationCompatListener's onAnimationUpdate and the end to onAnimationEnd, so callers get the
 * same callbacks on any version. isInit reports whether initAnimation has run.
 */
package com.valnolor.wcf.navigation.financing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.Interpolator;

import unnamed.Animation2;
import unnamed.AnimationListenerAdapter;
import unnamed.FloatAnimator;

/**
 * 动画封装类
 *
 *
 */
public class AnimationCompat {

    /**
     * Chosen once in the constructor and never replaced.
     */
    private AnimationCompatImpl IMPL;

    /**
     * Read by both inner implementations to forward their callbacks; set in the constructor,
     * before any animator exists.
     */
    AnimationCompatListener mAnimationCompatListener;

    /**
     * 构造方法
     * @param listener    供进行回调，需要实现的回调接口
     */
    public AnimationCompat(AnimationCompatListener listener) {
        // android.animation.ValueAnimator exists from API 11; older versions use the FloatAnimator
        // path.
        if (Build.VERSION.SDK_INT >= 11) {
            IMPL = new ValueAnimationCompatImpl();
        } else {
            IMPL = new OldAnimationCompatImpl();
        }
        mAnimationCompatListener = listener;
    }

    /**
     * 初始化动画
     */
    public void initAnimation(float lastX, float lastY) {
        // Each call creates a fresh animator, so listeners, duration and interpolator set earlier
        // belong to the old one and must be applied again; the old animator is not cancelled here.
        IMPL.init(lastX, lastY);
    }

    /**
     * 判断动画是否还在执行
     */
    public boolean isRunning() {
        // Dereferences the animator, so it must only be called once isInit returns true; the same
        // holds for the calls below.
        return IMPL.isRunning();
    }

    /**
     * 删除所有监听
     */
    public void removeAllListeners() {
        IMPL.removeAllListeners();
    }

    /**
     * 取消动画
     */
    public void cancel() {
        IMPL.cancel();
    }

    /**
     * 给动画增加监听器
     */
    public void addUpdateListener() {
        IMPL.addUpdateListener();
    }

    /**
     * 增加监听器
     */
    public void addListener() {
        IMPL.addListener();
    }

    /**
     * 设置时间间隔
     */
    public void setDuration(int i) {
        IMPL.setDuration(i);
    }

    /**
     * 设置动画变化的方式
     */
    public void setInterpolator(Interpolator interpolator) {
        IMPL.setInterpolator(interpolator);
    }

    /**
     * 开始动画
     */
    public void start() {
        IMPL.start();
    }

    /**
     * True once initAnimation has run; this is the only method that works before that.
     */
    public boolean isInit() {
        return IMPL.isInit();
    }

    /**
     * 动画变化接口
     */
    interface AnimationCompatImpl {
        /**
         * 初始化
         * @param x    开始的值
         * @param y    结束的值
         */
        void init(float x, float y);

        /**
         * 判断当前动画是否运行
         * @return 动画运行的判断
         */
        boolean isRunning();

        /**
         * 移除所有相关的监听器
         */
        void removeAllListeners();

        /**
         * 取消当前动画
         */
        void cancel();

        /**
         * 增加动画变化监听器
         */
        void addUpdateListener();

        /**
         * 增加动画执行完后的监听器
         */
        void addListener();

        /**
         * 设置当前动画执行的时间
         * @param i    时间
         */
        void setDuration(int i);

        /**
         * 设置变化的方式
         * @param interpolator    当前的变化方式
         */
        void setInterpolator(Interpolator interpolator);

        /**
         * 开始执行动画
         */
        void start();
        
        boolean isInit();

    }

    /**
     * 动画的回调接口
     */
    public interface AnimationCompatListener {
        /**
         * 动画变化事件
         * @param f    动画变化的值
         */
        void onAnimationUpdate(float f);

        /**
         * 动画结束的时候
         */
        void onAnimationEnd();
    }

    /**
     * Implementation for SDK 11 and above, backed by the platform ValueAnimator.
     */
    class ValueAnimationCompatImpl implements AnimationCompatImpl {

        private ValueAnimator offsetAnimator;

        /**
         * Created once per implementation and reused for every animator that init creates, so
         * re-adding after a new init needs no new object.
         */
        private ValueAnimator.AnimatorUpdateListener offsetAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator vAnimator) {
                // ValueAnimator.ofFloat produces Float values, so the cast and unboxing hold.
                float f = (Float) vAnimator.getAnimatedValue();
                mAnimationCompatListener.onAnimationUpdate(f);
            }
        };

        private Animator.AnimatorListener offsetAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator also calls onAnimationEnd after cancel, so the listener is told on
                // both normal completion and cancellation.
                mAnimationCompatListener.onAnimationEnd();
            }
        };

        @Override
        public void init(float x, float y) {
            // For example, init(0, 300) yields values rising from 0 to 300 over the set duration.
            offsetAnimator = ValueAnimator.ofFloat(x, y);
        }

        @Override
        public boolean isRunning() {
            return offsetAnimator.isRunning();
        }

        public void removeAllListeners() {
            offsetAnimator.removeAllListeners();
        }

        public void cancel() {
            offsetAnimator.cancel();
        }

        public void addUpdateListener() {
            offsetAnimator.addUpdateListener(offsetAnimatorUpdateListener);
        }

        public void addListener() {
            offsetAnimator.addListener(offsetAnimatorListener);
        }

        public void setDuration(int i) {
            offsetAnimator.setDuration(i);
        }

        public void setInterpolator(Interpolator interpolator) {
            offsetAnimator.setInterpolator(interpolator);
        }

        public void start() {
            offsetAnimator.start();
        }

        @Override
        public boolean isInit() {
            return offsetAnimator != null;
        }
    }

    /**
     * Fallback for SDKs below 11, using FloatAnimator with the same forwarding as the
     * ValueAnimator version.
     */
    class OldAnimationCompatImpl implements AnimationCompatImpl {
        private FloatAnimator offsetAnimator;

        private FloatAnimator.FloatAnimatorUpdateListener offsetAnimatorUpdateListener = new FloatAnimator.FloatAnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(FloatAnimator vFloatAnimator) {
                float f = (Float) vFloatAnimator.getAnimatedValue();
                mAnimationCompatListener.onAnimationUpdate(f);
            }
        };

        private Animation2.AnimationListener offsetAnimatorListener = new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation2 animation) {
                super.onAnimationEnd(animation);
                mAnimationCompatListener.onAnimationEnd();
            }
        };

        @Override
        public void init(float x, float y) {
            // FloatAnimator.ofFloat takes the start and end values as an array.
            offsetAnimator = FloatAnimator.ofFloat(new float[]{x, y});
        }

        @Override
        public boolean isRunning() {
            return offsetAnimator.isRunning();
        }

        public void removeAllListeners() {
            offsetAnimator.removeAllListeners();
        }

        public void cancel() {
            offsetAnimator.cancel();
        }

        public void addUpdateListener() {
            offsetAnimator.addUpdateListener(offsetAnimatorUpdateListener);
        }

        public void addListener() {
            offsetAnimator.addListener(offsetAnimatorListener);
        }

        public void setDuration(int i) {
            offsetAnimator.setDuration(i);
        }

        public void setInterpolator(Interpolator interpolator) {
            offsetAnimator.setInterpolator(interpolator);
        }

        public void start() {
            offsetAnimator.start();
        }

        @Override
        public boolean isInit() {
            return offsetAnimator != null;
        }
    }
}
