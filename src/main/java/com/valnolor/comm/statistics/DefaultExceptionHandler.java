/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes crash records to
 * log files under rootPath. Callers first store a WPLogInfo and a class name, and push recent
 * class names onto a three-entry stack. On a crash, the stack, the class name and the stack trace
 * go into info.detail. The record is then serialized as one JSON line and appended to a log file
 * under 32 KB, or to a new file. The static helpers list, read in compressed form, and delete
 * these files.
 */
package com.valnolor.comm.statistics;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Stack;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;

import unnamed.Base64Codec;
import unnamed.JsonUtil;

/**
 * app全局崩溃处理类，负责全局捕获异常，并写入到日志文件中
 * 
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * The handler that was installed before init.
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private static DefaultExceptionHandler mInstanse;
	private WPLogInfo info;
	private String className;
	private Stack<String> stack =new Stack<String>();
	private Context mContext;
	  public static String rootPath = Environment.getExternalStorageDirectory()+"/Android/data/com.valnolor.wcf/weibolog/";
	  
	private DefaultExceptionHandler() {

	}

	/**
	 * Must be called before crashes can be recorded. The previous default handler is saved before
	 * this one replaces it.
	 */
	public void init(Context context) {
		mContext = context;
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static DefaultExceptionHandler getInstanse() {
		if (mInstanse == null) {
			mInstanse = new DefaultExceptionHandler();
		}
		return mInstanse;
	}
	
	public  void setCurrentLogInfoAndClassName(WPLogInfo info,String className){
		this.info=info;
		this.className=className;
	}
	
	/**
	 * Index 0 holds the oldest entry, so pushing A, B, C and then D leaves B, C, D.
	 */
	public void pushStack(String classAndFunction){
		if(stack.size() >= 3){
			stack.remove(0);
		}
		stack.push(classAndFunction);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// handleException returns true in every case, so the else branch runs: it pauses 500 ms,
		// kills the process, and then calls System.exit(10).
		if (!handleException(ex) && defaultExceptionHandler != null) {
			defaultExceptionHandler.uncaughtException(t, ex);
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
		if (ex == null) {
			return true;
		}
		ex.printStackTrace();
		collectCrashExceptionInfo(ex);
		return true;
	}

	/**
	 * 收集异常信息，并写入到日志文件中
	 */
	private void collectCrashExceptionInfo(Throwable ex) {

		final StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		// Nothing is written unless setCurrentLogInfoAndClassName has run. With stack A, B and
		// class C, detail becomes "A:B:C:" followed by the trace.
		if(stringWriter != null && info != null){
			try {
				info.detail="";
				for (int i = 0; i < stack.size(); i++) {
					info.detail +=stack.get(i)+":";
				}
				info.detail+=(className+":"+stringWriter.toString());
				Log.i("tagerror",info.detail);
				printWriter.close();
				DefaultExceptionHandler.appendLog(DefaultExceptionHandler.getFileName(), new JsonUtil().toJson(info)+"\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}
	}
	
	
	public static void appendLog(String fileName, String message) {
	    try {
	      File file;
	      // An empty name, which getFileName returns when no small file exists, starts a new file
	      // named by a random UUID. Any other name has the message appended to the existing file.
	      if ("".equals(fileName)) {
	        file = new File(rootPath + UUID.randomUUID().toString() + ".txt");
	      } else {
	        file = new File(rootPath + fileName);
	      }
	      File parentDir = file.getParentFile();
	      if (!parentDir.exists())
	        parentDir.mkdirs();
	      OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, true));
	      try {
	        writer.write(message);
	      } finally {
	        writer.close();
	      }
	      return;
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
	  
		public static void delete(String fileName) {
		    File file = new File(rootPath + fileName);
		    if (file.exists()) {
		      file.delete();
		    }
		  }

	public static File[] getFiles() {
		return new File(rootPath).listFiles();
	}

	public static String getFileName(){
		
		// Returns the first listed file shorter than 32 × 1024 = 32768 bytes. Listing order is not
		// defined, and a missing directory or no small file gives "".
		File[] files=new File(rootPath).listFiles();
		  if (files!=null){
			  for (int i = 0; i < files.length; i++) {
				if(files[i].length()-(32*1024) < 0){ //文件大小<32k
					return files[i].getName();
				}
			}
		  }else{
			  return "";
		  }
		  return "";
	}
	
	/**
	 * Returns "" when the file does not exist or reading fails. Otherwise it reads the whole file
	 * and passes the bytes through compressData.
	 */
	public static String fileContent(String fileName) {
	    String str = "";
	    try {
	      File file = new File(rootPath + fileName);
	      if (file.exists()) {
	        FileInputStream in = new FileInputStream(file);
	        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
	        byte[] buffer = new byte[1024];
	        try {
	          while (true) {
	            int j = in.read(buffer);
	            if (j <= 0) {
	              break;
	            }
	            out.write(buffer, 0, j);
	          }
	        } finally {
	          in.close();
	        }
	        str = compressData(out.toByteArray());
	      }
	      return str;
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return str;
	  }
	
	/**
	 * Deflates the bytes in zlib format and builds a String from Base64Codec.encode of the result.
	 * On an exception it returns "".
	 */
	public static String compressData(byte[] data) {
	    String str = "";
	    try {
	      ByteArrayOutputStream out = new ByteArrayOutputStream();
	      DeflaterOutputStream deflater = new DeflaterOutputStream(out);
	      deflater.write(data);
	      deflater.close();
	      str = new String(Base64Codec.encode(out.toByteArray()));
	      return str;
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return str;
	  }
	
	
}
