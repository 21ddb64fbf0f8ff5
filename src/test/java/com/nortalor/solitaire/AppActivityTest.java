/*
 * Robolectric tests that drive the launched game activity through its static bridge methods and
 * check what can be seen from outside: window flags, the game view's layout above the banner, the
 * AdView, analytics and database logs, started intents, toasts and the calls made back to the
 * native side. Each test starts from the activity and controller set up by the Launched base.
 * Tests that need developer mode set the flag and relaunch, so the toasts shown during start-up
 * are recorded. idle() is called after each bridge call, before its effects are checked.
 */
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

    /**
     * The banner is read as the frame's last child, so this helper relies on nothing being added
     * to the frame after it.
     */
    private AdView banner() {
        FrameLayout frame = activity.getLayout();
        return (AdView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void launchLaysOutTheGameAboveAHiddenLoadingBanner() {
        assertSame(activity, AppActivity.getActivityRef());
        assertNotNull(MyApp.getContext());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        FrameLayout.LayoutParams game = (FrameLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams();
        assertSame(activity.getLayout(), Cocos2dxGLSurfaceView.getInstance().getParent());
        // The margin is the banner height in pixels: 50 here, while the 800 dp xhdpi test below
        // gets 90 dp times density 2, i.e. 180.
        assertEquals(50, game.bottomMargin); // 470 dp high at density 1
        // The banner is INVISIBLE at launch, while its first load has already been logged as
        // unfilled.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertTrue(logs("AdView").contains("loadAd: no fill"));
        assertNotNull(activity.myFacebookHandler.facebookHandler);
        assertTrue(logs("FlurryAgent").contains("build FLURRY_APP_KEY_PLACEHOLDER"));
    }

    @Test
    public void developerModeShowsEachStepAsAToast() {
        NativeSide.developerMode = true;
        // The flag is set before relaunching because the toasts checked below are shown during
        // start-up.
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
        // The connectivity receiver is registered while the activity runs; the check after pause
        // shows it is unregistered there.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        View game = Cocos2dxGLSurfaceView.getInstance();
        AppActivity.showBannerAd();
        idle();
        // Focus is moved onto the shown banner first so that back can be seen returning focus to
        // the game view instead of finishing the activity.
        banner().setFocusableInTouchMode(true);
        banner().requestFocus();
        assertFalse(game.isFocused());
        activity.onBackPressed();
        assertTrue(game.isFocused());
        assertFalse(activity.isFinishing());

        controller.pause();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        controller.stop().destroy();
        // The AdView log follows the activity in order: its unit id, the unfilled load, then
        // resume, pause and destroy.
        assertEquals(Arrays.asList("ad unit ADMOB_BANNER_AD_UNIT_ID_PLACEHOLDER", "loadAd: no fill", "resume", "pause", "destroy"),
                logs("AdView"));
    }

    @Test
    public void bannerShowsAndHidesAndServesNoAd() {
        NativeSide.developerMode = true;
        activity = Start.launch().get();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("onAdFailedToLoad : banner 3"));
        AppActivity.showBannerAd();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        AppActivity.hideBannerAd();
        idle();
        assertEquals(View.INVISIBLE, banner().getVisibility());
        // The 50 dp banner height is reported in pixels, so the expected value scales with the
        // configured density.
        assertEquals(50 * activity.getResources().getDisplayMetrics().density, AppActivity.getAppnextBannerHeight(), 0);
    }

    @Test
    public void connectivityBroadcastsReachTheNativeSide() {
        // Each change of connectivity is checked three ways: the call made to the native side, and
        // the answers of AppActivity and ConnectionDetector.
        Start.network(activity, false);
        idle();
        assertEquals("networkCallBackToCPP(INTERNET, DISCONNECTED)", lastCall());
        assertFalse(AppActivity.isConnectedToInternet());
        assertFalse(ConnectionDetector.isConnectingToInternet(activity));
        Start.network(activity, true);
        idle();
        assertEquals("networkCallBackToCPP(INTERNET, CONNECTED)", lastCall());
        assertTrue(AppActivity.isConnectedToInternet());
        assertTrue(ConnectionDetector.isConnectingToInternet(activity));
    }

    @Test
    public void networkListenerWatchesTheChosenDatabase() {
        // An empty URL selects the default database; the log order shows that starting again for
        // another URL first stops the earlier listener, and removal stops the current one.
        AppActivity.startNetworkListener(1, "");
        AppActivity.startNetworkListener(2, "https://other.example");
        AppActivity.removeNetworkListener();
        idle();
        assertEquals(Arrays.asList("listening to .info/connected of default", "stopped listening to .info/connected of default",
                "listening to .info/connected of https://other.example", "stopped listening to .info/connected of https://other.example"),
                logs("FirebaseDatabase"));
    }

    @Test
    public void analyticsEventsCarryTheirJsonValuesAsStrings() {
        // Each top-level key of the JSON becomes one parameter with its value as a string: the
        // number 3 as "3", the nested object as its JSON text.
        AppActivity.firebaseLogEvent("level_up", "{\"level\":3,\"mode\":{\"a\":1}}");
        AppActivity.flurryLogEvent("type", "won");
        android.os.Bundle params = new android.os.Bundle();
        params.putString("a", "1");
        com.nortalor.solitaire.Facebook.MyFacebookHandler.facebookLogEvents("fb_won", params);
        idle();
        assertTrue(logs("called").contains("called sendFirebaseAnalytics key = level  value = 3"));
        assertTrue(logs("called").contains("called sendFirebaseAnalytics key = mode  value = {\"a\":1}"));
        assertTrue(logs("mFirebaseAnalyt Exce:").isEmpty());
        assertTrue(logs("FlurryAgent").contains("logEvent won"));
        assertTrue(logs("AppEventsLogger").contains("logEvent fb_won Bundle[{a=1}]"));
    }

    @Test
    public void malformedAnalyticsJsonDropsTheEvent() {
        NativeSide.developerMode = true;
        // Malformed JSON logs exactly one exception, and the developer-mode toast announcing the
        // event is not shown.
        AppActivity.firebaseLogEvent("broken", "{oops");
        idle();
        assertEquals(1, logs("mFirebaseAnalyt Exce:").size());
        assertFalse(org.robolectric.shadows.ShadowToast.showedToast(" FirebaseAnalytics Event : broken\n"));
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        assertEquals("us", AppActivity.getCountryCode());
        assertEquals(1, AppActivity.getAppVersionCode());
        assertEquals(1, AppActivity.getVersionCode());
        assertFalse(AppActivity.getDeviceInstanceId().isEmpty());
        // isPackageInstalled follows the package manager: false until a package of that name is
        // installed.
        assertFalse(AppActivity.isPackageInstalled("com.whatsapp"));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        assertTrue(AppActivity.isPackageInstalled("com.whatsapp"));
        // AUTO_TIME set to 1 in global settings makes isTimeAutomatic true.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        assertTrue(AppActivity.isTimeAutomatic());
        // 470 is the screen height this configuration gives, the same figure behind the 50 px
        // margin at launch.
        assertEquals(470, activity.getScreenHeight());
        assertTrue(AppActivity.getActivity());
        assertTrue(activity.getAction().toString().contains("http://game-studio.example/solitaire.html"));
        activity.hideSoftKeyboard();
    }

    @Test
    public void countryComesFromTheSimThenTheNetwork() {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // With no SIM country the network's is used, "DE" coming back lower-cased as "de"; once a
        // SIM country is set it takes precedence.
        shadowOf(telephony).setNetworkCountryIso("DE");
        assertEquals("de", AppActivity.getCountryCode());
        shadowOf(telephony).setSimCountryIso("FR");
        assertEquals("fr", AppActivity.getCountryCode());
    }

    @Test
    public void writePermissionAnswersEachState() {
        // The answer follows the permission state: first the system popup is requested with code
        // 1101, after a denial the game is asked to show its own popup, and once granted it
        // reports permissiongranted.
        assertEquals("showandroidpermissionpopup", AppActivity.askForWriteImgPermission());
        assertEquals(1101, shadowOf(activity).getLastRequestedPermission().requestCode);
        answer(false);
        assertEquals("showcustompermissionpopup", AppActivity.askForWriteImgPermission());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("permissiongranted", AppActivity.askForWriteImgPermission());
    }

    @Test
    public void readPermissionIsRequestedAndAnsweredWithThePopupFromApi23() {
        // Reading uses request code 1100 and asks for READ_EXTERNAL_STORAGE.
        assertEquals("showandroidpermissionpopup", AppActivity.askForReadImgPermission());
        assertEquals(1100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void otherAppsScreensAndToasts() {
        AppActivity.openSettingScreenForDateChange();
        com.nortalor.solitaire.Facebook.MyFacebookHandler.grantPermissionPopUp();
        AppActivity.testingToast("testing");
        idle();
        Intent details = nextStarted(); // the newest first
        // The app details screen, opened second by grantPermissionPopUp, is checked first and is
        // addressed to this app's package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.nortalor.solitaire", details.getDataString());
        assertEquals(Settings.ACTION_DATE_SETTINGS, nextStarted().getAction());
        // testingToast, showMsgToast and adToast each show their text unchanged.
        assertEquals("testing", toast());
        AppActivity.showMsgToast("shown");
        idle();
        assertEquals("shown", toast());
        AppActivity.adToast("ad");
        idle();
        assertEquals("ad", toast());
    }

    @Test
    public void activityResultsReachThePurchaseHandler() {
        // Any request code is passed on; RESULT_OK appears in the log as -1.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("onActivityResult 7 -1: no purchase pending"), logs("InAppPurchaseHandler"));
    }

    @Test
    @Config(qualifiers = "w320dp-h380dp-port")
    public void shortPortraitScreenLeaves50dp() {
        // A 380 dp high portrait screen keeps 50 dp; the landscape test below, at the same height,
        // gets 32 dp. At the default density these come back unchanged.
        assertEquals(50f, activity.setBottomMarginForAd(), 0);
    }

    @Test
    @Config(qualifiers = "w700dp-h380dp-land")
    public void shortLandscapeScreenLeaves32dp() {
        assertEquals(32f, activity.setBottomMarginForAd(), 0);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-xhdpi")
    public void tallScreenLeaves90dpInPixels() {
        // At xhdpi, density 2, the 90 dp margin of an 800 dp screen becomes 180 pixels, and the
        // same call applies it to the game view's bottom margin.
        assertEquals(180f, activity.setBottomMarginForAd(), 0);
        assertEquals(180, ((FrameLayout.LayoutParams) Cocos2dxGLSurfaceView.getInstance().getLayoutParams()).bottomMargin);
    }
}
