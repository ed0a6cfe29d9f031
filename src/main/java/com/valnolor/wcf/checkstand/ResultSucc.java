/*
 * Fills the success result page for a checkstand order from the successInfo list in the
 * order-status response. The first entry's text becomes the amount line. The second entry supplies
 * a date line plus an explanation with an optional "查看规则" link that opens the given URL in
 * WebViewH5Activity. It is created by reflection in PayResultActivity and casts the host to that
 * type to set its left title and find views. Bind-card results are not handled here.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes;
import com.valnolor.wcf.finances.savepot.modle.QueryBindCardResultRes;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.umeng.GAEvents;
import com.valnolor.wcf.umeng.GAMethod;

import java.util.ArrayList;

public class ResultSucc implements IResult {
    PayResultActivity activity;
	@Override
	public String getTitle() {
		// PayResultActivity uses this value as the centre title, so the success page shows no
		// centre text and relies on setTitleTxt for the left title instead.
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.result_succ;
	}

	@Override
	public void showResult(QueryOrderStatusRes.Body body,Activity activity) {
		GAMethod.gaEvent(activity, GAEvents.APP_CHEKSTAND_PAY_SUCCESS);
        this.activity = (PayResultActivity) activity;
        this.activity.setTitleTxt("交易结果");
		TextView successMoney = findTextView(R.id.success_money_id);
		TextView dayAfterTomorrow = findTextView(R.id.day_after_tomorrow_id);
		TextView dayAfterTomorrowExplain = findTextView(R.id.day_after_tomorrow_explain_id);

		// body must be non-null. Only entries 0 and 1 are read, and any further entries are
		// ignored. A list with one entry fills only the amount line.
		if (body.successInfo != null && body.successInfo.size() != 0) {
			ArrayList<QueryOrderStatusRes.SuccessInfo> successInfo = body.successInfo;
			for (int i = 0; i < successInfo.size(); i++) {
				QueryOrderStatusRes.SuccessInfo info = successInfo.get(i);
				if (i==0) {
					settextView(successMoney, info.text1);
				}else if (i==1) {
					settextView(dayAfterTomorrow, info.text1);
					setTextViewOnClick(dayAfterTomorrowExplain, info.text2,info.url);
				}
			}
		}

	}


	private void settextView(TextView tv, String text) {
		if (text == null) {
			tv.setText("");
		} else {
			tv.setText(text);
		}
	}

	private TextView findTextView(int id) {
		return (TextView) activity.findViewById(id);
	}

	/**
	 * Worked example: with message "abc" and a URL, the text becomes "abc  查看规则". Only characters
	 * 5 to 9 carry the link. Without a URL, the text is just the message followed by two spaces.
	 */
	private void setTextViewOnClick(TextView textView, String message,
			final String url) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		if (message != null) {
			spannableStringBuilder.append(message);
		}
		spannableStringBuilder.append("  ");
		if (url!=null) {
			ClickableSpan clickableSpan = new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					// The override does not call super, so the link is drawn in opaque blue with
					// no underline.
					ds.setColor(0xFF00A0E8);
				}

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(activity, WebViewH5Activity.class);
					intent.putExtra("isHitTitleRightBtn", true);
					intent.putExtra("title", activity.getString(R.string.fund_title));
					intent.putExtra("URL", url);
					activity.startActivity(intent);

				}
			};
			setTextView("查看规则", spannableStringBuilder.length(),
					spannableStringBuilder, clickableSpan);
		}
		textView.setText(spannableStringBuilder);
		// The movement method is required for taps on the ClickableSpan to reach onClick.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * text is appended and, when a span is given, it covers exactly the appended range from start.
	 * The return value is the builder's new length.
	 */
	private int setTextView(String text, int start,
			SpannableStringBuilder spannableStringBuilder,
			ClickableSpan clickableSpan) {

		spannableStringBuilder.append(text);

		if (clickableSpan != null) {
			spannableStringBuilder.setSpan(clickableSpan, start,
					spannableStringBuilder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableStringBuilder.length();
	}

	@Override
	public void showBindCardResult(QueryBindCardResultRes.Body body,
			Activity activity) {

	}

}
