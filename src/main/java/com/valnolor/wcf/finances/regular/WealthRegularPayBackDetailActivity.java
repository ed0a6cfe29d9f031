/*
 * Shows the repayment schedule of one fixed-term product and, when the server allows it, links to
 * insurance details and to a contract PDF. onCreate reads the product extras, builds the list
 * header and requests the repayment detail, and netFinishOk then fills the list and wires the two
 * links. The contract path runs from a wifi check, through an optional confirmation dialog and the
 * storage permission, to startContractDownload and the shared FileDownloader. The downloader
 * reports progress to the wait dialog through downloadProgressListener and reports completion
 * through callBack, which opens the file in a PDF viewer. The downloader's progress string doubles
 * as a busy flag: "0%" means idle.
 */
package com.valnolor.wcf.finances.regular;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.model.GetRegularRepayDetail;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.io.File;
import java.util.List;

import unnamed.RegularRepayAdapter;
import unnamed.ProtocolDownloadReporter;
import unnamed.FileDownloader;
import unnamed.MessageDialog;
import unnamed.WaitDialog;

public class WealthRegularPayBackDetailActivity extends BaseActivity {
    private String productName;
    private String productId;
    private String categoryId;
    private String tabStatus;
    private TextView beginDateView;
    private LinearLayout informationLayout;
    private ListView payBackList;
    private RelativeLayout noInfoLayout;//无数据
    private TextView insuranceView;//保险信息
    private TextView contractView;//查看合同
    /**
     * Installed in onPause so progress updates are dropped while the screen is in the background;
     * being static, it keeps no reference to the activity.
     */
    private static final FileDownloader.ProgressListener IDLE_PROGRESS_LISTENER = new FileDownloader.ProgressListener() {
        @Override
        public void onProgress(String progress) {
        }
    };
    /**
     * Each progress string is posted to the UI thread before it touches the dialog, and the dialog
     * stays null until showLoading first creates it.
     */
    private final FileDownloader.ProgressListener downloadProgressListener = new FileDownloader.ProgressListener() {
        @Override
        public void onProgress(final String progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.updateProgress(progress);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_regular_pay_back_detail_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_REGULAR_REPAYMENT_DETAIL);
        initData();
        initViews();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on resume lets a download started before a pause go back to updating the
        // dialog.
        FileDownloader.getInstance().setListener(downloadProgressListener);
    }

    @Override
    protected void onPause() {
        FileDownloader.getInstance().setListener(IDLE_PROGRESS_LISTENER);
        super.onPause();
    }

