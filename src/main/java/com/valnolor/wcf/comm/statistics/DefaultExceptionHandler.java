/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it writes the
 * stack trace, the current WPLogInfo and recent page names as one JSON line into a new file under
 * log/ in the app's files folder. Callers must set the info and push page names beforehand; with
 * no info set, nothing is written. The static helpers list the files, read them compressed and
 * delete them, and canonical-path checks keep reads and deletes inside the log folder.
 */
package com.valnolor.wcf.comm.statistics;

import com.valnolor.wcf.comm.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;

import unnamed.Base64Codec;
import unnamed.JsonParser;
import unnamed.LogUtils;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static DefaultExceptionHandler mInstance;

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private WPLogInfo info;
    private String className;
    /**
     * Holds up to the three most recently pushed page names, oldest at index 0.
     */
    private Stack<String> stack = new Stack<String>();

    private DefaultExceptionHandler() {
    }

    public void init() {
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static DefaultExceptionHandler getInstance() {
        if (null == mInstance) {
            mInstance = new DefaultExceptionHandler();
        }
        return mInstance;
    }

    public void setCurrentLogInfoAndClassName(WPLogInfo info, String pageId) {
        this.info = info;
        this.className = pageId;
    }

    /**
     * Once three names are held, the oldest is dropped before the push: pushing A, B, C, D leaves
     * [B, C, D]. Duplicates are kept.
     */
    public void pushStack(String className) {
        if (stack.size() >= 3) {
            stack.remove(0);
        }
        stack.push(className);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for any input, so the previous handler is never reached and
        // the process is killed after a 500 ms pause.
        if (!handleException(ex) && defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
            collectCrashExceptionInfo(ex);
        }
        return true;
    }

    private void collectCrashExceptionInfo(Throwable ex) {
        // collect error message
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // detail is rebuilt from scratch: each stacked name and the current page name get a
        // trailing colon, then the trace follows, so stack [A, B] with page B gives "A:B:B:" plus
        // the trace.
        if (sw != null && info != null) {
            try {
                info.detail = "";
                for (int i = 0; i < stack.size(); i++) {
                    info.detail += (stack.get(i) + ":");
                }
                info.detail += (className + ":" + sw.toString());
                LogUtils.logInfo("error tag", info.detail);
                pw.close();
                appendLog(new JsonParser().toJson(info) + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computed when the class loads, so App.instance() must already return the application at that
     * point.
     */
    public static String rootPath = App.instance().getFilesDir().getAbsolutePath() + "/log/";

    /**
     * Each call creates a new file named with the time to the second and a random UUID, creating
     * the folder if absent; any failure is printed and swallowed.
     */
    public static void appendLog(String str) {
        try {
            long timeStamp = System.currentTimeMillis();
            String sd = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
                    .format(new Date(timeStamp));
            File f = new File(rootPath + "AndroidCrash_" + sd + "_"
                    + UUID.randomUUID().toString() + ".txt");
            File parent = f.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            OutputStreamWriter stream = new OutputStreamWriter(
                    new FileOutputStream(f, true));
            try {
                stream.write(str);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the canonical path with the canonical root plus a separator, so names that resolve
     * outside the folder, or to the folder itself, are rejected; an IOException also yields false.
     */
    private static boolean isInsideRoot(File f) {
        try {
            String root = new File(rootPath).getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Does nothing for a missing file or a name outside the log folder, and ignores the result of
     * the delete.
     */
    public static void delete(String name) {
        File f = new File(rootPath + name);
        if (isInsideRoot(f) && f.exists()) {
            f.delete();
        }
    }

    /**
     * Returns every entry in the log folder, or null when the folder does not exist.
     */
    public static File[] getFiles() {
        File root = new File(rootPath);
        return root.listFiles();
    }

    /**
     * Returns the whole file passed through compressData, or an empty string when the file is
     * missing, outside the folder or fails to read.
     */
    public static String fileContent(String name) {
        String ret = "";
        try {
            File f = new File(rootPath + name);
            if (isInsideRoot(f) && f.exists()) {
                FileInputStream fs = new FileInputStream(f);
                ByteArrayOutputStream s = new ByteArrayOutputStream(1024);
                byte[] buf = new byte[1024];
                int count;
                try {
                    while ((count = fs.read(buf)) > 0) {
                        s.write(buf, 0, count);
                    }
                } finally {
                    fs.close();
                }
                ret = compressData(s.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Applies zlib-format deflate with default settings, then Base64Codec, and builds the string
     * with the platform charset; returns an empty string on failure.
     */
    public static String compressData(byte[] data) {
        String ret = "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DeflaterOutputStream dos = new DeflaterOutputStream(out);
            dos.write(data);
            dos.close();
            ret = new String(Base64Codec.encode(out.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
