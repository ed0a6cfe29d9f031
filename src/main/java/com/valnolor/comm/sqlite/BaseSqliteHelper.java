/*
 * Creates and upgrades the app's SQLite schema. On first creation it reads the asset table.xml and
 * parses it with JsonUtil into a Table. Each String[] in that Table becomes one create table
 * statement. Upgrades add tables and text columns step by step, according to the old version.
 * Failures in either path are printed and swallowed, so the database still opens with whatever
 * statements ran.
 */
package com.valnolor.comm.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnolor.wcf.comm.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.JsonUtil;

/**
 * 创建数据库
 */
public class BaseSqliteHelper extends SQLiteOpenHelper {

	public BaseSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public BaseSqliteHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		try {
			createTable(database);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The checks are cumulative, not exclusive, so an upgrade from version 2 runs all three
		// steps in order. Any exception skips the steps after it.
		try {
			if(oldVersion<=2){
				addNewTable(database,"FineDivudeDao",new String[]{"testDivude","phoneNum"});
			}
			if(oldVersion<=3){
				addTableColumn(database,"FinanceProduct","screenType");
				addTableColumn(database,"FinanceProduct","productDetailH5Url");
				addTableColumn(database,"FinanceProduct","extension");
				addTableColumn(database,"message","content");
			}
			if(oldVersion<=4){
				addTableColumn(database,"FinanceProduct","purchaseLimitMinDesc");
				addTableColumn(database,"FinanceProduct","fundCode");
				addTableColumn(database,"FinanceProduct","fundTypeDesc");
				addTableColumn(database,"FinanceProduct","netDesc");
				addTableColumn(database,"FinanceProduct","net");
				addTableColumn(database,"FinanceProduct","purchaseLimitMin");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	   * 初始化建表
	   */
	  private void createTable(SQLiteDatabase db) {
		  // The first entry of each array is the table name, and the rest are columns placed after
		  // an auto-increment id key. A "long/" prefix makes a number column; anything else is
		  // text. For example {"message","long/time","content"} yields create table if not exists
		  // message(id integer primary key autoincrement,time number,content text).
		  String createSql = "create table if not exists";
		  ArrayList<String[]> tables = getTableField();
		  if (tables != null) {
			  for (String[] table : tables) {
				  String sql = createSql;
				  for (int i = 0; i < table.length; i++) {
					  if (i == 0) {
						  sql += " " + table[i] + "(" + "id integer primary key autoincrement";
					  } else {
						  if (table[i].contains("long/")) {
							  // Strips the prefix inside the array itself, so the caller's array
							  // is changed.
							  table[i] = table[i].replace("long/", "");
							  sql += "," + table[i] + " number";
						  } else {
							  sql += "," + table[i] + " text";
						  }
					  }
				  }
				  sql += ")";
				  db.execSQL(sql);
			  }
		  }
	  }

  private void addNewTable(SQLiteDatabase db,String tableName,String[] fields){
	  String createSql = "create table if not exists";
	  String sql = createSql;
	  // Uses the same column rules as createTable, with fields holding only column names.
	  sql += " " + tableName + "(id integer primary key autoincrement";
	  for (int i = 0; i < fields.length; i++) {

		  if (fields[i].contains("long/")) {
			  fields[i] = fields[i].replace("long/", "");
			  sql += "," + fields[i] + " number";
		  } else {
			  sql += "," + fields[i] + " text";
		  }
	  }
	  sql += ")";
	  db.execSQL(sql);
  }

  /**
   * 获取数据表xml结构信息
   */
  private ArrayList<String[]> getTableField() {
	  ArrayList<String[]> fields = null;
	  AssetManager am = App.instance().getAssets();
	  try {
		  InputStream is = am.open("table.xml");
		  String tableJsonStr = null;
		  JsonUtil jsonUtil=new JsonUtil();
		  tableJsonStr = getTableString(is);
		  Table tables = null;
		  if (tableJsonStr != null) {
			  tables = jsonUtil.fromJson(tableJsonStr, Table.class);
			  if (tables != null) {
				  fields = tables.getTable();
			  }
		  }
	  } catch (IOException e) {
		  e.printStackTrace();
	  }
	  return fields;
  }

  public String getTableString(InputStream is) {
	  String tableJsonStr = null;
	  // Copies the stream in 1024-byte chunks and decodes it with the platform default charset.
	  // Returns null if reading fails.
	  byte[] buffer = new byte[1024];
	  ByteArrayOutputStream stream = new ByteArrayOutputStream();
	  try {
		  int len = is.read(buffer, 0, 1024);
		  while (len != -1) {
			  stream.write(buffer, 0, len);
			  len = is.read(buffer, 0, 1024);
		  }
		  tableJsonStr = stream.toString();
		  if (is != null)
			  is.close();
		  if (stream != null)
			  stream.close();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return tableJsonStr;
  }

	private void addTableColumn(SQLiteDatabase db, String tableName,String columnName){
		// Each added column is text, and SQLite rejects adding a column name that already exists.
		String sql="alter table " + tableName + " add " + columnName + " text";
		db.execSQL(sql);
	}

  private void dropTable(SQLiteDatabase db, String tableName) {
	  String sql = "Drop Table if Exists tableName";
	  db.execSQL(sql);
  }

}
