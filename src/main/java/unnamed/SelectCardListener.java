/*
 * The choices are rebuilt from the activity's list of out types on each tap; the chosen index is
 * written back to the activity and then applied there, so the next dialog opens with that entry
 * checked.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.finances.fund.redemption.MonetaryFundRedemptionsActivity;
import com.valnolor.wcf.finances.fund.redemption.mode.GetFundRansomInfoRes;

import java.util.ArrayList;

/**
 * Lets the user pick where the redeemed money goes: the savings pot or the bank card.
 */
public class SelectCardListener implements View.OnClickListener {
    private final MonetaryFundRedemptionsActivity activity;

    public SelectCardListener(MonetaryFundRedemptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ArrayList<GetFundRansomInfoRes.OutType> outTypes = MonetaryFundRedemptionsActivity.getOutTypes(activity);
        // Before the list is loaded there is nothing to choose, so the tap is ignored.
        if (outTypes == null) {
            return;
        }
        String[] names = new String[outTypes.size()];
        for (int i = 0; i < names.length; i++) {
            GetFundRansomInfoRes.BankCard card = outTypes.get(i).bankCard;
            // An out type without a bank card is labeled as the savings pot; one with a card shows
            // the bank name and the card's last digits.
            names[i] = card == null ? "存钱罐" : card.bankName + " 尾号" + card.last;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择转出方式")
                .setSingleChoiceItems(names, MonetaryFundRedemptionsActivity.getOutTypeIndex(activity),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissed first so the dialog closes whether or not the choice
                                // is accepted.
                                dialog.dismiss();
                                // Any choice other than index 0 needs a bound card; without one
                                // the earlier choice stays and only a note is shown.
                                if (which != 0 && !MonetaryFundRedemptionsActivity.hasBindedCard(activity)) {
                                    SingletonToast.getInstance().makeTextWithSpecificGravity(
                                            activity, "请先绑定银行卡", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                MonetaryFundRedemptionsActivity.setOutTypeIndex(activity, which);
                                MonetaryFundRedemptionsActivity.selectOutType(activity, which);
                            }
                        })
                .show();
    }
}
