/*
 * Builds Google Mobile Ads medium-rectangle views whose ad unit id comes from one of three string
 * resources, one each for the main, end and popup rectangles. Each call makes a new AdView and
 * starts its load at once; the caller must add the view to a layout for it to appear.
 */
package jp.garvefen.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.garvefen.DoageFestival.R;

/**
 * Google Mobile Ads rectangles, used in place of AdGenerationHelper's outside Japanese.
 */
public class GoogleMobileHelper {

    private static final String TAG = "GoogleMobileHelper";

    public static View getAdRectangleView(Activity activity) {
        return getAdRectView(activity, R.string.AdMob_RectID);
    }

    public static View getAdRectangleEndView(Activity activity) {
        return getAdRectView(activity, R.string.AdMob_RectEndID);
    }

    public static View getAdRectanglePopupView(Activity activity) {
        return getAdRectView(activity, R.string.AdMob_PopupID);
    }

    /**
     * unitId is a string resource id, not the ad unit itself. MEDIUM_RECTANGLE is 300 by 250
     * density-independent pixels.
     */
    private static View getAdRectView(Activity activity, int unitId) {
        Log.v(TAG, "getAdRectView");
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(activity.getResources().getString(unitId));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
