/*
 * Opens the FundData.db SQLite database at schema version 3 and makes sure the fundData_412 table
 * exists. The table is keyed by an autoincrement uid and holds at most one row per fundCode and
 * date pair.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FundDataDbHelper extends SQLiteOpenHelper{

	/**
	 * Private, so callers always get the fixed file name and version.
	 */
	private FundDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public FundDataDbHelper(Context context){
		this(context, "FundData.db", null, DATABASE_VERSION);
	}

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created earlier.
	 */
	private static final int DATABASE_VERSION = 3;
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists fundData_412 "
				+ "(uid integer primary key autoincrement,"+
				"fundCode varchar(20) Not Null,"+
				"date DATE(20) Not Null,"+
				"value1 varchar(20),"+
				"value2 varchar(20),"+
				"percentSevenDays varchar(20),"+
				"UNIQUE(fundCode, date))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade only creates the table when it is absent. An existing table keeps its old
		// columns and rows.
		db.execSQL("create table if not exists fundData_412 "
				+ "(uid integer primary key autoincrement,"+
				"fundCode varchar(20) Not Null,"+
				"date DATE(20) Not Null,"+
				"value1 varchar(20),"+
				"value2 varchar(20),"+
				"percentSevenDays varchar(20),"+
				"UNIQUE(fundCode, date))");
	}
	
}
