/*
 * A lazily created singleton that keeps one Toast built on the application context. It makes a new
 * Toast only when that context changes, and otherwise updates the text and duration. showToast
 * returns the Toast without showing it.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private Toast toast = null;
	private Context context;

	private static ToastUtil instance = null;

	private ToastUtil() {
		// do nothing
	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public Toast showToast(final Context context, String text, int duration) {
		if (toast == null || this.context != context.getApplicationContext()) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
			this.context = context.getApplicationContext();
		} else {
			toast.setDuration(duration);
			toast.setText(text);
		}
		return toast;
	}
}
