/*
 * Lazily creates one shared helper for the "wcf.db" database at schema version 5 and hands out its
 * database handles.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 获取db
 */
public class XmlRequestDao {


	private static XmlRequestDao requestbasedao;
	
	private BaseSqliteHelper databaseHelper;
	
	private SQLiteDatabase readdatabase;
	private SQLiteDatabase writdatabase;
	
	private XmlRequestDao(Context context){
		initDatabaseHelper(context);
	}
	
	/**
	 * Only the context of the first call is used; every later call returns the same instance.
	 */
	public static XmlRequestDao getInstance(Context context){
		if(requestbasedao == null){
			requestbasedao = new XmlRequestDao(context);
		}
		return requestbasedao;
	}
	
	private void initDatabaseHelper(Context context) {
		databaseHelper = new BaseSqliteHelper(context, "wcf.db", 5);
		
		readdatabase = databaseHelper.getReadableDatabase();
		writdatabase = databaseHelper.getWritableDatabase();
	}
	
	
	/**
	 * Asks the helper each time, unlike getWritdatabase, which returns the handle opened in
	 * initDatabaseHelper.
	 */
	public SQLiteDatabase getWritableDatabase() {
	    return databaseHelper.getWritableDatabase();
	}
	public SQLiteDatabase getReaddatabase() {
	    return readdatabase;
	}
	
	public SQLiteDatabase getWritdatabase() {
	    return writdatabase;
	}
	
	
	
	
	
	
}
