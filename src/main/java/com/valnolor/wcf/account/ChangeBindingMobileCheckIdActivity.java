/*
 * Screen in the change-bound-mobile flow that collects an identity number, checks its format
 * locally and then asks the server to verify it. A CHECK_IDENTITY_CARD reply opens
 * ChangeBindingMobileThirdActivity for result. When that screen returns RESULT_OK, the result is
 * handed back to this screen's caller and the screen closes. Pressing back instead returns to
 * MyAccountActivity, clearing the activities above it.
 */
package com.valnolor.wcf.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CEditText.OnEditListener;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;

import unnamed.IdentityCheckHandler;
import unnamed.Validators;

/***
 * 更换绑定手机:核实身份
 */
public class ChangeBindingMobileCheckIdActivity extends BaseActivity{
	
	private CEditText idEditText;
	private Button submitButton;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.change_binding_mobile_check_id_activity);
			findView();
			
		}
			
		private void findView(){
			submitButton = (Button)findViewById(R.id.submit);
			idEditText = (CEditText)findViewById(R.id.idInput);
			idEditText.setEditTextTypeface();
			this.addKeyboard(ChangeBindingMobileCheckIdActivity.this,idEditText,"X",null);
			idEditText.setHit(getString(R.string.fill_real_name_identity_number));
			// Caps raw input at 18 characters; the full format check happens in onSubmit.
			idEditText.getEditText().setFilters(new InputFilter[] { new LengthFilter(18) });
	        idEditText.setOnEditListener(new OnEditListener() {
				@Override
				public void onclick(CEditText obj) {
					obj.setEditTextTypeface();
				}
			}); 
			CTitle title = (CTitle)findViewById(R.id.title);
			title.setCenterValue("填写身份证号");
			title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// showSoftInput returns a boolean, mapped here to RESULT_SHOWN when true and
					// RESULT_UNCHANGED_HIDDEN when false, so the toggle below runs only when
					// showSoftInput returns false.
					int a = im.showSoftInput(findViewById(R.id.idInput),
							im.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
					if (a == im.RESULT_HIDDEN || a == im.RESULT_UNCHANGED_HIDDEN) {
						im.toggleSoftInput(0, im.HIDE_NOT_ALWAYS);
					}
				}
			});
			// 标题左按钮
			title.setLeftBtnClick(new OnClickListener() {

				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					int a = im.showSoftInput(findViewById(R.id.idInput),
							im.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
					if (a == im.RESULT_HIDDEN || a == im.RESULT_UNCHANGED_HIDDEN) {
						im.toggleSoftInput(0, im.HIDE_NOT_ALWAYS);
					}
					// The keyboard is handled before finish(), and this screen closes without
					// setting a result of its own.
					finish();
				}
			});
		}
		/*
		 * 网络访问完毕的回调
		 */
		@Override
		public void netFinishOk(String flowId, BaseRes object, String responseInfo) {
			// Only the identity check reply moves the flow on; the next screen's outcome comes
			// back through onActivityResult.
			if (RequestInfo.CHECK_IDENTITY_CARD.getOperationType().equals(flowId)) {
				Intent it = new Intent(ChangeBindingMobileCheckIdActivity.this,ChangeBindingMobileThirdActivity.class);
				startActivityForResult(it, GlobalConstant.BIND_MOBILE);	
			}
	
		}
		
		public void onSubmit(View v) {
			// Spaces are stripped before validation, so "1234 5678" is checked as "12345678".
			String idNum = this.idEditText.getText().replaceAll(" ", "");
			if (!Validators.isIdCard(idNum)) {
				SingletonToast.getInstance()
						.makeText(this, "实名有误, 请重新填写", Toast.LENGTH_LONG)
						.show();
			}else{
				// The wait dialog is shown before the request; the server's reply arrives later in
				// netFinishOk.
				showWaitDialog("");
				MemberSafeInfo.setCheckIdentityCard(this, idNum, IdentityCheckHandler.class.getName());
			}
	
		}
		
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent result) {
			super.onActivityResult(requestCode, resultCode, result);
			// Only a RESULT_OK from the BIND_MOBILE request is forwarded; any other result leaves
			// this screen open.
			if (resultCode == RESULT_OK) {
				if (requestCode == GlobalConstant.BIND_MOBILE) {
					// The child's result Intent is passed through unchanged, so the caller further
					// up receives the same data.
					ChangeBindingMobileCheckIdActivity.this.setResult(RESULT_OK, result);
					ChangeBindingMobileCheckIdActivity.this.finish();
				}
			}
		}
	    
	
	    @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	            // Back starts MyAccountActivity with FLAG_ACTIVITY_CLEAR_TOP. The event still goes
	            // to super, so the default back handling runs as well.
	            Intent intent = new Intent(ChangeBindingMobileCheckIdActivity.this,MyAccountActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ChangeBindingMobileCheckIdActivity.this.startActivity(intent);
	        }  
	      
	        return super.onKeyDown(keyCode, event);  
	    }

}
