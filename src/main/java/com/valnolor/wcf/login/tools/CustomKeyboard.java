/*
 * Shows an on-screen digit keypad tied to one CEditText and stops the system soft keyboard from
 * opening for that field. Each key tap either puts a character at the cursor or deletes the
 * character before it. Every resulting string goes through formatText, which for the "phoneNum"
 * and "cardNum" input types re-spaces the digits into groups. A text watcher on the field
 * reformats text entered by other means. The watcher shares currentText, newText, oldText and
 * shouldAdvanceCursor with the key handlers, so it doesn't rewrite text the keyboard has just
 * written and it decides whether the next tap moves the cursor. Gaining focus or tapping the field
 * shows the keypad with an animation, while losing focus or the cancel key hides it; registered
 * listeners hear about visibility changes, field moves, cancel and the special key.
 */
package com.valnolor.wcf.login.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CEditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogUtils;

/**
 * <p>
 * 安全键盘
 */
public class CustomKeyboard extends RelativeLayout implements View.OnClickListener {
    /**
     * Inflating with attachToRoot true returns the root, so this refers to the keyboard itself,
     * and setVisibility reads its state before the change is applied.
     */
    private View keyboardView;
    private CEditText editText;
    private KeyBoardHideListener hideListener;
    private Context context;

    /**
     * The text the key handlers last wrote into the field; afterTextChanged skips writing a
     * reformatted result equal to it.
     */
    private String currentText;
    private String newText;
    private String oldText;
    /**
     * When false, the next key tap leaves the cursor where it was and sets this back to true.
     */
    private boolean shouldAdvanceCursor = true;
    private LayoutInflater inflater;
    /**
     * "phoneNum" and "cardNum" turn on digit grouping; any other non-null value still strips
     * spaces, and null leaves text exactly as typed.
     */
    private String inputType;
    /**
     * Counts every space formatText inserts and is only ever incremented; setText only tests it
     * for non-zero before moving the cursor past a group space.
     */
    private int spaceCount = 0;
    private KeyBoardVisibleListener visibilityListener;
    private MoveViewListener moveListener;
    private LeftTextListener leftTextListener;
    /**
     * Label of the bottom-left key: "." and "X" are typed like digits, and any other non-null
     * value goes to the LeftTextListener instead.
     */
    private String xKeyValue;

