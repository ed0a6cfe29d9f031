/*
 * A borderless, title-less dialog that shows caller-supplied strings on a wheel and reports the
 * chosen position through a listener. onCreate inflates the layout and finds the views, so
 * setDates and setTitle only work once the dialog has been created, for example after the first
 * show(). Neither button dismisses the dialog; that is left to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.wheel.ArrayWheelAdapter;
import com.valnolor.wcf.customview.wheel.WheelView;

public class DateSelectorDialog extends Dialog {

	private WheelView dateWheel;
	private Button okButton;
	private Button cancelButton;
	private TextView titleView;
	private OnDateSelectListener dateSelectListener;
	private Context context;

	public DateSelectorDialog(Context context) {
		// Theme 0 makes Dialog fall back to the context's default dialog theme.
		this(context, 0);
	}

	public DateSelectorDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// From API 11, outside touches are stopped from cancelling the dialog; below that, the
		// window is instead made non-touch-modal, so outside touches go to the windows behind it.
		if (Build.VERSION.SDK_INT >= 11) {
			setCanceledOnTouchOutside(false);
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_single_date_selector);
		
		initViews();
		initListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dialogTitle);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		dateWheel = (WheelView) findViewById(R.id.wv_date);
		dateWheel.setVisibleItems(3);
	}

	private void initListeners() {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dateSelectListener != null) {
					// Passes the index into the array given to setDates, not the string; e.g. with
					// {"Mon","Tue","Wed"} and the wheel resting on "Tue", 1 is reported.
					dateSelectListener.onOkClick(dateWheel.getCurrentItem());
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dateSelectListener != null) {
					dateSelectListener.onCancel();
				}
			}
		});
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setDates(String[] dates) {
		// Each call builds a new adapter, replacing the previous list; dateWheel is null until
		// onCreate has run.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(context, dates);
		dateWheel.setViewAdapter(adapter);
	}

	public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}

	public interface OnDateSelectListener {
		void onOkClick(int index);

		void onCancel();
	}

}
