/*
 * Collects and checks an insurance applicant's pre-entry details, then submits them and opens the
 * confirmation screen. On start it reads the product and purchase extras and binds the views. It
 * then fires two requests: one for the applicant display fields and one for the
 * province/city/region tree. netFinishOk fills mostly read-only fields from the first response and
 * preselects the applicant's region once both responses have arrived. Pickers update shared index
 * fields: province, city and region indices into provinces, plus certValidityTypeIndex and
 * occupationIndex. onNextStep validates the form and reads those indices to build the submit
 * request; a reply with code 1 leads to the confirmation screen, whose result is passed back up.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity.City;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity.Province;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity.Region;
import com.valnolor.wcf.finances.insurance.insurance_old.model.PolicyShowField;
import com.valnolor.wcf.finances.insurance.insurance_old.model.PolicyShowField.ApplicantInfo;
import com.valnolor.wcf.finances.insurance.insurance_old.model.PolicyShowField.Occupation;
import com.valnolor.wcf.finances.insurance.insurance_old.model.SubmitPolicyInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;

import java.util.ArrayList;

import unnamed.DateOptions;
import unnamed.DateSelectorDialog;
import unnamed.RegionPickerDialog;
import unnamed.Validators;

/**
 * 投保信息预录入
 */
public class InsurancePolicyInfoActivity extends BaseActivity {

