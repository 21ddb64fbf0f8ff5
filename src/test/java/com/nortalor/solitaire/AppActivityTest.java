package com.nortalor.solitaire;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import host.NativeSide;
import host.Start;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppActivityTest extends Launched {

    private AdView banner() {
        FrameLayout frame = activity.getLayouyt();
        return (AdView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void launchLaysOutTheGameAboveAHiddenLoadingBanner() {
        assertSame(activity, AppActivity.getActivityRef());
        assertNotNull(MyApp.getContext());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        FrameLayout.LayoutParams game = (FrameLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams();
        assertSame(activity.getLayouyt(), Cocos2dxGLSurfaceView.getInstance().getParent());
        assertEquals(50, game.bottomMargin); // 470 dp high at density 1
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertTrue(logs("AdView").contains("loadAd: no fill"));
        assertNotNull(activity.myFacebookHandler.facebookHandler);
        assertTrue(logs("FlurryAgent").contains("build FLURRY_APP_KEY_PLACEHOLDER"));
    }

    @Test
    public void developerModeShowsEachStepAsAToast() {
        NativeSide.developerMode = true;
        activity = Start.launch().get();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() >= 4);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("MobileAds id : ADMOB_APP_ID_PLACEHOLDER"));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("FirebaseAnalytics Initialized "));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("initializeBannnerAd "));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("onAdFailedToLoad : banner 3"));
    }

    @Test
    public void lifecycleFollowsTheNetworkReceiverAndTheBanner() {
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        View game = Cocos2dxGLSurfaceView.getInstance();
        AppActivity.showBannerAd();
        idle();
        banner().setFocusableInTouchMode(true);
        banner().requestFocus();
        assertFalse(game.isFocused());
        activity.onBackPressed();
        assertTrue(game.isFocused());
        assertFalse(activity.isFinishing());

        controller.pause();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        controller.stop().destroy();
        assertEquals(Arrays.asList("ad unit ADMOB_BANNER_AD_UNIT_ID_PLACEHOLDER", "loadAd: no fill", "resume", "pause", "destroy"),
                logs("AdView"));
    }
}
