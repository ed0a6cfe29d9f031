/*
 * Shows a card of fund products: a list of product rows inside an inflated layout, with a flag
 * strip in a randomly chosen colour. setData stores the card list and sets the adapter's item
 * count, and the adapter's bind callback reads rows back out of that same field by position. The
 * list must therefore not be changed without calling setData again. Tapping a row opens one of
 * three purchase screens with the product's fields as extras, and tapping the view itself opens
 * the home screen.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fundmao.launcher.HomeActivity;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity;
import com.valnolor.wcf.finances.fundmao.purchase.SelectRiskLevelActivity;
import com.valnolor.wcf.index.model.GetHomePageProductList;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.Random;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerItemDecoration;
import unnamed.RecyclerViewHolder;

public class FundmaoSimpleView extends RelativeLayout {
    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private Context context;
    private ArrayList<GetHomePageProductList.FundMaoCardList> cardList;

    public FundmaoSimpleView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as the parent attaches the layout's children directly, so
        // setupViews can look them up by id right afterwards.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fundmao_simple_view, this);
        setupViews();
    }

    private void setupViews() {
        View ivFlag = findViewById(R.id.iv_flag);
        setColorFlag(ivFlag);
        recyclerView = (CRecyclerView) findViewById(R.id.crv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no item count, so no rows appear until setData passes a
        // non-empty list.
        adapter = new BaseRecyclerAdapter(getContext(), R.layout.rv_item_fundmao_simple) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, int position) {
                // Binding reads the first entry of card.array, so each non-null card must carry at
                // least one entry there.
                final GetHomePageProductList.FundMaoCardList card = cardList.get(position);
                if (card != null) {
                    ((TextView) holder.getView(R.id.tv_profit_label)).setText(card.array.get(0).text);
                    ((TextView) holder.getView(R.id.tv_profit_txt)).setText(card.array.get(0).value);
                    ((TextView) holder.getView(R.id.tv_name)).setText(card.productName);
                    ((TextView) holder.getView(R.id.tv_feature)).setText(card.desc);
                    holder.getItemView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // riskCorrelation "1" takes precedence over screenType. A card with
                            // both "1" and "CURRENCY_THREE_FINE" opens the risk level screen, and
                            // only cards matching neither condition fall through to the detail
                            // screen.
                            if (TextUtils.equals(card.riskCorrelation, "1")) {
                                intent = new Intent(context, SelectRiskLevelActivity.class);
                            } else if (TextUtils.equals(card.screenType, "CURRENCY_THREE_FINE")) {
                                intent = new Intent(context, CurrencyActivity.class);
                            } else {
                                intent = new Intent(context, ProductDetailActivity.class);
                            }
                            // All three target screens receive the same five extras, whichever one
                            // was chosen.
                            intent.putExtra("productId", card.productId);
                            intent.putExtra("poCode", card.poCode);
                            intent.putExtra("productName", card.productName);
                            intent.putExtra("portfolioName", card.portfolioName);
                            intent.putExtra("desc", card.desc);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        };
        recyclerView.addItemDecoration(new RecyclerItemDecoration());

        recyclerView.setAdapter(adapter);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void setColorFlag(View ivFlag) {
        Random r = new Random();
        // nextInt(4) returns 0 to 3, so one of the four colours is always picked and the default
        // branch is never taken.
        switch (r.nextInt(4)) {
            case 0:
                ivFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_purple));
                break;
            case 1:
                ivFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_yellow));
                break;
            case 2:
                ivFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_red));
                break;
            case 3:
                ivFlag.setBackgroundColor(context.getResources().getColor(R.color.color_flag_blue));
                break;
            default:
                break;
        }
    }

    public void setData(ArrayList<GetHomePageProductList.FundMaoCardList> cardList) {
        this.cardList = cardList;
        // A null or empty list still replaces the stored field. It then returns before rl_parent
        // is made visible or the adapter count is touched.
        if (this.cardList == null || this.cardList.size() == 0) {
            return;
        }

        findViewById(R.id.rl_parent).setVisibility(View.VISIBLE);
        // The count equals the list size, so every bound position from 0 to size - 1 indexes
        // cardList.
        adapter.setItemCount(this.cardList.size());
    }

}