	/**
	 * Sent with the submit request and forwarded to the confirmation screen along with categoryId.
	 */
	private String productId;
	private String categoryId;
	private CEditText detailAddressInput, postalCodeInput,emailInput;
	private TextView  validityDateEndView,areaView,
			selectProvinceCityView, certValidityTypeDescView,occupationDescView,
			occupationValueView,validityDateStartView;
	private RelativeLayout validityDateStartLayout, validityDateEndLayout;
	/**
	 * Region tree from the GetPreCity response; stays null until that response arrives, and every
	 * region lookup checks it first.
	 */
	private ArrayList<Province> provinces;
	/**
	 * Passed unchanged to the display-field request; this screen never reads them otherwise.
	 */
	private String buyAmount,buyPortion;
	/**
	 * Positions in provinces, in each chosen province's cityList, and in that city's regionList;
	 * onNextStep reads all three to build the codes it submits.
	 */
	private int provinceIndex, cityIndex, regionIndex;
	/**
	 * Index into certValidityTypes, so only 0 (dated) or 1 (long-term) are valid; 0 shows the two
	 * date rows and makes them required.
	 */
	private int certValidityTypeIndex = 0;
	/**
	 * Region codes from the applicant info, kept so whichever of the two responses arrives second
	 * can preselect the matching entries.
	 */
	private String applicantProvince,applicantCity,applicantRegion;
	private String[] certValidityTypes = { "非长期有效", "长期有效" };
	/**
	 * Position in occupations; starts at 0, so the first occupation is used until the user picks
	 * another.
	 */
	private int occupationIndex;
	private ArrayList<Occupation> occupations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_policy_info_activity);
		// initData must run before request, because the requests read productId, buyPortion and
		// buyAmount.
		initData();
		// Views must be bound before the responses arrive, since netFinishOk writes to the watched
		// inputs set up in bindInputWatchers.
		initView();
		initEvent();
		request();
	}


	@Override
	public void initData() {
		super.initData();
		productId = getIntent().getStringExtra("productId");
		categoryId = getIntent().getStringExtra("categoryId");
		buyPortion = getIntent().getStringExtra("buyPortion");
		buyAmount = getIntent().getStringExtra("buyAmount");
	}


	@Override
	public void initView() {
		super.initView();
		// 初始化视图
		validityDateEndView = findViewById(R.id.validityDateEnd);
		validityDateStartView = findViewById(R.id.validityDateStart);
		areaView = findViewById(R.id.area);
		selectProvinceCityView = findViewById(R.id.selectProvinceCity);
		certValidityTypeDescView = findViewById(R.id.certValidityTypeDesc);
		validityDateEndLayout = findViewById(R.id.validityDateEndL);
		occupationDescView = findViewById(R.id.occupationDesc);
		occupationValueView = findViewById(R.id.occupationValue);
		validityDateStartLayout = findViewById(R.id.validityDateStartL);
		validityDateEndLayout = findViewById(R.id.validityDateEndL);
		
		// Sets up the inputs that all three watchers check. refreshCertValidityType then needs the
		// two date layouts found above.
		bindInputWatchers();
		// 初始化证件有效期类型
		refreshCertValidityType();
	}


	@Override
	public void initEvent() {
		super.initEvent();
	}


	@Override
	public void request() {
		super.request();
		// One loading indicator covers both requests, and each response branch hides it. The two
		// replies can come back in either order.
		showLoading("");
		PolicyShowField.policyShowField(this, productId,buyPortion, buyAmount);// 获取投保信息预录入页面显示字段
		GetPreCity.getPreCity(this, "");// 地区

	}

	/**
	 * Each of the three editable inputs gets its own watcher, and each watcher re-checks all three
	 * inputs.
	 */
	private void bindInputWatchers() {
		detailAddressInput = findViewById(R.id.detailAddress);
		postalCodeInput = findViewById(R.id.postalCode);
		emailInput = findViewById(R.id.email);

		detailAddressInput.addTextWatcher(new NextButtonWatcher());
		postalCodeInput.addTextWatcher(new NextButtonWatcher());
		emailInput.addTextWatcher(new NextButtonWatcher());
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String arg,
			boolean isEncrypt) {
		if (RequestInfo.POLICY_SHOW_FIELD.getOperationType().equals(
				operationType)) { // 预录入信息
			hideLoading();
			
			// The codes are saved in fields because the region list may not be loaded yet;
			// restoreSelection then does nothing until it is.
			ApplicantInfo applicantInfo = ((PolicyShowField) res.body).applicantInfo;
			applicantProvince = applicantInfo.applicantPro;
			applicantCity = applicantInfo.applicantCity;
			applicantRegion= applicantInfo.applicantRegion;
			CEditText nameInput = findViewById(R.id.nameInput);
			nameInput.setLabelText(applicantInfo.applicantNameDesc);
			nameInput.setText(applicantInfo.applicantName);
			// Name, phone and ID number come from the server and are locked. Address, postal code
			// and email stay editable.
			nameInput.setEditable(false);
			CEditText IdNumberInput = findViewById(R.id.idNumberInput);
			CEditText phoneInput = findViewById(R.id.phoneInput);
			phoneInput.setLabelText(applicantInfo.applicantMobileDesc);
			phoneInput.setText(applicantInfo.applicantMobile);
			phoneInput.setEditable(false);
			IdNumberInput.setText(applicantInfo.applicantCerNo);
			IdNumberInput.setLabelText(applicantInfo.applicantCerNoDesc);
			IdNumberInput.setEditable(false);

			detailAddressInput.setLabelText(applicantInfo.applicantAddressDesc);
			detailAddressInput.setText(applicantInfo.applicantAddress);
			postalCodeInput.setLabelText(applicantInfo.applicantZipCodeDesc);
			postalCodeInput.setText(applicantInfo.applicantZipCode);
			emailInput.setLabelText(applicantInfo.applicantEMailDesc);
			emailInput.setText(applicantInfo.applicantEMail);

			// Returns early if the region response has not arrived yet. The GET_PRE_CITY branch
			// then repeats the call with the stored codes.
			restoreSelection(applicantProvince, applicantCity, applicantRegion);
			setValidityStart(applicantInfo);
			setValidityEnd(applicantInfo);

			((TextView) findViewById(R.id.selectProvinceCityLabel)).setText(applicantInfo.applicantProDesc);
			((TextView) findViewById(R.id.areaLabel)).setText(applicantInfo.applicantAreaDesc);

			certValidityTypeDescView.setText(applicantInfo.certValidityTypeDesc);
			occupationDescView.setText(applicantInfo.occupationDesc);
			occupations = applicantInfo.array;
			// With no occupations the job rows are hidden, and onNextStep skips the occupation
			// check.
			if(occupations == null ||occupations.size() == 0){
				findViewById(R.id.jobL).setVisibility(View.GONE);
				findViewById(R.id.occupationValueL).setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.insuredPolicyRelation))
					.setText(buildTwoToneText(((PolicyShowField) res.body).insuredInfo.insuredRelationDesc,
							"    " + ((PolicyShowField) res.body).insuredInfo.insuredRelation));
			((TextView) findViewById(R.id.favoredPersonInfo))
					.setText(buildTwoToneText(((PolicyShowField) res.body).beneficiary.beneficiaryRelationDesc,
							"    " + ((PolicyShowField) res.body).beneficiary.beneficiaryRelation));
			
			// A certValidityCode of "1" switches the form to long-term, which hides the date rows.
			// Any other value keeps the default index 0.
			if ("1".equals(((PolicyShowField) res.body).applicantInfo.certValidityCode)) {
				certValidityTypeIndex = 1;
				refreshCertValidityType();
			}

		} else if (RequestInfo.GET_PRE_CITY.getOperationType().equals(
				operationType)) { // 地区
			hideLoading();
			this.provinces = ((GetPreCity) res.body).records;
			if (this.provinces != null) {
				// The "selectCity" argument marks a request sent by onProvinceAndCity because the
				// list was missing. Calling it again now opens the picker on the loaded data.
				if ("selectCity".equals(arg)) {
					onProvinceAndCity(null);
				}

				restoreSelection(applicantProvince, applicantCity, applicantRegion);
				// Runs even when restoreSelection returned early, so the area text shows the
				// province at the current index (0 by default).
				refreshAreaText();
			}
		} 
		//保单录入
		else if (RequestInfo.SUBMIT_POLICY_INFO.getOperationType().equals(
				operationType)) {
			hideLoading();
			// Only code 1 moves on. For any other code this branch only hides the loading
			// indicator.
			if(((SubmitPolicyInfo) res.body).code == 1){
				Intent intent = new Intent(this, InsurancePolicyInfoConfirmActivity.class);
				intent.putExtra("productId",productId);
				intent.putExtra("categoryId",categoryId);
				// The occupation name is forwarded only when the stored index is within the list.
				if(occupations!=null&&occupations.size()>occupationIndex)
					intent.putExtra("insureJobs",occupations.get(occupationIndex).text);
				startActivityForResult(intent,GlobalConstant.BUY_INSURANCE_PAY);
			}
		}

	}
	
	private void setValidityStart(ApplicantInfo applicantInfo) {
		((TextView) findViewById(R.id.validityDateStartLabel)).setText(applicantInfo.certValidityBeginDesc);
		TextView validityDateStartView = findViewById(R.id.validityDateStart);
		// Null, empty and the literal text "null" all count as no date. The grey hint text is
		// shown instead, and onNextStep later rejects it.
		if (applicantInfo.certValidityBegin == null || "".equals(applicantInfo.certValidityBegin)||"null".equals(applicantInfo.certValidityBegin)) {
			validityDateStartView.setText(
					R.string.id_card_start_date_hit);
			validityDateStartView.setTextAppearance(this,R.style.font_999999_17);
		} else {
			validityDateStartView.setText(applicantInfo.certValidityBegin);
			validityDateStartView.setTextAppearance(this,R.style.font_4A4A4A_17);
		}

	}
	private void setValidityEnd(ApplicantInfo applicantInfo) {
		((TextView) findViewById(R.id.validityDateEndLabel)).setText(applicantInfo.certValidityEndDesc);
		TextView validityDateEndView = findViewById(R.id.validityDateEnd);
		// Same rule as the start date: a missing end date shows the grey hint, which onNextStep
		// rejects.
		if (applicantInfo.certValidityEnd == null || "".equals(applicantInfo.certValidityEnd)||"null".equals(applicantInfo.certValidityEnd)) {
			validityDateEndView.setText(
					R.string.id_card_end_date_hit);
			validityDateEndView.setTextAppearance(this,R.style.font_999999_17);
		} else {
			validityDateEndView.setText(applicantInfo.certValidityEnd);
			validityDateEndView.setTextAppearance(this,R.style.font_4A4A4A_17);
		}
	}

	// 省、市、县区初选
	private void restoreSelection(String province, String city, String region) {
		// Preselection needs both the region tree and the applicant's province code. Without
		// either, the indices keep their current values.
		if (this.provinces == null) {
			return;
		}
		if(province == null){
			return;
		}
		// Each lookup falls back to 0 when no code matches, so an unknown code selects the first
		// entry. The city search uses the chosen province's list, and the region search uses the
		// chosen city's list.
		this.provinceIndex = findProvinceIndex(province);
		this.cityIndex = findCityIndex(city,
				this.provinces.get(provinceIndex).cityList);
		this.regionIndex = findRegionIndex(region,
				provinces.get(provinceIndex).cityList.get(cityIndex).regionList);
		refreshSelectedCity();
		refreshAreaText();
	}

	private int findProvinceIndex(String province) {
		for (int i = 0; i < this.provinces.size(); i++) {
			if (this.provinces.get(i).code.equals(province)) {
				return i;
			}
		}
		return 0;
	}

	private int findCityIndex(String city, ArrayList<City> citys) {
		for (int i = 0; i < citys.size(); i++) {
			if (citys.get(i).code.equals(city)) {
				return i;
			}
		}
		return 0;
	}

	private int findRegionIndex(String region, ArrayList<Region> regions) {
		for (int i = 0; i < regions.size(); i++) {
			if (regions.get(i).code.equals(region)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Colors strA dark (0xFF383838) and strB grey (0xFF999999). For example, strA of 4 characters
	 * and strB "    X" give a dark span over 0–4 and a grey span over 4–9. An empty or null strB
	 * leaves the text uncolored.
	 */
	private SpannableString buildTwoToneText(String strA, String strB) {
		SpannableString sp = new SpannableString(strA + strB);
		if (strB == null || "".equals(strB)) {
			return sp;
		}
		sp.setSpan(new ForegroundColorSpan(0xFF383838), 0, strA.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(0xFF999999), strA.length(),
				sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}


	// 下一步
	public void onNextStep(View view){
		String labelStr;
		String email = this.emailInput.getText();
		//除了以下信息，其他信息不允许修改
		String postalCode = this.postalCodeInput.getText();
		// Any code shorter than six characters is rejected. Six or more characters pass this
		// check.
		if(postalCode.length() < 6){
			Toast.makeText(this,"请输入正确的邮政编码",Toast.LENGTH_LONG).show();
			return;
		}
		if(!Validators.isEmail(email)){
			Toast.makeText(this,"邮箱格式错误",Toast.LENGTH_LONG).show();
			return;
		}
		//证件有效期
		String certValidityStart = "";
		String certValidityEnd = "";
		//长期有效
		if (certValidityTypeIndex != 0) {
			certValidityStart = "";
			certValidityEnd = "";
		} else {
			certValidityStart = this.validityDateStartView.getText().toString();
			certValidityEnd = this.validityDateEndView.getText().toString();
			// Still showing the hint string means the user never chose a start date.
			if(getString(R.string.id_card_start_date_hit).equals(certValidityStart)||certValidityStart==null||"".equals(certValidityStart)){
				Toast.makeText(this,"请选择证件有效日期起始时间",Toast.LENGTH_LONG).show();
				return;
			}
			if(getString(R.string.id_card_end_date_hit).equals(certValidityEnd)||certValidityEnd==null||"".equals(certValidityEnd)){
				Toast.makeText(this,"请选择证件有效日期结束时间",Toast.LENGTH_LONG).show();
				return;
			}
			// Removing the dashes turns text such as 2020-01-05 into 20200105, so an integer
			// comparison orders the two dates. parseInt throws if anything other than digits
			// remains.
			certValidityStart= certValidityStart.replace("-","");
			certValidityStart= certValidityStart.replace("-","");
			certValidityEnd= certValidityEnd.replace("-","");
			certValidityEnd= certValidityEnd.replace("-","");
			int certValidityStartInt = Integer.parseInt(certValidityStart);
			int certValidityEndInt = Integer.parseInt(certValidityEnd);
			// Equal dates are rejected as well: the end must be strictly later than the start.
			if(certValidityStartInt >= certValidityEndInt) {
				Toast.makeText(this,"结束日期必须大于开始日期，请重新选择",Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Still showing the select_please string means no area has been set.
		labelStr = this.areaView.getText().toString();
		if (getString(R.string.select_please).equals(labelStr)) {
			Toast.makeText(this,"请选择投保区域",Toast.LENGTH_LONG).show();
			return;
		}

		// 省市
		if (this.getString(R.string.select_please).equals(this.selectProvinceCityView.getText())) {
			Toast.makeText(this,"请选择省市",Toast.LENGTH_LONG).show();
			return;
		}

		// 职业
		if (occupations != null && occupations.size() != 0) {
			if (this.getString(R.string.select_please).equals(this.occupationValueView.getText())) {
				Toast.makeText(this,"请选择职业",Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Both stay null when there are no occupations, and are sent that way.
		String jobId = null,jobName=null;
		if(occupations!=null&&occupations.size()>occupationIndex) {
			jobId = this.occupations.get(occupationIndex).value;
			jobName = this.occupations.get(occupationIndex).text;
		}
		// Each region level is sent as its code, a colon, then its name. Province and area are
		// built from the same province entry.
		String applicantPro = this.provinces.get(this.provinceIndex).code+":"+this.provinces.get(this.provinceIndex).provinceName;
		String applicantAddress = this.detailAddressInput.getText();
		String applicantArea = this.provinces.get(this.provinceIndex).code+":"+this.provinces.get(this.provinceIndex).provinceName;
		String applicantCity = this.provinces.get(this.provinceIndex).cityList.get(this.cityIndex).code+":"+this.provinces.get(this.provinceIndex).cityList.get(this.cityIndex).cityName;
		String applicantRegion = this.provinces.get(this.provinceIndex).cityList.get(this.cityIndex).regionList.get(this.regionIndex).code+":"+this.provinces.get(this.provinceIndex).cityList.get(this.cityIndex).regionList.get(this.regionIndex).regionName;
		showLoading("");
		// The dates are sent as displayed, with dashes. The reply is handled in the
		// SUBMIT_POLICY_INFO branch of netFinishOk.
		SubmitPolicyInfo.submitPolicyInfo(this,
				certValidityTypeIndex == 0 ? this.validityDateStartView.getText().toString() : "",
				certValidityTypeIndex == 0 ? this.validityDateEndView.getText().toString() : "",
				applicantPro , applicantArea,
				applicantCity , applicantRegion,
				applicantAddress, postalCode, email,productId,
				certValidityTypeIndex,jobId,jobName);
	}

	// 地区
	public void onProvinceAndCity(View view) {
		// Without a region list this fetches it instead of opening the picker. The response branch
		// reopens this method once the data is in.
		if (this.provinces == null) {// 用于下次
			this.showLoading("");
			GetPreCity.getPreCity(this, "selectCity");
		} else {
			// The picker is given the same provinces list, so the three indices it returns index
			// straight into it.
			final RegionPickerDialog picker = new RegionPickerDialog(this);
			picker.setOnSelectListener(new RegionPickerDialog.OnSelectListener() {
				@Override
				public void onOkClick(int province, int city, int region) {
					refreshSelectedCityAt(province, city, region);
					picker.dismiss();
				}

				@Override
				public void onCancel() {
					picker.dismiss();
				}
			});
			picker.show();
			picker.setProvinces(this.provinces);
		}

	}

	// 证件有效期类型选择
	public void onCertValidityTypeClicked(View view) {
		// Type 0 tells applyPickerChoice that the chosen index is a certificate validity type.
		showOptionPicker(certValidityTypes, 0);
	}


	// 职业
	public void onChooseOccupation(View view) {
		if (occupations == null||occupations.size() == 0) {
			showToast("暂无可选择的职业名称");
			return;
		}
		// Item positions match the occupations list, so the picked index can be stored directly as
		// occupationIndex.
		String[] occupationValueArr = new String[occupations.size()];
		for (int i = 0; i < occupations.size(); i++) {
			occupationValueArr[i] = occupations.get(i).text;// 职业名称
		}
		showOptionPicker(occupationValueArr, 1);
	}

	/**
	 * DateSelectorDialog is used here as a plain one-column list. The index passed to onOkClick is
	 * the position within items.
	 */
	private void showOptionPicker(String[] items, final int type) {
		final DateSelectorDialog picker = new DateSelectorDialog(this);
		picker.setOnDateSelectListener(new DateSelectorDialog.OnDateSelectListener() {

			@Override
			public void onOkClick(int yearIndex) {
				applyPickerChoice(type, yearIndex);

				picker.dismiss();
			}

			@Override
			public void onCancel() {
				picker.dismiss();
			}
		});
		picker.show();
		picker.setDates(items);
	}

	/**
	 * process is the picked position. Type 0 sets the validity type, type 1 sets the occupation,
	 * and any other type is ignored.
	 */
	private void applyPickerChoice(int type, int process) {
		if (type == 0) {
			this.certValidityTypeIndex = process;
			refreshCertValidityType();
		} else if (type == 1) {
			this.occupationIndex = process;
			refreshOccupation();
		}
	}

	// 证件开始日期
	public void onCerStartDate(View view) {
		// Type 2 sends the picked date to the start field; type 3 below sends it to the end field.
		showDatePicker(2);//证件开始有效时间
	}

	// 证件结束日期
	public void onCerEndDate(View view) {
		showDatePicker(3);//证件结束有效时间
	}

	// 年、月、日借用省、市、区三级选择器
	private void showDatePicker(int type) {
		final  RegionPickerDialog picker = new RegionPickerDialog(this);
		picker.setOnSelectListener(new RegionPickerDialog.OnSelectListener() {
			@Override
			public void onOkClick(int province, int city, int region) {
				// Joins the year, month and day names, then swaps the 年 and 月 characters for
				// dashes to get the dashed text that onNextStep strips and compares.
				String provinceA = allProvinces.get(province).provinceName+
						allProvinces.get(province).cityList.get(city).cityName+
						allProvinces.get(province).cityList.get(city).regionList.get(region).regionName;
				provinceA = provinceA.replace("年","-");
				provinceA = provinceA.replace("月","-");
				if(type == 2){
					TextView validityDateStartView = findViewById(R.id.validityDateStart);
					validityDateStartView.setText(provinceA);
					validityDateStartView.setTextAppearance(getBaseActivity(),R.style.font_4A4A4A_17);
				}else if(type == 3){
					TextView validityDateEndView = findViewById(R.id.validityDateEnd);
					validityDateEndView.setText(provinceA);
					validityDateEndView.setTextAppearance(getBaseActivity(),R.style.font_4A4A4A_17);
				}
				picker.dismiss();
			}

			@Override
			public void onCancel() {
				picker.dismiss();
			}
		});
		picker.show();
		picker.setProvinces(getAllProvinces());
	}


	private ArrayList<Province> allProvinces;
	/**
	 * Built on first use and cached in allProvinces. Each year becomes a Province, each month a
	 * City, and each day a Region.
	 */
	private ArrayList<Province> getAllProvinces(){
		if(allProvinces != null){
			return  allProvinces;
		}
		allProvinces = new ArrayList<>();
		for(int a = 0;a<DateOptions.getYears().length;a++){
			Province province = new Province();
			province.provinceName = DateOptions.getYears()[a];
			province.cityList = new ArrayList<>();
			for (int m=0;m<DateOptions.MONTHS.length;m++){
				City city = new City();
				city.cityName = DateOptions.MONTHS[m];
				province.cityList.add(city);
				city.regionList = new ArrayList<>();
				// The year and month names are parsed as integers after removing 年 and 月, so they
				// must be digits plus those characters or parseInt throws. The day list depends on
				// both year and month.
				String[] days = DateOptions.getDayOptions(Integer.parseInt(DateOptions.getYears()[a].replace("年","")),Integer.parseInt(DateOptions.MONTHS[m].replace("月","")));
				for (int d=0;d<days.length;d++){
					Region region = new Region();
					region.regionName = days[d];
					city.regionList.add(region);
				}
			}
			allProvinces.add(province);
		}

		return allProvinces;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other screens: each index falls back to its current value when the extra is
		// missing, and the matching view is refreshed.
		if (requestCode == GlobalConstant.CHOOSE_CITY) { // 地区
			if (resultCode == RESULT_OK) {
				this.provinceIndex = data.getIntExtra("provinceIndex",
						this.provinceIndex);
				this.cityIndex = data.getIntExtra("cityIndex",
						this.cityIndex);
				this.regionIndex = data.getIntExtra("regionIndex",
						this.regionIndex);
				refreshSelectedCity();
				refreshAreaText();
			}
		} else if (requestCode == GlobalConstant.CHOOSE_CERT_VALIDITY_TYPE) { // 证件有效期类型
			if (resultCode == RESULT_OK) {
				this.certValidityTypeIndex = data.getIntExtra("resData",
						certValidityTypeIndex);
				refreshCertValidityType();
			}
		} else if (requestCode == GlobalConstant.CHOOSE_INSURE_JOBS) { // 职业
			if (resultCode == RESULT_OK) {
				this.occupationIndex = data.getIntExtra("resData",
						occupationIndex);
				refreshOccupation();
			}
		} else if (requestCode == GlobalConstant.CHOOSE_CER_START_DATE) {// 证件开始日期
			if(resultCode == RESULT_OK){
				TextView validityDateStartView = findViewById(R.id.validityDateStart);
				// Returned dates go through the same 年/月-to-dash rewrite as the in-screen date
				// picker.
				String tempText = data.getStringExtra("date");
				tempText = tempText.replace("年","-");
				tempText = tempText.replace("月","-");
				validityDateStartView.setText(tempText);
				validityDateStartView.setTextAppearance(this,R.style.font_4A4A4A_17);
			}
		} else if (requestCode == GlobalConstant.CHOOSE_CER_END_DATE) {// 证件结束日期
			if(resultCode == RESULT_OK){
				TextView validityDateEndView = findViewById(R.id.validityDateEnd);
				String tempText = data.getStringExtra("date");
				tempText = tempText.replace("年","-");
				tempText = tempText.replace("月","-");
				validityDateEndView.setText(tempText);
				validityDateEndView.setTextAppearance(this,R.style.font_4A4A4A_17);
			}
		}
		else if(requestCode == GlobalConstant.BUY_INSURANCE_PAY){
			if(100003 == resultCode){
				setResult(100003);
				finish();
			}else if(resultCode!=RESULT_CANCELED){
				setResult(100002);
				finish();
			}
		}
	}

	/**
	 * The area field shows only the selected province's name, not its city or region.
	 */
	private void refreshAreaText() {
		String val = this.provinces.get(this.provinceIndex).provinceName;
		TextView valTxt = findViewById(R.id.area);
		valTxt.setText(val);
		valTxt.setTextAppearance(this,R.style.font_4A4A4A_17);
	}

	/**
	 * The index must be 0 or 1 to be valid in certValidityTypes. Choosing long-term hides both
	 * date rows, and onNextStep then ignores the dates.
	 */
	private void refreshCertValidityType() {
		TextView valTxt = findViewById(R.id.certValidityType);
		valTxt.setText(this.certValidityTypes[certValidityTypeIndex]);
		valTxt.setTextAppearance(this,R.style.font_4A4A4A_17);

		if (certValidityTypeIndex == 0) {
			validityDateStartLayout.setVisibility(View.VISIBLE);
			validityDateEndLayout.setVisibility(View.VISIBLE);
		} else {
			validityDateStartLayout.setVisibility(View.GONE);
			validityDateEndLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Expects occupations to be loaded and the index in range. It is only called after a choice
	 * from the list or a returned result.
	 */
	private void refreshOccupation() {
		occupationValueView.setText(occupations.get(occupationIndex).text);
		occupationValueView.setTextAppearance(this,R.style.font_4A4A4A_17);
	}

	/**
	 * Shows the selection as province-city-region using the current indices. It does nothing until
	 * the region list exists.
	 */
	private void refreshSelectedCity() {
		if (this.provinces == null) {
			return;
		}
		String province = this.provinces.get(provinceIndex).provinceName;
		String city = this.provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
		String region = this.provinces.get(provinceIndex).cityList.get(cityIndex).regionList.get(regionIndex).regionName;
		TextView valTxt = findViewById(R.id.selectProvinceCity);
		valTxt.setText(province + "-" + city + "-" + region);
		valTxt.setTextAppearance(this,R.style.font_4A4A4A_17);
	}

	/**
	 * Stores the picker's choice, which onNextStep submits, and shows it.
	 */
	private void refreshSelectedCityAt(int province, int city, int region) {
		if (this.provinces == null) {
			return;
		}
		this.provinceIndex = province;
		this.cityIndex = city;
		this.regionIndex = region;
		// The area text is refreshed first, then the combined province-city-region text is rebuilt
		// from the new indices.
		refreshAreaText();
		String provinceA = this.provinces.get(province).provinceName;
		String cityA = this.provinces.get(province).cityList.get(city).cityName;
		String regionA = this.provinces.get(province).cityList.get(city).regionList.get(region).regionName;
		TextView valTxt = findViewById(R.id.selectProvinceCity);
		valTxt.setText(provinceA + "-" + cityA + "-" + regionA);
		valTxt.setTextAppearance(this,R.style.font_4A4A4A_17);
	}

	// 限制下一步按钮是否可用
	class NextButtonWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			updateNextButton();
		}
	}

	/**
	 * Runs after every edit to any of the three watched inputs, via NextButtonWatcher.
	 */
	private void updateNextButton() {
		// 3个输入的状态，是否都非空，来限定“下一步”按钮的状态
		if ("".equals(detailAddressInput.getText())
				|| "".equals(postalCodeInput.getText())
				||"".equals(emailInput.getText())) {
			findViewById(R.id.nextStepBtn).setEnabled(false);
		} else {
			findViewById(R.id.nextStepBtn).setEnabled(true);
		}
	}
}
