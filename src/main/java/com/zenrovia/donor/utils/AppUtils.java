package com.zenrovia.donor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenrovia.donor.R;
import com.zenrovia.donor.ui.Activity.BloodReqDetailOnMapActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: alert and progress dialogs, date and time formatting and
 * hiding the keyboard.
 */
public class AppUtils {

    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";
    private static final String DISPLAY_DATE_FORMAT = "dd-MM-yyyy";

    /**
     * The one progress dialog on screen. A new showProgressDialog replaces it.
     */
    private static volatile ProgressDialog progressDialog;

    /**
     * Shows an OK dialog on activity. type NETWORK_DIALOG_ID uses a fixed network error title;
     * every other type shows the given title, and an empty title shows none. Nothing is shown
     * once the activity is finishing.
     */
    public static void showAlertDialog(Activity activity, Context context, String title, String message, int type) {
        if (type == AppConstants.NETWORK_DIALOG_ID) {
            title = activity.getString(R.string.network_error);
        }
        show(activity, title, message);
    }

    /**
     * Shows an untitled OK dialog. context must be an Activity.
     */
    public static void showAlert(String message, Context context) {
        show(context, null, message);
    }

    /**
     * Shows an OK dialog with a title. Either value may be null.
     */
    public static void showAlertWithTitle(String title, String message, Context context) {
        show(context, title, message);
    }

    private static void show(Context context, String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * Shows a spinner with message, closing the one already shown. Back closes it.
     */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        progressDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the spinner if one is shown. It may be called from any thread, since Dialog.dismiss
     * posts itself to the UI thread.
     */
    public static void dismissProgressDialog() {
        // PostService calls this from its worker thread while the UI thread may show a new one:
        // each side works on its own reference.
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Same as dismissProgressDialog.
     */
    public static void dismissDialog() {
        dismissProgressDialog();
    }

    /**
     * Turns a server date (yyyy-MM-dd) into the shown form (dd-MM-yyyy). A null, empty or
     * unreadable date comes back unchanged.
     */
    public static String convertStringToDateFormat(String date) {
        return convertDate(date, SERVER_DATE_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * Turns a shown date (dd-MM-yyyy) into the server form (yyyy-MM-dd). A null, empty or
     * unreadable date comes back unchanged.
     */
    public static String getDateInServerFormat(String date) {
        return convertDate(date, DISPLAY_DATE_FORMAT, SERVER_DATE_FORMAT);
    }

    private static String convertDate(String date, String from, String to) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            return new SimpleDateFormat(to, Locale.US)
                    .format(new SimpleDateFormat(from, Locale.US).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * Formats epoch milliseconds as a local dd-MM-yyyy date.
     */
    public static String convertLongToDateInString(long millis) {
        return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * Formats milliseconds since midnight (not an epoch) as hh:mmAM or hh:mmPM, e.g. "03:05PM".
     */
    public static String getMillisecondToTime(long millis) {
        long minutes = millis / 60000;
        int hour = (int) (minutes / 60 % 24);
        int minute = (int) (minutes % 60);
        int displayHour = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%02d:%02d%s", displayHour, minute, hour < 12 ? "AM" : "PM");
    }

    /**
     * Returns the part of an address before its first comma, which is the place's name. null
     * gives "".
     */
    public static String getFirstNameFromString(String s) {
        if (s == null) {
            return "";
        }
        int comma = s.indexOf(',');
        return comma < 0 ? s : s.substring(0, comma);
    }

    public static void hideKeyBoard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows items as a multi-choice list under title. OK hands checkedItems itself, as ticked, to
     * BloodReqDetailOnMapActivity.setResultForAcceptRequestApi, so item 0 must be the fitness
     * confirmation and item 1 the temporary disease. cancelable tells whether Back closes the dialog.
     */
    public static void multichoiceAlertListForAccept(final Activity activity, String title, String[] items,
                                                     final boolean[] checkedItems, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checkedItems[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BloodReqDetailOnMapActivity) activity).setResultForAcceptRequestApi(checkedItems);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(cancelable)
                .show();
    }
}
