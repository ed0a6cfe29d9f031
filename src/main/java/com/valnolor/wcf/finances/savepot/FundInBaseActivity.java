/*
 * Base screen for paying money into a product: onCreate sets the layout, runs the initExtra hook,
 * reads the product id from the intent, then wires the amount field, its custom keyboard, the
 * agreement checkbox and the title back button. AmountTextWatcher checks every edit and rolls back
 * any edit that breaks the amount rules. Both amount edits and checkbox toggles end in the
 * onAmountChanged hook. Subclasses fill in hooks such as getProtocolUrl, getMaxIntegerDigits,
 * isNetErrorHandled and onRetry. netErr can show a lazily created NoNetView when a subclass opts
 * in.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;

/**
 * 汇入页面的基类。包含共同的逻辑（如汇入金额输入框以及其附带输入规则等）和布局控件等等。
 */
public class FundInBaseActivity extends BaseActivity {
    // 金额输入框
    protected CEditText amountInput;

    // 协议勾选框
    protected CheckBox agreementCheckBox;

    // 汇入产品编号
    protected String productId;

    // 汇入产品类型，默认SAVINGPOT存钱罐
    public String productType = "SAVINGPOT";

    /**
     * Set in initAmountInput; AmountTextWatcher shows it again whenever the amount field becomes
     * empty.
     */
    private CustomKeyboard keyboard;
    
