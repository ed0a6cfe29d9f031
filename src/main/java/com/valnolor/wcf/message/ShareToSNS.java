/*
 * Writes images to external storage and builds a share intent around them. A view's screenshot is
 * saved as a PNG under the card's Camera folder, and a bundled drawable is written into the app's
 * cache folder, either at once by shareImgFile or on a background thread by compressImg. The
 * sharePath overloads return the same cache paths without touching the disk, and a returned path
 * can be passed to getIntentSharePhotoAndText. getImageType checks a file's leading bytes. Every
 * folder starts from getSDCardPath, so an unmounted card gives paths rooted at "/".
 */
package com.valnolor.wcf.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.FocusHelper;

public class ShareToSNS {
	/**
	 * Folder of the last screenshot, set on each GetandSaveCurrentImage call and read only there.
	 */
	private String SavePath;
	
	//获取当前屏幕的截图
	public String  GetandSaveCurrentImage(WindowManager window, View v)
	{//构建Bitmap
		 Display display=window.getDefaultDisplay();  
		 int w = display.getWidth();  
		 int h = display.getHeight();  		  

		 Bitmap Bmp = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );   
		 
		 /*取View的绘图缓存作为截图*/
		 v.setDrawingCacheEnabled(true);
		 // The saved image is the view's drawing cache, so its size follows the view, not the
		 // display size read above.
		 Bmp = v.getDrawingCache();
		 
