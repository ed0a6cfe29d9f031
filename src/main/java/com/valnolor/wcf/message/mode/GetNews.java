/*
 * Describes the news-list reply and sends the request for it. getNews adds the news operation
 * type, the last message id and the effective time to the app's base parameter map. It then passes
 * that map to a CallbackHolder wrapping the caller's callback, with GetNews.class as the response
 * type, so the reply's body carries the News list.
 */
package com.valnolor.wcf.message.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetNews extends BaseRes {

	private static final long serialVersionUID = -2846679618614172107L;

	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = -6414073795578629135L;
		public ArrayList<News> news;
	}

	public static void getNews(String lastMsgId, String effectiveTime, CallbackHolder.NetCallback cb) {
		CallbackHolder cbHolder = new CallbackHolder(cb);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.GET_NEWS.getOperationType());
		params.put("lastMsgId", lastMsgId);
		params.put("effectiveTime", effectiveTime);
		cbHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_NEWS.getOperationType(), params,
				GetNews.class, "");
	}

	public static class News implements Serializable {
		private static final long serialVersionUID = -8715501935576379159L;
		public String memberId, msgId, detailURL, summary, imgURL, title, effectiveTime, newsTime;
		/**
		 * A News keeps state "0" unless the reply sets another value.
		 */
		public String state = "0";
		private String content;

		/**
		 * Never returns null: a missing content is replaced by an empty string and stored, so
		 * later calls return that same empty value.
		 */
		public String getContent() {
			if(content == null){
				content = "";
			}
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
