/*
 * Loads and shows MoPub rewarded videos for one ad unit ID taken from resources, and reports each
 * result to the Unity NativeManager object. doOnCreate stores the activity and starts the first
 * load. Every later call reads resources through that stored activity, so doOnCreate must run
 * first. The reward from the completion callback is kept in a static flag. That flag is sent as
 * true or false when the video closes, and then a new video is loaded.
 */
package jp.garvefen.Advertising.Providers;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.unity3d.player.UnityPlayer;

import java.util.Set;

import jp.garvefen.DoageFestival.R;

public class MopubVideoAdsHelper {
    private static final String TAG="MOPUBHelper";
    private static Activity _activity;
    /**
     * Reward result of the current video: set on completion, then read and cleared on close; it
     * stays false if no completion arrives.
     */
    private static boolean isSuccess;
    public static void doOnCreate(Activity activity){
        _activity=activity;
        loadVideo();
    }
    /**
     * Requests a video and sets the listener again on every call, including the reloads started
     * from the callbacks below.
     */
    public static void loadVideo(){
        MoPubRewardedVideos
                .loadRewardedVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO));
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                Log.v(TAG, "RewardVideo Ad load success..." + adUnitId);
                // Both availability checks here are only written to the log.
                Log.v("MOPUBHe", "check show movide 1 ..." + MoPubRewardedVideos.hasRewardedVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO)));
                Log.v("MOPUBHe", "check show movide 2 ..." + MoPubRewardedVideoManager.hasVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO)));

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

                Log.v(TAG, "RewardVideo Ad load failed ..." + errorCode);
                // Requests again after 30 s, so a failing network is not asked in a tight loop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideo();//Reload the data
                    }
                }, 30000);
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                Log.v(TAG, "RewardVideo started...");

            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.v(TAG, "RewardVideo Ad  playback error..." + errorCode);

            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                Log.v(TAG, "RewardVideo Ad clicked...");
            }


            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                Log.v(TAG, "RewardVideo Ad closed...");
                // Sends "true" only when the completed reward was successful; a video closed
                // before completion reports "false".
                if(isSuccess){
                    UnityPlayer.UnitySendMessage("NativeManager", "FinishedPlayingMovieAd", "true");
                }else {
                    UnityPlayer.UnitySendMessage("NativeManager", "FinishedPlayingMovieAd", "false");
                }
                // The result belongs to this video only
                isSuccess = false;

                // Loads the next video 10 ms after closing, posted to a Handler instead of being
                // called inside the close callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.v(TAG, "RewardVideo load again..");
                        loadVideo();
                    }
                }, 10);
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                Log.v(TAG, "RewardVideo Ad complete...");
                // Only stored here, because Unity is told the result when the video is closed.
                isSuccess = reward.isSuccessful();
            }
        });
    }
    /**
     * Shows the cached video on the UI thread. When no video is ready it sends "false" at once, so
     * the Unity side still gets a result.
     */
    public static void showVideoAd(){
        Log.v(TAG,"showVideoAd(canshow : "+MoPubRewardedVideos.hasRewardedVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO))+")");
        if(MoPubRewardedVideos.hasRewardedVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO))) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardedVideos.showRewardedVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO));
                }
            });
        }else{
            UnityPlayer.UnitySendMessage("NativeManager","FinishedPlayingMovieAd","false");
        }
    }
    /**
     * Same availability check as showVideoAd, returned so the caller can decide whether to offer a
     * video.
     */
    public static boolean isCanShow(){
        boolean can = MoPubRewardedVideos.hasRewardedVideo(_activity.getResources().getString(R.string.MOPUB_REWARDVIDEO));
        Log.v("MOPUBHe","check show movide ..."+can);
        return can;
    }
}
