/*
 * Fund redemption screen: loads the redeemable position, lets the user enter shares and pick where
 * the money goes, then hands off to a password-check activity. onCreate builds the title and
 * amount field, reads ids from the Intent and requests the redemption info with this activity as
 * callback. netFinishOk passes a successful reply to onRansomInfoLoaded, which stores it, fills
 * the views and may lock the field for a full redemption. fundRansomInfo, outTypes, holdingAmount
 * and the selectedCardIndex/paymentMethod pair are shared state set there and read by the click
 * handlers, so those handlers rely on the info having arrived. onOkClick validates the amount and
 * starts the next screen for result, and onActivityResult decides whether to close.
 */
package com.valnolor.wcf.finances.fund.redeem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.fund.model.GetFundRansomInfoRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.util.ArrayList;

import unnamed.AmountTextWatcher;
import unnamed.DisplayUtils;
import unnamed.RedeemFailResult;
import unnamed.RedeemSuccessResult;
import unnamed.SelectCardDialog;

/**
 * 描述：基金赎回页面。
 */
public class FundRedeemActivity extends BaseActivity {
  private CEditText amountInput;
  private String productId;
  private String businessId;
  private String fundCode;
  private String categoryId;
  /**
   * Index into outTypes: 0 is the savings pot, 1 the wallet bank card. It is kept in step with
   * paymentMethod by selectOutType.
   */
  private int selectedCardIndex = 0;
  private ArrayList<GetFundRansomInfoRes.OutType> outTypes;
  /**
   * Only quoted in checkAmount's messages; the comparisons themselves use minRansom.
   */
  private double minShares = 0d;// 最小份额
  private double netValue;// 基金净值
  /**
   * Used both as the smallest amount one redemption may take and as the smallest holding that may
   * remain afterwards.
   */
  private double minRansom;// 最小赎回份额
  private String paymentMethod;// 赎回类型:SAVINGPOT,VALNOLOR
  private GetFundRansomInfoRes fundRansomInfo;
  /**
   * Parsed from the first showInfo value in fillRansomInfo; stays 0 if that list is empty.
   */
  private double holdingAmount;// 持有份额
  /**
   * When true, onOkClick skips both the minimum check and checkAmount.
   */
  private boolean redeemAll = false;// 全部赎回
  private NoNetView noNetView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fund_redeem_activity);

    GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_FUND_REEDEM);

    // initView must run before request so amountInput exists when the reply is applied, and
    // initData before request because loadRansomInfo sends businessId and productId.
    initTitle();
    initView();
    initData();
    request();
  }

  @Override
  public void initView() {
    // 赎回金额
    initAmountInput();
  }

  @Override
  public void initData() {
    productId = getIntent().getStringExtra("productId");
    businessId = getIntent().getStringExtra("businessId");
    fundCode = getIntent().getStringExtra("fundCode");
    categoryId = getIntent().getStringExtra("categoryId");
  }

  @Override
  public void request() {
    loadRansomInfo();
  }

  private boolean isRedeemAll() {
    // True when the holding does not exceed the minimum, e.g. holding 50 and minRansom 100 gives
    // -50, so the whole holding must be redeemed.
    return (holdingAmount - minRansom) <= 0;
  }

  /**
   * 检查赎回金额是否合法。
   *
   * @return true表示金额有误，false表示金额合法。
   */
  private boolean checkAmount() {
    // Traced with holding 1000 and minRansom 100: input 1200 leaves -200 (error), 950 leaves 50
    // (error), 900 leaves exactly 100 (error, full redemption suggested), 800 leaves 200 (valid),
    // 1000 leaves 0 and skips every check as a full redemption. If the holding does not exceed
    // minRansom, no check runs and false is returned.
    boolean hasError = false;

    // 持有份额大于最低赎回份额，且不是全部赎回
    if (holdingAmount > minRansom
        && holdingAmount
        - PayGlobalInfo.sToD(amountInput.getText().toString()) != 0) {
      // 赎回份额大于持仓份额
      if (holdingAmount
          - PayGlobalInfo.sToD(amountInput.getText()
          .toString()) < 0) {
        showToast("赎回份额不能大于持有份额");
        hasError = true;
      } else if (holdingAmount
          - PayGlobalInfo.sToD(amountInput.getText()
          .toString()) > minRansom) {
        // 赎回剩下份额大于最小赎回份额，金额合法
        hasError = false;
      } else if (holdingAmount
          - PayGlobalInfo.sToD(amountInput.getText()
          .toString()) < minRansom) {
        // 赎回剩下份额比最小赎回份额还要小，提示修改份额或全赎回
        showToast("赎回后剩余份额小于" + minShares + "份，请修改份额或全部赎回");
        hasError = true;
      } else {
        // 赎回剩下份额等于最小赎回份额，提示可以全部赎回
        showToast("赎回后持有份额不能少于" + minShares + "份，你可以选择全部赎回");
        hasError = true;
      }
    }
    return hasError;
  }

  private void loadRansomInfo() {
    // The loading indicator is hidden again in netFinishOk or netErr, which receive the reply
    // because this activity is the callback.
    showLoading("");
    GetFundRansomInfoRes.getFundRansomInfo(this, businessId, productId);
  }

  private void initTitle() {

    CTitle title = (CTitle) findViewById(R.id.title);

    title.setLeftTextClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // With a hint Intent extra, the title shows it and its quit button also closes the screen.
    String hint = getIntent().getStringExtra("hint");
    if (!TextUtils.isEmpty(hint)) {
      title.setFundDesc(hint);
      title.getQuitBtn().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }

  private void initAmountInput() {
    amountInput = (CEditText) findViewById(R.id.amountInput);
    addKeyboard(FundRedeemActivity.this, amountInput, ".", null).setVisibility(View.GONE);

    amountInput.addTextWatcher(createAmountWatcher());
    amountInput.setHit("请输入转出份额");
    amountInput.setRightImageText("全部取出");
    // Fills in the whole owned share count as text and puts the cursor at its end; this reads
    // fundRansomInfo, so it needs the info to have loaded.
    amountInput.setRightImageBtnClick(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        amountInput.setText(fundRansomInfo.ownShares);
        amountInput.setSelection(fundRansomInfo.ownShares.length());
        amountInput.getEditText().requestFocus();
      }
    });

    amountInput.getEditText().requestFocus();
  }

  private boolean isBindedCard() {
    // bindedCard equal to "1" means a card is bound; the field must be non-null.
    return fundRansomInfo.bindedCard.equals("1");
  }

  /**
   * 获取返回的赎回信息后，展示在页面。
   */
  private void fillRansomInfo() {
    // 基金名称+ (基金编码)
    TextView catText = (TextView) findViewById(R.id.gold_and_silver_paper_cat);
    // A non-empty fund code is appended in full-width brackets, e.g. fullName "X" and code
    // "000001" give "X（000001）".
    String checkString = PayGlobalInfo.checkString(fundRansomInfo.fundCode);
    String catn = "";
    if (!checkString.equals("")) {
      catn = catn + fundRansomInfo.fullName + "（" + fundRansomInfo.fundCode
          + "）";
    } else {
      catn = catn + fundRansomInfo.fullName;
    }
    catText.setText(catn);

    // 展示前两项信息，第一项的值作为持有份额
    if ((fundRansomInfo.showInfo != null)
        && (fundRansomInfo.showInfo.size() > 0)) {
      TextView holdingDateText = (TextView) findViewById(R.id.remaining_amount_to_invest_name_id);
      holdingDateText.setText(fundRansomInfo.showInfo.get(0).title);
      TextView holdingAmountText = (TextView) findViewById(R.id.remaining_amount_to_invest_id);
      holdingAmountText.setText((fundRansomInfo.showInfo.get(0).value));
      TextView estimatedVoucherText = (TextView) findViewById(R.id.purchase_amount_name_id);
      estimatedVoucherText.setText(fundRansomInfo.showInfo.get(1).title);
      TextView purchaseAmountText = (TextView) findViewById(R.id.purchase_amount_id);
      purchaseAmountText.setText((fundRansomInfo.showInfo.get(1).value));

      // Thousands separators are removed before parsing, so "1,234.56" becomes 1234.56.
      if (fundRansomInfo.showInfo.get(0).value.indexOf(",") != -1) {
        holdingAmount = PayGlobalInfo.sToD(fundRansomInfo.showInfo.get(0).value.replace(",", ""));
      } else {
        holdingAmount = PayGlobalInfo.sToD(fundRansomInfo.showInfo.get(0).value);
      }
    }

    // 到帐卡类型。
    if(fundRansomInfo.defaultOutType.equalsIgnoreCase("3")) {
      selectedCardIndex = 0;
    } else {
      selectedCardIndex = 1;
    }
    // Runs after onRansomInfoLoaded chose its own card text and payment method, and overwrites
    // both. For example, defaultOutType "2" first gives SAVINGPOT there and then VALNOLOR here.
    selectOutType(selectedCardIndex);

    final RelativeLayout selectCard = (RelativeLayout) findViewById(R.id.selectCard);
    // The chooser is wired up only when at least two out types exist; with one, tapping the row
    // does nothing.
    if (outTypes.size() >= 2) {
      selectCard.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          if (outTypes == null) return;
          // The dialog opens on the current choice. A pick updates the index, the shown card and
          // paymentMethod through selectOutType, then moves the dialog's radio mark.
          final SelectCardDialog selectDialog = new SelectCardDialog(FundRedeemActivity.this,
                  outTypes, isBindedCard());
          selectDialog.setSelectedIndex(selectedCardIndex);
          selectDialog.setOnCardSelectedListener(new SelectCardDialog.OnCardSelectedListener() {
            @Override
            public void onCardSelected(int pos) {
              selectedCardIndex = pos;
              selectOutType(selectedCardIndex);
              selectDialog.updateRadio(pos);
            }
          });
          selectDialog.show();
        }
      });
    }

    // 到帐日期描述、手续费说明
    TextView dateNoteTV = (TextView) findViewById(R.id.dateNote);
    TextView confirmDescTV = (TextView) findViewById(R.id.confirmDesc);
    TextView detailTV = (TextView) findViewById(R.id.details);

    // All three views are shown only when both texts are non-empty; if either is missing, all
    // three are hidden. dateNote shows the fee description, and the details link opens the fee
    // table.
    if (!TextUtils.isEmpty(fundRansomInfo.confirmDesc)
        && !TextUtils.isEmpty(fundRansomInfo.redeemFeeDesc)) {
      dateNoteTV.setVisibility(View.VISIBLE);
      confirmDescTV.setVisibility(View.VISIBLE);
      detailTV.setVisibility(View.VISIBLE);
      dateNoteTV.setText(fundRansomInfo.redeemFeeDesc);
      confirmDescTV.setText(fundRansomInfo.confirmDesc);
      detailTV.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showRedeemFeeDialog(fundRansomInfo.redeemFees);
        }
      });
    } else {
      dateNoteTV.setVisibility(View.GONE);
      detailTV.setVisibility(View.GONE);
      confirmDescTV.setVisibility(View.GONE);
    }
  }

  /**
   * The text is a fixed introduction followed by one "text<tab><tab>value" line per fee; with null
   * or empty fees only the introduction appears. The amount field loses focus while the dialog is
   * open and gets it back on close.
   */
  private void showRedeemFeeDialog(ArrayList<GetFundRansomInfoRes.RedeemFees> fees) {
    amountInput.getEditText().clearFocus();
    final BlurDialog dialog = new BlurDialog(this);

    String content = "赎回费率根据基金持有时间长短决定，基金卖出时一般按照先进先出原则，实际费用收取以基金公司计算为准。" + "\n";
    if (fees != null && fees.size() > 0) {
      content = "赎回费率根据基金持有时间长短决定，基金卖出时一般按照先进先出原则，实际费用收取以基金公司计算为准。" + "\n";
      for (GetFundRansomInfoRes.RedeemFees fee : fees) {
        content += fee.text + "\t\t" + fee.value + "\n";
      }
    }

    dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
    dialog.setTextContent(content);
    dialog.setTextGravity(Gravity.LEFT);
    dialog.showIn((RelativeLayout) findViewById(R.id.root_content));
    dialog.setCloseListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.close();
        amountInput.getEditText().requestFocus();
      }
    });
  }

  /**
   * Index 0 means the savings pot. Every other value is treated as 1 (VALNOLOR), so
   * selectedCardIndex and paymentMethod always agree.
   */
  private void selectOutType(int type) {
    if (type == 0) {
      selectedCardIndex = 0;
      showSavingPotCard();
      paymentMethod = "SAVINGPOT";
    } else {
      // The index is set before showValnoLorCard because that method reads outTypes at
      // selectedCardIndex.
      selectedCardIndex = 1;
      showValnoLorCard();
      paymentMethod = "VALNOLOR";
    }
  }

  /**
   * 根据选择的卡类型，返回选中的卡。
   *
   * @param selectedcardIndex SAVINGPOT 0， VALNOLOR 1
   */
  private GetFundRansomInfoRes.BankCard getBankCard(int selectedcardIndex) {
    // Returns null when the info or its list is missing, when the index is past the end (a
    // one-entry list with index 1), or when that entry has no card.
    if (fundRansomInfo == null || fundRansomInfo.outTypes == null) return null;
    if (fundRansomInfo.outTypes.size() > selectedcardIndex
        && fundRansomInfo.outTypes.get(selectedcardIndex).bankCard != null) {
      return fundRansomInfo.outTypes.get(selectedcardIndex).bankCard;
    } else {
      return null;
    }
  }

  private void showSavingPotCard() { // 显示存钱罐
    TextView sp = (TextView) findViewById(R.id.cardInfo);
    sp.setText("存钱罐");
  }

  private void showValnoLorCard() { // 显示钱包卡
    // Needs a bankCard at the current index; the text reads like "bankName 尾号last".
    GetFundRansomInfoRes.BankCard bankInfo = outTypes.get(selectedCardIndex).bankCard;
    TextView sp = (TextView) findViewById(R.id.cardInfo);
    StringBuffer buffer = new StringBuffer(bankInfo.bankName).append(" 尾号").append(bankInfo.last);
    sp.setText(buffer.toString());
  }

  // 确认赎回操作
  public void onOkClick(View v) {
    // With minRansom 100 and input 50, the toast shows unless redeemAll is set. A passing amount
    // still has to clear checkAmount, which reports true on error.
    if (PayGlobalInfo.sToD(amountInput.getText()) < minRansom && !redeemAll) {
      showToast("最低赎回份额为" + minRansom + "份");
    } else {
      if (!checkAmount() || redeemAll) {
        amountInput.getEditText().clearFocus();
        Intent it = new Intent(FundRedeemActivity.this, ValnoLorChannelOutCheckPwdActivity.class);
        it.putExtra("categoryId", categoryId);
        it.putExtra("paymentMethod", paymentMethod);
        // A bank card id is sent only for VALNOLOR, where getBankCard must find a card.
        if (TextUtils.equals(paymentMethod, "VALNOLOR")) {
          it.putExtra("bankcardId", getBankCard(selectedCardIndex).bankcardId);
        }
        it.putExtra("productId", productId);
        it.putExtra("fundCode", fundCode);
        it.putExtra("yingmiUrl", getIntent().getStringExtra("yingmiUrl"));
        // The raw field text is sent as the amount, not a parsed number.
        it.putExtra("amount", amountInput.getText());
        it.putExtra("tradeType", "REDEEM");
        it.putExtra("successName", RedeemSuccessResult.class.getName());
        it.putExtra("failName", RedeemFailResult.class.getName());
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
          it.putExtra("hint", hint);
        }
        // The same request code is matched in onActivityResult.
        startActivityForResult(it, GlobalConstant.FUND_REDEMPTION);
      }
    }
  }

  /**
   * 金额输入框内容的改变监听
   *
   * @return watcher
   */
  private AmountTextWatcher createAmountWatcher() {
    return new AmountTextWatcher() {
      @Override
      public void applyFilter(Editable s, StringBuilder textBuilder) {
        // If the new text has two dots, more than two decimals, a lone dot or extra leading zeros,
        // the field is reset to textBuilder's contents. The OK button state is then refreshed
        // either way.
        final String input = s.toString();
        if (hasMultipleDots(input)
            || hasMoreThanTwoDecimals(input) || isLoneDot(input)
            || hasExcessLeadingZeros(input)) {
          amountInput.setText(textBuilder.toString());
        }
        if (isRedeemAll()) {
        }
        updateOkButton();
      }
    };
  }

  private void updateOkButton() {
    // The button is enabled only for non-empty text that parses above zero, so "0.00" leaves it
    // disabled.
    if (amountInput.getText().toString().length() > 0
        && Double.parseDouble(amountInput.getText().toString()) > 0) {
      View ok = findViewById(R.id.okBtnSavePot);
      ok.setEnabled(true);
    } else {
      View ok = findViewById(R.id.okBtnSavePot);
      ok.setEnabled(false);
    }
  }

  @Override
  public void netErr(String operationType, int resultCode, String status,
                     String statusMessage, boolean noShowMsg) {
    hideLoading();

    // The no-network view is shown only for this operation type with resultCode 1. It is created
    // once and then reused, and its refresh reloads the redemption info. Any other error hides it
    // and falls back to the base handling.
    if (RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION
        .getOperationType().equals(operationType)) {
      if (resultCode == 1) {
        if (noNetView == null) {
          noNetView = new NoNetView(this);
          noNetView.setRefresh(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              loadRansomInfo();
            }
          });
          noNetView.showIn(this);
        } else {
          noNetView.setVisibility(View.VISIBLE);
        }
      } else {
        if (noNetView != null) {
          noNetView.setVisibility(View.GONE);
        }
        super.netErr(operationType, resultCode, status, statusMessage,
            noShowMsg);
      }
    } else {
      super.netErr(operationType, resultCode, status, statusMessage,
          noShowMsg);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == GlobalConstant.FUND_REDEMPTION) {
      // RESULT_OK and 100007 pass the code and data back to this screen's caller before closing;
      // 1081 closes without setting a result, and any other code keeps the screen open.
      if (resultCode == RESULT_OK || resultCode == 100007) {
        setResult(resultCode, data);
        finish();
      } else if (resultCode == 1081) {
        finish();
      }
    }
  }

  private void onRansomInfoLoaded(GetFundRansomInfoRes info) {
    // The reply and its outTypes are stored first because fillRansomInfo, selectOutType and the
    // click handlers read them.
    fundRansomInfo = info;
    outTypes = fundRansomInfo.outTypes;
    TextView cardInfo = (TextView) findViewById(R.id.cardInfo);

    // 默认到账方式为"1"时为钱包卡(VALNOLOR)，否则为存钱罐(SAVINGPOT)
    String defaultOutType = info.defaultOutType;
    if ("1".equals(defaultOutType)) {
      // Reads outTypes entry 1, so this path needs at least two entries with a bank card at index
      // 1. Name and last digits are joined with no separator.
      cardInfo.setText(outTypes.get(1).bankCard.bankName + outTypes.get(1).bankCard.last);
      paymentMethod = "VALNOLOR";
    } else {
      cardInfo.setText("存钱罐");
      paymentMethod = "SAVINGPOT";
    }

    minShares = PayGlobalInfo.sToD(info.miniShares);// 最小份额
    netValue = PayGlobalInfo.sToD(info.net);// 基金净值
    minRansom = PayGlobalInfo.sToD(info.minRansom);// 最小赎回份额

    fillRansomInfo();

    // Must follow fillRansomInfo, which sets holdingAmount. For example, holding 80 with minRansom
    // 100 puts the formatted 80 in the field, locks it and sets redeemAll.
    if (isRedeemAll()) {
      amountInput.setText(""
          + PayGlobalInfo.dF(holdingAmount));
      amountInput.setInputEnabled(false);
      redeemAll = true;
    } else {
      redeemAll = false;
    }

    // TextUtils.equals also accepts a null isMonetary. The two colour spans cover characters 19–20
    // and 26–29 of the fee_desc string (end exclusive), so they depend on that string's length and
    // wording.
    if (TextUtils.equals("N", info.isMonetary)) {
      String text = getString(R.string.fee_desc);
      SpannableString sp = new SpannableString(text);
      sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 19,
          21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 26,
          30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView feeDescTV = (TextView) findViewById(R.id.dateNoteDesc);
      feeDescTV.setText(sp);

      feeDescTV.setVisibility(View.VISIBLE);
      findViewById(R.id.ivDateNoteDesc).setVisibility(View.VISIBLE);
    }

    showSellerDesc(info.sellerDesc, info.yingmiDetailUrl);
  }


  @Override
  public void netFinishOk(String operationType, BaseRes result,
                          String tag, boolean animate) {
    // 加载赎回相关信息。
    if (RequestInfo.GET_FUND_RANSOM_INFO.getOperationType()
        .equals(operationType)) {
      hideLoading();
      if (noNetView != null) {
        noNetView.setVisibility(View.GONE);
      }
      if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
        onRansomInfoLoaded((GetFundRansomInfoRes) result.body);
      }
    }
  }

  /**
   * 显示说明
   */
  private void showSellerDesc(String text, String detailUrl) {
    // Nothing is shown for empty text. The detail link is attached only when the text contains the
    // fixed Chinese marker checked below.
    if (!TextUtils.isEmpty(text)) {
      YingmiSellerDescView desc = (YingmiSellerDescView) findViewById(R.id.insurance_note);
      desc.setVisibility(View.VISIBLE);
      desc.setText(text);
      if (text.contains("盈米财富")) {
        desc.setUrl(this, detailUrl);
      }
    }
  }

}
