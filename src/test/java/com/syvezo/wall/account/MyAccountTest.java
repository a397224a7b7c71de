/*
 * Robolectric tests of the account screens run against the test server from ServerRule. Before
 * each test a user with nickname 阿明 and 35 points is added and logged in. The tests then go from
 * the main screen's 我的 tab into the account screen, change the nickname, and set an avatar from
 * the camera or from the album. Screens helpers build each next screen from the Intent the
 * previous one started, and Wait polls for results that arrive asynchronously. Each test checks
 * both the UI and the fields of the server-side User.
 */
package com.syvezo.wall.account;

import static com.syvezo.wall.account.Screens.click;
import static com.syvezo.wall.account.Screens.next;
import static com.syvezo.wall.account.Screens.text;
import static com.syvezo.wall.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.syvezo.wall.R;
import com.syvezo.wall.ServerRule;
import com.syvezo.wall.Wait;
import com.syvezo.wall.pic.PicActivity;
import com.syvezo.wall.pic.PopupUtils;
import com.syvezo.wall.server.User;
import com.syvezo.wall.tools.HostProviders;
import com.syvezo.wall.ui.CustomerServiceActivity;
import com.syvezo.wall.ui.SetUserinfoActivity;
import com.syvezo.wall.ui.TwiceMainActivity;
import com.syvezo.wall.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab, my account, the nickname and the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
	@Rule
	public ServerRule rule = new ServerRule();
	/**
	 * The server-side user. The tests compare its fields with the UI after the app has talked to
	 * the server, and setUp creates it fresh for each test.
	 */
	private User u;

	@Before
	public void setUp() {
		// Zeroes the SMS countdowns so no countdown from an earlier test changes button text here.
		Screens.reset();
		// The server keeps the Utils.md5code hash, while login below is given the plain "pw".
		u = rule.server.addUser("13500000001", Utils.md5code("pw"));
		u.nickname = "阿明";
		u.integral = 35;
		// The nickname and points are set on the server user before login, and the tests read them
		// back on screen as "阿明" and "35".
		Screens.login(u, "pw");
	}

	/**
	 * Builds the account screen straight from an explicit Intent and runs setup, skipping the tab
	 * navigation that the first test walks through.
	 */
	private ActivityController<CustomerServiceActivity> account() {
		return Robolectric.buildActivity(CustomerServiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class)).setup();
	}

	@Test
	public void myTabShowsThePointsAndMyAccountChangesTheNickname() {
		final TwiceMainActivity host = Screens.myTab();
		// The points are filled in from a server reply, so this polls for them instead of reading
		// the text once.
		Wait.until("the points", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return "35".equals(text(host, R.id.activity_wallet_tv_jifen));
			}
		});
		assertEquals("13500000001", text(host, R.id.activity_wallet_tv_phone));
		click(host, R.id.activity_mywallet_ll_myzhanghu);
		// Takes the Intent the tab recorded, so the account screen is built with whatever extras
		// the tab put on it.
		Intent it = shadowOf(host).getNextStartedActivity();
		ActivityController<CustomerServiceActivity> c = Robolectric.buildActivity(CustomerServiceActivity.class, it).setup();
		CustomerServiceActivity a = c.get();
		assertEquals("13500000001", text(a, R.id.activity_customer_server_tv_phone));
		assertEquals("阿明", text(a, R.id.activity_customer_server_rl_tv_nickname));

		click(a, R.id.activity_customer_server_rl_nickname);
		SetUserinfoActivity set = next(a, SetUserinfoActivity.class);
		assertEquals("昵称设置", text(set, R.id.menu_tv_title));
		assertEquals("阿明", text(set, R.id.activity_setuserinfo_et));
		type(set, R.id.activity_setuserinfo_et, "小明同学");
		click(set, R.id.menu_bt_right_icon);
		// The nickname screen closes only after the save finishes, so u.nickname is checked only
		// after this wait.
		Screens.waitFinished(set);
		assertEquals("小明同学", u.nickname);
		// Pausing and resuming the account screen mirrors coming back from the nickname screen,
		// and the next assertion expects the new nickname there.
		c.pause().resume();
		assertEquals("小明同学", text(a, R.id.activity_customer_server_rl_tv_nickname));
	}

	@Test
	public void aNicknameMustBeShortNotEmptyAndWithoutSpaces() {
		CustomerServiceActivity a = account().get();
		click(a, R.id.activity_customer_server_rl_nickname);
		SetUserinfoActivity set = next(a, SetUserinfoActivity.class);
		// An empty nickname is refused with a toast, and the screen stays open.
		type(set, R.id.activity_setuserinfo_et, "");
		click(set, R.id.menu_bt_right_icon);
		assertEquals("昵称不能空", Wait.toast());
		type(set, R.id.activity_setuserinfo_et, "小 明");
		click(set, R.id.menu_bt_right_icon);
		assertEquals("昵称不能有空格", Wait.toast());
		// Ten characters are typed and the field keeps only the first eight, so its length limit
		// is eight.
		type(set, R.id.activity_setuserinfo_et, "一二三四五六七八九十");
		assertEquals("一二三四五六七八", text(set, R.id.activity_setuserinfo_et));
		// None of the three attempts saved anything: the screen is still open and the server
		// nickname is unchanged.
		assertFalse(set.isFinishing());
		assertEquals("阿明", u.nickname);
	}

	@Test
	public void aPhotoFromTheCameraIsCroppedAndUploadedAsTheAvatar() {
		CustomerServiceActivity a = account().get();
		click(a, R.id.activity_customer_server_ll_head);
		// The head row opens a sheet whose option views are the children of lLayout_content; child
		// 0 is the camera option, and the album test uses child 1.
		ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		assertEquals("拍照", ((android.widget.TextView) sheet.getChildAt(0)).getText().toString());
		sheet.getChildAt(0).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(PopupUtils.TAKE_PICTURE, camera.requestCode);
		// The camera result carries no data, and the app goes on to crop the file at
		// PopupUtils.path, as the next assertions check.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(new File(PopupUtils.path)), crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The 200x200 cropped bitmap comes back as the "data" extra, and the app uploads it as the
		// avatar.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Wait.toast("头像修改成功");
		// The server stores the upload as upload/avatar_<id>.jpg, so for id 1 it is
		// upload/avatar_1.jpg, and it sets u.avatar to that file's URL.
		assertEquals(rule.server.url("upload/avatar_" + u.id + ".jpg"), u.avatar);
		assertTrue(rule.server.uploads.get("upload/avatar_" + u.id + ".jpg").length > 0);
		// The session's UserInfo also points at an avatar file that exists on the device.
		assertTrue(new File(Utils.getUserInfo().getAvatar()).exists());
	}

	@Test
	public void aPictureFromTheAlbumGoesToTheCrop() throws Exception {
		// A real 50x50 JPEG is written so that the album row below refers to an existing file.
		File pic = File.createTempFile("album", ".jpg");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// HostProviders.Media is registered under MediaStore.AUTHORITY and given one image row in
		// bucket 7, "Camera", whose _data is the temp file.
		HostProviders.Media media = Robolectric.setupContentProvider(HostProviders.Media.class, MediaStore.AUTHORITY);
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, HostProviders.row("_id", "1", "bucket_id", "7",
				"bucket_display_name", "Camera", "_data", pic.getPath()));

		CustomerServiceActivity a = account().get();
		click(a, R.id.activity_customer_server_ll_head);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
		// Child 1 of the sheet opens the album with request code PHOTO_PICTURE.
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PopupUtils.PHOTO_PICTURE, album.requestCode);
		// The album Intent is built into PicActivity, the app's own picker, which reads the row
		// added above.
		PicActivity p = Screens.start(PicActivity.class, album.intent);
		GridView gv = (GridView) p.findViewById(R.id.activity_image_grid_gv);
		// One media row gives exactly one grid cell.
		assertEquals(1, gv.getAdapter().getCount());
		// Picking cell 0 closes the picker with result code PopupUtils.OK.
		gv.performItemClick(null, 0, 0);
		assertTrue(p.isFinishing());
		assertEquals(PopupUtils.OK, shadowOf(p).getResultCode());

		// The picker's result is handed back to the account screen by hand, with the same request
		// Intent and null data.
		shadowOf(a).receiveResult(album.intent, PopupUtils.OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PopupUtils.PHOTO_REQUEST_CUT, crop.requestCode);
		// The crop is started on the picked file's own URI.
		assertEquals(Uri.fromFile(pic), crop.intent.getData());
	}
}
