/*
 * Shows a grid of share targets and sends a fixed recommendation text through ShareSDK's
 * OnekeyShare to the chosen platform. The target list is an insertion-ordered map, turned into row
 * maps by getData() for both the adapter and the click handler, so grid positions match between
 * them. A click shows the wait dialog, logs an analytics event and dispatches on the item's
 * drawable id. The dialog is hidden again by the share callbacks, by the branches that stop early,
 * and in onStop. The QR item opens a local dialog instead of sharing.
 */
package com.valnolor.wcf.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.message.ShareToSNS;
import com.valnolor.wcf.umeng.GAMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FocusHelper;
import unnamed.WeixinApi;
import unnamed.WeixinApiFactory;

public class CustomShareActivity extends BaseActivity {
    /**
     * Title to drawable id, kept in insertion order so that the order of the put calls is the grid
     * order.
     */
    Map<String, Integer> mp;
    private LayoutInflater inflater;
    WeixinApi weixinApi;
    /**
     * Used both to create the WeChat API object and to register the app with it.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";//微信应用ID
    ShareToSNS my_share;	
    
    /**
     * Short text used for WeChat, Moments, QQ and QZone, which also receive a link.
     */
    String content_1 = "示例理财提供基金、票据、P2P投资等固定收益在5%~12%的理财服务，安全、便捷、有保障，是你的理财不二之选！";
    /**
     * Built at field initialisation, so GetH5Url must be ready before this activity is created;
     * Weibo gets this text with no separate link.
     */
    String content_2 = ("推荐#示例理财#给你，示例理财提供基金、票据、P2P投资等固定收益在5%~12%的理财服务，") + 
    					("安全、便捷、有保障，是你的理财不二之选，下载地址：") +
    					(GetH5Url.instance().downloadAndroid());
    /**
     * Text-message variant; it is sent with no title, link or image.
     */
    String content_3 = ("推荐示例理财给你，示例理财提供基金、票据、P2P投资等固定收益在5%~12%的理财服务，") +
    					("安全、便捷、有保障，理财不二之选！下载地址：") + 
    					(GetH5Url.instance().downloadAndroid());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_share_activity);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //初始化微信对象
        weixinApi = WeixinApiFactory.createWeixinApi(this,APP_ID,false);
        // Registration happens before any click, and the WeChat branches rely on it when they
        // check installation and API support.
        weixinApi.registerApp(APP_ID);
        my_share = new ShareToSNS(); 
    	// Called for the same two file names that sharePath later turns into image paths for the
    	// share calls.
    	my_share.compressImg("/share_logo.png");
    	my_share.compressImg("/icon_name.png");
    
        InitIconLayout();
        gridViewSet();
    }
    
    private void InitIconLayout() {
        // Eight entries in all; the last two use the same QR drawable, so a switch on drawable id
        // could not tell them apart.
        mp = new LinkedHashMap<String, Integer>();
        mp.put("微信", R.drawable.weixin_custom_share);
        mp.put("微信朋友圈", R.drawable.wx_zone_custom_share);
        mp.put("微博", R.drawable.weibo_custom_share);
        mp.put("QQ好友", R.drawable.qq_custom_share);
        mp.put("QQ空间", R.drawable.qzone_custom_share);
        mp.put("手机通讯录", R.drawable.address_custom_share);
        mp.put("二维码", R.drawable.qr_custom_share);
        // Position 7 is skipped both in the click handler and in getView, so this entry renders as
        // an empty cell that does nothing.
        mp.put("sdfa", R.drawable.qr_custom_share);
    }

	@Override
	protected void onStop() {
		FocusHelper.log("Test", " CustomShareActivity onStop ");
		// Hides the wait dialog whenever the activity stops, covering share paths where no
		// callback arrives.
		hideWaitDialog();
		super.onStop();
	}

	private void gridViewSet() {
        GridView gridview = (GridView) findViewById(R.id.custom_share_gridview);
        gridview.setAdapter(new gridviewAdpater());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 7 is excluded here, which also keeps it out of the switch below.
                if (position != 7) {
                	showWaitDialog("");
                    // getData() rebuilds the list from mp on each click. This works because mp
                    // keeps its order, so the position matches the adapter's mData.
                    switch ((Integer) getData().get(position).get("img")) {
                        case R.drawable.weixin_custom_share:
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_weixin");
                            // When WeChat is missing or its API is unsupported, the wait dialog
                            // shown above must be hidden here, because no share callback will
                            // fire.
                            if (!weixinApi.isWeixinInstalled() || !weixinApi.isWeixinSupportApi()) {
                            	hideWaitDialog();
                                SingletonToast.getInstance().makeText(CustomShareActivity.this,
                                        "很抱歉，你尚未安装微信客户端，请先下载安装", 2000).show();
                            }
                            else {
                                showShare(Wechat.NAME,getString(R.string.my_recommend_title_one),content_1,GetH5Url.instance().downloadAndroid(),
                                		my_share.sharePath("/icon_name.png"));
                            }
                            break;
                        case R.drawable.wx_zone_custom_share:
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_pengyouquan");
                            if (!weixinApi.isWeixinInstalled() || !weixinApi.isWeixinSupportApi()) {
                            	hideWaitDialog();
                                SingletonToast.getInstance().makeText(CustomShareActivity.this,
                                        "很抱歉，你尚未安装微信客户端，请先下载安装", 2000).show();
                            }
                            else {
                                showShare(WechatMoments.NAME,getString(R.string.my_recommend_title_two),content_1,GetH5Url.instance().downloadAndroid(),
                                		my_share.sharePath("/share_logo.png"));
                            }
                            break;
                        case R.drawable.weibo_custom_share:
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_weibo");
                            // Weibo gets no title and no link; the download address is already
                            // inside content_2.
                            showShare(SinaWeibo.NAME,null,content_2,null,
                            		my_share.sharePath("/share_logo.png"));
                            break;
                        case R.drawable.qq_custom_share:
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_QQ");
                            showShare(QQ.NAME,getString(R.string.my_recommend_title_one),content_1,GetH5Url.instance().downloadAndroid(),
                            		my_share.sharePath("/icon_name.png"));
                            break;
                        case R.drawable.qzone_custom_share:
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_QQkongjian");
                            showShare(QZone.NAME,getString(R.string.my_recommend_title_two),content_1,GetH5Url.instance().downloadAndroid(),
                            		my_share.sharePath("/share_logo.png"));
                            break;
                        case R.drawable.address_custom_share:
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_duanxin");
                            showShare(ShortMessage.NAME,null,content_3,null,null);
                            break;
                        case R.drawable.qr_custom_share:
                        	// The QR item does not share, so the wait dialog shown above is hidden
                        	// at once.
                        	hideWaitDialog();
                            GAMethod.gaEvent(CustomShareActivity.this, "APP_Click_tuijian_erweima");
                            QrDialog my_qr_dialog = new QrDialog(CustomShareActivity.this);
                            my_qr_dialog.setCanceledOnTouchOutside(true);
                            my_qr_dialog.show();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
    
    /**
     * imgUrl is the link target, not an image; imgPath is the local image. Null or empty arguments
     * are simply not set, so the platform gets only the fields that were supplied.
     */
    protected void showShare(String source, String title, String content,
            String imgUrl, String imgPath) {
    	
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        if(title!=null&&!"".equals(title))
        oks.setTitle(title);
        // text是分享文本
        if(content!=null&&!"".equals(content)){
        // The same text also becomes the comment field.
        oks.setText(content);
        oks.setComment(content); 
        }
        // imagePath是图片的本地路径
        if(imgPath!=null&&my_share.getImageType(imgPath)!=null&&!"".equals(my_share.getImageType(imgPath))){
        	// The image is attached only when getImageType returns a non-empty type for the path.
        	FocusHelper.log("Test", "imgPath " + imgPath);
        	oks.setImagePath(imgPath);
        }
        // 分享链接
        if(imgUrl!=null&&!"".equals(imgUrl)){
	        // The same link is used as the content URL, the title URL and the site URL.
	        oks.setUrl(imgUrl);
	        oks.setTitleUrl(imgUrl); 
	        oks.setSiteUrl(imgUrl);
        }
        oks.setSilent(true);
        // A fixed platform plus silent mode sends straight to that platform instead of showing the
        // platform picker.
        oks.setPlatform(source);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        // Every outcome hides the wait dialog; only completion and error show a toast, and cancel
        // is silent.
        oks.setCallback(new PlatformActionListener(){
			@Override
			public void onCancel(Platform platform, int action) {
				hideWaitDialog();
				FocusHelper.log("Test", " CustomShareActivity onCancel ");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				hideWaitDialog();
				FocusHelper.log("Test", " CustomShareActivity onComplete ");
				SingletonToast.getInstance().makeText(CustomShareActivity.this,
                        "推荐好友成功", 2000).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				hideWaitDialog();
				FocusHelper.log("Test", " CustomShareActivity onError ");
				SingletonToast.getInstance().makeText(CustomShareActivity.this,
                        "推荐好友失败", 2000).show();
			}});
        // 启动分享GUI
        oks.show(this);
    }

	@Override
	public void netFinishOk(String why, BaseRes result, String jsonString) {
		
	}
	
	/**
	 * Each row is a new map with "title" and "img" keys, in mp's iteration order.
	 */
	List<Map<String, Object>> getData() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, Integer> entry : mp.entrySet()) {
            map = new HashMap<String, Object>();
            map.put("title", entry.getKey());
            map.put("img", entry.getValue());
            data.add(map);
        }
        return data;
    }
	
	class gridviewAdpater extends BaseAdapter {
        /**
         * Captured once when the adapter is created, so later changes to mp are not shown.
         */
        List<Map<String, Object>> mData = getData();

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row map.
            return position;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GirdHolder girdHolder;
            // Standard holder reuse: a new cell is inflated only when no recycled view is given,
            // and the holder is stored in its tag.
            if (convertView == null) {
                girdHolder = new GirdHolder();
                convertView = inflater.inflate(R.layout.custom_share_gridview, null, true);
                girdHolder.shareIcon = (ImageView) convertView.findViewById(R.id.custom_share_icon);
                girdHolder.shareTitle = (TextView) convertView.findViewById(R.id.custom_share_title);
                convertView.setTag(girdHolder);
            }
            else {
                girdHolder = (GirdHolder) convertView.getTag();
            }
            // A recycled view shown at position 7 keeps the icon and title it had before, since
            // nothing is reset here.
            if (position != 7) {
                girdHolder.shareIcon.setBackgroundResource((Integer) mData.get(position).get("img"));
                girdHolder.shareTitle.setText((String) mData.get(position).get("title"));
            }
            return convertView;
        }
    }

    public final class GirdHolder {
        public ImageView shareIcon;
        public TextView shareTitle;
    }

    /**
     * Shows the qr_code_view layout with the app's dialog style; the click handler makes it close
     * on outside touch.
     */
    class QrDialog extends Dialog {

        public QrDialog(Context context) {
            super(context, R.style.dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.qr_code_view);
        }
    }
}
