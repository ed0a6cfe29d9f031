package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.finances.insurance.InsuranceDetailActivity;
import com.valnolor.wcf.safety.MyCouponActivity;

/**
 * Right button of a title bar. On the insurance detail it shares the insurance page with the
 * fixed insurance title and text; on the coupon list it does nothing, as the title's right text
 * opens the FAQ there.
 */
public class TitleRightClickListener implements View.OnClickListener {

    private final InsuranceDetailActivity activity;

    public TitleRightClickListener(InsuranceDetailActivity activity) {
        this.activity = activity;
    }

    public TitleRightClickListener(MyCouponActivity activity) {
        this.activity = null;
    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }
        ShareContent shareContent = new ShareContent();
        ShareHelper.getInstance(activity.getBaseActivity())
                .setTitle(activity.getString(R.string.insurance_share_title))
                .setText(activity.getString(R.string.insurance_share_content))
                .setImageUrl(shareContent.getImageUrl())
                .setUrl(GetH5Url.instance().insuranceShare())
                .share();
    }
}
