/*
 * Shows a grid of four share targets (WeChat chat, WeChat Moments, QQ, Qzone) and shares the
 * title, text, url and imageUrl intent extras through ShareSDK when one is tapped. For the two
 * WeChat targets, imageUrl is first requested with OkHttp. On network failure the launcher icon is
 * attached as bitmap data; otherwise the URL itself is passed. The QQ targets pass imageUrl
 * directly. Every item tap and the close icon end in finish(), and platformListener reports the
 * outcome with a toast.
 */
package com.valnolor.wcf.others.sharesdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity {
    private GridView gridView;
    /**
     * Holds the grid row data. The list index is the position the item click handler switches on.
     */
    private ArrayList<LinkedHashMap<String, Object>> platforms;
    /**
     * Filled from intent extras in initData; a missing extra stays null and is handed to the share
     * parameters as is.
     */
    private String title, text, url, imageUrl;

    private ImageView closeIcon;



    /**
     * 执行操作相关接口，需要我们在调用分享的时候传进去。根据onComplete等方法中的内容，我们就能验证成功与否了
     */
    PlatformActionListener platformListener = new PlatformActionListener() {
        // This one listener is set on every target platform. Each outcome clears the loading
        // indicator and then shows a toast for success, failure or cancellation.
        public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
            hideLoading();
            showToast("分享成功");
        }

        public void onError(Platform platform, int action, Throwable throwable) {
            hideLoading();
            showToast("分享失败");

        }

        public void onCancel(Platform platform, int action) {
            hideLoading();
            showToast("放弃分享");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // MobSDK is initialised with the application context before any view or data setup, ahead
        // of the ShareSDK and MobSDK.getContext() calls made later.
        MobSDK.init(getBaseActivity().getApplicationContext());
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        gridView = (GridView) findViewById(R.id.gv_share_platform);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initData() {
        super.initData();
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        url = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");

        // The insertion order fixes the grid positions as 0 WeChat, 1 Moments, 2 QQ, 3 Qzone, and
        // the click handler below depends on it. Reordering this list requires reordering the
        // branches.
        platforms = new ArrayList<>();
        LinkedHashMap<String, Object> mapWx = new LinkedHashMap<>();
        mapWx.put("image", R.drawable.bg_share_wx);
        mapWx.put("text", "微信");
        LinkedHashMap<String, Object> mapPyq = new LinkedHashMap<>();
        mapPyq.put("image", R.drawable.bg_share_pyq);
        mapPyq.put("text", "朋友圈");
        LinkedHashMap<String, Object> mapQQ = new LinkedHashMap<>();
        mapQQ.put("image", R.drawable.bg_share_qq);
        mapQQ.put("text", "QQ");
        LinkedHashMap<String, Object> mapKJ = new LinkedHashMap<>();
        mapKJ.put("image", R.drawable.bg_share_qzone);
        mapKJ.put("text", "QQ空间");
        platforms.add(mapWx);
        platforms.add(mapPyq);
        platforms.add(mapQQ);
        platforms.add(mapKJ);

        // SimpleAdapter pairs the from keys with the view ids by index. The image drawable id
        // binds to iv_logo and the text binds to tv_name.
        SimpleAdapter gridPlatformAdapter = new SimpleAdapter(this, platforms,
                R.layout.grid_share_platform, new String[]{"image", "text"},
                new int[]{R.id.iv_logo, R.id.tv_name});
        gridView.setAdapter(gridPlatformAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {// 微信
                    // This only warns with a toast when the package is absent; the share below
                    // runs either way.
                    isPackageInstalled("com.tencent.mm", "微信");
                    final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    final Platform.ShareParams params = new Platform.ShareParams();
                    params.setText(text);
                    params.setTitle(title);
                    params.setUrl(url);
                    params.setShareType(4);
                    platform.setPlatformActionListener(platformListener);

                    // The image URL is requested asynchronously only to decide how the image is
                    // attached. The activity stays open until one of the two callbacks calls
                    // finish().
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(imageUrl)
                            .build();

                    //new call
                    Call call = client.newCall(request);

                    //请求加入调度
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // On a network failure the launcher icon is decoded and attached as
                            // bitmap data in place of the remote image.
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                            params.setImageData(bmp);
                            platform.share(params);
                            finish();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is closed unread to release the connection. Any request the
                            // server answers, whatever its status code, shares with imageUrl.
                            response.body().close();
                            params.setImageUrl(imageUrl);
                            platform.share(params);
                            finish();
                        }
                    });
                } else if (position == 1) {// 朋友圈
                    // Same flow as position 0, but it targets WeChat Moments.
                    isPackageInstalled("com.tencent.mm", "微信");
                    final Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    final Platform.ShareParams params = new Platform.ShareParams();
                    params.setText(text);
                    params.setTitle(title);
                    params.setUrl(url);
                    params.setShareType(4);
                    platform.setPlatformActionListener(platformListener);

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(imageUrl)
                            .build();

                    //new call
                    Call call = client.newCall(request);

                    //请求加入调度
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                            params.setImageData(bmp);
                            platform.share(params);
                            finish();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            response.body().close();
                            params.setImageUrl(imageUrl);
                            platform.share(params);
                            finish();
                        }
                    });
                } else if (position == 2) {// QQ
                    // Any one of these package names counts as QQ being present, and finding none
                    // only produces a toast.
                    warnIfNoneInstalled(new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi",
                            "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"}, "QQ");
                    // QQ takes its link through setTitleUrl. No request to imageUrl is made here,
                    // so finish() runs straight after share().
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitleUrl(url);   //分享跳转链接
                    sp.setText(text);  //分享内容
                    sp.setTitle(title);
                    sp.setImageUrl(imageUrl);
                    sp.setShareType(4);
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(platformListener); // 设置分享事件回调
                    // 执行图文分享
                    qq.share(sp);
                    finish();
                } else if (position == 3) {// QQ空间
                    warnIfNoneInstalled(new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi",
                            "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"}, "QQ");
                    Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText(text);
                    sp.setTitle(title);
                    // 设置分享内容跳转URL
                    sp.setUrl(url);
                    // Qzone receives the link through both setUrl and setTitleUrl.
                    sp.setTitleUrl(url);
                    sp.setImageUrl(imageUrl);
                    sp.setShareType(4);
                    qzone.setPlatformActionListener(platformListener); // 设置分享事件回调
                    // 执行图文分享
                    qzone.share(sp);
                    finish();
                } else {
                    finish();
                }
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }


    /**
     * 判断指定包名中是否有已安装的软件，都未安装时提示
     *
     * @param pakeageName  包名
     * @param runningShare 分享的标题
     */
    public static void warnIfNoneInstalled(String[] pakeageName, String runningShare) {
        // This stays null until a lookup succeeds, because getPackageInfo throws
        // NameNotFoundException for an absent package and the empty catch moves on. For example,
        // if only the third name is installed, the first two throw, the third sets it, the loop
        // breaks and no toast appears. An empty array leaves it null, so the toast shows.
        PackageInfo packageInfo = null;
        for (String s : pakeageName) {
            try {
                packageInfo = MobSDK.getContext().getPackageManager()
                        .getPackageInfo(s, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    break;
                }
            } catch (Throwable t) {
            }
        }
        if (packageInfo == null) {
            Toast.makeText(MobSDK.getContext(), "您的手机未安装" + runningShare, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断指定包名的软件是否安装
     *
     * @param packageName  包名
     * @param runningShare 分享的标题
     */
    public static boolean isPackageInstalled(String packageName, String runningShare) {
        // A missing package throws NameNotFoundException, so reaching return true means the
        // package is installed. Any Throwable is treated as not installed and triggers the toast.
        try {
            MobSDK.getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return true;
        } catch (Throwable t) {
            Toast.makeText(MobSDK.getContext(), "您的手机未安装" + runningShare, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
