/*
 * Keeps the alarms in one SQLite table and serves it as a content provider. The UriMatcher tells
 * the collection uri from an item uri, and where and whereArgs turn an item uri into an extra "_id
 * = ?" clause, so query, update and delete share one path. onCreate only builds the helper, so the
 * database file is opened on the first read or write. Queries register ALARMS_URI for change
 * notifications, and every insert, update and delete notifies that same uri. Any cursor over the
 * table, whether all rows or one, is therefore told to reload after any change.
 */
package com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.Alarm_New;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameto.clock.nightclock.live.wallpaper.day.night.analog.digitalclock.alarmclock.speakingclock.setalarm.BuildConfig;

/**
 * Stores the alarms in SQLite. Columns: _id, time (seconds since midnight), enabled (0 or 1),
 * name (never null, '' by default), dow (one bit per day, see TimeUtil; 0 rings once) and
 * next_snooze (epoch ms of a pending snooze, 0 for none). Every change notifies ALARMS_URI so
 * the lists' CursorLoaders reload.
 */
public class AlarmClockProvider extends ContentProvider {

    /**
     * Prefixing the application id ties the authority to this app's package name.
     */
    public static final String AUTHORITY = BuildConfig.APPLICATION_ID + ".alarms";
    /**
     * Collection uri; the app builds item uris from it with ContentUris.withAppendedId.
     */
    public static final Uri ALARMS_URI = Uri.parse("content://" + AUTHORITY + "/alarms");

    private static final String TABLE = "alarms";
    private static final int ALARMS = 1;
    private static final int ALARM_ID = 2;
    /**
     * An unmatched uri yields NO_MATCH, which where and insert reject.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches only a numeric segment, so alarms/5 is ALARM_ID while alarms/x falls to
        // NO_MATCH.
        matcher.addURI(AUTHORITY, "alarms", ALARMS);
        matcher.addURI(AUTHORITY, "alarms/#", ALARM_ID);
    }

    /**
     * Created in onCreate; the database itself opens on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    /**
     * SQLiteOpenHelper calls onCreate when alarms.db does not exist, and onUpgrade when the
     * version passed below is higher than the stored one.
     */
    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "alarms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The defaults let an insert leave out enabled, name, dow and next_snooze, but time
            // has none. AUTOINCREMENT keeps the ids of deleted rows from being handed out again,
            // which matters because AlarmNotificationService uses each id as its PendingIntent
            // request code.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "time INTEGER NOT NULL, "
                    + "enabled INTEGER NOT NULL DEFAULT 1, "
                    + "name TEXT NOT NULL DEFAULT '', "
                    + "dow INTEGER NOT NULL DEFAULT 0, "
                    + "next_snooze INTEGER NOT NULL DEFAULT 0)");
        }

        /**
         * With version 1 this is only reached once the version number passed to the constructor is
         * raised.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true reports a successful load.
        helper = new Helper(getContext());
        return true;
    }

    /**
     * An item uri narrows the selection to its row; the id is passed as an argument.
     */
    private static String where(Uri uri, String selection) {
        // Example: alarms/5 with selection "enabled = 1" gives "(enabled = 1) AND (_id = ?)"; with
        // a null selection it gives just "_id = ?".
        if (matcher.match(uri) == ALARM_ID) {
            return DatabaseUtils.concatenateWhere(selection, "_id = ?");
        }
        // Any other uri is refused before it reaches the database.
        if (matcher.match(uri) != ALARMS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (matcher.match(uri) == ALARM_ID) {
            // The id goes after the caller's arguments, matching the position of "_id = ?" at the
            // end of the clause.
            return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        return selectionArgs;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // where is evaluated first and throws on an unknown uri, so no query runs for it.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Registering the collection uri instead of the requested one lets a change to any row
        // refresh single-row cursors too.
        cursor.setNotificationUri(getContext().getContentResolver(), ALARMS_URI);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Item uris get the item type; anything else, unmatched uris included, gets the directory
        // type.
        return matcher.match(uri) == ALARM_ID
                ? "vnd.android.cursor.item/vnd." + AUTHORITY + ".alarm"
                : "vnd.android.cursor.dir/vnd." + AUTHORITY + ".alarm";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Rows are only added through the collection uri, and the table assigns the id.
        if (matcher.match(uri) != ALARMS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        // insertOrThrow throws instead of returning -1, for example when values lack time, and
        // then no notification is sent.
        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, values);
        getContext().getContentResolver().notifyChange(ALARMS_URI, null);
        return ContentUris.withAppendedId(ALARMS_URI, id);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The notification goes out even when no row was deleted.
        int count = helper.getWritableDatabase().delete(TABLE, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(ALARMS_URI, null);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Only the columns in values change; with an item uri at most one row matches, since _id
        // is the primary key.
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(ALARMS_URI, null);
        return count;
    }
}
