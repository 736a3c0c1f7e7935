/*
 * Thin front for movie ads that hands creation, showing and the ready check to
 * MopubVideoAdsHelper, and also tests whether the device language is Japanese.
 */
package jp.garvefen.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

public class MovieAdsHelper {
    private static final String TAG = "MovieAdsHelper";
    public static void doOnCreate(Activity activity){
        MopubVideoAdsHelper.doOnCreate(activity);
    }

    public static void ShowMovieAds(Activity activity){
        MopubVideoAdsHelper.showVideoAd();
    }

    public static boolean IsCanShowMovieAds(Activity activity){
        return MopubVideoAdsHelper.isCanShow();
    }

    public static boolean isJapaneseLanguage(Activity activity){
        // Compares only the language code of the configured locale with "ja", so Japanese matches
        // whatever its region.
        boolean isJapanese = activity.getResources().getConfiguration().locale.getLanguage().equals("ja");// 日本語ならtrue
        if(isJapanese) {
            Log.d(TAG,"日本語");
        }

        return isJapanese;
    }
}
