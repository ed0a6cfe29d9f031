/*
 * Collects a password in a dialog docked at the bottom of the screen, with optional product name,
 * price and balance rows, and passes the typed text to an OnOkClickListener. onCreate inflates the
 * layout and finds the views, so the view setters need the dialog created first. setReminder and
 * setOkText only store strings that show() writes into the layout. show() also opens the keyboard
 * after a delay and stretches the window to full width. hide and dismiss empty the field, so a
 * reshown dialog starts blank. checkResult maps a check code to a message dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.widget.CEditText;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordDialog extends Dialog {

	private CEditText pwdInput;
	private Button okButton;
	private ImageView closeButton;
	private RelativeLayout descLayout;
	private TextView productNameView;
	private TextView productPriceView;
	private OnOkClickListener okClickListener;
	private OnCloseListener closeListener;
	private String reminder;
	private String okText;
	/**
	 * Starts false, so the back key does nothing until setBackPressEnabled(true) is called.
	 */
	private boolean backPressEnabled;
	private Context context;

	public PasswordDialog(Context context) {
		this(context, 0);
	}

	public PasswordDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= 11) {
			setCanceledOnTouchOutside(false);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		}
		// Must precede setContentView, or requesting the feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_pwd);

		super.onCreate(savedInstanceState);

		initViews();
		initListeners();
	}

	private void initViews() {
		pwdInput = (CEditText) findViewById(R.id.c_et_input_pwd);
		okButton = (Button) findViewById(R.id.btn_ok);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		descLayout = (RelativeLayout) findViewById(R.id.rl_desc);
		productNameView = (TextView) findViewById(R.id.tv_product_name);
		productPriceView = (TextView) findViewById(R.id.tv_product_price);
	}

	private void initListeners() {
		pwdInput.setActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// The Done key submits only with at least six characters. Returning true for
					// any Done press marks it handled, even when nothing was submitted.
					if (pwdInput.getText().length() >= 6 && okClickListener != null) {
						okClickListener.onOkClick(pwdInput.getText());
					}
					return true;
				}
				return false;
			}
		});

		pwdInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// The OK button is enabled from six characters on, the same threshold the Done key
				// uses; e.g. 5 characters leave OK disabled and 6 enable it.
				if (s.length() > 5) {
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}
			}
		});

		okButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt toast and puts focus back in the field. The cast
				// requires the dialog's context to be a BaseActivity.
				if (pwdInput.getText().length() == 0) {
					((BaseActivity) context).showToast(context
							.getString(R.string.please_input_pwd));
					requestInputFocus(pwdInput);
				}
				
				if (okClickListener != null) {
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// If an input method is active, the soft keyboard is toggled off before the
					// text is handed to the listener.
					if (imm.isActive()) {
						imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
					}
					okClickListener.onOkClick(pwdInput.getText());
				}
			}
		});
		
		closeButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdInput.setText("");
				if (closeListener != null) {
					closeListener.onClose();
				}
				dismiss();
			}
		});
	}
	
	@Override
	public void hide() {
		// Emptying the field here and in dismiss means a reshown dialog starts blank whichever way
		// it was closed.
		pwdInput.setText("");
		super.hide();
	}
	
	@Override
	public void dismiss() {
		pwdInput.setText("");
		super.dismiss();
	}

	@Override
	public void show() {
		// super.show() runs first because the first call triggers onCreate; before that, the
		// findViewById lookups below would return null.
		super.show();
		if (!TextUtils.isEmpty(reminder)) {
			((TextView) this.findViewById(R.id.tv_reminder)).setText(reminder);
		}

		if (!TextUtils.isEmpty(okText)) {
			((Button) this.findViewById(R.id.btn_ok)).setText(okText);
		}
		showKeyboard();
		// Runs after show so the new layout params apply to the created window. Zero decor padding
		// lets the content reach both screen edges.
		adjustWindowLayout();
	}

	public void setProductName(String name) {
		productNameView.setText(name);
	}

	public void setProductPrice(String price) {
		productPriceView.setText(price);
	}

	public void setDescVisible(boolean visible) {
		if (visible) {
			descLayout.setVisibility(View.VISIBLE);
		} else {
			descLayout.setVisibility(View.GONE);
		}
	}

	public CEditText getPwdInput() {
		return pwdInput;
	}

	public String getPwd() {
		return pwdInput.getText();
	}

	public void setBackPressEnabled(boolean backPressEnabled) {
		this.backPressEnabled = backPressEnabled;
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored unless they were enabled through setBackPressEnabled.
		if (backPressEnabled) {
			super.onBackPressed();
		}
	}

	private void adjustWindowLayout() {
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
	}

	/**
	 * 输入框控件获得焦点
	 */
	public void requestInputFocus(CEditText controlCET) {
		// Both focus flags are set before requestFocus, which has no effect on a view that cannot
		// take focus.
		controlCET.setFocusable(true);
		controlCET.setFocusableInTouchMode(true);
		controlCET.requestFocus();
		showKeyboard();
	}

	public boolean checkResult(CheckResult checkResult) {
		// A null result counts as usable, and so does code "1". Code "2" shows an alert with
		// errorMsg and hides the keyboard. Code "3" shows an error dialog that clears the field on
		// OK. Any other code, e.g. "4", returns false without a message.
		boolean canUse = true;
		if (checkResult != null && !TextUtils.equals("1", checkResult.errorCode)) {
			if (TextUtils.equals("2", checkResult.errorCode)) {
				showAlertDialog(checkResult.errorMsg);
			} else if (TextUtils.equals("3", checkResult.errorCode)) {
				showErrorDialog(checkResult.errorMsg);
			}
			canUse = false;
		}
		return canUse;
	}

	public void showErrorDialog(String errorMsg) {
		
		MessageDialog dialog = new MessageDialog(context);
		dialog.setBottomMessage(errorMsg);
		dialog.setTitle(context.getString(R.string.warm_prompt));
		dialog.setOkText(context.getString(R.string.dialog_sure));

		dialog.setButtonListener(new MessageDialog.ButtonListener() {

			@Override
			public void OkClick() {
				// OK wipes the rejected password before reopening the keyboard, while cancel keeps
				// what was typed.
				pwdInput.setText("");
				showKeyboard();
			}

			@Override
			public void CancelClick() {
				showKeyboard();
			}
		});
		dialog.show();
	}

	public void showAlertDialog(String errorMsg) {
		MessageDialog dialog = new MessageDialog(context);
		dialog.setBottomMessage(errorMsg);
		dialog.setTitle(context.getString(R.string.warm_prompt));
		dialog.setOkText("确定");
		dialog.show();
		hideKeyboard();
	}

	public void setProductNameText(String text) {
		((TextView) findViewById(R.id.tv_product_name)).setText(text);
	}

	/**
	 * Prefixes the currency sign, so "12.50" is shown as "¥12.50".
	 */
	public void setProductPriceText(String text) {
		((TextView) findViewById(R.id.tv_product_price)).setText("¥" + text);
	}

	public void setBalanceText(String text) {
		((TextView) findViewById(R.id.balance)).setText("¥" + text);
	}

	/**
	 * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as it is.
	 */
	public void setPayInfoVisibility(int visibility) {
		findViewById(R.id.rl_pay_info).setVisibility(visibility);
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public void setOkText(String text) {
		this.okText = text;
	}

	public void showKeyboard() {
		// Each call makes a Timer that fires once after 300 ms and cancels itself, so its thread
		// ends. The work is posted to the input view because TimerTask runs on a background
		// thread, while the soft input call must run on the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				pwdInput.post(new Runnable() {

					@Override
					public void run() {
						((BaseActivity) context).openSoftInput(pwdInput.getEditText());

					}
				});
			}
		}, 300);
	}

	/**
	 * Follows the same delayed, posted pattern as showKeyboard, but closes the keyboard; both rely
	 * on the context being a BaseActivity.
	 */
	private void hideKeyboard() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();
				pwdInput.post(new Runnable() {

					@Override
					public void run() {
						((BaseActivity) context).closeSoftInput(pwdInput.getEditText());

					}
				});
			}
		}, 300);
	}
	
	public interface OnOkClickListener {
		void onOkClick(String pwd);
	}

	public interface OnCloseListener {
		void onClose();
	}

	public void setOkClickListener(OnOkClickListener okClickListener) {
		this.okClickListener = okClickListener;
	}

	public void setCloseListener(OnCloseListener closeListener) {
		this.closeListener = closeListener;
	}

}
