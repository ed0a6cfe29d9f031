/*
 * A configurable alert dialog. Callers set texts, flags, the image and listeners through setters
 * before showing it, and onCreate and show then copy that state into the dialog_custom layout.
 * onCreate inflates the layout, chooses between the single button and the cancel/ok pair, and
 * applies the title and button labels. show fills the top message, bottom message and image only
 * after super.show(). It then widens the window to the display width and the content view to nine
 * tenths of that. Every button goes through onClick, which calls the matching ButtonListener or
 * ChoiceListener and then dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String okText;
    private String cancelText;
    private CharSequence bottomMessage;
    private boolean showImage;

    private ButtonListener buttonListener;
    private StringBuilder htmlMessage;
    private Context context;
    private CharSequence topMessage;
    private int imageRes;
    private boolean topMessageCentered;
    private boolean bottomLeftAligned;
    private SpannableString spannableMessage;
    private SpannableString spannableBottom;
    private String firstText;
    private String secondText;
    private ChoiceListener choiceListener;
    /**
     * Defaults to true. onBackPressed checks it, so while it is false the Back key does nothing.
     */
    public boolean backCancelable = true;
    /**
     * Defaults to false, so on API 11 and later an outside tap cancels the dialog only if
     * setDismissible(true) ran before onCreate.
     */
    private boolean touchOutsideCancelable;

    public MessageDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // From API 11 on, outside taps dismiss the dialog only when set dismissible. Older versions set
        // FLAG_NOT_TOUCH_MODAL on the window instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            this.setCanceledOnTouchOutside(touchOutsideCancelable);
        }
        else
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        super.onCreate(savedInstanceState);

        // The setup calls below look views up in this layout, so they must follow setContentView.
        // Labels set through setters after onCreate never reach the buttons.
        setContentView(R.layout.dialog_custom);
        setupButtons();
        setupTitle();
        // okText labels both okBtn and singleBtn. A null text keeps the label from the layout.
        // Every button, including the hidden ones, gets this dialog as its click listener.
        setupButton((TextView) findViewById(R.id.cancelBtn), cancelText);
        setupButton((TextView) findViewById(R.id.okBtn), okText);
        setupButton((TextView) findViewById(R.id.singleBtn), okText);
        setupButton((TextView) findViewById(R.id.tv_first), firstText);
        setupButton((TextView) findViewById(R.id.tv_second), secondText);
    }

    /**
     * A null or empty cancelText hides the two-button container and leaves singleBtn. Any other
     * value hides singleBtn and keeps the pair. setSingleButton(true) clears cancelText to reach
     * the first case.
     */
    private void setupButtons() {
        if (cancelText == null || "".equals(cancelText)) {
            findViewById(R.id.buttonContainer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.singleBtn).setVisibility(View.GONE);
        }
    }

    private void setupImage() {
        ImageView view = (ImageView) findViewById(R.id.dialogImg);
        view.setImageResource(imageRes);
        if (!showImage) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * htmlMessage, when set, wins over bottomMessage. Otherwise bottomMessage is shown with 30dp
     * of vertical padding when title is null, or 15dp when it is not. spannableMessage is appended
     * with clickable links, and spannableBottom then replaces all the text. The final gravity
     * depends on bottomLeftAligned alone: LEFT when it is true, CENTER otherwise.
     */
    private void setupMessage() {
        TextView bottomMsg = (TextView) findViewById(R.id.bottomMsg);
        if (htmlMessage != null) {
            bottomMsg.setText(Html.fromHtml(htmlMessage.toString()));
        } else {
            bottomMsg.setText(bottomMessage);
            // Only null counts here, while setupTitle also treats an empty title as absent. An
            // empty title therefore gets the 15dp padding.
            if(title == null) {
                bottomMsg.setPadding(0,DisplayUtils.dpToPx(30.0F),0,DisplayUtils.dpToPx(30.0F));
            } else {
                bottomMsg.setPadding(0,DisplayUtils.dpToPx(15.0F),0,DisplayUtils.dpToPx(15.0F));
            }
        }
        if(spannableMessage != null) {
            bottomMsg.append(spannableMessage);
            bottomMsg.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(spannableBottom != null) {
            // setText replaces everything set above, including the appended spannableMessage.
            bottomMsg.setText(spannableBottom);
        }

        if (!showImage) {

        }

        if (topMessageCentered) {

            bottomMsg.setGravity(Gravity.CENTER);
        }
        if (bottomLeftAligned) {
            bottomMsg.setGravity(Gravity.LEFT);
        } else {
            bottomMsg.setGravity(Gravity.CENTER);
        }
    }

    /**
     * A null or empty title leaves the layout's own title text in place.
     */
    private void setupTitle() {
        if (title != null && !"".equals(title)) {
            TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
            dialogTitle.setText(title);
        }
    }

    private void setupButton(TextView btn, String text) {
        btn.setOnClickListener(this);
        if (text != null) {
            btn.setText(text);
        }
    }

    /**
     * topMsg is hidden when showImage is false. topMessageCentered makes it visible and centered
     * again whatever showImage says.
     */
    private void setupTopMessage() {
        TextView topMsg = (TextView) findViewById(R.id.topMsg);
        topMsg.setText(topMessage);
        if (!showImage) {
            topMsg.setVisibility(View.GONE);
        }

        if (topMessageCentered) {
            topMsg.setVisibility(View.VISIBLE);
            topMsg.setGravity(Gravity.CENTER);
        }
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public void setBottomMessage(CharSequence bottomMessage) {
        this.bottomMessage = bottomMessage;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setButtonListener(ButtonListener l) {
        this.buttonListener = l;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTopMessage(CharSequence topMessage) {
        this.topMessage = topMessage;
    }

    public void setTopMessageCentered(boolean topMessageCentered) {
        this.topMessageCentered = topMessageCentered;
    }


    /**
     * The view exists only after onCreate has inflated the layout, that is, after the first
     * show().
     */
    public TextView getBottomMessageView() {
        return (TextView) findViewById(R.id.bottomMsg);
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }


    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    public void onClick(View v) {
        // Each case calls its listener before dismiss, so the listener runs while the dialog is
        // still on screen. okBtn and singleBtn both report OkClick. Clicks from any other view id
        // are ignored.
        switch (v.getId()) {
            case R.id.okBtn:
                if (buttonListener != null) {
                    buttonListener.OkClick();
                }
                this.dismiss();
                break;
            case R.id.cancelBtn:
                if (buttonListener != null) {
                    buttonListener.CancelClick();
                }
                this.dismiss();
                break;
            case R.id.tv_first:
                if (choiceListener != null) {
                    choiceListener.onFirstClick();
                }
                this.dismiss();
                break;
            case R.id.tv_second:
                if (choiceListener != null) {
                    choiceListener.onSecondClick();
                }
                this.dismiss();
                break;
            case R.id.singleBtn:
                if (buttonListener != null) {
                    buttonListener.OkClick();
                }
                this.dismiss();
                break;
        }
    }

    public void show() {
        // The first show() runs onCreate. The setup calls below find views in the inflated layout,
        // so they come after super.show().
        super.show();
        setupTopMessage();
        setupMessage();
        setupImage();

        // The context is cast to Activity, so a dialog built from any other Context fails here
        // with ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();

        View viewById = findViewById(R.id.content);
        if (viewById != null) {
            // Integer arithmetic: on a 1080px display the window is 1080 wide and the content view
            // 1080 * 9 / 10 = 972.
            viewById.getLayoutParams().width = lp.width * 9 / 10;
        }
        this.getWindow().setAttributes(lp);
    }

    public void setBackCancelable(boolean backCancelable) {
        this.backCancelable = backCancelable;
    }

    /**
     * False keeps the dialog up on Back and outside taps, so only its buttons close it.
     */
    public void setDismissible(boolean dismissible) {
        // The flag is also kept in touchOutsideCancelable because onCreate applies it again on API
        // 11 and later.
        setBackCancelable(dismissible);
        touchOutsideCancelable = dismissible;
        setCanceledOnTouchOutside(dismissible);
    }

    /**
     * True shows the single button alone, without the cancel/ok pair.
     */
    public void setSingleButton(boolean single) {
        if (single) {
            cancelText = null;
        }
    }

    public void setMessage(CharSequence message) {
        setBottomMessage(message);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Puts the layout in place of the message; call after show().
     */
    public void setContentLayout(int layoutId) {
        setMessageView(layoutId);
    }

    @Override
    public void onBackPressed() {
        if (backCancelable) {
            // When backCancelable is false, Back is swallowed without cancelling or dismissing.
            super.onBackPressed();
        }
    }

    public RelativeLayout getMessageLayout() {
        return (RelativeLayout) findViewById(R.id.msg_layout);
    }

    /**
     * Inflates with a null parent and then clears msg_layout, so the new view replaces every
     * earlier child. The layout must already exist, so the dialog must have been shown once.
     */
    public void setMessageView(int viewId) {
        View frameView = LayoutInflater.from(context).inflate(viewId, null);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.msg_layout);
        layout.removeAllViews();
        layout.addView(frameView);
    }
    /**
     * Makes the two choice buttons visible. It finds them in the inflated layout, so it needs
     * onCreate to have run.
     */
    public void showChoiceButtons() {
        findViewById(R.id.tv_first).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_second).setVisibility(View.VISIBLE);
    }

    /**
     * OkClick comes from okBtn or singleBtn, and CancelClick from cancelBtn. The dialog dismisses
     * itself after either call.
     */
    public static interface ButtonListener {
        void OkClick();

        void CancelClick();
    }

    /**
     * The two-button listener under the name the fund screens use.
     */
    public static interface ButtonDoubleListener extends ButtonListener {
    }

    public static interface ChoiceListener {
        void onFirstClick();

        void onSecondClick();
    }

}
