/*
 * Stores a phone number with its divude value in table FineDivudeDao. An earlier row for the
 * number is replaced when it is among the newest seven, and the table is trimmed after each save.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.valnolor.wcf.safety.mode.Divude;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DivudeDao extends BaseDao {
	/**
	 * 定义表名
	 */
	public final String table = "FineDivudeDao";

	/**
	 * 保存位移/手机号码
	 */
	public final String TEST_DIVUDE = "testDivude";
	public final String PHONE_NUM = "phoneNum";

	public DivudeDao(Context context) {
		super(context);
	}

	/**
	 * 保存位移点
	 */
	public void saveDivude(String phoneNum, String testDivude) {
		ArrayList<Divude.Body> infos = getAllInfo();
		// Only the seven newest rows are searched, but a match deletes every row with that phone
		// number before the insert.
		for (int i = 0; i < infos.size(); i++) {
			if (phoneNum.equals(infos.get(i).phoneNum)) {
				deleteItem(infos.get(i).phoneNum);
				break;
			}
		}

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(TEST_DIVUDE, testDivude);
		map.put(PHONE_NUM, phoneNum);
		save(map, table);
		// 超过7条时删除最旧的一条
		deleteInactivityItem();
	}

	private void deleteItem(String phoneNum) {
		delete(table, PHONE_NUM, phoneNum);
	}

	/**
	 * 获取数据库全部信息
	 */
	public ArrayList<Divude.Body> getAllInfo() {
		ArrayList<Divude.Body> infos = new ArrayList<Divude.Body>();
		Cursor cursor = getAllMsgCursor();
		while (cursor.moveToNext()) {
			Divude.Body info = new Divude.Body();
			info.phoneNum = cursor.getString(cursor.getColumnIndex(PHONE_NUM));
			info.testDivude = cursor.getString(cursor.getColumnIndex(TEST_DIVUDE));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	public Cursor getAllMsgCursor() {
		// Gives at most seven rows, newest id first; the caller closes the cursor.
		int size = 7;
		return findAllDescCursor(table, "id", null, null, 0, size);
	}

	// 只保留7条，超过时删除id最小的一条
	private void deleteInactivityItem() {
		long size = getCount(table);
		// Removes only the single lowest id per call, so eight rows drop back to seven, but a
		// larger table shrinks by one per save.
		if (size > 7) {
			deleteSmall(table, 1);
		}
	}
}
