/*
 * Provides two ContentProviders that tests register with Robolectric.setupContentProvider; both
 * answer queries from rows held in memory. Contacts keeps display names by raw contact id, and a
 * list of phone rows. Every query to it returns one row per phone number, joined to its name.
 * Media keeps lists of column maps per Uri and returns those for the queried Uri. Base gives the
 * unused operations fixed answers and projects a row map onto the requested columns, so a column
 * the row lacks comes back null.
 */
package com.syvezo.wall.tools;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The host phone's content providers, filled with test data. */
public class HostProviders {

	/** Contacts: raw contacts with a name and numbers, read back through the Phone view. */
	public static class Contacts extends Base {
		/**
		 * Ids are names.size() + 1 when added, so they run 1, 2, 3 as long as no entry is removed.
		 */
		private final Map<Long, String> names = new LinkedHashMap<Long, String>();
		private final List<Object[]> phones = new ArrayList<Object[]>();

		/**
		 * add("张三", two numbers) then add("李四", one number) gives ids 1 and 2 and three phone
		 * rows.
		 */
		public synchronized void add(String name, String... numbers) {
			long id = names.size() + 1;
			names.put(id, name);
			for (String n : numbers)
				phones.add(new Object[] { id, n });
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			// A raw-contact insert reserves the next id with no name yet. The returned Uri ends in
			// that id, which later Data inserts send back as RAW_CONTACT_ID.
			if (uri.equals(RawContacts.CONTENT_URI)) {
				names.put(names.size() + 1L, null);
				return ContentUris.withAppendedId(uri, names.size());
			}
			// Unboxed from getAsLong, so a Data insert without RAW_CONTACT_ID throws
			// NullPointerException.
			long raw = values.getAsLong(Data.RAW_CONTACT_ID);
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE)))
				names.put(raw, values.getAsString(StructuredName.DISPLAY_NAME));
			else if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE)))
				phones.add(new Object[] { raw, values.getAsString(Phone.NUMBER) });
			return ContentUris.withAppendedId(uri, phones.size());
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Uri, selection, arguments and order are not used: every phone row is returned. A
			// number whose raw contact has no name gets a null name.
			MatrixCursor c = new MatrixCursor(projection);
			for (Object[] p : phones) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put(Phone.CONTACT_ID, p[0]);
				row.put(Phone.DISPLAY_NAME, names.get(p[0]));
				row.put(Phone.NUMBER, p[1]);
				c.addRow(values(row, projection));
			}
			return c;
		}
	}

	/** A row of column names and values: row("_id", "1", "_data", path, ...). */
	public static Map<String, Object> row(Object... kv) {
		// Takes key/value pairs. An odd count throws ArrayIndexOutOfBoundsException, and a
		// non-String key throws ClassCastException.
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Media: rows by content Uri, as the media store answers them. */
	public static class Media extends Base {
		private final Map<Uri, List<Map<String, Object>>> tables = new HashMap<Uri, List<Map<String, Object>>>();

		public void add(Uri uri, Map<String, Object> row) {
			if (!tables.containsKey(uri))
				tables.put(uri, new ArrayList<Map<String, Object>>());
			tables.get(uri).add(row);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// An unknown Uri yields an empty cursor that still has the requested columns.
			if (tables.containsKey(uri))
				for (Map<String, Object> row : tables.get(uri))
					c.addRow(values(row, projection));
			return c;
		}
	}

	abstract static class Base extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true reports that the provider started.
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Media does not override this, so its inserts are dropped and return null.
			return null;
		}

		@Override
		public String getType(Uri uri) {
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

		/**
		 * Uses projection.length, so a query with a null projection throws NullPointerException
		 * here.
		 */
		static Object[] values(Map<String, Object> row, String[] projection) {
			Object[] v = new Object[projection.length];
			for (int i = 0; i < v.length; i++)
				v[i] = row.get(projection[i]);
			return v;
		}
	}
}
