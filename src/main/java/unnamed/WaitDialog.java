/*
 * A progress dialog in the wait_dialog style with one text line, hidden when there is no message.
 * A message set before showing is stored and applied in show(). updateMessage writes straight to
 * the view, so it needs onCreate to have run, which the first show() does. Touching outside does
 * not cancel it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class WaitDialog extends Dialog {

	private TextView messageView;
	private String message;
	private Context context;

	public WaitDialog(Context context) {
		super(context, R.style.wait_dialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wait_dialog);
		messageView = (TextView) findViewById(R.id.msg);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setMsg(String message) {
		setMessage(message);
	}

	/**
	 * Shows the download progress text; needs the dialog to have been shown once.
	 */
	public void updateProgress(String progress) {
		updateMessage(progress);
	}

	/**
	 * Empty or null text hides the line rather than leaving a blank row.
	 */
	public void updateMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
