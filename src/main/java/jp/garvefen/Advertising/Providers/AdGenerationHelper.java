/*
 * Builds ADG ad views for four slots: one standard banner and three rectangle-sized slots. Each
 * view reads its location ID from string resources and is stored in a static field. The activity
 * lifecycle calls pause and restart the rectangle views through those fields. Each view's listener
 * restarts loading through the same field when an ad fails to arrive. Calling a getter again
 * overwrites its field, so lifecycle calls and retries reach only the newest view of each kind.
 */
package jp.garvefen.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

import jp.garvefen.DoageFestival.R;

public class AdGenerationHelper {

    private static final String TAG = "AdgenerationHelper";
    /**
     * Newest view of each kind, or null until the matching getter has run; the lifecycle methods
     * check for null for this reason.
     */
    private static ADG _bannerView;
    private static ADG _rectView;
    private static ADG _rectEndView;
    private static ADG _popupView;

    public static void doOnCreate() {
        Log.v(TAG, "doOnCreate()");
    }

    /**
     * Pauses only the three rectangle views; the banner field is not touched here.
     */
    public static void doOnPause() {
        if(_rectView!=null) _rectView.pause();
        if(_rectEndView!=null) _rectEndView.pause();
        if(_popupView!=null) _popupView.pause();
    }

    /**
     * Starts the rectangle views again after a pause, skipping any whose getter was never called.
     */
    public static void doOnResume() {
        if(_rectView!=null) _rectView.start();
        if(_rectEndView!=null) _rectEndView.start();
        if(_popupView!=null) _popupView.start();
    }

    public static void doOnDestroy() {
        Log.v(TAG, "doOnDestroy()");
    }

    /**
     * Creates an SP-sized banner; start is not called here, only from the failure callback below.
     */
    public static View getAdBannerView(Activity activity) {
        ADG bannerView = new ADG(activity);
        bannerView.setLocationId(activity.getResources().getString(R.string.Adgeneration_BannerID));
        bannerView.setAdFrameSize(ADG.AdFrameSize.SP);
        bannerView.setAdListener(new ADGListener() {

            @Override
            public void onReceiveAd() {
            }

            @Override
            public void onReceiveAd(Object o) {
                super.onReceiveAd(o);
            }

            @Override
            public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                super.onFailedToReceiveAd(adgErrorCode);
                // Retries through the static field, so if the getter ran twice this restarts the
                // newer banner rather than the one that failed.
                _bannerView.start();
            }
        });
        // Kept so the failure callback can reach this view; returned as a plain View for the
        // caller to place in a layout.
        _bannerView = bannerView;
        return bannerView;
    }

    /**
     * Same setup as the banner but with the RECT frame size, and start is called right away so
     * loading begins as soon as the view exists.
     */
    public static View getAdRectangleView(Activity activity) {
        ADG rectView = new ADG(activity);
        rectView.setLocationId(activity.getResources().getString(R.string.Adgeneration_RectID));
        rectView.setAdFrameSize(ADG.AdFrameSize.RECT);
        rectView.start();
        rectView.setAdListener(new ADGListener() {

            @Override
            public void onReceiveAd() {
            }

            @Override
            public void onReceiveAd(Object o) {
                super.onReceiveAd(o);
            }

            @Override
            public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                super.onFailedToReceiveAd(adgErrorCode);
                _rectView.start();
                // Logs the error code after the retry so failed requests can be seen in the debug
                // log.
                Log.d(TAG, adgErrorCode.toString());
            }
        });
        // Kept so doOnPause, doOnResume and the failure callback can reach this view.
        _rectView = rectView;
        return rectView;
    }

    /**
     * Second rectangle slot with its own location ID and static field, otherwise built like
     * getAdRectangleView.
     */
    public static View getAdRectangleEndView(Activity activity) {
        ADG rectEndView = new ADG(activity);
        rectEndView.setLocationId(activity.getResources().getString(R.string.Adgeneration_RectEndID));
        rectEndView.setAdFrameSize(ADG.AdFrameSize.RECT);
        rectEndView.start();
        rectEndView.setAdListener(new ADGListener() {

            @Override
            public void onReceiveAd() {
            }

            @Override
            public void onReceiveAd(Object o) {
                super.onReceiveAd(o);
            }

            @Override
            public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                super.onFailedToReceiveAd(adgErrorCode);
                _rectEndView.start();
                Log.d(TAG, adgErrorCode.toString());
            }
        });
        _rectEndView = rectEndView;
        return rectEndView;
    }

    /**
     * Third rectangle slot for the popup, with its own location ID and static field; it retries
     * and logs failures like the other rectangles.
     */
    public static View getAdRectanglePopupView(Activity activity) {
        ADG popupView = new ADG(activity);
        popupView.setLocationId(activity.getResources().getString(R.string.Adgeneration_PopupID));
        popupView.setAdFrameSize(ADG.AdFrameSize.RECT);
        popupView.start();
        popupView.setAdListener(new ADGListener() {

            @Override
            public void onReceiveAd() {
            }

            @Override
            public void onReceiveAd(Object o) {
                super.onReceiveAd(o);
            }

            @Override
            public void onFailedToReceiveAd(ADGConsts.ADGErrorCode adgErrorCode) {
                super.onFailedToReceiveAd(adgErrorCode);
                _popupView.start();
                Log.d(TAG, adgErrorCode.toString());
            }
        });
        _popupView = popupView;
        return popupView;
    }
}
