/*
 * Keeps a small SQLite cache of user details in the "detail" table, one row per user id. saveInfo
 * reads the cached rows through getAllInfo, drops any row with the same id, inserts the new one,
 * and then trims the table once it holds more than 7 rows. getInfo finds a user by scanning the
 * same list.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.valnolor.wcf.navigation.model.GetUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserDetailInfo extends BaseDao {
	public static final String ID_U = "id_u";
	public static final String NUM = "num";
	public static final String LOGO_URL = "url";
	public static final String NAME = "name";
	public static final String table = "detail";
	public UserDetailInfo(Context context) {
		super(context);
		this.context = context;
	}
	private Context context;
	
	/**
	 * mUserInfo.id must not be null because it is compared with equals. Deleting the old row first
	 * keeps one row per id, and the new row is inserted after it.
	 */
	public void saveInfo(GetUserInfo.Body mUserInfo){
		ArrayList<GetUserInfo.Body> infos = getAllInfo();
		for (int i = 0; i < infos.size(); i++) {
			if(mUserInfo.id.equals(infos.get(i).id)){
				deleteItem(infos.get(i).id);
				break;
			}
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(ID_U, mUserInfo.id);
		map.put(NUM, mUserInfo.mobile);
		map.put(LOGO_URL, mUserInfo.headIcon);
		map.put(NAME, mUserInfo.realName);
		save(map, table);
		deleteInactivityItem();
	}
	private void deleteInactivityItem() {
		// This runs after each insert, so the eighth row leads to deleteSmall(table, 1).
		if (getCount(table) > 7) {
			deleteSmall(table, 1);
		}
	}
	private void deleteItem(String id) {
		delete(table, ID_U, id);
	}
	public ArrayList<GetUserInfo.Body> getAllInfo(){
		ArrayList<GetUserInfo.Body> userInfos = new ArrayList<GetUserInfo.Body>();
		Cursor cursor = getAllMsgCursor();
		while (cursor.moveToNext()) {
			GetUserInfo.Body mBody = new GetUserInfo.Body();
			mBody.id = cursor.getString(cursor.getColumnIndex(ID_U));
			mBody.headIcon = cursor.getString(cursor.getColumnIndex(LOGO_URL));
			mBody.mobile = cursor.getString(cursor.getColumnIndex(NUM));
			mBody.realName = cursor.getString(cursor.getColumnIndex(NAME));
			userInfos.add(mBody);
		}
		cursor.close();
		return userInfos;
	}
	
	/**
	 * Returns null when no loaded row matches. The id must not be null.
	 */
	public GetUserInfo.Body getInfo(String id){
		ArrayList<GetUserInfo.Body> infos = getAllInfo();
		for (int i = 0; i < infos.size(); i++) {
			if(id.equals(infos.get(i).id)){
				return infos.get(i);
			}
		}
		return null;
	}
	public Cursor getAllMsgCursor() {
		return findAllDescCursor(table, "id", null, null, 0, 7);
	}
	
	
}
