/*
 * Collects the insured person's name and ID card number for one insurance specification, checks
 * them against the product's rules and submits the purchase after a payment password. onCreate
 * runs initView, initData, initEvent and request in that order; request asks for policyholder
 * info, and netFinishOk routes each response by operation type. The policyholder response sets
 * serverTime, which every later date computation reads: the default effective date, the loss date,
 * the cached year/month/day tree for the picker and the business-hours check. onNext validates,
 * then opens the password dialog, whose OK asks for a salt; the salt response sends the encrypted
 * password and form, and a passed submission leads to PayResultActivity.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.finances.insurance.model.GetNewInsurancePolicyHolderInfo;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceProductInfo;
import com.valnolor.wcf.finances.insurance.model.SubmitNewInsurance;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.SlipButton;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.DateOptions;
import unnamed.DecimalUtils;
import unnamed.DisplayUtils;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.InsurancePurchaseFailResult;
import unnamed.InsurancePurchaseSuccessResult;
import unnamed.LinkTextHelper;
import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.PasswordEncryptor;
import unnamed.RecyclerViewHolder;
import unnamed.RegionPickerDialog;
import unnamed.ShareComponent;
import unnamed.SpanUtils;
import unnamed.Validators;

/**
 * Keeps the chosen plan and specification as indices into productInfo, and keeps the values copied
 * out of that specification in fields so that validation, pricing and dates all read the same
 * data.
 */
public class WriteInsuranceInfoActivity extends BaseActivity
{


    private TextView commonInsuredText;
    private TextView priceText;
    private SlipButton selfSlipButton;
    private CEditText nameEdit;
    private CEditText idEdit;
    private CRecyclerView detailRecyclerView;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private Button confirmButton;
    private BaseRecyclerAdapter kindAdapter;
    private PasswordDialog passwordDialog;
    private TextView effectDayText;
    private TextView lossEffectDayText;
    private TextView productNameText;

    /**
     * Balance string from the policyholder response; the password dialog compares specCost with it
     * before any salt is requested.
     */
    private String savingPotAsset;
    private GetNewInsuranceProductInfo productInfo;
    private GetNewInsurancePolicyHolderInfo policyHolderInfo;


    /**
     * "1" while the self switch is on, so the policyholder's own name and identity are submitted;
     * "0" means the two edit fields are used. The value itself is sent with the order.
     */
    private String selfFlag = "0";
    private TextView waitDayText;

    private List<GetNewInsuranceProductInfo.ClauseDigestArr> clauseDigests;
    /**
     * The confirm button is enabled only while this and fieldsFilled are both true.
     */
    private boolean agreementChecked = false;
    private boolean fieldsFilled;
    private int setIndex; //所选计划的index
    private int specificationIndex; //所选规格组合index
    /**
     * Inclusive bounds taken from the specification's insuredAgeRange, compared with the age that
     * calcInsuredAge computes on the effective date.
     */
    private int maxInsuredAge;
    private int minInsuredAge;
    /**
     * Three numbers added in turn as years, months and days to the effective date to get the loss
     * date.
     */
    private int[] specInsuredDeadline;
    /**
     * Compared with the "0" or "1" that getGenderCode returns, only when the product enables
     * checkInsuredSex.
     */
    private String insuredSex;

    /**
     * Milliseconds taken from the response head; it stays zero until the policyholder response
     * arrives, and all effective-date math starts from it, not from the device clock.
     */
    private long serverTime;
    /**
     * Cache for the date picker tree, filled once by buildProvinceList and reused after that.
     */
    private ArrayList<GetPreCity.Province> provinces;

