package com.quaveza.gamesconnect.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quaveza.gamesconnect.model.User;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens: date and money formatting, link parsing, progress and
 * snackbar display, and the logged user and voted state kept in the app's preferences file.
 */
public final class Utils {

    private static final String TAG = "Utils";

    /** The app's preferences file; the screens open it by this name too. */
    public static final String PREFS_NAME = "com.quaveza.gamesconnect.sp";
    /** User JSON of the signed-in user; absent when nobody is signed in. */
    public static final String KEY_LOGGED_USER = "logged_user";
    private static final String KEY_VOTED_PREFIX = "voted_";

    private static final String DATE_PATTERN = "dd MMM yyyy";
    private static final String TIME_PATTERN = "HH:mm";
    private static final String DATE_TIME_PATTERN = "dd MMM yyyy HH:mm";

    /**
     * Video id after watch?v= (anywhere in the query), youtu.be/ or embed/. Ids are letters,
     * digits, '-' and '_'.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?"
                    + "(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|embed/)|youtu\\.be/)"
                    + "([A-Za-z0-9_-]+)");

    private Utils() {
    }

    // ---------------------------------------------------------------- dates

    /** Epoch milliseconds as a date, e.g. "05 Aug 2018"; "" for null. */
    public static String milisToDate(Long milis) {
        return formatMilis(milis, DATE_PATTERN);
    }

    /** Epoch milliseconds as a 24-hour time, e.g. "19:30"; "" for null. */
    public static String milisToTime(Long milis) {
        return formatMilis(milis, TIME_PATTERN);
    }

    /** Epoch milliseconds as date and time, e.g. "05 Aug 2018 19:30"; "" for null. */
    public static String milisToDateTime(Long milis) {
        return formatMilis(milis, DATE_TIME_PATTERN);
    }

    /**
     * Formats epoch milliseconds with the given pattern, in the default time zone and locale, so
     * that the callers' SimpleDateFormat of the same pattern parses the text back. "" for null.
     */
    public static String getDate(Long milis, String pattern) {
        if (milis == null) {
            return "";
        }
        return new android.icu.text.SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milis));
    }

    private static String formatMilis(Long milis, String pattern) {
        if (milis == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milis));
    }

    /**
     * Time left from now until end, e.g. "2d 03h 15m" ("2d 03h 15m 09s" with seconds). The day
     * part is left out below one day. Returns "" when end is null or not after now, which the
     * callers read as "ended".
     */
    public static String getDifference(Date now, Date end, boolean withSeconds) {
        if (end == null || now == null) {
            return "";
        }
        long left = end.getTime() - now.getTime();
        if (left <= 0) {
            return "";
        }
        long days = TimeUnit.MILLISECONDS.toDays(left);
        long hours = TimeUnit.MILLISECONDS.toHours(left) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(left) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(left) % 60;

        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("d ");
        }
        text.append(String.format(Locale.US, "%02dh %02dm", hours, minutes));
        if (withSeconds) {
            text.append(String.format(Locale.US, " %02ds", seconds));
        }
        return text.toString();
    }

    // ---------------------------------------------------------------- money

    /**
     * Amount with the currency symbol and '.' as thousands separator, the Indonesian way:
     * money(150000, "Rp") gives "Rp 150.000". {@link #clearMoney} reads it back.
     */
    public static String money(int amount, String symbol) {
        return symbol + " " + moneyFormat().format(amount);
    }

    /**
     * Inverse of {@link #money}: clearMoney("Rp 150.000", "Rp") gives 150000.
     *
     * @throws NumberFormatException when what is left after the symbol is not a grouped integer
     */
    public static int clearMoney(String text, String symbol) {
        if (text == null) {
            throw new NumberFormatException("null");
        }
        String digits = text.trim();
        if (symbol != null && !symbol.isEmpty() && digits.startsWith(symbol)) {
            digits = digits.substring(symbol.length());
        }
        digits = digits.replace(".", "").replaceAll("\\s", "");
        return Integer.parseInt(digits);
    }

    private static DecimalFormat moneyFormat() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        symbols.setMinusSign('-');
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setGroupingSize(3);
        return format;
    }

    // ---------------------------------------------------------------- links

    /**
     * Host of the URL without a leading "www.", e.g. "youtube.com" for
     * "https://www.youtube.com/watch?v=x". "" when the URL is null or has no host.
     */
    public static String getDomainName(String url) {
        if (url == null) {
            return "";
        }
        String host;
        try {
            host = new URI(url.trim()).getHost();
        } catch (URISyntaxException e) {
            return "";
        }
        if (host == null) {
            return "";
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * YouTube video id of a watch?v=, youtu.be/ or embed/ link; null for null or any other URL.
     */
    public static String getYoutubeId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url.trim());
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---------------------------------------------------------------- views

    /**
     * "PROGRESS" shows the progress view and hides the main one; "START" restores the main view.
     * Other modes leave both as they are.
     */
    public static void onProgress(String mode, View progress, View main) {
        int progressVisibility;
        int mainVisibility;
        if ("PROGRESS".equals(mode)) {
            progressVisibility = View.VISIBLE;
            mainVisibility = View.GONE;
        } else if ("START".equals(mode)) {
            progressVisibility = View.GONE;
            mainVisibility = View.VISIBLE;
        } else {
            Log.w(TAG, "onProgress: unknown mode " + mode);
            return;
        }
        if (progress != null) {
            progress.setVisibility(progressVisibility);
        }
        if (main != null) {
            main.setVisibility(mainVisibility);
        }
    }

    /** Shows message in a long Snackbar anchored at view; logs and does nothing without a view. */
    public static void openSnack(View view, String message) {
        if (view == null) {
            Log.w(TAG, "openSnack without a view: " + message);
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    // ---------------------------------------------------------------- stored state

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the signed-in user as JSON under "logged_user"; null signs out (removes the key). */
    public static void setLoggedUser(Context context, User user) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (user == null) {
            editor.remove(KEY_LOGGED_USER);
        } else {
            editor.putString(KEY_LOGGED_USER, new Gson().toJson(user));
        }
        editor.apply();
    }

    /** The user stored by {@link #setLoggedUser}; null when nobody is signed in. */
    public static User getLoggedUser(Context context) {
        String json = prefs(context).getString(KEY_LOGGED_USER, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, User.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "Stored user is not valid JSON", e);
            return null;
        }
    }

    /** API token of the signed-in user; null when nobody is signed in. */
    public static String getApiToken(Context context) {
        User user = getLoggedUser(context);
        return user == null ? null : user.getApiToken();
    }

    /** Records that the user with this email has submitted the voting. */
    public static void setVoted(Context context, String email, String votingId) {
        prefs(context).edit().putBoolean(votedKey(email, votingId), true).apply();
    }

    /** Whether {@link #setVoted} was called for this email and voting. */
    public static boolean checkVoted(Context context, String email, String votingId) {
        return prefs(context).getBoolean(votedKey(email, votingId), false);
    }

    private static String votedKey(String email, String votingId) {
        return KEY_VOTED_PREFIX + email + "_" + votingId;
    }
}
