/*
 * Robolectric tests of the Facebook bridge. Each drives a static MyFacebookHandler entry point,
 * answers the login, request or share screen it starts, and checks the reply sent through
 * sendResponseToFbHandler, the stored token, or what reached a Graph edge. logIn prepares a
 * session for a user id and granted permissions, and graph() gives what was posted to an edge, or
 * null when nothing was. Link shares split three ways: without login a dialog opens, with only
 * public_profile publish_actions is asked for first, and with publish_actions the post goes
 * straight to the Graph.
 */
package com.nortalor.solitaire.Facebook;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.nortalor.solitaire.Constant.Constant;
import com.nortalor.solitaire.Launched;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFacebookHandlerTest extends Launched {

    /**
     * Starts a login and answers its screen as accepted with the given key/value extras; tests
     * vary the extras to reach each login outcome.
     */
    private void loginThroughTheScreen(String... extras) {
        MyFacebookHandler.loginToFaceBook();
        idle();
        answer(true, extras);
    }

    @Test
    public void loginSendsTheProfileThatTheGraphHolds() {
        MyFacebookHandler.loginToFaceBook();
        idle();
        Intent screen = nextStarted();
        assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
        assertEquals(Arrays.asList("public_profile"), screen.getStringArrayListExtra("permissions"));
        answer(true, "access_token", "t1", "user_id", "10", "name", "Ann");
        // On success the native side gets the profile's name and id as JSON, and the token becomes
        // readable through getAccessToken.
        assertEquals("sendResponseToFbHandler(loginsuccessfull, {\"name\":\"Ann\",\"id\":\"10\"})", lastCall());
        assertEquals("t1", MyFacebookHandler.getAccessToken());
    }

    @Test
    public void loginFailuresAreTold() {
        MyFacebookHandler.loginToFaceBook();
        idle();
        answer(false);
        // Three failures give three messages: a cancel gives "Login Canceled", an SDK error
        // carries the exception's toString, and a login whose profile read fails gives "Failed To
        // Fetch User Stats".
        assertEquals("sendResponseToFbHandler(loginFailed, Login Canceled)", lastCall());
        loginThroughTheScreen("error", "Network down");
        assertEquals("sendResponseToFbHandler(loginFailed, com.facebook.FacebookException: Network down)", lastCall());
        loginThroughTheScreen("access_token", "t2", "user_id", "no-profile");
        assertEquals("sendResponseToFbHandler(loginFailed, Failed To Fetch User Stats)", lastCall());
    }

    @Test
    public void sessionStateFollowsLoginAndLogout() {
        assertFalse(MyFacebookHandler.isAlreadyLoginToFaceBook());
        // Before login the token reads as an empty string, not null.
        assertEquals("", MyFacebookHandler.getAccessToken());
        loginThroughTheScreen("access_token", "t3", "user_id", "11", "name", "Bo");
        assertTrue(MyFacebookHandler.isAlreadyLoginToFaceBook());
        // getUserIdForUnlink gives the logged-in id, and an empty string after logout.
        assertEquals("11", activity.myFacebookHandler.getUserIdForUnlink());
        MyFacebookHandler.logoutFromFb();
        idle();
        assertFalse(MyFacebookHandler.isAlreadyLoginToFaceBook());
        assertEquals("", activity.myFacebookHandler.getUserIdForUnlink());
    }

    @Test
    public void friendsComeFromTheGraphEdges() throws Exception {
        logIn("12");
        MyFacebookHandler.fetchFaceBookFriends();
        idle();
        // With no friends object registered for the edge, the fetch reports request_failed.
        assertEquals("sendResponseToFbHandler(fetchFbFriends, request_failed)", lastCall());
        GraphRequest.putGraphObject("me/friends", new JSONObject("{\"id\":\"7\",\"name\":\"Bob\"}"));
        GraphRequest.putGraphObject("me/invitable_friends", new JSONObject("{\"id\":\"8\",\"name\":\"Cy\"}"));
        MyFacebookHandler.fetchFaceBookFriends();
        idle();
        // The native side gets the friends as a JSON array, under fetchFbFriends or
        // fetchAllInvitableFbFriends depending on the edge.
        assertEquals("sendResponseToFbHandler(fetchFbFriends, [{\"id\":\"7\",\"name\":\"Bob\"}])", lastCall());
        MyFacebookHandler.fetchFaceBookInvitableFriends();
        idle();
        assertEquals("sendResponseToFbHandler(fetchAllInvitableFbFriends, [{\"id\":\"8\",\"name\":\"Cy\"}])", lastCall());
    }

    @Test
    public void inviteSendsAGameRequestToThoseIds() {
        MyFacebookHandler.inviteFriendsWithInvitableIds("Join", "Solitaire", "obj", "Gift", "1 , 2");
        idle();
        // Without login no dialog starts and the user is told by toast to log in.
        assertEquals("Please Login With Facebook", toast());
        logIn("13");
        MyFacebookHandler.inviteFriendsWithInvitableIds("Join", "Solitaire", "obj", "Gift", "1 , 2");
        idle();
        Intent dialog = nextStarted();
        assertEquals(GameRequestDialog.ACTION_GAME_REQUEST, dialog.getAction());
        // The id list "1 , 2" is split at the comma and trimmed into two recipients, and the Gift
        // type is sent as SEND.
        assertEquals(Arrays.asList("1", "2"), dialog.getStringArrayListExtra("recipients"));
        assertEquals("SEND", dialog.getStringExtra("actionType"));
        answer(true, "request", "r9", "to", "1,2");
        // The result goes back under the caller's type name, with the request id and recipients
        // the dialog returned.
        assertEquals("sendResponseToFbHandler(Gift, {\"to\":\"1,2\",\"requestId\":\"r9\"})", lastCall());
    }

    @Test
    public void actionTypesSendOrAskFor() {
        MyFacebookHandler handler = activity.myFacebookHandler;
        // inviteFriendsAndEarnCoins and Gift map to SEND, while Help and an unknown type both map
        // to ASKFOR.
        assertEquals(GameRequestContent.ActionType.SEND, handler.getActionType("inviteFriendsAndEarnCoins"));
        assertEquals(GameRequestContent.ActionType.SEND, handler.getActionType("Gift"));
        assertEquals(GameRequestContent.ActionType.ASKFOR, handler.getActionType("Help"));
        assertEquals(GameRequestContent.ActionType.ASKFOR, handler.getActionType("anything"));
    }

    @Test
    public void linkShareWithoutLoginUsesTheDialog() {
        MyFacebookHandler.shareDynamicLinkOnFacebook("https://x.example", "Play", "https://img.example/i.png", true);
        idle();
        Intent dialog = nextStarted();
        assertEquals(ShareDialog.ACTION_SHARE, dialog.getAction());
        // The dialog carries the link as contentUrl and the text as contentDescription; the image
        // URL is not checked here.
        assertEquals(Uri.parse("https://x.example"), dialog.getParcelableExtra("contentUrl"));
        assertEquals("Play", dialog.getStringExtra("contentDescription"));
    }

    @Test
    public void linkShareAsksForPublishPermissionThenPosts() throws Exception {
        logIn("14", "public_profile");
        MyFacebookHandler.shareDynamicLinkOnFacebook("https://x.example", "Play", "https://img.example/i.png", true);
        idle();
        // Holding only public_profile, the share first asks for publish_actions; once granted, the
        // post reaches me/feed with the text as message.
        assertEquals(Arrays.asList("publish_actions"), nextStarted().getStringArrayListExtra("permissions"));
        answer(true, "access_token", "t14", "user_id", "14");
        JSONObject post = graph("me/feed").getJSONArray("data").getJSONObject(0);
        assertEquals("Play", post.getString("message"));
        assertEquals("https://x.example", post.getString("link"));
    }

    @Test
    public void linkShareFallsBackToTheDialogWhenPublishIsRefused() {
        logIn("15", "public_profile");
        MyFacebookHandler.shareDynamicLinkOnFacebook("https://x.example", "Play", "https://img.example/i.png", true);
        idle();
        nextStarted();
        answer(false);
        // If publish is refused the share falls back to the dialog and nothing reaches me/feed.
        assertEquals(ShareDialog.ACTION_SHARE, nextStarted().getAction());
        assertNull(graph("me/feed"));
    }

    @Test
    public void linkShareWithPublishPermissionPostsAtOnce() throws Exception {
        logIn("16", "publish_actions");
        MyFacebookHandler.shareDynamicLinkOnFacebook("https://x.example", "Play", "https://img.example/i.png", false);
        idle();
        // With publish_actions already held no screen starts, and the feed post includes the image
        // URL as picture.
        assertNull(nextStarted());
        assertEquals("https://img.example/i.png", graph("me/feed").getJSONArray("data").getJSONObject(0).getString("picture"));
    }

    @Test
    public void gifGoesToTheGraphAsAVideoWithItsTitleAndCaption() throws Exception {
        logIn("17", "publish_actions");
        MyFacebookHandler.shareGif("shareGIFOnFb", "win.gif", "Title", "Caption");
        idle();
        JSONObject video = graph("me/videos").getJSONArray("data").getJSONObject(0);
        // The GIF is posted as a video whose file_url is FB_GIF_URL with the file name appended,
        // titled and described by the last two arguments.
        assertEquals(Constant.FB_GIF_URL + "win.gif", video.getString("file_url"));
        assertEquals("Title", video.getString("title"));
        assertEquals("Caption", video.getString("description"));
    }

    @Test
    public void gifWithoutLoginGoesThroughTheDialogOrOtherApps() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFacebookHandler.shareGifOnFacebook("Title", "Caption", "share.gif");
        MyFacebookHandler.shareGif("shareGIFOnGeneric", "share.gif", "Subject", "Text");
        MyFacebookHandler.shareGif("shareGIFOnWhatsApp", "share.gif", "Subject", "Text");
        // With write permission granted, the WhatsApp and Twitter shares start no screen, WhatsApp
        // showing an install toast instead, while the generic and dialog shares each start one.
        MyFacebookHandler.shareGif("shareGIFOnTwitter", "share.gif", "Subject", "Text");
        idle();
        assertEquals("Please Install Whatsapp", toast());
        // Screens come back newest first, so the generic share, started after the dialog, is read
        // before it.
        Intent generic = nextStarted();
        assertEquals("Subject", generic.getStringExtra(Intent.EXTRA_SUBJECT));
        // The file is shared as a content URI that names it under external_files.
        assertEquals("content://com.nortalor.rebus.piclex.provider/external_files/share.gif",
                generic.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        Intent dialog = nextStarted();
        assertEquals(ShareDialog.ACTION_SHARE, dialog.getAction());
        assertTrue(dialog.getBundleExtra("video").getParcelable("localUrl").toString().endsWith("/share.gif"));
        assertNull(nextStarted());
    }

    @Test
    public void deniedStoragePermissionAsksTheGameForItsPopup() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MyFacebookHandler.shareImage("shareImageOnWhatsApp", "share.gif", "Text");
        idle();
        // When a rationale would be shown, the native side is asked for its own popup with an
        // empty payload.
        assertEquals("sendResponseToFbHandler(showcustompermissionpopup, )", lastCall());
    }

    @Test
    public void imageSharesByAction() {
        MyFacebookHandler.shareImage("shareImageOnFb", "/sdcard/shot.png", "Look");
        idle();
        // A local image path opens the photo dialog with the text as caption; its success reaches
        // the native side as shareimagesuccessfull with an empty payload.
        assertEquals("Look", nextStarted().getBundleExtra("photo0").getString("caption"));
        answer(true, "post_id", "p1");
        assertEquals("sendResponseToFbHandler(shareimagesuccessfull, )", lastCall());

        MyFacebookHandler.shareImage("shareImageUrlOnFb", "https://img.example/shot.png", "https://x.example");
        idle();
        // An image URL share titles the dialog "Solitaire" and on success echoes the action name
        // and the image URL back.
        assertEquals("Solitaire", nextStarted().getStringExtra("contentTitle"));
        answer(true, "post_id", "p2");
        assertEquals("sendResponseToFbHandler(shareImageUrlOnFb, https://img.example/shot.png)", lastCall());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFacebookHandler.shareImage("shareImageOnWhatsApp", "share.gif", "Look");
        MyFacebookHandler.shareImage("shareImageOnTwitter", "share.gif", "Look");
        MyFacebookHandler.shareImage("shareGeneric", "share.gif", "Look");
        idle();
        assertEquals("Please Install Whatsapp", toast());
        Intent generic = nextStarted();
        assertEquals("image/*", generic.getType());
        assertEquals("Look", generic.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(nextStarted());
    }

    @Test
    public void resultsReachTheCallbackManagerAndResumeActivatesAppEvents() {
        // Resuming the handler activates app events for this package.
        activity.myFacebookHandler.facebookHandler.onResume();
        assertTrue(logs("AppEventsLogger").contains("activateApp com.nortalor.solitaire"));
        MyFacebookHandler.loginToFaceBook();
        idle();
        // A cancelled result with the login request code, passed through the activity, reaches the
        // login callback and reports Login Canceled.
        activity.onActivityResult(LoginManager.REQUEST_CODE, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("sendResponseToFbHandler(loginFailed, Login Canceled)", lastCall());
    }
}