    private String specCost;
    private SubmitNewInsurance submitResult;
    private String specificationCode;
    /**
     * The name field's original key listener, kept so fillEditText can restore typing after it
     * sets the listener to null; the same listener is also put back on the ID field.
     */
    private KeyListener keyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: initData uses the views and kindAdapter that initView creates, and
        // request comes last so its response finds every view ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_insurance_info);
        initView();
        initData();
        initEvent();
        request();
    }

    @Override
    public void initView()
    {
        super.initView();
        nameEdit = (CEditText) findViewById(R.id.et_name);
        idEdit = (CEditText) findViewById(R.id.et_id);
        nameEdit.setTextSize(15);
        nameEdit.setLineVisible(View.GONE);
        idEdit.setTextSize(15);
        idEdit.setLineVisible(View.GONE);
        selfSlipButton = (SlipButton) findViewById(R.id.slip_self);
        waitDayText = (TextView) findViewById(R.id.tv_wait_day_txt);
        effectDayText = (TextView) findViewById(R.id.tv_effect_day_txt);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        lossEffectDayText = (TextView) findViewById(R.id.tv_loss_effect_day_txt);
        commonInsuredText = (TextView) findViewById(R.id.tv_common_insured);
        productNameText = (TextView) findViewById(R.id.tv_product_name_txt);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        detailRecyclerView = (CRecyclerView) findViewById(R.id.rv_detail);
        // Captured here, before any fillEditText call can set the listener to null.
        keyListener = nameEdit.getEditText().getKeyListener();
        priceText = (TextView) findViewById(R.id.tv_price_txt);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Creates kindAdapter, which must exist before loadSpecification in initData calls
        // setItemCount on it.
        initKindList();
    }

    @Override
    public void initData()
    {
        super.initData();
        Intent intent = getIntent();
        // productInfo must be present; initData dereferences it right away, and most of the screen
        // reads it later.
        productInfo = (GetNewInsuranceProductInfo) intent.getSerializableExtra("GetNewInsuranceProductInfo");
        // The "currentSpecification" extra becomes setIndex and "currentIndex" becomes
        // specificationIndex; both default to 0 when absent.
        setIndex = getIntent().getIntExtra("currentSpecification", 0);
        specificationIndex = getIntent().getIntExtra("currentIndex", 0);


        // The first element is multiplied by 30 and added to the second, so {1, 5} shows "35天"; a
        // total of zero or less hides the label, the value and the divider.
        int waitDay = productInfo.waitingPeriod[0] * 30 + productInfo.waitingPeriod[1];
        if (waitDay > 0)
        {
            waitDayText.setText(waitDay + "天");
        }
        else
        {
            waitDayText.setVisibility(View.GONE);
            findViewById(R.id.tv_wait_day_label).setVisibility(View.GONE);
            findViewById(R.id.line_wait_day).setVisibility(View.GONE);
        }
        initAgreement();
        loadSpecification();
        // Each keystroke in either field recomputes whether the confirm button is enabled.
        nameEdit.addTextChangedListener(new TextChangeWatcher());
        idEdit.addTextChangedListener(new TextChangeWatcher());
    }

    @Override
    public void initEvent()
    {
        super.initEvent();

        CTitle title = (CTitle) findViewById(R.id.ct_title);
        title.setLeftBtnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });


        selfSlipButton.setOnChangedListener(new SlipButton.OnChangedListener()
        {
            @Override
            public void onChanged(boolean checkState)
            {
                // Switching on shows the policyholder's name and masked ID as hints and locks both
                // fields; switching off puts back the prompt hints and unlocks them. Either path
                // re-evaluates the confirm button through fillEditText.
                if (checkState)
                {
                    fillPolicyholderInfo();
                    selfFlag = "1";
                }
                else
                {
                    selfFlag = "0";
                    restoreHints();
                }
            }
        });


        this.addKeyboard(this, idEdit, "X", null);
        nameEdit.setFocusChange(new FocusChangeListener());
        // Request code 1041 is matched in onActivityResult, which reads the updated policyholder
        // info with its insured list.
        findViewById(R.id.tv_common_insured).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getBaseActivity(), SelectInsuredActivity.class);
                intent.putExtra("GetNewInsurancePolicyHolderInfo", policyHolderInfo);
                startActivityForResult(intent, 1041);
            }
        });
    }

    @Override
    public void request()
    {
        super.request();
        showLoading("");
        // The reply arrives in netFinishOk under the GetNewInsurancePolicyHolderInfo operation
        // type, while the loading indicator stays up.
        GetNewInsurancePolicyHolderInfo.GetNewInsurancePolicyHolderInfo(getBaseActivity());
    }

    private boolean alive = true;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        alive = false;
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (passwordDialog != null && passwordDialog.isShowing())
        {
            passwordDialog.dismiss();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String errorCode, boolean isAuto)
    {
        // Every response hides the loading indicator first; the salt branch shows it again because
        // it starts the submit request at once.
        hideLoading();
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType))
        {
            // The password typed into passwordDialog is encrypted with the returned salt. The
            // effective date is turned from "yyyy年MM月dd日" into "yyyy-MM-dd". In self mode the
            // edits hold no text and only show hints, so the unmasked policyholder name and
            // identity are sent instead.
            GetSalt loginInfo = (GetSalt) res.body;
            showLoading("");
            SubmitNewInsurance.submitNewInsurance(getBaseActivity(), PasswordEncryptor.encrypt(passwordDialog.getPwd(), loginInfo.salt), productInfo.productCode, specificationCode
                    , selfFlag, effectDayText.getText().toString().replace("年", "-").replace("月", "-").replace("日", "")
                    , TextUtils.equals("1", selfFlag) ? policyHolderInfo.policyholder.applyName : nameEdit.getText(), TextUtils.equals("1", selfFlag) ? policyHolderInfo.policyholder.applyIdentity : idEdit.getText());

        }
        else if (RequestInfo.GetNewInsurancePolicyHolderInfo.getOperationType().equals(operationType))
        {
            policyHolderInfo = (GetNewInsurancePolicyHolderInfo) res.body;

            // With no saved insured persons the shortcut to pick one is hidden; otherwise a
            // one-time guide points at it.
            if (policyHolderInfo.insuredList == null || policyHolderInfo.insuredList.size() == 0)
            {
                commonInsuredText.setVisibility(View.GONE);
            }
            else
            {
                maybeShowGuide();
            }
            // serverTime has to be set before buildProvinceList and the two date formatters run,
            // since all three read it.
            serverTime = Long.parseLong(res.head.serverTime);
            buildProvinceList();
            savingPotAsset = policyHolderInfo.savingPotTotalAsset;
            effectDayText.setText(formatEffectDate());
            lossEffectDayText.setText(formatLossEffectDate());
            showPolicyholderInfo();
        }
        else if (RequestInfo.SubmitNewInsurance.getOperationType().equals(operationType))
        {
            submitResult = (SubmitNewInsurance) res.body;

            // Only a result that passwordDialog.checkResult accepts goes on to the pay result
            // screen; other results stay in the dialog.
            if (passwordDialog.checkResult(submitResult.checkResult))
            {
                gotoPayResult();
            }
        }
    }

    /**
     * Copies code, age bounds, price, sex and term out of the selected specification and shows the
     * price as "<cost> 元" with the number highlighted at 17sp. The clause list comes from the
     * plan, not the specification.
     */
    private void loadSpecification()
    {
        GetNewInsuranceProductInfo.SetInfo data = productInfo.setInfo.get(setIndex);
        final GetNewInsuranceProductInfo.SpecificationsArr specArr = data.specificationsArr.get(specificationIndex);
        specificationCode = specArr.specificationCode;
        minInsuredAge = specArr.insuredAgeRange[0];
        maxInsuredAge = specArr.insuredAgeRange[1];
        specCost = String.valueOf(specArr.specCost);
        insuredSex = specArr.insuredSex;
        specInsuredDeadline = specArr.specInsuredDeadline;
        SpannableString ss = SpanUtils.highlightColorAndSize(specCost + " 元", specCost, getResources().getColor(R.color.color_F5A623), DisplayUtils.spToPx(17));
        priceText.setText(ss);
        clauseDigests = data.clauseDigestArr;
        // The adapter binds by index into clauseDigests, so the count has to follow this list each
        // time a new plan is loaded.
        kindAdapter.setItemCount(clauseDigests.size());
        productNameText.setText(productInfo.productName);

    }

    /**
     * Effective date is server time plus effectivePeriod[0] days; characters 0–3, 5–6 and 8–9 of
     * the "yyyy-MM-dd" text are rebuilt as year 年, month 月 and day 日.
     */
    private String formatEffectDate()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String now = format.format(getDate(productInfo.effectivePeriod[0]));
        now = now.substring(0, 4) + "年" + now.substring(5, 7) + "月" + now.substring(8, 10) + "日";
        return now;
    }

    /**
     * Same shift as getCalendar, returned as a Date for the formatter.
     */
    private Date getDate(int addDays)
    {
        Date date = new Date();
        date.setTime(serverTime);
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(serverTime);
        calender.add(Calendar.DATE, addDays);
        date.setTime(calender.getTime().getTime());
        return date;
    }

    private void showPolicyholderInfo()
    {
        TextView nameText = (TextView) findViewById(R.id.tv_apply_name_txt);
        TextView phoneText = (TextView) findViewById(R.id.tv_apply_phone_txt);
        TextView idText = (TextView) findViewById(R.id.tv_apply_id_txt);
        nameText.setText(policyHolderInfo.policyholder.applyName);
        // The lookarounds match against the original text, so each digit with two digits before
        // and two after becomes "*": an all-digit 18-character ID keeps its first two and last two
        // characters, and one ending in X keeps three at the end. The phone keeps its first three
        // and last two, so 11 digits show six stars.
        idText.setText(policyHolderInfo.policyholder.applyIdentity.replaceAll("(?<=[\\d]{2})\\d(?=[\\d]{2})", "*"));
        phoneText.setText(policyHolderInfo.policyholder.applyPhone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{2})", "*"));
    }

    private void fillPolicyholderInfo()
    {
        if (policyHolderInfo != null && policyHolderInfo.policyholder != null)
        {
            fillEditText(nameEdit, policyHolderInfo.policyholder.applyName);
            // The masked ID is only a hint; submission and validation read applyIdentity directly
            // when selfFlag is "1".
            fillEditText(idEdit, policyHolderInfo.policyholder.applyIdentity.replaceAll("(?<=[\\d]{2})\\d(?=[\\d]{2})", "*"));
        }
    }

    private void restoreHints()
    {
        fillEditText(nameEdit, getString(R.string.p_input_insurance_recognizee_name));
        fillEditText(idEdit, getString(R.string.p_input_recognizee_id_card));

    }

    /**
     * Clears the field and shows str as its hint. Prompt text containing "请输入", or empty text,
     * leaves the field editable with a pale hint. Real data gets a darker hint and the field is
     * disabled, made non-focusable and its key listener removed. checkFieldsFilled later counts
     * such a non-prompt hint as filled.
     */
    private void fillEditText(CEditText editText, String str)
    {
        editText.setText("");
        boolean disallow = true;
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("", str))
        {
            disallow = false;
            editText.setHit(str);
        }

        if (str.contains("请输入") || TextUtils.isEmpty(str) || TextUtils.equals(str, ""))
        {
            editText.getEditText().setHintTextColor(Color.parseColor("#dddddd"));
            disallow = true;
        }
        else
        {
            editText.getEditText().setHintTextColor(Color.parseColor("#999999"));
        }

        editText.setClearIconVisible(View.INVISIBLE);
        editText.getEditText().setEnabled(disallow);
        editText.getEditText().setFocusable(disallow);
        editText.getEditText().setFocusableInTouchMode(disallow);
        editText.getEditText().setKeyListener(disallow ? keyListener : null);

        updateConfirmButton();
    }

    /**
     * 显示引导页
     */
    private void maybeShowGuide()
    {
        // The flag is committed before the delayed show, so the guide appears at most once across
        // launches, even when it is never dismissed.
        AppConfigCache cache = AppConfigCache.getInstance(this);
        if (!cache.isGuideInsuranceComInsured())
        {
            cache.setGuideInsuranceComInsured(true);
            cache.commit();
            commonInsuredText.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showGuideView(commonInsuredText);
                }
            }, 300);

        }
    }

    /**
     * Builds a non-cancelable overlay around the given view, with uneven padding, and the
     * guide_com_insured text as its component.
     */
    public void showGuideView(View view)
    {
        GuideViewBuilder builder = new GuideViewBuilder();
        builder
                .setTarget(view)
                .setDuration(150)
                .setShape(2)
                .setCorner(100)
                .setPaddingLeft(DisplayUtils.dpToPx(8))
                .setPaddingTop(DisplayUtils.dpToPx(8))
                .setPaddingRight(DisplayUtils.dpToPx(3))
                .setPaddingBottom(DisplayUtils.dpToPx(3))
                .setCancelable(false)
                .setOutsideTouchable(false);

        builder.setListener(new GuideViewBuilder.GuideListener()
        {
            @Override
            public void onShown()
            {
            }

            @Override
            public void onDismiss()
            {
            }
        });
        builder.addComponent(new ShareComponent(getString(R.string.guide_com_insured)));

        GuideOverlay overlay1 = builder.build();
        overlay1.setAdjustForStatusBar(true);
        overlay1.show(this);
    }

    /**
     * Each row shows one clause's name, description and compensation followed by "元".
     */
    private void initKindList()
    {
        kindAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_insurance_kind)
        {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, int index)
            {
                GetNewInsuranceProductInfo.ClauseDigestArr info = clauseDigests.get(index);
                ((TextView) holder.getView(R.id.tv_title)).setText(info.clauseName);
                ((TextView) holder.getView(R.id.tv_desc)).setText(info.clauseDesc);
                ((TextView) holder.getView(R.id.tv_compensation)).setText(info.compensation + "元");
            }
        };
        detailRecyclerView.setAdapter(kindAdapter);
        detailRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls with the page around it.
        detailRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initAgreement()
    {
        // LinkedHashMap keeps the notice before the clause in the link text; each title maps to
        // the product's link for that document.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("《保险告知》", productInfo.insuranceNeedKnow);
        map.put("《保险条款》", productInfo.insuranceClause);
        agreementText.setText(LinkTextHelper.buildAgreementText(getBaseActivity(), map));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                agreementChecked = isChecked;
                updateConfirmButton();
            }
        });
    }

    /**
     * Fields are rechecked each time, so a checkbox change also sees the current state of the
     * edits.
     */
    private void updateConfirmButton()
    {
        checkFieldsFilled();
        confirmButton.setEnabled(agreementChecked && fieldsFilled);

    }

    /**
     * Its single View parameter matches the form Android uses for click handlers declared in a
     * layout.
     */
    public void onSelectEffectDay(View view)
    {
        showEffectDayPicker();
    }

    /**
     * Reuses the three-level region picker as year, month and day. A choice joins the three names
     * into the effective date text and at once recomputes the loss date from it.
     */
    private void showEffectDayPicker()
    {
        final RegionPickerDialog dialog = new RegionPickerDialog(this);

        dialog.setOnSelectListener(new RegionPickerDialog.OnSelectListener()
        {
            @Override
            public void onOkClick(int province, int city, int region)
            {
                String select = provinces.get(province).provinceName + provinces.get(province).cityList.get(city).cityName
                        + provinces.get(province).cityList.get(city).regionList.get(region).regionName;
                effectDayText.setText(select);
                lossEffectDayText.setText(formatLossEffectDate());
                dialog.dismiss();
            }

            @Override
            public void onCancel()
            {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitle("生效日期");
        // After the first build this returns the cached tree built in the policyholder response.
        ArrayList<GetPreCity.Province> result = buildProvinceList();
        dialog.setProvinces(result);
    }

    public void onNext(View view)
    {


        // An empty first close hour turns the check off. Otherwise the server clock as an HHmmss
        // number is compared strictly between the two close hours with colons removed: "12:00:00"
        // and "13:30:00" become 120000 and 133000, so 12:45:10 (124510) is blocked with
        // businessCloseText.
        if (productInfo.businessCloseHours[0].length() > 0)
        {

            SimpleDateFormat format = new SimpleDateFormat("HHmmss");
            Date date = new Date();
            date.setTime(serverTime);
            int currentTime = Integer.parseInt(format.format(date));
            if (currentTime > Integer.parseInt(productInfo.businessCloseHours[0].replaceAll(":", ""))
                    && currentTime < Integer.parseInt(productInfo.businessCloseHours[1].replaceAll(":", "")))
            {
                showToast(productInfo.businessCloseText);
                return;
            }
        }

        // In self mode the unmasked policyholder identity is validated, because the ID field then
        // only holds a masked hint.
        String idNo = TextUtils.equals("0", selfFlag) ? idEdit.getText() : policyHolderInfo.policyholder.applyIdentity;


        if (!Validators.isIdCard(idNo))
        {
            showToast("身份证格式输入错误");
            return;
        }

        // Sex is checked before age. A failure in either offers to pick another specification, and
        // only a full pass opens the password dialog.
        if (productInfo.checkInsuredSex && !TextUtils.equals(getGenderCode(idNo), insuredSex))
        {
            showReselectDialog(getString(R.string.insurance_sex_not_meet));
        }
        else if (productInfo.checkInsuredAge && !(minInsuredAge <= calcInsuredAge(idNo) && maxInsuredAge >= calcInsuredAge(idNo)))
        {
            showReselectDialog(getString(R.string.insurance_age_not_meet));
        }
        else
        {
            showPasswordDialog();
        }
    }

    /**
     * Hands PayResultActivity the class names for its success and failure outcomes together with
     * the order id and error message, then returns RESULT_OK to this screen's caller and closes
     * it.
     */
    private void gotoPayResult()
    {
        Intent intent = new Intent(getBaseActivity(), PayResultActivity.class);
        intent.putExtra("succName", InsurancePurchaseSuccessResult.class.getName());
        intent.putExtra("failureName", InsurancePurchaseFailResult.class.getName());
        intent.putExtra("orderNo", submitResult.orderId);
        intent.putExtra("errorMsg", submitResult.errorMsg);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds the picker tree of year → month → day, starting at server date plus
     * effectivePeriod[0] days. It keeps at most effectivePeriod[1] − effectivePeriod[0] + 1 days
     * in total. For {1, 30}, daysDiff is 29 and regionCount stops the loops after 30 days; months
     * and years that end up empty are not added.
     */
    private ArrayList<GetPreCity.Province> buildProvinceList()
    {
        if (provinces != null)
        {
            return provinces;
        }
        if (productInfo.effectivePeriod == null || productInfo.effectivePeriod.length <= 1)
        {
        }
        SimpleDateFormat days = new SimpleDateFormat("yyyyMMdd");

        // Both loops test regionCount against this: the day loop breaks as soon as it passes
        // daysDiff, and the month loop then stops opening new months.
        int daysDiff = productInfo.effectivePeriod[1] - productInfo.effectivePeriod[0]; //可选择的日期范围

        Calendar startCal = getCalendar(productInfo.effectivePeriod[0]);

        String startDay = days.format(startCal.getTime());
        String startYear = startDay.substring(0, 4);
        String startMonth = startDay.substring(4, 6);
        String startDate = startDay.substring(6, 8);
        provinces = new ArrayList<>();
        String[] yearRange = DateOptions.getYearRange(0, 1);
        int regionCount = 0;
        for (int i = 0; i < yearRange.length; i++)
        {
            GetPreCity.Province province = new GetPreCity.Province();
            // Years before the start year are skipped; the month and day tests below drop earlier
            // months and days in the same way, using the concatenated date strings.
            if (!DecimalUtils.isGreater(startYear, yearRange[i].replace("年", "")))
            {
                province.provinceName = yearRange[i];
                province.cityList = new ArrayList<>();
                for (int j = 0; j < DateOptions.MONTHS.length && regionCount <= daysDiff; j++)
                {
                    GetPreCity.City city = new GetPreCity.City();
                    if (!DecimalUtils.isGreater(startYear + startMonth, yearRange[i].replace("年", "") + DateOptions.MONTHS[j].replace("月", "")))
                    {
                        city.cityName = DateOptions.MONTHS[j];
                        province.cityList.add(city);
                        city.regionList = new ArrayList<>();
                        String[] dayRange = DateOptions.getDayOptions(Integer.parseInt(yearRange[i].replace("年", "")), Integer.parseInt(DateOptions.MONTHS[j].replace("月", "")));
                        for (int k = 0; k < dayRange.length; k++)
                        {
                            if (regionCount > daysDiff)
                            {
                                break;
                            }
                            else if (!DecimalUtils.isGreater(startYear + startMonth + startDate, yearRange[i].replace("年", "") + DateOptions.MONTHS[j].replace("月", "") + dayRange[k]))
                            {
                                GetPreCity.Region region = new GetPreCity.Region();
                                region.regionName = dayRange[k] + "日";
                                city.regionList.add(region);

                                regionCount++;
                            }
                        }
                    }
                }
                if (province.cityList != null && province.cityList.size() != 0)
                {
                    provinces.add(province);
                }
            }
        }
        return provinces;
    }

    /**
     * Parses the shown effective date back to "yyyy-MM-dd", then adds the term's years, months and
     * days in that order; {1, 0, -1} gives one year less a day. If parsing fails the calendar
     * keeps the device's current time as its base.
     */
    public String formatLossEffectDate()
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String effectDate = effectDayText.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
        Calendar cal = Calendar.getInstance();
        try
        {
            cal.setTime(dateFormat.parse(effectDate));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        cal.add(Calendar.YEAR, specInsuredDeadline[0]);
        cal.add(Calendar.MONTH, specInsuredDeadline[1]);
        cal.add(Calendar.DATE, specInsuredDeadline[2]);
        String now = dateFormat.format(cal.getTime());
        now = now.substring(0, 4) + "年" + now.substring(5, 7) + "月" + now.substring(8, 10) + "日";
        return now;
    }

    /**
     * Server time shifted by addDays calendar days; buildProvinceList uses it for the first
     * selectable day.
     */
    private Calendar getCalendar(int addDays)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(serverTime);
        cal.add(Calendar.DATE, addDays);

        return cal;
    }

    /**
     * Cancel only closes the dialog so the ID can be edited. OK opens InsuranceSelectActivity with
     * productInfo, and its result is handled under GlobalConstant.SELECT_INSURANCE.
     */
    private void showReselectDialog(String str)
    {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(str);
        dialog.setCancelText(getString(R.string.modify_id));
        dialog.setOkText(getString(R.string.reselect_insurance));
        dialog.setTitle(getString(R.string.remind));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener()
        {
            @Override
            public void OkClick()
            {
                dialog.dismiss();
                Intent intent = new Intent(getBaseActivity(), InsuranceSelectActivity.class);
                intent.putExtra("GetNewInsuranceProductInfo", productInfo);
                startActivityForResult(intent, GlobalConstant.SELECT_INSURANCE);
                overridePendingTransition(R.anim.activity_bottom_open, 0);
            }

            @Override
            public void CancelClick()
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class TextChangeWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Only the after-change callback is used; any edit re-evaluates the confirm button.
            updateConfirmButton();
        }
    }


    /**
     * A field counts as filled when it has text or its hint lacks "请输入", which is the case while
     * policyholder data is shown as a hint; both fields must pass.
     */
    private void checkFieldsFilled()
    {
        fieldsFilled = (!(idEdit.getEditText().getHint().toString().contains("请输入") && idEdit.getText().length() == 0)) && (!(nameEdit.getEditText().getHint().toString().contains("请输入") && nameEdit.getText().length() == 0));
    }

    /**
     * A new dialog is made for each attempt and kept in the field, because netFinishOk later reads
     * its password and checkResult. The product and balance texts are set after show.
     */
    private void showPasswordDialog()
    {
        passwordDialog = new PasswordDialog(this);

        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener()
        {
            @Override
            public void onOkClick(String pwd)
            {
                // A price above the saving-pot balance stops here with a toast; the dialog stays
                // open and no request is sent.
                if (DecimalUtils.isGreater(specCost, savingPotAsset))
                {
                    showToast(getString(R.string.save_pot_balance_less_1));
                }
                else
                {
                    showLoading("");
                    GetSalt.getSalt(WriteInsuranceInfoActivity.this, null);
                }
            }
        });
        passwordDialog.show();
        passwordDialog.setProductNameText(productInfo.productName);
        passwordDialog.setProductPriceText(specCost + "");
        passwordDialog.setBalanceText(savingPotAsset);
        passwordDialog.setPayInfoVisibility(View.VISIBLE);
    }


    /**
     * 通过身份证号得到性别
     */

    private String getGenderCode(String identity)
    {
        // Reads the last character of a 15-digit ID, otherwise the second-to-last. An odd digit
        // gives "1" and an even digit gives "0", which are compared with the specification's insuredSex.
        int pos = identity.length() == 15 ? identity.length() - 1 : identity.length() - 2;
        int gender = Integer.parseInt(identity.substring(pos, pos + 1));
        return gender % 2 == 0 ? "0" : "1";
    }

    /**
     * 根据生日和生效时间算出投保年龄
     */
    private int calcInsuredAge(String identity)
    {
        int age = 0;
        // Only 15- or 18-character identities are parsed; any other length gives age 0, which
        // fails a minimum age above 0.
        if (identity.isEmpty() || "".equals(identity) || (identity.length() != 15 && identity.length() != 18))
        {
            return 0;
        }
        String birthDay = "";
        //身份证号中的出生日期从下标6开始
        if (identity.length() == 15)
        {
            // The 15-character form stores a six-digit birth date, so the century "19" is
            // prefixed; the 18-character form holds all eight digits.
            birthDay = "19" + identity.substring(6, 12);
        }
        else if (identity.length() == 18)
        {
            birthDay = identity.substring(6, 14);
        }
        int birthYear = Integer.parseInt(birthDay.substring(0, 4));
        int birthMonth = Integer.parseInt(birthDay.substring(4, 6));
        int birthDate = Integer.parseInt(birthDay.substring(6, 8));
        String effectDay = effectDayText.getText().toString();
        // Reads the effective date text at fixed positions 0–3, 5–6 and 8–9, which matches the
        // "yyyy年MM月dd日" layout.
        int effectYear = Integer.parseInt(effectDay.substring(0, 4));
        int effectMonth = Integer.parseInt(effectDay.substring(5, 7));
        int effectDate = Integer.parseInt(effectDay.substring(8, 10));
        age = effectYear - birthYear;
        // 生效日是否早于当年生日
        if (effectMonth < birthMonth | (effectMonth == birthMonth & effectDate < birthDate))
        {
            age--;
        }
        return age;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result code is ignored, so cancelling either picker leaves the form as it was.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == GlobalConstant.SELECT_INSURANCE)
            {
                // A new specification resets the effective date to the default offset from server
                // time and recomputes the loss date for the new term.
                setIndex = data.getIntExtra("currentSpecification", 0);
                specificationIndex = data.getIntExtra("currentIndex", 0);
                loadSpecification();
                effectDayText.setText(formatEffectDate());
                lossEffectDayText.setText(formatLossEffectDate());
            }
            else if (requestCode == 1041)//被保人选择返回页面
            {
                policyHolderInfo = (GetNewInsurancePolicyHolderInfo) data.getSerializableExtra("GetNewInsurancePolicyHolderInfo");
                // The first insured marked isSelect fills both fields and turns the self switch
                // off; when none is marked, the fields are left as they were.
                for (GetNewInsurancePolicyHolderInfo.InsuredList insured : policyHolderInfo.insuredList)
                {
                    if (insured.isSelect)
                    {
                        selfSlipButton.setCurrentStatus(false);
                        nameEdit.setText(insured.insureName);
                        idEdit.setText(insured.insureIdentity);
                        break;
                    }
                }
                // When the returned list is empty, the shortcut to saved insured persons is
                // hidden.
                if (policyHolderInfo.insuredList == null || policyHolderInfo.insuredList.size() == 0)
                {
                    commonInsuredText.setVisibility(View.GONE);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the name field loses focus, the soft keyboard for that view is closed.
     */
    class FocusChangeListener implements CEditText.OnFocusChangedListener
    {
        private FocusChangeListener()
        {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
                closeSoftInput(v);
            }
        }
    }

}
