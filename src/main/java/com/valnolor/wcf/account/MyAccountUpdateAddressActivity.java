/*
 * A screen for editing the user's shipping address: recipient, phone, region, detailed address and
 * postal code. onCreate binds the views and title, then request() loads the saved address and the
 * province list. netFinishOk routes each response by its operation type. The region picker needs
 * the province list; if it is missing, the list is fetched with the "selectCity" parameter and its
 * response reopens the picker. Picked indexes become province, city and region names, which the
 * save button validates and sends along with the form fields.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.GetUserAddress;
import com.valnolor.wcf.account.model.InsertOrUpdateAddress;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RegionPickerDialog;
import unnamed.TitleLeftClickListener;

public class MyAccountUpdateAddressActivity extends BaseActivity implements View.OnClickListener {

	// ========================= view =========================
	private EditText nameEdit; // 收货人
	private EditText phoneEdit; // 手机号码
	private TextView addressView; // 所在地区
	private EditText detailedEdit; // 详细地址
	private EditText zipCodeEdit; // 邮政编码

	// ========================= data =========================
	private ArrayList<GetPreCity.Province> provinces;
	private String province; // 省
	private String city; // 市
	private String region; // 区
	/**
	 * These indexes are set only in onActivityResult. The picker dialog passes its indexes
	 * straight to setAddress without storing them.
	 */
	private int provinceIndex;
	private int cityIndex;
	private int regionIndex;

	/**
	 * A static entry point that lets the anonymous picker listener reach the private setAddress.
	 */
	public static void applyAddress(MyAccountUpdateAddressActivity activity, int provinceIndex, int cityIndex, int regionIndex) {
		activity.setAddress(provinceIndex, cityIndex, regionIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_update_address);

		initView();
		initTitle();
		request();
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftBtnClick(new TitleLeftClickListener(this));
	}

	@Override
	public void initView() {
		nameEdit = (EditText) findViewById(R.id.nameValue);
		phoneEdit = (EditText) findViewById(R.id.phoneValue);
		addressView = (TextView) findViewById(R.id.addressValue);
		detailedEdit = (EditText) findViewById(R.id.detailedValue);
		zipCodeEdit = (EditText) findViewById(R.id.zipCodeValue);
		findViewById(R.id.nextBtn).setOnClickListener(this);
	}

	@Override
	public void request() {
		// One loading indicator covers two requests. Each response branch calls hideLoading, so
		// the first reply hides it.
		showLoading("");
		GetUserAddress.getUserAddress(this);
		// The empty parameter marks the initial load, so its response fills the list without
		// opening the picker.
		GetPreCity.getPreCity(this, "");
	}

	@Override
	public void netFinishOk(String operationType, BaseRes obj, String param) {
		if (RequestInfo.GET_USER_ADDRESS.getOperationType().equals(operationType)) {
			// 同步用户收货地址信息
			hideLoading();
			if (obj.body != null) {
				nameEdit.setText(((GetUserAddress)obj.body).recipients); // 收货人
				phoneEdit.setText(((GetUserAddress)obj.body).mobile); // 手机号码
				province = ((GetUserAddress)obj.body).province;
				city = ((GetUserAddress)obj.body).city;
				region = ((GetUserAddress)obj.body).region;
				// The region text is set only when at least one part is non-empty. A saved address
				// with no region leaves the field blank, and the save check then asks for a
				// region.
				if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(region)) {
					addressView.setText(province + "-" + city + "-" + region); // 所在地区
				}
				detailedEdit.setText(((GetUserAddress)obj.body).address); // 详细地址
				zipCodeEdit.setText(((GetUserAddress)obj.body).zipCode); // 邮政编码
			}
		} else if (RequestInfo.INSERT_OR_UPDATE_ADDRESS.getOperationType().equals(operationType)) {
			// 保存用户收货信息
			hideLoading();
			if (obj.body != null) {
				// Only a result of "1" counts as saved; any other value, including null, shows the
				// failure toast. A null body shows nothing.
				if ("1".equals(((InsertOrUpdateAddress)obj.body).result)) { // 保存成功
					showToast("保存成功");
				} else {
					showToast("保存失败"); // 保存失败
				}
			}
		} else if (RequestInfo.GET_PRE_CITY.getOperationType().equals(operationType)) {
			// 获取城市列表
			hideLoading();
			if (obj.body != null) {
				provinces = ((GetPreCity)obj.body).records;
			}
			// If a response has no body, the list from an earlier response is still used.
			if (provinces != null) {
				// 手动打开选择器
				if ("selectCity".equals(param)) {
					// Only an on-demand load reopens the picker.
					onProvinceAndCity(null);
				}
			}
		}
	}

	/**
	 * 点击选择省市
	 */
	public void onProvinceAndCity(View view) {
		// Without a list, the method fetches it and returns at once. The "selectCity" response
		// calls this method again.
		if (provinces == null) {
			// 加载城市列表
			showLoading("");
			GetPreCity.getPreCity(this, ("selectCity"));
			return;
		}
		final RegionPickerDialog addressPicker = new RegionPickerDialog(this);
		addressPicker.setOnSelectListener(new RegionPickerDialog.OnSelectListener() {
            @Override
            public void onCancel() {
                addressPicker.dismiss();
            }

            @Override
            public void onOkClick(final int provinceIndex, final int cityIndex, final int regionIndex) {
                addressPicker.dismiss();
                applyAddress(MyAccountUpdateAddressActivity.this, provinceIndex, cityIndex, regionIndex);
            }
        });
		// The provinces are handed over after the dialog is shown.
		addressPicker.show();
		// 加载更新选择器数据
		addressPicker.setProvinces(provinces);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addressValue:
			onProvinceAndCity(view);
			break;
		case R.id.nextBtn:
			// 保存用户收货地址
			String name = nameEdit.getText().toString().trim(); // 收货人
			String phone = phoneEdit.getText().toString().trim(); // 手机号码
			String detailed = detailedEdit.getText().toString().trim(); // 详细地址
			String zipCode = zipCodeEdit.getText().toString().trim(); // 邮政编码
			// The checks run in a fixed order. The first failure shows its toast and stops the
			// save.
			if (name.length() == 0) { // 收货人
				showToast("请填写收件人");
				return;
			}
			if (phone.length() == 0) { // 手机号码
				showToast("请填写手机号");
				return;
			}
			// The region is checked through the displayed text, not through the province, city and
			// region fields.
			if (addressView.getText().toString().trim().length() == 0) { // 所在地区
				showToast("请选择所在地区");
				return;
			}
			if (detailed.length() == 0) { // 详细地址
				showToast("请填写详细地址");
				return;
			}
			if (zipCode.length() == 0) { // 邮政编码
				showToast("请填写邮政编码");
				return;
			}
			// Accepts only characters in the given Chinese range or uppercase Latin letters, for
			// example "ZHANG" but not "Zhang".
			if (!name.matches("[一-龥A-Z]+")) {
				showToast("收件人只能由中文汉字或大写英文字母构成");
				return;
			}
			// matches needs the whole string: 13x, 15x except 154, or 18x except 181 and 184,
			// followed by 8 digits. For example, "13812345678" passes and "14712345678" fails.
			if (!phone.matches("^((13[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}")) {
				showToast("手机号码格式错误");
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("recipients", name); // 收货人姓名
			params.put("mobile", phone); // 电话
			// Province, city and region come from the last loaded or picked address, not from the
			// displayed text.
			params.put("province", province); // 省份
			params.put("city", city); // 城市
			params.put("region", region); // 区县
			params.put("address", detailed); // 详细地址
			params.put("zipCode", zipCode); // 邮政编码
			showLoading("");
			InsertOrUpdateAddress.insertOrUpdateAddress(this, params);
			break;
		}
	}

	/**
	 * 更新地址显示文本
	 */
	private void updateAddressText() {
		if (provinces != null) {
			// Uses the indexes stored by onActivityResult. Each index must lie within its list, or
			// get throws IndexOutOfBoundsException.
			province = provinces.get(provinceIndex).provinceName;
			region = provinces.get(provinceIndex).cityList.get(cityIndex).regionList.get(regionIndex).regionName;
			city = provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
			addressView.setText(province + "-" + city + "-" + region); // 所在地区
		}
	}

	/**
	 * 选择省市
	 */
	private void setAddress(int provinceIndex, int cityIndex, int regionIndex) {
		if (provinces != null) {
			province = provinces.get(provinceIndex).provinceName;
			// The indexes come from the picker. The same range rule holds for each list lookup.
			region = provinces.get(provinceIndex).cityList.get(cityIndex).regionList.get(regionIndex).regionName;
			city = provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
			addressView.setText(province + "-" + city + "-" + region); // 所在地区
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1030 with RESULT_OK is handled. A missing extra keeps the previous
		// index.
		if (requestCode == 1030) {
			if (resultCode == RESULT_OK) {
				provinceIndex = data.getIntExtra("provinceIndex", provinceIndex);
				cityIndex = data.getIntExtra("cityIndex", cityIndex);
				regionIndex = data.getIntExtra("regionIndex", regionIndex);
				updateAddressText();
			}
		}
	}
}
