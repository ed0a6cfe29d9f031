/*
 * Shows the launch screen for a three-second countdown while it sends the version check, boot-page
 * and CMS requests, then routes either to the software-update screen or to NavigationActivity.
 * initView draws the boot image remembered in AppConfigCache and starts the timer, and netFinishOk
 * stores the responses, so a new boot image fetched now is displayed only on a later launch. The
 * countdown ending and a tap on the countdown text both lead to checkVersionAndProceed, which uses
 * whatever version result has arrived by then. A one-time cleanup of the app cache directory runs
 * first, guarded by a flag in the same cache.
 */
package com.valnolor.wcf.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.index.model.GetBootPage;
import com.valnolor.wcf.my.SoftwareUpdateActivity;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;

import java.io.File;
import java.util.Set;

import unnamed.AppConfigCache;
import unnamed.AppUtils;
import unnamed.CountdownTimer;
import unnamed.CountdownTimer.CountdownListener;
import unnamed.ImageLoadCallback.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.JsonParser;

public class SplashActivity extends BaseActivity {
    private CountdownTimer countDownTimer;
    /**
     * Request code for SoftwareUpdateActivity; onActivityResult compares against it before
     * continuing to the main screen.
     */
    private int updateRequestCode = 10001;
    private TextView countdownView;
    private VersionCheckRes versionCheckRes;
    /**
     * Boot image URL read from the cache in initView, before any network reply; netFinishOk
     * compares the server's URL with it to decide whether to refetch.
     */
    private String bootImageUrl;
    
    /**
     * Length of the countdown in seconds, used both for the initial label and for the
     * CountdownTimer.
     */
    private int countdownSeconds = 3;
	/** 加载Splash布局 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		initData();
        initView();
        // request comes after initView, which has already recorded bootImageUrl from the cache for
        // netFinishOk to compare against.
        request();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		countdownView = (TextView) findViewById(R.id.time);
		countdownView.setText(countdownSeconds + " 跳过");
		
		final ImageView bgView = (ImageView) findViewById(R.id.iv_bg);
		bgView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		//加载缓存图片,图片数据匹配的话直接显示
		//如果图片数据不匹配，则显示默认图片，同时加载图片数据
		//启动时触发请求启动页参数
		//可能会更新图片数据
		final AppConfigCache cache = AppConfigCache.getInstance(this);
		bootImageUrl = cache.getBootImage();
		if (!TextUtils.isEmpty(bootImageUrl)) {
			boolean hasSucessLoad = cache.isHasLoadBootImage();
			// If the cached image downloaded fully before, it becomes the background and the
			// countdown label appears only once the bitmap arrives. Otherwise the bundled
			// home_page image shows at once, and the cached URL is fetched again in the
			// background, setting the loaded flag on success so the next launch can display it.
			if (hasSucessLoad) {
				ImageLoader.with(this).load(bootImageUrl).setRetryCount(2).into(new ImageLoadListener() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						bgView.setImageBitmap(bitmap);
						countdownView.setVisibility(View.VISIBLE);
					}
				});
			} else {
				bgView.setImageResource(R.drawable.home_page);
				countdownView.setVisibility(View.VISIBLE);
				ImageLoader.with(this).load(bootImageUrl).setRetryCount(2).into(new ImageLoadListener() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						cache.setHasLoadBootImage(true);
						cache.save();
					}
				});
			}
		} else {
			bgView.setImageResource(R.drawable.home_page);
			countdownView.setVisibility(View.VISIBLE);
		}
		
		
		countDownTimer = new CountdownTimer(countdownSeconds);
		// Each tick rewrites the label with the remaining seconds; both onFinish and a tap on the
		// label end in checkVersionAndProceed, and the tap stops the timer first.
		countDownTimer.setListener(new CountdownListener() {
            @Override
            public void onFinish() {
                checkVersionAndProceed();
            }

            @Override
            public void onTick(int autoIncreaseSecond, int leftSeconds) {
                countdownView.setText(leftSeconds + " 跳过");
            }
        });
		countDownTimer.startPeriodic(1000);
		countdownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countDownTimer.stop();
				checkVersionAndProceed();
			}
		});
	}

	@Override
    public void initData() {
		//如果未清除过缓存，清除cacheFile缓存
		AppConfigCache cache = AppConfigCache.getInstance(this);
		String originEditor = cache.getCleanCache();
		// The clean runs only while getCleanCache() returns empty. clearDirectory removes only
		// direct children of the cache dir.
		if (TextUtils.isEmpty(originEditor)) {
			File cacheFile = getCacheDir();
			clearDirectory(cacheFile);
			// Storing "1" makes getCleanCache() non-empty, so later launches skip the cleanup.
			cache.setCleanCache("1");
			cache.save();
		}
	}
	
	private void clearDirectory(File file) {
		if (file != null && file.exists() && file.isDirectory()){
			for (File subFile : file.listFiles()) {
				subFile.delete();
			}
		}
	}
	
	@Override
    public void request() {
		super.request();
		// All three requests go out together; each reply is routed by operation type in
		// netFinishOk, and none of them holds up the countdown.
		VersionCheckRes.getVersionCheck(this);
		GetBootPage.getBootPage(this, App.instance().getScreenDensity(this));
		requestCmsData();
	}
	
	/**
     * @Desc: 启动时触发，请求CMS规则列表
     */
    public void requestCmsData() {
        String strFundInfo = AppConfigCache.getInstance(this).getFundInfo();
        // Sends the md5 of the last stored CMS response, or "" when nothing is stored or parsing
        // yields null.
        GetCMSData cmsData = new JsonParser().fromJson(strFundInfo, GetCMSData.class);
        String md5 = "";
        if (cmsData != null) {
            md5 = cmsData.md5;
        }
        GetCMSData.getCMSData(this, md5);
    }

