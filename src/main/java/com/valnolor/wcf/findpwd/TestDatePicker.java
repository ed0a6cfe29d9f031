/*
 * Test screen where tapping a text field opens a date dialog; the listener classes reach the
 * private dialog logic only through the two static helpers below.
 */
package com.valnolor.wcf.findpwd;

import android.os.Bundle;
import android.widget.EditText;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;

import unnamed.DateDialogClickListener;
import unnamed.DateInputClickListener;

public class TestDatePicker extends BaseActivity {

	private CDialog dialog;
	private EditText dateInput;

	// 供外部监听器调用，显示日期选择框
	public static void openDatePicker(TestDatePicker picker) {
		picker.showDatePicker();
	}

	// 供外部监听器调用，获取当前的日期选择框
	public static CDialog getDialog(TestDatePicker picker) {
		// Null until the dialog has been opened once; after that it is the most recent dialog.
		return picker.dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		dateInput = (EditText) findViewById(R.id.edit);

		bindListener();
	}

	private void bindListener() {

		dateInput.setOnClickListener(new DateInputClickListener(this));

	}

	private void showDatePicker() {
		// Each open builds a new dialog and replaces the field, so earlier dialogs can no longer
		// be reached through getDialog.
		dialog = new CDialog(TestDatePicker.this, R.style.dialog);
		dialog.setTitle("请选择有效期");
		dialog.setBtnOkTxt("确定");
		dialog.setClickDialogListener(new DateDialogClickListener(this));
		dialog.show();
	}

	@Override
	public void netFinishOk(String operationType, BaseRes resp, String fragmentTag) {
		
	}

}
