/*
 * Shows a risk warning MessageDialog from settings held on one shared instance: callers set
 * context, popType, content, secondaryContent, keywords, gotoText and callback, then call
 * showRiskDialog. popType picks a two-button dialog (X, A2) or a three-choice dialog (A1, A1&A2);
 * keywords are colored in both messages, and each click is matched by its label against string
 * resources to call onRetest, onNext or onCancel. The static a1/a2 flags record which A-type
 * dialog was last shown.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.valnolor.wcf.R;

import java.util.List;

public class RiskDialogHelper {
    /**
     * Created on first getInstance and then reused, so setter values, including callback and
     * context, persist into later uses until overwritten.
     */
    private static RiskDialogHelper instance;
    private Context context;
    private String content;
    private String secondaryContent;
    private String popType;
    /**
     * Last dialog created; a still-showing one is dismissed before a new one replaces it.
     */
    private MessageDialog dialog;
    private List<String> keywords;//文本要变色的关键字列表
    /**
     * Overrides the purchase-button label in A2 and A1 dialogs; when empty the goto_purchase
     * string is used instead.
     */
    private String gotoText;//goto_purchase/goto_rebalance
    //A1,A2标记
    private static String a1Flag;
    private static String a2Flag;

    public static final String TAG = RiskDialogHelper.class.getName();

    /**
     * Both flags go back to "" on every call, not only the first, so reading them after
     * getInstance reflects only a later showRiskDialog.
     */
    public static RiskDialogHelper getInstance() {
        if (instance == null) {
            instance = new RiskDialogHelper();
        }
        a1Flag = "";
        a2Flag = "";
        return instance;
    }

    public static String getA1Flag() {
        return a1Flag;
    }

    public static String getA2Flag() {
        return a2Flag;
    }

    public static void resetFlags() {
        a1Flag = "";
        a2Flag = "";
    }

    //点击按钮回调
    private RiskDialogCallback callback;

    /**
     * onRetest and onCancel come only from button clicks; onNext also fires directly when popType
     * is empty.
     */
    public interface RiskDialogCallback {
        void onRetest();

        void onCancel();

        void onNext();
    }

    public void showRiskDialog() {
        // Any exception while building or showing a dialog, such as a null context, is caught and
        // only passed to LogUtils (which outputs nothing as written) and printStackTrace; no
        // callback runs.
        try {
            // An empty or null popType shows nothing and goes straight to onNext.
            if (!TextUtils.isEmpty(popType)) {
                // Matching is exact and case-sensitive; any other non-empty value falls to the
                // last branch and shows nothing, with no callback.
                if (TextUtils.equals("X", popType)) {
                    //重新测评
                    showRetestDialog();
                } else if (TextUtils.equals("A1", popType)) {
                    //重新测评和购买
                    showRetestAndPurchaseDialog();
                    // Flags are set only after the dialog call returns, so an exception while
                    // showing leaves them unchanged; X never touches them.
                    a1Flag = "1";
                    a2Flag = "0";
                } else if (TextUtils.equals("A1&A2", popType)) {
                    //重新测评和购买
                    showRetestAndPurchaseDialog();
                    a1Flag = "1";
                    a2Flag = "1";
                } else if (TextUtils.equals("A2", popType)) {
                    //购买
                    showPurchaseDialog();
                    a1Flag = "0";
                    a2Flag = "1";
                } else {
                    LogUtils.logInfo(TAG, "无效的PopType : " + popType);
                }
            } else {
                LogUtils.logInfo(TAG, "空参checkRiskResult ");
                if (callback != null) {
                    callback.onNext();
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "showRiskDialog异常");
            e.printStackTrace();
        }
    }

    /**
     * 显示重新测评对话框（X）
     */
    private void showRetestDialog() {
        SpannableStringBuilder primarySpannableString = new SpannableStringBuilder(content);
        SpannableStringBuilder secondarySpannableString = new SpannableStringBuilder(secondaryContent);
        // Only the first occurrence of each keyword is colored in each message; a null or empty
        // keywords list leaves both texts plain.
        if (keywords != null && keywords.size() > 0) {
            for (String keyword : keywords) {
                if (!TextUtils.isEmpty(content) && content.contains(keyword)) {
                    int start = content.indexOf(keyword);
                    primarySpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_D62D4A)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(secondaryContent) && secondaryContent.contains(keyword)) {
                    int start = secondaryContent.indexOf(keyword);
                    secondarySpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_D62D4A)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // X offers retest as OK and cancel as the other button, leading to onRetest or onCancel.
        showDialogSpan(primarySpannableString, secondarySpannableString,
                context.getString(R.string.retest_risk), context.getString(R.string.cancel));
    }

    /**
     * 显示购买对话框（A2）
     */
    private void showPurchaseDialog() {
        SpannableStringBuilder primarySpannableString = new SpannableStringBuilder(content);
        SpannableStringBuilder secondarySpannableString = new SpannableStringBuilder(secondaryContent);
        if (keywords != null && keywords.size() > 0) {
            for (String keyword : keywords) {
                if (!TextUtils.isEmpty(content) && content.contains(keyword)) {
                    int start = content.indexOf(keyword);
                    primarySpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_D62D4A)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(secondaryContent) && secondaryContent.contains(keyword)) {
                    int start = secondaryContent.indexOf(keyword);
                    secondarySpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_D62D4A)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // A gotoText that matches neither the goto_purchase nor the goto_rebalance string gives an
        // OK button that calls no callback.
        showDialogSpan(primarySpannableString, secondarySpannableString,
                TextUtils.isEmpty(gotoText) ? context.getString(R.string.goto_purchase) : gotoText,
                context.getString(R.string.cancel));
    }

    private void showDialogSpan(Spannable primarySpannable, Spannable secondarySpannable, final String okText, final String cancelText) {
        // Dismissing first keeps a repeated show from stacking two dialogs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(R.string.warm_prompt));
        dialog.setTopMessage(primarySpannable);
        dialog.setTopMessageCentered(true);
        dialog.setBottomMessage(secondarySpannable);
        dialog.setOkText(okText);
        dialog.setCancelText(cancelText);
        // Both buttons report their label, and handleButtonClick picks the callback from that
        // text.
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                handleButtonClick(okText);
            }

            @Override
            public void CancelClick() {
                handleButtonClick(cancelText);
            }
        });
        dialog.show();
        // LinkMovementMethod makes clickable spans such as links in the bottom message respond to
        // taps.
        dialog.getBottomMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        // Clearing gotoText here means the next dialog falls back to the goto_purchase label
        // unless setGotoText is called again.
        gotoText = null;
    }

    /**
     * 重新测评+购买（A1/A1&A2）
     */
    private void showRetestAndPurchaseDialog() {
        SpannableStringBuilder primarySpannableString = new SpannableStringBuilder(content);
        SpannableStringBuilder secondarySpannableString = new SpannableStringBuilder(secondaryContent);
        if (keywords != null && keywords.size() > 0) {
            for (String keyword : keywords) {
                if (!TextUtils.isEmpty(content) && content.contains(keyword)) {
                    int start = content.indexOf(keyword);
                    primarySpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_D62D4A)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(secondaryContent) && secondaryContent.contains(keyword)) {
                    int start = secondaryContent.indexOf(keyword);
                    secondarySpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_D62D4A)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // A1 and A1&A2 put the purchase label on the first choice, retest on the second and cancel
        // on the OK button, through the five-argument overload.
        showDialogSpan(primarySpannableString, secondarySpannableString,
                TextUtils.isEmpty(gotoText) ? context.getString(R.string.goto_purchase) : gotoText,
                context.getString(R.string.retest_risk), context.getString(R.string.cancel));
    }

    /**
     * Three-button variant: the cancel button gets an empty label and an empty click handler, so
     * callbacks come only from the two choice buttons and OK.
     */
    private void showDialogSpan(SpannableStringBuilder primarySpannableString, SpannableStringBuilder secondarySpannableString, final String leftStr, final String rightStr, final String okText) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(R.string.warm_prompt));
        dialog.setTopMessage(primarySpannableString);
        dialog.setTopMessageCentered(true);
        dialog.setBottomMessage(secondarySpannableString);
        dialog.setOkText(okText);
        dialog.setCancelText("");
        dialog.setFirstText(leftStr);
        dialog.setSecondText(rightStr);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                handleButtonClick(okText);
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.setChoiceListener(new MessageDialog.ChoiceListener() {
            @Override
            public void onFirstClick() {
                handleButtonClick(leftStr);
            }

            @Override
            public void onSecondClick() {
                handleButtonClick(rightStr);
            }
        });
        dialog.show();
        dialog.getBottomMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        dialog.showChoiceButtons();
        gotoText = null;
    }

    /**
     * Labels are compared with the current localized strings, so a label must equal retest_risk,
     * goto_purchase, goto_rebalance or cancel exactly to trigger anything; a null callback makes
     * every branch do nothing.
     */
    private void handleButtonClick(String label) {
        if (TextUtils.equals(context.getString(R.string.retest_risk), label)) {
            if (callback != null) {
                callback.onRetest();
            }
        } else if (TextUtils.equals(context.getString(R.string.goto_purchase), label) ||
                TextUtils.equals(context.getString(R.string.goto_rebalance), label)) {
            if (callback != null)
                callback.onNext();
        } else if (TextUtils.equals(context.getString(R.string.cancel), label)) {
            if (callback != null)
                callback.onCancel();
        }
    }

    /**
     * Needed before any non-empty popType is shown, since resources, strings and the dialog all
     * come from this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSecondaryContent(String secondaryContent) {
        this.secondaryContent = secondaryContent;
    }

    public void setGotoText(String gotoText) {
        this.gotoText = gotoText;
    }

    /**
     * The list reference is stored as given, so later changes to it affect the next dialog.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setCallback(RiskDialogCallback callback) {
        this.callback = callback;
    }
}
