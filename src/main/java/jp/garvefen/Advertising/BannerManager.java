/*
 * Builds a banner container that receives a MoPub banner view once an ad loads, and checks the
 * device language; its lifecycle hooks only log or do nothing. The ad unit id comes from the
 * MOPUB_BANNER string resource.
 */
package jp.garvefen.Advertising;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Locale;

import jp.garvefen.DoageFestival.R;

public class BannerManager {

	private static final String TAG = "BannerManager";
	
	/**
	 * Only logs; no view is created or attached here.
	 */
	public static void doOncreate (final Activity activity,FrameLayout advertisingLayout ){
        Log.v( TAG, "doOnCreate()" );
    }
	
    public static void doOnPause( Activity activity ) {
	}
	
	public static void doOnDestroy( Activity activity ) {
	}
	
	/**
	 * Returns the empty container at once. The MoPubView is created and asked to load, and it is
	 * only added to the container from onBannerLoaded, so the returned layout stays empty until
	 * the first ad arrives.
	 */
	public static RelativeLayout getView(final Activity activity) {
		
        final RelativeLayout bannerLayout = new RelativeLayout( activity );
        bannerLayout.setContentDescription("bannerLayout");
        RelativeLayout.LayoutParams bannerLayoutParams =  new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        bannerLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerLayoutParams.addRule( RelativeLayout.CENTER_HORIZONTAL);
        
        final MoPubView moPubView = new MoPubView( activity );
    	moPubView.setAdUnitId(activity.getResources().getString( R.string.MOPUB_BANNER ));
    	moPubView.loadAd();
    	moPubView.setVisibility( View.VISIBLE );
    	moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
			
			@Override
			public void onBannerLoaded(MoPubView banner) {
				Log.v(TAG,"Banner loaded ..." );
				// The banner is only attached once an ad has been loaded; a refreshed ad is already in
				if ( banner.getParent() == null ) {
					bannerLayout.addView( banner );
				}
			}
			
			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				// A failure only logs the error code; the container stays as it was, empty if no
				// ad has loaded yet.
				Log.v(TAG,"Banner loaded failed ..." + errorCode);
				
			}
			
			@Override
			public void onBannerClicked(MoPubView banner) {
				Log.v(TAG,"Banner clicked ..." );
				
			}
			
			@Override
			public void onBannerExpanded(MoPubView banner) {
				Log.v(TAG,"Banner explanded ..." );
				
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
				Log.v(TAG,"Banner collapsed ..." );
				
			}

		});
		return bannerLayout;
	}
	
	/**
	 * True only when the resource configuration's language code is exactly ja, whatever the
	 * country: ja_JP and ja both give true, en_JP gives false.
	 */
	public static boolean isJapaneseLanguage(Activity activity) {
		Locale locale = activity.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if(language.equals("ja")){
			Log.d(TAG, "日本語");
			return true;
		}else{
			return false;
		}
	}

}
