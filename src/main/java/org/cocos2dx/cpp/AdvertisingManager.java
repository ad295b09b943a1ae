/*
 * Places and controls AdMob ads for an AppActivity: a smart banner pinned inside a full-screen
 * overlay, and an interstitial that loads again after each close. The banner and interstitial live
 * in static fields, so createBannerAd must run before getBannerID or displayBanner, and
 * createInterstitialAd before getFullID, requestInterstitialAd or showInterstitialAd. Visibility,
 * loading and showing are posted to the activity's UI thread, so callers on other threads can use
 * them. A show request made before an interstitial has loaded starts a load instead of waiting.
 */
package org.cocos2dx.cpp;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdvertisingManager {
    /**
     * Shared by every static method; each createBannerAd call replaces it with a new view.
     */
    private static AdView adView;
    private static InterstitialAd interstitialAd;
    public static final String admob_banner = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
    public static final String admob_full = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
    /**
     * Vertical and horizontal choices map one-to-one onto RelativeLayout rules in createLayout.
     */
    public enum PositionV{
        TOP, VERCENTER, BOTTOM
    }
    public enum PositionH{
        LEFT,HORCENTER,RIGHT
    }

    public static String getBannerID(){
        return adView.getAdUnitId();
    }
    public static String getFullID(){
        return  interstitialAd.getAdUnitId();
    }

    /**
     * The banner starts loading before it is attached, then goes into a new overlay at the chosen
     * position; the listener only logs failures.
     */
    public static void createBannerAd(final AppActivity activity, PositionV pV_bannerAd, PositionH pH_bannerAd ){
        adView = new AdView(activity);
        adView.setAdUnitId(AdvertisingManager.admob_banner);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.refreshDrawableState();
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        createLayout(adView,activity,pV_bannerAd,pH_bannerAd);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("quang cao banner","Failed To Load");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * The listener is set before the first request so that every close, including the first,
     * triggers a fresh load.
     */
    public static void createInterstitialAd(final AppActivity activity){
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdvertisingManager.admob_full);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Preload the next interstitial once the current one is dismissed
                requestInterstitialAd(activity);
            }
        });
        requestInterstitialAd(activity);
    }

    /**
     * Each call adds another full-screen RelativeLayout over the activity content, so the banner
     * floats over the game view. For example, TOP with HORCENTER adds ALIGN_PARENT_TOP and
     * CENTER_HORIZONTAL, giving a top-centred banner that keeps its own size through WRAP_CONTENT.
     */
    private static void createLayout(AdView adView, AppActivity activity, PositionV pV, PositionH pH){
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (pV) {
            case TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case VERCENTER:
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
            case BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            default:
                break;
        }
        switch (pH) {
            case LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case HORCENTER:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                break;
        }
        relativeLayout.addView(adView,layoutParams);
        activity.addContentView(relativeLayout, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hiding uses INVISIBLE, so the banner keeps its space in the overlay. Any exception, such as
     * no banner having been created, is printed and not rethrown.
     */
    public static void displayBanner(final boolean isDisplay, final AppActivity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(isDisplay){
                        adView.setVisibility(View.VISIBLE);
                    }
                    else{
                        adView.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The request is built on the calling thread, but loadAd runs on the UI thread; failures are
     * only printed.
     */
    public static void requestInterstitialAd(AppActivity activity){
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    interstitialAd.loadAd(adRequest);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows only an ad that has finished loading; otherwise this call shows nothing and starts a
     * load, so a later call can show it.
     */
    public static void showInterstitialAd(final AppActivity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    if(interstitialAd.isLoaded()){
                        interstitialAd.show();
                        Log.e("quang cao","show quang cao full admob");
                    }
                    else{
                        requestInterstitialAd(activity);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
