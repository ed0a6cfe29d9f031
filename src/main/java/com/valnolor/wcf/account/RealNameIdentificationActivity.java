/*
 * Collects a real name and an ID card number, or displays them read-only when they are already
 * bound. bindInfo from the starting intent chooses between the two modes and also decides whether
 * back is intercepted. Listener classes update nameValid and cardValid through the static setters,
 * and refreshSubmitButton enables submit only when both are true. A tap on submit validates both
 * fields and sends RealNameVerify. A successful reply with yesNo "1" returns the new bind info
 * with RESULT_OK.
 */
package com.valnolor.wcf.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.safety.mode.MemberInfo;
import com.valnolor.wcf.safety.mode.RealNameVerify;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.ValidateUtil;
import unnamed.Validators;
import unnamed.RealNameActionListener;
import unnamed.RealNameFocusListener;
import unnamed.RealNameEditListener;
import unnamed.RealNameClearClickListener;
import unnamed.CardNumberEditListener;
import unnamed.CardNumberWatcher;
import unnamed.RealNameTitleClickListener;
import unnamed.RealNameBackClickListener;
import unnamed.GiveUpDialogListener;

public class RealNameIdentificationActivity extends BaseActivity
		implements View.OnClickListener {
	private CEditText nameInput, cardNumberInput;
	private Button submitButton;
	private CTitle title;
	/**
	 * Both flags start false, so submit stays disabled until listeners mark both fields valid.
	 */
	private boolean nameValid = false, cardValid = false;
	private TextView noteText;
	private InputMethodManager imm;
  private com.valnolor.wcf.safety.mode.MemberInfo.IdentityCardBindInfo bindInfo;
  private boolean busy = false;

  /**
   * 自定义键盘
   */
  private CustomKeyboard keyboard;


  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realname_identification_activity);
		nameInput = (CEditText) findViewById(R.id.relaName);
		cardNumberInput = (CEditText) findViewById(R.id.cardNumber);
		cardNumberInput.setEditTextTypeface();
		title = (CTitle) findViewById(R.id.title);
		submitButton = (Button) findViewById(R.id.btn_login);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		noteText = (TextView) findViewById(R.id.real_name_note);
		cardNumberInput.setEditTextSingleLine(true);
    // The keyboard is attached to the card field with an extra key labelled "X" and starts hidden.
    keyboard = addKeyboard(this, cardNumberInput, "X", null);
    keyboard.setVisibility(View.GONE);
    cardNumberInput.getEditText().setTypeface(
				TypefaceSingle.getInstance().arialTypeface());
		nameInput.setEditTextSingleLine(true);
		nameInput.setIme(EditorInfo.IME_ACTION_NEXT,"");
    nameInput.setActionListener(new RealNameActionListener(this));

    nameInput.setFocusChange(new RealNameFocusListener(this));
    nameInput.setOnEditListener(new RealNameEditListener(this));
		nameInput.clearbtn.setOnClickListener(new RealNameClearClickListener(this));
		cardNumberInput.setOnEditListener(new CardNumberEditListener(this));
		cardNumberInput.addWatcher(new CardNumberWatcher(this));
    bindInfo = (com.valnolor.wcf.safety.mode.MemberInfo.IdentityCardBindInfo) getIntent()
				.getSerializableExtra("identityCardBindInfo");
		// With no bind info, or a yesNo other than "1", the editable form is shown with the soft
		// keyboard raised. Otherwise the form is hidden and the stored name and card number are
		// shown.
		if ("".equals(bindInfo) || bindInfo==null || !"1".equals(bindInfo.yesNo)) {
			title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(nameInput.getEditText(),
					0);
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			title.findViewById(R.id.titleTxt).setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			noteText.setVisibility(View.GONE);
			findViewById(R.id.relaNameLayout).setVisibility(View.GONE);
			findViewById(R.id.cardNumberLayout).setVisibility(View.GONE);
			findViewById(R.id.trueName_id).setVisibility(View.VISIBLE);
			TextView idCodeTextView=((TextView) findViewById(R.id.idCode));
			idCodeTextView.setTypeface(TypefaceSingle.getInstance().arialTypeface());
			idCodeTextView.setText(bindInfo.identityCard);
			((TextView) findViewById(R.id.trueName)).setText(bindInfo.realName);
			findViewById(R.id.line_up).setVisibility(View.GONE);
		}
		title.setOnClickListener(new RealNameTitleClickListener(this));
		title.setLeftBtnClick(new RealNameBackClickListener(this));
	}

	private void updateSubmitButton() {
		if (nameValid && cardValid) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
  public void netFinishOk(String tag, BaseRes ret, String param) {
		// Hides the wait dialog for every reply, whatever the tag.
		hideWaitDialog();
    if (RequestInfo.REAL_NAME_VERIFY.getOperationType().equals(tag)) {
			RealNameVerify verify = (RealNameVerify) ret;
			// A successful reply always replaces bindInfo. If yesNo is not "1", the screen stays
			// open, and back still shows the give-up dialog.
			if (verify.head.code == NetworkResultInfo.SUCCESS.getValue()) {
        bindInfo = verify.body.identityCardBindInfo;
				if ("1".equals(bindInfo.yesNo)) {
					SingletonToast
							.getInstance()
							.makeTextWithSpecificGravity(getBaseContext(),
									"实名认证成功", 2000)
							.show();
					Intent intent = new Intent();
          intent.putExtra("identityCardBindInfo", bindInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				// On any non-success code, the server's message is shown.
				showNoteDialog(verify.head.msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The analytics event is logged on every tap, before validation.
			GAMethod.gaEvent(this, "App_Activeaccount_profile_Verifyname");
			if (!ValidateUtil.isRealName(nameInput.getText())) {
				SingletonToast
						.getInstance()
						.makeText(getBaseContext(), "实名有误，请重新填写",
								2000).show();
			} else if (!Validators.isIdCard(cardNumberInput.getText().replaceAll(" ", ""))) {
				SingletonToast.getInstance()
						.makeText(getBaseContext(), "身份证格式有误,请重新填写",
								2000).show();
			} else {
				showWaitDialog("");
				RealNameVerify.getRealNameVerify(this, nameInput.getText(),
						cardNumberInput.getText().replaceAll(" ", ""));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Asks whether to abandon identification. The answer is handled by GiveUpDialogListener.
	 */
	public void showGiveUpDialog() {
		CDialog dialog = new CDialog(this);
		dialog.setTitle(getString(R.string.real_name_identification));
		dialog.setBtnCancelTxt("否");
		dialog.setBtnOkTxt("是");
		dialog.setMsg(getString(R.string.giveup_identify_alert));
		dialog.setClickDialogListener(new GiveUpDialogListener(this));
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	/**
	 * Lets listener classes re-run the enable rule after they change a validity flag.
	 */
	public static void refreshSubmitButton(RealNameIdentificationActivity app) {
		app.updateSubmitButton();
	}

	public static MemberInfo.IdentityCardBindInfo getBindInfo(RealNameIdentificationActivity app) {
		return app.bindInfo;
	}

	public static CEditText getNameInput(RealNameIdentificationActivity app) {
		return app.nameInput;
	}

	public static CEditText getCardNumberInput(RealNameIdentificationActivity app) {
		return app.cardNumberInput;
	}

	/**
	 * The setters return the value they set, so they can be used inside an expression.
	 */
	public static boolean setNameValid(RealNameIdentificationActivity app, boolean b) {
		app.nameValid = b;
		return b;
	}

	public static boolean setCardValid(RealNameIdentificationActivity app, boolean b) {
		app.cardValid = b;
		return b;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While identity is not bound, back opens the give-up dialog and consumes the key. Once
		// yesNo is "1", normal back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& ("".equals(bindInfo) || bindInfo == null || !"1".equals(bindInfo.yesNo))) {
			showGiveUpDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
