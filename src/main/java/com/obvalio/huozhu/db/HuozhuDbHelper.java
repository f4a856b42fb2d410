/*
 * Opens the app's SQLite file and defines its single user table and the column names that UserDao
 * uses in every query. userId is the INTEGER PRIMARY KEY, so there is one row per account, and
 * auto_login and last_login default to 0.
 */
package com.obvalio.huozhu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机数据库: 保存登录过的账号 (cache.UserDao 读写)。
 */
public class HuozhuDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "huozhu.db";
	/**
	 * Raising this runs onUpgrade, which drops the user table, so all saved accounts are lost.
	 */
	private static final int DB_VERSION = 1;

	public static final String TABLE_USER = "user";
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_PASSWORD = "userPassword";
	public static final String USER_LEVEL = "userLevel";
	public static final String USER_TYPE = "userType";
	public static final String LINK_MAN = "linkMan";
	public static final String LINK_PHONE = "linkPhone";
	public static final String INGETRAL = "ingetral";
	public static final String COMPANY = "company";
	public static final String AUDIT = "audit";
	public static final String AUTO_LOGIN = "auto_login";
	// 最近一次保存的时间, 账号列表按它倒序
	public static final String LAST_LOGIN = "last_login";

	public HuozhuDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created.
		db.execSQL("CREATE TABLE " + TABLE_USER + " (" + USER_ID
				+ " INTEGER PRIMARY KEY, " + USER_NAME + " TEXT, "
				+ USER_PASSWORD + " TEXT, " + USER_LEVEL + " TEXT, "
				+ USER_TYPE + " TEXT, " + LINK_MAN + " TEXT, " + LINK_PHONE
				+ " TEXT, " + INGETRAL + " TEXT, " + COMPANY + " TEXT, "
				+ AUDIT + " TEXT, " + AUTO_LOGIN + " INTEGER DEFAULT 0, "
				+ LAST_LOGIN + " INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change rebuilds the table empty instead of migrating its rows.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		onCreate(db);
	}
}
