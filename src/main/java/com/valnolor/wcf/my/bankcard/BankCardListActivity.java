/*
 * Shows the user's bank cards in a list and lets them add or unbind a card. onCreate fetches the
 * list through GetBankCardList, and netFinishOk fills the shared bankCards list, switching between
 * the list and the empty layout. netFinishOk also handles two trade steps: a saving-pot
 * instruction response starts a 2.01 deposit through TradeProcess, and a successful trade result
 * opens WebViewH5Pay. Adding a card needs a real name in UserPrefs; without one, a dialog leads to
 * real-name identification first. onActivityResult refetches the list after each successful bind,
 * unbind or payment return.
 */
package com.valnolor.wcf.my.bankcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.savepot.ResultBindedCardFail;
import com.valnolor.wcf.finances.savepot.ResultBindedCardSucc;
import com.valnolor.wcf.finances.savepot.model.BuySavingPotInstruction;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList.BankCard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BankLogos;
import unnamed.ImageLoader;
import unnamed.MessageDialog;
import unnamed.UserPrefs;

/**
 * 银行卡管理
 */
public class BankCardListActivity extends BaseActivity {
    private ListView bankCardListView;// 银行卡列表
    private BankCardAdapter cardAdapter;
    private TextView addCardButton;
    private RelativeLayout emptyLayout;// 无银行卡时显示空布局

