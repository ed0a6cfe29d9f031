/*
 * Shows the member's name, ID number and mobile as read-only fields, and lets the user pick a
 * career type and a province-city-district region and type a detailed address and post code, then
 * saves them. On start it loads the saved member data and the region tree, reading the tree from
 * FinanceJsonCache when it is there and otherwise fetching and caching it. All server replies come
 * back through netFinishOk, which dispatches on the operation type. Confirm validates the form and
 * sends one of two modify requests, chosen by requestId. A successful save either opens
 * RiskAssessmentActivity and passes its result back to the caller, or closes with RESULT_OK.
 */
package com.valnolor.wcf.finances.risk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.finances.risk.model.GetMemberInfoAddress;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.DateSelectorDialog;
import unnamed.FinanceJsonCache;
import unnamed.RegionPickerDialog;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit, idEdit, phoneEdit;
    private CEditText detailedEdit, postCodeEdit;
    private TextView careerText, addressText;
    /**
     * Region tree (province, then city, then region) used by the picker; it is null until it is
     * read from the cache or returned by the server.
     */
    private ArrayList<GetPreCity.Province> provinceList;
    private String[] careerOptions;
    private String province, city, district;
    private RelativeLayout agreementLayout;
    private CheckBox agreementCheck;
    private TextView agreementText, agreementDescText;
    private Button confirmButton;
    /**
     * Selected career as a 1-based index into careerOptions, so 3 means careerOptions[2], and -1
     * means none chosen, which blocks saving. It is sent with a leading "0", so 3 becomes "03".
     */
    private int careerType = -1;
    /**
     * Set once the user picks a career or region or types in the detailed address or post code
     * field; in the "isAccount" mode, confirming while it is still false closes the screen without
     * a request.
     */
    private boolean addressEdited;
    /**
     * The value "1" sends the save through memberAccountModifyAddress instead of
     * modifyMemberInfoAddress, and the value is passed on to RiskAssessmentActivity.
     */
    private String requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // Views must be bound before initData, which sets their visibility and text, and before
        // request, whose replies write into them.
        initView();
        initData();
        initTitleBar();
        request();
    }

    private void initTitleBar() {
        CTitle titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        nameEdit = (EditText) findViewById(R.id.name_value);
        idEdit = (EditText) findViewById(R.id.id_value);
        phoneEdit = (EditText) findViewById(R.id.phone_value);
        nameEdit.setEnabled(false);
        idEdit.setEnabled(false);
        phoneEdit.setEnabled(false);

        careerText = (TextView) findViewById(R.id.career_value);
        careerText.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.address_value);
        addressText.setOnClickListener(this);
        detailedEdit = (CEditText) findViewById(R.id.detailed_value);
        detailedEdit.setEtGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        postCodeEdit = (CEditText) findViewById(R.id.post_code_value);
        postCodeEdit.setEtGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        postCodeEdit.requestFocus();

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        agreementLayout = (RelativeLayout) findViewById(R.id.agreement_layout);
        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
        // Ticking the agreement enables the confirm button, and unticking disables it again.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                confirmButton.setEnabled(isChecked);
            }
        });
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementDescText = (TextView) findViewById(R.id.tv_agreement_desc);
    }

    @Override
    protected void initData() {
        // An empty "isAccount" extra shows the agreement block, so the checkbox gates confirm; any
        // other value hides it and relabels the button "保存".
        if (TextUtils.isEmpty(getIntent().getStringExtra("isAccount"))) {
            agreementLayout.setVisibility(View.VISIBLE);
            agreementDescText.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
            agreementDescText.setVisibility(View.GONE);
            confirmButton.setText("保存");
        }

        careerOptions = new String[6];
        careerOptions[0] = "党政机关，事业单位";
        careerOptions[1] = "企业单位";
        careerOptions[2] = "自由业主";
        careerOptions[3] = "学生";
        careerOptions[4] = "军人";
        careerOptions[5] = "其他";

        requestId = getIntent().getStringExtra("requestId");
    }

    @Override
    public void request() {
        showLoading("");
        // The loading indicator shown above is hidden when the member-info reply arrives. The
        // region fetch uses an empty tag, so its reply only fills and caches the list and does not
        // open the picker.
        GetMemberInfoAddress.getMemberInfoAddress(this);
        GetPreCity preCity = FinanceJsonCache.getInstance(this).getPreCity();
        if (preCity != null) {
            provinceList = preCity.records;
        } else {
            GetPreCity.getPreCity(this, "");
        }
    }

    @Override
    public void netFinishOk(String type, BaseRes baseRes, String params, boolean isCache) {
        if (RequestInfo.GetMemberInfoAddress.getOperationType().equals(type)) {
            hideLoading();
            GetMemberInfoAddress getMemberInfoAddress = (GetMemberInfoAddress) baseRes.body;
            if (getMemberInfoAddress != null) {
                nameEdit.setText(getMemberInfoAddress.name);
                agreementText.setText("本人" + getMemberInfoAddress.name + "为该账户的管理者和受益人。");
                idEdit.setText(getMemberInfoAddress.idCard);
                phoneEdit.setText(getMemberInfoAddress.mobile);
                // A career type of null or "0" counts as unset and leaves careerType at -1;
                // otherwise the number is used 1-based, so "2" shows careerOptions[1].
                if (getMemberInfoAddress.careerType != null && !TextUtils.equals("0", getMemberInfoAddress.careerType)) {
                    careerType = Integer.valueOf(getMemberInfoAddress.careerType);
                    careerText.setText(careerOptions[careerType - 1]);
                }
                province = getMemberInfoAddress.province;
                city = getMemberInfoAddress.city;
                district = getMemberInfoAddress.district;
                // The label is written only if at least one part is non-empty, so a member with no
                // saved region keeps an empty label and fails the region check on confirm.
                if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(district)) {
                    addressText.setText(province + "-" + city + "-" + district);
                }
                detailedEdit.setText(getMemberInfoAddress.address);
                postCodeEdit.setText(getMemberInfoAddress.postCode);
            }
            // The watchers are attached only after the fields are filled, so loading saved values
            // does not count as a user edit.
            detailedEdit.addTextWatcher(new EditWatcher());
            postCodeEdit.addTextWatcher(new EditWatcher());
        } else if (RequestInfo.ModifyMemberInfoAddress.getOperationType().equals(type)) {
            hideLoading();
            GetMemberInfoAddress getMemberInfoAddress = (GetMemberInfoAddress) baseRes.body;
            if (getMemberInfoAddress != null) {
                handleSaveResult(getMemberInfoAddress.success, params);
            }
        } else if (RequestInfo.GET_PRE_CITY.getOperationType().equals(type)) {
            hideLoading();
            GetPreCity getPreCity = (GetPreCity) baseRes.body;
            if (getPreCity != null) {
                provinceList = getPreCity.records;
                // The "selectCity" tag marks a fetch started by tapping the region field before
                // the tree was available, so the picker opens as soon as the data arrives.
                if (provinceList != null && "selectCity".equals(params)) {
                    onProvinceAndCity();
                }
                FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
                financeJsonCache.setPreCity(getPreCity);
                financeJsonCache.commit2();
            }
        } else if (RequestInfoPythia.MemberAccountModifyAddress.getOperationType().equals(type)) {
            hideLoading();
            GetMemberInfoAddress getMemberInfoAddress = (GetMemberInfoAddress) baseRes.body;
            if (getMemberInfoAddress != null) {
                handleSaveResult(getMemberInfoAddress.success, params);
            }
        }
    }

    /**
     * A success flag of "1" counts as saved, and any other value shows a failure toast and keeps
     * the screen open. With empty request params the flow goes on to the risk assessment under
     * request code 1052; otherwise the screen returns RESULT_OK and closes.
     */
    private void handleSaveResult(String success, String params) {
        if ("1".equals(success)) {
            if (TextUtils.isEmpty(params)) {
                Intent intent = new Intent(this, RiskAssessmentActivity.class);
                intent.putExtra("requestId", requestId);
                startActivityForResult(intent, 1052);
            } else {
                setResult(RESULT_OK);
                showToast("保存成功");
                finish();
            }
        } else {
            showToast("保存失败");
        }
    }

    /**
     * If the tree is not loaded yet, this starts a tagged fetch, and netFinishOk opens the picker
     * when the reply comes.
     */
    private void onProvinceAndCity() {
        if (provinceList == null) {
            showLoading("");
            GetPreCity.getPreCity(this, "selectCity");
        } else {
            final RegionPickerDialog regionDialog = new RegionPickerDialog(this);
            regionDialog.setOnSelectListener(new RegionPickerDialog.OnSelectListener() {
                @Override
                public void onOkClick(int selectedProvinceIndex, int selectedCityIndex, int selectedRegionIndex) {
                    setSelectedAddress(selectedProvinceIndex, selectedCityIndex, selectedRegionIndex);
                    addressEdited = true;
                    regionDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    regionDialog.dismiss();
                }
            });
            regionDialog.show();
            regionDialog.setProvinces(provinceList);
            regionDialog.setTitle(getString(R.string.select_province_city));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                String detailed = detailedEdit.getText().toString().trim();
                String postCode = postCodeEdit.getText().toString().trim();
                // Checks run in this order and stop at the first failure: a career is chosen, the
                // region label is non-empty, the trimmed detailed address is longer than 5
                // characters, and the post code is either empty or exactly 6 characters long.
                if (careerType == -1) {
                    showToast("请选择职业类型");
                } else if (addressText.getText().toString().trim().length() == 0) {
                    showToast("请选择所在地区");
                } else if (detailed.length() <= 5) {
                    showToast("请填写详细地址，不少于5个字");
                } else if (postCode.length() != 6 && postCode.length() != 0) {
                    showToast("请填写邮政编码，正确的邮政编码为6位数字");
                } else {
                    String isAccount = getIntent().getStringExtra("isAccount");
                    // In the account mode, an unchanged form is not sent again; the screen just
                    // closes.
                    if (!TextUtils.isEmpty(isAccount) && !addressEdited) {
                        finish();
                    } else {
                        showLoading();
                        if (TextUtils.equals("1", requestId)) {
                            GetMemberInfoAddress.memberAccountModifyAddress(this, "0" + careerType, province, city,
                                    district, detailed, postCode, isAccount);
                        } else {
                            GetMemberInfoAddress.modifyMemberInfoAddress(this, "0" + careerType, province, city,
                                    district, detailed, postCode, isAccount);
                        }
                    }
                }
                break;
            case R.id.career_value:
                showCareerDialog();
                break;
            case R.id.address_value:
                onProvinceAndCity();
                break;
        }
    }

    private void showCareerDialog() {
        final DateSelectorDialog dialog = new DateSelectorDialog(this);
        dialog.setOnDateSelectListener(new DateSelectorDialog.OnDateSelectListener() {
            @Override
            public void onOkClick(int selected) {
                // The dialog reports a 0-based index, and adding one keeps careerType 1-based; for
                // example "学生" at index 3 stores 4.
                careerType = selected + 1;
                careerText.setText(careerOptions[selected]);
                // Changing the career also marks the form as edited, so the account mode will save
                // it.
                addressEdited = true;
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitle("选择职业类型");
        dialog.setDates(careerOptions);
    }

    /**
     * Marks the form as edited on any change to the detailed address or post code; only
     * afterTextChanged does any work.
     */
    private class EditWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!addressEdited) {
                addressEdited = true;
            }
        }
    }

    private void setSelectedAddress(int selectedProvinceIndex, int selectedCityIndex, int selectedRegionIndex) {
        // The indexes walk the tree in order, so each must be valid within the list picked by the
        // one before it; (0, 1, 2) takes the second city of the first province and that city's
        // third region.
        if (provinceList != null) {
            province = provinceList.get(selectedProvinceIndex).provinceName;
            district = provinceList.get(selectedProvinceIndex).cityList.get(selectedCityIndex).regionList.get(selectedRegionIndex).regionName;
            city = provinceList.get(selectedProvinceIndex).cityList.get(selectedCityIndex).cityName;
            addressText.setText(province + "-" + city + "-" + district);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever RiskAssessmentActivity returns, its result code and data are passed to this
        // screen's caller, and this screen closes.
        if (requestCode == 1052) {
            setResult(resultCode, data);
            finish();
        }
    }
}
