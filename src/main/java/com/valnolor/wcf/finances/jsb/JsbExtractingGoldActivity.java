/*
 * Collects a gold withdrawal request and hands it to a confirm screen. On start it sends two
 * requests: one for delivery settings (held weight, bar and draw types, saved recipient and area)
 * and one for the province/city/region tree. netFinishOk handles both replies in either order, and
 * restoreSelection turns the saved area codes into list indexes only once both have arrived.
 * Pickers fill the type fields, onNextStep checks the amount against the held weight and forwards
 * everything as extras, and the confirm screen's result is passed back to this screen's caller.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.finances.jsb.model.Delivery;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.DateSelectorDialog;
import unnamed.RegionPickerDialog;

public class JsbExtractingGoldActivity extends BaseActivity {
    private CEditText gramsInput;
    private TextView goldTypeView;
    private TextView drawTypeView;
    private CEditText goldNumberInput;
    private TextView supportValueView;
    private CEditText recipientsInput;
    private CEditText mobileInput;
    private CEditText addressInput;
    /**
     * Delivery-fee text from the delivery reply, shown by onDesc. It is null until that reply
     * arrives.
     */
    private String expressCharge;

    /**
     * Positions in provinces and in its nested city and region lists. restoreSelection and the
     * request-code 1030 result set them, and refreshSelectedArea reads them.
     */
    private int provinceIndex;
    private int cityIndex;
    private int regionIndex;
    /**
     * Codes for the chosen bar type and draw type, set by showGoldType and showDrawType. They are
     * sent on as extras next to the display text.
     */
    private String goldTypeCode;
    private String drawTypeCode;
    /**
     * Fixed two-entry list built in initSupportValues: index 0 is "no" and index 1 is "yes".
     */
    private ArrayList<Delivery.SupportValue> supportValues;
    private int goldTypeIndex = 0;
    private int drawTypeIndex = 0;
    private int supportValueIndex = 0;
    /**
     * Region tree from the GET_PRE_CITY reply. It stays null until that reply arrives, and several
     * methods check for that before using it.
     */
    private ArrayList<GetPreCity.Province> provinces;
    /**
     * Hold the area codes from the delivery reply until refreshSelectedArea or selectArea replaces
     * them with names taken from provinces.
     */
    private String province;
    private String city;
    private String region;
    /**
     * Filled from the delivery reply after each entry's text and value have been swapped. Picker
     * indexes point into these lists.
     */
    private ArrayList<Delivery.SupportBarType> goldTypes = new ArrayList<>();
    private ArrayList<Delivery.SupportDrawType> drawTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsb_extracting_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_JSB_EXTRACT_GOLD);
        bindTitle();
        initView();
        // initData builds supportValues, which the delivery reply searches, so it runs before the
        // requests go out.
        initData();
        request();
    }

    @Override
    public void request() {
        super.request();
        // One loading indicator covers both requests, and each reply calls hideLoading.
        showLoading("");
        Delivery.delivery(this);
        GetPreCity.getPreCity(this, "");
    }

    private void bindTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        gramsInput = (CEditText) findViewById(R.id.shareGrams);
        // The held weight is display-only. onNextStep parses it back out of this field.
        gramsInput.getEditText().setEnabled(false);
        goldTypeView = (TextView) findViewById(R.id.goldType);
        drawTypeView = (TextView) findViewById(R.id.drawType);
        goldNumberInput = (CEditText) findViewById(R.id.goldNumber);
        supportValueView = (TextView) findViewById(R.id.supportValue);
        recipientsInput = (CEditText) findViewById(R.id.recipients);
        mobileInput = (CEditText) findViewById(R.id.mobile);
        addressInput = (CEditText) findViewById(R.id.address);
    }

    @Override
    public void initData() {
        super.initData();
        initSupportValues();
    }

    private void initSupportValues() {
        supportValues = new ArrayList<>();

        Delivery.SupportValue value = new Delivery.SupportValue();
        value.text = "否";
        value.value = "no";
        supportValues.add(value);

        Delivery.SupportValue value1 = new Delivery.SupportValue();
        value1.text = "是";
        value1.value = "yes";
        supportValues.add(value1);
    }

    public void onNextStep(View view) {
        String goldNumStr = goldNumberInput.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(goldNumStr)) {
            showToast("请输入提金数量");
            return;
        }
        // Text that is not a number, or any form of zero, is rejected here. Anything else goes on
        // to the weight comparison below.
        Double goldNum;
        try {
            goldNum = Double.parseDouble(goldNumStr);
        } catch (NumberFormatException e) {
            showToast("请输入提金数量");
            return;
        }
        if (goldNum == 0) {
            showToast("提金数量不能为0");
            return;
        }
        String grams = gramsInput.getEditText().getText().toString().trim();
        // The delivery reply writes the weight followed by one unit character, so dropping the
        // last character leaves the number: "12.5克" becomes 12.5.
        Double goldNumhold = Double.parseDouble(grams.substring(0, gramsInput.getEditText().length() - 1));
        String gold = goldTypeView.getText().toString().trim();

        if (TextUtils.isEmpty(gold)) {
            showToast("请选择金条类型");
            return;
        }
        // The weight per bar is taken from the gold type label
        String goldvalue = gold.substring(8, gold.length() - 1);
        // Relies on the label carrying the per-bar weight from index 8 up to its last character,
        // which is dropped.
        Double goldNumtype = Double.parseDouble(goldvalue);
        // Rejects a total above the held weight. Example: holding 10.5 grams of 5-gram bars and
        // asking for 3 gives 15 > 10.5. The int cast truncates 10.5 / 5 = 2.1 to 2, so the toast
        // offers 2. Holding 3 grams gives 0, and the insufficient-gold toast shows instead.
        if (goldNum * goldNumtype > goldNumhold) {
            int goldmax = (int) (goldNumhold / goldNumtype);
            if (goldmax <= 0) {
                showToast("持有黄金不足");
            } else {
                showToast("最大可提金数量为:" + goldmax);
            }
            return;
        }

        String goldType = gold;
        String goldNumber = goldNumStr;
        String drawType = drawTypeView.getText().toString().trim();
        String supportValue = supportValueView.getText().toString().trim();
        String address = addressInput.getEditText().getText().toString().trim();

        // goldType and goldNumber were already checked above. The checks that matter here are draw
        // type, support value, the three area parts and the address.
        if (TextUtils.isEmpty(goldType) ||
                TextUtils.isEmpty(goldNumber) ||
                TextUtils.isEmpty(drawType) ||
                TextUtils.isEmpty(supportValue) ||
                TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(city) ||
                TextUtils.isEmpty(region) ||
                TextUtils.isEmpty(address)) {
            showToast("请选择或填写完整");

            return;
        }

        // The extra keys match those the confirm screen reads in initData. goldType and drawType
        // carry display text, and the *Code extras carry codes. supportValue carries the "是"/"否"
        // text, which the confirm screen maps back to "yes"/"no".
        Intent intent = new Intent(this, JsbExtractingGoldConfirmActivity.class);
        intent.putExtra("recipients", recipientsInput.getEditText().getText().toString().trim());
        intent.putExtra("mobile", mobileInput.getEditText().getText().toString().trim());
        intent.putExtra("goldType", goldType);
        intent.putExtra("goldTypeCode", goldTypeCode);
        intent.putExtra("goldNum", goldNumber);
        intent.putExtra("drawType", drawType);
        intent.putExtra("drawTypeCode", drawTypeCode);
        intent.putExtra("supportValue", supportValue);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("region", region);
        intent.putExtra("address", address);
        // An absent or empty categoryId on the launching intent falls back to "9".
        String branchId = getIntent().getStringExtra("categoryId");
        intent.putExtra("categoryId", TextUtils.isEmpty(branchId) ? "9" : branchId);
        // The result comes back in onActivityResult under JSB_NEXT_CONFIRM and is passed on to
        // this screen's caller.
        startActivityForResult(intent, GlobalConstant.JSB_NEXT_CONFIRM);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String message, boolean isNetError) {
        // Runs once per reply, so with both startup requests in flight the indicator is hidden
        // when the first reply lands.
        hideLoading();

        if (RequestInfo.DELIVERY.getOperationType().equals(operationType)) {
            Delivery delivery = (Delivery) data.body;

            // Shown with a "克" suffix, which onNextStep strips off again before parsing.
            String ms = String.valueOf(delivery.shareGrams);
            if (!TextUtils.isEmpty(ms)) {
                gramsInput.setText(ms + "克");
            } else {
                gramsInput.setText("0克");
            }

            expressCharge = delivery.behebenGold.expressCharge;

            // Swap text and value of each entry
            for (Delivery.SupportDrawType supportDrawType : delivery.behebenGold.supportDrawType) {
                String temp = supportDrawType.text;
                supportDrawType.text = supportDrawType.value;
                supportDrawType.value = temp;
            }

            for (Delivery.SupportBarType supportBarType : delivery.behebenGold.supportBarType) {
                String temp = supportBarType.text;
                supportBarType.text = supportBarType.value;
                supportBarType.value = temp;
            }

            // After the swap, text is what the pickers and type views show. value is the code that
            // is matched against delivery.goldtype or delivery.drawType and sent on as
            // goldTypeCode or drawTypeCode.
            goldTypes.addAll(delivery.behebenGold.supportBarType);
            drawTypes.addAll(delivery.behebenGold.supportDrawType);

            // A single bar type is preselected outright. Otherwise the entry whose value equals
            // delivery.goldtype is shown, and the last match wins if several match. If none match,
            // the view stays empty and onNextStep asks the user to choose.
            if (goldTypes.size() == 1) {
                showGoldType(0);
            } else {
                for (int i = 0; i < goldTypes.size(); i++) {
                    if (goldTypes.get(i).value.equals(delivery.goldtype)) {
                        showGoldType(i);
                    }
                }
            }

            if (drawTypes.size() == 1) {
                showDrawType(0);
            } else {
                for (int i = 0; i < drawTypes.size(); i++) {
                    if (drawTypes.get(i).value.equals(delivery.drawType)) {
                        showDrawType(i);
                    }
                }
            }

            // delivery.supportValue is compared with the fixed "no"/"yes" values. With no match
            // the view stays empty, and onNextStep rejects the form.
            for (int i = 0; i < supportValues.size(); i++) {
                if (supportValues.get(i).value.equals(delivery.supportValue)) {
                    showSupportValue(i);
                }
            }

            if (!TextUtils.isEmpty(delivery.recipients)) {
                recipientsInput.setText(delivery.recipients);
            }

            if (!TextUtils.isEmpty(delivery.mobile)) {
                mobileInput.setText(delivery.mobile);
            }

            // These are still codes here. restoreSelection resolves them against provinces and
            // replaces them with names in the process.
            this.province = delivery.province;
            this.city = delivery.city;
            this.region = delivery.region;
            restoreSelection(this.province, this.city, this.region);

            if (!TextUtils.isEmpty(delivery.address)) {
                addressInput.setText(delivery.address);
            }
        } else if (RequestInfo.GET_PRE_CITY.getOperationType().equals(operationType)) {
            hideLoading();

            GetPreCity getPreCity = (GetPreCity) data.body;

            this.provinces = getPreCity.records;

            if (provinces != null) {
                // The "selectCity" message marks a fetch started from onProvinceAndCity, so the
                // area picker the user tapped opens now that provinces exist.
                if ("selectCity".equals(message)) {
                    onProvinceAndCity(null);
                }

                // If delivery has not arrived yet, province is still null and nothing is restored
                // here. The delivery response then restores it.
                restoreSelection(this.province, this.city, this.region);
            }
        }
    }

    /**
     * Needs both the delivery codes and the region tree. Each reply calls this method, but the
     * lookup runs only once both have arrived. Each lookup falls back to index 0 when its code is
     * not found, so an unknown province code selects the first province with its first city and
     * region.
     */
    private void restoreSelection(String province, String city, String region) {
        if (province != null && this.provinces != null) {
            this.provinceIndex = findProvinceIndex(province);
            this.cityIndex = findCityIndex(city, this.provinces.get(this.provinceIndex).cityList);
            this.regionIndex = findRegionIndex(region, this.provinces.get(this.provinceIndex).cityList.get(this.cityIndex).regionList);
            refreshSelectedArea();
        }
    }

    /**
     * Linear search by code. It returns 0 rather than -1 when nothing matches, so the result is a
     * valid index for any non-empty list. The two methods below follow the same rule.
     */
    private int findProvinceIndex(String provinceCode) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).code.equals(provinceCode)) {
                return i;
            }
        }

        return 0;
    }

    private int findCityIndex(String cityCode, ArrayList<GetPreCity.City> cities) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).code.equals(cityCode)) {
                return i;
            }
        }

        return 0;
    }

    private int findRegionIndex(String regionCode, ArrayList<GetPreCity.Region> regions) {
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).code.equals(regionCode)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Rebuilds province, city and region as names from the stored indexes and shows them joined by
     * "-". Example: indexes 0,0,0 show the first province, its first city and that city's first
     * region.
     */
    private void refreshSelectedArea() {
        if (this.provinces == null)
            return;

        this.province = provinces.get(provinceIndex).provinceName;
        this.city = provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
        this.region = provinces.get(provinceIndex).cityList.get(cityIndex).regionList.get(regionIndex).regionName;

        TextView selectedProvinceAndCity = (TextView) findViewById(R.id.selectProvinceCity);
        selectedProvinceAndCity.setText(this.province + "-" + this.city + "-" + this.region);
        selectedProvinceAndCity.setTextAppearance(this, R.style.font_4A4A4A_17);
    }

    /**
     * Same display as refreshSelectedArea, but it takes its indexes as arguments from the region
     * picker and leaves the stored index fields as they are.
     */
    private void selectArea(int provinceIndex, int cityIndex, int regionIndex) {
        if (this.provinces == null)
            return;

        this.province = provinces.get(provinceIndex).provinceName;
        this.city = provinces.get(provinceIndex).cityList.get(cityIndex).cityName;
        this.region = provinces.get(provinceIndex).cityList.get(cityIndex).regionList.get(regionIndex).regionName;

        TextView selectedProvinceAndCity = (TextView) findViewById(R.id.selectProvinceCity);
        selectedProvinceAndCity.setText(this.province + "-" + this.city + "-" + this.region);
        selectedProvinceAndCity.setTextAppearance(this, R.style.font_4A4A4A_17);
    }

    /**
     * Labels come from each entry's text after the swap. The chosen position is an index into
     * goldTypes, because both have the same order.
     */
    public void onGoldType(View view) {
        String[] goldTypes = new String[this.goldTypes.size()];
        for (int i = 0; i < this.goldTypes.size(); i++) {
            Delivery.SupportBarType goldType = this.goldTypes.get(i);
            goldTypes[i] = goldType.text;
        }

        showPicker(goldTypes, 0, "金条类型");
    }

    public void onDrawType(View view) {
        String[] types = new String[this.drawTypes.size()];
        for (int i = 0; i < this.drawTypes.size(); i++) {
            Delivery.SupportDrawType drawType = this.drawTypes.get(i);
            types[i] = drawType.text;
        }

        showPicker(types, 1, "提金方式");
    }

    public void onSupportValue(View view) {
        String[] values = new String[this.supportValues.size()];
        for (int i = 0; i < this.supportValues.size(); i++) {
            Delivery.SupportValue supportValue = this.supportValues.get(i);
            values[i] = supportValue.text;
        }

        showPicker(values, 2, "是否保价");
    }

    /**
     * With no region tree yet, this fetches it tagged "selectCity" and returns. netFinishOk calls
     * this method again with a null view once the tree arrives.
     */
    public void onProvinceAndCity(View view) {
        if (this.provinces == null) {
            showLoading("");
            GetPreCity.getPreCity(this, "selectCity");
            return;
        }

        final RegionPickerDialog dialog = new RegionPickerDialog(this);
        dialog.setOnSelectListener(new RegionPickerDialog.OnSelectListener() {
            @Override
            public void onOkClick(int provinceIndex, int cityIndex, int regionIndex) {
                selectArea(provinceIndex, cityIndex, regionIndex);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setProvinces(this.provinces);
    }

    /**
     * Shows the expressCharge text from the delivery reply in a blurred overlay on rootView.
     * Before that reply arrives, the text is null.
     */
    public void onDesc(View view) {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        BlurDialog blurDialog = new BlurDialog(this);
        View view1 = blurDialog.inflateContent(R.layout.jsb_desc);
        TextView desc = (TextView) view1.findViewById(R.id.desc);
        desc.setText(expressCharge);
        blurDialog.showOver(rootView);
    }

    /**
     * The date selector serves as a general list picker here: it shows the given strings and
     * reports the chosen position.
     */
    private void showPicker(String[] dates, final int pickerType, String title) {
        final DateSelectorDialog picker = new DateSelectorDialog(this);
        picker.setOnDateSelectListener(new DateSelectorDialog.OnDateSelectListener() {
            @Override
            public void onOkClick(int index) {
                onPickerResult(pickerType, index);
                picker.dismiss();
            }

            @Override
            public void onCancel() {
                picker.dismiss();
            }
        });
        picker.show();
        picker.setTitle(title);
        picker.setDates(dates);
    }

    /**
     * dateType is the pickerType given by onGoldType (0), onDrawType (1) or onSupportValue (2),
     * and it decides which show method gets the index.
     */
    private void onPickerResult(int dateType, int index) {
        if (dateType == 0) {
            showGoldType(index);
        } else if (dateType == 1) {
            showDrawType(index);
        } else if (dateType == 2) {
            showSupportValue(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1030 returns area indexes. A missing extra keeps the current index, and
        // refreshSelectedArea then rebuilds the names from the indexes.
        if (requestCode == 1030) {
            if (resultCode == RESULT_OK) {
                provinceIndex = data.getIntExtra("provinceIndex", provinceIndex);
                cityIndex = data.getIntExtra("cityIndex", cityIndex);
                regionIndex = data.getIntExtra("regionIndex", regionIndex);
                refreshSelectedArea();
            }
        } else if (requestCode == GlobalConstant.JSB_NEXT_CONFIRM) {
            // The confirm screen's result code and data go straight to this screen's caller, and
            // this screen closes with it.
            setResult(resultCode, data);
            finish();
        }
    }

    private void showSupportValue(int index) {
        supportValueView.setText(this.supportValues.get(index).text);
    }

    /**
     * The display text goes into the view and the code into drawTypeCode. onNextStep forwards
     * both. showGoldType below does the same for bar types.
     */
    private void showDrawType(int index) {
        drawTypeView.setText(drawTypes.get(index).text);
        drawTypeCode = this.drawTypes.get(index).value;
    }

    private void showGoldType(int index) {
        goldTypeView.setText(goldTypes.get(index).text);
        goldTypeCode = this.goldTypes.get(index).value;
    }
}
