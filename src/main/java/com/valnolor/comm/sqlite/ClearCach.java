/*
 * Wipes the cached tables when a different account signs in, keyed on the stored refresh token.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;

import com.valnolor.wcf.prefs.UserPrefs;

public class ClearCach {
	/**
	 * 切换账号登录时tableName表全部字段清除，我的钱动态表要全部清空重新获取
	 * @param refreshToken 某个用户的refreshToken
	 */
	public static void clearAll(Context context,String refreshToken) {
		UserPrefs prefs = UserPrefs.get(context);
		String refreshToken2 = prefs.getClientRefreshToken();
		// A non-empty stored token equal to the given one means the same account, so the cache is
		// kept. An empty stored token always leads to clearing.
		if(!"".equals(refreshToken2)&&refreshToken2.equals(refreshToken))//有登出数据时继续原账号登录缓存的数据不清除
			return;
		
		prefs.setClientRefreshToken(refreshToken);
		prefs.save();
		//表名和对应DAO写注释里，增加表数据清除操作也要更改此处
		FinanceProductDao financeProductDao = new FinanceProductDao(context);
		financeProductDao.delete("FinanceProduct");
		
		MessageInfosDao messageInfosDao=new MessageInfosDao(context);
		messageInfosDao.delete("message");
		
		TransactionRecordsCache transactionRecordsCache=new TransactionRecordsCache(context);
		transactionRecordsCache.delete("transactionList");
	}
}