		 // With no mounted card getSDCardPath returns "", so this becomes "/Camera".
		 SavePath=getSDCardPath()+"/Camera";
		 String file="";
		 FileOutputStream fos = null;
		 try { 
			  File path = new File(SavePath);  

			  File myCaptureFile = new File(SavePath + "/info_temp.png");
		       
			  if(!path.exists())   
			  {   
			   path.mkdirs();   
			  }  
			    
				  
			  if(!myCaptureFile.exists())   
			  {   
			    myCaptureFile.createNewFile();   
			  }  
			  // Opening the stream truncates any earlier info_temp.png, so each call overwrites
			  // the last screenshot.
			  fos = new FileOutputStream(myCaptureFile);   
			  file = SavePath + "/info_temp.png";
			  if(fos != null)   
           {//按照PNG的标准压缩   
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);   
           fos.flush();   
           fos.close();   
       }   
			 
		 } catch (Exception e) {
			    /*异常抓取*/
			 	FocusHelper.log("", e+"");
			 	if (fos != null) {
			 		try { fos.close(); } catch (Exception ignored) {}
			 	}
			 	// Callers tell failure by the empty string, which the catch sets even if the file
			 	// was partly written.
			 	file = "";
		 }
		return file;
	}
	
	   /* 获取存储卡的绝对路径 */  
	final String getSDCardPath() {  
	      // Only the "mounted" state counts; any other state yields "", not null.
	      return Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory().toString()
	                : "";
	 }
	
	public Intent getIntentSharePhotoAndText(String path, String text) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		File f = new File(path);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		if (null != f && !"".equals(path)) {
			Uri u = Uri.fromFile(f);
			intent.putExtra(android.content.Intent.EXTRA_STREAM, u);
		}
		intent.setType("image/*");
		return intent;
	}
	
	public String sharePath(){
		String file="";
		 // Same file shareImgFile writes, so a caller can check whether it already exists before
		 // writing it.
		 String ImagePath = getSDCardPath() + "/Android/data/com.valnolor.wcf/cache";  
		 file = ImagePath + "/share_logo.png";
		return file;
	}
	
	/*如果cache文件夹没有存图片，调用此函数存进去*/
	public String shareImgFile(Context context ){
		String file="";	
		try {
			BitmapDrawable bmpDraw = (BitmapDrawable) context.getResources().getDrawable(R.drawable.share_logo);
			Bitmap bmp = bmpDraw.getBitmap();
		    

			 String ImagePath = getSDCardPath() + "/Android/data/com.valnolor.wcf/cache";   
			 File path = new File(ImagePath);  
			 File myCaptureFile = new File(ImagePath + "/share_logo.png"); 
		       
			  if(!path.exists())   
			  {   
			   path.mkdirs();   
			  }  
			    
				  
			  if(!myCaptureFile.exists())   
			  {   
			    myCaptureFile.createNewFile();   
			  }  
			  FileOutputStream fos = new FileOutputStream(myCaptureFile);   
			  file = ImagePath + "/share_logo.png";
			  if(fos != null)   
           {//按照PNG的标准压缩   
				bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);   
           fos.flush();   
           fos.close();   
          }  
		}catch (Exception e) {
		    /*异常抓取*/
			FocusHelper.log("", e+"");
			// Any failure, such as a non-bitmap drawable or an unwritable folder, gives "" instead
			// of the path.
			file = "";
	   }  
		return file;
	}

	public String sharePath(String name){
		String file="";
		 String ImagePath = getSDCardPath() + "/Android/data/com.valnolor.wcf/cache";  
		 // The name is appended without a separator, so it must start with "/": "/share_logo.png"
		 // gives ".../cache/share_logo.png".
		 file = ImagePath + name;
		return file;
	}
	
	public void compressImg(final String fileName){
		// The write runs on a new thread and this method returns at once, so the file may not
		// exist yet when sharePath(name) is read.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					FocusHelper.log("Test", " : "+fileName);
					BitmapDrawable bmpDraw;
					// Only the exact name "/share_logo.png" selects the logo; any other name
					// writes the icon drawable under that name.
					if("/share_logo.png".equals(fileName)){
						bmpDraw = (BitmapDrawable) App.instance().getApplicationContext().getResources().getDrawable(R.drawable.share_logo);
					}else{
						bmpDraw = (BitmapDrawable) App.instance().getApplicationContext().getResources().getDrawable(R.drawable.icon_name);
					}
					Bitmap bmp = bmpDraw.getBitmap();
					String ImagePath = getSDCardPath() + "/Android/data/com.valnolor.wcf/cache";   
					File path = new File(ImagePath);  
					File myCaptureFile = new File(ImagePath + fileName); 

					if(!path.exists())   
					{   
						path.mkdirs();   
					}  


					if(!myCaptureFile.exists())   
					{   
						myCaptureFile.createNewFile();   
					}  
					FileOutputStream fos = new FileOutputStream(myCaptureFile);    
					//按照PNG的标准压缩   
					if(fos != null){
						bmp.compress(Bitmap.CompressFormat.PNG, 10, fos);   
						fos.flush();   
						fos.close();   
					}  
				}catch (Exception e) {
					FocusHelper.log("", e+"");
				}                                                             
			}
		}).start();
		
	}

	public String getImageType(String filename) {
		File file = new File(filename);
        if (!file.exists()) {
            System.err.println("--- file not exists! ---");
            return null;
        }
        byte[] kPng =   {(byte)0x89, (byte)0x50, (byte)0x4E, (byte)0x47, (byte)0x0D, (byte)0x0A, (byte)0x1A, (byte)0x0A, (byte)0x00};
        byte[] kJpg =   {(byte)0xFF, (byte)0xD8};
        byte[] kBmp =   {(byte)0x42, (byte)0x4D};
        
        byte[] bytes = new byte[9]; // 初始化文件头字节数组
        InputStream input = null;
		try {
			input = new FileInputStream(file);
			// A file shorter than 9 bytes leaves the rest of the array at zero; an empty file
			// reads all zeros and falls to default, returning null.
			input.read(bytes, 0, 9); // 读取前9位字节数据
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (input != null) {
				try { input.close(); } catch (Exception ignored) {}
			}
		}
        bytes[8]=0;
        FocusHelper.log("Test", " "+bytes[0]);
        // Each case label is the first byte of the matching table read as a signed byte.
        switch (bytes[0]) {
		case -119://png
			break;
		// If the second byte doesn't match the jpg table, control falls through into the bmp test,
		// and after its break reaches the png comparison below.
		case -1://jpg
			if (bytes[1]==kJpg[1]) 
				return "jpg"; 
		case 66://bmp
			if (bytes[1]==kBmp[1]) 
				return "bmp";
			break;
		default:
			return null;
		}
		// Compares bytes 1 to 7 with the png table; the first byte was already checked by the case
		// label.
		if(bytes[1]==kPng[1] && bytes[2]==kPng[2] && bytes[3]==kPng[3] && bytes[4]==kPng[4]&& bytes[5]==kPng[5]&& bytes[6]==kPng[6]&& bytes[7]==kPng[7])
            return "png"; 
		return null;
	}
}
