/*
 * Binds month-grouped transaction records to an expandable list. Group i shows title i from
 * groupTitles, and its children are the records at index i of recordGroups. Both lists belong to
 * the caller, which keeps changing them and then calls notifyDataSetChanged, so the two must stay
 * the same length and order. Each child row shows a name, time, amount and a status text from
 * statusTexts. Tapping a row opens a detail screen chosen by the record's detailType.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.record.AuTransactionDetailsActivity;
import com.valnolor.wcf.account.record.TransactionDetails;
import com.valnolor.wcf.account.record.model.GetTransactionListRes;
import com.valnolor.wcf.comm.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理交易记录的分组动态加载及适配器
 */
public class TransactionRecordsAdapter extends
        BaseExpandableListAdapter {

    /**
     * Maps server status codes to display text, and some codes share a text. An unknown code
     * yields null, which leaves the status view empty.
     */
    private static HashMap<String, String> statusTexts = new HashMap<String, String>();

    static {
        statusTexts.put("SUCCESS", "成功");
        statusTexts.put("FAILURE", "失败");
        statusTexts.put("TO_PAY", "等待付款");
        statusTexts.put("PROCESSING", "进行中");
        statusTexts.put("CLOSED", "已关闭");
        statusTexts.put("APPLY_PROC", "处理中");
        statusTexts.put("ATONE_PROC", "处理中");
        statusTexts.put("APPLY_CANCELL_PROC", "撤单中");
        statusTexts.put("ATONE_CANCELL_PROC", "撤单中");
        statusTexts.put("CANCELL_SUCCESS", "已撤单");
        statusTexts.put("CHECK_FAIL", "审核不通过");
        statusTexts.put("CHECK_PROC", "已提交待审核");
        statusTexts.put("CHECK_SUCCESS", "已审核通过");
    }

    /**
     * The constructor replaces this with its argument, so the field holds the caller's list, not a
     * copy.
     */
    private List<ArrayList<GetTransactionListRes.Transaction>> recordGroups = new ArrayList<ArrayList<GetTransactionListRes.Transaction>>();
    private List<String> groupTitles = new ArrayList<String>();//分组列表
    private Context context;


    public TransactionRecordsAdapter(BaseActivity context, List<ArrayList<GetTransactionListRes.Transaction>> groupedTransaction, List<String> titles) {
        // Titles and groups are paired by index. A title with no matching group list would throw
        // in getChildrenCount.
        this.context = context;
        this.recordGroups = groupedTransaction;
        this.groupTitles = titles;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return recordGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return recordGroups.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final GetTransactionListRes.Transaction transaction;
        ChildViewHolder childViewHolder;
        // New rows are inflated and their view lookups cached once. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.transaction_records_child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.statusView = (TextView) convertView.findViewById(R.id.status);
            childViewHolder.typeNameView = (TextView) convertView.findViewById(R.id.typeName);
            childViewHolder.timeView = (TextView) convertView.findViewById(R.id.timeid);
            childViewHolder.amountView = (TextView) convertView.findViewById(R.id.amountid);
            childViewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.transaction_records_id);
            childViewHolder.emptyLayout = (LinearLayout) convertView.findViewById(R.id.no_record_id1);
            childViewHolder.lineView = (ImageView) convertView.findViewById(R.id.line_id);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        transaction = recordGroups.get(groupPosition).get(childPosition);
        // Hides the divider under the last child of each group. It also shows it again on recycled
        // rows that are no longer last.
        if (recordGroups.get(groupPosition).size() - 1 == childPosition) {
            childViewHolder.lineView.setVisibility(View.GONE);
        } else {
            childViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        // A null entry hides both layouts and leaves a blank row. The empty layout is hidden in
        // both branches.
        if (transaction == null) {
            childViewHolder.contentLayout.setVisibility(View.GONE);
            childViewHolder.emptyLayout.setVisibility(View.GONE);
        } else {
            childViewHolder.emptyLayout.setVisibility(View.GONE);
            childViewHolder.contentLayout.setVisibility(View.VISIBLE);
            String status = transaction.status;
            childViewHolder.typeNameView.setText(transaction.transactionName);
            childViewHolder.timeView.setText(transaction.showTime);
            childViewHolder.amountView.setText(transaction.amount);
            // Statuses whose text means in progress, processing or cancelling get the highlight
            // colour, and the rest are grey. For example, ATONE_CANCELL_PROC maps to the
            // cancelling text and is highlighted, while SUCCESS is grey.
            if ("进行中".equals(statusTexts.get(status)) ||
                    "处理中".equals(statusTexts.get(status)) ||
                    "撤单中".equals(statusTexts.get(status)) ||
                    "撤单中".equals(statusTexts.get(status))) {
                childViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_61AED7));
            } else {
                childViewHolder.statusView.setTextColor(0xff999999);
            }
            childViewHolder.statusView.setText(statusTexts.get(status));
            // A new listener is set on every bind, so a recycled row opens the record it now
            // shows, not the one it was first built for.
            childViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTransactionDetail(transaction);
                }
            });
        }
        return convertView;
    }

    /**
     * 进入交易记录详情界面
     *
     * @param transaction 交易记录详情
     */
    private void openTransactionDetail(GetTransactionListRes.Transaction transaction) {
        // A detailType of AU opens AuTransactionDetailsActivity. Any other value, null included,
        // opens TransactionDetails. Both screens receive businessId, status and detailType as
        // extras.
        Bundle bundle = new Bundle();
        Intent intent;
        if ("AU".equals(transaction.detailType)) {
            intent = new Intent(context, AuTransactionDetailsActivity.class);
            bundle.putString("businessId", transaction.businessId);
            bundle.putString("status", transaction.status);
            bundle.putString("detailType", transaction.detailType);
        } else {
            intent = new Intent(context, TransactionDetails.class);
        }
        bundle.putString("businessId", transaction.businessId);
        bundle.putString("status", transaction.status);
        bundle.putString("detailType", transaction.detailType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The fragment labels the current month with the title 本月, which is shown in blue. Every
        // other title is grey.
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,
                    R.layout.transaction_records_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.textvid);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Guards against a null or empty title list before indexing it.
        if (groupTitles != null && groupTitles.size() > 0) {
            String title = groupTitles.get(groupPosition);
            if (TextUtils.equals(title, "本月")) {
                groupViewHolder.titleView.setTextColor(0xff00a0e8);
            } else {
                groupViewHolder.titleView.setTextColor(0xff999999);
            }
            groupViewHolder.titleView.setText(title);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Kept in each group row's tag, so findViewById runs once per inflated row.
     */
    class GroupViewHolder {
        public TextView titleView;
    }

    /**
     * Kept in each child row's tag. getChildView toggles the divider, content and empty layouts on
     * every bind.
     */
    class ChildViewHolder {
        public ImageView lineView;
        public TextView typeNameView;
        public TextView statusView;
        public TextView timeView;
        public TextView amountView;
        public LinearLayout contentLayout;
        public LinearLayout emptyLayout;
    }

}
