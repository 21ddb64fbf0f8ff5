/*
 * Wraps Facebook SDK login, dialog sharing, app invites, game requests and Graph calls behind one
 * object bound to an Activity. The constructor creates one CallbackManager and registers the login
 * callback on it, and every dialog registers its callback on the same manager, so results only
 * arrive when the host activity forwards onActivityResult here. Login methods and dialog-share
 * methods store the caller's listener in a field that the shared callbacks read at result time, so
 * a newer call replaces the listener an earlier pending call would have reached. The post-style
 * share methods first check for a token and the publish_actions permission, request that
 * permission if needed, and then delegate to helper classes. Incoming requests are read from the
 * launching intent, fetched through the Graph API, deleted when addressed to the current user and
 * app, and their sender is passed to the listener.
 */
package norraria.facebookdemo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import norraria.facebook_info_friends.GetUserBasicInformation;
import norraria.facebook_info_friends.GetUserFriends;
import norraria.listeners.AppinviteListener;
import norraria.listeners.FbFriendsListener;
import norraria.listeners.GetRequestInfoListener;
import norraria.listeners.GetUserInfoListener;
import norraria.listeners.InvitedFriendsIdsListener;
import norraria.listeners.LoginListener;
import norraria.listeners.ShareListener;
import norraria.share.ShareImageAndLink;
import norraria.share.ShareVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ============================================
 * Demo For share on facebook timeline by link ,url and video
 * Demo for facebook login with friends,public_profile and email
 * Demo for get details of user friends and user basic data
 * demo for facebook video ,link share
 * Demo for share an app: AppLink, Preview Url
 * Demo for send requests , gift to your friends
 * Demo for show sent request to whom and from whom
 * ============================================
 * <p/>
 */
public class FacebookHandler {
    /**
     * Tag for every message written through showLogs.
     */
    private static final String LOG = "RESULT";
    /**
     * Static, so one switch covers all handlers; showLogs reads it on each call, so it can be
     * changed at runtime.
     */
    public static boolean ON_DEBUG_LOG = true; // false to disable log on acitivty

    /**
     * Host for every dialog and login flow started here; the SDK returns their results to this
     * activity's onActivityResult.
     */
    Activity activity;
    /**
     * Single manager holding the login callback and each dialog callback; it only acts when
     * onActivityResult forwards results to it.
     */
    CallbackManager callbackManager;
    /**
     * Listener of the most recent dialog share; shareCallback reads it when a result arrives, not
     * when the dialog is opened.
     */
    ShareListener shareListener;
    /**
     * Listener of the most recent login request; null until a login method is called, so
     * loginCallback checks it before use.
     */
    LoginListener loginListener;


    /**
     * Context is set to the same activity so toasts and helper classes share it.
     */
    public FacebookHandler(Activity activity) {
        this.activity = activity;
        context = activity;
        // Created before initializeLoginManager runs, because the login callback is registered on
        // this manager.
        callbackManager = CallbackManager.Factory.create();
        initializeLoginManager();
    }

    private void initializeLoginManager() {
        showLogs("Intialize login manager");

        // LoginManager is a process-wide singleton; this ties its results to this handler's
        // callback manager and to loginCallback.
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
    }


    /**
     * share link and image url by Dailog Pop Up
     *
     * @param listener         share fragment callback listener
     * @param title            to be displayed on bold text
     * @param contentDescription description for link being displayed on post
     * @param url
     * @param imageUrl         to be displayed on post as a link image
     */
    public void sharelinkAndImageUrlByDialog(ShareListener listener, String title, String contentDescription, String url, String imageUrl) {
        // Stored before the dialog opens because shareCallback reads the field only when the
        // dialog result comes back.
        this.shareListener = listener;
        // Builds a link post with title, description and a preview image; both strings go through
        // Uri.parse.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(contentDescription)
                .setContentUrl(Uri.parse(url))
                .setImageUrl(Uri.parse(imageUrl))
                .build();
        // A fresh dialog each call; its callback is registered on the shared manager so the result
        // is routed through onActivityResult.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);

        shareDialog.show(activity, content);
    }

