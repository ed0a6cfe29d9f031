/*
 * A labelled input row built from the widget_edittext layout. findViews looks up the child views
 * and binds a focus listener and a text watcher to the EditText. setAttribute then applies the
 * cedittext attributes (label, hint, input type, length limit, backgrounds, right button and
 * images, left text) and uses those views, so findViews must have run first. Every text change
 * passes through refreshClearButton, the OnEditListener and the onInputChanged hook, and every
 * focus change through refreshClearButton, the FocusChangeListener and onInputFocusChanged. The
 * phone and card input types add a second watcher that rewrites the text with spaces as the user
 * types, and many public setters are further names for the same call.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.BaseRelativeLayoutView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述 编辑框 ----类型 number, 小数、文本、邮箱、密码、手机号、银行卡
 *
 */
public class CEditText extends BaseRelativeLayoutView {

    /**
     * Only refreshClearButton reads this. It is set through setClear, which setAttribute calls
     * when the boolean at index 8 is true.
     */
    private boolean clearable;
    private FocusChangeListener focusChange;
    /**
     * When true, refreshClearButton also drives rightImage: hidden while the clear button shows,
     * visible otherwise.
     */
    private boolean selectClearOrImage;
    /**
     * -1 when the attribute is absent. setLengthAndActionLabel updates it but setLength does not,
     * so getMaxLength can differ from the filter in force.
     */
    private int maxLength;
    /**
     * Notified after the built-in clear action has emptied the field. It is not called once
     * setClearClick(OnClickListener) has replaced that action.
     */
    private ClearClickListener clearClick;

