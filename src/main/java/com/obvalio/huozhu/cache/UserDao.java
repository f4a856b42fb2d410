/*
 * Stores the accounts that have logged in on this device in the user table, opened through the
 * App's shared HuozhuDbHelper. saveUser inserts or updates by userId and stamps last_login. When
 * the account is marked for auto-login, saveUser also clears that flag on every other row. Reads
 * return User objects filled by readUser, and getAutoLoginUser never returns null, so callers test
 * for userId 0. Single-field updates go through the private update helper, which matches one
 * userId and changes nothing if that row is absent.
 */
package com.obvalio.huozhu.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvalio.huozhu.App;
import com.obvalio.huozhu.db.HuozhuDbHelper;
import com.obvalio.huozhu.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号 (表 user)。同一时间最多一个账号自动登录。
 */
public class UserDao {
	private HuozhuDbHelper helper;

	public UserDao(Context context) {
		// Uses the database helper owned by App, so the context must belong to this application.
		helper = ((App) context.getApplicationContext()).getDatabase();
	}

	/**
	 * 所有保存的账号, 最近登录的在前
	 */
	public List<User> getAllUsers() {
		List<User> users = new ArrayList<User>();
		// Reads all columns of all rows, newest last_login first.
		Cursor cursor = helper.getReadableDatabase().query(
				HuozhuDbHelper.TABLE_USER, null, null, null, null, null,
				HuozhuDbHelper.LAST_LOGIN + " DESC");
		while (cursor.moveToNext()) {
			users.add(readUser(cursor));
		}
		cursor.close();
		return users;
	}

	/**
	 * 保存账号 (按 userId 新增或更新); 自动登录的账号只留这一个
	 */
	public void saveUser(User user) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] idArgs = new String[] { String.valueOf(user.getUserId()) };
		// Clearing the flag on other rows first keeps at most one auto-login account; saving with
		// auto_login 0 leaves other rows untouched.
		if (user.getAuto_login() == 1) {
			ContentValues off = new ContentValues();
			off.put(HuozhuDbHelper.AUTO_LOGIN, 0);
			db.update(HuozhuDbHelper.TABLE_USER, off, HuozhuDbHelper.USER_ID
					+ " != ?", idArgs);
		}
		ContentValues values = new ContentValues();
		values.put(HuozhuDbHelper.USER_NAME, user.getUserName());
		values.put(HuozhuDbHelper.USER_PASSWORD, user.getUserPassword());
		values.put(HuozhuDbHelper.USER_LEVEL, user.getUserLevel());
		values.put(HuozhuDbHelper.USER_TYPE, user.getUserType());
		values.put(HuozhuDbHelper.LINK_MAN, user.getLinkMan());
		values.put(HuozhuDbHelper.LINK_PHONE, user.getLinkPhone());
		values.put(HuozhuDbHelper.INGETRAL, user.getIngetral());
		values.put(HuozhuDbHelper.COMPANY, user.getCompany());
		values.put(HuozhuDbHelper.AUTO_LOGIN, user.getAuto_login());
		// Every save counts as a login for ordering, so the most recently saved account heads
		// getAllUsers.
		values.put(HuozhuDbHelper.LAST_LOGIN, System.currentTimeMillis());
		// Tries an update first and inserts, with userId added as the primary key, only when no
		// row had this userId. audit is not in values, so an update keeps the stored audit and an
		// insert leaves it null.
		if (db.update(HuozhuDbHelper.TABLE_USER, values,
				HuozhuDbHelper.USER_ID + " = ?", idArgs) == 0) {
			values.put(HuozhuDbHelper.USER_ID, user.getUserId());
			db.insert(HuozhuDbHelper.TABLE_USER, null, values);
		}
	}

	/**
	 * Removes the row with this userId; nothing happens when no row matches.
	 */
	public void deleteUser(User user) {
		helper.getWritableDatabase().delete(HuozhuDbHelper.TABLE_USER,
				HuozhuDbHelper.USER_ID + " = ?",
				new String[] { String.valueOf(user.getUserId()) });
	}

	/**
	 * 自动登录的账号; 没有时返回 userId 为 0 的空账号 (不返回 null)
	 */
	public User getAutoLoginUser() {
		// A fresh User starts with userId 0 and is returned as-is when no row has auto_login 1.
		User user = new User();
		// Newest first with a limit of 1 picks the latest row if several still carry the flag.
		Cursor cursor = helper.getReadableDatabase().query(
				HuozhuDbHelper.TABLE_USER, null,
				HuozhuDbHelper.AUTO_LOGIN + " = ?", new String[] { "1" }, null,
				null, HuozhuDbHelper.LAST_LOGIN + " DESC", "1");
		if (cursor.moveToFirst()) {
			user = readUser(cursor);
		}
		cursor.close();
		return user;
	}

	/**
	 * 同 getAutoLoginUser()
	 */
	public User getUser() {
		return getAutoLoginUser();
	}

	/**
	 * Only clears the flag; the account stays in the list.
	 */
	public void clearAutoLogin(int userId) {
		ContentValues values = new ContentValues();
		values.put(HuozhuDbHelper.AUTO_LOGIN, 0);
		update(userId, values);
	}

	/**
	 * 保存认证状态
	 */
	public void saveAudit(int userId, String audit) {
		ContentValues values = new ContentValues();
		values.put(HuozhuDbHelper.AUDIT, audit);
		update(userId, values);
	}

	public void saveCompany(int userId, String company) {
		ContentValues values = new ContentValues();
		values.put(HuozhuDbHelper.COMPANY, company);
		update(userId, values);
	}

	private void update(int userId, ContentValues values) {
		helper.getWritableDatabase().update(HuozhuDbHelper.TABLE_USER, values,
				HuozhuDbHelper.USER_ID + " = ?",
				new String[] { String.valueOf(userId) });
	}

	/**
	 * Columns are looked up by name; audit and last_login are not copied into the User.
	 */
	private User readUser(Cursor cursor) {
		User user = new User();
		user.setUserId(cursor.getInt(cursor.getColumnIndex(HuozhuDbHelper.USER_ID)));
		user.setUserName(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.USER_NAME)));
		user.setUserPassword(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.USER_PASSWORD)));
		user.setUserLevel(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.USER_LEVEL)));
		user.setUserType(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.USER_TYPE)));
		user.setLinkMan(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.LINK_MAN)));
		user.setLinkPhone(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.LINK_PHONE)));
		user.setIngetral(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.INGETRAL)));
		user.setCompany(cursor.getString(cursor.getColumnIndex(HuozhuDbHelper.COMPANY)));
		user.setAuto_login(cursor.getInt(cursor.getColumnIndex(HuozhuDbHelper.AUTO_LOGIN)));
		return user;
	}
}
