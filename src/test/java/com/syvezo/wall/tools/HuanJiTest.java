/*
 * Drives 一键换机 end to end, with one Robolectric runtime playing both phones. send runs the old
 * phone's FromBluetoothActivity and BluetoothClientService; a pump thread copies every byte its
 * socket writes into radio. receive then runs NewBluetoothActivity and BluetoothServerService, and
 * feeds radio into the connection the server accepts. So in each test send must finish before
 * receive. Results are checked through the contacts provider, registered again empty for the new
 * phone, or through files under App.getRoot(). The transfer runs off the main thread, so the await
 * helpers idle the main looper and sleep in loops with a 20-second limit.
 */
package com.syvezo.wall.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvezo.wall.R;
import com.syvezo.wall.app.App;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.bluetoothUtil.BluetoothClientService;
import com.syvezo.wall.bluetoothUtil.BluetoothServerService;
import com.syvezo.wall.bluetoothUtil.BluetoothTools;
import com.syvezo.wall.ui.MoreActivity;
import com.syvezo.wall.ui.bluetooth.ChooseAudioActivity;
import com.syvezo.wall.ui.bluetooth.ChoosePhotoActivity;
import com.syvezo.wall.ui.bluetooth.FromBluetoothActivity;
import com.syvezo.wall.ui.bluetooth.HuanJiActivity;
import com.syvezo.wall.ui.bluetooth.HuanJiOKActivity;
import com.syvezo.wall.ui.bluetooth.NewBluetoothActivity;
import com.syvezo.wall.ui.bluetooth.PhoneDataActivity;
import com.syvezo.wall.ui.bluetooth.UseInstructionsActivity;
import com.syvezo.wall.utils.ContactsUtils;
import com.syvezo.wall.utils.DataUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * 一键换机: the old phone sends what was picked over Bluetooth, the new phone receives it.
 * Robolectric's Bluetooth shadows are the radio; the bytes the old phone's socket sends are handed
 * to the new phone's socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HuanJiTest {
	private Application app;
	private BluetoothAdapter adapter;
	/** What the old phone's socket sent. */
	private final ByteArrayOutputStream radio = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Granted so the app's Bluetooth connect and scan calls are allowed on newer API levels.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		// A static field, cleared so no contacts list from an earlier test carries into this one.
		DataUtil.mycontactsApp = null;
	}

	@Test
	public void contactsPickedOnTheOldPhoneArriveInTheNewPhonesContacts() throws Exception {
		// Registered under the contacts authority, so the app's contact queries reach these rows.
		HostProviders.Contacts old = Robolectric.setupContentProvider(HostProviders.Contacts.class, ContactsContract.AUTHORITY);
		old.add("张三", "13800000001", "057512345678");
		old.add("李四", "13900000002");

		// 百宝箱 → 一键换机 → 旧机
		MoreActivity more = start(new Intent(app, MoreActivity.class));
		AdapterView<?> gv = (AdapterView<?>) more.findViewById(R.id.activity_more_gv);
		// Grid position 8 with id 9 opens HuanJiActivity, as next asserts.
		gv.performItemClick(null, 8, 9);
		HuanJiActivity huanji = start(next(HuanJiActivity.class));
		// The menu icon opens the instructions screen. Only its title is checked; the flow goes on
		// from huanji.
		huanji.findViewById(R.id.menu_bt_right_icon).performClick();
		assertEquals("功能操作说明", text(start(next(UseInstructionsActivity.class)), R.id.menu_tv_title));
		huanji.findViewById(R.id.activity_huanji_bt_old).performClick();
		PhoneDataActivity data = start(next(PhoneDataActivity.class));
		// The count appears once both contacts have been read from the provider.
		awaitText(data, R.id.activity_phonedata_tv_friends, "联系人（2）");
		data.findViewById(R.id.activity_phonedata_ll_friend).performClick();
		data.findViewById(R.id.activity_phone_data_bt_submit).performClick();

		HuanJiOKActivity sent = send(next(FromBluetoothActivity.class));
		assertEquals("传输完成", text(sent, R.id.menu_tv_title));
		assertEquals("联系人 2个", row(sent, 1));

		// the new phone has no contacts yet
		Robolectric.setupContentProvider(HostProviders.Contacts.class, ContactsContract.AUTHORITY);
		huanji.findViewById(R.id.activity_huanji_bt_new).performClick();
		HuanJiOKActivity got = receive(next(NewBluetoothActivity.class));
		assertEquals("接收完成", text(got, R.id.menu_tv_title));
		assertEquals("联系人 2个", row(got, 1));
		// The contacts are written after the finish screen opens, so this is polled. Numbers of
		// one contact are comma-joined, in the order they were added.
		awaitTrue("the contacts written", new Check() {
			public boolean ok() {
				return "张三 13800000001,057512345678; 李四 13900000002; ".equals(contacts());
			}
		});
	}

	/** The phone's contacts as the app reads them. */
	private String contacts() {
		// Each contact becomes "name phones; ", matching the expected string in the first test.
		StringBuilder b = new StringBuilder();
		for (MyContacts my : ContactsUtils.getAllContacts(app))
			b.append(my.name).append(' ').append(my.phones).append("; ");
		return b.toString();
	}

	@Test
	public void pickedPhotoAndMusicArriveAsFiles() throws Exception {
		HostProviders.Media media = Robolectric.setupContentProvider(HostProviders.Media.class, MediaStore.AUTHORITY);
		// Seeded by length, so the content is the same on every run. The two sizes differ so the
		// files cannot be mixed up.
		byte[] photo = bytes(20000), song = bytes(3000);
		// Each media row's _data points at a real file the app can read and send. The audio row
		// also carries its size.
		media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, HostProviders.row("_id", "1", "bucket_id", "7",
				"bucket_display_name", "Camera", "_data", file("IMG_1.jpg", photo)));
		media.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, HostProviders.row("_id", "2", "_display_name", "song.mp3",
				"_data", file("song.mp3", song), "_size", song.length));

		PhoneDataActivity data = start(new Intent(app, PhoneDataActivity.class));
		data.findViewById(R.id.activity_phonedata_ll_photo).performClick();
		pick(data, ChoosePhotoActivity.class, R.id.activity_choose_photo_gv, R.id.activity_choose_photo_bt_submit);
		assertEquals("图片（1）", text(data, R.id.activity_phonedata_tv_photo));
		data.findViewById(R.id.activity_phonedata_ll_audio).performClick();
		pick(data, ChooseAudioActivity.class, R.id.activity_choose_audio_lv, R.id.activity_choose_audio_bt_submit);
		assertEquals("音乐（1）", text(data, R.id.activity_phonedata_tv_audio));
		data.findViewById(R.id.activity_phone_data_bt_submit).performClick();

		send(next(FromBluetoothActivity.class));
		// A new intent, because this test starts at PhoneDataActivity and never opened
		// HuanJiActivity.
		HuanJiOKActivity got = receive(new Intent(app, NewBluetoothActivity.class));
		assertEquals("音频 1个", row(got, 1));
		assertEquals("图片 1个", row(got, 2));
		// Received files are written under App.getRoot() + "mydata/" with their original names,
		// byte for byte.
		assertArrayEquals(photo, Files.readAllBytes(new File(App.getRoot() + "mydata/IMG_1.jpg").toPath()));
		assertArrayEquals(song, Files.readAllBytes(new File(App.getRoot() + "mydata/song.mp3").toPath()));
	}

	/** Ticks the first item of the chooser opened for a result, submits, and hands the result back. */
	private void pick(Activity from, Class<? extends Activity> cls, int listId, int submitId) {
		// The chooser was started for a result, so its reply must be delivered back by hand.
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(cls.getName(), asked.intent.getComponent().getClassName());
		Activity chooser = start(asked.intent);
		final AdapterView<?> list = (AdapterView<?>) chooser.findViewById(listId);
		awaitTrue("the chooser filled", new Check() {
			public boolean ok() {
				// Exactly one item, the single row added to the Media provider.
				return list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(null, 0, 0);
		chooser.findViewById(submitId).performClick();
		shadowOf(from).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** The old phone: finds the new phone, connects and sends; gives the finish screen. */
	private HuanJiOKActivity send(Intent intent) throws Exception {
		FromBluetoothActivity from = start(intent);
		// Robolectric only records a started service, so the test builds the one the screen
		// started and runs its start command.
		Robolectric.buildService(BluetoothClientService.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		from.findViewById(R.id.activity_from_bluttooth_bt_search).performClick();
		awaitTrue("discovery", new Check() {
			public boolean ok() {
				return adapter.isDiscovering();
			}
		});
		// Discovery finds nothing by itself, so the test makes a device and broadcasts
		// ACTION_FOUND for it.
		BluetoothDevice newPhone = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(newPhone).setName("新手机");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, newPhone));
		awaitText(from, R.id.fragment_blue_bottom1_rb1, "新手机");

		// A socket to the new phone under the app's UUID. Its shadow's output-stream sink yields
		// what the old phone writes to that link.
		BluetoothSocket link = newPhone.createRfcommSocketToServiceRecord(BluetoothTools.PRIVATE_UUID);
		final InputStream air = shadowOf(link).getOutputStreamSink();
		// Reading on its own thread lets the send go on while the bytes are copied into radio.
		// read returns -1 at end of stream, which ends the loop.
		Thread pump = new Thread() {
			public void run() {
				byte[] b = new byte[1024];
				try {
					for (int n; (n = air.read(b)) > 0;)
						radio.write(b, 0, n);
				} catch (Exception e) {
					// the pipe ends when the sender lets go of it
				}
			}
		};
		pump.start();
		// Tapping the found device connects. The send bar becomes visible once connected.
		from.findViewById(R.id.fragment_blue_bottom1_rb1).performClick();
		final View sendBar = from.findViewById(R.id.activity_from_bluetooth_ll_fragment_blue_bottom2);
		awaitTrue("the connection", new Check() {
			public boolean ok() {
				return sendBar.getVisibility() == View.VISIBLE;
			}
		});
		from.findViewById(R.id.frament_blue_bottom2_bt_submit).performClick();
		assertEquals("正在传输数据到新手机", text(from, R.id.frament_blue_bottom3_tv_text));
		Intent done = awaitStarted(HuanJiOKActivity.class);
		// Waits up to 20 s for the pump to finish, so radio holds every byte before receive reads
		// it.
		pump.join(20000);
		return start(done);
	}

	/** The new phone: waits, takes the old phone's connection and its bytes; gives the finish screen. */
	private HuanJiOKActivity receive(Intent intent) throws Exception {
		NewBluetoothActivity screen = start(intent);
		BluetoothServerService service = Robolectric.buildService(BluetoothServerService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		BluetoothDevice oldPhone = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(oldPhone).setName("旧手机");
		// Simulates the old phone connecting and returns the socket the server accepted.
		BluetoothSocket in = shadowOf(service.serverSocket).deviceConnected(oldPhone);
		awaitText(screen, R.id.frament_blue_bottom3_tv_text, "正在接受旧手机的数据");
		// Bytes written to the feeder arrive as the socket's input. Closing it marks end of
		// stream, so the receiver sees where the data ends.
		final OutputStream air = shadowOf(in).getInputStreamFeeder();
		new Thread() {
			public void run() {
				try {
					air.write(radio.toByteArray());
					air.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
		return start(awaitStarted(HuanJiOKActivity.class));
	}

	interface Check {
		boolean ok();
	}

	/**
	 * Checks before idling, so it returns at once if the condition already holds. Each pass runs
	 * pending main-looper tasks and sleeps, so worker threads can progress. fail ends the test
	 * after 20 s.
	 */
	private static void awaitTrue(String what, Check check) {
		long end = System.currentTimeMillis() + 20000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	private static void awaitText(final Activity a, final int id, final String text) {
		awaitTrue(text, new Check() {
			public boolean ok() {
				// The expected text doubles as the description in the timeout message.
				return text.equals(text(a, id));
			}
		});
	}

	/** Runs the main looper with its clock moving on until a screen of cls is started. */
	private Intent awaitStarted(Class<?> cls) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the looper clock 500 ms each pass, so delayed posts also run. Every
			// started intent is drained, and others are dropped until one for cls appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			for (Intent it; (it = shadowOf(app).getNextStartedActivity()) != null;)
				if (it.getComponent() != null && it.getComponent().getClassName().equals(cls.getName()))
					return it;
			sleep();
		}
		fail("timed out waiting for " + cls.getSimpleName());
		// fail always throws, so this return is never reached.
		return null;
	}

	private Intent next(Class<?> cls) {
		Intent it = shadowOf(app).getNextStartedActivity();
		// Throws NullPointerException if no activity was started.
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) {
		try {
			// Builds whatever activity the intent names. setup takes it through create, start and
			// resume.
			return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A line of the finish screen: its title and count. */
	private static String row(Activity a, int i) {
		// Joins the i-th finish line's title and info with a space, e.g. "联系人" and "2个" give "联系人
		// 2个".
		View v = ((LinearLayout) a.findViewById(R.id.activity_blue_ok_ll)).getChildAt(i);
		return ((TextView) v.findViewById(R.id.linearlayout_blueok_tv_title)).getText() + " "
				+ ((TextView) v.findViewById(R.id.linearlayout_blueok_tv_info)).getText();
	}

	private String file(String name, byte[] b) throws Exception {
		// Files go under the app's files directory in DCIM/; mkdirs makes the folder on first use.
		File f = new File(app.getFilesDir(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b);
		return f.getPath();
	}

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		// Seeding with n makes the same n bytes each time, e.g. bytes(20000) is identical on every
		// run.
		new Random(n).nextBytes(b);
		return b;
	}

	private static void sleep() {
		try {
			// A short pause between polls, long enough to yield to the transfer threads.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
