/*
 * Lets the user pick an insurance package from a product passed in the Intent, then narrow it by
 * age, sex, flight-delay cover and coverage period, and returns the chosen package index and
 * specification index as the result. refreshOptions filters the package's specification list
 * against every non-empty selection and rebuilds each picker's choices from what survives. Any
 * dimension left with a single choice is filled in automatically. Each pick goes through
 * onOptionSelected, which stores it, refreshes the choices, looks for a fully matching
 * specification to show its price, and re-checks whether confirm may be enabled.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.DateSelectorDialog;
import unnamed.DisplayUtils;
import unnamed.SpanUtils;

public class InsuranceSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Deserialized from the Intent in initData; while it or its setInfo list is null, initData
     * stops early and onClick ignores every click.
     */
    private GetNewInsuranceProductInfo productInfo;

    /**
     * 保额
     */
    private TextView insuranceAmountDesc;
    /**
     * 年龄
     */
    private TextView ageDesc;
    /**
     * 性别
     */
    private TextView sexDesc;
    /**
     * 价格
     */
    private TextView priceText;

    /**
     * Index into productInfo.setInfo of the package being configured; it starts from the "current"
     * Intent extra and changes when a new amount is picked.
     */
    private int selectedSpecIndex;

    private String selectedAge;
    /**
     * Holds the sex code ("0" for 女, anything else shown as 男), not the label shown in sexDesc.
     */
    private String selectedSex;
    /**
     * Holds the delay code ("0", "1", "2" or "5"), translated to and from the labels in
     * onOptionSelected and buildDelayOptions.
     */
    private String selectedDelay;
    /**
     * Holds the period as display text from formatDays, and is matched against formatDate of each
     * specification's deadline.
     */
    private String selectedTime;
    private String selectedSpecCode;
    /**
     * Index into the current package's specificationsArr of the last specification
     * selectMatchingSpec matched; it is not reset when the package changes.
     */
    private int currentIndex;
    private RelativeLayout sexLayout;
    private RelativeLayout ageLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout delayLayout;
    /**
     * Option arrays are rebuilt by refreshOptions; age, sex and delay stay null while their check
     * flag is off, which is also when their row is hidden.
     */
    private String[] ageOptions;
    private String[] sexOptions;
    private Button confirmButton;
    private TextView timeDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_select);
        initView();
        initData();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_insurance_amount).setOnClickListener(this);
        insuranceAmountDesc = (TextView) findViewById(R.id.tv_desc_insurance_amount);

        ageLayout = (RelativeLayout) findViewById(R.id.rl_age);
        ageLayout.setOnClickListener(this);

        delayLayout = (RelativeLayout) findViewById(R.id.rl_delay);
        delayLayout.setOnClickListener(this);

        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        timeLayout.setOnClickListener(this);
        ageDesc = (TextView) findViewById(R.id.tv_desc_age);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        sexLayout.setOnClickListener(this);
        sexDesc = (TextView) findViewById(R.id.tv_desc_sex);
        priceText = (TextView) findViewById(R.id.tv_price);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        timeDesc = (TextView) findViewById(R.id.tv_desc_time);
        delayDesc = (TextView) findViewById(R.id.tv_desc_delay);
    }

    @Override
    public void initData() {
        // Spec index defaults to 0 when the "current" extra is missing; an index past the end of
        // setInfo throws on the next line.
        productInfo = (GetNewInsuranceProductInfo) getIntent().getSerializableExtra("GetNewInsuranceProductInfo");
        if (productInfo == null || productInfo.setInfo == null) {
            return;
        }


        selectedSpecIndex = getIntent().getIntExtra("current", 0);

        //保额,根据当前套餐初始化
        GetNewInsuranceProductInfo.SetInfo specIfo = productInfo.setInfo.get(selectedSpecIndex);
        insuranceAmountDesc.setText(specIfo.setMenuTypeCN);

        //根据开关信息决定各选项是否显示
        boolean checkInsuredAge = productInfo.checkInsuredAge;
        // Rows follow the product's flags; the period row is never hidden, so a period choice is
        // always required.
        if (checkInsuredAge) {
            ageLayout.setVisibility(View.VISIBLE);
        } else {
            ageLayout.setVisibility(View.GONE);
        }
        boolean checkInsuredSex = productInfo.checkInsuredSex;
        if (checkInsuredSex) {
            sexLayout.setVisibility(View.VISIBLE);
        } else {
            sexLayout.setVisibility(View.GONE);
        }

        boolean checkFlightDelay = productInfo.checkInsuredFlightDelay;
        if (checkFlightDelay) {
            delayLayout.setVisibility(View.VISIBLE);
        } else {
            delayLayout.setVisibility(View.GONE);
        }

        //获取 子产品保险的code ，初始化code
        selectedSpecCode = productInfo.setInfo.get(selectedSpecIndex).specificationsArr.get(0).specificationCode;

        //价格默认显示套餐价格区间
        String priceRes = "价格：" + specIfo.min2maxSpecCost + " 元";
        // Highlights the min2maxSpecCost range inside the label using the given colour and a size
        // of 17sp.
        SpannableString spannableString = SpanUtils.highlightColorAndSize(priceRes, specIfo.min2maxSpecCost, getResources().getColor(R.color.color_F5A623), DisplayUtils.spToPx(17f));
        priceText.setText(spannableString);

//保险确认按钮是可点击
        if (!productInfo.checkInsuredAge && !productInfo.checkInsuredSex) {
            confirmButton.setEnabled(true);
        }

        // The first refresh runs with no selections, so every specification survives and any
        // single-valued dimension is preselected before the button state is computed.
        refreshOptions();
        updateConfirmButton();


    }

    @Override
    public void netFinishOk(String netId, BaseRes responseObj, String originJson, boolean isCache) {

    }

    /**
     * Returns the package index and the matched specification index; currentIndex is 0 unless
     * selectMatchingSpec has matched at some point.
     */
    public void onNext(View view) {
        Intent intent = new Intent();
        intent.putExtra("currentSpecification", selectedSpecIndex);
        intent.putExtra("currentIndex", currentIndex);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        if (productInfo == null || productInfo.setInfo == null) {
            return;
        }
        switch (v.getId()) {

            // Closing cancels with no data; finish then plays the bottom-close animation.
            case R.id.iv_close:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.rl_insurance_amount:
                if (productInfo != null && productInfo.setInfo != null) {

                    // One picker entry per package, in setInfo order, so the picked position is
                    // used directly as the new selectedSpecIndex.
                    String[] options = new String[productInfo.setInfo.size()];
                    String title = "选择保额";
                    for (int x = 0; x < productInfo.setInfo.size(); x++) {
                        options[x] = productInfo.setInfo.get(x).setMenuTypeCN;
                    }

                    showPickerDialog(title, options);
                }

                break;
            case R.id.rl_age:
                // Clearing this dimension before refreshing makes ageOptions list every age
                // compatible with the other choices, not just the current one. If only one
                // remains, buildAgeOptions has already selected it, so the old value is not
                // restored and no picker opens; otherwise the old value is put back before the
                // picker shows.
                String prevAge = selectedAge;
                selectedAge = null;
                refreshOptions();
                if (ageOptions.length > 1) {
                    selectedAge = prevAge;
                    updateConfirmButton();
                    showPickerDialog("选择年龄", ageOptions);
                }
                break;
            case R.id.rl_sex:
                // Same clear-refresh-restore sequence as the age row, applied to the sex filter.
                String prevSex = selectedSex;
                selectedSex = null;
                refreshOptions();
                if (sexOptions.length > 1) {
                    selectedSex = prevSex;
                    updateConfirmButton();
                    showPickerDialog("选择性别", sexOptions);
                }
                break;
            case R.id.rl_time:
                // Same clear-refresh-restore sequence as the age row, applied to the period
                // filter.
                String prevTime = selectedTime;
                selectedTime = null;
                refreshOptions();
                if (timeOptions.length > 1) {
                    selectedTime = prevTime;
                    updateConfirmButton();
                    showPickerDialog("选择时间", timeOptions);
                }
                break;
            case R.id.rl_delay:
                // Same clear-refresh-restore sequence as the age row, applied to the delay filter.
                String prevDelay = selectedDelay;
                selectedDelay = null;
                refreshOptions();
                if (delayOptions.length > 1) {
                    selectedDelay = prevDelay;
                    updateConfirmButton();
                    showPickerDialog("航班延误", delayOptions);
                }
                break;

        }


    }

    private String[] timeOptions;


    /**
     * 显示选项选择控件
     *
     * @param title   标题
     * @param options 可选项
     */
    private void showPickerDialog(final String title, final String[] options) {

        final DateSelectorDialog dialog = new DateSelectorDialog(this);
        dialog.setOnDateSelectListener(new DateSelectorDialog.OnDateSelectListener() {
            @Override
            public void onOkClick(int pos) {
                // The listener captures title and options, so a later refresh that replaces the
                // option arrays does not change what this dialog resolves.
                onOptionSelected(title, pos, options);
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitle(title);
        dialog.setDates(options);
    }

    /**
     * Changing the package clears every other selection and its label, because the remaining
     * specifications and their values belong to the new package. After any pick it refreshes
     * choices first, so single-valued dimensions are auto-filled before selectMatchingSpec needs
     * every field, and then updates the button.
     */
    private void onOptionSelected(String title, int pos, String[] options) {
        if (TextUtils.equals(title, "选择保额")) {
            selectedSpecIndex = pos;
            //保额,根据所选套餐更新
            GetNewInsuranceProductInfo.SetInfo specIfo = productInfo.setInfo.get(selectedSpecIndex);
            insuranceAmountDesc.setText(specIfo.setMenuTypeCN);

            //价格默认显示套餐价格区间
            String priceRes = "价格：" + productInfo.setInfo.get(selectedSpecIndex).min2maxSpecCost + " 元";
            // Shows the new package's price range until a full match replaces it.
            SpannableString spannableString = SpanUtils.highlightColorAndSize(priceRes, String.valueOf(productInfo.setInfo.get(selectedSpecIndex).min2maxSpecCost), getResources().getColor(R.color.color_F5A623), DisplayUtils.spToPx(17f));
            priceText.setText(spannableString);


            selectedAge = null;
            selectedSex = null;
            selectedTime = null;
            selectedDelay = null;
            // Resets the code to the new package's first specification until a match sets a more
            // specific one.
            selectedSpecCode = productInfo.setInfo.get(selectedSpecIndex).specificationsArr.get(0).specificationCode;
            ageDesc.setText("");
            sexDesc.setText("");
            timeDesc.setText("");
            delayDesc.setText("");
            //根据开关信息决定各选项是否显示
            boolean checkInsuredAge = productInfo.checkInsuredAge;
            if (checkInsuredAge) {
                ageLayout.setVisibility(View.VISIBLE);
            } else {
                ageLayout.setVisibility(View.GONE);
            }
            boolean checkInsuredSex = productInfo.checkInsuredSex;
            if (checkInsuredSex) {
                sexLayout.setVisibility(View.VISIBLE);
            } else {
                sexLayout.setVisibility(View.GONE);
            }


        } else if (TextUtils.equals(title, "选择年龄")) {
            selectedAge = options[pos];
            ageDesc.setText(selectedAge);
        } else if (TextUtils.equals(title, "选择性别")) {
            sexDesc.setText(options[pos]);
            // The label is mapped back to the code stored in the data: 女 gives "0", any other
            // label "1".
            if (TextUtils.equals("女", options[pos])) {
                selectedSex = "0";
            } else {
                selectedSex = "1";
            }
        } else if (TextUtils.equals(title, "航班延误")) {

            // Inverse of the code-to-label switch in buildDelayOptions; the two must stay in step
            // or a pick leaves selectedDelay unchanged.
            switch (options[pos]) {
                case "无":
                    selectedDelay = "0";
                    break;
                case "不购买":
                    selectedDelay = "1";
                    break;
                case "购买":
                    selectedDelay = "2";
                    break;
                case "不限":
                    selectedDelay = "5";
                    break;
            }
            delayDesc.setText(options[pos]);
        } else if (TextUtils.equals(title, "选择时间")) {
            selectedTime = options[pos];
            timeDesc.setText(options[pos]);
        }


        refreshOptions();
        selectMatchingSpec();
        updateConfirmButton();
    }

    //选择最匹配的条件
    private void selectMatchingSpec() {
        List<GetNewInsuranceProductInfo.SpecificationsArr> arrList = productInfo.setInfo.get(selectedSpecIndex).specificationsArr;


        for (int x = 0; x < arrList.size(); x++) {
            GetNewInsuranceProductInfo.SpecificationsArr specifications = arrList.get(x);
            boolean flag = true;
            if (productInfo.checkInsuredAge) {
                if (!TextUtils.equals(specifications.age, selectedAge)) {
                    flag = false;
                }
            }
            if (productInfo.checkInsuredSex) {
                if (!TextUtils.equals(specifications.insuredSex, selectedSex)) {
                    flag = false;
                }
            }
            if (productInfo.checkInsuredFlightDelay) {
                if (!TextUtils.equals(specifications.flightDelay, selectedDelay)) {
                    flag = false;
                }
            }
            String s = formatDate(specifications.specInsuredDeadline);
            if (!TextUtils.equals(s, selectedTime)) {
                flag = false;
            }
            if (flag) {
                //匹配成功
                currentIndex = x;
                //price
                String priceRes1 = "价格：" + specifications.specCost + " 元";
                SpannableString spannableString1 = SpanUtils.highlightColorAndSize(priceRes1, specifications.specCost, getResources().getColor(R.color.color_F5A623), DisplayUtils.spToPx(17f));
                priceText.setText(spannableString1);
                selectedSpecCode = specifications.specificationCode;
                break;
            }
        }
    }

    /**
     * Works on a copy so removals leave the product's own list intact. A specification is dropped
     * only when a dimension is enabled, its selection is non-empty and the values differ, so an
     * empty selection lets every value through. The distinct values of the survivors become the
     * new picker choices.
     */
    private void refreshOptions() {

        List<GetNewInsuranceProductInfo.SpecificationsArr> specificationsArr = productInfo.setInfo.get(selectedSpecIndex).specificationsArr;
        List<GetNewInsuranceProductInfo.SpecificationsArr> arrayList = new ArrayList<>();
        arrayList.addAll(specificationsArr);
        Iterator<GetNewInsuranceProductInfo.SpecificationsArr> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            GetNewInsuranceProductInfo.SpecificationsArr specifications = iterator.next();
            if (productInfo.checkInsuredAge) {
                if (!TextUtils.isEmpty(selectedAge) && !TextUtils.equals(specifications.age, selectedAge)) {
                    iterator.remove();
                    continue;
                }
            }
            if (productInfo.checkInsuredSex) {
                if (!TextUtils.isEmpty(selectedSex) && !TextUtils.equals(specifications.insuredSex, selectedSex)) {
                    iterator.remove();
                    continue;
                }
            }
            if (productInfo.checkInsuredFlightDelay) {
                if (!TextUtils.isEmpty(selectedDelay) && !TextUtils.equals(specifications.flightDelay, selectedDelay)) {
                    iterator.remove();
                    continue;
                }
            }


            // The deadline array is compared as formatted text, the same form selectedTime holds.
            String s = formatDate(specifications.specInsuredDeadline);
            if (!TextUtils.isEmpty(selectedTime) && !TextUtils.equals(s, selectedTime)) {
                iterator.remove();
                continue;
            }

        }

        HashSet<String> ageSet = null;
        HashSet<String> sexSet = null;
        HashSet<String> delaySet = null;
        HashSet<Integer> timeSet = null;
        if (productInfo.checkInsuredAge) {
            ageSet = new HashSet<>();
        }

        if (productInfo.checkInsuredSex) {
            sexSet = new HashSet<>();
        }
        if (productInfo.checkInsuredFlightDelay) {
            delaySet = new HashSet<>();
        }
        timeSet = new HashSet<>();
        for (GetNewInsuranceProductInfo.SpecificationsArr specifications : arrayList) {
            if (productInfo.checkInsuredAge) {
                if (TextUtils.isEmpty(specifications.age)) {
                    // An empty age is replaced on the shared specification object by a label built
                    // from insuredAgeRange, e.g. [18, 60] gives "18~60岁". Because the label is
                    // stored, later filter and match calls compare against it directly.
                    specifications.age = specifications.insuredAgeRange[0] + "~" + specifications.insuredAgeRange[1] + "岁";
                }
                ageSet.add(specifications.age);

            }
            if (productInfo.checkInsuredSex) {
                sexSet.add(specifications.insuredSex);
            }
            if (productInfo.checkInsuredFlightDelay) {
                delaySet.add(specifications.flightDelay);
            }

            // Periods are gathered as day counts so buildTimeOptions can sort them numerically and
            // duplicates collapse.
            timeSet.add(toDays(specifications.specInsuredDeadline));
        }
        if (productInfo.checkInsuredAge) {
            buildAgeOptions(ageSet);
        }
        if (productInfo.checkInsuredSex) {
            buildSexOptions(sexSet);
        }
        if (productInfo.checkInsuredFlightDelay) {
            buildDelayOptions(delaySet);
        }
        buildTimeOptions(timeSet);
        updateConfirmButton();
    }

    /**
     * Sorts day counts in ascending order and converts each back to text, so the picker lists the
     * shortest period first; a single remaining period is selected automatically.
     */
    private void buildTimeOptions(HashSet<Integer> timeSet) {
        List<Integer> arrayList = new ArrayList<>();
        for (Integer time : timeSet) {
            arrayList.add(time);
        }
        Collections.sort(arrayList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                if (o1 > o2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        timeOptions = new String[arrayList.size()];
        for (int x = 0; x < arrayList.size(); x++) {
            timeOptions[x] = formatDays(arrayList.get(x));
        }
        if (timeOptions != null && timeOptions.length == 1) {
            timeDesc.setText(timeOptions[0]);
            selectedTime = timeOptions[0];
        }
    }


    /**
     * Splits days using 365-day years and 30-day months, e.g. 428 gives 428/365 = 1 year, 63/30 =
     * 2 months and 63%30 = 3 days. This gives back the deadline's own text only when its day is
     * under 30 and month*30+day is under 365; otherwise selectMatchingSpec cannot match that
     * specification's period.
     */
    private String formatDays(int days) {


        int[] formatDate = new int[3];
        formatDate[0] = days / 365;
        int month = days % 365 / 30;
        formatDate[1] = month;
        int day1 = days % 365 % 30;
        formatDate[2] = day1;
        return formatDate(formatDate);
    }

    /**
     * Uses the same 365-day year and 30-day month, e.g. [1, 2, 3] gives 365 + 60 + 3 = 428; a null
     * or wrong-length array counts as 0 days.
     */
    private int toDays(int[] formatDate) {
        if (formatDate == null || formatDate.length != 3) {
            return 0;
        }
        int year = formatDate[0];
        int month = formatDate[1];
        int day = formatDate[2];
        int days = year * 365 + month * 30 + day * 1;
        return days;
    }

    private String formatDate(int[] formatDate) {
        if (formatDate == null || formatDate.length != 3) {
            return "";
        }
        int year = formatDate[0];
        int month = formatDate[1];
        int day = formatDate[2];
        String format = year + "年" + month + "月" + day + "日";
        // Drops zero parts, e.g. [1, 0, 0] becomes "1年0月0日", then "1年0月", then "1年"; and [0, 0,
        // 15] becomes "0年15日".
        format = format.replace("月0日", "月").replace("年0月", "年");
        // With a zero year the text always starts with "0年", so substring(2) removes exactly those
        // two characters, e.g. [0, 6, 0] gives "6月".
        return year == 0 ? format.substring(2) : format;
    }

    private String[] delayOptions;
    private TextView delayDesc;

    /**
     * Sorts the codes numerically with Integer.parseInt, so every flightDelay value must be an
     * integer string, and maps only the codes "0", "1", "2" and "5" to labels. A single remaining
     * choice is shown and its code stored.
     */
    private void buildDelayOptions(HashSet<String> delaySet) {

        List<String> arrayList = new ArrayList<>();
        for (String time : delaySet) {
            arrayList.add(time);
        }
        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        delayOptions = new String[arrayList.size()];
        for (int x = 0; x < arrayList.size(); x++) {
            String s = arrayList.get(x);
            switch (s) {
                case "0":
                    delayOptions[x] = "无";
                    break;
                case "1":
                    delayOptions[x] = "不购买";
                    break;
                case "2":
                    delayOptions[x] = "购买";
                    break;
                case "5":
                    delayOptions[x] = "不限";
                    break;
            }
        }
        if (delayOptions != null && delayOptions.length == 1) {
            delayDesc.setText(delayOptions[0]);
            String options = delayOptions[0];
            switch (options) {
                case "无":
                    selectedDelay = "0";
                    break;
                case "不购买":
                    selectedDelay = "1";
                    break;
                case "购买":
                    selectedDelay = "2";
                    break;
                case "不限":
                    selectedDelay = "5";
                    break;
            }
        }

    }

    /**
     * The comparator puts "1" before other codes, so 男 is listed first; any code other than "0" is
     * labelled 男. A single remaining choice is shown and its code stored.
     */
    private void buildSexOptions(HashSet<String> sexSet) {

        List<String> arrayList = new ArrayList<>();
        for (String sex : sexSet) {
            arrayList.add(sex);
        }
        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (TextUtils.equals("1", o1)) {
                    return -1;
                }
                return 1;
            }
        });
        sexOptions = new String[arrayList.size()];
        for (int x = 0; x < arrayList.size(); x++) {
            if (TextUtils.equals("0", arrayList.get(x))) {
                sexOptions[x] = "女";
            } else {
                sexOptions[x] = "男";
            }
        }
        if (sexOptions != null && sexOptions.length == 1) {
            sexDesc.setText(sexOptions[0]);

            if (TextUtils.equals("女", sexOptions[0])) {
                selectedSex = "0";
            } else {
                selectedSex = "1";
            }

        }

    }

    /**
     * Sorts age labels by the integer before "~", e.g. "18~60岁" sorts by 18, so each label must
     * start with a number followed by "~". A single remaining label is selected automatically.
     */
    private void buildAgeOptions(HashSet<String> ageSet) {
        List<String> arrayList = new ArrayList<>();
        for (String age : ageSet) {
            arrayList.add(age);
        }
        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                String[] split1 = o1.split("~");
                String[] split2 = o2.split("~");
                Integer begin1 = Integer.valueOf(split1[0]);
                Integer begin2 = Integer.valueOf(split2[0]);

                if (begin1 > begin2) {
                    return 1;
                }
                return -1;
            }
        });
        ageOptions = new String[arrayList.size()];
        for (int x = 0; x < arrayList.size(); x++) {
            ageOptions[x] = arrayList.get(x);
        }

        if (ageOptions != null && ageOptions.length == 1) {
            ageDesc.setText(ageOptions[0]);
            selectedAge = ageOptions[0];
        }

    }

    /**
     * Checks age, sex and delay in that order and disables the button at the first enabled
     * dimension with no selection. If all of them are set, the period alone decides, so the button
     * is enabled only when every required field has a value.
     */
    private void updateConfirmButton() {

        if (productInfo.checkInsuredAge) {
            if (TextUtils.isEmpty(selectedAge)) {
                confirmButton.setEnabled(false);
                return;
            } else {
                confirmButton.setEnabled(true);
            }
        }
        if (productInfo.checkInsuredSex) {

            if (TextUtils.isEmpty(selectedSex)) {
                confirmButton.setEnabled(false);
                return;
            } else {
                confirmButton.setEnabled(true);
            }
        }

        if (productInfo.checkInsuredFlightDelay) {
            if (TextUtils.isEmpty(selectedDelay)) {
                confirmButton.setEnabled(false);
                return;
            } else {
                confirmButton.setEnabled(true);
            }
        }

        if (!TextUtils.isEmpty(selectedTime)) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }


    }


    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.activity_bottom_close);
    }
}