    //无网络页面
	protected NoNetView noNetView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_pot_in_activity);

		//初始化额外信息
		initExtra();
		
		// initExtra runs first so subclasses can read extras before the views are set up.
		// initAmountInput must run before initAmountHint because the hint is set on amountInput.
		initProductId();
        initAmountInput();
        initAmountHint();
        initAgreement();
		initTitle();
	}
    
    /**
     * 初始化额外信息
     */
    protected void initExtra(){
    }

    /**
     * 初始化金额提示
     */
    private void initAmountHint() {
        TextView limitNote = (TextView) findViewById(R.id.limitNote);
        amountInput.setLabel(getString(R.string.amount_input_lable));
    }

    /**
     * 初始化产品编号
     */
    private void initProductId() {
        // Stays null when the starting intent has no "productId" extra.
        this.productId = getIntent().getStringExtra("productId");
    }

    /**
     * 点击限额说明
     */
    public void onLimitNoteClick(View v) {
    }

    /**
     * 初始化协议勾选框
     */
    private void initAgreement() {
        agreementCheckBox = (CheckBox) findViewById(R.id.agreementProtocol);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Toggling the checkbox runs the same hook as an amount edit, so subclasses
                // re-check their state in one place.
                onAmountChanged();
            }
        });
    }

    /**
     * 金额文本输入监听类
     */
    public class AmountTextWatcher implements TextWatcher {
        /**
         * Snapshot of the field's text taken in beforeTextChanged just before each edit;
         * afterTextChanged rolls back to it.
         */
        private StringBuilder lastText;

        protected AmountTextWatcher() {
            super();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Any rule broken by the new text restores the previous text, e.g. typing "5" after
            // "12.34" gives "12.345" and restores "12.34". If the previous text also broke a rule,
            // the field is cleared.
            if (hasMultipleDots(str) ||
                    hasTooManyDecimals(str) ||
                    exceedsMaxIntegerDigits(str) ||
                    isLoneDot(str) ||
                    hasLeadingZeros(str)) {
                // 输入不合规范时，恢复为上次的合法输入，否则清空
                if (hasMultipleDots(lastText.toString())
                        || hasTooManyDecimals(lastText.toString()) ||
                        exceedsMaxIntegerDigits(lastText.toString())
                        || isLoneDot(lastText.toString())
                        || hasLeadingZeros(lastText.toString())) {
                    amountInput.setText("");
                } else {
                    amountInput.setText(lastText.toString());
                }
            }
            //自定义键盘弹起
            if(amountInput.getText().length() == 0){
            	keyboard.setVisibility(View.VISIBLE);
            }
            // Runs after the rollback, so the hook sees the corrected text.
            onAmountChanged();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((TextView) findViewById(R.id.couponMoney)).setText("请选择");
        }

        private boolean hasMultipleDots(String str) {
            // The first and last dot positions differ only when two or more dots exist. With no
            // dot both are -1, giving false.
            return str.indexOf(".") != str.lastIndexOf(".");
        }

        /**
         * 是否小数点后位数超过2
         */
        private boolean hasTooManyDecimals(String str) {
            // Counts the characters after the first dot: "1.234" gives 1 < 2, so true; "1.23"
            // gives 1 < 1, so false.
            return str.indexOf(".") != -1 && str.indexOf(".") < str.length() - 3;
        }

        /**
         * 整数位数是否超过限制（限制为0时按8位处理）
         */
        private boolean exceedsMaxIntegerDigits(String str) {
            int max = getMaxIntegerDigits();
            if (max == 0) {
                max = 8;
            }
            // The dot's index equals the number of integer digits. With max 8, "123456789" (no
            // dot, length 9) and "123456789.1" (dot at 9) are rejected, but "12345678.5" (dot at
            // 8) passes.
            return str.indexOf(".") >= max + 1 || str.indexOf(".") == -1 && str.length() > max;
        }

        private boolean isLoneDot(String str){
            return ".".equals(str);
        }

        /**
         * 是否以“00”开头的
         */
        private boolean hasLeadingZeros(String str) {
            // Only the first two characters are checked, so "00" and "005" are rejected while "05"
            // and "0.5" pass.
            int leadingZero = 0;
            if (str.length() > 1) {
                if (str.charAt(0) == '0') {
                    leadingZero++;
                }
                if (str.charAt(1) == '0') {
                    leadingZero++;
                }
            }
            return leadingZero > 1;
        }
    }

    /**
     * 初始化金额输入框
     */
    private void initAmountInput() {
        amountInput = (CEditText) findViewById(R.id.amountInput);
        amountInput.getEditText().requestFocus();
        // The keyboard must be stored before the watcher is added, because afterTextChanged uses
        // it.
        keyboard = addKeyboard(this, amountInput, ".", null);
        amountInput.addTextWatcher(new AmountTextWatcher());
    }

    /**
     * 初始化页面标题
     */
    protected void initTitle() {
          CTitle title = (CTitle) findViewById(R.id.title);
      	  title.setLeftBtnClick(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
         });
    }

    /**
     * Colors the prefix grey and the suffix blue. For "ab" + "cd", range [0,2) is grey and [2,4)
     * is blue.
     */
    protected SpannableString buildTwoColorText(String onlyOneColor, String coloredText) {

        SpannableString msp = new SpannableString(onlyOneColor + coloredText);
        msp.setSpan(new ForegroundColorSpan(0xff999999),
                0, onlyOneColor.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(0xff00a0e8),
                onlyOneColor.length(), (onlyOneColor + coloredText).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Expects text to contain "《". Everything before its first occurrence is grey; everything from
     * it to the end is blue.
     */
    protected SpannableString buildProtocolSpan(String text) {
        SpannableString msp = new SpannableString(text);
        msp.setSpan(new ForegroundColorSpan(0xff999999),
                0, text.indexOf("《"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(0xff00a0e8),
                text.indexOf("《"), text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * 查看协议
     */
    public void onViewProtocol(View view) {
        String url = getProtocolUrl();
        // getProtocolUrl returns null in this class, so nothing opens unless a subclass supplies a
        // URL.
        if (null != url) {
            Intent intent = new Intent(this, WebViewH5Activity.class);
            intent.putExtra("isHideTitleRightBtn", true);
            intent.putExtra("title", getTitleText());
            intent.putExtra("URL", url);
            startActivity(intent);
            GAMethod.gaEvent(this, "App_CheckAgreement_Openaccount");
        }
    }

    protected String getProtocolUrl() {
        return null;
    }

    /**
     * 申请或购买按钮点击
     */
    public void onOkClick(View view) {
    }

    protected boolean isAmountValid(String amountStr) {
        // Base version reports every amount as invalid; subclasses override it with real checks.
        boolean valid = false;

        return valid;
    }

    protected String getTitleText() {
        return getString(R.string.save_pot);
    }

    protected int getMaxIntegerDigits() {
        // Default limit on integer digits; the watcher also treats a returned 0 as 8.
        return 8;
    }

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes,String url, boolean local) {
	}
	
	@Override
	public void netErr(String operationType, int errCode, String errDesc,String url, boolean local) {
		hideLoading();
		// Only subclasses that return true from isNetErrorHandled get the no-network view. All
		// others fall through to BaseActivity's handling.
		if(isNetErrorHandled(operationType, errCode, errDesc)){
			if(errCode == 1){
				//无网络
				if(noNetView == null){
					// Built only on the first no-network error; later ones just make the existing
					// view visible again.
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onRetry();
						}
					});
					noNetView.showIn(this);
				}else{
					noNetView.setVisibility(View.VISIBLE);
				}
				
			}else{
				//无法连接
				if(noNetView != null){
					// For other error codes, any no-network view already shown is hidden before
					// the default handling runs.
					noNetView.setVisibility(View.GONE);
				}
				super.netErr(operationType, errCode, errDesc, url, local);
			}
		}else{
			super.netErr(operationType, errCode, errDesc, url, local);
		}
	}
	
	
	/**
	 * 重试
	 */
	protected void onRetry(){
		
	}
	
	/**
	 * 是否由本页面处理网络错误
	 * @param operationType
	 * @param errCode
	 * @param errDesc
	 * @return true-无网络时显示本页面的无网络视图，false-按默认方式处理网络错误
	 */
	protected boolean isNetErrorHandled(String operationType, int errCode, String errDesc){
		// The default false sends every network error to BaseActivity's handling.
		return false;
	}
	
	/**
	 * 输入金额或协议勾选状态变化时的回调。
	 */
	protected void onAmountChanged(){
		
	}
}