    public CustomKeyboard(Context context, CEditText editText, String xKeyValue, String inputType) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.xKeyValue = xKeyValue;
        this.inputType = inputType;
        initView();
    }

    /**
     * Leaves inputType null, so formatText returns its input unchanged and spaceCount stays 0.
     */
    public CustomKeyboard(Context context, CEditText editText, String xKeyValue) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.xKeyValue = xKeyValue;
        initView();
    }

    public void setKeyBoardHideListener(KeyBoardHideListener listener) {
        this.hideListener = listener;
    }

    @SuppressLint("NewApi")
    private void initView() {
        // 获取键盘view
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        keyboardView = inflater.inflate(R.layout.custom_keyboard, this, true);
        // Both steps look up views in the layout just inflated, so they have to follow the inflate
        // call.
        bindKeys();
        setupListeners();
        // 隐藏系统虚拟键盘
        disableSoftInput();
    }

    /**
     * bindKeys:(绑定键盘值). <br>
     */
    private void bindKeys() {
        bindKey("1", R.id.key_one);
        bindKey("2", R.id.key_two);
        bindKey("3", R.id.key_three);
        bindKey("4", R.id.key_four);
        bindKey("5", R.id.key_five);
        bindKey("6", R.id.key_six);
        bindKey("7", R.id.key_seven);
        bindKey("8", R.id.key_eight);
        bindKey("9", R.id.key_nine);
        // Any other label is restyled, matching the different way onClick handles it.
        if (!".".equals(xKeyValue) && !"X".equals(xKeyValue)) {
            TextView xKeyTextView = (TextView) findViewById(R.id.key_x);
            xKeyTextView.setTextAppearance(context, R.style.font_999999_19);
        }
        bindKey(xKeyValue, R.id.key_x);
        bindKey("0", R.id.key_zero);
        // Empty values keep whatever labels the layout gives the delete and cancel keys.
        bindKey("", R.id.key_delete);
        bindKey("", R.id.key_cancel);
    }

    private void bindKey(String value, int id) {
        TextView key = (TextView) findViewById(id);
        // A null or empty value keeps the layout's label but still attaches the click listener, so
        // a null xKeyValue gives a key that onClick ignores.
        if (value != null && !"".equals(value)) {
            key.setText(value);
        }
        key.setOnClickListener(this);
    }

    /**
     * setupListeners:(绑定相关事件). <br>
     */
    private void setupListeners() {
        // Gaining focus shows the keypad and lets the move listener reposition the field; losing
        // focus hides it.
        editText.setFocusChange(new CEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setVisibility(View.VISIBLE);
                    if (moveListener != null) {
                        moveListener.moveShowEditText(v);
                    }
                    LogUtils.logError("Test", "onFocusChange1 true");
                } else {
                    setVisibility(View.GONE);
                }
            }
        });

        // Also shows the keypad on taps that don't change focus, such as after cancel hid it while
        // the field kept focus.
        editText.setEditTextClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.VISIBLE);
                if (moveListener != null) {
                    moveListener.moveShowEditText(v);
                }
                LogUtils.logError("Test", "setEditTextClick true");
            }

        });

        editText.addTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newText = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores changes that only differ in surrounding whitespace; anything else is
                // reformatted, then written back with the cursor at the end unless it equals
                // currentText.
                if (!newText.trim().equals(oldText.trim())) {
                    newText = formatText(newText);
                    if (null == currentText || !currentText.equals(newText)) {
                        editText.setText(newText);
                        editText.setSelection(newText.length());
                    }
                    // If reformatting turns the new text back into the old one, for example "1381"
                    // becoming "138 1" again with phoneNum, the next tap keeps the cursor still;
                    // an empty field always re-enables advancing.
                    shouldAdvanceCursor = (oldText.equals(newText) ? false : true);
                    if (editText.getText().length() == 0) {
                        shouldAdvanceCursor = true;
                    }
                }
            }
        });
    }

    /**
     * disableSoftInput:(禁用系统键盘). <br>
     * void
     */
    @SuppressLint("NewApi")
    private void disableSoftInput() {
        // GINGERBREAD_MR1 is API 10. Later versions call the first public EditText method named
        // either of these, found by reflection, with false on the inner EditText so that focus no
        // longer raises the system keyboard; failures are only printed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            Method[] methods = EditText.class.getMethods();
            for (Method method : methods) {
                if ("setSoftInputShownOnFocus".equals(method.getName())) {
                    method.setAccessible(true);
                    try {
                        method.invoke(editText.getEditText(), false);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
                } else if ("setShowSoftInputOnFocus".equals(method.getName())) {
                    method.setAccessible(true);
                    try {
                        method.invoke(editText.getEditText(), false);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } else {
            // Older versions set the input type to none instead, which keeps the system keyboard
            // closed for the field.
            editText.getEditText().setInputType(InputType.TYPE_NULL);
        }

    }

    @Override
    public void setVisibility(final int visibility) {
        Animation showAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.keyboard_show);
        // Animates only a change into or out of GONE, with INVISIBLE counted as shown; the current
        // state is read before super.setVisibility applies the new one.
        if (keyboardView.getVisibility() == View.GONE && visibility != View.GONE) {
            // 控件从隐藏到显示
            keyboardView.startAnimation(showAnim);

        } else if (keyboardView.getVisibility() != View.GONE && visibility == View.GONE) {
            // 控件从显示到隐藏

            Animation hideAnim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.keyboard_hide);
            keyboardView.startAnimation(hideAnim); // 隐藏
        }

        super.setVisibility(visibility);
        // Called on every setVisibility call, including ones that change nothing, always with an
        // empty text.
        if (null != visibilityListener) {
            visibilityListener.onVisibilityChanged("", visibility);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_one:
                setText("1");
                break;
            case R.id.key_two:
                setText("2");
                break;
            case R.id.key_three:
                setText("3");
                break;
            case R.id.key_four:
                setText("4");
                break;
            case R.id.key_five:
                setText("5");
                break;
            case R.id.key_six:
                setText("6");
                break;
            case R.id.key_seven:
                setText("7");
                break;
            case R.id.key_eight:
                setText("8");
                break;
            case R.id.key_nine:
                setText("9");
                break;
            case R.id.key_x:
                if (xKeyValue != null) {
                    // Only "." and "X" are inserted; any other label is reported through
                    // leftTextListener.
                    if (".".equals(xKeyValue) || "X".equals(xKeyValue)) {
                        setText(xKeyValue);
                    } else {
                        leftTextListener.onLeftText(xKeyValue);
                    }
                }
                break;
            case R.id.key_zero:
                setText("0");
                break;
            case R.id.key_delete:
                deleteChar();
                break;
            case R.id.key_cancel:
                // Hides the keypad and notifies the hide listener; the field's text is left as it
                // is.
                setVisibility(View.GONE);
                if (hideListener != null) {
                    hideListener.keyBoardHide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * deleteChar:(删除前一个字符). <br>
     */
    private void deleteChar() {
        // Takes one character off the end of the text before the cursor, keeps the text after it,
        // then reformats and rewrites the whole field.
        int start = editText.getSelectionStart();
        currentText = editText.getText().toString();
        /**
         * 逻辑为截取选中的左边部分去掉尾部字符，再和选中的右边部分拼接
         */
        String srcStrFirst = currentText.substring(0, start);
        String srcStrEnd = currentText.substring(start, editText.getText().length());
        // At cursor 0 nothing is removed, but the text is still reformatted and rewritten.
        if (srcStrFirst.length() > 0) {
            srcStrFirst = srcStrFirst.substring(0, srcStrFirst.length() - 1);
        }
        currentText = srcStrFirst + srcStrEnd;
        currentText = formatText(currentText);
        editText.setText(currentText);
        // The cursor steps back one, then one more if reformatting left the text shorter than
        // that; with cardNum, "1234 5" with the cursor at 6 becomes "1234", and the cursor goes 5
        // then 4.
        if (start > 0) {
            start = start - 1;
        }
        if (start > currentText.length()) {
            start = start - 1;
        }
        editText.setSelection(start);
    }

    /**
     * setText:(追加内容). <br>
     *
     * @param text void
     */
    private void setText(String text) {
        // Splices text in at the cursor, then reformats the whole string.
        int start = editText.getSelectionStart();
        currentText = editText.getText().toString();
        /**
         * 逻辑为截取选中的左边部分再拼接当前的text然后拼接选中的右边部分
         */
        String srcStrFirst = currentText.substring(0, start);
        String srcStrEnd = currentText.substring(start, editText.getText().length());
        srcStrFirst = srcStrFirst + text;
        currentText = srcStrFirst + srcStrEnd;
        currentText = formatText(currentText);
        // After a group space has been inserted, a cursor at a space position jumps past it. For
        // phoneNum, "138" with the cursor at 3 plus "1" gives "138 1", the cursor moves to 4, and
        // advancing puts it at 5.
        if (spaceCount != 0) {
            if (editText.getMaxLength() == -1 || start < editText.getMaxLength()) {
                if (inputType.equals("phoneNum") && start % 5 == 3) {
                    start = start + 1;
                }
                if (inputType.equals("cardNum") && start % 5 == 4) {
                    start = start + 1;
                }
            }
        }
        // The length checked is the one before insertion, so at the maximum length (negative means
        // none) the tap is dropped.
        if (editText.getMaxLength() < 0 || editText.getText().length() < editText.getMaxLength()) {
            editText.setText(currentText);
            if (shouldAdvanceCursor) {
                // Advances past the inserted character, clamped to the text length.
                if (start < editText.getText().length()) {
                    start = start + 1;
                }
                if (start >= editText.getText().length() + 1) {
                    start = editText.getText().length();
                }
            } else {
                shouldAdvanceCursor = true;
            }
            editText.setSelection(start);
        }
    }

    /**
     * formatText:(将特殊输入格式在这里转换). <br>
     *
     * @param text
     * @return String
     */
    private String formatText(String text) {
        if (null != inputType) {
            StringBuffer strBuffer = new StringBuffer(text);
            int i = 0;
            // Removes every space first, so the groups are rebuilt from scratch after any insert
            // or delete.
            while (i < strBuffer.length()) {
                if (strBuffer.charAt(i) == ' ') {
                    strBuffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }

            // The loop bound reads the growing length and each insert shifts later digits.
            // "13812345678" as phoneNum gets spaces at 3 and 8, giving "138 1234 5678"; cardNum
            // puts them at 4, 9, 14 and so on, giving groups of four, with no trailing space.
            for (i = 0; i < strBuffer.length(); i++) {
                if (inputType.equals("phoneNum") && i % 5 == 3) {
                    strBuffer.insert(i, ' ');
                    spaceCount++;
                }
                if (inputType.equals("cardNum") && i % 5 == 4) {
                    strBuffer.insert(i, ' ');
                    spaceCount++;
                }
            }
            return strBuffer.toString();
        }
        return text;
    }

    /**
     * @param listener the visibilityListener to set
     */
    public void setKeyBoardVisableListion(KeyBoardVisibleListener listener) {
        this.visibilityListener = listener;
    }

    public void setMoveViewShowEditText(MoveViewListener listener) {
        this.moveListener = listener;
    }

    public void setLeftTextListen(LeftTextListener listener) {
        this.leftTextListener = listener;
    }

    /**
     * Receives an empty text and the requested visibility from each setVisibility call.
     */
    public static interface KeyBoardVisibleListener {
        public void onVisibilityChanged(String text, int visibility);
    }

    /**
     * Given the field's view whenever focus or a tap shows the keypad.
     */
    public static interface MoveViewListener {

        public void moveShowEditText(View editText);
    }

    /**
     * <p>
     * 键盘点击事件监听
     */
    public static interface KeyBoardHideListener {
        public void keyBoardHide();
    }

    /**
     * Receives xKeyValue when the bottom-left key has a label other than "." or "X".
     */
    public static interface LeftTextListener {

        public void onLeftText(String text);
    }

    /**
     * Screen height minus the on-screen top of the first key row, so it is only meaningful after
     * layout; for example, a 1920 px screen with the row at 1400 gives 520.
     */
    public int getKeyBoardHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int viewHeight = dm.heightPixels;


        LinearLayout firstRow = (LinearLayout) this.findViewById(R.id.first_row);
        int[] location = new int[2];
        firstRow.getLocationOnScreen(location);

        LogUtils.logInfo("Test", "screen_height--->" + viewHeight + "  location_height-->" + location[1]);
        return viewHeight - location[1];
    }
}
