/*
 * Compound layout that inflates an image and a label into itself and lets callers set each one.
 * Only the AttributeSet constructor inflates and looks up the children. After the one-argument
 * constructor, rankImage and rankTypeTV stay null and both setters would throw.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class FundRankBtn extends RelativeLayout{
	private ImageView rankImage;
	private TextView rankTypeTV;
	public FundRankBtn(Context context) {
		super(context);
	}
	public FundRankBtn(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this RelativeLayout.
		inflater.inflate(R.layout.fund_runk_btn_layout, this);
		this.rankImage = (ImageView) this.findViewById(R.id.rankImage);
		this.rankTypeTV = (TextView) this.findViewById(R.id.rankType);
	}
	
	public void setRankImage(int resourceId){
		this.rankImage.setImageResource(resourceId);
	}
	
	public void setRankTypeText(String text){
		this.rankTypeTV.setText(text);
	}
}