    /**
     * Same flow as sharelinkAndImageUrlByDialog, but the post has no preview image.
     */
    public void sharelinkByDialog(ShareListener listener, String title, String contentDescription, String url) {
        this.shareListener = listener;
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(contentDescription)
                .setContentUrl(Uri.parse(url))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);

        shareDialog.show(activity, content);
    }


    /**
     * Shares one in-memory bitmap with a caption through the share dialog; the result goes to the
     * given listener via shareCallback.
     */
    public void shareImageBitmapByDialog(Bitmap bitmap, String caption, ShareListener shareListener) {
        this.shareListener = shareListener;
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .setCaption(caption)
                .build();

        // The content holds exactly one photo.
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager, shareCallback);
        shareDialog.show(activity, content);
    }


    /**
     * Shared by every dialog-share method; it reports to whichever listener was stored last in the
     * shareListener field.
     */
    FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {

            showLogs("onSuccess result: " + result);
            // Success is reported with no data; the Sharer result is only logged.
            shareListener.onShareSuccess();

        }

        @Override
        public void onCancel() {
            showLogs("onCancel");
            shareListener.onShareCancel();
            // Cancel both informs the listener and shows a toast to the user.
            Toast.makeText(context, "Post not posted successfully", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException error) {
            showLogs("FacebookException " + error);
            // The SDK exception is handed to the listener unchanged.
            shareListener.onShareException(error);
        }
    };


    /*
     * facebook login with publish permission
     */
    public void loginWithPublishPermission(LoginListener loginListener, List<String> permissions) {
        // If there is no token or it lacks publish_actions, a publish login starts and the outcome
        // reaches the listener later through loginCallback; otherwise the listener is called at
        // once with no UI. The null check comes first, so hasPermission is only reached with a
        // token.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Stored before the login starts because loginCallback reads this field when the result
        // arrives.
        this.loginListener = loginListener;
        if (accessToken == null || !hasPermission("publish_actions")) {

            // The requested list is passed through as given; the decision above only looks at
            // publish_actions.
            LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
        } else if (accessToken != null && hasPermission("publish_actions")) {
            // Permission already granted, so success is reported synchronously, before this method
            // returns.
            loginListener.onLoginSuccess();


        } else {

            Toast.makeText(context, "You are already login", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Login with read permissions
     *
     * @param loginListener
     * @param permissions
     */
    public void loginWithReadPermission(LoginListener loginListener, List<String> permissions) {

        // Always starts the read-permission login flow, even when a token already exists; the
        // result reaches this listener through loginCallback.
        this.loginListener = loginListener;
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /**
     * Runs two logins in a row: read permissions first, then publish_actions from inside the read
     * success. Once the read step succeeded, the caller gets onLoginSuccess whenever a token
     * exists, even if the publish step was cancelled or failed, so the caller may end up with a
     * read-only token.
     */
    public void loginWithReadAndPublishPermission(final LoginListener loginListener) {

        // read permission
        loginWithReadPermission(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                // Handed to loginWithPublishPermission, which replaces the loginListener field, so
                // loginCallback reports the publish step here.
                LoginListener listenerForPublishPermission = new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (isFacebookLogin()) {
                            loginListener.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onLoginCancel() {
                        // A cancelled publish request still counts as success when the read login
                        // left a token behind.
                        if (isFacebookLogin()) {
                            loginListener.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onLoginException(FacebookException error) {
                        // A failed publish request is likewise reported as success when a token
                        // exists; the error itself is dropped.
                        if (isFacebookLogin()) {
                            loginListener.onLoginSuccess();
                        }
                    }
                }; // fetch Publish permission after read permission

                // If publish_actions is already granted,
                // listenerForPublishPermission.onLoginSuccess runs right away without a second
                // dialog.
                loginWithPublishPermission(listenerForPublishPermission, Arrays.asList("publish_actions"));
            }

            @Override
            public void onLoginCancel() {
                // A cancelled read login ends the chain; the publish step is never requested.
                if (loginListener != null)
                    loginListener.onLoginCancel();
            }

            @Override
            public void onLoginException(FacebookException error) {
                if (loginListener != null)
                    loginListener.onLoginException(error);
            }
        }, Arrays.asList("public_profile", "email", "user_friends"));

    }

    /*
     * return true if facebook is Loged- In
     */
    public boolean isFacebookLogin() {
        // Only checks that a current token exists; its permissions and expiry are not looked at.
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Logout from facebook
     */
    public void facebookLogout() {
        // Clears the SDK's current access token, so isFacebookLogin returns false afterwards.
        LoginManager.getInstance().logOut();

    }

    /**
     * share an image on facebook timeline using its imageUrl with a caption
     *
     * @param imageUrl     to be displayed on post timeline
     * @param listener     share post success listener
     * @param description caption of the image
     */
    public void shareImageUrlWithCaptionOnly(final String imageUrl, final String description, final ShareListener listener) {
        // Needs a token: without one only a toast is shown. With a token that lacks
        // publish_actions, the share runs only after that permission is granted; cancel or error
        // in that login leaves the listener uncalled.
        if (AccessToken.getCurrentAccessToken() != null) {

            // Reached only with a token, which hasPermission relies on.
            if (!hasPermission("publish_actions")) {
                String permissions[] = {"publish_actions"};
                loginWithPublishPermission(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                        // Runs after the publish permission login succeeds, using the same
                        // arguments captured as finals.
                        new ShareImageAndLink(context).shareImageUrlWithCaptionOnly(imageUrl, description, listener);

                    }

                    @Override
                    public void onLoginCancel() {

                    }

                    @Override
                    public void onLoginException(FacebookException error) {

                    }

                }, Arrays.asList(permissions));
            } else {

                // Permission already present, so the post is delegated immediately.
                new ShareImageAndLink(context).shareImageUrlWithCaptionOnly(imageUrl, description, listener);
            }

        } else
            Toast.makeText(context, "Please Login With Facebook", Toast.LENGTH_SHORT).show();

    }


    /**
     * Same token and permission gate as shareImageUrlWithCaptionOnly, but the image is passed as
     * raw bytes.
     */
    public void shareImageBitmapWithCaptionOnly(final byte[] imageByte, final String description, final ShareListener listener) {
        if (AccessToken.getCurrentAccessToken() != null) {

            if (!hasPermission("publish_actions")) {
                String permissions[] = {"publish_actions"};
                loginWithPublishPermission(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                        // Runs only after publish_actions has been granted.
                        new ShareImageAndLink(context).shareImageBytesWithCaptionOnly(imageByte, description, listener);

                    }

                    @Override
                    public void onLoginCancel() {

                    }

                    @Override
                    public void onLoginException(FacebookException error) {

                    }

                }, Arrays.asList(permissions));
            } else {

                new ShareImageAndLink(context).shareImageBytesWithCaptionOnly(imageByte, description, listener);
            }

        } else
            Toast.makeText(context, "Please Login With Facebook", Toast.LENGTH_SHORT).show();

    }


    /**
     * Same token and permission gate as the other post methods, for a message with a link and an
     * image URL.
     */
    public void shareLinkWithMessageAndImageUrl(final String message, final String link, final String imageUrl, final ShareListener listener) {
        if (AccessToken.getCurrentAccessToken() != null) {

            if (!hasPermission("publish_actions")) {
                String permissions[] = {"publish_actions"};
                loginWithPublishPermission(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                        // Runs only after publish_actions has been granted.
                        new ShareImageAndLink(context).shareLinkWithMessageAndImageUrl(message, link, imageUrl, listener);

                    }

                    @Override
                    public void onLoginCancel() {

                    }

                    @Override
                    public void onLoginException(FacebookException error) {

                    }

                }, Arrays.asList(permissions));
            } else {

                new ShareImageAndLink(context).shareLinkWithMessageAndImageUrl(message, link, imageUrl, listener);
            }

        } else
            Toast.makeText(context, "Please Login With Facebook", Toast.LENGTH_SHORT).show();

    }

    /**
     * shar on facebook timeline by  discuprion or message and link url
     *
     * @param message      description of post
     * @param link         to be shared
     * @param shareListener
     */
    public void shareLinkAndMessageOnly(final String message, final String link, final ShareListener shareListener) {
        // Same token and permission gate, for a message with a link and no image.
        if (AccessToken.getCurrentAccessToken() != null) {

            if (!hasPermission("publish_actions")) {
                String permissions[] = {"publish_actions"};
                loginWithPublishPermission(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                        // Runs only after publish_actions has been granted.
                        new ShareImageAndLink(context).shareLinkAndMessageOnly(message, link, shareListener);

                    }

                    @Override
                    public void onLoginCancel() {

                    }

                    @Override
                    public void onLoginException(FacebookException error) {

                    }

                }, Arrays.asList(permissions));
            } else {

                new ShareImageAndLink(context).shareLinkAndMessageOnly(message, link, shareListener);
            }

        } else
            Toast.makeText(context, "Please Login With Facebook", Toast.LENGTH_SHORT).show();

    }

    /**
     * get user friend that uses your facebook app
     *
     * @param listener
     */
    public void getUserFriend(FbFriendsListener listener) {
        // Delegates to a new helper each call; no token check is made here, unlike the share-post
        // methods.
        new GetUserFriends(context).getUserFriendList(listener);


    }

    /**
     * @param listener
     */
    public void getAllInvitableFriends(FbFriendsListener listener) {
        // Delegates to a new helper each call, without a token check.
        new GetUserFriends(context).getAllInvitableFriends(listener);

    }

    /**
     * return profile data of user
     *
     * @param listener
     */
    public void getUserBasicInfo(GetUserInfoListener listener) {
        // Delegates to a new helper each call, without a token check.
        new GetUserBasicInformation(context).getUserBasicInfo(listener);

    }

    /**
     * share video through url
     *
     * @param url
     * @param titleText
     * @param descriptionText
     * @param listener
     */
    public void shareVideoThroughUrl(String url, String titleText, String descriptionText, ShareListener listener) {
        // Delegates directly: no token or publish_actions check is made here, unlike the image and
        // link post methods.
        new ShareVideo(context).shareVideoUrl(url, titleText, descriptionText, listener);
    }



    /*
   * Share link url  in dailog only
   */
    public void shareLinkContent(String linkUrl, ShareListener shareListener) {

        // Stored first because shareCallback reads it when the dialog result returns.
        this.shareListener = shareListener;

        // Only the URL is set, so the post gets no title, description or image from this side.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(linkUrl))
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, shareCallback);
        shareDialog.show(activity, content);

    }

    /**
     * Share video through Facebook Dailog Popup
     *
     * @param videoFile         it should not be netork url , Only locally uploaded video file is required
     * @param shareListener
     */
    public void shareVideoThroughdialog(File videoFile, ShareListener shareListener) {

        // Stored even when videoFile is null; in that case no dialog opens and the listener gets
        // no callback.
        this.shareListener = shareListener;
        if (videoFile != null) {
            // Builds a file URI for a local video file, as the share dialog expects here rather
            // than a network URL.
            Uri fileUri = Uri.fromFile(videoFile);
            com.facebook.share.model.ShareVideo video = new com.facebook.share.model.ShareVideo.Builder()
                    .setLocalUrl(fileUri)
                    .build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(video)
                    .build();
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, shareCallback);

            shareDialog.show(activity, content);
        }

    }

    /**
     * Returns the SDK's current token, or null when nobody is logged in.
     */
    public AccessToken getAccessToken() {

        return AccessToken.getCurrentAccessToken();
    }


    /**
     * Click Steps
     * for share app and check link on facebook post
     * 1 . share from another user
     * 2. open facebook check share post from feed
     * 3. click on post and you will lead to preivew Url from there it will take you to appLink
     *
     * @param appLinkUrl      for where you want to do in your app
     * @param previewImageUrl to be shown on dailog while share app in FB
     * @param appinviteListener
     */
    public void appInvites(String appLinkUrl, String previewImageUrl, final AppinviteListener appinviteListener) {
        // Does nothing when the invite dialog cannot be shown; the listener then gets no callback.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            AppInviteDialog appInviteDialog = new AppInviteDialog(activity);
            // Every callback checks the listener for null, and logging happens only when a
            // listener exists.
            appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                    if (appinviteListener != null) {
                        // Passes the result's data bundle through unchanged.
                        appinviteListener.onSuccess(result.getData());
                        showLogs("onSuccess result:" + result);
                    }
                }

                @Override
                public void onCancel() {
                    if (appinviteListener != null) {
                        appinviteListener.onCancel();
                        showLogs("onCancel:");
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (appinviteListener != null) {
                        appinviteListener.onFail(error);
                        showLogs(" FacebookException:" + error);
                    }
                }
            });
            // Invite results also depend on onActivityResult being forwarded to the shared
            // callback manager.
            appInviteDialog.show(content);
        }
    }

    /**
     * @param message
     * @param title
     * @param actionType track to partuclar action on what user is done
     */
    public void showGameRequestDialog(String message, String title, String objectId, GameRequestContent.ActionType actionType, ArrayList<String> friendIds, final InvitedFriendsIdsListener listener) {
        // Without a token only a toast is shown and the method returns; the listener is not
        // called.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Toast.makeText(context, "Please Login With Facebook", Toast.LENGTH_SHORT).show();

            return;

        } else {
            GameRequestDialog requestDialog = new GameRequestDialog(activity);
            // Registered before show so the dialog result is routed back through the shared
            // callback manager.
            requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    showLogs("onSuccess result:" + result);
                    // Recipient ids and the request id are copied into one data object for the
                    // listener.
                    List<String> list = result.getRequestRecipients();  // to whom from user you had sent request
                    String requestId = result.getRequestId();


                    if (listener != null) {
                        InvitedFriendsIdsListener.InvitedFriendsData invitedFriendsData = new InvitedFriendsIdsListener.InvitedFriendsData();
                        invitedFriendsData.requestId = requestId;
                        invitedFriendsData.toPlayerIds = list;
                        listener.onSuccess(invitedFriendsData);
                    }

                }

                @Override
                public void onCancel() {
                    showLogs("onCancel ");

                    if (listener != null)
                        listener.onCancel();


                }

                @Override
                public void onError(FacebookException error) {
                    showLogs("FacebookException result:" + error);
                    if (listener != null)
                        listener.onFail(error);

                }
            });

            // The dialog only opens when canShow is true; otherwise the callback stays registered
            // but no dialog appears and the listener gets nothing.
            if (accessToken != null && GameRequestDialog.canShow()) {
                // friendIds is set as the recipient list, and actionType and objectId travel with
                // the request.
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(message)
                        .setTitle(title)
                        .setObjectId(objectId)
                        .setData("0")
                        .setActionType(actionType)
                        .setRecipients(friendIds)

                        .build();
                requestDialog.show(content);
            }
        }


    }

    /**
     * Return result from whom user has received request from and action type which send along
     *
     * @param listener
     */
    public void isCoinRequest(final GetRequestInfoListener listener) {
        // Works only with a token. Reads the data URI of the intent that launched the activity and
        // takes its request_ids query parameter, a comma-separated list.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null) {
            Intent appLinkIntent = activity.getIntent();
            Uri appLinkData = appLinkIntent.getData();
            // Logged at error level and not routed through showLogs, so ON_DEBUG_LOG does not
            // silence it.
            Log.e("targert", "Target uri: " + appLinkData);

            if (null != appLinkData) {

                String graphRequestIDsForSendingUser = appLinkData.getQueryParameter("request_ids");  // comma separated request ids
                System.out.println("graphRequestIDsForSendingUser  " + graphRequestIDsForSendingUser);


                if (graphRequestIDsForSendingUser != null) {
                    // Only the first id is looked up: a value of "111,222" splits into ["111",
                    // "222"] and only "111" is fetched.
                    String[] requestIdData = graphRequestIDsForSendingUser.split(",");


                    getRequestInfo(requestIdData[0], listener);
                }
            }
        }
    }

    /**
     * Fetches the request object by its id with an async Graph GET; the listener is called from
     * the completion callback.
     */
    private void getRequestInfo(final String requestID, final GetRequestInfoListener listener) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {

            // One Graph token required for fetching data

            GraphRequest graphRequest = GraphRequest.newGraphPathRequest(accessToken, requestID

                    , new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    System.out.println("getLifeRequestInfo =========================================================================" + " ");
                    try {
                        showLogs("onCompleted response:" + response);
                        FacebookRequestError error = response.getError();
                        // A Graph error goes to the listener's onFail; with no error the JSON body
                        // is inspected.
                        if (error == null) {
                            JSONObject object = response.getJSONObject();

                            // A request for this app addressed to the current user is deleted
                            // before the sender is reported; the delete runs async and its result
                            // is only logged.
                            if (isAppRequestForUser(object, accessToken)) {
                                deleteFromFb(accessToken, requestID);
                            }

                            // Throws JSONException when the response has no "from" object; that is
                            // caught below and the listener is not called.
                            final JSONObject userData = object.getJSONObject("from");


                            if (listener != null) {
                                listener.onSuccess(userData);

                            }


                        } else {
                            if (listener != null) {
                                listener.onFail(error);
                            }

                        }
                    } catch (NumberFormatException fne) {
                        // Any exception in the callback ends here: the stack trace is printed and
                        // the listener gets neither onSuccess nor onFail.
                        fne.printStackTrace();
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            );
            graphRequest.executeAsync();

        }

    }

    /**
     * True only when the request has both "application" and "to" objects, the token's application
     * id equals application.id, and the token's user id equals to.id. Null input gives false.
     */
    private static boolean isAppRequestForUser(JSONObject object, AccessToken accessToken) {
        if (object == null || accessToken == null) {
            return false;
        }
        JSONObject application = object.optJSONObject("application");
        JSONObject to = object.optJSONObject("to");
        return application != null && to != null
                && accessToken.getApplicationId() != null
                && accessToken.getApplicationId().equals(application.optString("id"))
                && accessToken.getUserId() != null
                && accessToken.getUserId().equals(to.optString("id"));
    }

    /**
     * Sends an async Graph delete for the request id; the response is only logged and nothing is
     * reported to callers.
     */
    public void deleteFromFb(final AccessToken accessToken, final String requestID) {
        GraphRequest.newDeleteObjectRequest(accessToken, requestID
                , new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                showLogs("onCompleted response:" + response);
            }
        }).executeAsync();
    }


    /**
     * Shared by every login method through the LoginManager registration; it reports to whichever
     * listener is in the loginListener field.
     */
    FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // Sets the new token as the SDK's current one, which the token checks in this class
            // read.
            AccessToken.setCurrentAccessToken(loginResult.getAccessToken());    //store the new access token
            showLogs("onSuccess Result" + loginResult.toString());
            if (loginListener != null)
                loginListener.onLoginSuccess();
        }


        @Override
        public void onError(FacebookException exception) {
            showLogs("FacebookException error" + exception.toString());

            if (loginListener != null) {
                loginListener.onLoginException(exception);
            }
        }

        @Override
        public void onCancel() {
            showLogs("onCancel");
            if (loginListener != null) {
                loginListener.onLoginCancel();
            }
        }
    };
    /**
     * Same object as activity, set in the constructor; used for toasts, helpers and onResume.
     */
    Context context;

    /**
     * Expects a current token, since it reads that token's permission set; the callers in this
     * class check for one first.
     */
    public boolean hasPermission(String permission) {     //to check if Permission is granted (E.G publish_actions or public_profile ..)


        return AccessToken.getCurrentAccessToken().getPermissions().contains(permission);
    }


    /**
     * Must be called from the host Activity's onActivityResult, or the login and dialog callbacks
     * never run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {

    }

    public void onDestroy() {


    }

    public void onStop() {

    }

    public void onPause() {


    }

    /**
     * Activates app event logging with the Application, which getApplicationContext returns here
     * as a Context.
     */
    public void onResume() {
        if (context != null)
            AppEventsLogger.activateApp((Application) context.getApplicationContext());

    }

    /**
     * Static so the anonymous callbacks and static helpers can log; the empty-string prefix turns
     * a null message into "null".
     */
    public static void showLogs(String message) {
        if (ON_DEBUG_LOG) {
            Log.d(LOG, "" + message);

        }
    }
}
