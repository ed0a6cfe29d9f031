/*
 * Uploads crash log files one at a time. The constructor takes a snapshot of the log folder,
 * startUpload sends the head of the list, and each successful response deletes a file, drops the
 * head and starts the next. Any other response stops the chain and leaves the remaining files on
 * disk for a later instance.
 */
package com.valnolor.wcf.comm.statistics;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class UploadLog implements RequestHelper.RequestCallback {

    private ArrayList<File> files = new ArrayList<File>();

    public UploadLog() {
        // A null from getFiles, when the folder is absent, leaves the list empty.
        File[] fs = DefaultExceptionHandler.getFiles();
        if (fs != null && fs.length > 0) {
            for (int i = 0; i < fs.length; i++) {
                files.add(fs[i]);
            }
        }
    }

    public void startUpload() {
        if (files.size() > 0) {

            upload(files.get(0).getName(),
                    DefaultExceptionHandler.fileContent(files.get(0).getName()));
        }
    }

    private void upload(String name, String str) {
        // Empty content means the file was empty, unreadable or outside the folder, so it is
        // deleted without a request. The list head is removed and the next upload is started from
        // here.
        if (str.length() == 0) {
            DefaultExceptionHandler.delete(name);
            files.remove(0);
            startUpload();
            return;
        }
        RequestHelper help = new RequestHelper(this);
        HashMap<String, String> mapParam = NetworkClient.getInstance()
                .createBaseParams();

        mapParam.put("operationType", RequestInfo.UPLOAD_LOG.getOperationType());

        // The content is Base64 text from fileContent, and URL-encoding escapes its +, / and =
        // characters using the platform default charset.
        mapParam.put("value", URLEncoder.encode(str));
        mapParam.put("name", name);

        help.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.UPLOAD_LOG.getOperationType(), mapParam,
                new TypeToken<BaseRes<UploadLogRes>>() {
                }.getType(), "");
    }

    @Override
    public void callBack(String flag, Object obj, int what, String rspFlag,
                         boolean loading) {
        BaseRes response = (BaseRes) obj;
        switch (what) {
            case 0:
                // The file deleted is the one named in the response, while the list head is
                // removed, so the two match only when the server returns the name that was sent.
                if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    UploadLogRes res = (UploadLogRes) response.body;
                    DefaultExceptionHandler.delete(res.name);
                    files.remove(0);

                    startUpload();
                }
                break;
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        // No activity is tied to these requests.
        return null;
    }

}
