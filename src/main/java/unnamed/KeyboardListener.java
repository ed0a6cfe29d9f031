/*
 * The constructor registers the object as a global layout listener on the activity's content view.
 * Each layout pass works out whether the keyboard is up and calls the listener only when that
 * answer changes.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出/收起：比较页面根布局的可见区域与其高度，差值超过根布局高度的 1/4 视为键盘弹出，
 * 状态变化时回调 OnKeyboardChangeListener。页面销毁时调用 unregister()。
 */
public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    private final View rootView;
    private OnKeyboardChangeListener listener;
    /**
     * Starts false, so layout passes with the keyboard hidden never call the listener until it
     * first appears.
     */
    private boolean showing;

    public KeyboardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int totalHeight = rootView.getRootView().getHeight();
        // For example, a root height of 1920 with the visible bottom at 1200 gives 720, which is
        // more than 480 (1920 / 4), so the keyboard counts as shown.
        int keyboardHeight = totalHeight - visible.bottom;
        boolean show = totalHeight > 0 && keyboardHeight > totalHeight / 4;
        if (show != showing) {
            showing = show;
            if (listener != null) {
                // A hidden keyboard is always reported with height 0.
                listener.onKeyboardChanged(show, show ? keyboardHeight : 0);
            }
        }
    }

    public void unregister() {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Clearing the callback as well means a layout pass that is already queued reports
        // nothing.
        listener = null;
    }
}
