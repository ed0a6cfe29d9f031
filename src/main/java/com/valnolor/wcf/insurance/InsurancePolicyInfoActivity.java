/*
 * Form where a buyer checks and completes the applicant details of an insurance policy. onCreate
 * sends two requests, one for the field labels and prefilled values and one for the
 * province/city/region tree; they can come back in either order, so each reply calls
 * selectLocation, which acts only once both the tree and the applicant's province code are known.
 * Choices for region, ID validity type, occupation and dates are made in child activities and come
 * back through onActivityResult by request code. onNextStep checks the form and submits it; on
 * success it opens the confirmation screen, whose result is passed on to this screen's caller.
 */
package com.valnolor.wcf.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.insurance.mode.GetPreCity;
import com.valnolor.wcf.insurance.mode.PolicyShowField;
import com.valnolor.wcf.insurance.mode.SubmitPolicyInfo;

import java.util.ArrayList;

import unnamed.Validators;

// 填写保单信息
@SuppressWarnings("deprecation")
public class InsurancePolicyInfoActivity extends BaseActivity {
	private String categoryId;
	private CEditText detailAddressInput, postalCodeInput, emailInput;
	private String productId, applicantProvince, applicantCity, applicantRegion;
	private TextView validityDateEndView, validityDateStartView, areaView, selectProvinceCityView, certValidityTypeView,
			occupationDescView, occupationValueView;
	private RelativeLayout validityDateStartLayout,validityDateEndLayout;

	/**
	 * Indices into the provinces tree for the chosen province, city and region; they feed both the
	 * displayed location and the values submitted in onNextStep.
	 */
	private int provinceIndex, cityIndex, regionIndex;
	private ArrayList<GetPreCity.Province> provinces;
	private ArrayList<PolicyShowField.Occupation> occupations;
	// 证件有效期类型 0:非长期有效 1：长期有效
	private int certValidityType = 0, occupationIndex;

	private String[] certValidityOptions = { "非长期有效", "长期有效" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_policy_info_activity);
		validityDateEndView = (TextView) findViewById(R.id.validityDateEnd);
		validityDateStartView = (TextView) findViewById(R.id.validityDateStart);
		areaView = (TextView) findViewById(R.id.area);
		selectProvinceCityView = (TextView) findViewById(R.id.selectProvinceCity);
		certValidityTypeView = (TextView) findViewById(R.id.certValidityTypeDesc);
		validityDateEndLayout = (RelativeLayout) findViewById(R.id.validityDateEndL);
		occupationDescView = (TextView) findViewById(R.id.occupationDesc);
		occupationValueView = (TextView) findViewById(R.id.occupationValue);
		validityDateStartLayout = (RelativeLayout) findViewById(R.id.validityDateStartL);
		validityDateEndLayout = (RelativeLayout) findViewById(R.id.validityDateEndL);