    /**
     * Attributes and listeners are applied here (attrs may be null). The fields below rely on
     * having no initializers (see the base constructor).
     */
    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        // The ids must exist in widget_edittext. A missing one leaves the field null, and
        // the later calls throw.
        setEditText((EditText) findViewById(R.id.editText));
        // inputView, rightBtn and clearIcon are second public names for the same views. Assigning
        // one of these fields later changes neither the other name nor what getEditText() returns.
        inputView = editText;
        labelText = (TextView) findViewById(R.id.label);
        rightButton = (Button) findViewById(R.id.rightBtn);
        rightBtn = rightButton;
        clearButton = (ImageView) findViewById(R.id.clearBtn);
        clearIcon = clearButton;
        rightImageButton = (ImageButton) findViewById(R.id.rightIBtn);
        errNote = (TextView) findViewById(R.id.errNote);
        leftImage = (TextView) findViewById(R.id.leftImage);
        rightImage = (TextView) findViewById(R.id.rightImage);
        line = findViewById(R.id.line);
        // Must come after the EditText is assigned above, since it dereferences getEditText()
        // straight away.
        configureEditText();
    }

    @Override
    public void setAttribute(Context context, AttributeSet attrs) {
        // labelText, errNote and the other children are dereferenced below, so findViews must
        // already have assigned them.
        super.setAttribute(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.cedittext);
        // A false or absent value leaves clearable as it was; it is never set false here.
        boolean clear = a.getBoolean(8, false);
        if (clear) {
            setClear(true);
        }
        String labelValue = a.getString(0);
        if (labelValue != null && !"".equals(labelValue)) {
            labelText.setText(labelValue);
        }
        float labelTextSize = a.getDimension(1, 0);
        labelText.setPadding((int) labelTextSize, 0, 0, 0);
        String errNoteValue = a.getString(2);
        if (errNoteValue != null && !"".equals(errNoteValue)) {
            errNote.setText(errNoteValue);
        }
        String hit = a.getString(3);
        if (hit != null && !"".equals(hit)) {
            getEditText().setHint(hit);
        }

        // Without a background drawable the row falls back to plain white.
        Drawable background = a.getDrawable(6);
        if (background == null) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundDrawable(background);
        }

        Drawable leftDrawable = a
                .getDrawable(14);
        if (leftDrawable != null) {
            leftImage.setBackgroundDrawable(leftDrawable);
            leftImage.setVisibility(View.VISIBLE);
        }
        Drawable rightImageDrawable = a
                .getDrawable(13);
        if (rightImageDrawable != null) {
            rightImageButton.setImageDrawable(rightImageDrawable);
            // The size in pixels, taken from the dimension resource, is used as padding on all
            // four sides.
            int padding = getResources().getDimensionPixelSize(
                    R.dimen.editor_view_right_textview_padding);
            rightImageButton.setPadding(padding, padding, padding, padding);
            rightImageButton.setVisibility(View.VISIBLE);
        }
        String tempInputType = a
                .getString(4);
        if (tempInputType != null && !"".equals(tempInputType)) {
            // valueOf needs the attribute string to match a constant name exactly, including case;
            // any other string throws IllegalArgumentException.
            getEditText().setInputType(MyInputType.valueOf(tempInputType).getType());
            // The phone and card watchers are added on top of the EditTextWatcher bound in
            // findViews.
            if(TextUtils.equals(tempInputType,"phone")){
                // Phone fields get a space after the third and the seventh digit, e.g. 13812345678
                // shows as 138 1234 5678.
                getEditText().addTextChangedListener(new PhoneFormatWatcher());
            }
            if(TextUtils.equals(tempInputType,"card")){
                // Card fields get a space after every fourth digit, e.g. 6222021234 shows as 6222
                // 0212 34.
                getEditText().addTextChangedListener(new CardFormatWatcher());
            }
        }

        // Zero and negative values, including the -1 default, add no length filter.
        maxLength = a.getInteger(5, -1);
        if (maxLength > 0) {
            // setFilters replaces every filter the EditText had, not only an earlier length limit.
            getEditText().setFilters(
                    new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        String rightButtomText = a
                .getString(11);
        if (rightButtomText != null && !"".equals(rightButtomText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtomText);
        }
        Drawable rightButtonDrawable = a
                .getDrawable(10);
        if (rightButtonDrawable != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundDrawable(rightButtonDrawable);
        }

        String leftText = a.getString(12);
        if (leftText != null && !"".equals(leftText)) {
            // A text at index 12 makes leftImage a styled text label with 15 pixels of right
            // padding, in place of an icon.
            leftImage.setTextAppearance(getContext(), R.style.font_565656_17);
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setText(leftText);
            leftImage.setPadding(0, 0, 15, 0);
        }

        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
    }

    public void setSelection(int position) {
        // EditText.setSelection throws when position lies beyond the current text length.
        getEditText().setSelection(position);
    }

    public int getSelectionStart() {
        return getEditText().getSelectionStart();
    }

    @Override
    public void listener() {
        // Clearing with setText runs the watcher bound in findViews, which hides the clear button
        // and reports onEdit(false) before clearClick is called.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空输入, 再通知调用者
                getEditText().setText("");
                if (clearClick != null) {
                    clearClick.onClearClick();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_edittext;
    }

    private void configureEditText() {
        // Long presses on the field are ignored.
        getEditText().setLongClickable(false);
        bindFocusListener();
        bindTextWatcher();
    }

    /**
     * 描述： 绑定焦点改变的监听事件
     */
    private void bindFocusListener() {
        // An EditText keeps only one focus listener, so a caller that sets its own through
        // getEditText() replaces this one and the clear button stops tracking focus;
        // setFocusChange adds a listener without that effect.
        getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button is refreshed first, so focusChange and the subclass hook
                // already see its new visibility.
                refreshClearButton();
                if (focusChange != null) {
                    focusChange.onFocusChange(v, hasFocus);
                }
                onInputFocusChanged(hasFocus);
            }
        });
    }

    public void setLabelW(String text) {
        // Measures text with the label's own paint and fixes the label width to that many pixels;
        // text must not be null, and the label's text itself is left unchanged.
        TextPaint paint = labelText.getPaint();
        int width = (int) Layout
                .getDesiredWidth(text, 0, text.length(), paint);
        ViewGroup.LayoutParams labelWeight = labelText.getLayoutParams();
        labelWeight.width = width;
        labelText.setLayoutParams(labelWeight);
    }

    public void setClear(boolean clear) {
        clearable = clear;
    }

    private EditText editText;
    public EditText inputView;
    public Button rightBtn;
    public ImageView clearIcon;
    private View line;
    private OnEditListener onEditListener;

    private TextView labelText;
    public Button rightButton;
    public ImageView clearButton;
    private TextView errNote;
    private ImageButton rightImageButton;

    public TextView leftImage, rightImage;

    /**
     * 描述：获取编辑框的值
     *
     */
    public String getText() {
        // Before findViews has assigned the EditText this returns an empty string instead of
        // throwing.
        if (getEditText() == null) {
            return "";
        } else {
            return getEditText().getEditableText().toString();
        }
    }

    /**
     * 描述：设置 编辑框的提示
     *
     */
    public void setHit(String hit) {
        if (getEditText() != null) {
            getEditText().setHint(hit);
        }
    }

    /**
     * 描述：设置 编辑框的字体大小
     *
     */
    public void setTextSize(int size) {
        if (getEditText() != null) {
            getEditText().setTextSize(size);
        }
    }

    /*** 设置编辑框的值 */
    public void setText(String text) {
        // A null text is ignored rather than emptying the field; clearInput empties it.
        if (getEditText() != null && text != null) {
            getEditText().setText(text);
        }
    }

    public void setLength(int num) {
        // Replaces every filter on the EditText and leaves maxLength as it was.
        getEditText().setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(num)});

    }

    public void setActionListener(TextView.OnEditorActionListener listener) {
        getEditText().setOnEditorActionListener(listener);
    }

    public void setRightImageText(String type) {
        setRightImageText(type, -1);
    }

    public void setRightImageText(String type, int id) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setText(type);
        // -1 selects the default style font_0094EC_15; any other value is applied as a style
        // resource.
        if (id != -1) {
            rightImage.setTextAppearance(getContext(), id);
        } else {
            rightImage
                    .setTextAppearance(getContext(), R.style.font_0094EC_15);
        }
    }

    public void setLabelText(String Btntype) {
        labelText.setText(Btntype);
    }

    public void setSelectClearORImage(boolean clearORImage) {
        // Takes effect at the next focus or text change, when refreshClearButton runs.
        selectClearOrImage = clearORImage;
    }

    public void setLeftText(String leftText) {
        leftImage.setText(leftText);
        leftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftTextImage(int leftText) {
        leftImage.setBackgroundResource(leftText);
    }

    public String getLeftText() {
        return leftImage.getText().toString();
    }

    public void setEditTextEnabled(boolean setOrReset) {
        // Disabling also drops focus, which fires the focus listener and hides the clear button;
        // enabling does not ask for focus back.
        editText.setEnabled(setOrReset);
        editText.setFocusable(setOrReset);
        editText.setFocusableInTouchMode(setOrReset);
        if (!setOrReset) {
            editText.clearFocus();
        }
    }

    public void addTextChangedWatcher(TextWatcher watcher) {
        if (getEditText() != null) {
            getEditText().addTextChangedListener(watcher);
        }
    }

    /**
     * The right image button becomes visible for every type. Only the two password types change
     * its icon. An unknown type throws, as in setAttribute.
     */
    public void setInputType(String type) {
        rightImageButton.setVisibility(View.VISIBLE);
        getEditText().setInputType(MyInputType.valueOf(type).getType());
        // After the type change the cursor is put after the last character.
        getEditText().setSelection(getEditText().getText().length());
        if(TextUtils.equals(type,MyInputType.visible_password.getTypeName())){
            rightImageButton.setImageResource(R.mipmap.icon_eye_open_gray);
        }
        if(TextUtils.equals(type,MyInputType.textPassword.getTypeName())){
            rightImageButton.setImageResource(R.mipmap.icon_eye_close_gray);
        }
    }

    /**
     * 描述：绑定文本框变化的的监听事件
     */
    private void bindTextWatcher() {
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText calls made by this class and by the
                // phone and card watchers.
                refreshClearButton();
                if (onEditListener != null) {
                    // onEdit reports only whether text exists: true after each character typed,
                    // false once the field is empty.
                    onEditListener.onEdit(s.length() > 0);
                }
                onInputChanged(s.toString());
            }
        });
    }

    /**
     * The clear button shows while a clearable field has focus and text. With selectClearOrImage
     * it takes the place of the right image, which comes back when the field is empty.
     */
    private void refreshClearButton() {
        boolean hasText = getEditText().length() > 0;
        // Focus is required, so text set from code while the field is unfocused never shows the
        // button.
        boolean showClear = clearable && hasText && getEditText().hasFocus();
        clearButton.setVisibility(showClear ? View.VISIBLE : View.GONE);
        // Without selectClearOrImage, rightImage keeps whatever visibility it had.
        if (selectClearOrImage) {
            rightImage.setVisibility(showClear ? View.GONE : View.VISIBLE);
        }
    }

    /** Called after each change of the text; subclasses pass it on to their own listeners. */
    protected void onInputChanged(String text) {
    }

    /** Called after the input gained or lost focus. */
    protected void onInputFocusChanged(boolean hasFocus) {
    }

    public int getMaxLength() {
        return maxLength;
    }

    public FocusChangeListener getFocusChange() {
        return focusChange;
    }

    public void setFocusChange(FocusChangeListener focusChange) {
        this.focusChange = focusChange;
    }

    /**
     * @描述 设置编辑框点击事件
     */
    public void setEditTextClick(OnClickListener click) {
        if (getEditText() != null) {
            getEditText().setOnClickListener(click);
        }
    }

    /**
     * @描述 设置右边按钮点击事件
     */
    public void setRightBtnClick(OnClickListener click) {
        if (rightButton != null) {
            rightButton.setOnClickListener(click);
        }
    }

    /**
     * @描述 右边图片背景
     */
    public void setRightImageBg(int type) {
        if (rightImage != null) {
            rightImage.setBackgroundResource(type);
        }
    }

    /**
     * @描述 右边图片点击事件
     *
     */
    public void setRightImageClick(OnClickListener click) {
        if (rightImage != null) {
            rightImage.setOnClickListener(click);
        }
    }

    /**
     * @描述 右边button监听事件
     *
     */
    public void setRightImageBtnClick(OnClickListener click) {
        if (rightImageButton != null) {
            rightImageButton.setOnClickListener(click);
        }
    }

    public void setTextColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    public void setHintTextColor(int color) {
        if (editText != null) {
            editText.setHintTextColor(color);
        }
    }

    /**
     * 编辑框输入类型，统一区分输入类型
     */
    enum MyInputType {
        /**
         * Each constant's name equals its typeName, so valueOf and getTypeName agree. card has the
         * same input type as number and differs only by the watcher added in setAttribute.
         */
        number("number", InputType.TYPE_CLASS_NUMBER),

        email("email", InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),

        visible_password(
                "visible_password",
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD),

        textPassword("textPassword", InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD),

        numberDecimal("numberDecimal", InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL),

        phone("phone", InputType.TYPE_CLASS_PHONE),
        card("card", InputType.TYPE_CLASS_NUMBER);

        /**
         * The same string as the constant's name(); setInputType compares its argument with it.
         */
        private String typeName;
        private int type;

        private MyInputType(String typeName, int type) {
            this.typeName = typeName;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

    }

    /**
     * null until findViews assigns it; the null checks in getText and several setters cover that
     * window.
     */
    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEditTextSingleLine(boolean type) {
        editText.setSingleLine(type);
    }

    public void setImeAction(int editInfo, String imeActionLabel) {
        // The action id and the label are set together, so the key shows imeActionLabel for that
        // action.
        editText.setImeOptions(editInfo);
        editText.setImeActionLabel(imeActionLabel, editInfo);
    }

    /** Replaces the clear button's own action (clearing the text) with click. */
    public void setClearClick(OnClickListener click) {
        // clearClick is no longer notified either, unless click calls it.
        clearButton.setOnClickListener(click);
    }

    public ClearClickListener getClearClick() {
        return clearClick;
    }

    public void setClearClick(ClearClickListener clearClick) {
        this.clearClick = clearClick;
    }

    public void setEditTextTypeface() {
        editText.setTypeface(com.valnolor.wcf.customview.TypefaceSingle.getInstance().arialTypeface());
    }

    public void setLabel(String label) {
        setLabelText(label);
    }

    public void setEditable(boolean editable) {
        setEditTextEnabled(editable);
    }

    public void setInputEnabled(boolean enabled) {
        setEditTextEnabled(enabled);
    }

    public void setEtGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setClearIconVisible(int visibility) {
        // Sets the visibility directly; the next focus or text change runs refreshClearButton and
        // may undo it.
        clearButton.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    /** 底部分隔线的显示 */
    public void setLineVisible(int visibility) {
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    public void moveCursorToEnd() {
        // length() is the character count, so the cursor lands after the last character.
        editText.setSelection(editText.length());
    }

    public void setSelection() {
        moveCursorToEnd();
    }

    /**
     * Runs the text watchers like any edit, so the clear button hides and onEdit(false) is
     * reported.
     */
    public void clearInput() {
        editText.setText("");
    }

    public void addTextWatcher(TextWatcher watcher) {
        addTextChangedWatcher(watcher);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        addTextChangedWatcher(watcher);
    }

    public void addWatcher(TextWatcher watcher) {
        addTextChangedWatcher(watcher);
    }

    /** 软键盘回车键的动作和文字 */
    public void setEnterAction(int editInfo, String imeActionLabel) {
        setImeAction(editInfo, imeActionLabel);
    }

    /** 设置长度和完成按钮文字 */
    public void setLengthAndActionLabel(int length, String imeActionLabel) {
        setLength(length);
        // Unlike plain setLength, the new limit is also kept for getMaxLength.
        maxLength = length;
        // The current ime options are reused, so only the label of the existing action changes.
        editText.setImeActionLabel(imeActionLabel, editText.getImeOptions());
    }

    public void setLengthAndHint(int length, String imeActionLabel) {
        setLengthAndActionLabel(length, imeActionLabel);
    }

    public void setMaxLengthAndImeLabel(int length, String imeActionLabel) {
        setLengthAndActionLabel(length, imeActionLabel);
    }

    public OnEditListener getOnEditListener() {
        return onEditListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    /** Implement either method; the view calls onFocusChange, which by default hands on. */
    public interface FocusChangeListener {
        default void onFocusChange(View v, boolean hasFocus) {
            onFocusChanged(v, hasFocus);
        }

        default void onFocusChanged(View v, boolean hasFocus) {
        }
    }

    public interface ClearClickListener {
        public void onClearClick();
    }

    /**
     * Adds no methods; an instance can be passed to setFocusChange like any FocusChangeListener.
     */
    public interface OnFocusChangedListener extends FocusChangeListener {
    }

    /**
     * Adds no methods; an instance can be passed to setClearClick(ClearClickListener).
     */
    public interface OnClearClickListener extends ClearClickListener {
    }

    /** 输入变化: hasText 为输入框是否有内容 */
    public interface OnEditListener {
        public void onEdit(boolean hasText);
    }

    /**
     * 手机格式监听
     */
    class PhoneFormatWatcher implements TextWatcher {

        /**
         * Filled by beforeTextChanged with the text as it stood before each edit; onTextChanged
         * puts it back when the edit brought in a forbidden character.
         */
        private String preSalesVolume;// 保存修改前的输入值

        /**
         * Private, yet callable from anywhere inside CEditText, where setAttribute creates these
         * watchers.
         */
        private PhoneFormatWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            preSalesVolume = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s != null && s.length() != 0) {
                String sValue = s.toString();
                // Matches any one of the listed punctuation marks, ASCII or full-width; digits,
                // letters and spaces pass.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(regEx);
                Matcher m = pattern.matcher(sValue);
                if (m.find()) {
                    String previous = preSalesVolume;
                    // setText calls this watcher again with the restored text.
                    getEditText().setText(previous);
                    getEditText().setSelection(Math.max(previous.length() - 1, 0));
                } else {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // 按 3-4-4 格式添加空格
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            str.append(s.charAt(i));
                            // A space goes in before the 4th and the 9th kept character, e.g. 1381
                            // becomes 138 1 and 13812345 becomes 138 1234 5; spaces already at
                            // index 3 or 8 are kept by the test above.
                            if ((str.length() == 4 || str.length() == 9)
                                    && str.charAt(str.length() - 1) != ' ') {
                                str.insert(str.length() - 1, ' ');
                            }

                        }
                    }
                    // Ends the recursion: the setText below calls this watcher again, and text
                    // that is already formatted rebuilds to an equal string, so nothing more is
                    // set.
                    if (!str.toString().equals(s.toString())) {
                        // The cursor goes one past the edit start. Typing 1 after 138 (start 3,
                        // before 0) gives 138 1 with a space at 3, so index becomes 5, just after
                        // the new digit.
                        int index = start + 1;
                        // charAt or setSelection throws when start or index lies past the
                        // formatted text; the catch then sets the text and puts the cursor at the
                        // end.
                        try {
                            if (str.charAt(start) == ' ') {
                                if (before == 0) {
                                    index++;
                                } else {
                                    // For a single-character deletion the cursor ends at start
                                    // whether or not a space is there.
                                    index--;
                                }

                            } else {
                                if (before == 1) {
                                    index--;
                                }
                            }
                            getEditText().setText(str.toString());
                            getEditText().setSelection(index);
                        } catch (Exception e) {
                            getEditText().setText(str.toString());
                            getEditText().setSelection(str.length());

                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /*
     * 银行卡输入格式设置为每四位数字加一个空格
     */
    class CardFormatWatcher implements TextWatcher {

        private CardFormatWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text is left alone; other text is rebuilt with spaces only at index 4, 9, 14
            // and so on.
            if (s != null && s.length() != 0) {
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // 每四个数字之后添加一个空格
                    if ((i + 1) % 5 != 0 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        str.append(s.charAt(i));
                        // Each time the built text reaches a multiple of five characters without
                        // ending in a space, one goes in before the last character, e.g. 62220
                        // becomes 6222 0.
                        if ((str.length() % 5 == 0)
                                && (str.charAt(str.length() - 1) != ' ')) {
                            str.insert(str.length() - 1, ' ');
                        }
                    }
                }
                // Ends the recursion: the setText below calls this watcher again, and formatted
                // text rebuilds to an equal string.
                if (!str.toString().equals(s.toString())) {
                    int index = start + 1;
                    // start is checked against the length first because charAt would throw
                    // otherwise. Typing the fifth digit of 62220 (start 4, before 0) finds the
                    // space at 4 and puts the cursor at 6, after the 0.
                    if (start < str.length() && str.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    // setText calls this watcher again and also the watcher bound in findViews.
                    getEditText().setText(str.toString());
                    getEditText().setSelection(index);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
