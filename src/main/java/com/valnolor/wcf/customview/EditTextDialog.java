/*
 * Dialog that asks for a text of 6 to 20 characters. The text is handed to the listener's
 * onTextFilled from either the sure button or the keyboard's Done action, after which the dialog
 * dismisses itself. Cancel notifies the listener and always dismisses. The header and hint fields
 * are read only in onCreate, so setHead and setEditHit must be called before the dialog is first
 * shown.
 */
package com.valnolor.wcf.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.wcf.R;

public class EditTextDialog extends Dialog implements View.OnClickListener{
	Context context;
	CEditText editText;
	private TextView editText_head;
	private String head;
	private String hit;
	public interface EditTextDialogListener{
		public void onCancelButtonClickedListener();
		public void onTextFilled(String value);
	}
	public EditTextDialog(Context context) {
		super(context,R.style.wait_dialog);
		this.context = context;
	}
	/**
	 * This listener is optional. Without it, the sure button and Done neither deliver the text nor
	 * dismiss the dialog.
	 */
	EditTextDialogListener mClickListener;
	public void setClickListener(EditTextDialogListener listener){
		mClickListener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.edittext_dialog);
		
		editText = (CEditText) findViewById(R.id.edit_checkstand_password_id);
		editText.getEditText().setTextColor(context.getResources().getColor(R.color.page_white_bg));
		editText_head = (TextView) findViewById(R.id.editText_head);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
		// Asks for the keyboard to be visible when the window gets focus, and the
		// InputMethodManager calls below also request it directly.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		//弹出虚拟键盘
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText.getEditText(), 0);  
		inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
		
		// A null or empty header leaves the text from the layout in place.
		if(!"".equals(head)&&head!=null){
			editText_head.setText(head);
		}
		
		if(!"".equals(hit)&&hit!=null){
			editText.setHit(hit);
		}
		
		editText.addWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables sure only for lengths 6 to 20 inclusive. Five characters keep it
				// disabled, and six enable it. Before the first edit, its state is whatever the
				// layout sets.
				if(s.length()>=6&&s.length()<=20){
					findViewById(R.id.sure).setEnabled(true);
				}else{
					findViewById(R.id.sure).setEnabled(false);
				}
			}
		});
		editText.setActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done is always consumed by returning true, even when the length is out of range.
				// Other actions return false so they keep their default handling.
				if((actionId == EditorInfo.IME_ACTION_DONE)){
					if(v.length()>=6&&v.length()<=20){
						InputMethodManager imm = (InputMethodManager) context.getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						if(mClickListener!=null){
							mClickListener.onTextFilled(editText.getText());
							EditTextDialog.this.dismiss();
						}
					}else{
						// Only empty input shows a toast. Lengths 1–5 or over 20 are ignored with
						// no message.
						if(editText.getText().length()==0){
							SingletonToast.getInstance().makeText(context, "支付密码不能为空", Toast.LENGTH_LONG).show();
						}
					}
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sure:
			// Applies the same 6–20 length check, so out-of-range input does nothing here.
			if(editText.getText().length()>=6&&editText.getText().length()<=20){
				if(mClickListener!=null){
					mClickListener.onTextFilled(editText.getText());
					EditTextDialog.this.dismiss();
				}
			}
			break;
		case R.id.cancel:
			if(mClickListener!=null){
				mClickListener.onCancelButtonClickedListener();
			}
			
			dismiss();
			break;
		}
	}
	public void setHead(String head){
		this.head = head;
	}
	
	public void setEditHit(String hit){
		this.hit = hit;
	}
}
