/*
 * Each tap sends an analytics event and then either shares through activity.doShare, with a title,
 * text, link and image chosen per target, or opens the QR code dialog. A wait indicator is shown
 * before the switch; the QR, unknown-icon and missing-WeChat paths hide it themselves, while the
 * share paths leave it for the share's outcome to close.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.others.sharesdk.CustomShareActivity;
import com.valnolor.wcf.umeng.GAMethod;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * A tap on the share grid: shares the recommendation to the chosen target, or shows the QR code.
 * The eighth cell only fills the grid.
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {

    private final CustomShareActivity activity;

    public ShareItemClickListener(CustomShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 7 is the filler cell, so it returns before the wait indicator is shown.
        if (position == 7) {
            return;
        }
        ShareImageHelper images = CustomShareActivity.getImageHelper(activity);
        String download = GetH5Url.instance().downloadAndroid();
        activity.showLoading("");
        // The target is chosen by the icon stored under "img" in the item, not by position, so
        // reordering the items does not change what a cell does; the entry must be an Integer or
        // the cast fails.
        switch ((Integer) activity.getShareItems().get(position).get("img")) {
            case R.drawable.weixin_custom_share:
                GAMethod.gaEvent(activity, "APP_Click_tuijian_weixin");
                // WeChat friends and moments are the only targets checked for an installed client;
                // a failed check ends the tap with a note and no share.
                if (weixinReady()) {
                    activity.doShare(Wechat.NAME, activity.getString(R.string.my_recommend_title_one),
                            activity.defaultShareText, download, images.sharePath("/icon_name.png"));
                }
                break;
            case R.drawable.wx_zone_custom_share:
                GAMethod.gaEvent(activity, "APP_Click_tuijian_pengyouquan");
                if (weixinReady()) {
                    activity.doShare(WechatMoments.NAME, activity.getString(R.string.my_recommend_title_two),
                            activity.defaultShareText, download, images.sharePath("/share_logo.png"));
                }
                break;
            case R.drawable.weibo_custom_share:
                GAMethod.gaEvent(activity, "APP_Click_tuijian_weibo");
                // Weibo gets no title or link argument, only the shareTextWithUrl text and an
                // image.
                activity.doShare(SinaWeibo.NAME, null, activity.shareTextWithUrl, null,
                        images.sharePath("/share_logo.png"));
                break;
            case R.drawable.qq_custom_share:
                GAMethod.gaEvent(activity, "APP_Click_tuijian_QQ");
                activity.doShare(QQ.NAME, activity.getString(R.string.my_recommend_title_one),
                        activity.defaultShareText, download, images.sharePath("/icon_name.png"));
                break;
            case R.drawable.qzone_custom_share:
                GAMethod.gaEvent(activity, "APP_Click_tuijian_QQkongjian");
                activity.doShare(QZone.NAME, activity.getString(R.string.my_recommend_title_two),
                        activity.defaultShareText, download, images.sharePath("/share_logo.png"));
                break;
            case R.drawable.address_custom_share:
                GAMethod.gaEvent(activity, "APP_Click_tuijian_duanxin");
                // The short message target gets text only: no title, link or image.
                activity.doShare(ShortMessage.NAME, null, activity.timelineShareText, null, null);
                break;
            case R.drawable.qr_custom_share:
                // The QR dialog shares nothing, so the wait indicator started above is closed
                // first.
                activity.hideLoading();
                GAMethod.gaEvent(activity, "APP_Click_tuijian_erweima");
                CustomShareActivity.QrCodeDialog dialog = activity.new QrCodeDialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            default:
                // An icon not listed here only closes the wait indicator.
                activity.hideLoading();
                break;
        }
    }

    /**
     * False, with a note, when the WeChat client is missing.
     */
    private boolean weixinReady() {
        ShareHandle handle = CustomShareActivity.getShareHandle(activity);
        // Both an installed client and a supported API are required; either one missing counts as
        // not ready.
        if (!handle.isWeixinInstalled() || !handle.isWeixinSupportApi()) {
            activity.hideLoading();
            activity.showToast("很抱歉，你尚未安装微信客户端，请先下载安装");
            return false;
        }
        return true;
    }
}
