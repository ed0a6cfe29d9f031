/*
 * In-app numeric keypad bound to one CEditText, used in place of the system soft keyboard. init
 * inflates the layout, labels and wires the keys, hooks the field's focus, click and text events,
 * and then disables the system keyboard for the field. Digit keys insert at the cursor through
 * setText, and the delete key removes the character before it through deleteText. Both rebuild the
 * text with convertString, which strips spaces and reinserts them in phone (3-4-4) or card (groups
 * of 4) layout. The text watcher reformats other edits and shares tempString and canInput with
 * setText to decide whether the cursor advances.
 */
package com.valnolor.wcf.login.resource;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.TypefaceSingle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.FocusHelper;

public class CustomKeyboard extends RelativeLayout implements
        View.OnClickListener {
    private LayoutInflater inflater;// 布局填充服务
    private Context context;// 上下文对象
    private View view;// 自定义键盘自布局

    /**
     * Label of the lower-left key: "." and "X" are typed into the field, any other non-null label
     * is sent to leftTextListen, and null makes the key do nothing.
     */
    private String changeString; // 键盘左下角按键的字符
    /**
     * Last string written by setText or deleteText; the watcher skips rewriting the field when its
     * formatted result equals this string.
     */
    String tempString;
    String beforeString;
    String afterString;
    /**
     * "phoneNum" or "cardNum" selects the spacing in convertString, and null turns formatting off.
     */
    private String numberStyle;
    CEditText editText;

    private LeftTextListen leftTextListen; // 左下角按键的监听事件

    /**
     * Cleared by the watcher when a write left the text unchanged. setText then skips advancing the
     * cursor once and sets it back to true.
     */
    boolean canInput = true;
    /**
     * Counts every space convertString has inserted and is never reset here, so it stays non-zero
     * once any formatted text has been built. A non-zero value also implies numberStyle is
     * non-null, which setText relies on when it calls numberStyle.equals.
     */
    private int konggeNumberC = 0;

    /**
     * 设置键盘和EditText隐藏显示监听事件
     */
    private KeyBoardVisableListion keyBoardVisableListion;

    /**
     * 设置移动屏幕将EditText显示
     */
    MoveViewShowEditText moveViewShowEditText;

    /**
     * This constructor skips init(), so there is no layout, key wiring or field hook, and editText
     * stays null.
     */
    public CustomKeyboard(Context context) {
        super(context);
        this.context = context;
        this.view = this;
    }

    /**
     * @param context
     * @param editText
     * @param changeString 键盘左下角按键的字符
     */
    public CustomKeyboard(Context context, CEditText editText, String changeString) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.changeString = changeString;
        init();
    }

    /**
     * @param context
     * @param editText
     * @param changeString 键盘左下角按键的字符
     * @param numberStyle  phoneNum：手机号格式   cardNum：银行卡号格式
     */
    public CustomKeyboard(Context context, CEditText editText, String changeString, String numberStyle) {
        super(context);
        this.context = context;
        this.editText = editText;
        this.changeString = changeString;
        this.numberStyle = numberStyle;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_keyboard, this, true);
        initKeyboard();
        editText_operation();
        closeInputMethod();
    }

    /**
     * 初始化按钮键盘
     */
    private void initKeyboard() {
        initKey("1", R.id.key_one);
        initKey("2", R.id.key_two);
        initKey("3", R.id.key_three);
        initKey("4", R.id.key_four);
        initKey("5", R.id.key_five);
        initKey("6", R.id.key_six);
        initKey("7", R.id.key_seven);
        initKey("8", R.id.key_eight);
        initKey("9", R.id.key_nine);

        //设置键盘左下角按键字体样式
        TextView keyX = (TextView) findViewById(R.id.key_x); //键盘左下角按键
        // Any label other than "." or "X" is styled as a gray action key instead of a typed
        // character.
        if (!".".equals(changeString) && !"X".equals(changeString)) {
            keyX.setTextAppearance(context, R.style.font_gray_9_18);
        }
        initKey(changeString, R.id.key_x);
        initKey("0", R.id.key_zero);
        // Empty labels keep whatever text the layout gives these keys; only the click listener is
        // attached.
        initKey("", R.id.key_delete);
        initKey("", R.id.key_cancel);

    }

    /**
     * 初始化按键文字、字体和点击事件
     */
    private void initKey(String text, int res) {
        TextView textView = (TextView) findViewById(res);
        if (text != null && !"".equals(text)) {
            textView.setText(text);
            textView.setTypeface(TypefaceSingle.getInstance().arialTypeface());
        }
        textView.setOnClickListener(this);
    }

    /**
     * * 设置edittext 的一些特殊操作 1 输入值变化监听事件 2 edittext的点击事件 3 焦点变化事件
     */
    private void editText_operation() {
        editText.setFocusChange(new CEditText.FocusChange() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus drives visibility: gaining it shows the keypad and passes the field's view
                // to moveViewShowEditText if one is set, and losing it hides the keypad.
                if (hasFocus) {
                    setVisibility(View.VISIBLE);
                    if (moveViewShowEditText != null)
                        moveViewShowEditText.moveShowEditText(v);
                    FocusHelper.log("Test", "onFocusChange1 true");
                } else {
                    setVisibility(View.GONE);
                }
            }
        });
        editText.setEditTextClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.VISIBLE);
                if (moveViewShowEditText != null)
                    moveViewShowEditText.moveShowEditText(v);
                FocusHelper.log("Test", "setEditTextClick true");
            }
        });

        editText.addWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                afterString = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is compared, so edits that only add or drop surrounding spaces
                // are ignored. Otherwise the text is reformatted and written back unless it equals
                // tempString, and the repeated writes stop once a write leaves the text unchanged.
                if (!afterString.trim().equals(beforeString.trim())) {
                    afterString = convertString(afterString);
                    if (tempString == null || !tempString.equals(afterString)) {
                        editText.setText(afterString);
                    }
                    // canInput ends false when the write left the text as it was before the
                    // change (the cursor then stays), and true when it changed or the field is empty.
                    if (!beforeString.equals(afterString)) {
                        canInput = true;
                    } else {
                        canInput = false;
                    }
                    if (editText.getText().length() == 0) {
                        canInput = true;
                    }
                }
            }
        });
    }

    /**
     * 禁止弹出系统键盘
     */
    private void closeInputMethod() {
        // API 10以上设备通过反射禁止弹出系统键盘
        if (Build.VERSION.SDK_INT > 10) {
            // Looks up the public EditText method under either name and calls it with false on the
            // inner EditText, stopping at the first match. Reflection errors are only printed, so
            // the system keyboard may still appear, and if neither name exists nothing is changed.
            Class<EditText> cls = EditText.class;
            Method[] methods = cls.getMethods();
            for (Method method : methods) {
                if ("setSoftInputShownOnFocus".equals(method.getName())
                        || "setShowSoftInputOnFocus".equals(method.getName())) {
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
            // On SDK 10 and below, the TYPE_NULL input type keeps the system keyboard from opening
            // for the field.
            editText.getEditText().setInputType(InputType.TYPE_NULL); // 低版本设备
        }
    }

    /**
     * 设置键盘的显示和隐藏事件
     */
    @Override
    public void setVisibility(int visibility) {
        // Animates only real transitions: GONE to VISIBLE or INVISIBLE plays keyboard_show, the
        // reverse plays keyboard_hide, and a same-state call plays none. The listener is told on
        // every call, with "" as the angle, even when nothing changed.
        Animation animation = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.keyboard_show);
        if (view.getVisibility() == View.GONE && visibility != View.GONE) {
            view.startAnimation(animation);
        } else if (view.getVisibility() != View.GONE
                && visibility == View.GONE) {
            Animation animation2 = AnimationUtils.loadAnimation(getContext(),
                    R.anim.keyboard_hide);
            view.startAnimation(animation2);
        }
        super.setVisibility(visibility);
        if (keyBoardVisableListion != null) {
            keyBoardVisableListion.visableChange("", visibility);
        }
    }

    /**
     * 设置键盘按钮事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.key_cancel:
                setVisibility(View.GONE);
                break;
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
                // A label other than "." or "X" needs setLeftTextListen to have been called first,
                // or this call throws a NullPointerException.
                if (changeString != null) {
                    if (".".equals(changeString) || "X".equals(changeString)) { //直接输入字符（不调用LeftText()）
                        setText(changeString);
                    } else {
                        leftTextListen.LeftText(changeString); //执行监听的LeftText()事件
                    }
                }
                break;
            case R.id.key_zero:
                setText("0");
                break;
            case R.id.key_delete:
                deleteText();
                break;

        }
    }

    /**
     * * 退位 * 退位特别在于当edittext印着中间的字符后面的字符被显示到前而，光标定位是根据前面传进来的索引的-1的位子，所以
     * 退位后随即进行edittext的光标定位工作
     */
    private void deleteText() {
        // Removes the character before the cursor, reformats, and moves the cursor back one.
        // Example in phone format: with "138 1234" and the cursor at 4, just after the space, the
        // space is removed and convertString puts it back, so the text stays the same and the
        // cursor goes to 3.
        int index = editText.getSelectionStart();
        tempString = editText.getText().toString();
        String temp_before = tempString.substring(0, index);
        String temp_after = tempString.substring(index, editText.getText()
                .length());
        if (temp_before.length() > 0)
            temp_before = temp_before
                    .substring(0, temp_before.length() - 1);// 退位
        tempString = temp_before + temp_after;
        tempString = convertString(tempString);
        editText.setText(tempString);
        if (index > 0) {
            index--;
        }
        // Reformatting can drop a trailing space: "138 1234 5" with the cursor at 10 becomes "138
        // 1234", eight characters long, so index 9 is pulled back to 8.
        if (index > tempString.length()) {
            index--;
        }
        editText.setSelection(index);
    }

    /**
     * 移位 edittext 输入新的字符 *
     */
    private void setText(String text) {
        // Inserts at the cursor, reformats, then places the cursor after the new digit. Example in
        // phone format: "138 1234" with the cursor at 8 and key 5 gives "138 1234 5". Index 8 is a
        // space slot (8 % 5 == 3), so it becomes 9, then advances to 10, the end.
        int index = editText.getSelectionStart();
        tempString = editText.getText().toString();
        String temp_before = tempString.substring(0, index);
        String temp_after = tempString.substring(index, editText.getText()
                .length());
        temp_before += text;
        tempString = temp_before + temp_after;
        tempString = convertString(tempString);
        /** 光标落在空格位置时向后移一位 * */
        if (konggeNumberC != 0)
            if (editText.getMaxLenth() == -1
                    || index < editText.getMaxLenth()) {
                if (numberStyle.equals("phoneNum"))
                    if (index % 5 == 3)
                        index++;
                if (numberStyle.equals("cardNum"))
                    /** 上一个空格的位子要加一 * */
                    if (index % 5 == 4) {
                        index++;
                    }
            }
        // The limit is checked on the length before insertion, so a key is accepted while the
        // field is shorter than getMaxLenth(), and a negative limit means no limit. When the field
        // is full, the press is dropped and the cursor stays where it is.
        if (editText.getMaxLenth() < 0
                || editText.getText().length() < editText.getMaxLenth()) {
            editText.setText(tempString);
            if (canInput) {
                if (index < editText.getText().length())
                    index++;

                // Clamps to the text end, so setSelection never gets an index past it.
                if (index >= editText.getText().length() + 1) {
                    index = editText.getText().length();
                }
            } else {
                canInput = true;
            }
            editText.setSelection(index);
        }
    }

    /**
     * * 将edittext中的字符串转为规定的格式字符串 *
     */
    final String convertString(String source) {
        // Example: with phoneNum, "13812345678" gets spaces at 3 and 8, giving "138 1234 5678";
        // with cardNum, "1234567890" gets spaces at 4 and 9, giving "1234 5678 90". No trailing
        // space is added, because the loop stops at the current length.
        if (numberStyle != null) {
            StringBuffer buffer = new StringBuffer(source);
            int index = 0;
            // All spaces are removed first, so positions are counted on digits alone.
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                    continue;
                }
                index++;
            }
            for (int i = 0; i < buffer.length(); i++) {
                /** phoneNum 手机号格式 * */
                if (numberStyle.equals("phoneNum"))
                    if (i % 5 == 3) {
                        buffer.insert(i, ' ');
                        konggeNumberC++;
                    }
                /** cardNum 储蓄卡格式 4-4-4 */
                if (numberStyle.equals("cardNum"))
                    if (i % 5 == 4) {
                        buffer.insert(i, ' ');
                        konggeNumberC++;
                    }
            }
            return buffer.toString();
        } else {
            return source;
        }
    }

    /**
     * 设置键盘的显示和隐藏事件的监听器
     */
    public void setKeyBoardVisableListion(
            KeyBoardVisableListion keyBoardVisableListion) {
        this.keyBoardVisableListion = keyBoardVisableListion;
    }

    /**
     * 设置移动屏幕将EditText显示
     */
    public void setMoveViewShowEditText(
            MoveViewShowEditText moveViewShowEditText) {
        this.moveViewShowEditText = moveViewShowEditText;
    }

    /**
     * 获取键盘左下角按钮的回调
     */
    public interface LeftTextListen {
        void LeftText(String text);
    }

    /**
     * 获取键盘左下角按钮的回调 接口引用
     */
    public void setLeftTextListen(LeftTextListen leftTextListen) {
        this.leftTextListen = leftTextListen;
    }

    /**
     * The lower-left key as a plain click, for screens whose key only submits.
     */
    public void setLeftTextListen(final OnClickListener listener) {
        setLeftTextListen(new LeftTextListen() {
            @Override
            public void LeftText(String text) {
                // The label is ignored, and the listener gets this keyboard view as the clicked
                // view.
                listener.onClick(CustomKeyboard.this);
            }
        });
    }

    /**
     * Blocks the keys while an entry is submitted: the keyboard is put away until the field is
     * tapped again.
     */
    public void forbiddenKey() {
        setVisibility(View.GONE);
    }

    /**
     * 键盘隐藏显示监听器
     */
    public interface KeyBoardVisableListion {
        /**
         * This class always passes "" as the angle.
         */
        void visableChange(String angle, int visibility);
    }

    /**
     * Called with the field's view when it gains focus or is tapped, and only if one has been set.
     */
    public interface MoveViewShowEditText {
        void moveShowEditText(View view);
    }


}
