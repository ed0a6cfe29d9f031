package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.finances.insurance.InsuranceDetailActivity;

/**
 * Right button of the insurance detail's title bar: shares the insurance page with the fixed
 * insurance title and text.
 */
public class TitleRightClickListener implements View.OnClickListener {

    private final InsuranceDetailActivity activity;

    public TitleRightClickListener(InsuranceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareContent shareContent = new ShareContent();
        ShareHelper.getInstance(activity.getBaseActivity())
                .setTitle(activity.getString(R.string.insurance_share_title))
                .setText(activity.getString(R.string.insurance_share_content))
                .setImageUrl(shareContent.getImageUrl())
                .setUrl(GetH5Url.instance().insuranceShare())
                .share();
    }
}
