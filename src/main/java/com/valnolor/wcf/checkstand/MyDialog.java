/*
 * Centered popup used as an alert dialog, with either one center button or a left and right pair.
 * Callers obtain it through create, call setMyContentView before any setter, then set texts, wire
 * buttons with updateOne or updateTwo and show it with setShowAtLocation. The isFinishing flag,
 * refreshed by setMyContentView and setShowAtLocation, turns the setters and updates into no-ops
 * while the owning activity is finishing, so lookups are skipped when no layout was inflated.
 * Button clicks run the registered callback, if any, and then dismiss the popup.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnolor.wcf.R;

/**
 * 自定义widow
 */
public class MyDialog extends PopupWindow implements View.OnClickListener {
	private View view = null;
	private OnClickOne onClickOne = null;
	private OnClickTwo onClickTwo = null;
	/**
	 * True when the activity was finishing at the last setMyContentView or setShowAtLocation call.
	 */
	private boolean isFinishing = false;// 判断activity是否被销毁

	private String flag;

	public interface OnClickTwo {
		public void leftonClick();

		public void rightonClick();
	}

	public interface OnClickOne {
		public void centeronClick();
	}

	/**
	 * Goes through the Activity constructor, which runs init, so the popup is not focusable and
	 * has a transparent background; width fills the parent and height wraps the content.
	 */
	public static MyDialog create(Activity activity) {
		MyDialog dialog = new MyDialog(activity);
		dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/**
	 * Only the (width, height) and Activity constructors run init; the rest keep PopupWindow
	 * defaults.
	 */
	private MyDialog() {
		super();
	}

	private MyDialog(int width, int height) {
		super(width, height);
		init();
	}

	private MyDialog(Activity context) {
		super(context);
		init();
	}

	private MyDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private MyDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private MyDialog(View contentView) {
		super(contentView);
	}

	private MyDialog(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	private MyDialog(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	private MyDialog(Context context) {
		super(context);
	}

	private void init() {
		this.setFocusable(false);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}

	public void setMyContentView(Activity activity) {
		if (activity.isFinishing()) {
			isFinishing = true;
		} else {
			isFinishing = false;
			// Inflates the default alert layout without a parent; while the activity is finishing
			// nothing is inflated and view keeps its previous value.
			view = LayoutInflater.from(activity).inflate(
					R.layout.checkstand_alert_dialog_view, null);
			setContentView(view);
		}
	}

	/**
	 * Same as above with a caller-chosen layout, which must contain the ids the setters and update
	 * methods look up. Returns the inflated view, or the previous one (null on a first call) while
	 * the activity is finishing.
	 */
	public View setMyContentView(Activity mActivity, int layoutResID) {
		if (mActivity.isFinishing()) {
			isFinishing = true;
		} else {
			isFinishing = false;
			view = LayoutInflater.from(mActivity).inflate(layoutResID, null);
			setContentView(view);
		}
		return view;
	}

	public void setTitle(String text) {
		if (!isFinishing) {
			TextView textView = (TextView) view.findViewById(R.id.title);
			// A null text leaves the layout's existing text in place.
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	public void setLeft(String text) {
		if (!isFinishing) {
			TextView textView = (TextView) view.findViewById(R.id.left_tx_id);
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	public void setCenter(String text) {
		if (!isFinishing) {
			TextView textView = (TextView) view
					.findViewById(R.id.center_text_id);
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	public void setRight(String text) {
		if (!isFinishing) {
			TextView textView = (TextView) view.findViewById(R.id.right_tx_id);
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	public void setShowAtLocation(Activity mActivity) {

		// Shows the popup centered over the activity's decor view; a finishing activity skips
		// showing and disables later setters.
		if (!mActivity.isFinishing()) {
			isFinishing = false;
			this.showAtLocation(mActivity.getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		} else {
			isFinishing = true;
		}
	}

	public void setContent(String text) {
		if (!isFinishing) {
			TextView textView = (TextView) view.findViewById(R.id.content);
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	public TextView getContent() {
		// Returns null while finishing, so callers must check the result.
		return isFinishing ? null : (TextView) view.findViewById(R.id.content);
	}

	// 中间
	public void updateOne(OnClickOne onClickOne) {
		// Switches to one-button mode by hiding the divider and the left/right frame, showing the
		// center frame and routing the center button to onClick; update() refreshes the popup if
		// it is already shown.
		if (!isFinishing) {
			this.onClickOne = onClickOne;
			Button left_button = (Button) view.findViewById(R.id.center_id);
			view.findViewById(R.id.center_imageView_line_id).setVisibility(
					View.GONE);
			view.findViewById(R.id.left_right_frameLayout_id).setVisibility(
					View.GONE);
			view.findViewById(R.id.center_frameLayout_id).setVisibility(
					View.VISIBLE);
			left_button.setOnClickListener(this);
			update();
		}
	}

	/**
	 * Makes the same layout switch but keeps any OnClickOne registered earlier; with none
	 * registered, a click only dismisses.
	 */
	public void updateOne() {
		if (!isFinishing) {
			Button left_button = (Button) view.findViewById(R.id.center_id);
			view.findViewById(R.id.center_imageView_line_id).setVisibility(
					View.GONE);
			view.findViewById(R.id.left_right_frameLayout_id).setVisibility(
					View.GONE);
			view.findViewById(R.id.center_frameLayout_id).setVisibility(
					View.VISIBLE);
			left_button.setOnClickListener(this);
			update();
		}
	}

	/**
	 * Wires the left and right buttons; unlike updateOne it changes no frame visibility, so it
	 * relies on the layout's default two-button state.
	 */
	public void updateTwo(OnClickTwo onClickTwo) {
		if (!isFinishing) {
			this.onClickTwo = onClickTwo;
			Button left_button = (Button) view.findViewById(R.id.left_id);
			Button right_button = (Button) view.findViewById(R.id.right_id);
			left_button.setOnClickListener(this);
			right_button.setOnClickListener(this);
			update();
		}
	}

	public void updateTwo() {
		if (!isFinishing) {
			Button left_button = (Button) view.findViewById(R.id.left_id);
			Button right_button = (Button) view.findViewById(R.id.right_id);
			left_button.setOnClickListener(this);
			right_button.setOnClickListener(this);
			update();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button runs its callback first and then dismisses, so callbacks run while the popup
		// is still showing.
		switch (v.getId()) {
		case R.id.left_id:
			if (onClickTwo != null) {
				onClickTwo.leftonClick();
			}
			dismiss();
			break;
		case R.id.right_id:
			if (onClickTwo != null) {
				onClickTwo.rightonClick();
			}
			dismiss();
			break;
		case R.id.center_id:
			if (onClickOne != null) {
				onClickOne.centeronClick();
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * An opaque tag for callers; this class never reads it.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
