package unnamed;

import android.content.Intent;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.model.CheckCanBuyRes;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.navigation.comm.BuyActivity;
import com.valnolor.wcf.navigation.comm.CommDetailActivity;

/**
 * The purchase check of the product page: a member who is not signed in logs in first (1003), one
 * without a verified identity verifies it (1023), a refused purchase shows the server's reason,
 * and an allowed one opens the buy page. The check made when the page opens only unlocks the join
 * button.
 */
public class CheckCanBuyHandler implements CheckCanBuyCallback {
    private final CommDetailActivity activity;

    public CheckCanBuyHandler(CommDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleResponse(BaseRes response, String tag) {
        CheckCanBuyRes res = (CheckCanBuyRes) response;
        activity.findViewById(R.id.earnMoneyBtn).setEnabled(true);
        if (res.head.code != NetworkResultInfo.SUCCESS.getValue() || res.body == null) {
            activity.showNoteDialog(null, res.head.msg);
            return;
        }
        CheckCanBuyRes.Body body = res.body;
        if ("0".equals(body.isLogin)) {
            if (!"isFrist".equals(tag)) {
                activity.startActivityForResult(new Intent(activity, LoginEntryActivity.class), 1003);
            }
        } else if (body.checkResult != null && !"1".equals(body.checkResult.errorCode)) {
            activity.showNoteDialog(null, body.checkResult.errorMsg);
        } else if ("1".equals(body.needUid) && !"isFrist".equals(tag)) {
            activity.startActivityForResult(new Intent(activity, RealNameIdentificationActivity.class), 1023);
        } else if (!"isFrist".equals(tag)) {
            Intent intent = new Intent(activity, BuyActivity.class);
            intent.putExtra("productId", activity.getProductId());
            intent.putExtra("categoryId", activity.getCategoryId());
            intent.putExtra("extension", activity.getExtension());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onRecheck() {
        activity.findViewById(R.id.earnMoneyBtn).setEnabled(false);
    }
}
