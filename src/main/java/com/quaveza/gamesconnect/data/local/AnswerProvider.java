package com.quaveza.gamesconnect.data.local;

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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quaveza.gamesconnect.data.local.AnswerContract.AnswerEntry;

/**
 * Serves the answers table of "answers.db" under {@link AnswerEntry#CONTENT_URI} (all rows) and
 * CONTENT_URI/# (one row by _id). Selections and their arguments are handed to SQLite as they are,
 * so values reach it only as bound parameters.
 */
public class AnswerProvider extends ContentProvider {

    static final String DATABASE_NAME = "answers.db";
    private static final int DATABASE_VERSION = 1;

    private static final int ANSWERS = 100;
    private static final int ANSWER_ID = 101;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AnswerContract.CONTENT_AUTHORITY, AnswerContract.PATH_ANSWERS, ANSWERS);
        URI_MATCHER.addURI(AnswerContract.CONTENT_AUTHORITY, AnswerContract.PATH_ANSWERS + "/#", ANSWER_ID);
    }

    private AnswerDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new AnswerDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (match(uri) == ANSWER_ID) {
            selection = withIdSelection(selection);
            selectionArgs = withIdArg(selectionArgs, uri);
        }
        Cursor cursor = dbHelper.getReadableDatabase().query(AnswerEntry.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return match(uri) == ANSWER_ID ? AnswerEntry.CONTENT_ITEM_TYPE : AnswerEntry.CONTENT_TYPE;
    }

    /**
     * Inserts one row and returns its URI (CONTENT_URI/_id).
     *
     * @throws android.database.SQLException when SQLite rejects the row
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (match(uri) != ANSWERS) {
            throw new IllegalArgumentException("Insert is not supported for " + uri);
        }
        long id = dbHelper.getWritableDatabase().insertOrThrow(AnswerEntry.TABLE_NAME, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(AnswerEntry.CONTENT_URI, id);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (match(uri) == ANSWER_ID) {
            selection = withIdSelection(selection);
            selectionArgs = withIdArg(selectionArgs, uri);
        }
        int count = dbHelper.getWritableDatabase().delete(AnswerEntry.TABLE_NAME, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        if (match(uri) == ANSWER_ID) {
            selection = withIdSelection(selection);
            selectionArgs = withIdArg(selectionArgs, uri);
        }
        int count = dbHelper.getWritableDatabase().update(AnswerEntry.TABLE_NAME, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private static int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** Narrows a selection to one row: the given selection AND _id=?. */
    private static String withIdSelection(String selection) {
        return DatabaseUtils.concatenateWhere(selection, AnswerEntry._ID + "=?");
    }

    /** Appends the row id of a CONTENT_URI/# uri to the selection arguments. */
    private static String[] withIdArg(String[] selectionArgs, Uri uri) {
        return DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** Creates the answers table; an upgrade starts the table afresh. */
    static class AnswerDbHelper extends SQLiteOpenHelper {

        AnswerDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + AnswerEntry.TABLE_NAME + " ("
                    + AnswerEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AnswerEntry.COLUMN_USER_ID + " TEXT NOT NULL, "
                    + AnswerEntry.COLUMN_VOTING_ID + " TEXT, "
                    + AnswerEntry.COLUMN_QUESTION_ID + " TEXT NOT NULL, "
                    + AnswerEntry.COLUMN_OPTION_ID + " INTEGER, "
                    + AnswerEntry.COLUMN_VALUE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + AnswerEntry.TABLE_NAME);
            onCreate(db);
        }
    }
}
