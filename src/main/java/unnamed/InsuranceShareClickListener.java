package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.insurance.InsuranceDetailActivity;

/**
 * Share button of the insurance product title bar: shares the insurance page with the fixed
 * insurance title and text.
 */
public class InsuranceShareClickListener implements View.OnClickListener {

    private final InsuranceDetailActivity activity;

    public InsuranceShareClickListener(InsuranceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.getInstance(activity)
                .setTitle(activity.getString(R.string.insurance_share_title))
                .setText(activity.getString(R.string.insurance_share_content))
                .setImageUrl(new ShareContent().getImageUrl())
                .setUrl(GetH5Url.instance().insuranceShare())
                .share();
    }
}
