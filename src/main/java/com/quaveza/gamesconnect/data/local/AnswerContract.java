package com.quaveza.gamesconnect.data.local;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names of the answers table and of the URIs under which {@link AnswerProvider} serves it. One row
 * holds one user's chosen option for one question of a voting.
 */
public final class AnswerContract {

    /** Authority of {@link AnswerProvider}, as declared in the manifest. */
    public static final String CONTENT_AUTHORITY = "com.quaveza.gamesconnect.answers";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_ANSWERS = "answers";

    private AnswerContract() {
    }

    /** The answers table: content://com.quaveza.gamesconnect.answers/answers and /answers/#. */
    public static final class AnswerEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_ANSWERS).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ANSWERS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_ANSWERS;

        public static final String TABLE_NAME = "answers";

        /** The answering user's email. */
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_VOTING_ID = "voting_id";
        public static final String COLUMN_QUESTION_ID = "question_id";
        /** Chosen option's id, stored as an integer. */
        public static final String COLUMN_OPTION_ID = "option_id";
        /** Chosen option's text. */
        public static final String COLUMN_VALUE = "value";

        private AnswerEntry() {
        }
    }
}
