/*
 * Shows a two-button dialog on the UI thread that asks the player to rate the app. YES opens this
 * package's store page through a market: URI, and NO only closes the dialog.
 */
package jp.garvefen.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Asks the player to rate the app on the store.
 */
public class RateApp {

    public static void showRateDialog(final Activity activity) {
        // Dialogs must be built and shown on the UI thread, so posting the work there lets
        // showRateDialog be called from any thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // equals needs both language and country to match, so Japanese without the JP
                // country still gets the English texts.
                boolean japanese = Locale.getDefault().equals(Locale.JAPAN);
                builder.setTitle(japanese ? "レビューのお願い" : "Rate this app");
                builder.setMessage(japanese ? "アプリを評価していただけますか？" : "Would you like to rate this app?");
                builder.setPositiveButton(japanese ? "はい" : "YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                });
                // The empty listener still adds the button, and the click alone dismisses the
                // dialog.
                builder.setNegativeButton(japanese ? "いいえ" : "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });
    }
}
