/*
 * Shows the wallet balance, a list of label/txt rows and a redeem button that opens
 * FundRedeemActivity. A header view holds the balance and button, and a footer holds the seller
 * description. On start it first draws from the wallet detail cached in FinanceJsonCache, if there
 * is one. It then requests fresh data with this activity as callback; netFinishOk stores the reply
 * in walletDetail, redraws, and writes it back to the cache. walletDetail is the shared state that
 * the adapter, the button and refreshView all read.
 */
package com.valnolor.wcf.finances.fundmao.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.redeem.FundRedeemActivity;
import com.valnolor.wcf.finances.fundmao.redeem.model.MemberMyYingmiWalletDetail;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.FinanceJsonCache;
import unnamed.RecyclerViewHolder;

/**
 * @Purpose: 盈米宝
 */
public class YingMiBaoActivity extends BaseActivity {

    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Null until the cache or the network fills it; the adapter and the button click both read it.
     */
    private MemberMyYingmiWalletDetail walletDetail;
    private TextView valueText;
    private Button confirmButton;
    private TextView redeemDescText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yingmibao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come before initData, since refreshView writes to the header views and the
        // adapter made there.
        setContentView(getLayoutId());
        initView();
        initData();
        request();
    }

    @Override
    protected void initView() {
        recyclerView = (CRecyclerView) findViewById(R.id.rv);
        // bindItem reads walletDetail without a null check. Rows are only counted in refreshView,
        // which runs only after walletDetail is set.
        adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_yingmibao) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                ((TextView) holder.findView(R.id.tv_label)).setText(walletDetail.yingmiWalletDesc.get(position).label);
                ((TextView) holder.findView(R.id.tv_txt)).setText(walletDetail.yingmiWalletDesc.get(position).txt);
            }
        };
        recyclerView.setAdapter(adapter);

        // 顶部份额View
        View view = View.inflate(this, R.layout.layout_yingmibao_top, null);
        valueText = (TextView) view.findViewById(R.id.tv_value);
        confirmButton = (Button) view.findViewById(R.id.btn_purchase_confirm);
        redeemDescText = (TextView) view.findViewById(R.id.tv_redeem_desc);
        // The click does nothing until walletDetail is loaded. After that, the four ids it passes
        // tell FundRedeemActivity which product to redeem.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (walletDetail != null) {
                    Intent intent = new Intent(getBaseActivity(), FundRedeemActivity.class);
                    intent.putExtra("productId", walletDetail.productId);
                    intent.putExtra("businessId", walletDetail.businessId);
                    intent.putExtra("fundCode", walletDetail.fundCode);
                    intent.putExtra("categoryId", walletDetail.categoryId);
                    startActivity(intent);
                }
            }
        });
        // The balance header is added as a header, so list positions passed to bindItem start at
        // the first description row.
        recyclerView.addHeader(view);

        // 底部提示View
        View fundDescView = View.inflate(this, R.layout.layout_yingmibao_fund_desc, null);
        YingmiSellerDescView ymView = (YingmiSellerDescView) fundDescView.findViewById(R.id.ym);
        ymView.setText(getString(R.string.yingmi_seller_desc));
        recyclerView.addFooter(fundDescView);
    }

    @Override
    protected void initData() {
        // A cached detail lets the screen draw right away; the request in onCreate then replaces
        // it.
        walletDetail = FinanceJsonCache.getInstance(this).getYingmiWalletDetail();
        if (walletDetail != null) {
            refreshView(true);
        }
    }

    @Override
    protected void request() {
        // The loading indicator is only hidden when the matching reply arrives in netFinishOk.
        showLoading();
        MemberMyYingmiWalletDetail.request(this, "", true);
    }

    @Override
    public void netFinishOk(String resultCode, BaseRes baseRes, String operationType, boolean isFirstNotice) {
        // Only replies whose result code matches this screen's operation type are handled; other
        // replies are ignored.
        if (TextUtils.equals(resultCode, RequestInfoPythia.MemberMyYingmiWalletDetail.getOperationType())) {
            hideLoading();
            walletDetail = (MemberMyYingmiWalletDetail) baseRes.body;
            refreshView(false);
            // The cache is written after the view is refreshed, so the next visit starts from this
            // reply.
            FinanceJsonCache.getInstance(this).setYingmiWalletDetail(walletDetail).commit();
        }
    }

    /**
     * isCache true is the fast path from cached data. It shows the "yingmiWallet" Intent extra as
     * the balance and leaves the button and notice as laid out. false uses the fresh reply for all
     * three.
     */
    private void refreshView(boolean isCache) {
        if (isCache) {
            valueText.setText(getIntent().getStringExtra("yingmiWallet"));
        } else {
            // An empty or null balance shows "0.00"; otherwise the string is shown as sent.
            valueText.setText(TextUtils.isEmpty(walletDetail.yingmiWallet) ? "0.00" : walletDetail.yingmiWallet);
            // "1" enables the redeem button and hides the notice. Any other value, null included,
            // disables the button and shows redeemDesc as the reason.
            if (TextUtils.equals("1", walletDetail.redeemBtnStatus)) {
                confirmButton.setEnabled(true);
                redeemDescText.setVisibility(View.GONE);
            } else {
                confirmButton.setEnabled(false);
                redeemDescText.setText(walletDetail.redeemDesc);
                redeemDescText.setVisibility(View.VISIBLE);
            }
        }
        // The row count follows the description list in both paths, so that list must not be null.
        // For example, three entries give three rows between the header and the footer.
        adapter.setItemCount(walletDetail.yingmiWalletDesc.size());
    }

}
