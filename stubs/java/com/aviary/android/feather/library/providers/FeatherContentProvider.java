// Stands in for the Aviary editor SDK's session provider (not served): the stand-in editor keeps
// no hi-res sessions, so there is never one to delete.
package com.aviary.android.feather.library.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class FeatherContentProvider extends ContentProvider {

	public static class SessionsDbColumns {

		public static Uri getContentUri(Context context, String sessionId) {
			return Uri.parse("content://" + context.getPackageName() + ".FeatherContentProvider/sessions/" + sessionId);
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
