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

	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	private static DefaultExceptionHandler mInstanse;
	private WPLogInfo info;
	private String className;
	private Stack<String> stack =new Stack<String>();
	private Context mContext;
	  /**
	   * Fixed once at class load from the external storage directory. Every file method resolves
	   * names against it.
	   */
	  public static String rootPath = Environment.getExternalStorageDirectory()+"/Android/data/com.valnolor.wcf/weibolog/";
	  
	private DefaultExceptionHandler() {

	}

	public void init(Context context) {
		mContext = context;
		// Keeps the previous handler before replacing it, so crashes can still be forwarded to it.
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
	
	public void pushStack(String classAndFunction){
		// Keeps only the last 3 entries; the oldest is dropped from the bottom. Pushing A, B, C, D
		// leaves B, C, D.
		if(stack.size() >= 3){
			stack.remove(0);
		}
		stack.push(classAndFunction);
	}

	@Override
	public void uncaughtException(Thread t, Throwable ex) {
		// handleException always returns true, so the process is always killed here after a 500 ms
		// pause.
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

		final StringWriter localStringWriter = new StringWriter();
		PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
		ex.printStackTrace(localPrintWriter);
		// Nothing is written until setCurrentLogInfoAndClassName has supplied info.
		if(localStringWriter != null && info != null){
			try {
				info.detail="";
				for (int i = 0; i < stack.size(); i++) {
					info.detail +=stack.get(i)+":";
				}
				// detail becomes "A:B:C:className:trace", oldest stack entry first.
				info.detail+=(className+":"+localStringWriter.toString());
				Log.i("tagerror",info.detail);
				localPrintWriter.close();
				DefaultExceptionHandler.appendLog(DefaultExceptionHandler.getFileName(), new JsonUtil().toJson(info)+"\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
	
		}
	}
	
	
	public static void appendLog(String fileName, String message) {
	    try {
	      File localFile;
	      // An empty name starts a new file with a random name. Otherwise the message is appended
	      // to the existing file.
	      if ("".equals(fileName)) {
	        localFile = new File(rootPath + UUID.randomUUID().toString() + ".txt");
	      } else {
	        localFile = new File(rootPath + fileName);
	      }
	      File localFile2 = localFile.getParentFile();
	      if (!localFile2.exists())
	        localFile2.mkdirs();
	      OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(new FileOutputStream(localFile, true));
	      try {
	        localOutputStreamWriter.write(message);
	      } finally {
	        localOutputStreamWriter.close();
	      }
	      return;
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	  }
	  
		public static void delete(String fileName) {
		    File localFile = new File(rootPath + fileName);
		    if (localFile.exists()) {
		      localFile.delete();
		    }
		  }

	public static File[] getFiles() {
		return new File(rootPath).listFiles();
	}

	/**
	 * Returns the first file under 32 KB (32768 bytes). It returns "" when none qualifies or the
	 * folder is missing, so appendLog starts a new file. The size is checked before appending, so
	 * a file can grow past 32 KB.
	 */
	public static String getFileName(){
		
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
	 * Returns the whole file deflated and Base64 encoded. Returns "" if the file is missing or
	 * reading fails.
	 */
	public static String fileContent(String paramString) {
	    String str = "";
	    try {
	      File localFile = new File(rootPath + paramString);
	      if (localFile.exists()) {
	        FileInputStream localFileInputStream = new FileInputStream(localFile);
	        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(1024);
	        byte[] arrayOfByte = new byte[1024];
	        try {
	          while (true) {
	            int j = localFileInputStream.read(arrayOfByte);
	            if (j <= 0) {
	              break;
	            }
	            localByteArrayOutputStream.write(arrayOfByte, 0, j);
	          }
	        } finally {
	          localFileInputStream.close();
	        }
	        str = compressData(localByteArrayOutputStream.toByteArray());
	      }
	      return str;
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	    return str;
	  }
	
	public static String compressData(byte[] paramArrayOfByte) {
	    String str = "";
	    try {
	      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
	      DeflaterOutputStream localDeflaterOutputStream = new DeflaterOutputStream(localByteArrayOutputStream);
	      localDeflaterOutputStream.write(paramArrayOfByte);
	      localDeflaterOutputStream.close();
	      str = new String(Base64Codec.encode(localByteArrayOutputStream.toByteArray()));
	      return str;
	    } catch (Exception localException) {
	      localException.printStackTrace();
	    }
	    return str;
	  }
	
	
}
