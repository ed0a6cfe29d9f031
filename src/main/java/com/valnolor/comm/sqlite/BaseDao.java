/*
 * Runs SQLite reads and writes on two database handles, one read and one write, taken from
 * XmlRequestDao. Where clauses are built from column names and values; values are bound as ?
 * arguments in most methods, but a few put numbers or values straight into the SQL text. Methods
 * that return a Cursor leave closing it to the caller. Lookups that return one value fall back to
 * "0" or 0 when no row matches. Each helper is synchronized, so calls on one DAO object run one at
 * a time.
 */
package com.valnolor.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnolor.wcf.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class BaseDao {

	private SQLiteDatabase readdatabase;
	private SQLiteDatabase writdatabase;
	protected String userNO ="";
	protected BaseDao(Context context) {
		XmlRequestDao friendInfoXmlRequestDao = XmlRequestDao.getInstance(context);
		this.readdatabase = friendInfoXmlRequestDao.getReaddatabase();
		this.writdatabase = friendInfoXmlRequestDao.getWritdatabase();
		// Keeps only the first 160 characters of the current user value. If that value is shorter,
		// or the lookup fails, the exception is swallowed and userNO stays empty.
		try {
			userNO =  UserPrefs.get(context).getCurrent().substring(0,160);
		} catch (Exception e) {

		}
	}

	// 按maps中的字段和值作为条件更新
	protected synchronized int update(String table, ContentValues values, LinkedHashMap<String, String> maps) {
		// Joins each key as key=? with and, in the map's insertion order, so the args array lines
		// up with the placeholders. For example {status:1, type:2} gives "status=? and type=?"
		// with args ["1","2"]. Returns the number of rows changed.
		int initialCapacity = maps.size();
		String strWere = "";
		String[] strs = new String[initialCapacity];
		int i = 0;
		Iterator<String> keyIterator = maps.keySet().iterator();
		String key = "";
		while (keyIterator.hasNext()) {
			key = keyIterator.next();
			if (initialCapacity == 1) {
				strWere = key + "=?";
			} else if (initialCapacity - 1 == i) {
				strWere += key + "=?";
			} else {
				strWere += key + "=? and ";
			}
			strs[i] = maps.get(key);
			i++;
		}
		return readdatabase.update(table, values, strWere, strs);
	}

	// 按字段倒序分页查询
	protected synchronized Cursor findAllDescCursor(String table, String columName, String whereCulumn, String[] whereValues, int startIndex, int num) {
		Cursor cursor = null;
		if (whereValues == null || whereValues.length == 0) {
			// Without values, whereCulumn is ignored and all rows are paged. The limit text is
			// offset,count, so startIndex 20 and num 10 gives the 21st to 30th rows in descending
			// columName order.
			cursor = readdatabase.query(table, null, null, null, "", "", columName + " desc", startIndex + "," + num);
		} else {
			cursor = readdatabase.query(table, null, whereCulumn, whereValues, "", "", columName + " desc", startIndex + "," + num);
		}
		return cursor;
	}

	// 查询第一条数据
	protected synchronized Cursor findFirst(String table) {
		Cursor cursor = readdatabase.query(table, null, null, null, "", "", null, "");
		// Returns the cursor already on its first row for the caller to close. An empty table
		// closes the cursor and yields null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	// 按条件查询cursor
	protected synchronized Cursor findAllDescCursor(String table, String whereCulumn, String[] whereValues) {
		Cursor cursor = null;
		// An empty or null whereValues ignores whereCulumn and selects every row.
		if (whereValues == null || whereValues.length == 0) {
			cursor = readdatabase.query(table, null, null, null, "", "", null, "");
		} else {
			cursor = readdatabase.query(table, null, whereCulumn, whereValues, "", "", null, "");
		}
		return cursor;
	}

	// 找出该字段的最大值
	protected synchronized String findLarge(String columName, String table) {
		// Descending order with limit 1 leaves at most one row. An empty table returns "0".
		Cursor cursor = readdatabase.query(table, new String[] { columName }, null, null, "", "", columName + " desc", "1");
		String columNames = "0";
		while (cursor.moveToNext()) {
			columNames = cursor.getString(cursor.getColumnIndex(columName));
		}
		cursor.close();
		return columNames;
	}

	// 找出id最小的一条记录的该字段值
	protected synchronized String findSmall(String columName, String table) {
		// Orders by id rather than columName, so this is the columName value of the oldest row by
		// id.
		Cursor cursor = readdatabase.query(table, new String[] { columName }, null, null, "", "", "id asc", "1");
		String columNames = "0";
		while (cursor.moveToNext()) {
			columNames = cursor.getString(cursor.getColumnIndex(columName));
		}
		cursor.close();
		return columNames;
	}

	// 删除id最小的num条
	protected synchronized void deleteSmall(String table, int num) {
		ArrayList<Integer> largeIds = new ArrayList<Integer>();
		// First collects up to num lowest ids and closes the cursor. Then it deletes them one by
		// one inside one write transaction so they commit together.
		Cursor cursor = readdatabase.query(table, null, null, null, "", "", "id asc", num + "");
		while (cursor.moveToNext()) {
			Integer sql = cursor.getInt(cursor.getColumnIndex("id"));
			largeIds.add(sql);
		}
		cursor.close();
		writdatabase.beginTransaction();
		for (Integer int1 : largeIds) {
			writdatabase.execSQL("delete from " + table + " where id =" + int1);
		}
		writdatabase.setTransactionSuccessful();
		writdatabase.endTransaction();
	}

	// object插入DB
	protected synchronized long save(LinkedHashMap<String, String> object, String table) {
		ContentValues values = new ContentValues();
		Iterator<String> keyIterator = object.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			values.put(key, object.get(key));
		}
		return writdatabase.insert(table, null, values);
	}

	// 多元素插入DB
	protected synchronized long save(ArrayList<LinkedHashMap<String, String>> objects, String table) {
		// The result sums the row ids returned by insert rather than counting rows, and a failed
		// insert adds -1.
		long initialCapacity = 0;
		writdatabase.beginTransaction();
		try {
			for (LinkedHashMap<String, String> linkedHashMap : objects) {
				ContentValues values = new ContentValues();
				Iterator<String> keyIterator = linkedHashMap.keySet().iterator();
				while (keyIterator.hasNext()) {
					String key = keyIterator.next();
					values.put(key, linkedHashMap.get(key));
				}
				initialCapacity += writdatabase.insert(table, null, values);
			}
			// Marked successful only after every map is inserted. An exception skips this, so
			// endTransaction rolls back the whole batch, while the sum built so far is still
			// returned.
			writdatabase.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			writdatabase.endTransaction();
		}
		return initialCapacity;
	}

	// 多元素插入DB
	protected synchronized long save(List<ContentValues> objects, String table) {
		// Same batch rules as the map version.
		long initialCapacity = 0;
		writdatabase.beginTransaction();
		try {
			for (ContentValues info : objects) {
				initialCapacity += writdatabase.insert(table, null, info);
			}
			writdatabase.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			writdatabase.endTransaction();
		}
		return initialCapacity;
	}

	// 查询最后一个字段
	protected synchronized String getlastColumn(String table, String column, String orderColumn) {
		Cursor cursor = readdatabase.query(table, new String[] { column }, null, null, "", "", orderColumn + " desc", "1");
		String columNames = "0";
		while (cursor.moveToNext()) {
			columNames = cursor.getString(0);
		}
		cursor.close();
		return columNames;
	}

	protected synchronized int delete(String table) {
		// An empty where clause removes every row; the count of removed rows is returned.
		return writdatabase.delete(table, "", null);
	}

	protected synchronized void delete(String table, String column1, String column2, String column3, int num) {
		// column2 is bound as the value compared with column1, while num is written into the SQL.
		// For example ("t","uid","42","time",100) removes rows where uid is 42 and time is below
		// 100.
		String sql = "delete from " + table + " where " + column1 + "=? and " + column3 + "<" + num;
		readdatabase.execSQL(sql, new Object[] { column2 });
	}

	/**
	 * Deletes nothing and only returns the write database handle.
	 */
	protected synchronized SQLiteDatabase delete() {
		return writdatabase;
	}

	protected synchronized void delete(String table, String column1, long times) {
		writdatabase.execSQL("delete from " + table + " where " + column1 + "<=" + times);
	}

	protected synchronized void delete(String table, String column1, String times) {
		writdatabase.execSQL("delete from " + table + " where " + column1 + "=?", new Object[] { times });
	}

	// 按条件删除记录
	protected synchronized int delete(String table, String column1, String[] times) {
		// Only one placeholder is built, so times must hold exactly one value.
		String sql = column1 + "=?";
		return readdatabase.delete(table, sql, times);
	}

	protected synchronized void delete(String table, String[] columns1, String[] columns2) {
		StringBuffer buffer = new StringBuffer();
		// Values in columns2 match the names in columns1 by index, so it needs at least as many
		// entries.
		Object[] args = new Object[columns1.length];
		buffer.append("delete from ");
		buffer.append(table);
		buffer.append(" where ");
		for (int i = 0; i < columns1.length; i++) {
			if (i != 0) {
				buffer.append(" and ");
			}
			buffer.append(columns1[i]).append("=?");
			args[i] = columns2[i];
		}
		writdatabase.execSQL(buffer.toString(), args);
	}

	// 查询
	protected synchronized long getCount(String table, String column, String columnValue) {
		// columnValue is written into the SQL as given rather than bound, so a text value must
		// carry its own quotes.
		String sql = "select count(*) from " + table + " where " + column + "=" + columnValue;
		Cursor cursord = readdatabase.rawQuery(sql, null);
		long columNames = 0;
		while (cursord.moveToNext()) {
			columNames = cursord.getLong(0);
		}
		cursord.close();
		return columNames;
	}

	protected synchronized long getCount(String table) {
		String sql = "select count(*) from " + table;
		Cursor cursord = readdatabase.rawQuery(sql, null);
		long columNames = 0;
		while (cursord.moveToNext()) {
			columNames = cursord.getLong(0);
		}
		cursord.close();
		return columNames;
	}



	// 查询最后一个字段
	protected synchronized String getlastColumn(String table, String resultColumn, String statement, String[] lastArgs) {
		Cursor cursor = null;
		if (lastArgs == null || lastArgs.length == 0) {
			cursor = readdatabase.query(table, new String[] { resultColumn }, null, null, "", "", resultColumn + " desc", "1");
		} else {
			// statement is one column compared with =?, so lastArgs should hold one value.
			cursor = readdatabase.query(table, new String[] { resultColumn }, statement + "=?", lastArgs, "", "", resultColumn + " desc", "1");
		}

		String columNames = "0";
		while (cursor.moveToNext()) {
			columNames = cursor.getString(0);
		}
		cursor.close();

		return columNames;
	}

	protected synchronized ArrayList<String> getlastColumn(String table, String[] resultColumn, String[] statement, String[] lastArgs) {
		ArrayList<String> lastColumns = null;
		if (table != null) {
			lastColumns = new ArrayList<String>();
			Cursor cursor = null;
			String colum = null;
			String[] stringArray = null;
			String a = "";
			// Each name becomes name=? and, then the text is cut at the last "and". So {"a","b"}
			// gives "a=? and b=? ", and the filter applies only when both arrays are non-empty.
			if (statement != null && lastArgs != null && lastArgs.length != 0 && statement.length != 0) {
				for (String string : statement) {
					a = a + string + "=? and ";
				}
				colum = a.substring(0, a.lastIndexOf("and"));
				stringArray = lastArgs;
			}
			cursor = readdatabase.query(table, resultColumn, colum, stringArray, "", "", "id desc", "1");
			// Limit 1 with id desc reads only the newest matching row, adding its values in
			// resultColumn order. The list is empty when no row matches and null when table is
			// null.
			while (cursor.moveToNext()) {
				for (String column : resultColumn) {
					lastColumns.add(cursor.getString(cursor.getColumnIndex(column)));
				}
			}
			cursor.close();
		}

		return lastColumns;
	}

	// 按条件以id倒序查询
	protected synchronized Cursor findAll(String table, String[] resultColumn, String[] statement, String[] lastArgs, String startIndex) {
		Cursor cursor = null;
		if (table != null) {
			String colum = null;
			String[] stringArray = null;
			if (statement != null && lastArgs != null && lastArgs.length != 0 && statement.length != 0) {
				String a = "";
				for (String string : statement) {
					a = a + string + "=? and ";
				}
				colum = a.substring(0, a.lastIndexOf("and"));
				stringArray = lastArgs;
			}
			// startIndex is the raw limit text, such as "20", or "40,20" for offset 40 and 20
			// rows.
			cursor = readdatabase.query(table, resultColumn, colum, stringArray, "", "", "id desc", startIndex);
		}
		return cursor;
	}

	protected synchronized Cursor findAll(String table, String[] resultColumn, String[] statement, String[] lastArgs, String startIndex, String orderColumn) {
		Cursor cursor = null;
		if (table != null) {
			String colum = null;
			String[] stringArray = null;
			if (statement != null && lastArgs != null && lastArgs.length != 0 && statement.length != 0) {
				String a = "";
				for (String string : statement) {
					a = a + string + "=? and ";
				}
				colum = a.substring(0, a.lastIndexOf("and"));
				stringArray = lastArgs;
			}
			cursor = readdatabase.query(table, resultColumn, colum, stringArray, "", "", orderColumn + " desc", startIndex);
		}
		return cursor;
	}

	// 按条件查询cursor
	protected synchronized Cursor findAll(String table, String column, String value, String num) {
		return readdatabase.query(table, null, column + "=?", new String[] { value }, null, null, null, num);
	}

}
