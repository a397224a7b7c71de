package com.syvezo.wall.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;

import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.pic.ImageBucket;
import com.syvezo.wall.pic.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads and writes the phone's contacts, messages, apps, audio, video and pictures through the
 * system's content providers, as MyContacts items for the phone-switch screens.
 */
public class ContactsUtils {
	private static final Uri SMS_URI = Uri.parse("content://sms");

	/** Pictures by bucket (folder) id, filled by buildImagesBucketList. */
	private HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();

	/** One item a contact; its numbers are joined by ",". No photo, so items stay serializable. */
	public static ArrayList<MyContacts> getAllContacts(Context context) {
		// Phone rows come one per number. Keying by contact id merges the rows of one contact and
		// keeps the order of first appearance. For example, rows (7, A, 111) and (7, A, 222) give
		// one item with phones "111,222".
		LinkedHashMap<String, MyContacts> byId = new LinkedHashMap<String, MyContacts>();
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				MyContacts my = byId.get(c.getString(0));
				if (my == null) {
					my = new MyContacts();
					my.id = c.getString(0);
					my.name = c.getString(1);
					my.phones = c.getString(2);
					my.dataType = MyContacts.FirendType;
					byId.put(my.id, my);
				} else {
					my.phones += "," + c.getString(2);
				}
			}
			c.close();
		}
		return new ArrayList<MyContacts>(byId.values());
	}

	/** Adds each contact with its name and numbers as a new contact of the phone. */
	public static void insertAllContacts(Context context, ArrayList<MyContacts> contacts) {
		for (MyContacts my : contacts) {
			// One batch per contact, so a contact that fails is only logged and the others are
			// still written.
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// With no account type and name, the contact is created without any account.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null).build());
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, my.name).build());
			if (my.phones != null) {
				// This undoes the "," joining of getAllContacts. Every number is saved as a mobile
				// number, whatever its type was before.
				for (String number : my.phones.split(",")) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Data.RAW_CONTACT_ID, 0)
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, number)
							.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
				}
			}
			try {
				context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The messages of the phone, newest first; name holds the other party's number. */
	public static ArrayList<MyContacts> getSmsInPhone(Context context) {
		ArrayList<MyContacts> list = new ArrayList<MyContacts>();
		Cursor c = context.getContentResolver().query(SMS_URI,
				new String[] { "address", "body", "date", "type", "read" }, null, null, "date desc");
		if (c != null) {
			while (c.moveToNext()) {
				MyContacts my = new MyContacts();
				my.phones = c.getString(0);
				my.name = my.phones;
				my.smsbody = c.getString(1);
				my.date = c.getLong(2);
				my.type = c.getInt(3);
				my.read = c.getInt(4);
				my.dataType = MyContacts.MessageType;
				list.add(my);
			}
			c.close();
		}
		return list;
	}

	/** Writes the messages into the phone's message store. */
	public static void addSmsToDB(Context context, ArrayList<MyContacts> messages) {
		// Each message is inserted on its own, keeping address, date, type and read, so it returns
		// to the same box with the same read state.
		for (MyContacts my : messages) {
			ContentValues values = new ContentValues();
			values.put("address", my.phones);
			values.put("body", my.smsbody);
			values.put("date", my.date);
			values.put("type", my.type);
			values.put("read", my.read);
			context.getContentResolver().insert(SMS_URI, values);
		}
	}

	/**
	 * The apps the user installed: name is the label, data the APK file, size its length, icon
	 * the package name and drawable the launcher icon.
	 */
	public static ArrayList<MyContacts> getAllApp(Context context) {
		ArrayList<MyContacts> list = new ArrayList<MyContacts>();
		PackageManager pm = context.getPackageManager();
		for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
			// system apps, and packages with no APK file to send, are left out
			if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || ai.sourceDir == null)
				continue;
			MyContacts my = new MyContacts();
			my.name = pm.getApplicationLabel(ai).toString();
			my.data = ai.sourceDir;
			my.size = new File(ai.sourceDir).length();
			my.icon = ai.packageName;
			Drawable d = pm.getApplicationIcon(ai);
			// Some icons report -1 as their intrinsic size. max(1, …) keeps createBitmap from
			// getting a zero or negative size, which it rejects.
			my.drawable = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()),
					Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			// A drawable's bounds start empty, so without this, draw paints nothing into the
			// bitmap.
			d.setBounds(0, 0, my.drawable.getWidth(), my.drawable.getHeight());
			d.draw(new Canvas(my.drawable));
			my.dataType = MyContacts.AppType;
			list.add(my);
		}
		return list;
	}

	/** Music files. */
	public static ArrayList<MyContacts> getAllAudio(Context context) {
		return media(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MyContacts.MUSICType);
	}

	/** Video files. */
	public static ArrayList<MyContacts> getAllMedia(Context context) {
		return media(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MyContacts.VADIOType);
	}

	/** Files of one media kind; icon is "" (the system keeps no thumbnail files any more). */
	private static ArrayList<MyContacts> media(Context context, Uri uri, int type) {
		ArrayList<MyContacts> list = new ArrayList<MyContacts>();
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns._ID,
				MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
				MediaStore.MediaColumns.SIZE }, null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				MyContacts my = new MyContacts();
				my.id = c.getString(0);
				my.name = c.getString(1);
				my.data = c.getString(2);
				my.size = c.getLong(3);
				my.icon = "";
				my.dataType = type;
				list.add(my);
			}
			c.close();
		}
		return list;
	}

	/**
	 * Groups the phone's pictures into buckets (folders) and returns them bucket by bucket: data
	 * is the picture; icon is "", so BitmapCache makes the thumbnail from the picture.
	 */
	public List<MyContacts> buildImagesBucketList(Context context) {
		// Cleared so that a second call does not list the same pictures twice.
		bucketList.clear();
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
				null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				// Keyed by bucket id, not by name, so two folders with the same name stay apart.
				ImageBucket bucket = bucketList.get(c.getString(1));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = c.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(c.getString(1), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = c.getString(0);
				item.imagePath = c.getString(3);
				bucket.imageList.add(item);
				bucket.count++;
			}
			c.close();
		}
		List<MyContacts> list = new ArrayList<MyContacts>();
		// Buckets come out in HashMap order, not cursor order. Pictures within one bucket keep the
		// cursor's order.
		for (ImageBucket bucket : bucketList.values()) {
			for (ImageItem item : bucket.imageList) {
				MyContacts my = new MyContacts();
				my.id = item.imageId;
				my.data = item.imagePath;
				my.name = new File(item.imagePath).getName();
				// File.length gives 0 for a file that no longer exists on the path.
				my.size = new File(item.imagePath).length();
				my.icon = "";
				my.dataType = MyContacts.PHOTOType;
				list.add(my);
			}
		}
		return list;
	}
}
