/*
 * An expandable-list adapter shows transaction records in groups: each string in listGroup is a
 * group header, and the inner list at the same index in transactionListChild holds that group's
 * rows. The two lists are indexed in parallel, so group i's transactions must sit at index i. Rows
 * are recycled through holder objects stored in view tags. Each row shows a transaction's name,
 * time, amount and a status label looked up from a static code-to-label map. Tapping a row opens
 * one of two detail activities, chosen by detailType.
 */
package com.valnolor.wcf.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.transaction.mode.GetTransactionListRes.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTransactionRecordsViewAdapter extends BaseExpandableListAdapter{
	/**
	 * The outer index is the group position and the inner index is the child position;
	 * getChildrenCount reads this list by group, so it needs an entry for every group in
	 * listGroup.
	 */
	private List<ArrayList<Transaction>>transactionListChild =new ArrayList<ArrayList<Transaction>>();
	private List<String>listGroup=new ArrayList<String>();
	private ArrayList<Transaction>records;
	private Context context ;
	/**
	 * Both lists are kept by reference, so the adapter reads whatever the caller's lists hold when
	 * the list view asks, not a snapshot taken here.
	 */
	public MyTransactionRecordsViewAdapter(BaseActivity context,
			List<ArrayList<Transaction>> transactionListChild,
			List<String> listGroup) {
		this.context=context;
		this.transactionListChild=transactionListChild;
		this.listGroup=listGroup;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  transactionListChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// staying the same across data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return transactionListChild.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder ;
		// Views are looked up once when a row is first inflated; recycled rows reuse the holder
		// kept in the tag.
		if (convertView==null) {
			convertView=LinearLayout.inflate(context, R.layout.transaction_tecords_child_item, null);
			holder=new ChildHolder();
			holder.status= (TextView) convertView.findViewById(R.id.status);
			holder.typeName= (TextView) convertView.findViewById(R.id.typeName);
			holder.timeid= (TextView) convertView.findViewById(R.id.timeid);
			holder.timeid.setTypeface(TypefaceSingle.getInstance().arialTypeface());
			holder.amountid=(TextView) convertView.findViewById(R.id.amountid);
			holder.amountid.setTypeface(TypefaceSingle.getInstance().arialTypeface());
			holder.tradeGroup=(LinearLayout) convertView.findViewById(R.id.transaction_records_id);
			holder.noTradeGroup=(LinearLayout) convertView.findViewById(R.id.no_record_id1);
			holder.cuttingLine=(ImageView)convertView.findViewById(R.id.line_id);
			convertView.setTag(holder);
		} else {
			holder=(ChildHolder) convertView.getTag();
		}
		final Transaction transaction =transactionListChild.get(groupPosition).get(childPosition);
		// The divider is hidden only on a group's last row. For example, with 3 children, position
		// 2 hides it while 0 and 1 show it. Both branches must set it because a recycled row keeps
		// its earlier visibility.
		if (transactionListChild.get(groupPosition).size()-1 == childPosition) {
			holder.cuttingLine.setVisibility(View.GONE);
		}else {
			holder.cuttingLine.setVisibility(View.VISIBLE);
		}
		// A null entry binds to an empty row with both sections hidden.
		if (transaction==null) {
			holder.tradeGroup.setVisibility(View.GONE);
			holder.noTradeGroup.setVisibility(View.GONE);
		}else {
			holder.noTradeGroup.setVisibility(View.GONE);
			holder.tradeGroup.setVisibility(View.VISIBLE);
			String status=transaction.status;
			holder.typeName.setText(transaction.transactionName);
			holder.timeid.setText(transaction.showTime);
			holder.amountid.setText(transaction.amount);
			// The status code is first mapped to a label. Codes whose label is one of the
			// in-progress ones get blue text, and all others, including codes missing from the
			// map, get gray. For example, APPLY_PROC maps to a blue label, while SUCCESS stays
			// gray.
			if("进行中".equals(hashMapStatus.get(status))||"处理中".equals(hashMapStatus.get(status))||
					"撤单中".equals(hashMapStatus.get(status))||"撤单中".equals(hashMapStatus.get(status))){
				holder.status.setTextColor(context.getResources().getColor(R.color.status_blue));
			}else{
				holder.status.setTextColor(0xff999999);
			}
			holder.status.setText(hashMapStatus.get(status));
			// A new listener is set on every bind, so a recycled row opens the transaction it
			// currently shows.
			holder.tradeGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					jumpToDetailPage(transaction);
				}
			});
		}
		return convertView;
	}
		
	/**
	 * A detailType of "AU" opens AuTransactionDetailsActivity, and any other value, including
	 * null, opens TransactionDetails. Both receive businessId, status and detailType. Calling
	 * equals on the literal keeps a null detailType from throwing.
	 */
	final void jumpToDetailPage(Transaction transaction){
		Bundle bundle = new Bundle();
		Intent intent;
		if("AU".equals(transaction.detailType)){
			intent	= new Intent(context,AuTransactionDetailsActivity.class);
			bundle.putString("businessId", transaction.businessId);
			bundle.putString("status", transaction.status);
			bundle.putString("detailType", transaction.detailType);
		}
		else{
			intent = new Intent(context,TransactionDetails.class);
		}
		bundle.putString("businessId", transaction.businessId);
		bundle.putString("status", transaction.status);
		bundle.putString("detailType", transaction.detailType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * This map is shared by all instances and filled once when the class loads. Several codes
	 * share a label, such as APPLY_PROC and ATONE_PROC.
	 */
	private static HashMap<String,String> hashMapStatus = new HashMap<String,String>(); 
	static {
		//交易记录状态
		hashMapStatus.put("SUCCESS", "成功");
		hashMapStatus.put("FAILURE", "失败");
		hashMapStatus.put("TO_PAY", "等待付款");
		hashMapStatus.put("PROCESSING", "进行中");
		hashMapStatus.put("CLOSED", "已关闭");
		hashMapStatus.put("APPLY_PROC", "处理中");
		hashMapStatus.put("ATONE_PROC", "处理中");
		hashMapStatus.put("APPLY_CANCELL_PROC", "撤单中");	
		hashMapStatus.put("ATONE_CANCELL_PROC", "撤单中");
		hashMapStatus.put("CANCELL_SUCCESS", "已撤单");
		hashMapStatus.put("CHECK_FAIL", "审核不通过");
		hashMapStatus.put("CHECK_PROC", "已提交待审核");
		hashMapStatus.put("CHECK_SUCCESS", "已审核通过");
		
		}

	@Override
	public Object getGroup(int groupPosition) {
		return listGroup.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return listGroup.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView==null) {
			convertView=LinearLayout.inflate(context, R.layout.transaction_records_item, null);
			holder=new GroupHolder();
			holder.textView=(TextView) convertView.findViewById(R.id.textvid);
			convertView.setTag(holder);
		}else {
			holder=(GroupHolder) convertView.getTag();
		}
		String group=listGroup.get(groupPosition);
		// Group 0 always shows a fixed label in the highlight colour instead of its own string;
		// every other group shows its listGroup text.
		if (groupPosition==0) {
			holder.textView.setTextColor(0xff00a0e8);
			holder.textView.setText("本月");
		}else{ 
			holder.textView.setTextColor(0xff333333);
			holder.textView.setText(group);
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
	
	class GroupHolder{
		public TextView textView;
	}
	
	/**
	 * These are the views of one child row, cached so getChildView avoids repeated findViewById
	 * calls.
	 */
	class ChildHolder{
		public TextView status;
		public TextView typeName;
		public TextView timeid;
		public TextView amountid;
		public LinearLayout tradeGroup;
		public LinearLayout noTradeGroup;
		public ImageView cuttingLine;
	}
}
