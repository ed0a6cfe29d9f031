/*
 * Collects a gold extraction form. onCreate fills three fixed option lists and then sends two
 * requests: one for the user's defaults (held grams, preset options, contact and address codes)
 * and one for the province/city/region tree. netFinishOk fills the form from the defaults, and
 * once both replies are in, locateAddress maps the address codes to indices and shows the names.
 * Option and city pickers are separate activities whose choices come back through
 * onActivityResult. onNextStep checks the amount against the held grams and opens the confirm
 * screen with the form text; that screen's result is forwarded to this screen's caller.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.BlurDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.ChooseCityActivity;
import com.valnolor.wcf.insurance.WheelChooseSingleListActivity;
import com.valnolor.wcf.insurance.mode.GetPreCity;
import com.valnolor.wcf.jsb.mode.Delivery;

import java.util.ArrayList;

import unnamed.ExtractingBackListener;

public class JsbExtractingGoldActivity extends BaseActivity {

	private CEditText shareGrams;// 持有黄金克数
	private TextView goldType;// 黄金类型
	private TextView drawType;// 快递类型
	private CEditText goldNumber;// 提金数量
	private TextView supportValue; // 是否报价
	private CEditText recipients;// 收货人信息
	private CEditText mobile; // 收货人手机号码
	private CEditText address;// 详细地址
	/**
	 * These hold the server's address codes until showSelectedAddress replaces them with the
	 * matching names, which are what onNextStep sends on.
	 */
	private String province; // 省
	private String city; // 市
	private String region; // 区
	/**
	 * 省集合
	 */
	private ArrayList<GetPreCity.Province> provinces;
	/**
	 * Index path into provinces, set by locateAddress or by the city chooser result and read
	 * together by showSelectedAddress, so each must be valid for the list under the one before it.
	 */
	private int provinceIndex; // 选择省的下标
	private int cityIndex; // 选择市的下标
	private int regionIndex; // 选择区的下标

	private ArrayList<Delivery.GoldType> goldTypes;// 黄金品种类型
	private ArrayList<Delivery.DrawType> drawTypes;// 提金类型
	private ArrayList<Delivery.SupportValue> supportValues;// 报价

	/**
	 * Used as the fallback when a picker result has no resData extra, so an absent extra keeps the
	 * last choice.
	 */
	private int goldTypeIndex = 0; // 黄金类型下标
	private int drawTypeIndex = 0; // 提金类型下标
	private int supportValueIndex = 0; // 报价下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_extracting_activity);
		initTitle();
		initView();
		initData();
		request();
	}

	@Override
	public void request() {
		super.request();
		showWaitDialog("");
		// Both requests are in flight at once; netFinishOk handles them in either order, and the
		// wait dialog is hidden on the first reply.
		Delivery.delivery(this);
		GetPreCity.getPreCity(this, "");
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftTextClick(new ExtractingBackListener(this));
	}

	@Override
	public void initView() {
		super.initView();

		shareGrams = (CEditText) findViewById(R.id.shareGrams);
		// Held grams are display-only; onNextStep parses this text back after cutting its last
		// character, the 克 appended in netFinishOk.
		shareGrams.getEditText().setEnabled(false);
		goldType = (TextView) findViewById(R.id.goldType);
		drawType = (TextView) findViewById(R.id.drawType);
		goldNumber = (CEditText) findViewById(R.id.goldNumber);
		supportValue = (TextView) findViewById(R.id.supportValue);
		recipients = (CEditText) findViewById(R.id.recipients);
		mobile = (CEditText) findViewById(R.id.mobile);
		address = (CEditText) findViewById(R.id.address);
	}

	@Override
	public void initData() {
		super.initData();
		initGoldTypes();
		initDrawTypes();
		initSupportValues();
	}

	/**
	 * 报价初始化
	 */
	private void initSupportValues() {
		// Only the chosen text travels to the confirm screen, which maps 否 and 是 back to no and
		// yes with its own table, so these labels must match those keys.
		supportValues = new ArrayList<Delivery.SupportValue>();
		Delivery.SupportValue s = new Delivery.SupportValue();
		s.text = "否";
		s.value = "no";
		supportValues.add(s);
		s = new Delivery.SupportValue();
		s.text = "是";
		s.value = "yes";
		supportValues.add(s);
	}

	/**
	 * 快递类型初始化
	 */
	private void initDrawTypes() {
		// Labels must stay identical to the confirm screen's drawTypeMap keys, since that screen
		// turns the text back into 1 or 2.
		drawTypes = new ArrayList<Delivery.DrawType>();
		Delivery.DrawType d = new Delivery.DrawType();
		d.text = "快递";
		d.value = "1";
		drawTypes.add(d);
		d = new Delivery.DrawType();
		d.text = "自提";
		d.value = "2";
		drawTypes.add(d);
	}

	/**
	 * 初始化黄金类型
	 */
	private void initGoldTypes() {
		// onNextStep reads grams per unit from these labels with substring(8, length - 1), so each
		// must keep the eight-character prefix "Au99.99 " and end in one unit character; the
		// confirm screen also maps these exact labels back to their codes.
		goldTypes = new ArrayList<Delivery.GoldType>();
		Delivery.GoldType g = new Delivery.GoldType();
		g.text = "Au99.99 10克";
		g.value = "1001";
		goldTypes.add(g);
		g = new Delivery.GoldType();
		g.text = "Au99.99 100克";
		g.value = "1002";
		goldTypes.add(g);
		g = new Delivery.GoldType();
		g.text = "Au99.99 1000克";
		g.value = "1003";
		goldTypes.add(g);
		g = new Delivery.GoldType();
		g.text = "Au99.99 20克";
		g.value = "1004";
		goldTypes.add(g);
	}

	public void onNextStep(View view) {

		String gNum = goldNumber.getEditText().getText().toString().trim(); // 提金数量
		Double g;
		try {
			g = Double.parseDouble(gNum);
		} catch (NumberFormatException e) {
			g = null;
		}
		// Empty or non-numeric text asks for the amount; any form of zero is refused.
		if (g == null) {
			showToast("请输入提金数量");
		} else if (g == 0) {
			showToast("提金数量不能为0");
		} else {
			// The last character is cut before parsing, so the text "25克" gives 25.
			Double share = Double.parseDouble(shareGrams.getEditText()
					.getText().toString().trim()
					.substring(0, shareGrams.getEditText().length() - 1));
			String gType = goldType.getText().toString().trim();// 黄金类型
			// Skips the eight-character "Au99.99 " prefix and the trailing 克, so "Au99.99 100克"
			// gives 100 grams per unit.
			Double type = Double.parseDouble(gType.substring(8,
					gType.length() - 1));// 每份克数
			// Compares total requested grams with held grams. With 25 held and 10-gram units, 3
			// units need 30, so canUse = (int)(25 / 10) = 2 is offered as the maximum. With 5
			// held, canUse is 0 and the minimum-holding message shows.
			if (g * type > share) {
				int canUse = (int) (share / type);
				if (canUse == 0) {
					showToast("最少需要持有10克黄金才可以提金");
				} else {
					showToast("最大可提金数量为:" + canUse);
				}
			} else {
				String dType = drawType.getText().toString().trim();
				String cbj = supportValue.getText().toString().trim();
				String cAddress = address.getEditText().getText().toString()
						.trim();
				// Required are gold type, amount, draw type, support value, all three address
				// parts and the detailed address; recipient and mobile are sent as typed.
				if (!TextUtils.isEmpty(gType) && !TextUtils.isEmpty(gNum)
						&& !TextUtils.isEmpty(dType) && !TextUtils.isEmpty(cbj)
						&& !TextUtils.isEmpty(province)
						&& !TextUtils.isEmpty(city)
						&& !TextUtils.isEmpty(region)
						&& !TextUtils.isEmpty(cAddress)) {
					Intent in = new Intent(this,
							JsbExtractingGoldConfirmActivity.class);
					in.putExtra("recipients", recipients.getEditText().getText()
							.toString().trim());// 收货人
					in.putExtra("mobile", mobile.getEditText().getText()
							.toString().trim());// 收货人手机号码
					in.putExtra("goldType", gType);// 黄金类型
					in.putExtra("goldNum", gNum);// 提金数量
					in.putExtra("drawType", dType);// 快递类型
					in.putExtra("supportValue", cbj);// 是否要报价
					in.putExtra("province", province);// 省
					in.putExtra("city", city);// 市
					in.putExtra("region", region);// 区
					in.putExtra("address", cAddress);// 详细地址
					// The confirm screen's result comes back under JSB_NEXT_CONFIRM and is handed
					// straight on to this screen's caller.
					startActivityForResult(in, GlobalConstant.JSB_NEXT_CONFIRM);
				} else {
					showToast("请选择或填写完整");
				}
			}

		}

	}

	@Override
	public void netFinishOk(String request, BaseRes res, String msg) {
		hideWaitDialog();
		if (RequestInfo.DELIVERY.getOperationType().equals(request)) {
			Delivery delivery = (Delivery) res;
			Delivery.Body body = delivery.body;
			String shareGram = String.valueOf(body.shareGrams);
			if (!TextUtils.isEmpty(shareGram)) {
				shareGrams.setText(shareGram + "克");
			} else {
				shareGrams.setText("0克");
			}
			// Each loop matches the server code against a fixed list and shows that label; only
			// the displayed text changes, and no match leaves the TextView as it was.
			for (int i = 0; i < goldTypes.size(); i++) {
				if (goldTypes.get(i).value.equals(body.goldtype)) {
					showGoldType(i);
				}
			}
			for (int j = 0; j < drawTypes.size(); j++) {
				if (drawTypes.get(j).value.equals(body.drawType)) {
					showDrawType(j);
				}
			}

			for (int k = 0; k < supportValues.size(); k++) {
				if (supportValues.get(k).value.equals(body.supportValue)) {
					showSupportValue(k);
				}
			}

			if (!TextUtils.isEmpty(body.recipients)) {
				recipients.setText(body.recipients);
			}
			if (!TextUtils.isEmpty(body.mobile)) {
				mobile.setText(body.mobile);
			}
			province = body.province;
			city = body.city;
			region = body.region;
			locateAddress(province, city, region);

			if (!TextUtils.isEmpty(body.address)) {
				address.setText(body.address);
			}

		} else if (RequestInfo.GET_PRE_CITY.getOperationType().equals(request)) {
			hideWaitDialog();
			GetPreCity getPreCity = (GetPreCity) res;
			provinces = getPreCity.body.records;
			if (provinces != null) {
				// The "selectCity" tag marks the fetch started by onProvinceAndCity, so the
				// chooser opens as soon as the tree is loaded.
				if ("selectCity".equals(msg)) {
					onProvinceAndCity(null);
				}
				locateAddress(province, city, region);
			}
		}

	}

	/**
	 * 重新定位地址
	 * 
	 * @param province 省编码
	 * @param city 市编码
	 * @param region 区编码
	 */
	private void locateAddress(String province, String city, String region) {
		// Until both the tree and the province code exist this does nothing; whichever of the two
		// replies arrives second performs the lookup.
		if (provinces == null)
			return;
		if (province == null)
			return;

		// Each lookup falls back to index 0, so an unknown or null code selects the first entry at
		// that level. For example, an unknown city code under a found province shows that
		// province's first city and its first region.
		provinceIndex = findProvinceIndex(province);
		cityIndex = findCityIndex(city, provinces.get(provinceIndex).cityList);
		regionIndex = findRegionIndex(region,
				provinces.get(provinceIndex).cityList.get(cityIndex).regionList);
		showSelectedAddress();
	}

	/**
	 * 找到省对应的index，未找到时为0
	 */
	private int findProvinceIndex(String provinceCode) {
		for (int i = 0; i < provinces.size(); i++) {
			if (provinces.get(i).code.equals(provinceCode))
				return i;
		}
		return 0;
	}

	/**
	 * 找到市对应的index，未找到时为0
	 */
	private int findCityIndex(String cityCode,
			ArrayList<GetPreCity.City> cityList) {
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).code.equals(cityCode))
				return i;
		}
		return 0;
	}

	/**
	 * 找到区对应的index，未找到时为0
	 */
	private int findRegionIndex(String regionCode,
			ArrayList<GetPreCity.Region> regionList) {
		for (int i = 0; i < regionList.size(); i++) {
			if (regionList.get(i).code.equals(regionCode))
				return i;
		}
		return 0;
	}

	/**
	 * 显示选中的地址
	 */
	private void showSelectedAddress() {
		if (provinces != null) {
			// This overwrites the code fields with names, so from here on onNextStep sends names.
			province = provinces.get(provinceIndex).provinceName;
			city = provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
			region = provinces.get(provinceIndex).cityList.get(cityIndex).regionList
					.get(regionIndex).regionName;
			TextView selectProvinceCity = (TextView) findViewById(R.id.selectProvinceCity);
			selectProvinceCity.setText(province + "-" + city + "-" + region);
			selectProvinceCity.setTextAppearance(this,
					R.style.font_gray_38_17);
		}
	}

	/**
	 * 选择黄金品种
	 */
	public void onGoldType(View view) {
		// Only labels are sent; the picker returns the chosen position as resData, which
		// onActivityResult uses to index goldTypes.
		Intent in = new Intent(this, WheelChooseSingleListActivity.class);
		String[] goldTypess = new String[goldTypes.size()];
		for (int i = 0; i < goldTypes.size(); i++) {
			goldTypess[i] = goldTypes.get(i).text;
		}
		in.putExtra("initDatas", goldTypess);
		startActivityForResult(in, GlobalConstant.JSB_CHOOSE_INSURE_GOLDTYPE);
	}

	/**
	 * 选择提金方式
	 */
	public void onDrawType(View view) {
		Intent in = new Intent(this, WheelChooseSingleListActivity.class);
		String[] drawTypess = new String[drawTypes.size()];
		for (int i = 0; i < drawTypes.size(); i++) {
			drawTypess[i] = drawTypes.get(i).text;
		}
		in.putExtra("initDatas", drawTypess);
		startActivityForResult(in, GlobalConstant.JSB_CHOOSE_INSURE_DRAWTYPE);
	}

	/***
	 * 选择会否要做报价
	 */
	public void onSupportValue(View view) {
		Intent in = new Intent(this, WheelChooseSingleListActivity.class);
		String[] supportValuess = new String[supportValues.size()];
		for (int i = 0; i < supportValues.size(); i++) {
			supportValuess[i] = supportValues.get(i).text;
		}
		in.putExtra("initDatas", supportValuess);
		startActivityForResult(in, GlobalConstant.JSB_CHOOSE_INSURE_SUPPORTVALUE);
	}

	/**
	 * 选择省、市后显示对应的区的集合
	 */
	public void onProvinceAndCity(View view) {
		// Without the tree, the fetch is repeated with the "selectCity" tag, and netFinishOk calls
		// this method again after the tree loads.
		if (provinces == null) {
			showWaitDialog("");
			GetPreCity.getPreCity(this, "selectCity");
		} else {
			Intent in = new Intent(this, ChooseCityActivity.class);
			// The whole province list goes in the intent, and the chooser answers with three
			// indices into it.
			in.putExtra("provinces", provinces);
			startActivityForResult(in, GlobalConstant.CHOOSE_CITY);
		}
	}

	/**
	 * 规则
	 */
	public void onDesc(View view) {
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
		BlurDialog tipsDialog = new BlurDialog(this);
		tipsDialog.initContentView(R.layout.jsb_desc);
		tipsDialog.show(rootView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GlobalConstant.CHOOSE_CITY) {
			if (resultCode == RESULT_OK) {
				// Indices missing from the result keep their current values before the names are
				// refreshed.
				provinceIndex = data.getIntExtra("provinceIndex", provinceIndex);
				cityIndex = data.getIntExtra("cityIndex", cityIndex);
				regionIndex = data.getIntExtra("regionIndex", regionIndex);
				showSelectedAddress();

			}
		} else if (requestCode == GlobalConstant.JSB_CHOOSE_INSURE_GOLDTYPE) { // 黄金品种
			if (resultCode == RESULT_OK) {
				goldTypeIndex = data.getIntExtra("resData", goldTypeIndex);
				showGoldType(goldTypeIndex);
			}
		} else if (requestCode == GlobalConstant.JSB_CHOOSE_INSURE_DRAWTYPE) { // 提金方式
			if (resultCode == RESULT_OK) {
				drawTypeIndex = data.getIntExtra("resData", drawTypeIndex);
				showDrawType(drawTypeIndex);
			}
		} else if (requestCode == GlobalConstant.JSB_CHOOSE_INSURE_SUPPORTVALUE) { // 是否要报价
			if (resultCode == RESULT_OK) {
				supportValueIndex = data
						.getIntExtra("resData", supportValueIndex);
				showSupportValue(supportValueIndex);
			}
		} else if (requestCode == GlobalConstant.JSB_NEXT_CONFIRM) {
			// Forwarded for any result code, including cancel, so leaving the confirm screen also
			// closes this one.
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * 显示报价
	 */
	private void showSupportValue(int index) {
		supportValue.setText(supportValues.get(index).text);
	}

	/**
	 * 显示快递方式
	 */
	private void showDrawType(int index) {
		drawType.setText(drawTypes.get(index).text);
	}

	/**
	 * 显示黄金品种
	 */
	private void showGoldType(int index) {
		goldType.setText(goldTypes.get(index).text);
	}
}
