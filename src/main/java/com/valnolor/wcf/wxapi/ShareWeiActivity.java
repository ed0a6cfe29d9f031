/*
 * Reads a title, text, link and image path from the launching intent and hands them to a one-key
 * share with no edit page, then closes itself. onCreate loads the dimmed layout and calls
 * showShare, which passes each value on only when it is non-empty. A callback rewrites the
 * parameters for Sina Weibo alone, so that the link travels inside the text.
 */
package com.valnolor.wcf.wxapi;

import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.message.ShareToSNS;

/**
 * 分享图片；
 */
public class ShareWeiActivity extends BaseActivity {

    /** 传入的imgPath图片路径 **/
    private String imgPath;
    /** 分享的mobIt库API **/
    private OnekeyShare oks;
    /** 分享实体对象，用于处理图片； **/
    private ShareToSNS my_share;
    /** 分享的title\content\webUrl **/
    private String title;
    String content, webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载完毕后，马上跳出分享框，给用户的感觉就是单击之后已经分享出去了；
        // 分享框弹出后，该界面随即finish；
        setContentView(R.layout.share_wei_activity);
        imgPath = getIntent().getStringExtra("imgPath");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        webUrl = getIntent().getStringExtra("webUrl");
        RelativeLayout share_bg = (RelativeLayout) findViewById(R.id.share_bg);
        // Alpha 240 of 255 leaves the background almost fully opaque.
        share_bg.getBackground().setAlpha(240);
        showShare();
    }

    private void showShare() {
        oks = new OnekeyShare();
        // 关闭SSO授权，使用网页授权；
        oks.disableSSOWhenAuthorize();
        // 通知栏名称；
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        // Null or empty extras are skipped, so OnekeyShare keeps its own default for that field.
        if (title != null && !"".equals(title)) {
            oks.setTitle(title);
        }
        if (content != null && !"".equals(content)) {
            oks.setText(content);
            oks.setComment(content);
        }
        if (webUrl != null && !"".equals(webUrl)) {
            // The one link is used as the content URL, the title link and the site link.
            oks.setUrl(webUrl);
            oks.setTitleUrl(webUrl);
            oks.setSiteUrl(webUrl);
        }
        my_share = new ShareToSNS();
        my_share.compressImg("/share_logo.png");
        // The image path is set only when ShareToSNS reports an image type for it; otherwise the
        // share goes out without an image.
        if (my_share.getImageType(imgPath) != null && !"".equals(my_share.getImageType(imgPath)))
            oks.setImagePath(imgPath);

        oks.setSite(getString(R.string.app_name));

        // 直接分享，不显示编辑页面
        oks.setSilent(true);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        // 重写接口，对不同的平台有不同的反应；

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // For Weibo, the link is appended to the text, since the title and URL fields are
                // not used there: content "Hi" with link L gives "Hi L", and empty content gives
                // just L.
                if (platform.getName().equals("SinaWeibo")) {
                    shareParams.setTitle("第二标题");
                    shareParams.setShareType(1);
                    if (content != null && !"".equals(content)) {
                        shareParams.setText(content + " " + webUrl);
                    } else {
                        shareParams.setText(webUrl);
                    }

                }
            }
        });

        // 启动分享GUI
        oks.show(this);
        this.finish();
    }

    /**
     * Left empty; this screen handles no network responses.
     */
    @Override
    public void netFinishOk(String url, BaseRes baseRes, String resultJson) {

    }

}
