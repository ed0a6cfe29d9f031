/*
 * Shows the user's fund holdings and the holdings that need rebalancing. request sends
 * MemberMyMain and MemberSrvAccountInfo, but netFinishOk handles only MemberMyMain. It binds the
 * result to the layout and refills holdingItems for the recycler list. It also refills
 * rebalanceItems, the items with a non-null needAdjust, for the vertical scrolling text. Tapping a
 * rebalance entry sets selectedIndex and opens a confirm dialog. Confirming runs
 * checkComplianceRule, which may show a compliance dialog and set hint before
 * launchRebalanceConfirm opens the rebalance page. Data reloads on swipe (only when scrolled to
 * the top) and in onResume when the cached assets-change flag is set.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseFragment;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fundmao.account.SettingsActivity;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceConfirmActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsActivity;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.VerticalScrollTextView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @解释：我的基金
 */
@Deprecated
public class MyFundFragment extends BaseFragment implements View.OnClickListener {

    private BaseRecyclerAdapter adapter;
    /**
     * Rows of the recycler list, read by position in convert; cleared and refilled on each
     * MemberMyMain response.
     */
    private List<MemberMyMain.Items> holdingItems = new ArrayList<>();
    /**
     * Subset of the holdings whose needAdjust is set; selectedIndex indexes this list.
     */
    private List<MemberMyMain.Items> rebalanceItems = new ArrayList<>();
    private VerticalScrollTextView rebalanceTextView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout rebalanceLayout;
    /**
     * Index into rebalanceItems of the entry last tapped in the scrolling text; read by
     * checkComplianceRule and launchRebalanceConfirm.
     */
    private int selectedIndex;
    /**
     * The last compliance dialog created, exposed by getComplianceDialog; null until a rule first
     * matches.
     */
    private FundComplianceBlurDialog complianceDialog;
    /**
     * Set when a compliance rule matches, and reset before each compliance check. launchRebalanceConfirm
     * forwards it whenever it is non-empty.
     */
    private String hint;
    private int[] dotColors = {R.mipmap.icon_dot_green, R.mipmap.icon_dot_blue, R.mipmap.icon_dot_red_dep,
            R.mipmap.icon_dot_yellow, R.mipmap.icon_dot_green_dep};

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rebalanceTextView = (VerticalScrollTextView) view.findViewById(R.id.vstv);
        rebalanceLayout = (LinearLayout) view.findViewById(R.id.ll_need_rebalance_cat);
        view.findViewById(R.id.rl_settings).setOnClickListener(this);
        view.findViewById(R.id.rl_transaction_detail).setOnClickListener(this);
        initRecyclerView(view);
        initSwipeRefresh(view);
    }

    @Override
    public void initData() {
        getBaseActivity().showLoading();
        super.initData();
    }


    @Override
    public void request() {
        getBaseActivity().showLoading();
        // Two requests go out together, but only the MemberMyMain response is handled in
        // netFinishOk.
        MemberMyMain.request(this, "", true);
        MemberSrvAccountInfo.request(this, "", false);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String desc) {
        // Loading is hidden for any successful response, before the operation type is checked.
        getBaseActivity().hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberMyMain.getOperationType())) {
            refreshLayout.setRefreshing(false);

            MemberMyMain result = (MemberMyMain) baseRes.body;
            // Binds the whole response to the fragment's layout binding under variable id 13.
            mViewDataBinding.setVariable(13, result);
            List<MemberMyMain.Items> componentCat = result.assets.particulars.items;

            // Cleared first so a refresh does not duplicate entries.
            rebalanceItems.clear();
            for (int i = 0; i < componentCat.size(); i++) {
                if (componentCat.get(i).needAdjust != null) {
                    rebalanceItems.add(componentCat.get(i));
                }
            }
            // With no item needing rebalance, the whole rebalance banner is hidden.
            if (rebalanceItems.size() == 0) {
                rebalanceLayout.setVisibility(View.GONE);
            } else {
                rebalanceLayout.setVisibility(View.VISIBLE);
                rebalanceTextView.setNeedReBalanceCatList(rebalanceItems);
                // The listener is set again on every response. Its position is an index into
                // rebalanceItems, and scrolling stops while the confirm dialog is open.
                rebalanceTextView.setOnItemClickListener(new VerticalScrollTextView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        rebalanceTextView.stop();
                        selectedIndex = position;
                        showRebalanceConfirm();
                    }
                });
                rebalanceTextView.setText(rebalanceItems.get(0).needAdjust);
                // Only more than one entry scrolls. With 3 entries the text rotates through them;
                // with 1 it is fixed at index 0.
                if (rebalanceItems.size() != 1) {
                    rebalanceTextView.start();
                } else {
                    rebalanceTextView.setCurrentIndex(0);
                }
            }

            holdingItems.clear();
            // All items are listed, including those that also appear in the rebalance banner.
            holdingItems.addAll(result.assets.particulars.items);
            adapter.setItemCount(holdingItems.size());
            // The empty-state text is found through the activity and shown only when there are no
            // holdings.
            if (holdingItems.size() == 0) {
                getBaseActivity().findViewById(R.id.tv_hold_no_asset).setVisibility(View.VISIBLE);
            } else {
                getBaseActivity().findViewById(R.id.tv_hold_no_asset).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onNetCompleted(String operationType, String desc) {
        super.onNetCompleted(operationType, desc);
        // Stops the swipe spinner for every operation passed to this callback, not only
        // MemberMyMain.
        refreshLayout.setRefreshing(false);
    }

    private void initRecyclerView(View root) {
        CRecyclerView recyclerView = (CRecyclerView) root.findViewById(R.id.crv);
        // The list sits inside a ScrollView, so its own nested scrolling is turned off.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_wheeled_cat) {
            @Override
            protected void convert(RecyclerViewHolder holder, final int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_dot);
                // The dot's background is cast to GradientDrawable so its fill colour can be set
                // per item.
                GradientDrawable drawable = (GradientDrawable) imageView.getBackground();

                // An empty colour is replaced in the item itself with a default, because
                // Color.parseColor throws on an empty string; later binds of the same item reuse
                // that value.
                if (TextUtils.isEmpty(holdingItems.get(position).color)) {
                    holdingItems.get(position).color = "#A1CA58";
                }
                drawable.setColor(Color.parseColor(holdingItems.get(position).color));

                // Binds the item to the row's layout under variable id 10.
                holder.getBinding().setVariable(10, holdingItems.get(position));
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // item can be rebalanced.
                if (holdingItems.get(position).needAdjust == null) {
                    holder.getView(R.id.tv_can_rebalance).setVisibility(View.INVISIBLE);
                } else {
                    holder.getView(R.id.tv_can_rebalance).setVisibility(View.VISIBLE);
                }

                // The captured final position picks the item whose poCode is passed to the policy
                // details page.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("poCode", holdingItems.get(position).poCode);
                        getBaseActivity().launchActivity(getBaseActivity(), PolicyDetailsActivity.class, bundle);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initSwipeRefresh(View root) {
        final ScrollView scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        // A pull stops the rebalance text and reloads. netFinishOk or onNetCompleted stops the
        // spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rebalanceTextView.stop();
                request();
            }
        });

        // Pull-to-refresh is enabled only at scroll offset 0, so dragging down inside the scrolled
        // content scrolls it instead of refreshing.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY();
                        refreshLayout.setEnabled(scrollY == 0);
                    }
                });
    }

    private void showRebalanceConfirm() {
        // Outside touches and back cannot close the dialog; only its two buttons act.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage("确认进行调仓？");
        dialog.setCancelText("忽略");
        dialog.setOkText("确认");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // Confirm runs the compliance check; both buttons restart the rebalance text that
                // the item click stopped.
                checkComplianceRule();
                rebalanceTextView.start();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
                rebalanceTextView.start();
            }
        });
        dialog.show();
        // The dialog's title view is hidden only after show().
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void checkComplianceRule() {
        // Cleared so a hint from an earlier matched rule is not passed on when no rule matches
        // now.
        hint = null;
        AppConfigCache cache = AppConfigCache.getInstance(getBaseActivity());
        String fundInfo = cache.getFundInfo();
        // The fund configuration JSON kept in AppConfigCache is parsed into rule entries.
        GetCMSData cmsData = new JsonParser().fromJson(fundInfo, GetCMSData.class);
        // The do/while(false) lets each break fall through to the direct launch at the end.
        do {
            if (rebalanceItems == null || cmsData == null || cmsData.ruleInfo == null) {
                break;
            }
            for (GetCMSData.RuleInfo ruleInfo : cmsData.ruleInfo) {
                // A null rule entry launches the confirm page at once, without checking the
                // remaining rules.
                if (ruleInfo == null) {
                    launchRebalanceConfirm();
                    return;
                }
                // The first rule whose name equals the selected item's channelCode wins. Its hint
                // is kept and a compliance dialog is attached over rl_home. Back only detaches the
                // dialog, while next detaches it and launches the confirm page.
                if (TextUtils.equals(rebalanceItems.get(selectedIndex).channelCode, ruleInfo.name)) {
                    hint = ruleInfo.hint;

                    complianceDialog = new FundComplianceBlurDialog(getBaseActivity());
                    complianceDialog.setDialogText(ruleInfo.title, ruleInfo.content, ruleInfo.nameCN);
                    complianceDialog.attachTo((ViewGroup) getBaseActivity().findViewById(R.id.rl_home));
                    complianceDialog.setBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            complianceDialog.detach();
                        }
                    });
                    complianceDialog.setNextBackgroundResource(R.drawable.bg_btn_red);
                    complianceDialog.setNextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            complianceDialog.detach();
                            launchRebalanceConfirm();
                        }
                    });
                    return;
                }
            }
        } while (false);

        // Reached when there is no configuration, no rule list, or no matching rule; hint is then
        // null.
        launchRebalanceConfirm();
    }

    private void launchRebalanceConfirm() {
        Bundle bundle = new Bundle();
        // Name and code of the entry chosen in the scrolling text.
        bundle.putString("poName", rebalanceItems.get(selectedIndex).name);
        bundle.putString("poCode", rebalanceItems.get(selectedIndex).poCode);
        //添加风险提示语
        if (!(TextUtils.isEmpty(hint))) {
            bundle.putString("hint", hint);
        }
        getBaseActivity().launchActivity(getBaseActivity(), RebalanceConfirmActivity.class, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfigCache cache = AppConfigCache.getInstance(getBaseActivity());
        // A non-empty assets-change flag triggers a reload, then the flag is cleared and
        // committed, so it reloads once per change.
        if (!TextUtils.isEmpty(cache.getFundMaoAssetsChange())) {
            request();
            cache.setFundMaoAssetsChange("");
            cache.commit2();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_transaction_detail:
                getBaseActivity().launchActivity(getBaseActivity(), TransactionRecordListActivity.class);
                break;
            case R.id.rl_settings:
                // Settings is launched with request code 1011.
                getBaseActivity().launchActivity(getBaseActivity(), SettingsActivity.class, 1011);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scrolling text when the fragment is destroyed.
        rebalanceTextView.stop();
    }

    public FundComplianceBlurDialog getComplianceDialog() {
        return complianceDialog;
    }
}