	@Override
    public void netFinishOk(final String operationType, BaseRes res, String msg, boolean isLocal) {
        hideLoading();
		if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType)) {
			// The version result is kept only on a success code; until it arrives, or when it
			// fails, versionCheckRes stays null and checkVersionAndProceed goes straight to the
			// main screen.
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				this.versionCheckRes = (VersionCheckRes) res.body;
			}
		} else if (RequestInfo.GET_BOOT_PAGE.getOperationType().equals(operationType)) {
			GetBootPage getBootPage = (GetBootPage) res.body;
			// A missing body or an empty URL clears the stored boot image, so the next launch
			// shows the default home_page image.
			if (getBootPage == null || TextUtils.isEmpty(getBootPage.imgURL)) {
				AppConfigCache cache = AppConfigCache.getInstance(this);
				cache.setBootImage("");
				cache.save();
			} else if (!TextUtils.equals(bootImageUrl, getBootPage.imgURL)) {
				final AppConfigCache cache = AppConfigCache.getInstance(this);
				cache.setBootImage(getBootPage.imgURL);
				cache.setHasLoadBootImage(false);
				cache.save();
				ImageLoader.with(this).load(getBootPage.imgURL).setRetryCount(0).into(new ImageLoadListener() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						cache.setHasLoadBootImage(true);
						cache.save();
					}
				});
			}
		} else if (RequestInfo.GET_CMS_DATA.getOperationType().equals(operationType)) {
            hideLoading();
            GetCMSData data = (GetCMSData) res.body;
            // The CMS reply is stored as JSON only when it has at least one rule and a non-empty
            // md5; otherwise the previously stored data is kept.
            if (data != null && data.ruleInfo != null && data.ruleInfo.size() > 0 && !TextUtils.isEmpty(data.md5)) {
                AppConfigCache cache = AppConfigCache.getInstance(this);
                cache.setFundInfo(new JsonParser().toJson(data));
                cache.save();
            }
        }
	}
	
	private void checkVersionAndProceed() {
	    // Type "2" always opens the update screen; type "1" opens it only when AppUtils.hasChanged
	    // returns true for the newest version string.
	    if (versionCheckRes != null
                && (("1".equals(versionCheckRes.type) && AppUtils.hasChanged(this, PayGlobalInfo.checkString(versionCheckRes.newestVersion))) || "2".equals(versionCheckRes.type))) {
	        openSoftwareUpdate(versionCheckRes);
	    } else {
	        navigateToMain();
	    }
	}
	
	private void openSoftwareUpdate(VersionCheckRes res) {
        Intent intent = new Intent(SplashActivity.this, SoftwareUpdateActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("body", res);
        intent.putExtras(mBundle);
        startActivityForResult(intent, updateRequestCode);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Any result from the update screen, whatever its resultCode, continues to the main
	    // screen.
	    if (requestCode == updateRequestCode) {
	        navigateToMain();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press of back stops the timer and closes the splash without navigating;
		// returning true consumes every key, including repeated back presses and all other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		    if (countDownTimer != null) {
                countDownTimer.stop();
            }
			SplashActivity.this.finish();
		}
		return true;
	}
	
	private void navigateToMain() {
	    // Once finish() has run, isFinishing() is true, so a second trigger, such as the timer
	    // ending after a tap, does not start NavigationActivity again.
	    if (!SplashActivity.this.isFinishing()) {
	        Intent mainIntent = new Intent(
                    SplashActivity.this, NavigationActivity.class);
            mainIntent.putExtra("isStart", true);
            // Each query parameter of the launching URI is copied into the extras as a string; for
            // example ?page=fund&id=7 yields extras page="fund" and id="7". A repeated name gives
            // only its first value.
            Uri data = getIntent().getData();
            if (data != null) {
                Set<String> names = data.getQueryParameterNames();
                for (String name : names) {
                    mainIntent.putExtra(name, data.getQueryParameter(name));
                }
            }
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();
            // Passing zero for both animations switches to the main screen without a transition.
            overridePendingTransition(0, 0);
	    }
	}

    public CountdownTimer getCountDownTimer() {
        return countDownTimer;
    }
	
}
