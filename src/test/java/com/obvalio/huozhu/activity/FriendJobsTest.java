/*
 * Tests the owner-information form through its review states, the invite screen, and the friend
 * list built from the phone's contacts. Phone is a ContentProvider that tests register under the
 * contacts or media authority: it answers contact rows and the camera's scan request.
 * openInformation and choosePhoto drive Information, and row reads FriendList's adapter directly.
 * StubServer's friends part holds the submitted information, review results and recommendations,
 * and tests both prepare and inspect these.
 */
package com.obvalio.huozhu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalio.huozhu.R;
import com.obvalio.huozhu.StoragePaths;
import com.obvalio.huozhu.TestSupport;
import com.obvalio.huozhu.UserSession;
import com.obvalio.huozhu.stub.StubServer;
import com.obvalio.huozhu.stub.StubServer.User;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: the owner's information and its review, inviting friends and the friend list. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = TestSupport.startStub();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The phone's providers: its contacts (rows of name and number) and the media store, which the
	 * system asks to scan the camera's file:// output before it starts the camera (the camera then
	 * writes to the scanned file through the content uri it answers).
	 */
	public static class Phone extends ContentProvider {
		/**
		 * Rows returned for every query. Empty unless a test fills them, each row being a name and
		 * then a number.
		 */
		String[][] contacts = {};
		String scanned;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are whatever projection the app asks for, so each row's values
			// must follow that projection's order.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : contacts) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever the method, this records the path the app asked to scan (the camera's
			// output file) and answers with a fixed content uri.
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Information as Main_two's 基本信息 row starts it, once its answer has been shown. */
	private static Information openInformation() throws Exception {
		Information info = Robolectric.buildActivity(Information.class,
				new Intent(RuntimeEnvironment.getApplication(), Information.class)).setup().get();
		// The progress dialog hides once the reply with the information has been shown.
		TestSupport.waitFor(() -> !info.progressDialog.isShowing());
		return info;
	}

	/** Chooses a photo for the image with the menu's button; the picker or camera answers with the file. */
	private static void choosePhoto(Information info, int image, int button) throws Exception {
		// A new Phone replaces whatever provider was registered under the media authority. Its
		// scanned field is filled only on the camera path.
		Phone media = Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
		info.findViewById(image).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// The photo request that the menu button started.
		Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
		File photo;
		Intent answer = new Intent();
		// For the camera, the photo is written to the path the app asked to scan. For the gallery,
		// a temporary file is named in the result's data.
		if (button == R.id.take_photo_button) {
			photo = new File(media.scanned);
		} else {
			photo = File.createTempFile("gallery", ".jpg");
			answer.setData(Uri.fromFile(photo));
		}
		FileOutputStream out = new FileOutputStream(photo);
		// Three bytes suffice, because the tests only check that the files reach the upload
		// directory.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		shadowOf(info).receiveResult(asked, Activity.RESULT_OK, answer);
	}

	@Test
	public void newOwnerFillsTheFormAndSubmitsItForReview() throws Exception {
		User user = server.addUser("HZ001", "13800000001", "", "");
		TestSupport.signIn("HZ001");
		Information info = openInformation();
		assertEquals("HZ001", text(info, R.id.info_name));
		assertEquals("", text(info, R.id.info_danweiquancheng));

		// 建材 and 管材 are checked, and 其它 is checked and then unchecked. Confirming writes the two
		// kept choices joined by a comma.
		info.manageText.performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		types.findViewById(R.id.check_jiancai).performClick();
		types.findViewById(R.id.check_guancai).performClick();
		types.findViewById(R.id.check_qita).performClick();
		types.findViewById(R.id.check_qita).performClick();
		types.findViewById(R.id.choose_sure).performClick();
		assertEquals("建材,管材", text(info, R.id.tv_jingyingpinzhong));
		// Position 1 is submitted as the comKind 民营企业, asserted below.
		info.propertySpinner.setSelection(1);

		type(info, R.id.info_danweiquancheng, "郑州钢材有限公司");
		type(info, R.id.info_xiangxidizhi, "郑州市金水路1号");
		type(info, R.id.info_fahuoren, "张三");
		type(info, R.id.info_lianxidianhua, "1380000000");
		type(info, R.id.info_danweiguhua, "0371-5550100");
		// A ten-digit contact number is refused.
		info.submitButton.performClick();
		assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());
		type(info, R.id.info_lianxidianhua, "13800000002");
		info.submitButton.performClick();
		assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
		// a picked picture the gallery names no file for changes nothing
		Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
		info.findViewById(R.id.info_image_company).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_button).performClick();
		// A content uri that names no file leaves the licence unset, so the next submit is refused
		// again.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		info.submitButton.performClick();
		assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());

		choosePhoto(info, R.id.info_image_company, R.id.pick_photo_button);
		choosePhoto(info, R.id.info_image_card, R.id.take_photo_button);
		// the camera opened again for the licence and closed without a photo leaves the picked one
		info.findViewById(R.id.info_image_company).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_button).performClick();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		info.submitButton.performClick();
		// The submit uploads both photos and closes the screen, and Checking is started.
		TestSupport.waitFor(() -> info.isFinishing());
		assertEquals("信息已上传", ShadowToast.getTextOfLatestToast());
		assertEquals(Checking.class.getName(), TestSupport.nextStarted(info));

		JSONObject held = server.friends.info(user);
		// Submission sets the user's audit, and the held information, to "1".
		assertEquals("1", user.audit);
		assertEquals("1", held.getString("audit"));
		assertEquals("郑州钢材有限公司", held.getString("company"));
		assertEquals("建材,管材", held.getString("manage"));
		assertEquals("民营企业", held.getString("comKind"));
		// Uploaded names are userId_kind_ followed by digits: 12 for yyzh, as in 201501010800
		// below, and 14 for fsfz.
		assertTrue(held.getString("yyzh").matches(user.userId + "_yyzh_\\d{12}\\.png"));
		assertTrue(held.getString("fsfz").matches(user.userId + "_fsfz_\\d{14}\\.png"));
		assertTrue(new File(StoragePaths.uploadDir + held.getString("yyzh")).exists());
		assertTrue(new File(StoragePaths.uploadDir + held.getString("fsfz")).exists());
		// The session's audit follows the submission without a new sign-in.
		assertEquals("1", UserSession.getInstance().getAudit());
	}

	@Test
	public void informationFollowsTheReview() throws Exception {
		User user = server.addUser("HZ002", "13800000002", "", "");
		// The licence name takes the same userId_yyzh_ form as an uploaded one.
		String licence = user.userId + "_yyzh_201501010800.png";
		server.friends.submit(user, new JSONObject().put("company", "洛阳钢管厂").put("address", "洛阳市中州路8号")
				.put("goodSender", "李四").put("cellPhone", "13900000003").put("phone", "0379-5550100")
				.put("manage", "管材").put("comKind", "国有企业").put("yyzh", licence).put("fsfz", ""));
		byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
		// StubServer answers the licence picture's name with these bytes.
		server.main.holdPicture(licence, png);
		TestSupport.signIn("HZ002");

		Information pending = openInformation();
		assertEquals(pending.getString(R.string.tips_waitcheck), text(pending, R.id.info_info));
		assertEquals("洛阳钢管厂", text(pending, R.id.info_danweiquancheng));
		// While the review is pending, the form is read-only: no input type and no submit button.
		assertEquals(InputType.TYPE_NULL, pending.companyEdit.getInputType());
		assertEquals(View.GONE, pending.submitButton.getVisibility());
		File shown = new File(StoragePaths.pictureDir + licence);
		// The picture is downloaded into pictureDir with the same number of bytes StubServer
		// holds.
		TestSupport.waitFor(() -> shown.length() == png.length);

		// A rejection shows its reason in the info line and makes the form editable and
		// submittable again, keeping the held values.
		server.friends.reject(user, "营业执照不清晰");
		Information rejected = openInformation();
		assertEquals("营业执照不清晰", text(rejected, R.id.info_info));
		assertEquals("管材", text(rejected, R.id.tv_jingyingpinzhong));
		assertTrue(rejected.companyEdit.getInputType() != InputType.TYPE_NULL);
		assertEquals(View.VISIBLE, rejected.submitButton.getVisibility());

		// Once approved, the form stays read-only with the info line hidden. Just opening the
		// screen moves the session's audit to "2".
		server.friends.approve(user);
		Information approved = openInformation();
		assertEquals("洛阳钢管厂", text(approved, R.id.info_danweiquancheng));
		assertEquals("13900000003", text(approved, R.id.info_lianxidianhua));
		assertEquals(InputType.TYPE_NULL, approved.companyEdit.getInputType());
		assertEquals(View.GONE, approved.infoText.getVisibility());
		assertEquals("2", UserSession.getInstance().getAudit());
		// A new sign-in keeps audit "2" and takes the company name from the approved information.
		TestSupport.signIn("HZ002");
		assertEquals("2", UserSession.getInstance().getAudit());
		assertEquals("洛阳钢管厂", UserSession.getInstance().getCompanyName());
	}

	@Test
	public void inviteFriendsOpensTheFriendListWhichSaysWhenThereAreNoContacts() throws Exception {
		server.addUser("HZ003", "13800000003", "", "");
		TestSupport.signIn("HZ003");
		InviteFriends invite = Robolectric.buildActivity(InviteFriends.class,
				new Intent(RuntimeEnvironment.getApplication(), InviteFriends.class)).setup().get();
		assertTrue(text(invite, R.id.tv_intrduce).contains("100积分，5个朋友=50元话费充值卡"));
		invite.findViewById(R.id.btn_invite).performClick();
		// The invite button starts FriendList and closes InviteFriends.
		Intent next = shadowOf(invite).getNextStartedActivity();
		assertEquals(FriendList.class.getName(), next.getComponent().getClassName());
		assertTrue(invite.isFinishing());

		// With no contacts to read, the no-friends text shows and the bottom bar is hidden.
		FriendList list = Robolectric.buildActivity(FriendList.class, next).setup().get();
		TestSupport.waitFor(() -> !list.progressDialog.isShowing());
		assertEquals("通讯录暂无好友", text(list, R.id.tv_nopeople));
		assertEquals(View.VISIBLE, list.noPeopleText.getVisibility());
		assertEquals(View.GONE, list.bottomBar.getVisibility());
	}

	/** The row the friend list shows at a position. */
	private static View row(FriendList list, int position) {
		// A fresh row view straight from the adapter, so rows can be read without laying out the
		// ListView.
		return list.friendAdapter.getView(position, null, list.listView);
	}

	@Test
	public void aContactWhoseNameHasNoPinyinSortsUnderHash() throws Exception {
		server.addUser("HZ006", "13800000006", "", "");
		Phone phone = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		phone.contacts = new String[][] { { "张三", "13800000002" }, { "乄娃", "13000000010" } };
		TestSupport.signIn("HZ006");
		FriendList list = Robolectric.buildActivity(FriendList.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendList.class)).setup().get();
		// The test waits for friendAdapter to be set before reading any rows.
		TestSupport.waitFor(() -> list.friendAdapter != null);
		// A name whose first character has no pinyin sorts first, under #.
		assertEquals("乄娃", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("#", ((TextView) row(list, 0).findViewById(R.id.tv_key)).getText().toString());
	}

	@Test
	public void friendListRecommendsTheContactsNotYetOnThePlatform() throws Exception {
		User user = server.addUser("HZ004", "13800000004", "", "");
		server.addUser("HZ005", "13600000006", "王五", "");
		server.friends.recommend(user, "13300000007");
		Phone phone = Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		// Numbers are written with spaces, a +86 prefix and dashes. The recommended list below
		// shows them reduced to 11 digits.
		phone.contacts = new String[][] { { "张三", "138 0000 0002" }, { "李四", "+8613900000003" },
				{ "Alice", "137-0000-0004" }, { "王五", "13600000006" }, { "8号", "13500000005" },
				{ "陈六", "13300000007" }, { "Bob", "13200000008" }, { "安娜", "13100000009" } };
		TestSupport.signIn("HZ004");
		FriendList list = Robolectric.buildActivity(FriendList.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendList.class)).setup().get();
		TestSupport.waitFor(() -> list.friendAdapter != null);

		// The contact whose number belongs to an existing user is left out, so 8 contacts give 7
		// rows. Rows sort by initial letter, with digits under #. An empty key means the row
		// shares the previous row's letter, as row 2 does under A.
		String[] names = { "8号", "Alice", "安娜", "Bob", "陈六", "李四", "张三" };
		String[] keys = { "#", "A", "", "B", "C", "L", "Z" };
		assertEquals(names.length, list.listView.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
			TextView key = (TextView) row(list, i).findViewById(R.id.tv_key);
			assertEquals(keys[i], key.getVisibility() == View.VISIBLE ? key.getText().toString() : "");
		}
		// Row 5's +86 number is shown as 11 digits.
		assertEquals("13900000003", ((TextView) row(list, 5).findViewById(R.id.tv_phone)).getText().toString());
		// Row 4's number was recommended earlier, so it reads 已推荐 and its box is disabled.
		assertEquals("已推荐", ((TextView) row(list, 4).findViewById(R.id.tv_state)).getText().toString());
		assertFalse(row(list, 4).findViewById(R.id.cb_choose).isEnabled());

		// With the letter bar laid out 24 by 270 px, a touch at y 125 selects position 5, the
		// first row under L.
		list.letterView.layout(0, 0, 24, 270);
		list.letterView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 125, 0));
		assertEquals(5, list.listView.getSelectedItemPosition());

		// One checked box counts 1. Select-all then counts 6: the seven rows minus the one already
		// recommended.
		row(list, 1).findViewById(R.id.cb_choose).performClick();
		assertEquals("1", text(list, R.id.tv_count));
		list.selectAllBox.performClick();
		assertEquals("6", text(list, R.id.tv_count));
		list.findViewById(R.id.btn_recommend).performClick();
		// Recommending the six clears the count and marks every row 已推荐.
		TestSupport.waitFor(() -> !list.progressDialog.isShowing());
		assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(list, R.id.tv_count));
		for (int i = 0; i < names.length; i++) {
			assertEquals("已推荐", ((TextView) row(list, i).findViewById(R.id.tv_state)).getText().toString());
		}
		// With nothing left to recommend, select-all is disabled.
		assertFalse(list.selectAllBox.isEnabled());
		// StubServer's list holds the earlier recommendation first, then the six new ones in row
		// order: rows 0, 1, 2, 3, 5 and 6.
		assertEquals("[13300000007, 13500000005, 13700000004, 13100000009, 13200000008, 13900000003, 13800000002]",
				server.friends.recommended(user).toString());
	}
}
