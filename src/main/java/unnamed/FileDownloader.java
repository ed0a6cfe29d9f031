/*
 * Downloads a protocol PDF for the current member and product on a background thread. It posts
 * form parameters to the wcfpay endpoint, saves the bytes under external storage and reports the
 * result through a RequestCallback. One shared instance holds the live connection, the download
 * thread, the cancel flag and the progress text, so download, cancel and the progress listener all
 * act on the same state. Results use code 0 with type "file" and the saved path, or code 2 on
 * failure; a short body is parsed as a JSON reply instead. cancel sets the flag that stops reading
 * and silences the callbacks that go through notifyCallback.
 */
package unnamed;

import android.os.Environment;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class FileDownloader {
    /**
     * Connection of the latest download; doDownload replaces it, and cancel disconnects a snapshot
     * of it.
     */
    private HttpURLConnection conn;
    private static FileDownloader instance;
    /**
     * Checked on every read chunk and by notifyCallback; download clears it and cancel sets it.
     */
    public boolean cancelled;
    private Thread downloadThread;
    /**
     * Last reported percentage text, for example "27.31%"; it is reset to "0%" on cancel.
     */
    public String progress = "0%";
    public interface ProgressListener {
        void onProgress(String progress);
    }
    public  ProgressListener listener;

    public static synchronized FileDownloader getInstance() {
        if(instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Each call starts a new thread and returns at once, so the callback and the listener are
     * later invoked from that thread, not from the caller's.
     */
    public void download(final HashMap<String, String> params, final RequestHelper.RequestCallback callBack) {
        cancelled = false;
        try {
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        doDownload(params, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            downloadThread.start();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts params and, on HTTP 200, does one of three things. It reuses a file whose size equals
     * Content-Length, or reads the whole body into memory and saves it, or hands a short body to
     * the JSON path. Every other outcome reports code 2.
     */
    private void doDownload(HashMap<String, String> params, RequestHelper.RequestCallback callBack) {
        String urlString = App.instance().getString(R.string.service_platform) + "mobile-wcfapp/wcfpay";
        try {
            URL url = new URL(urlString);
            // Disconnecting the previous connection first means a second download drops the first
            // one's stream.
            if (conn != null) {
                conn.disconnect();
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys are appended unencoded, values are URL-encoded as UTF-8, and a trailing &
                // is left; {productId=7} gives "productId=7&".
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            }
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Measured with the same getBytes() call that writes the body below, so the header and
            // the body byte counts match.
            conn.setRequestProperty("Content-Length", String.valueOf(sb.toString().getBytes().length));
            // Session cookies are stored per URL; this one is looked up by the full wcfpay URL.
            String sid = UserPrefs.getInstance(App.instance()).getSessionItem(urlString);
            if (sid != null && !"".equals(sid)) {
                conn.setRequestProperty("Cookie", sid);
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //获得输出流
            OutputStream outStream = conn.getOutputStream();
            outStream.write(sb.toString().getBytes());
            outStream.flush();
            conn.connect();
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                // getContentLength gives -1 when the server sends no Content-Length, which falls
                // into the error branch below.
                final int length = conn.getContentLength();
                String prodId = params.get("productId");
                String memberId = UserPrefs.getInstance(App.instance()).getMemberId();
                if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    final String filePath = Environment.getExternalStorageDirectory() + "/WealthApp/protocol/";
                    // For example, member 1001 and product 7 give 1001-7.pdf in the protocol
                    // folder.
                    String pdfName = memberId + "-" + prodId + ".pdf";
                    File f = new File(filePath + pdfName);
                    // When the body is absent or no positive Content-Length is given, an error is
                    // reported.
                    if (is != null && length > 0) {
                        // A missing file has length 0, so with a positive length it is always
                        // downloaded. A file of exactly the reported size is returned without
                        // reading the body.
                        if (f.length() != length) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            int count = 0;
                            NumberFormat format = NumberFormat.getInstance();
                            format.setMaximumFractionDigits(2);
                            while ((count = is.read(buffer)) != -1) {
                                // Returning here skips the callback, the stream close and the file
                                // write, so the partial data is discarded.
                                if(cancelled) {
                                    return;
                                } else {
                                    baos.write(buffer, 0, count);
                                    // For example, 8192 of 30000 bytes gives 27.3066, which is
                                    // formatted as "27.31%".
                                    float percent = (float) baos.size() / (float) length * 100 ;
                                    progress = format.format(percent) + "%";
                                    if(listener != null) {
                                        // Invoked on the download thread for every chunk read.
                                        listener.onProgress(progress);
                                    }
                                }
                            }
                            is.close();
                            baos.close();
                            byte[] data = baos.toByteArray();
                            if (data.length < 10000) { // short content is handled as a json response
                                String json = new String(data);
                                Map<String, Object> dataMap = new HashMap<>();
                                try {
                                    dataMap.put("data", new JsonConverter().fromJson(json, ProtocolDownloadReporter.class));
                                    dataMap.put("code", 0);
                                } catch (Exception e) {
                                    dataMap.put("code", 2);
                                    LogUtils.logError("onResponse", "数据解析异常" + e);
                                    return;
                                } finally {
                                    callBack.callBack(RequestInfo.PROTOCOL_DOWNLOAD.getOperationType(), dataMap.get("data"),
                                            Integer.parseInt(String.valueOf(dataMap.get("code"))), "json", true);
                                }
                            } else {
                                // The mkdirs result is not checked; if the folder cannot be made,
                                // writeFile throws and the outer catch reports code 2.
                                File dirFile = new File(filePath);
                                if (!dirFile.exists()) {
                                    dirFile.mkdirs();
                                }
                                // 写入文件
                                writeFile(data, f);
                                notifyCallback(callBack, filePath + pdfName, 0, "file");
                            }
                        } else {
                            notifyCallback(callBack, filePath + pdfName, 0, "file");
                        }
                    } else {
                        notifyCallback(callBack, "", 2, "");
                    }
                } else {
                    // External storage is not mounted.
                    notifyCallback(callBack, "", 2, "");
                }
            } else {
                // Any status other than 200.
                notifyCallback(callBack, "", 2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception ends here, including one raised by a disconnect from cancel;
            // notifyCallback stays silent if cancelled.
            notifyCallback(callBack, "", 2, "");
        }
    }

    /**
     * Returns false when no download has started. Disconnecting runs on its own thread. Afterwards
     * progress is reset; the flag is cleared when the next download starts.
     */
    public boolean cancel() {
        cancelled = true;
        // Snapshots the fields so the helper thread acts on this download's connection and thread
        // even if a new download replaces them meanwhile.
        final HttpURLConnection c = conn;
        final Thread t = downloadThread;
        if(t != null && c != null) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            c.disconnect();
                            t.interrupt();
                            // Progress is reset only if the disconnect and the interrupt did not
                            // throw; otherwise it keeps its last value.
                            progress = "0%";
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gate for results: when cancelled, the result is dropped and progress goes back to "0%".
     */
    private void notifyCallback(RequestHelper.RequestCallback callBack, Object data, int code, String type) {
        if (!cancelled) {
            callBack.callBack(RequestInfo.PROTOCOL_DOWNLOAD.getOperationType(), data, code, type, true);
        } else {
            progress = "0%";
            return;
        }
    }


    /**
     * Overwrites the file. Write errors are rethrown unchecked, so the caller reports failure.
     */
    private static void writeFile(byte[] data, File file) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // bos is closed first so its buffered bytes reach fos before fos closes.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns progress reports off.
     */
    public void setListener(ProgressListener pl) {
        this.listener = pl;
    }
}
