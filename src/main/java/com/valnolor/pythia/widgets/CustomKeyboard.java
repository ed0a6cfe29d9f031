/*
 * Implements an on-screen numeric keypad that edits a CEditText directly. Each key press splices a
 * character in at the selection start, or removes the one before it, then regroups the whole
 * string with spaces for the "phoneNum" or "cardNum" input types and restores the cursor.
 * setVisibility wraps the platform call with show and hide animations on keyboardView and reports
 * every call to an optional listener. The cancel key hides the keypad and notifies a separate hide
 * listener. editText and keyboardView must be assigned before any key press or visibility change.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

public class CustomKeyboard extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private String text;
	private String inputType;
	/**
	 * Label that the key_x button acts on; when it is null, that key does nothing.
	 */
	private String pressedKey;
	/**
	 * Running total of spaces inserted by formatText. It is only ever incremented, so once any
	 * grouping space has been inserted it stays non-zero and enables the cursor skip in setText.
	 */
	private int spaceCount;
	private boolean hasInput;
	private CEditText editText;
	private View keyboardView;
	
	private VisibleListener visibleListener;

	protected CustomKeyboard() {
		super(null);
	}

	@Override
	public void setVisibility(int visibility) {
		Animation show = AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_show);
		// Compares against keyboardView's current state, so the show animation runs only when
		// leaving GONE and the hide animation only when entering GONE; a change between INVISIBLE
		// and VISIBLE plays nothing.
		if (keyboardView.getVisibility() == View.GONE && visibility != View.GONE) {
			keyboardView.startAnimation(show);
		}else if (keyboardView.getVisibility() != View.GONE && visibility == View.GONE) {
			keyboardView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.keyboard_hide));
		}
		super.setVisibility(visibility);
		if (visibleListener != null) {
			// The listener is called on every call, even when the visibility did not change, and
			// always with an empty id.
			visibleListener.onVisibilityChanged("", visibility);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.key_one: //1
				setText("1");
				break;
			case R.id.key_two: //2
				setText("2");
				break;
			case R.id.key_three: //3
				setText("3");
				break;
			case R.id.key_four: //4
				setText("4");
				break;
			case R.id.key_five: //5
				setText("5");
				break;
			case R.id.key_six: //6
				setText("6");
				break;
			case R.id.key_seven: //7
				setText("7");
				break;
			case R.id.key_eight: //8
				setText("8");
				break;
			case R.id.key_nine: //9
				setText("9");
				break;
			case R.id.key_x:
				if (pressedKey != null) {
					// Only "." and "X" are typed into the field; any other label is handed to
					// leftTextListener instead.
					if (".".equals(pressedKey) || "X".equals(pressedKey)) {
						setText(pressedKey);
					}else{
						leftTextListener.onLeftTextClick(pressedKey);
					}
				}
				break;
			case R.id.key_zero: //0
				setText("0");
				break;
			case R.id.key_delete: //删除
				deleteChar();
				break;
			case R.id.key_cancel:
				setVisibility(View.GONE);
				if (hideListener != null) {
					hideListener.onCancel();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Removes the character before the selection start, ignoring the selection end, regroups the
	 * rest and moves the cursor back one. Example for phoneNum: "138 1" with the cursor at 5
	 * becomes "138 ", which regrouping turns into "138"; pos goes from 5 to 4, and since 4 exceeds
	 * the new length 3 it is clamped to 3.
	 */
	private void deleteChar() {
		int pos = editText.getSelectionStart();
		text = editText.getText().toString();
		String text1 = text.substring(0, pos);
		String text2 = text.substring(pos, editText.getText().length());
		if (text1.length() > 0) {
			text1 = text1.substring(0, text1.length() - 1);
		}
		text = text1 + text2;
		text = formatText(text);
		editText.setText(text);
		pos = pos > 0 ? pos - 1 : pos;
		pos = pos > text.length() ? pos -1 : pos;
		editText.setSelection(pos);
	}
	
	/**
	 * Inserts key at the selection start and regroups. Example for phoneNum: "138" with the cursor
	 * at 3 and key "1" gives "1381", formatted to "138 1"; the space skip moves pos from 3 to 4
	 * and the post-insert increment moves it to 5, the end of the text.
	 */
	private void setText(String key) {
		int pos = editText.getSelectionStart();
		text = editText.getText().toString();
		String text1 = text.substring(0, pos);
		String text2 = text.substring(pos, editText.getText().length());
		text = text1 + key + text2;
		text = formatText(text);
		// Steps over the slot where formatText has just placed a grouping space, so the cursor
		// lands after the new digit rather than before it; the offsets mirror those in formatText.
		if (spaceCount != 0) {
			if (editText.getMaxLength() == -1 || pos < editText.getMaxLength()) {
				if (inputType.equals("phoneNum") && pos % 5 == 3) {
					pos++;
				}
				if (inputType.equals("cardNum") && pos % 5 == 4) {
					pos++;
				}
			}
		}
		// Uses the field's length before insertion, so one more key is accepted while the field is
		// still below the limit; a negative max length means no limit.
		if (editText.getMaxLength() < 0 || editText.getText().length() < editText.getMaxLength()) {
			editText.setText(text);
			if (!hasInput) {
				hasInput = true;
			}
			if (pos < editText.getText().length()) {
				pos++;
			}
			// Clamps pos to the end of the new text.
			if (pos >= editText.getText().length()+1) {
				pos = editText.getText().length();
			}
			editText.setSelection(pos);
		}
	}
	/**
	 * Returns the input unchanged when inputType is null. Otherwise it strips every space and
	 * inserts one wherever the index is 3 modulo 5 for "phoneNum", giving groups of 3, 4 and 4
	 * ("138 1234 5678"), or 4 modulo 5 for "cardNum", giving groups of 4.
	 */
	private String formatText(String text1) {
		if (inputType != null) {
			StringBuffer text = new StringBuffer(text1);
			// The index advances only when no space was deleted, because deleteCharAt shifts the
			// next character into position i.
			for (int i = 0; i < text.length(); ) {
				if (text.charAt(i) == ' ') {
					text.deleteCharAt(i);
					continue;
				}
				i++;
			}
			// text.length() grows as spaces are inserted, and the next i++ steps past each
			// inserted space, so the grouping covers the whole string.
			for (int i = 0; i < text.length(); i++) {
				if (inputType.equals("phoneNum") && i % 5 == 3) {
					text.insert(i, ' ');
					spaceCount++;
				}
				if (inputType.equals("cardNum") && i % 5 == 4) {
					text.insert(i, ' ');
					spaceCount++;
				}
			}
			text1 = text.toString();
		}
		return text1;
	}
	public void setKeyBoardVisibleListener(VisibleListener visibleListener) {
		this.visibleListener = visibleListener;
	}
	public interface VisibleListener{
		public void onVisibilityChanged(String id, int visibility);
	}
	
	private HideListener hideListener;
	public void setKeyBoardHideListener(HideListener hideListener){
		this.hideListener = hideListener;
	}
	
	public interface HideListener{
		public void onCancel();
	}
	
	private MoveViewListener moveViewListener;
	public void setMoveViewShowEditText(MoveViewListener moveViewListener) {
		this.moveViewListener = moveViewListener;
	}
	
	public interface MoveViewListener{
	}
	private LeftTextListener leftTextListener;
	public void setLeftTextListen(LeftTextListener leftTextListener){
		this.leftTextListener = leftTextListener;
	}
	public interface LeftTextListener{
		public void onLeftTextClick(String leftText);
	}
	/**
	 * Measures from the top of the first key row on screen to the bottom of the display; for
	 * example, a 1920-pixel-high screen with the row at y 1400 gives 520. The result is only
	 * meaningful after layout, once the row has a screen position.
	 */
	public int getKeyBoardHeight(){
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		int[] location = new int[2];
		LinearLayout row_one = (LinearLayout) findViewById(R.id.first_row);
		row_one.getLocationOnScreen(location);
		Log.i("Test", "screen_height--->"+screen_height +"  location_height-->"+location[1]);
		return screen_height - location[1];
	}
}