    private void initViews() {
        CTitle titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });//返回

        // The header is added here, before the adapter is set in netFinishOk, which older ListView
        // versions require.
        View topFragment = View.inflate(this, R.layout.wealth_payback_listitem_header, null);
        TextView name = (TextView) topFragment.findViewById(R.id.product_payback_title);
        name.setText(productName);
        beginDateView = (TextView) topFragment.findViewById(R.id.product_begin_date);
        name.setText(productName);
        payBackList = (ListView) findViewById(R.id.payback_list);
        payBackList.addHeaderView(topFragment);
        noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);
        insuranceView = (TextView) findViewById(R.id.insuranceInformation);
        contractView = (TextView) findViewById(R.id.viewContract);
        informationLayout = (LinearLayout) findViewById(R.id.informationLayout);
    }

    @Override
    public void request() {
        // The spinner is hidden again in netFinishOk or in the callback handler.
        showLoading("");
        GetRegularRepayDetail.getRepayDetail(this, productId, categoryId);
    }

    @Override
    public void initData() {
        // The activity must be started with extras, because null extras would throw here; a
        // missing key yields a null string.
        Bundle args = getIntent().getExtras();
        productName = args.getString("productName");
        productId = args.getString("productId");
        categoryId = args.getString("categoryId");
        tabStatus = args.getString("tabStatus");
    }

    @Override
    public void callBack(final String method, final Object data, final int status, final String progress, final boolean isFromCache) {
        // Callbacks may arrive off the main thread, so all handling is moved onto the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                handleDownloadCallback(method, data, status, progress, isFromCache);
            }
        });
    }

    private void handleDownloadCallback(final String method, final Object data, final int status, final String progress, final boolean isFromCache) {
        // Any callback hides the spinner. For a download result, progress is reset to "0%" so
        // startContractDownload accepts a new request, and the contract link becomes clickable
        // again.
        hideLoading();
        if (RequestInfo.PROTOCOL_DOWNLOAD.getOperationType().equals(method)) {
            FileDownloader.getInstance().progress = "0%";
            contractView.setClickable(true);
            // A progress of "file" marks a finished download whose data is the local file path;
            // other download states go to the base class.
            if (progress.equals("file")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    // From API 24 on, file URIs passed to other apps are rejected, so a
                    // FileProvider content URI with a read grant is used; older versions get a
                    // plain file URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(this, "com.valnolor.wcf.fileprovider", new File((String) data));//在AndroidManifest中的android:authorities值
                        Log.i(TAG, apkUri.toString());
                        intent.setDataAndType(apkUri, "application/pdf");
                    } else {
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(new File((String) data));
                        intent.setDataAndType(uri, "application/pdf");
                    }
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showToast("未安装pdf阅读器，请先下载pdf阅读器");
                }

            } else {
                super.callBack(method, data, status, progress, isFromCache);
            }
        } else {
            super.callBack(method, data, status, progress, isFromCache);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String reason, boolean isFromCache) {
        hideLoading();
        // Only the repayment-detail response is handled here; other operation types are ignored.
        if (RequestInfo.GET_REPAY_DETAIL.getOperationType().equals(operationType)) {
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                List<GetRegularRepayDetail.RegularRepayDetail> resultList = ((GetRegularRepayDetail) baseRes.body).recordList;
                // A null or empty list shows the no-data layout, but the begin date and the
                // adapter are still set.
                if (resultList == null || resultList.size() == 0) {//没有记录
                    noInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    noInfoLayout.setVisibility(View.GONE);
                }
                beginDateView.setText("起息时间：" + ((GetRegularRepayDetail) baseRes.body).interestBeginTime);
                RegularRepayAdapter adapter = new RegularRepayAdapter(this, resultList, tabStatus);
                payBackList.setAdapter(adapter);
                //是否显示保险信息
                if (PayGlobalInfo.checkString(((GetRegularRepayDetail) baseRes.body).showInsurance).equals("true")) {
                    informationLayout.setVisibility(View.VISIBLE);
                    insuranceView.setVisibility(View.VISIBLE);
                    insuranceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WealthRegularPayBackDetailActivity.this, WealthRegularPayBackDetailLookContractActivity.class);
                            intent.putExtra("productId", productId);
                            intent.putExtra("tabStatus", tabStatus);
                            startActivity(intent);
                        }
                    });
                }
                //是否显示合同
                if (PayGlobalInfo.checkString(((GetRegularRepayDetail) baseRes.body).showProtocol).equals("true")) {
                    informationLayout.setVisibility(View.VISIBLE);
                    contractView.setVisibility(View.VISIBLE);
                    contractView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_REGULAR_CONTRACT);
                            // On wifi the download starts at once; on any other network the user
                            // confirms first.
                            if (isWifiConnected()) {
                                checkPermissionAndDownload();
                            } else {
                                showContractDialog();
                            }
                        }
                    });
                }
            } else {
                showNoteDialog(null, baseRes.head.msg);
            }
        }
    }

    /**
     * No active network counts as not wifi.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        return (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private void showContractDialog() {
        MessageDialog builder = new MessageDialog(this);
        builder.setBottomMessage((CharSequence) getString(R.string.continue_to_view_desc));
        builder.setOkText(getString(R.string.continue_to_view));
        builder.setCancelText(getString(R.string.no));
        builder.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                checkPermissionAndDownload();
            }

            @Override
            public void CancelClick() {
            }
        });
        builder.show();
    }


    private void checkPermissionAndDownload() {
        // Request code 0 is what onRequestPermissionsResult matches on.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            startContractDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // An empty result array, as after an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startContractDownload();
            } else {
                showToast("下载失败，用户取消授权，请到设置开启微财富存储空间权限");
            }

        }
    }

    private void startContractDownload() {
        // Any value other than "0%" means a download is in progress, so the current progress is
        // shown instead of starting a second download.
        if (FileDownloader.getInstance().progress.equals("0%")) {
            // The link stays disabled until the download callback makes it clickable again.
            contractView.setClickable(false);
            showLoading(FileDownloader.getInstance().progress);
            FileDownloader.getInstance().setListener(downloadProgressListener);
            ProtocolDownloadReporter.downloadProtocol(this, tabStatus, productId);
        } else {
            showToast("请勿重复下载");
            showLoading(FileDownloader.getInstance().progress);
        }
    }

    /**
     * 重写显示弹框的方法 加入了事件监听
     */
    @Override
    public void showLoading(String msg) {
        // Showing a dialog on a finishing activity can fail, so nothing is shown then.
        if (!isFinishing()) {
            // The dialog is created once and reused; its back handler cancels a running download
            // before closing.
            if (dialog == null) {
                dialog = new WaitDialog(this) {
                    @Override
                    public void onBackPressed() {
                        // When cancel reports success, the contract link is re-enabled so the user
                        // can try again.
                        if (FileDownloader.getInstance().cancel()) {
                            contractView.setClickable(true);
                            showToast("已取消下载合同");

                        }
                        super.onBackPressed();
                    }
                };
            }
            if (!dialog.isShowing()) {
                dialog.setMessage(msg);
                dialog.show();
            }
        }
    }
}
