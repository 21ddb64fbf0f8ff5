/*
 * Runs the game's Android activity on top of GooglePlayManager and gives static access to platform
 * services: ads, analytics, permissions, connection state and device details. onCreate sets a
 * full-screen window, builds the helper handlers, starts Flurry, Firebase Analytics and Mobile
 * Ads, and adds a bottom banner that starts hidden. A static weak reference to the live instance
 * lets the many static methods reach it, and most of them post their work to the UI thread with
 * runOnUiThread. A listener on the Realtime Database ".info/connected" path records connection
 * state in isConnected and isReconnected. onResume, onPause and onDestroy keep the network
 * receiver, the banner and that listener in step with the activity lifecycle.
 */
package com.nortalor.solitaire;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nortalor.solitaire.Ads.AdManager;
import com.nortalor.solitaire.Constant.CommonUtils;
import com.nortalor.solitaire.Constant.Constant;
import com.nortalor.solitaire.Facebook.MyFacebookHandler;
import com.nortalor.solitaire.FireStore.FirestoreManager;
import com.nortalor.solitaire.GooglePlay.GooglePlayManager;
import com.nortalor.solitaire.INAPP.InAppPurchaseHandler;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class AppActivity extends GooglePlayManager {
    /**
     * Created in onCreate; registered in onResume and unregistered in onPause, so its receiver is
     * only registered while the activity is in the foreground.
     */
    private ConnectionDetector connectionDetector = null;

    /**
     * onActivityResult forwards activity results to its facebookHandler field when both this
     * handler and that field are set.
     */
    public MyFacebookHandler myFacebookHandler = null;
    /**
     * Created in onCreate; onActivityResult passes it every activity result whenever it is
     * non-null.
     */
    InAppPurchaseHandler myInAppPurchaseHandler = null;
    public boolean isSplashGone = false;
    public static native void onDestroyAndroid();
    /**
     * Native check that gates the diagnostic toasts raised in onCreate, initFirebaseAnalytics, the
     * banner listener and firebaseLogEvent; when it returns false those steps run silently.
     */
    public static native boolean nativeCheckDeveloperMode();

    public static String FACEBOOK_CONNECTION_SUCCESS_KEY = Constant.NAKAMA_FACEBOOK_CONNECTION_CONNECT;

    static String APPINDEXING_URL = "http://game-studio.example/solitaire.html";
    static String APPINDEXING_TEXT = "Solitaire live challenge";

    /**
     * Weak, so the static field does not keep a destroyed activity alive; getActivityRef returns
     * null before onCreate has run and after the instance is collected, and callers here check for
     * that before use.
     */
    private static WeakReference<AppActivity> myClassWeakReference;


    /**
     * Called from onCreate right after super.onCreate; each new activity instance replaces the
     * reference held for the previous one.
     */
    private static void setAppActivityRef(AppActivity appActivityRef) {
        myClassWeakReference = new WeakReference<>(appActivityRef);
    }

    public static AppActivity getActivityRef() {
        return myClassWeakReference != null ? myClassWeakReference.get() : null;
    }
    /**
     * Set by initFirebaseAnalytics during onCreate; firebaseLogEvent dereferences it through the
     * live instance, so events can only be logged once onCreate has reached that step.
     */
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Returns mFrameLayout from the superclass, the same layout that initialiseBannerAdMob adds
     * the banner to.
     */
    public FrameLayout getLayout() {
        return mFrameLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before a content view is installed, so the no-title
        // feature and full-screen flag are set ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // Registered before the SDK setup below because initFlurry only builds the agent when
        // getActivityRef() is non-null, and the developer-mode toasts post through the same
        // reference.
        setAppActivityRef(this);
        AdManager.getInstance(AppActivity.this).setBottomMarginForAd();
        connectionDetector = new ConnectionDetector();
        myFacebookHandler = new MyFacebookHandler();
        initializeCrashlytics();
        myInAppPurchaseHandler = new InAppPurchaseHandler();
        FirestoreManager.getInstance().initialiseTheFireStore(this);
        initFlurry();
        initFirebaseAnalytics();
        // The ad SDK is initialised before the banner is built at the end of onCreate.
        MobileAds.initialize(this, "ADMOB_APP_ID_PLACEHOLDER");

        if(nativeCheckDeveloperMode()) {
            showMsgToast("MobileAds id : ADMOB_APP_ID_PLACEHOLDER");
        }

        // Any exception while building the banner is swallowed so onCreate still completes; if it
        // happens before bannerAdview is assigned, the field stays null, which the null checks in
        // showBannerAd, hideBannerAd and the lifecycle methods tolerate.
        try {
            initialiseBannerAdMob(relativeLayout);
        }catch (Exception e){
        }
    }

    private RelativeLayout relativeLayout;
    /**
     * The single banner view; created in initialiseBannerAdMob, then resumed, paused and destroyed
     * together with the activity.
     */
    private AdView bannerAdview;
    /**
     * Builds a smart-size banner, attaches a listener that logs each ad event and toasts it in
     * developer mode, starts loading an ad, then adds the view to the bottom of mFrameLayout as
     * invisible. An ad that finishes loading stays hidden until showBannerAd is called.
     */
    private void initialiseBannerAdMob(RelativeLayout relativeLayout){
        Log.e("Banner ads","initialiseBannerAdMob ");
        bannerAdview = new AdView(getContext());
        bannerAdview.setAdSize(AdSize.SMART_BANNER);
        bannerAdview.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID_PLACEHOLDER");
        if(nativeCheckDeveloperMode()) {
            showMsgToast("initializeBannnerAd ");
        }
        // Each callback does its own logging and then calls the AdListener super method, so the
        // default listener behaviour is kept.
        bannerAdview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // errorCode is the integer failure code from the ads SDK; it is printed and, in
                // developer mode, shown in a toast before the default handling runs.
                System.out.println("onAdFailedToLoad banner " + errorCode);
                if(nativeCheckDeveloperMode()) {
                    showMsgToast("onAdFailedToLoad : banner " + errorCode);
                }

                super.onAdFailedToLoad(errorCode);
            }


            @Override
            public void onAdLeftApplication() {
                System.out.println("onAdLeftApplication banner ");
                if(nativeCheckDeveloperMode()) {
                    showMsgToast("onAdLeftApplication : banner " );
                }
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                System.out.println("onAdLoaded banner ");
                if(nativeCheckDeveloperMode()) {
                    showMsgToast("onAdLoaded : banner " );
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                if(nativeCheckDeveloperMode()) {
                    showMsgToast("onAdOpened : banner " );
                }
                super.onAdOpened();
            }
        });
        Log.e("Banner ads","initialiseBannerAdMob end");
        // Loading starts before the view is attached; loadAds supplies a default request with no
        // extra options.
        bannerAdview.loadAd(loadAds());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.BOTTOM in a FrameLayout pins the wrap-content banner to the bottom edge, drawn
        // over the game view.
        params.gravity = Gravity.BOTTOM;


        mFrameLayout.addView(bannerAdview,params);
        // INVISIBLE keeps the view in the layout and loading while it is not drawn; showBannerAd
        // and hideBannerAd only switch this flag.
        bannerAdview.setVisibility(View.INVISIBLE);


    }

    /**
     * Posts to the UI thread because view visibility may only change there; the banner field is
     * read inside the runnable, so a banner that was never created is skipped.
     */
    public static void showBannerAd(){
         getActivityRef().runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 if(getActivityRef().bannerAdview!=null){
                     getActivityRef().bannerAdview.setVisibility(View.VISIBLE);
                 }
             }
         });
    }
    /**
     * Mirrors showBannerAd; hiding only changes visibility, so the loaded ad stays in place and
     * showing it again needs no new request.
     */
    public static void hideBannerAd(){
        getActivityRef().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivityRef().bannerAdview!=null){
                    getActivityRef().bannerAdview.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void initializeTheBannerAds() {
        getActivityRef().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void initializeCrashlytics(){

    }
    /**
     * Starts connection tracking on the live activity, passing dbType and url on to getDb through
     * setNetworkListener; does nothing when no activity is registered.
     */
    public static void startNetworkListener(int type , String url) {
        AppActivity mMainActivity = getActivityRef();
        if (mMainActivity!=null) {
            mMainActivity.setNetworkListener(type, url);
        }
    }
    /**
     * Detaches the connection listener from the live activity, if there is one.
     */
    public static void removeNetworkListener() {
        AppActivity mMainActivity = getActivityRef();
        if (mMainActivity!=null) {
            mMainActivity.removeNwListener();
        }
    }

    String finalDbUrl;
    private static boolean newConnection;
    /**
     * Static, so the registration outlives a single instance; removeNwListener sets it back to
     * null after detaching the listener.
     */
    private static Query connectedRef;
    int count;
    /**
     * Last value reported by ".info/connected"; starts true, so the state reads as connected until
     * the first report arrives.
     */
    private boolean isConnected = true;
    /**
     * Set to false when a disconnect is reported after the first report, and back to true on the
     * next connect.
     */
    private boolean isReconnected = true;
    /**
     * One listener object is reused across registrations; setNetworkListener resets its
     * first-report flag before each new registration.
     */
    private NetworkListener networkListener = new NetworkListener();

    /**
     * The old listener is detached before connectedRef is replaced; otherwise the previous
     * reference would keep calling networkListener. The first-report flag is reset so the first
     * value from the new database is taken as a baseline, not as a reconnect.
     * addValueEventListener then delivers the current value and every later change to
     * onDataChange.
     */
    private void setNetworkListener(int dbType, String url) {
        removeNetworkListener();
        this.finalDbUrl = url;
        // ".info/connected" is a Realtime Database location that reports true or false for this
        // client's connection to the server; it holds no stored app data.
        connectedRef = getDb(dbType, url).getReference(".info/connected");
        newConnection = true;
        count = 0;
        networkListener.resetConnection();
        connectedRef.addValueEventListener(networkListener);
    }

    /**
     * dbType 1 selects the app's default database and ignores url; any other value opens the
     * database at url.
     */
    private FirebaseDatabase getDb(int dbType, String url) {
        if (dbType == 1) return FirebaseDatabase.getInstance();
        return FirebaseDatabase.getInstance(url);
    }

    private void removeNwListener() {
        if (connectedRef != null) {
            connectedRef.removeEventListener(networkListener);
            connectedRef = null;
        }
    }
    /**
     * Turns connection reports into isConnected and isReconnected. The first report after
     * resetConnection only sets isConnected and clears the flag, so a first false does not count
     * as a drop. Trace: reports true, false, true leave isReconnected unchanged, then false, then
     * true.
     */
    private class NetworkListener implements ValueEventListener {
        /**
         * This field, not the outer static of the same name, decides whether a report is the first
         * since the last reset.
         */
        private boolean newConnection = true;

        public void resetConnection() {
            newConnection = true;
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // Snapshots without a value are ignored, so the previous isConnected and isReconnected
            // stay as they were.
            if (dataSnapshot.getValue() == null) return;

            Boolean connected = dataSnapshot.getValue(Boolean.class);
            if (connected == null) return;
            isConnected = connected;

            if (!newConnection) {
                if (isConnected) {
                    if (!isReconnected) {
                        isReconnected = true;
                    }
                } else {
                    isReconnected = false;
                }
            } else {
                newConnection = false;
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    }

    /**
     * Must run before firebaseLogEvent is used, since that method reads mFirebaseAnalytics from
     * the activity.
     */
    public void initFirebaseAnalytics(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if(nativeCheckDeveloperMode()) {
            showMsgToast("FirebaseAnalytics Initialized ");
        }
    }

    /**
     * Turns a flat JSON object string into a Bundle of string parameters and logs it under event
     * on the UI thread. Every value goes through toString, so {"level":3,"won":true} becomes
     * level="3" and won="true". Malformed JSON throws inside the runnable and is caught there, so
     * that event is not sent; nothing happens when no activity is registered.
     */
    public static void firebaseLogEvent(final String event, final String json){
        try{
            AppActivity mMainActivity = getActivityRef();
            if(mMainActivity!=null) {
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bundle params = new Bundle();
                            // An empty string skips parsing and the event is logged with no
                            // parameters; a null json throws here and ends in the catch below.
                            if (!json.equals("")) {
                                JSONObject jsonObject = new JSONObject(json);
                                Iterator<String> keys = jsonObject.keys();
                                Log.d("called", "called sendFirebaseAnalytics event = " + event + "  json  = " + json);
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = jsonObject.get(key).toString();
                                    Log.d("called", "called sendFirebaseAnalytics key = " + key + "  value = " + value);
                                    params.putString(key, value);
                                }
                            }
                            if(nativeCheckDeveloperMode()) {
                                showMsgToast(" FirebaseAnalytics Event : " + event + "\n");
                            }
                            mMainActivity.mFirebaseAnalytics.logEvent(event, params);
                        } catch (Exception e) {
                            Log.e("mFirebaseAnalyt Exce:", e.toString());
                            if(nativeCheckDeveloperMode()) {
                                showMsgToast("FirebaseAnalytics Exception: " + e.toString() );
                            }
                        }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the Flurry agent with its logging turned off and the key from the flurry_app_key
     * string resource; the builder is skipped if no activity reference has been registered yet.
     */
    public void initFlurry() {
        if(getActivityRef()!=null) {
            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .build(getActivityRef(), getResources().getString(R.string.flurry_app_key));
        }
    }

    public static void flurryLogEvent(String type, final String key) {
        // Logs key as the event name with no parameters, using the agent built in initFlurry.
        FlurryAgent.logEvent(key);
    }




    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }



    public static void applyHint(int x, int y) {
        AppActivity mMainActivity = getActivityRef();
    }

    public static void disconnectTheSession() {
        AppActivity mMainActivity = getActivityRef();
        if (mMainActivity == null) return;
    }

    /**
     * Registers the network receiver and resumes the banner each time the activity returns to the
     * foreground; onPause undoes both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(getActivityRef() != null) {
            connectionDetector.registerNetworkReceiver(getActivityRef());
        }

        if(bannerAdview!=null)
        	bannerAdview.resume();

    }

    public static void createConnectionOnResume(String url) {
        AppActivity mMainActivity = getActivityRef();
        if (mMainActivity == null) return;
    }

    /**
     * Unregisters the receiver that onResume registered and pauses the banner's ad processing
     * while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(getActivityRef() != null) {
            connectionDetector.unregisterNetworkReceiver(getActivityRef());
        }



        if(bannerAdview!=null)
        	bannerAdview.pause();

    }

    /**
     * Destroys the banner and detaches the connection listener; without this, the static
     * connectedRef would keep networkListener registered, and through it this activity instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
         Log.i("onDestroy","onDestroy");

        if(bannerAdview!=null)
        	bannerAdview.destroy();
        removeNwListener();

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Both handlers receive every request code, each only if it exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(myFacebookHandler != null && myFacebookHandler.facebookHandler != null)
            myFacebookHandler.facebookHandler.onActivityResult(requestCode, resultCode, data);

        if ( myInAppPurchaseHandler != null )
            myInAppPurchaseHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so Back does not finish the activity; it only returns focus to the GL
     * surface view when some other view holds it.
     */
    @Override
    public void onBackPressed() {
        if(Cocos2dxGLSurfaceView.getInstance() != getCurrentFocus())
            Cocos2dxGLSurfaceView.getInstance().requestFocus();
        Log.d("back ","activity pressed");
    }

    public static void deleteGameString(String key) {

    }
    public static  long getServerTimeStamp(){
        return 0;
    }



    //Native callback To CPP -- will be defined in CPP code
    public static native void callBackToCPP(String reference, String obj);
    public static native void networkCallBackToCPP(String reference, String obj);

    public static void insertGameStringToDb(String data1){

    }
    public static boolean isInterstitailAdsLoaded() {

        return false;
    }
    public static void showInterstitialAds(){

    }

    public static boolean isRewardedVideoAvailable() {

        return false;
    }

    public static void showRewardVideoAds(String reference){

    }
    public static void  getServerRandomMultiPlayerMatchString() {

    }

    public static void getGameDataForBotPlayer(){

    }
    public static void reportCrash(String avatarInfo) {

    }

    public static void toast(String message) {

    }

    /**
     * Shows a long toast on the UI thread whether or not developer mode is on; does nothing
     * without an activity.
     */
    public static void testingToast(final String msg) {
        if(getActivityRef() != null) {
            getActivityRef().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getActivityRef(),msg,Toast.LENGTH_LONG);
                    toast.show();
                }
            });
        }
    }



    /**
     * Delegates to CommonUtils.getUserCountry; returns "" when no activity is registered.
     */
    public static String getCountryCode() {
        if(getActivityRef() != null) {
            return CommonUtils.getUserCountry(getActivityRef());
        }
        return "";
    }


    /**
     * Opens the system date and time settings screen, started from the UI thread.
     */
    public static void openSettingScreenForDateChange() {
        if (getActivityRef() != null) {
            getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_DATE_SETTINGS);
                    getActivityRef().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only delegates to the superclass; the results of the 1100 and 1101 requests made by the
        // image permission helpers arrive here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Narrows the long from getVersionCode to int; it was read from the int field
     * PackageInfo.versionCode, so no value is lost.
     */
    public static int getAppVersionCode(){
        return (int) getVersionCode();
    }

    /**
     * App indexing view action built from APPINDEXING_TEXT and APPINDEXING_URL.
     */
    public Action getAction() {
        return Actions.newView(APPINDEXING_TEXT,APPINDEXING_URL);
    }

    public static void showMsgToast(final String val) {
        getActivityRef().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses the application context from MyApp rather than the activity,
                // although the runnable is still posted through the activity.
                Toast.makeText(MyApp.getContext(),val,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Firebase instance id that identifies this app installation.
     */
    public static String getDeviceInstanceId() {
        return FirebaseInstanceId.getInstance().getId();
    }

    public float setBottomMarginForAd() {
        // returns 0 without an activity, otherwise a margin in pixels
        // scaled by the screen height in dp and the orientation
        float bottomMarginUpdate = 0;
        if(getActivityRef() != null) {
            DisplayMetrics displayMetrics = getActivityRef().getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            float dpHeight = Constant.getScreenHeight() / density;

            // Bands by height in dp. Up to 400 dp gives 50 dp in portrait and 32 dp in landscape,
            // so 360 dp landscape at density 2.0 gives 64 px. Density 2.0 and a height of 1280 px
            // from Constant.getScreenHeight give 640 dp, the middle band, so 50 * 2.0 = 100 px. A
            // height of 1920 px at the same density gives 960 dp and 180 px.
            if (dpHeight <= 400) {
                int orientation = getActivityRef().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    bottomMarginUpdate = 50 * density;
                } else {
                    bottomMarginUpdate = 32 * density;
                }
            } else if (dpHeight > 400 && dpHeight <= 720) {
                bottomMarginUpdate = 50 * density;
            } else if (dpHeight > 720) {
                bottomMarginUpdate = 90 * density;
            }
        }
        return bottomMarginUpdate;
    }

    /**
     * Reads versionCode from this package's PackageInfo; returns 0 if the package lookup throws
     * NameNotFoundException.
     */
    public static long getVersionCode() {
        long code = 0L;
        try {
            PackageInfo pInfo = getActivityRef().getPackageManager().getPackageInfo(getActivityRef().getPackageName(), 0);
            code = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * Builds a default AdRequest with no extra options; used for the banner load.
     */
    public AdRequest loadAds() {
        return new AdRequest.Builder().build();
    }
    /**
     * A fixed 50 dp converted to pixels, so density 3.0 gives 150 px; returns 0 without an
     * activity.
     */
    public static float getAppnextBannerHeight() {
        if (getActivityRef() != null) {
            float density = getActivityRef().getResources().getDisplayMetrics().density;
            return 50 * density;
        } else {
            return 0;
        }
    }
    public static boolean isConnectedToInternet(){
        if(getActivityRef() != null) {
            // Delegates to the static ConnectionDetector check; the false below also covers a
            // missing activity, so callers cannot tell offline from no activity.
            return ConnectionDetector.isConnectedToInternet(getActivityRef());
        }
        return false;
    }

    public static void adToast(final String msg){
        // Shows a long toast through the activity on the UI thread, without the developer-mode
        // gate.
        getActivityRef().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivityRef(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void addFriendsToNakamaList(String fbFriendString){

    }

    public static void fetchFriendsList(){

    }

    // returns which popup the caller should show, or that permission is granted
    public static String askForWriteImgPermission() {

        // "" without an activity; "permissiongranted" when the permission is already held;
        // "showcustompermissionpopup" when shouldShowRequestPermissionRationale is true, meaning
        // the user has denied before and the caller should explain first. Otherwise the system
        // request is sent with code 1101 and "showandroidpermissionpopup" is returned. The grant
        // result comes later through onRequestPermissionsResult, not through this return value.
        if(getActivityRef() != null) {
            if (ContextCompat.checkSelfPermission(getActivityRef(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("called", "called askForWriteImgPermission if");

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityRef(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    Log.d("called", "called askForWriteImgPermission never ask again property");
                    return "showcustompermissionpopup";

                } else {

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(getActivityRef(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1101);

                    Log.d("called", "called askForWriteImgPermission show permission pop");
                    return "showandroidpermissionpopup";
                }
            } else {
                // Permission has already been granted
                Log.d("called", "called askForWriteImgPermission else");
                return "permissiongranted";
            }
        }
        return "";
    }

    // returns which popup the caller should show, or that permission is granted
    public static String askForReadImgPermission() {
        // The release string is only logged; sdkVersion is also logged but in addition decides the
        // return value after a request.
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        Log.d("called", "called askForReadImgPermission if " +"requestPermissions for read "+ release + " " + sdkVersion);

        // Request code 1100 tells this request apart from the write request's 1101.
        // "showcustompermissionpopup" is returned when a rationale should be shown. Every other
        // path reaches the final "permissiongranted": an already held permission, a missing
        // activity, and a request made below API 23.
        if(getActivityRef() != null) {
            if (ContextCompat.checkSelfPermission(getActivityRef(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.d("called", "called askForReadImgPermission if");

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivityRef(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    Log.d("called", "called askForReadImgPermission never ask again property");
                    return "showcustompermissionpopup";

                } else {
                    // No explanation needed, we can request the permission.
                    Log.d("called", "called askForReadImgPermission requestPermissions SHOW_ANDROID_PERMISSION_POP");
                    ActivityCompat.requestPermissions(getActivityRef(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1100);
                    // From API 23 on, Android shows its permission popup, so the caller gets
                    // "showandroidpermissionpopup" after the request.
                    if (sdkVersion >= Build.VERSION_CODES.M) {
                        Log.d("called", "called askForReadImgPermission requestPermissions alert show sdkVersion >= 23" );
                        return "showandroidpermissionpopup";
                    }
                }
            } else {
                // Permission has already been granted
                Log.d("called", "called askForReadImgPermission else");
            }
        }
        return "permissiongranted";
    }






    /**
     * The navigation bar height is the real display height minus the usable height, so 1920 real
     * and 1794 usable pixels give 126. realHeight first holds the usable height from getMetrics,
     * and then the same metrics object is refilled by getRealMetrics. Returns 0 below API 17,
     * where getRealMetrics is unavailable, and when the real height is not larger.
     */
    private int getSoftButtonsBarHeight() {
        int softButtonsBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int realHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            if (metrics.heightPixels > realHeight) {
                softButtonsBarHeight = metrics.heightPixels - realHeight;
            }
        }
        return softButtonsBarHeight;
    }

    /**
     * True only when the automatic time setting reads 1, and 0 is the default if the setting is
     * absent. API 17 and later read Settings.Global, earlier versions read the Settings.System
     * key.
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isTimeAutomatic (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return (Settings.Global.getInt(
                    getActivityRef().getContentResolver(),
                    Settings.Global.AUTO_TIME, 0) == 1);
        } else {
            return (Settings.System.getInt(
                    getActivityRef().getContentResolver(),
                    Settings.System.AUTO_TIME, 0) == 1);
        }
    }

    public static void fetchGameString(String socialId){

    }
    public static void notificationList(String json){

    }
    public static void linkFbAccount(){

    }

    public static void fbAuthenticate(String permission){

    }
    public static void unlink(){

    }
    public static void fetchTheUserStats(String social){

    }
    public static void getDailyBonusQuantity(){

    }
    public static void leaveTheMatch(String matchId){

    }

    public static void getTheWalkOver(String result){

    }

    public static void fbAuthenticateOnResume(String tem){

    }

    /**
     * Reports whether the inherited getContext() currently returns a context, which does not
     * depend on whether an activity reference is registered.
     */
    public static boolean getActivity(){

        return getContext() != null;
    }

    /**
     * found starts true and becomes false when no activity is registered or when
     * getApplicationInfo throws, which it does with NameNotFoundException for a package that is
     * not installed.
     */
    public static boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            if(getActivityRef() != null) {
                getActivityRef().getPackageManager().getApplicationInfo(packagename, 0);
            }else{
                found = false;
            }
        } catch (Exception e) {
            found = false;
        }

        return found;
    }

    /**
     * Full display height in pixels, the usable height plus getSoftButtonsBarHeight, so 1794 + 126
     * = 1920. Returns 0 below API 13; on API 13 to 16 it is the usable height alone, because the
     * bar height is 0 there.
     */
    public int getScreenHeight() {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ViewConfiguration.get(this).hasPermanentMenuKey();
            height = metrics.heightPixels + getSoftButtonsBarHeight();
        }
        return height;
    }


    public static void TestCrash() {
    }
}
