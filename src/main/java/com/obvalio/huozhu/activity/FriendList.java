/*
 * Screen that collects phone numbers from the device contacts and the SIM card, sends them to the
 * server and lets the user tick people to invite. loadContacts and loadFromUri fill people with
 * normalised numbers and skip duplicates. loadFriendList then posts that list, with
 * FriendListResponseListener and FriendListErrorListener as its callbacks. checkedStates,
 * selectedCount, indexMap and the views are package-visible and shared with those listeners and
 * the adapter. The select-all box and the per-row ticks coordinate through suppressCheck.
 */
package com.obvalio.huozhu.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvalio.huozhu.App;
import com.obvalio.huozhu.BaseActivity;
import com.obvalio.huozhu.R;
import com.obvalio.huozhu.entity.Person;
import com.obvalio.huozhu.utils.ActivityStack;
import com.obvalio.huozhu.widget.LetterListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐好友: 读取手机和SIM卡通讯录, 查询哪些好友尚未使用本平台, 勾选后推荐
 */
public class FriendList extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	App app;
	/**
	 * Each screen creates its own queue in initViews and stops it in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Package-visible so the request listeners can dismiss it. Because it is not cancelable, only
	 * code closes it.
	 */
	ProgressDialog progressDialog;

	private ImageButton backButton;
	private TextView titleText;
	/** 加载失败时显示 */
	private LinearLayout emptyView;
	private Button refreshButton;
	/** 列表、字母栏和底部栏所在布局 */
	private View contentView;
	private Button inviteButton;

	/** 联系人: 先是通讯录, 服务器返回后换成推荐好友列表 */
	ArrayList<Person> people = new ArrayList<Person>();
	/** 每行是否勾选, 与people下标一致 */
	List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Number of true entries in checkedStates, shown in selectedCountText.
	 */
	int selectedCount = 0;
	CheckBox selectAllBox;
	/** 为true时全选框的下一次变化由单行勾选引起, 不改动各行 */
	boolean suppressCheck = false;
	TextView selectedCountText;
	TextView noPeopleText;
	FriendListAdapter friendAdapter;
	/** 排序字母 → 该字母第一行的位置 */
	Map<String, Integer> indexMap = new HashMap<String, Integer>();
	ListView listView;
	LetterListView letterView;
	View bottomBar;
	List<String> letters = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

	private void initViews() {
		ActivityStack.addActivity(this);
		app = (App) getApplication();
		// initViews must run before any load or invite, because those methods use app,
		// requestQueue and the views it assigns.
		requestQueue = Volley.newRequestQueue(this);

		progressDialog = new ProgressDialog(this, R.style.loading_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textview_title);
		titleText.setText("推荐好友");

		emptyView = (LinearLayout) findViewById(R.id.ll_nodate);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		contentView = findViewById(R.id.ll_friend);

		listView = (ListView) findViewById(R.id.lv_friend);
		letterView = (LetterListView) findViewById(R.id.letter_view);
		letterView.setOnTouchingLetterChangedListener(new FriendListLetterListener(this));
		noPeopleText = (TextView) findViewById(R.id.tv_nopeople);

		bottomBar = findViewById(R.id.ll_bottom);
		selectAllBox = (CheckBox) findViewById(R.id.cb_all);
		selectAllBox.setOnCheckedChangeListener(this);
		selectedCountText = (TextView) findViewById(R.id.tv_count);
		inviteButton = (Button) findViewById(R.id.btn_recommend);
		inviteButton.setOnClickListener(this);
	}

	final void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
	}

	final void showListView() {
		emptyView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加一个联系人, 号码去掉空格、横线和+86, 空号码和重复号码跳过
	 */
	private void addContact(String name, String phone) {
		// A null number is dropped before replaceAll, which would otherwise throw.
		if (phone == null) {
			return;
		}
		// Spaces and dashes are removed first so the prefix test sees the number compactly: "+86
		// 138-0000-0000" becomes "+8613800000000" and then "13800000000". Only the literal "+86"
		// prefix is stripped.
		phone = phone.replaceAll("[ -]", "");
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}
		// A number that was only "+86", or only separators, ends up empty and is skipped.
		if (phone.length() == 0) {
			return;
		}
		// Duplicates are matched on the normalised number by a linear scan, so the first name seen
		// for a number is kept.
		for (int i = 0; i < people.size(); i++) {
			if (people.get(i).getPhone().equals(phone)) {
				return;
			}
		}
		Person person = new Person();
		// A blank or missing name falls back to the number itself.
		person.setName(name == null || name.trim().length() == 0 ? phone : name.trim());
		person.setPhone(phone);
		people.add(person);
	}

	/**
	 * 读取手机通讯录
	 */
	final void loadContacts() {
		// The projection order fixes column 0 as the name and column 1 as the number, which the
		// getString calls rely on.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor leaves people unchanged.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			addContact(cursor.getString(0), cursor.getString(1));
		}
		cursor.close();
	}

	/**
	 * 读取SIM卡通讯录, 没有该SIM卡地址时忽略
	 */
	final void loadFromUri(String uri) {
		Cursor cursor = null;
		try {
			// With a null projection, the columns are then looked up by name. Any failure, such as
			// an unknown URI, is logged and the contacts already added are kept.
			cursor = getContentResolver().query(Uri.parse(uri), null, null, null, null);
			if (cursor == null) {
				return;
			}
			// getColumnIndex returns -1 when a column is absent.
			int nameIndex = cursor.getColumnIndex("name");
			int numberIndex = cursor.getColumnIndex("number");
			while (cursor.moveToNext()) {
				addContact(cursor.getString(nameIndex), cursor.getString(numberIndex));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on every exit, including the early return and
			// the exception path.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 把通讯录发给服务器, 返回尚未使用本平台的好友(recommendFriendList)
	 * 接口: /FaGang/App/friendList {phones: [{name, cellPhone}]}
	 */
	final void loadFriendList() {
		if (app.getNetworkMng().isNetworkAvailable()) {
			// The selection state is reset before the request so that ticks and letter positions
			// from an earlier list do not carry over. people is not cleared, because it is the
			// payload.
			showListView();
			indexMap.clear();
			checkedStates.clear();
			selectedCount = 0;
			try {
				JSONArray phones = new JSONArray();
				// Each contact becomes one entry, for example
				// {"phones":[{"name":"Ann","cellPhone":"13800000000"}]}.
				for (int i = 0; i < people.size(); i++) {
					JSONObject item = new JSONObject();
					item.put("name", people.get(i).getName());
					item.put("cellPhone", people.get(i).getPhone());
					phones.put(item);
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("phones", phones);
				FriendListRequest request = new FriendListRequest(this, Request.Method.POST,
						"http://203.0.113.10:28080/FaGang/App/friendList", jsonObject,
						new FriendListResponseListener(this), new FriendListErrorListener(this));
				requestQueue.add(request);
			} catch (JSONException e) {
				e.printStackTrace();
				progressDialog.dismiss();
				showEmptyView();
			}
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
			showEmptyView();
		}
	}

	/**
	 * 推荐勾选的好友
	 * 接口: /FaGang/App/invite {phones: [cellPhone]}
	 */
	private void inviteFriends() {
		JSONArray phones = new JSONArray();
		// Ticks are matched to people by index, and only indexes that checkedStates covers are
		// read.
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i)) {
				phones.put(people.get(i).getPhone());
			}
		}
		// With nothing ticked, only a toast appears. No dialog is shown and no request is sent.
		if (phones.length() == 0) {
			Toast.makeText(this, "请选择要推荐的好友", Toast.LENGTH_SHORT).show();
			return;
		}
		if (app.getNetworkMng().isNetworkAvailable()) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("phones", phones);
				// The custom layout is set after show(), and it replaces the content the dialog
				// built.
				progressDialog.show();
				progressDialog.setContentView(R.layout.d_progressbar);
				FriendInviteRequest request = new FriendInviteRequest(this, Request.Method.POST,
						"http://203.0.113.10:28080/FaGang/App/invite", jsonObject,
						new FriendInviteListener(this), new FriendInviteErrorListener(this));
				requestQueue.add(request);
			} catch (JSONException e) {
				// Both put calls come before show(), so a failure here leaves no dialog open.
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 全选框: 勾选时选中所有未推荐("0")的好友, 取消时全部取消
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag swallows exactly one change event. Whoever sets it must really change the box's
		// state, or the user's next toggle would be swallowed.
		if (suppressCheck) {
			suppressCheck = false;
			return;
		}
		// checkedStates is rebuilt to people.size(), so it lines up with the rows again.
		checkedStates.clear();
		selectedCount = 0;
		for (int i = 0; i < people.size(); i++) {
			// Only rows whose isInvite is "0" are ticked. For isInvite values "0", "1", "0" this
			// gives [true, false, true] and a count of 2, and unticking the box gives all false
			// and 0.
			boolean checked = isChecked && "0".equals(people.get(i).getIsInvite());
			checkedStates.add(checked);
			if (checked) {
				selectedCount++;
			}
		}
		selectedCountText.setText("" + selectedCount);
		// The adapter is null until a list has been shown, so only the state is updated.
		if (friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_refresh:
			// people is cleared first, because addContact would otherwise skip every number
			// already loaded.
			people.clear();
			new LoadContactsTask(this).execute(new String[0]);
			break;
		case R.id.btn_recommend:
			inviteFriends();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_friendlist);
		initViews();
		new LoadContactsTask(this).execute(new String[0]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
		// Closing an open dialog here avoids leaking its window once the screen is gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen, and the event is still passed on to super.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