    /**
     * Created once in initData and handed by reference to BankCardAdapter, so it must be cleared
     * and refilled in place rather than replaced for notifyDataSetChanged to show new data.
     */
    private List<BankCard> bankCards;// 银行卡数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_BANK);
        initView();
        // initView must run before initData, because initData sets a click listener on the
        // addCardButton that initView finds.
        initData();
        request();
    }

    @Override
    public void initView() {
        bankCardListView = (ListView) findViewById(R.id.card_list);
        addCardButton = (TextView) findViewById(R.id.add_card);
        emptyLayout = (RelativeLayout) findViewById(R.id.add_card_layout);
    }

    @Override
    public void initData() {
        bankCards = new ArrayList<>();
        addCardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty real name in UserPrefs is required before binding; an empty one
                // opens showRealNameDialog instead.
                if (!TextUtils.isEmpty(UserPrefs.getInstance(BankCardListActivity.this).getRealName())) {
                    Intent intent = new Intent(BankCardListActivity.this.getBaseActivity(),
                            CardBindingActivity.class);
                    startActivityForResult(intent, GlobalConstant.CARD_BIND);
                } else {
                    showRealNameDialog();
                }
            }
        });
    }

    @Override
    public void request() {
        // The loading indicator stays up until netFinishOk receives the GET_BANKCARD_LIST
        // response.
        showLoading("");
        GetBankCardList.getBankCardList(this);
    }

    @Override
    public void netFinishOk(String actionName, BaseRes response, String notice, boolean fromCache) {
        // Responses are routed by the operation type of the request that produced them, and each
        // branch first hides the loading indicator.
        if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(actionName)) {
            hideLoading();
            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // Old entries are dropped before each refresh, so repeated calls to request() do
                // not duplicate cards.
                bankCards.clear();
                // A null or empty bankCardFullInfoList shows the empty layout and hides the list.
                if (null != ((GetBankCardList) response.body).bankCardFullInfoList && ((GetBankCardList) response.body).bankCardFullInfoList.size() != 0) {
                    bankCards.addAll(((GetBankCardList) response.body).bankCardFullInfoList);
                    emptyLayout.setVisibility(View.GONE);
                    bankCardListView.setVisibility(View.VISIBLE);
                    // The adapter is created on the first non-empty result; later results only
                    // notify it, since it already holds bankCards.
                    if (null == cardAdapter) {
                        cardAdapter = new BankCardAdapter(this, bankCards);
                        bankCardListView.setAdapter(cardAdapter);
                    } else {
                        cardAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    bankCardListView.setVisibility(View.GONE);
                }
            } else {
                // A failed response shows the server message in a note dialog and leaves the
                // current list as it was.
                showNoteDialog(null, response.head.msg);
            }

        } else if (RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType().equals(actionName)) {
            hideLoading();
            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                BuySavingPotInstruction body = (BuySavingPotInstruction) response.body;
                // Parameters for a deposit with card binding: a fixed amount of 2.01 and the
                // product from the instruction response, sent under the body's categoryId.
                HashMap<String, String> map = new HashMap<>();
                map.put("productId", body.productId);
                map.put("isBindCard", "Yes");
                map.put("amount", "2.01");
                TradeProcess.tradeProcess(this, body.categoryId, "DEPOSIT", "VALNOLOR", map);
            } else {
                showNoteDialog(null, response.head.msg);
            }
        } else if (RequestInfo.TRADE_PROCESS.getOperationType().equals(actionName)) {
            hideLoading();
            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                TradeProcess.TradeResult result = ((TradeProcess) response.body).tradeResult;
                // Only orderStatus "1" opens the payment page; any other status shows titleMsg
                // followed by failReason as a toast.
                if (result.orderStatus.equals("1")) {
                    openTradePage(result);
                } else {
                    showToast(result.titleMsg + result.failReason);
                }
            } else {
                showNoteDialog(null, response.head.msg);
            }
        }
    }


    /**
     * Draws one card row per entry of the list it was built with, reading the activity's list
     * directly.
     */
    public class BankCardAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The empty list is replaced in the constructor by the list passed in, so the adapter sees
         * each change the activity makes to bankCards.
         */
        private List<BankCard> cards = new ArrayList<>();
        /**
         * Indexed by cardColor: "1" to "4" map to positions 0 to 3, and null or any other value
         * falls back to position 0.
         */
        private int[] cardBackgrounds = new int[]{R.drawable.mycard_green, R.drawable.mycard_red, R.drawable.mycard_blue, R.drawable.mycard_yellow};

        public BankCardAdapter(Context context, List<BankCard> bankCards) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.cards = bankCards;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of failing.
            return cards != null ? cards.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids change when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardViewHolder viewHolder;
            // Rows are inflated only when no recycled view is offered; the holder stored as the
            // tag saves repeated findViewById calls on reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_bank_cark, null, false);
                viewHolder = new CardViewHolder();
                viewHolder.cardBg = (RelativeLayout) convertView.findViewById(R.id.card_item_bg);
                viewHolder.cardName = (TextView) convertView.findViewById(R.id.card_name);
                viewHolder.cardType = (TextView) convertView.findViewById(R.id.card_type);
                viewHolder.cardNum = (TextView) convertView.findViewById(R.id.card_num);
                viewHolder.cardLogo = (ImageView) convertView.findViewById(R.id.card_logo);
                viewHolder.watermarkLogo = (ImageView) convertView.findViewById(R.id.card_shuiyin);
                viewHolder.cardLimit = (TextView) convertView.findViewById(R.id.tv_card_limit);
                viewHolder.unbindButton = (TextView) convertView.findViewById(R.id.unbinding);
                viewHolder.safeCardLabel = (TextView) convertView.findViewById(R.id.safe_card);
                convertView.setTag(viewHolder);
            }
            // Read back from the tag on every call, whether the view was just inflated or
            // recycled.
            viewHolder = (CardViewHolder) convertView.getTag();
            final BankCard bankCard = cards.get(position);
            viewHolder.cardName.setText(bankCard.bankName);
            viewHolder.cardType.setText(bankCard.cardTypeName);
            viewHolder.cardNum.setText(bankCard.last);
            viewHolder.cardLimit.setText(bankCard.limitDesc);
            // BankLogos supplies two maps from logo keys to drawable resources, one for the main
            // logo and one for the watermark.
            BankLogos bankLogos = new BankLogos();
            // Only the value "1" shows the safe-card label; otherwise the text is set to empty, so
            // a recycled row does not keep another card's label.
            if ("1".equals(bankCard.isSafeCard)) {
                viewHolder.safeCardLabel.setText(getString(R.string.safe_card));
            } else {
                viewHolder.safeCardLabel.setText("");
            }
            // A key found in the local map uses the bundled drawable, and any other non-null value
            // is handed to ImageLoader to load into the view; a null logo clears the image and
            // shows the default bank background.
            if (null != bankCard.bankLogo) {
                if (bankLogos.getBankLogos().containsKey(bankCard.bankLogo)) {
                    viewHolder.cardLogo.setImageResource(bankLogos.getBankLogos().get(bankCard.bankLogo));
                } else {
                    ImageLoader.with(viewHolder.cardLogo.getContext()).load(bankCard.bankLogo).into(viewHolder.cardLogo);
                }
            } else {
                viewHolder.cardLogo.setImageBitmap(null);
                viewHolder.cardLogo.setBackgroundResource(R.drawable.logo_bank_default);
            }
            // The same lookup for the watermark, except that a null watermark only clears the
            // image.
            if (null != bankCard.watermarkLogo) {
                if (bankLogos.getSyBankLogos().containsKey(bankCard.watermarkLogo)) {
                    viewHolder.watermarkLogo.setImageResource(bankLogos.getSyBankLogos().get(bankCard.watermarkLogo));
                } else {
                    ImageLoader.with(viewHolder.watermarkLogo.getContext()).load(bankCard.watermarkLogo).into(viewHolder.watermarkLogo);
                }
            } else {
                viewHolder.watermarkLogo.setImageBitmap(null);
            }
            // Every path sets a background, so a recycled row never keeps the previous card's
            // colour.
            if (null != bankCard.cardColor) {
                if (bankCard.cardColor.equals("1")) {
                    viewHolder.cardBg.setBackgroundResource(cardBackgrounds[0]);
                } else if (bankCard.cardColor.equals("2")) {
                    viewHolder.cardBg.setBackgroundResource(cardBackgrounds[1]);
                } else if (bankCard.cardColor.equals("3")) {
                    viewHolder.cardBg.setBackgroundResource(cardBackgrounds[2]);
                } else if (bankCard.cardColor.equals("4")) {
                    viewHolder.cardBg.setBackgroundResource(cardBackgrounds[3]);
                } else {
                    viewHolder.cardBg.setBackgroundResource(cardBackgrounds[0]);
                }
            } else {
                viewHolder.cardBg.setBackgroundResource(cardBackgrounds[0]);
            }
            // The listener is set again on every bind, so it captures this position's bankcardId
            // even when the row view is reused.
            viewHolder.unbindButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BankCardListActivity.this,
                            UnbindingDescriptionActivity.class);
                    intent.putExtra("bankcardId", bankCard.bankcardId);
                    startActivityForResult(intent, GlobalConstant.REMOVE_BANK_CARD);
                }
            });
            return convertView;
        }

        /**
         * Caches the child views of one row, so getView looks them up only once per inflated view.
         */
        public class CardViewHolder {
            public RelativeLayout cardBg;
            public TextView cardName;
            public TextView cardType;
            public TextView cardNum;
            public TextView unbindButton;
            public ImageView cardLogo;
            public ImageView watermarkLogo;
            public TextView cardLimit;
            public TextView safeCardLabel;
        }
    }

    /**
     * 实名认证
     */
    private void showRealNameDialog() {

        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setBottomMessage(getString(R.string.please_real_name));
        messageDialog.setOkText(getString(R.string.real_name));
        messageDialog.setCancelText(getString(R.string.no));
        // OK starts real-name identification with REAL_NAME; when that returns RESULT_OK to
        // onActivityResult, card binding opens next. Cancel does nothing and leaves the user on
        // the list.
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(),
                        RealNameIdentificationActivity.class);
                getBaseActivity().startActivityForResult(intent, GlobalConstant.REAL_NAME);
            }

            @Override
            public void CancelClick() {
            }
        });
        messageDialog.show();
    }

    /**
     * Passes the redirect form and order number from the trade result, plus the class names of the
     * success and failure screens; request code 1005 is matched in onActivityResult.
     */
    private void openTradePage(TradeProcess.TradeResult result) {
        Intent intent = new Intent(this, WebViewH5Pay.class);
        intent.putExtra("url", result.redirectForm);
        intent.putExtra("orderNo", result.orderNo);
        intent.putExtra("wealthType", "savepot");
        intent.putExtra("inOrOutMoney", "income");
        intent.putExtra("succName", ResultBindedCardSucc.class.getName());
        intent.putExtra("failureName", ResultBindedCardFail.class.getName());
        startActivityForResult(intent, 1005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful real-name check the user goes straight to card binding without
        // another tap.
        if (requestCode == GlobalConstant.REAL_NAME && resultCode == Activity.RESULT_OK) {// 实名认证回调
            Intent intent = new Intent(getBaseActivity(), CardBindingActivity.class);
            startActivityForResult(intent, GlobalConstant.CARD_BIND);
        } else if (1005 == requestCode) {// 充值绑卡状态返回
            // Result 100003 or RESULT_OK refreshes the list; any other result leaves it as it is.
            if (resultCode == 100003 || resultCode == Activity.RESULT_OK) {// 充值绑卡成功
                request();// 刷新列表
            }
        } else if (requestCode == GlobalConstant.REMOVE_BANK_CARD && resultCode == Activity.RESULT_OK) {// 解绑状态返回
            request();// 刷新列表
        } else if (requestCode == GlobalConstant.CARD_BIND && resultCode == Activity.RESULT_OK) {
            request();// 刷新列表
        }
    }

}
