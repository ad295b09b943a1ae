/*
 * Robolectric tests drive AdvertisingManager through a launched AppActivity and read or overwrite
 * its private static adView and interstitialAd fields by reflection. Ad loads complete only when
 * posted main-looper work runs, so tests call idle() between an action and the checks that depend
 * on it. Each test launches a fresh activity, and banner() checks the newest content wrapper for
 * exactly one vertical and one horizontal placement rule.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.cocos2dx.cpp.AdvertisingManager.PositionH;
import org.cocos2dx.cpp.AdvertisingManager.PositionV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingManagerTest {
    /**
     * Indexed by ordinal, so PositionV and PositionH constants must be declared in top, centre,
     * bottom and left, centre, right order for banner() to check the right rule.
     */
    private static final int[] V_RULES = {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_BOTTOM};
    private static final int[] H_RULES = {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_RIGHT};

    /** Starts the app as the launcher does, through the manifest's launcher intent. */
    private static AppActivity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.cocos2dx.cpp");
        // The activity class comes from the launcher intent, so a manifest launcher that is not an
        // AppActivity fails here in asSubclass.
        Class<? extends AppActivity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(AppActivity.class);
        // setup() runs the lifecycle through resume, so onCreate's ad calls and their posted loads
        // have run before any test checks.
        return Robolectric.buildActivity(main, launch).setup().get();
    }

    private static Field field(String name) throws Exception {
        Field field = AdvertisingManager.class.getDeclaredField(name);
        // Lets tests read and replace the static fields, passing null as the receiver.
        field.setAccessible(true);
        return field;
    }

    private static void idle() {
        // Runs queued main-thread work, such as finished ad loads and anything posted from another
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest full-screen wrapper's banner, with its rules, id and ad checked. */
    private static AdView banner(AppActivity activity, PositionV v, PositionH h) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Taking the last child relies on each banner creation appending a new wrapper to the
        // content view.
        View wrapper = content.getChildAt(content.getChildCount() - 1);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wrapper.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, wrapper.getLayoutParams().height);
        AdView adView = (AdView) ((ViewGroup) wrapper).getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
        int set = 0;
        for (int rule : rules) {
            set += rule != 0 ? 1 : 0;
        }
        // Exactly two set rules, for example ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL for BOTTOM
        // and HORCENTER, means no rule is left from another position.
        assertEquals(2, set);
        assertTrue(rules[V_RULES[v.ordinal()]] != 0 && rules[H_RULES[h.ordinal()]] != 0);
        assertEquals(AdvertisingManager.admob_banner, AdvertisingManager.getBannerID());
        // One child means the posted load has run and replaced the banner's content with the
        // loaded ad.
        assertEquals(1, adView.getChildCount());
        return adView;
    }

    @Test
    public void startPlacesBannerAndPreloadsInterstitial() throws Exception {
        AppActivity activity = start();
        assertEquals(View.VISIBLE, banner(activity, PositionV.BOTTOM, PositionH.HORCENTER).getVisibility());
        assertTrue(((InterstitialAd) field("interstitialAd").get(null)).isLoaded());
        assertEquals(AdvertisingManager.admob_full, AdvertisingManager.getFullID());
    }

    @Test
    public void bannerTakesEachPosition() throws Exception {
        AppActivity activity = start();
        for (PositionV v : PositionV.values()) {
            for (PositionH h : PositionH.values()) {
                AdvertisingManager.createBannerAd(activity, v, h);
                // The idle lets this banner's load finish before banner() counts its children.
                idle();
                banner(activity, v, h);
            }
        }
    }

    @Test
    public void displayBannerFromGameThreadHidesAndShows() throws Exception {
        AppActivity activity = start();
        AdView adView = (AdView) field("adView").get(null);
        for (boolean show : new boolean[] {false, true}) {
            // Called off the main thread; join then idle so any change posted to the main looper
            // is applied before the visibility check.
            Thread game = new Thread(() -> AdvertisingManager.displayBanner(show, activity));
            game.start();
            game.join();
            idle();
            assertEquals(show ? View.VISIBLE : View.INVISIBLE, adView.getVisibility());
        }
    }

    @Test
    public void interstitialShowsLoadedAdLoadsNextAfterCloseAndOnlyLoadsWhenNoneIsReady() throws Exception {
        AppActivity activity = start();
        InterstitialAd ad = (InterstitialAd) field("interstitialAd").get(null);
        // Showing a loaded ad clears its loaded state and reports it closed, which must log once
        // under the tag and start a new load that completes on idle.
        AdvertisingManager.showInterstitialAd(activity);
        assertFalse(ad.isLoaded());
        assertEquals(1, ShadowLog.getLogsForTag("quang cao").size());
        idle();
        assertTrue(ad.isLoaded());

        // An ad that was never loaded must be loaded rather than shown, so the log count stays at
        // one.
        InterstitialAd none = new InterstitialAd(activity);
        field("interstitialAd").set(null, none);
        AdvertisingManager.showInterstitialAd(activity);
        idle();
        assertTrue(none.isLoaded());
        assertEquals(1, ShadowLog.getLogsForTag("quang cao").size());
    }

    @Test
    public void callsBeforeCreationPrintTheExceptionAndGoOn() throws Exception {
        AppActivity activity = start();
        field("adView").set(null, null);
        field("interstitialAd").set(null, null);
        // With both fields null, the test passes only if no exception escapes these calls or the
        // work run by idle().
        AdvertisingManager.displayBanner(false, activity);
        AdvertisingManager.requestInterstitialAd(activity);
        AdvertisingManager.showInterstitialAd(activity);
        idle();
    }
}
