/*
 * Shows one paged list of insurance records, filtered by a status string, inside
 * MyInsuranceActivity. loadByStatus stores the status and requests page 1 at once if the view
 * already exists; otherwise onCreateView makes that request. Replies arrive in callBack, which
 * stops the loading indicators and, on success, passes to handleInvestList. That method stores the
 * server's current page, merges the records and creates or refreshes the adapter. Pull-to-refresh
 * and load-more each tag their request, and that tag decides whether the list is cleared first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.MyInsuranceActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.MyInsuranceDetailActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceInvestList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;

public class MyInsuranceFragment extends Fragment implements
        RequestHelper.RequestCallback {
    private MyInsuranceActivity activity;
    private CListView listView;
    private MyInsuranceListAdapter adapter;
    /**
     * Last page number reported by the server; load-more requests page + 1 and refresh resets it
     * to 1.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Once the adapter exists this is also its backing list, so it is cleared and appended in
     * place rather than replaced.
     */
    private ArrayList<GetInsuranceInvestList.InsuranceRecord> records;
    private String status;

    @Override
    public Activity getBaseActivity() {
        return getHostActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_insurance_fragment,
                container, false);
        listView = (CListView) view.findViewById(R.id.insuranceList);
        // The host must be a MyInsuranceActivity, or this cast throws.
        activity = (MyInsuranceActivity) getActivity();
        // loadByStatus may run before the view exists and then only stores the status; the
        // deferred first request is issued here.
        if (status != null) {
            activity.showLoading("");
            GetInsuranceInvestList.getInsuranceInvestList(this, status, String.valueOf(page), "isRefresh");
        }
        this.refreshLayout = activity.getRefreshLayout();
        bindListeners();
        return view;
    }

    private void bindListeners() {
        this.listView.setMoreEnable(true);
        this.listView.setMoreListener(new CListView.MoreListener() {
            @Override
            public void onMore() {
                // With nothing loaded there is no next page to fetch, so the footer is returned to
                // idle at once.
                if (records != null && records.size() > 0) {
                    GetInsuranceInvestList.getInsuranceInvestList(MyInsuranceFragment.this, status,
                            String.valueOf(page + 1), "isMore");
                } else {
                    listView.resetToIdle();
                }
            }
        });
        listView.setRefresh(refreshLayout,
                new CListView.RefreshListener() {

                    @Override
                    public void onRefresh() {
                        page = 1;
                        GetInsuranceInvestList.getInsuranceInvestList(MyInsuranceFragment.this, status,
                                String.valueOf(page), "isRefresh");
                    }

                });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positio, long id) {
                   // Header rows are ignored, and other positions are shifted by the header count.
                   // With one header, position 3 opens records.get(2).
                   if (positio >= listView
                        .getHeaderViewsCount()) {
                       Intent intent = new Intent(activity,MyInsuranceDetailActivity.class);
                       intent.putExtra("orderNo", records.get(positio-listView.getHeaderViewsCount()).businessId);
                       activity.startActivity(intent);
                }
            }
        });
    }

    public boolean isListAtTop() {
        return listView.getFirstVisiblePosition() == 0;
    }

    @Override
    public void callBack(String operation, Object httpRep, int type,
                         String reqType, boolean haveNetLoading) {
        // These run before the outcome is inspected, so every reply, good or bad, ends the loading
        // state.
        listView.resetToIdle();
        listView.stopRefresh();
        activity.hideLoading();
        try {
            // Type 0 carries a parsed BaseRes. A session-timeout code goes to the activity,
            // success goes to handleInvestList, and any other code is reported as -100 with the
            // server message. Type 1 and all other types become network errors 1 and 2.
            if (type == 0) {
                BaseRes res = (BaseRes) httpRep;
                if (res.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    activity.sessionTimeout(null, res.head.msg);
                } else if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    handleInvestList(operation, res, reqType);
                } else {
                    activity.netErr(operation, -100,
                            res.head.msg, reqType, haveNetLoading);
                }
            } else if (type == 1) {
                activity.netErr(operation, 1, null, reqType,
                        haveNetLoading);
            } else {
                activity.netErr(operation, 2,
                        null, reqType, haveNetLoading);
            }
        } catch (Exception e) {
            LogUtils.logInfo(getClass().getName(), "" + e);
            activity.netErr(operation, 2, null,
                    reqType, haveNetLoading);
        }
    }

    private void handleInvestList(String operation, BaseRes res, String reqType) {
        if (RequestInfo.GET_INSURANCE_INVEST_LIST
                .getOperationType().equals(operation)) {
            page = ((GetInsuranceInvestList) res.body).currentPage;
            if (((GetInsuranceInvestList) res.body).tops != null) {
                activity.showTopItems(((GetInsuranceInvestList) res.body).tops);
            }
            // The first reply's list is taken as is. Later replies are merged, after a clear for
            // isRefresh, so load-more keeps earlier rows.
            if (records == null) {
                records = ((GetInsuranceInvestList) res.body).record;
            } else {
                if ("isRefresh".equals(reqType)) {
                    records.clear();
                }
                appendRecords(((GetInsuranceInvestList) res.body).record);
            }
            // A reply without records still leaves an empty list, so the adapter below gets a
            // non-null list.
            if (records == null) {
                records = new ArrayList<>();
            }
            // The adapter is created once over records; later changes mutate that same list and
            // only need a notify.
            if (adapter == null) {
                adapter = new MyInsuranceListAdapter(activity,records);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void appendRecords(ArrayList<GetInsuranceInvestList.InsuranceRecord> recs) {
        if (recs != null) {
            for (int i = 0; i < recs.size(); i++) {
                // Records whose businessId is already listed are skipped, so overlapping pages do
                // not duplicate rows.
                if (!containsRecord(recs.get(i).businessId)) {
                    records.add(recs.get(i));
                }
            }
        }
    }

    private boolean containsRecord(String businessId) {
        boolean contains = false;
        for (int i = 0; i < records.size(); i++) {
            // A null businessId never matches, so records without one are always appended.
            if (businessId != null && businessId.equals(records.get(i).businessId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public BaseActivity getHostActivity() {
        return null;
    }

    /**
     * MyInsurancePagerAdapter calls this right after construction, while activity is still null,
     * so only the status is kept then.
     */
    public void loadByStatus(String status) {
        this.status = status;
        if (activity != null) {
            activity.showLoading("");
            GetInsuranceInvestList.getInsuranceInvestList(this, status, String.valueOf(page), "isRefresh");
        }
    }
}
