/*
 * Connects native game code to the Facebook SDK wrapper FacebookHandler and to SharingHelper for
 * login, friend lists, game requests, analytics events and sharing links, images and GIFs. The
 * static methods, marked as jni functions, reach the single instance through mHandler. Most of
 * them post work to the UI thread and pass listeners to FacebookHandler. Listener results go back
 * through callNativeFunction, which runs the native sendResponseToFbHandler on the GL thread with
 * a request name and a response string. The constructor must run, with an activity available,
 * before any static method, because they all read mHandler and its facebookHandler.
 */
package com.nortalor.solitaire.Facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.nortalor.solitaire.AppActivity;
import com.nortalor.solitaire.Constant.Constant;
import com.nortalor.solitaire.R;
import com.nortalor.solitaire.SharingHelper;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.model.GameRequestContent;

import norraria.facebookdemo.FacebookHandler;
import norraria.listeners.FbFriendsListener;
import norraria.listeners.GetUserInfoListener;
import norraria.listeners.InvitedFriendsIdsListener;
import norraria.listeners.LoginListener;
import norraria.listeners.ShareListener;
import norraria.others.AppConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFacebookHandler {

    /**
     * Set by the constructor to the newest instance; every static method and every listener
     * reaches FacebookHandler and the per-request fields through this reference.
     */
    static MyFacebookHandler mHandler;
    /**
     * Sent as the description text in the shareImageUrlOnFb branch of shareImage.
     */
    String DESCRIPTION = "Description";
    /**
     * Per-request state written by inviteFriendsWithInvitableIds, shareImage and shareGif and read
     * by listeners when they fire, so a callback sees the values of whatever call came last, not
     * of the call that started it.
     */
    String requestName = "", pathOfImage = "", message = "";
    /**
     * Stays null when no activity existed at construction time.
     */
    public FacebookHandler facebookHandler = null;
    /**
     * Created lazily; getAppEventsLogger retries creation while it is still null.
     */
    private AppEventsLogger m_pAppEventsLogger = null;

    public void onResume() {

    }

    //******************************************** Constructor ***********************************************

    public MyFacebookHandler() {
        // Published first so that static entry points and listeners find this instance through
        // mHandler.
        mHandler = this;
        requestName = "";
        pathOfImage = "";
        message = "";
        // FacebookHandler needs the activity, so it is built only when one is available.
        if (AppActivity.getActivityRef() != null) {
            facebookHandler = new FacebookHandler(AppActivity.getActivityRef());
        }
        // Runs after facebookHandler is set because the logger is created with that handler's
        // current access token.
        initializeFacebookAnalytics();
    }


    public void initializeFacebookAnalytics() {

        // Any failure is swallowed and leaves m_pAppEventsLogger null, so the next
        // getAppEventsLogger call tries again.
        try {
            if (AppActivity.getActivityRef() != null) {
                // The logger is tied to the app id from resources and to the token held at this
                // moment; because the logger is cached, a later login does not change the token it
                // was built with.
                m_pAppEventsLogger = AppEventsLogger.newLogger(AppActivity.getActivityRef(),
                        AppActivity.getActivityRef().getResources().getString(R.string.facebook_app_id),
                        facebookHandler.getAccessToken());
                Log.e("FacebookAnalytics ", "initialized");
            }
        } catch (Exception e) {

        }
    }


    /**
     * Lazy getter: while the logger is null, each call retries initialization, so a logger can
     * appear once an activity exists.
     */
    AppEventsLogger getAppEventsLogger() {
        if (m_pAppEventsLogger == null) {
            initializeFacebookAnalytics();
        }

        return m_pAppEventsLogger;
    }


    /**
     * Static entry point for analytics; an event with null params is never sent to the logger but
     * is still written to logcat, and any exception is dropped.
     */
    public static void facebookLogEvents(String eventName, Bundle params) {
        try {
            // The second getAppEventsLogger call returns the cached logger, since the first call
            // already created it.
            if (null != mHandler.getAppEventsLogger()) {
                if (null != params) {
                    mHandler.getAppEventsLogger().logEvent(eventName, params);
                }
            }
            Log.d("facebook_logging", "event " + eventName + " bundle " + params);
        } catch (Exception e) { }
    }


    /**
     * Native code expects responses on the GL thread, so the call is posted there; with no
     * activity the response is dropped and native code hears nothing.
     */
    void callNativeFunction(final String requestName, final String response) {
        if (AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnGLThread(new Runnable() {
                public void run() {
                    sendResponseToFbHandler(requestName, response);
                }
            });
        }
    }

    //***************** jni functions *****************

    public static boolean isAlreadyLoginToFaceBook() {
        // Reports FacebookHandler's login state directly, with no thread switch.
        Log.e("Facebook ", "AlreadyLogin");
        return mHandler.facebookHandler.isFacebookLogin();
    }

    public static String getAccessToken() {
        // Defaults to an empty string, so native code receives "" instead of null when there is no
        // token.
        String access = "";
        if (mHandler.facebookHandler.getAccessToken() !=  null)
            access = mHandler.facebookHandler.getAccessToken().getToken();

        Log.d("access token","called access token  = "+access);
        return access;
    }

    /**
     * Instance method that still goes through mHandler; returns the token's user id, or "" when no
     * token exists.
     */
    public String getUserIdForUnlink() {
        String user = "";
        if (mHandler.facebookHandler.getAccessToken() !=  null)
            user = mHandler.facebookHandler.getAccessToken().getUserId();

        Log.d("access token","userId  = "+user);
        return user;
    }
    /**
     * Login asks only for the public profile read permission; success is not reported yet but
     * chains to getUserBasicInfo, so native code receives "loginsuccessfull" only after the
     * profile is fetched, while cancel or an exception sends "loginFailed" with a reason text.
     */
    public static void loginToFaceBook() {
        if (AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = new String[]{AppConstant.PERMISSIONS.PUBLIC_PROFILE.getPermission()};
                    // loginWithReadPermission takes a List, so the one-element array is wrapped
                    // with Arrays.asList.
                    List<String> permissionList = Arrays.asList(permissions);
                    mHandler.facebookHandler.loginWithReadPermission(new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            Log.d("called", "called onLoginSuccess");
                            // getUserBasicInfo posts a further runnable to the UI thread, so the
                            // profile request starts after this callback returns.
                            getUserBasicInfo();
                        }

                        @Override
                        public void onLoginCancel() {
                            Log.d("called", "called onLoginCancel");
                            mHandler.callNativeFunction("loginFailed", "Login Canceled");
                        }

                        @Override
                        public void onLoginException(FacebookException e) {
                            Log.d("called", "called onLoginException : " + e.toString());
                            mHandler.callNativeFunction("loginFailed", "" + e.toString());
                        }
                    }, permissionList);
                }
            });
        }
    }

    /**
     * Fetches the profile and reports it as JSON text under "loginsuccessfull", or "loginFailed"
     * with a fixed message when the fetch fails.
     */
    public static void getUserBasicInfo() {

        if (AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    mHandler.facebookHandler.getUserBasicInfo(new GetUserInfoListener() {
                        @Override
                        public void onSuccess(JSONObject user) {
                            String user_data = user.toString();
                            Log.d("called", "called onLoginSuccess getUserBasicInfo onSuccess " + user_data);
                            mHandler.callNativeFunction("loginsuccessfull",user_data);
                        }

                        @Override
                        public void onFail() {
                            Log.d("called", "called onLoginSuccess getUserBasicInfo onFail ");
                            mHandler.callNativeFunction("loginFailed","Failed To Fetch User Stats");
                        }
                    });
                }
            });
        }
    }

    /**
     * Logout sends no response to native code; the result stays inside FacebookHandler.
     */
    public static void logoutFromFb() {
        AppActivity.getActivityRef().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mHandler.facebookHandler.facebookLogout();
            }
        });
    }

    /**
     * Friends are reported under "fetchFbFriends" as the JSON text of the response's "data" array,
     * or "request_failed" on failure; when the array is missing, getFriendsList yields "" and that
     * empty string is sent under the same name.
     */
    public static void fetchFaceBookFriends() {
        if (AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mHandler.facebookHandler.getUserFriend(new FbFriendsListener() {
                        @Override
                        public void onSuccess(JSONObject friends) {
                            String friendsList = mHandler.getFriendsList(friends);
                            Log.e("called","called fetchFaceBookFriends onSuccess "+friendsList);
                            mHandler.callNativeFunction("fetchFbFriends",friendsList);
                        }

                        @Override
                        public void onFail() {
                            Log.e("called","called fetchFaceBookFriends onFailed ");
                            mHandler.callNativeFunction("fetchFbFriends","request_failed");
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as fetchFaceBookFriends, but for invitable friends and under the name
     * "fetchAllInvitableFbFriends".
     */
    public static void fetchFaceBookInvitableFriends() {
        if (AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {

               @Override
               public void run() {

                   mHandler.facebookHandler.getAllInvitableFriends(new FbFriendsListener() {

                       @Override
                       public void onSuccess(JSONObject friends) {
                           String friendsList = mHandler.getFriendsList(friends);
                           Log.e("called","called fetchFaceBookInvitableFriends onSuccess "+friendsList);
                           mHandler.callNativeFunction("fetchAllInvitableFbFriends",friendsList);
                       }

                       @Override
                       public void onFail() {
                           Log.e("called","called fetchFaceBookInvitableFriends onFailed ");
                           mHandler.callNativeFunction("fetchAllInvitableFbFriends","request_failed");
                       }
                   });
               }
           });
        }
    }



    /**
     * Returns only the "data" array as text: {"data":[{"id":"1"}],"paging":{}} becomes
     * [{"id":"1"}]; a missing or non-array "data" prints the stack trace and returns "".
     */
    public String getFriendsList(JSONObject friends) {
        try {
            JSONArray jsonArray = friends.getJSONArray("data");
            return jsonArray.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Maps a request name to a dialog action: "inviteFriendsAndEarnCoins" and "Gift" give SEND,
     * "Help" and any other name give ASKFOR; type must not be null, as a switch on a null String
     * throws NullPointerException.
     */
    GameRequestContent.ActionType getActionType(String type) {
        GameRequestContent.ActionType actionType = GameRequestContent.ActionType.ASKFOR;

        switch (type) {

            case "inviteFriendsAndEarnCoins":
                actionType = GameRequestContent.ActionType.SEND;
                break;

            case "Help":
                actionType = GameRequestContent.ActionType.ASKFOR;
                break;

            // Last case, so leaving out the break has no effect.
            case "Gift":
                actionType = GameRequestContent.ActionType.SEND;
        }
        return actionType;
    }


    /**
     * Runs on the caller's thread, not the UI thread; the delete is issued only when a token
     * exists, and any exception is printed and dropped.
     */
    public static void deleteRequestFromFb(final String requestID) {
        try {
            AccessToken accessToken = mHandler.facebookHandler.getAccessToken();
            if (accessToken != null) {
                mHandler.facebookHandler.deleteFromFb(accessToken,requestID);
            }
        }catch (Exception ex){
            System.out.println("Exception-----"+ex.toString());
        }
    }

    /**
     * friendsList is a comma-separated list of ids; eventName chooses the dialog's action type
     * through getActionType and also becomes the request name under which success is reported.
     */
    public static void inviteFriendsWithInvitableIds(final String message, final String title, final String data, final String eventName, String friendsList) {
        try {
            mHandler.requestName = eventName;
            // The regex also eats whitespace around each comma, so "a, b ,c" gives [a, b, c]; an
            // empty friendsList gives a one-element list holding "".
            final ArrayList<String> invitableIds = new ArrayList<>(Arrays.asList(friendsList.split("\\s*,\\s*")));
            Log.e("called", "called inviteFriendsWithInvitableIds eventName = " + eventName);
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mHandler.facebookHandler.showGameRequestDialog(message, title, data, mHandler.getActionType(eventName), invitableIds, new InvitedFriendsIdsListener() {

                            @Override
                            public void onSuccess(InvitedFriendsIdsListener.InvitedFriendsData result) {
                                // The recipient ids are joined with commas and no spaces, for
                                // example [7, 9] becomes "7,9".
                                List<String> toPlayerIds = result.toPlayerIds;
                                String playerIds = "";
                                for (int i = 0; i < toPlayerIds.size(); i++) {
                                    if (i != 0)
                                        playerIds = playerIds + ",";
                                    playerIds = playerIds + toPlayerIds.get(i);
                                }
                                String requestId = result.requestId;
                                // The response has the shape {"to":"7,9","requestId":"..."}.
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("to", playerIds);
                                    json.put("requestId", requestId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The name is read from the shared field when the dialog finishes,
                                // so an invite or share started in between changes the name this
                                // result is reported under.
                                mHandler.callNativeFunction(mHandler.requestName, json.toString());

                                Log.e("called", "called inviteFriendsWithInvitableIds success toPlayerIds =  " + toPlayerIds + "   toPlayerIds = " + playerIds + "   requestId = " + requestId + "   json = " + json.toString());
                            }

                            @Override
                            public void onCancel() {
                                // Cancel and failure are only logged; native code gets no response
                                // for them.
                                Log.e("called", "called inviteFriendsWithInvitableIds onCancel");
                            }

                            @Override
                            public void onFail(FacebookException exception) {
                                Log.e("called", "called inviteFriendsWithInvitableIds onFail " + exception.toString());
                            }
                        });
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("Exception-----" + ex.toString());
        }
    }


    //******************************************** Function for Link Sharing ***********************************************


    public static void shareDynamicLinkOnFacebook(final String shareUrl, final String message, final String name, final boolean askForFbPublishPermission) {
        // Three paths: logged in with publish permission shares in the background at once; logged
        // in without it and allowed to ask requests the permission, sharing in the background on
        // success, falling back to the dialog on cancel and doing nothing on an exception; any
        // other case shares through the dialog, for example logged in with
        // askForFbPublishPermission false.
        try {
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (mHandler.facebookHandler.isFacebookLogin() && mHandler.facebookHandler.hasPermission(AppConstant.PERMISSIONS.PUBLISH_ACTION.getPermission())) {
                            mHandler.shareLinkAndMessageInBackground(shareUrl, message, name);
                        } else if (mHandler.facebookHandler.isFacebookLogin() && askForFbPublishPermission) {
                            // Publish permission goes through loginWithPublishPermission, separate
                            // from the read-only login in loginToFaceBook.
                            String permissions[] = {AppConstant.PERMISSIONS.PUBLISH_ACTION.getPermission()};
                            List<String> publishPermissions = Arrays.asList(permissions);
                            mHandler.facebookHandler.loginWithPublishPermission(new LoginListener() {

                                @Override
                                public void onLoginSuccess() {
                                    mHandler.shareLinkAndMessageInBackground(shareUrl, message, name);
                                }

                                @Override
                                public void onLoginCancel() {
                                    mHandler.shareLinkAndMessageByDialog(shareUrl, message, name);
                                }

                                @Override
                                public void onLoginException(FacebookException exception) {
                                    exception.printStackTrace();
                                }
                            }, publishPermissions);
                        } else {
                            mHandler.shareLinkAndMessageByDialog(shareUrl, message, name);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("Exception-----" + ex.toString());
        }
    }

    /**
     * Posts another runnable even when called from UI-thread code; share outcomes are only
     * printed, and native code gets no response.
     */
    private void shareLinkAndMessageInBackground(final String shareUrl, final String message, final String name) {
        try {
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mHandler.facebookHandler.shareLinkWithMessageAndImageUrl(message, shareUrl, name, new ShareListener() {
                            @Override
                            public void onShareSuccess() {
                            }

                            @Override
                            public void onShareCancel() {
                                System.out.println("onShareCancel-----");
                            }

                            @Override
                            public void onShareException(FacebookException exception) {
                                System.out.println("onShareException-----" + exception.toString());
                            }
                        });
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("Exception-----" + ex.toString());
        }
    }

    /**
     * Shares through the SDK dialog with an empty first argument, then message, shareUrl and name;
     * all three listener methods are empty, so no outcome reaches native code.
     */
    private void shareLinkAndMessageByDialog(final String shareUrl, final String message, final String name) {
        try {
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        mHandler.facebookHandler.sharelinkAndImageUrlByDialog(new ShareListener() {
                            @Override
                            public void onShareSuccess() {
                            }

                            @Override
                            public void onShareCancel() {
                            }

                            @Override
                            public void onShareException(FacebookException exception) {
                            }
                        },        "", message, shareUrl, name);
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("Exception-----" + ex.toString());
        }
    }


    //******************************************** Function for  Sharing GIf On FaceBook ***********************************************

    public static void shareGifOnFacebook(final String title, final String caption, final String gifUrl) {
        // Logged in with publish permission shares Constant.FB_GIF_URL followed by gifUrl as a
        // video URL; logged in without it requests the permission, then shares the same URL on
        // success; not logged in checks the write-image permission and shares the asset file
        // gifUrl through the video dialog, or asks native code to show its custom permission
        // popup.
        try {
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (mHandler.facebookHandler.isFacebookLogin() && mHandler.facebookHandler.hasPermission(AppConstant.PERMISSIONS.PUBLISH_ACTION.getPermission())) {

                            // The URL is rebuilt in the permission callback because that path
                            // reaches the share only after the login result.
                            String fbGifUrl = Constant.FB_GIF_URL + gifUrl;
                            mHandler.shareVideoThroughUrl(title, caption, fbGifUrl);

                        } else if (mHandler.facebookHandler.isFacebookLogin() ) {

                            String permissions[] = {AppConstant.PERMISSIONS.PUBLISH_ACTION.getPermission()};
                            List<String> publishPermissions = Arrays.asList(permissions);
                            mHandler.facebookHandler.loginWithPublishPermission(new LoginListener() {

                                @Override
                                public void onLoginSuccess() {
                                    String fbGifUrl = Constant.FB_GIF_URL + gifUrl;
                                    mHandler.shareVideoThroughUrl(title, caption, fbGifUrl);

                                    System.out.println("onLoginSuccess -----");
                                }

                                @Override
                                public void onLoginCancel() {
                                    System.out.println("onLoginCancel -----");
                                }

                                @Override
                                public void onLoginException(FacebookException exception) {
                                    exception.printStackTrace();
                                    System.out.println("onLoginException Exception-----" + exception.toString());
                                }
                            }, publishPermissions);
                           } else {

                            // askForWriteImgPermission answers with a string; only
                            // "permissiongranted" and "showcustompermissionpopup" are handled, and
                            // any other answer does nothing.
                            String result = AppActivity.askForWriteImgPermission();
                            switch (result) {

                                case "permissiongranted":
                                    mHandler.facebookHandler.shareVideoThroughdialog(SharingHelper.getFileForAssetsContent(gifUrl), new ShareListener() {
                                        @Override
                                        public void onShareSuccess() {
                                            System.out.println("shareVideoThroughdialog Success -----");
                                        }

                                        @Override
                                        public void onShareCancel() {
                                            System.out.println("shareVideoThroughdialog onShareCancel -----");
                                        }

                                        @Override
                                        public void onShareException(FacebookException e) {
                                            System.out.println("shareVideoThroughdialog  e -----" + e.toString());
                                        }
                                    });

                                    break;

                                case "showcustompermissionpopup":
                                    mHandler.callNativeFunction( "showcustompermissionpopup", "");
                                    break;

                            }
                        }
                     }
                    });
            }
        } catch (Exception ex) {
            System.out.println("Exception-----" + ex.toString());
        }
    }

    /**
     * title and message are passed on as title and description; the outcome is only printed, and
     * native code gets no response.
     */
    private void shareVideoThroughUrl(final String title, final String message, final String path) {
        try {
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The path is the video's URL, then the title and the message as its
                        // description, matching facebookHandler.shareVideoThroughUrl's parameter order.
                        mHandler.facebookHandler.shareVideoThroughUrl(path, title, message, new ShareListener() {

                            @Override
                            public void onShareSuccess() {
                            }

                            @Override
                            public void onShareCancel() {
                                System.out.println("onShareCancel-----");
                            }

                            @Override
                            public void onShareException(FacebookException exception) {
                                System.out.println("onShareException-----" + exception.toString());
                            }
                        });
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("Exception-----" + ex.toString());
        }
    }


    //******************************************** Function for  Sharing Image ***********************************************

    public static void shareImage(final String actionType, final String _pathOfImage, final String _message) {
        // The arguments are stored in the shared fields first, and the runnable switches on
        // mHandler.requestName when it runs, so a later shareImage or shareGif call before then
        // changes the branch taken.
        Log.d("called", "called shareImageOnFaceBook  _pathOfImage = " + _pathOfImage + " actionType = " + actionType + " _message = " + _message);
        try {
            mHandler.requestName = actionType;
            mHandler.pathOfImage = _pathOfImage;
            mHandler.message = _message;

            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // An unknown action does nothing; WhatsApp and Twitter first need the
                        // write-image permission, while shareGeneric shares without checking it.
                        switch (mHandler.requestName) {

                            case "shareImageOnFb":
                                Log.d("called", "called shareImageOnFaceBook  ACTION_FACEBOOK_SHARE_IMAGE_WITH_CAPTION start");
                                File image = new File(mHandler.pathOfImage);
                                // The image file is decoded in full into a Bitmap here, on the UI
                                // thread, before the share dialog opens.
                                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                                mHandler.facebookHandler.shareImageBitmapByDialog(bitmap, mHandler.message, new ShareListener() {
                                    @Override
                                    public void onShareSuccess() {
                                        Log.d("called", "called onShareSuccess");
                                        // Checked again when the share succeeds:
                                        // "shareimagesuccessfull" is sent only if the shared field
                                        // still holds "shareImageOnFb", so a request of another
                                        // kind started in the meantime means no success message is
                                        // sent.
                                        switch (mHandler.requestName) {

                                            case "shareImageOnFb":
                                                mHandler.callNativeFunction("shareimagesuccessfull","");
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onShareCancel() {
                                        Log.d("called", "called onShareCancel");
                                    }

                                    @Override
                                    public void onShareException(FacebookException exception) {
                                        Log.d("called", "called onShareException : " + exception.toString());
                                    }
                                });
                                Log.d("called", "called shareImageOnFaceBook  ACTION_FACEBOOK_SHARE_IMAGE_WITH_CAPTION End");
                                break;

                            case "shareImageUrlOnFb":

                                // The arguments are the app name from resources, DESCRIPTION, then
                                // mHandler.message in both of the last two places.
                                mHandler.facebookHandler.sharelinkAndImageUrlByDialog(new ShareListener() {

                                    @Override
                                    public void onShareSuccess() {
                                        Log.d("called", "called onShareSuccess Image Url");
                                        switch (mHandler.requestName) {

                                            case "shareImageUrlOnFb":
                                                // On success the stored image path is sent back as
                                                // the response under the same request name.
                                                mHandler.callNativeFunction("shareImageUrlOnFb",mHandler.pathOfImage);
                                                break;
                                        }
                                     }

                                    @Override
                                    public void onShareCancel() {
                                        Log.d("called", "called onShareCancel Image Url");
                                    }

                                    @Override
                                    public void onShareException(FacebookException exception) {
                                        Log.d("called", "called onShareException Image Url exception = " + exception.toString());
                                    }
                                }, AppActivity.getActivityRef().getResources().getString(R.string.app_name), mHandler.DESCRIPTION, mHandler.message,mHandler.message);
                                break;

                            case "shareImageOnWhatsApp":

                                // Asked at the moment the branch runs, so the answer may send
                                // native code the "showcustompermissionpopup" request in place of
                                // a share.
                                String result = AppActivity.askForWriteImgPermission();
                                 switch (result) {

                                    case "permissiongranted":
                                        SharingHelper.shareUriOnWatsApp(SharingHelper.getUriForAssetsContent(mHandler.pathOfImage),mHandler.message);
                                        break;

                                    case "showcustompermissionpopup":
                                        mHandler.callNativeFunction( "showcustompermissionpopup", "");
                                        break;
                                }
                                break;

                            case "shareImageOnTwitter":

                                // result was declared in the WhatsApp case; Java scopes it to the
                                // whole switch block, so this case assigns it before use.
                                result = AppActivity.askForWriteImgPermission();
                                switch (result) {

                                    case "permissiongranted":
                                        SharingHelper.shareUriOnTwitter(SharingHelper.getUriForAssetsContent(mHandler.pathOfImage),mHandler.message);
                                        break;

                                    case "showcustompermissionpopup":
                                        mHandler.callNativeFunction( "showcustompermissionpopup", "");
                                        break;
                                }
                                break;

                            case "shareGeneric":
                                // Shared with an empty subject and without the permission check
                                // the other asset branches do.
                                SharingHelper.shareUriOnGeneric(SharingHelper.getUriForAssetsContent(mHandler.pathOfImage), "", mHandler.message);
                                break;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("exception is this - -- - -- - - " + ex);
        }
    }

    //******************************************** Function for  Sharing Gif ***********************************************

    public static void shareGif(final String actionType, final String _imageName, final String _subject, final String _message) {
        // Only requestName goes into the shared fields; the image name, subject and message are
        // captured by the runnable, so they keep this call's values.
        Log.d("called", "called shareGif  _imageName = " + _imageName + " _subject = " + _subject + " _message = " + _message);
        try {
            mHandler.requestName = actionType;
            if (AppActivity.getActivityRef() != null) {
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        switch (mHandler.requestName) {

                            case "shareGIFOnGeneric":

                                // Same permission gate as in shareImage: granted shares the asset,
                                // and the popup answer asks native code to show its own popup.
                                String result = AppActivity.askForWriteImgPermission();
                                switch (result) {

                                    case "permissiongranted":
                                        SharingHelper.shareUriOnGeneric(SharingHelper.getUriForAssetsContent(_imageName), _subject, _message);
                                        break;

                                    case "showcustompermissionpopup":
                                        mHandler.callNativeFunction( "showcustompermissionpopup", "");
                                        break;
                                }
                                break;

                            case "shareGIFOnFb":
                                // Delegates with the subject as title and the message as caption;
                                // shareGifOnFacebook posts its own runnable, so its checks run one
                                // UI-thread turn later.
                                MyFacebookHandler.shareGifOnFacebook(_subject,_message,_imageName);
                                 break;

                            case "shareGIFOnWhatsApp":

                                result = AppActivity.askForWriteImgPermission();
                                switch (result) {

                                    case "permissiongranted":
                                        SharingHelper.shareUriOnWatsApp(SharingHelper.getUriForAssetsContent(_imageName), _message);
                                        break;

                                    case "showcustompermissionpopup":
                                        mHandler.callNativeFunction( "showcustompermissionpopup", "");
                                        break;
                                }
                                break;

                            case "shareGIFOnTwitter":

                                result = AppActivity.askForWriteImgPermission();
                                switch (result) {

                                    case "permissiongranted":
                                        SharingHelper.shareUriOnTwitter(SharingHelper.getUriForAssetsContent(_imageName), _message);
                                        break;

                                    case "showcustompermissionpopup":
                                        mHandler.callNativeFunction( "showcustompermissionpopup", "");
                                        break;
                                }
                                break;
                        }
                    }
                });
            }
        } catch (Exception ex) {
            System.out.println("exception is this - -- - -- - - " + ex);
        }
    }


  /**
   * Copies the asset named gifName into the external storage root under the same name and returns
   * a file URI; an IOException is printed and the URI is still returned, pointing at a file that
   * may be partial or missing.
   */
  Uri getUriOfGif(String gifName) {

        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(extStorageDirectory, gifName);
        // Copies in chunks of 500 * 1024 = 512000 bytes until read returns -1 at end of stream.
        byte[] buffer = new byte[500 * 1024];
        try (InputStream inputStream = AppActivity.getActivityRef().getAssets().open(gifName);
             FileOutputStream fos = new FileOutputStream(file)) {

            int data = inputStream.read(buffer);
            while (data != -1) {
                fos.write(buffer, 0, data);
                data = inputStream.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
         return Uri.fromFile(file);
    }

      /**
       * Decodes the image, re-encodes it in memory as JPEG at quality 100, and writes it to a
       * fixed file name in the external storage root, so each call overwrites the copy from the
       * previous call.
       */
      Uri getUriOfBitmapImage(String imagePath){

        File image = new File(imagePath);
        Bitmap bm = BitmapFactory.decodeFile(image.getAbsolutePath());

        String copyPath = Environment.getExternalStorageDirectory() + File.separator + "Piclix.jpg";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(copyPath);

       try {
            // createNewFile returns false when the file already exists, which is fine here since
            // FileOutputStream truncates it anyway.
            f.createNewFile();
           try (FileOutputStream fos = new FileOutputStream(f)) {
               fos.write(bytes.toByteArray());
           }
        } catch (IOException e) {
            Log.d("called", "called createNewFile  : " + e.toString());
        }

       // The URI is returned even when writing failed, because the IOException is only logged.
       return Uri.fromFile(new File(copyPath));
    }


    /**
     * Form-encodes as UTF-8, for example "a b&c" becomes "a+b%26c"; every Java platform supports
     * UTF-8, so the rethrow is not expected to happen.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }



    //******************************************** Opens the app's settings page so permissions can be granted ***********************************************


    public static void grantPermissionPopUp() {

        // Opens the system details screen for this app; the package: URI built from the app's
        // package name tells ACTION_APPLICATION_DETAILS_SETTINGS which app to show.
        if (AppActivity.getActivityRef() != null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", AppActivity.getActivityRef().getPackageName(), null);
                    intent.setData(uri);

                    // Checked again because the runnable runs later than the outer check, and the
                    // activity reference may have changed in between.
                    if (AppActivity.getActivityRef() != null) {
                        AppActivity.getActivityRef().startActivity(intent);
                    }
                }
            });
        }
    }

//**********************************************************************************************************************


    public static native void sendResponseToFbHandler(String requestName, String response);

}