		productId = getIntent().getStringExtra("productId");
		categoryId = getIntent().getStringExtra("categoryId");
		String buyPortion = getIntent().getStringExtra("buyPortion");
		String buyAmount = getIntent().getStringExtra("buyAmount");
		showWaitDialog("");
		// The reply to this request fills the form in netFinishOk.
		PolicyShowField.policyShowField(productId, buyPortion, buyAmount, this); // 保单字段显示请求
		// The empty position tag marks the first tree load; "selectCity" is used only when the
		// user opens the chooser before the tree has arrived.
		GetPreCity.getPreCity(this, "");// 省市区查询
		initViews();
		// Must come after the layouts are found above; with the default type 0 the two date rows
		// stay visible.
		showCertValidityType();
	}

	private void initViews() {
		detailAddressInput = (CEditText) findViewById(R.id.detailAddress);
		postalCodeInput = (CEditText) findViewById(R.id.postalCode);
		emailInput = (CEditText) findViewById(R.id.email);
		// Each watcher re-checks all three fields, so the next button is enabled only while none
		// of them is empty.
		detailAddressInput.addWatcher(new ValidationWatcher());
		postalCodeInput.addWatcher(new ValidationWatcher());
		emailInput.addWatcher(new ValidationWatcher());
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String position) {
		if (RequestInfo.POLICY_SHOW_FIELD.getOperationType().equals(operationType)) {
			hideWaitDialog();
			PolicyShowField res = (PolicyShowField) baseRes;
			// 投保人信息
			PolicyShowField.ApplicantInfo applicantInfo = res.body.applicantInfo;
			// Kept in fields so a region tree that arrives later can still be matched to these
			// codes.
			applicantProvince = applicantInfo.applicantPro;
			applicantCity = applicantInfo.applicantCity;
			applicantRegion = applicantInfo.applicantRegion;
			// 姓名
			CEditText nameInput = (CEditText) findViewById(R.id.nameInput);
			nameInput.setLabelText(applicantInfo.applicantNameDesc);
			nameInput.setText(applicantInfo.applicantName);
			// Name, phone and ID number come from the server and cannot be edited.
			nameInput.enabled(false);
			// 手机
			CEditText phoneInput = (CEditText) findViewById(R.id.phoneInput);
			phoneInput.setLabelText(applicantInfo.applicantMobileDesc);
			phoneInput.setText(applicantInfo.applicantMobile);
			phoneInput.enabled(false);
			// 证件号
			CEditText idNumberInput = (CEditText) findViewById(R.id.idNumberInput);
			idNumberInput.setText(applicantInfo.applicantCerNo);
			idNumberInput.setLabelText(applicantInfo.applicantCerNoDesc);
			idNumberInput.enabled(false);
			// 详细地址
			detailAddressInput.setLabelText(applicantInfo.applicantAddressDesc);
			detailAddressInput.setText(applicantInfo.applicantAddress);
			// 邮政编号
			postalCodeInput.setLabelText(applicantInfo.applicantZipCodeDesc);
			postalCodeInput.setText(applicantInfo.applicantZipCode);
			// 电子邮箱
			emailInput.setLabelText(applicantInfo.applicantEMailDesc);
			emailInput.setText(applicantInfo.applicantEMail);

			// Does nothing if the region tree has not arrived yet; the GET_PRE_CITY branch calls
			// it again with these saved codes.
			selectLocation(applicantProvince, applicantCity, applicantRegion);

			setCertValidityStart(applicantInfo);

			// 证件有效期结束日期
			setCertValidityEnd(applicantInfo);

			// 所在省市
			TextView selectProvinceCityLabelView = (TextView) findViewById(R.id.selectProvinceCityLabel);
			selectProvinceCityLabelView.setText(applicantInfo.applicantProDesc);
			// 所在区域
			TextView areaLabelView = (TextView) findViewById(R.id.areaLabel);
			areaLabelView.setText(applicantInfo.applicantAreaDesc);
			// 证件有效期类型
			certValidityTypeView.setText(applicantInfo.certValidityTypeDesc);

			// 职业
			occupationDescView.setText(applicantInfo.occupationDesc);
			occupations = applicantInfo.array;
			// With no occupations the rows are hidden, and onNextStep skips its occupation check
			// for the same reason.
			if (occupations == null || occupations.size() == 0) {
				findViewById(R.id.jobL).setVisibility(View.GONE);
				findViewById(R.id.occupationValueL).setVisibility(View.GONE);
			}

			// 被保险人信息
			TextView insuredPolicyRelationView = (TextView) findViewById(R.id.insuredPolicyRelation);
			// The relation value is given four leading spaces, so buildInsuredText always colors
			// both parts.
			insuredPolicyRelationView.setText(buildInsuredText(res.body.insuredInfo.insuredRelationDesc, "    "
					+ res.body.insuredInfo.insuredRelation));

			// 受益人信息
			TextView favoredPersonInfoView = (TextView) findViewById(R.id.favoredPersonInfo);
			favoredPersonInfoView.setText(buildInsuredText(res.body.beneficiary.beneficiaryRelationDesc, "    "
					+ res.body.beneficiary.beneficiaryRelation));
			//本地是否存在有效期，如果存在则需修改
			if ("1".equals(res.body.applicantInfo.certValidityCode)) {
				certValidityType = 1;
				showCertValidityType();
			}
		} else if (RequestInfo.GET_PRE_CITY.getOperationType().equals(operationType)) {
			hideWaitDialog();
			GetPreCity res = (GetPreCity) baseRes;
			provinces = res.body.records;
			if (provinces != null) {
				// The user tapped the location row before the tree was loaded; now that provinces
				// is set, the same handler opens the chooser.
				if ("selectCity".equals(position)) {
					onProvinceAndCity(null);
				}
				selectLocation(applicantProvince, applicantCity, applicantRegion);// 选择省市区
				// Runs even when selectLocation did nothing because the applicant province is
				// still unknown; the area then shows the province at the current index, 0 by
				// default.
				showArea();
			}
		} else if (RequestInfo.SUBMIT_POLICY_INFO.getOperationType().equals(operationType)) {
			hideWaitDialog();
			SubmitPolicyInfo res = (SubmitPolicyInfo) baseRes;
			if (res.body.code == 1) {// 保单信息提交成功
				Intent intent = new Intent(this, InsurancePolicyInfoConfirmActivity.class);
				intent.putExtra("productId", productId);
				intent.putExtra("categoryId", categoryId);
				// 如果职业类别非空 传递前页面
				if (null != occupations && occupations.size() > occupationIndex) {
					intent.putExtra("insureJobs", occupations.get(occupationIndex).text);
				}
				// The result comes back to the BUY_INSURANCE_PAY branch of onActivityResult.
				startActivityForResult(intent, GlobalConstant.BUY_INSURANCE_PAY);
			}

		}
	}

	//开始时间
	private void setCertValidityStart(PolicyShowField.ApplicantInfo applicantInfo){
		TextView validityDateStartLabelView = (TextView) findViewById(R.id.validityDateStartLabel);
		validityDateStartLabelView.setText(applicantInfo.certValidityBeginDesc);
		TextView resView = (TextView) findViewById(R.id.validityDateStart);
		// Null, empty and the literal text "null" all count as no date and show the hint text in
		// the lighter style; onNextStep compares against that same hint.
		if (null != applicantInfo.certValidityBegin && !"".equals(applicantInfo.certValidityBegin)&& !"null".equals(applicantInfo.certValidityBegin)) {
			resView.setText(applicantInfo.certValidityBegin);
			resView.setTextAppearance(this, R.style.font_gray_38_17);
		}else {
			resView.setText(R.string.id_card_start_date_hit);
			resView.setTextAppearance(this, R.style.font_gray_9_17);
		}
	}

	// 结束时间
	private void setCertValidityEnd(PolicyShowField.ApplicantInfo applicantInfo){
		TextView validityDateEndLabelView = (TextView) findViewById(R.id.validityDateEndLabel);
		validityDateEndLabelView.setText(applicantInfo.certValidityEndDesc);
		TextView resView = (TextView) findViewById(R.id.validityDateEnd);
		// Same rule as the start date: null, empty or "null" shows the end-date hint instead.
		if (null != applicantInfo.certValidityEnd && !"".equals(applicantInfo.certValidityEnd) && !"null".equals(applicantInfo.certValidityEnd)) {
			resView.setText(applicantInfo.certValidityEnd);
			resView.setTextAppearance(this, R.style.font_gray_38_17);
		}else {
			resView.setText(R.string.id_card_end_date_hit);
			resView.setTextAppearance(this, R.style.font_gray_9_17);
		}
	}
	private void selectLocation(String pro, String city, String region) {// 选择省市区
		if (provinces != null && pro != null) {
			// Any code that is not found falls back to index 0; for example, an unknown province
			// code selects the first province, and the city code is then searched in that
			// province's list. Reading index 0 requires every province to have at least one city
			// and every city at least one region.
			provinceIndex = findProvinceIndex(pro);
			cityIndex = findCityIndex(city, provinces.get(provinceIndex).cityList);
			regionIndex = findRegionIndex(region,
					provinces.get(provinceIndex).cityList.get(cityIndex).regionList);
			showSelectedLocation();
			showArea();
		}
	}

	private int findProvinceIndex(String code) {
		for (int i = 0; i < provinces.size(); i++) {
			// Each province in the tree must have a non-null code, since equals is called on it.
			if (provinces.get(i).code.equals(code)) {
				return i;
			}
		}
		return 0;
	}

	private int findCityIndex(String cityCode, ArrayList<GetPreCity.City> cityList) {
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).code.equals(cityCode)) {
				return i;
			}
		}
		return 0;
	}

	private int findRegionIndex(String regionCode, ArrayList<GetPreCity.Region> regionList) {
		for (int i = 0; i < regionList.size(); i++) {
			if (regionList.get(i).code.equals(regionCode)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The label part (split) is drawn in dark gray and the value in light gray; for example, split
	 * "AB" and value "    C" color 0–2 dark and 2–7 light.
	 */
	private SpannableString buildInsuredText(String split, String value) {
		SpannableString str = new SpannableString(split + value);
		if ((value != null) && (!"".equals(value))) {
			str.setSpan(new ForegroundColorSpan(0xFF383838), 0, split.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new ForegroundColorSpan(0xFF999999), split.length(), str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return str;
	}

	public void onNextStep(View view) {
		String postCode = postalCodeInput.getText();
		// Only the length is checked: "12345" is rejected and "1234567" passes.
		if (postCode.length() < 6) {
			Toast.makeText(this, "请输入正确的邮政编码", Toast.LENGTH_LONG).show();
			return;
		}
		String email = emailInput.getText();
		if(!Validators.isEmail(email)){
			Toast.makeText(this, "邮箱格式错误", Toast.LENGTH_LONG).show();
			return;
		}
		String certValidityBegin = validityDateStartView.getText().toString();
		String certValidityEnd = validityDateEndView.getText().toString();

		// The date checks apply only when validity is not long-term.
		if (certValidityType == 0) {
			// An unchanged row still shows the hint set by setCertValidityStart, so matching the
			// hint means no date was chosen.
			if (getString(R.string.id_card_start_date_hit).equals(certValidityBegin)) {
				Toast.makeText(this, "请选择证件有效日期起始时间", Toast.LENGTH_LONG).show();
				return;
			} else if (certValidityBegin == null || "".equals(certValidityBegin)) {
				Toast.makeText(this, "请选择证件有效日期起始时间", Toast.LENGTH_LONG).show();
				return;
			}

			if (getString(R.string.id_card_end_date_hit).equals(certValidityEnd)) {
				Toast.makeText(this, "请选择证件有效日期结束时间", Toast.LENGTH_LONG).show();
				return;
			} else if (certValidityEnd == null || "".equals(certValidityEnd)) {
				Toast.makeText(this, "请选择证件有效日期结束时间", Toast.LENGTH_LONG).show();
				return;
			}
			// Removing the hyphens turns a date into a number for comparison, e.g. "2015-03-07"
			// becomes 20150307 and "2025-03-07" becomes 20250307; the text left must be all digits
			// or parseInt throws.
			certValidityBegin = certValidityBegin.replace("-", "");
			certValidityBegin = certValidityBegin.replace("-", "");
			certValidityEnd = certValidityEnd.replace("-", "");
			certValidityEnd = certValidityEnd.replace("-", "");
			// The end date must be strictly later; equal dates are rejected.
			if (Integer.parseInt(certValidityBegin) >= Integer.parseInt(certValidityEnd)) {
				Toast.makeText(this, "结束日期必须大于开始日期，请重新选择", Toast.LENGTH_LONG).show();
				return;
			}

		}

		String areaViewText = areaView.getText().toString();
		// The select_please text means the row has not been filled in yet.
		if (getString(R.string.select_please).equals(areaViewText)) {
			Toast.makeText(this, "请选择投保区域", Toast.LENGTH_LONG).show();
			return;
		}
		if (getString(R.string.select_please).equals(selectProvinceCityView.getText())) {
			Toast.makeText(this, "请选择省市", Toast.LENGTH_LONG).show();
			return;
		}
		if (occupations != null) {
			if (occupations.size() != 0) {
				// The occupation is required only when the server sent a non-empty list.
				if (getString(R.string.select_please).equals(occupationValueView.getText())) {
					Toast.makeText(this, "请选择职业", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}

		String detailAddress = null;
		detailAddress = detailAddressInput.getText();
		// Values are sent as code:name pairs taken from the tree at the chosen indices; provinces
		// must be loaded by now.
		String provinceStr = provinces.get(provinceIndex).code + ":"
				+ provinces.get(provinceIndex).provinceName;
		String cityStr = provinces.get(provinceIndex).code + ":"
				+ provinces.get(provinceIndex).provinceName;
		String cityValue = provinces.get(provinceIndex).cityList.get(cityIndex).code + ":"
				+ provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
		String regionValue = provinces.get(provinceIndex).cityList.get(cityIndex).regionList
				.get(regionIndex).code
				+ ":"
				+ provinces.get(provinceIndex).cityList.get(cityIndex).regionList.get(regionIndex).regionName;
		showWaitDialog("");
		// The dates are sent as displayed, with hyphens, not in the stripped form used for the
		// comparison. When validity is long-term, empty dates are sent.
		SubmitPolicyInfo.submitPolicyInfo(certValidityType == 0 ? validityDateStartView.getText().toString() : "",
				certValidityType == 0 ? validityDateEndView.getText().toString() : "", provinceStr, cityStr, cityValue,
				regionValue, detailAddress, postCode, email, productId, certValidityType,
				null, null, this);
	}

	/**
	 * If the tree is missing, it is requested with the "selectCity" tag so that the reply calls
	 * this method again and opens the chooser.
	 */
	public void onProvinceAndCity(View view) {
		if (provinces == null) {
			showWaitDialog("");
			GetPreCity.getPreCity(this, "selectCity");
		} else {
			Intent intent = new Intent(this, ChooseCityActivity.class);
			// The whole tree goes to the chooser, which sends back the three indices read in
			// onActivityResult.
			intent.putExtra("provinces", provinces);
			startActivityForResult(intent, GlobalConstant.CHOOSE_CITY);
		}
	}

	public void onCertValidityTypeClicked(View view) {
		Intent intent = new Intent(this, WheelChooseSingleListActivity.class);
		// The chooser returns the index of the chosen option as "resData", which becomes
		// certValidityType.
		intent.putExtra("initDatas", certValidityOptions);
		startActivityForResult(intent, GlobalConstant.CHOOSE_CERT_VALIDITY_TYPE);
	}
	//职业列表
	public void onChooseOccupation(View view) {
		if (occupations == null || occupations.size() == 0) {
			SingletonToast.getInstance().makeText(this, "暂无可选择的职业名称", 1000).show();
			return;
		}
		Intent intent = new Intent(this, WheelChooseSingleListActivity.class);
		// The names keep the order of occupations, so the index that comes back through "resData"
		// selects the same entry.
		String[] initDatas = new String[occupations.size()];
		for (int i = 0; i < occupations.size(); i++) {
			initDatas[i] = occupations.get(i).text;
		}
		intent.putExtra("initDatas", initDatas);
		startActivityForResult(intent, GlobalConstant.CHOOSE_INSURE_JOBS);
	}
	//证件有效开始时间
	public void onCerStartDate(View view) {
		TextView startDateView = (TextView) findViewById(R.id.validityDateStart);
		Intent intent = new Intent(this, ChooseDateActivity.class);
		// The currently shown text goes to the date chooser, even when it is still the hint.
		intent.putExtra("date", startDateView.getText());
		startActivityForResult(intent, GlobalConstant.CHOOSE_CER_START_DATE);
	}
	//证件有效截止时间
	public void onCerEndDate(View view) {
		TextView endDateView = (TextView) findViewById(R.id.validityDateEnd);
		Intent intent = new Intent(this, ChooseDateActivity.class);
		intent.putExtra("date", endDateView.getText());
		startActivityForResult(intent, GlobalConstant.CHOOSE_CER_END_DATE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch returns, so a request code is handled by at most one branch.
		if (requestCode == GlobalConstant.CHOOSE_CITY) {
			if (resultCode == Activity.RESULT_OK) {
				// If an extra is missing, its index keeps its previous value.
				provinceIndex = data.getIntExtra("provinceIndex", provinceIndex);
				cityIndex = data.getIntExtra("cityIndex", cityIndex);
				regionIndex = data.getIntExtra("regionIndex", regionIndex);

				showSelectedLocation();
				showArea();
			}
			return;
		}
		if (requestCode == GlobalConstant.CHOOSE_CERT_VALIDITY_TYPE) {
			if (resultCode == Activity.RESULT_OK) {
				certValidityType = data.getIntExtra("resData", certValidityType);
				showCertValidityType();
			}
			return;
		}
		if (requestCode == GlobalConstant.CHOOSE_INSURE_JOBS) {
			if (resultCode == Activity.RESULT_OK) {
				occupationIndex = data.getIntExtra("resData", occupationIndex);
				showOccupation();
			}
			return;
		}
		// 证件有效日期 开始时间
		if (requestCode == GlobalConstant.CHOOSE_CER_START_DATE) {
			if (resultCode == Activity.RESULT_OK) {
				TextView startDateView = (TextView) findViewById(R.id.validityDateStart);
				// The chooser's date text has 年 and 月 replaced by hyphens before it is shown.
				startDateView.setText(data.getStringExtra("date").replace("年", "-").replace("月", "-"));
				startDateView.setTextAppearance(this, R.style.font_gray_38_17);
			}
			return;
		}
		// 证件有效日期 结束时间
		if (requestCode == GlobalConstant.CHOOSE_CER_END_DATE) {
			if (resultCode == Activity.RESULT_OK) {
				TextView endDateView = (TextView) findViewById(R.id.validityDateEnd);
				endDateView.setText(data.getStringExtra("date").replace("年", "-").replace("月", "-"));
				endDateView.setTextAppearance(this, R.style.font_gray_38_17);
			}
			return;
		}
		
		//投保人信息确认
		if (requestCode == GlobalConstant.BUY_INSURANCE_PAY) {
			// Result code 100003 is passed on unchanged, any other result except cancel is passed
			// on as 100002, and a cancel keeps this screen open.
			if (100003 == resultCode) {
				setResult(100003);
				finish();
			}else if(Activity.RESULT_CANCELED != resultCode){
				setResult(100002);
				finish();
			}
		}
	}

	private void showArea() {
		// The area row shows only the name of the selected province.
		String resStr = provinces.get(provinceIndex).provinceName;
		TextView resView = (TextView) findViewById(R.id.area);
		resView.setText(resStr);
		resView.setTextAppearance(this, R.style.font_gray_38_17);
	}

	private void showCertValidityType() {
		TextView resView = (TextView) findViewById(R.id.certValidityType);
		resView.setText(certValidityOptions[certValidityType]);
		resView.setTextAppearance(this, R.style.font_gray_38_17);
		// Type 0 shows both date rows and type 1 hides them.
		if(certValidityType == 0){
			validityDateStartLayout.setVisibility(View.VISIBLE);
			validityDateEndLayout.setVisibility(View.VISIBLE);
		}else {
			validityDateStartLayout.setVisibility(View.GONE);
			validityDateEndLayout.setVisibility(View.GONE);
		}
	}

	private void showOccupation() {
		// occupationIndex must be a valid index into occupations.
		occupationValueView.setText(occupations.get(occupationIndex).text);
		occupationValueView.setTextAppearance(this, R.style.font_gray_38_17);
	}

	private void showSelectedLocation() {
		if (provinces != null) {
			String provinceStr = provinces.get(provinceIndex).provinceName;
			String cityStr = provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
			String regionStr = provinces.get(provinceIndex).cityList.get(cityIndex).regionList
					.get(regionIndex).regionName;

			TextView resView = (TextView) findViewById(R.id.selectProvinceCity);
			// Shown as "province-city-region", built from the same three indices that are
			// submitted.
			resView.setText(provinceStr + "-" + cityStr + "-" + regionStr);
			resView.setTextAppearance(this, R.style.font_gray_38_17);
		}
	}

	/**
	 * Attached to the address, postal code and email inputs; only afterTextChanged does anything.
	 */
	class ValidationWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			updateNextButtonState();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	private void updateNextButtonState() {
		if ("".equals(detailAddressInput.getText()) || "".equals(postalCodeInput.getText())
				|| "".equals(emailInput.getText())) {
			// Any empty field disables the button, and it is enabled again once all three have
			// text.
			findViewById(R.id.nextStepBtn).setEnabled(false);
		} else {
			findViewById(R.id.nextStepBtn).setEnabled(true);
		}
	}
}
