package us.renbenix.edit.sdk.core.effect.db;

import android.content.ContentValues;

import java.util.List;

/**
 * A store lookup: every given column must equal its value.
 */
public interface Queryable {
    List queryList(ContentValues selectionArgs);

    Object queryOne(ContentValues selectionArgs);
}
