package com.fentara.tip.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Window;

import com.fentara.tip.R;
import com.fentara.tip.activity.HelpActivity;

/**
 * Helpers of the older screens that have no twin in AppUtils, ToastHelper, Logger or ImageStorage;
 * the older screens call those for toasts, logs, two-button dialogs, network checks and saving.
 * getImagePath serves the text-and-image editor of the newer screens too.
 */
public class CommonUtils {

    /**
     * Closes the screen with the reverse of the in_from_right/out_to_left slide it opened with.
     */
    public static void exitActivity(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Makes the layout's Toolbar toolbarId the action bar, titled with the string title, with a back
     * arrow that closes the screen as exitActivity does.
     */
    public static void initToolbar(AppCompatActivity activity, int toolbarId, int title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(toolbarId);
        toolbar.setTitle(activity.getResources().getString(title));
        toolbar.setTitleTextAppearance(activity, R.style.toolbar_title);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> exitActivity(activity));
    }

    /**
     * True when the active network is a connected Wi-Fi network.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Dialog with a message and three buttons: the first text is the positive button, the second
     * the neutral one and the third the negative one.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveText, DialogInterface.OnClickListener positiveListener,
                                       String neutralText, DialogInterface.OnClickListener neutralListener,
                                       String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNeutralButton(neutralText, neutralListener)
                .setNegativeButton(negativeText, negativeListener).create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogShowStyle);
        alertDialog.show();
    }

    /**
     * Opens the tutorial screen.
     */
    public static void showHelp(Activity activity) {
        activity.startActivity(new Intent(activity, HelpActivity.class));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The file path of a picked image: a file Uri's own path, or the gallery's DATA column; empty
     * when the gallery has no row for it.
     */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
