/*
 * Lets the user pick one insured person from a list handed in by the caller, delete entries
 * through a network request, and return the edited list. The serialized holder info arrives in the
 * launch intent and backs the recycler rows. Selection and deletes change it in place, and
 * finish() returns it as the activity result. Delete requests are paired with their responses
 * through a first-in, first-out queue of confirmed rows.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedList;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.DeleteNewInsurancePolicyHolderInfo;
import com.valnolor.wcf.finances.insurance.model.GetNewInsurancePolicyHolderInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.MessageDialog;
import unnamed.RecyclerViewHolder;

public class SelectInsuredActivity extends BaseActivity {
    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private GetNewInsurancePolicyHolderInfo policyHolderInfo;
    /**
     * Rows whose delete was confirmed but whose response has not arrived yet, oldest first. The
     * dialog's OK handler adds to it, and each delete response or error removes one entry.
     */
    private final LinkedList<GetNewInsurancePolicyHolderInfo.InsuredList> pendingDeletes = new LinkedList<GetNewInsurancePolicyHolderInfo.InsuredList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_insurance);
        // initView must run before initData, because initData sets the item count on the adapter
        // that initView creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (CRecyclerView) findViewById(R.id.crv_insurance);
        adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_insurance) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, final int position) {
                // A bind that runs before initData has loaded the list leaves the row empty
                // instead of throwing.
                if (policyHolderInfo == null || policyHolderInfo.insuredList == null) {
                    return;
                }
                GetNewInsurancePolicyHolderInfo.InsuredList data = policyHolderInfo.insuredList.get(position);
                if (data != null) {
                    TextView tv_info = (TextView) holder.getView(R.id.tv_info);
                    // mask every identity digit except the first two and the last two
                    tv_info.setText(data.insureName + "\n" + data.insureIdentity.replaceAll("(?<=[\\d]{2})\\d(?=[\\d]{2})", "*"));
                    Drawable drawable;
                    if (data.isSelect)
                        drawable = getResources().getDrawable(R.drawable.select_s);
                    else
                        drawable = getResources().getDrawable(R.drawable.select_n);
                    // setCompoundDrawables draws nothing without bounds, so the check icon is
                    // sized to its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_info.setCompoundDrawables(drawable, null, null, null);
                    tv_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selection is exclusive: tapping row 1 of three leaves isSelect as
                            // false, true, false, and the refresh redraws each row's icon to
                            // match.
                            for (int i = 0; i < policyHolderInfo.insuredList.size(); i++) {
                                policyHolderInfo.insuredList.get(i).isSelect = position == i;
                            }
                            adapter.refresh();
                        }
                    });
                    holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index captured when the row was bound tells the dialog which
                            // entry to delete.
                            showDeleteConfirm(position);
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void netFinishOk(String operationCode, BaseRes baseRes, String requestCode, boolean isLocal) {
        if (RequestInfo.DeleteNewInsurancePolicyHolderInfo.getOperationType().equals(operationCode)) {
            DeleteNewInsurancePolicyHolderInfo deleteNewInsurancePolicyHolderInfo = (DeleteNewInsurancePolicyHolderInfo) baseRes.body;
            // The confirmed rows are queued in request order, because the response body does not
            // say which row it was for.
            GetNewInsurancePolicyHolderInfo.InsuredList deleted = pendingDeletes.poll();
            // The row is dequeued before the success check, so a response that reports failure
            // still uses up its queue entry but removes nothing.
            if (deleteNewInsurancePolicyHolderInfo.success) {
                showToast("删除成功");
                policyHolderInfo.insuredList.remove(deleted);
                // Deleting the last insured closes the screen, and finish() hands the now empty
                // list back to the caller.
                if (policyHolderInfo.insuredList == null || policyHolderInfo.insuredList.size() == 0) {
                    finish();
                }
                adapter.setItemCount(policyHolderInfo.insuredList.size());
            }
        }
    }

    @Override
    public void netErr(String operationCode, int resultCode, String errorMsg, String requestCode, boolean showDialog) {
        // A failed delete gets no netFinishOk, so its row leaves the queue here.
        if (RequestInfo.DeleteNewInsurancePolicyHolderInfo.getOperationType().equals(operationCode)) {
            // Dropping the oldest entry keeps the queue lined up with the responses still to come.
            pendingDeletes.poll();
        }
        super.netErr(operationCode, resultCode, errorMsg, requestCode, showDialog);
    }

    @Override
    public void initData() {
        super.initData();
        // The extra key is the same one finish() writes, so the caller gets back the object it
        // passed in, with any edits applied.
        policyHolderInfo = (GetNewInsurancePolicyHolderInfo) getIntent().getSerializableExtra("GetNewInsurancePolicyHolderInfo");
        adapter.setItemCount(policyHolderInfo.insuredList.size());
    }

    @Override
    public void initEvent() {
        super.initEvent();
        CTitle ctTitle = (CTitle) findViewById(R.id.ct_title);
        ctTitle.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onConfirm(View view) {
        // Confirming only closes the screen, because the choice is already stored in each row's
        // isSelect flag and finish() returns it.
        finish();
    }

    private void showDeleteConfirm(final int position) {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage((CharSequence) getString(R.string.confirm_del_insurance));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setOkText(getString(R.string.confirm));
        dialog.setTitle(getString(R.string.remind));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
                // Each confirmed row is queued so that responses are matched in request order.
                pendingDeletes.add(policyHolderInfo.insuredList.get(position));
                // The delete request is keyed by the row's identity number. The local list stays
                // unchanged until netFinishOk reports success.
                DeleteNewInsurancePolicyHolderInfo.getNewInsuranceFrontPageInfo(getBaseActivity(), policyHolderInfo.insuredList.get(position).insureIdentity);
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back, the title bar button, the confirm button and an emptied list all exit through
        // finish().
        finish();
    }

    @Override
    public void finish() {
        // Whatever the exit path, the caller receives RESULT_OK with the current holder info,
        // including its selection and deletions.
        Intent intent = new Intent();
        intent.putExtra("GetNewInsurancePolicyHolderInfo", policyHolderInfo);
        setResult(RESULT_OK, intent);// 提交结果
        super.finish();
    }
}
