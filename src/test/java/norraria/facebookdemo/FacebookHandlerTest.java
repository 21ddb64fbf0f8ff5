/*
 * Tests FacebookHandler, reached through the activity's MyFacebookHandler, against the Facebook
 * library's Graph and login as the base class sets them up. Listener callbacks are appended to
 * heard as they arrive, so each test checks both what was reported and in what order. Graph nodes
 * are seeded with putGraphObject and read back with graph(). Screens the handler starts are read
 * with nextStarted() and answered with answer(), which hands their result to the activity. The
 * logged-in user comes either from logIn(), which sets an access token directly, or from a full
 * login flow answered like any screen.
 */
package norraria.facebookdemo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.nortalor.solitaire.Facebook.MyFacebookHandler;
import com.nortalor.solitaire.Launched;

import norraria.listeners.AppinviteListener;
import norraria.listeners.GetRequestInfoListener;
import norraria.listeners.LoginListener;
import norraria.listeners.ShareListener;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FacebookHandlerTest extends Launched {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    private FacebookHandler handler() {
        return activity.myFacebookHandler.facebookHandler;
    }

    private final ShareListener shareListener = new ShareListener() {
        public void onShareSuccess() { heard.add("success"); }
        public void onShareCancel() { heard.add("cancel"); }
        // An exception is recorded by its message, so tests can expect a text such as "oops".
        public void onShareException(FacebookException exception) { heard.add(exception.getMessage()); }
    };

    private final GetRequestInfoListener requestListener = new GetRequestInfoListener() {
        public void onSuccess(JSONObject userData) { heard.add(userData.toString()); }
        // A failed Graph request is recorded by its error message, for example "Unknown object
        // 4203".
        public void onFail(FacebookRequestError error) { heard.add(error.getErrorMessage()); }
    };

    private void openedFromAppLink(String requestIds) {
        // The request ids go in the request_ids query parameter, comma separated when there are
        // several.
        activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.example/app?request_ids=" + requestIds)));
    }

    @Test
    public void deleteRequestRemovesItFromTheGraph() throws Exception {
        logIn("40");
        GraphRequest.putGraphObject("4001", new JSONObject());
        // Deletes node 4001 with the token that logIn set. graph() gives null for a node the Graph
        // no longer holds.
        MyFacebookHandler.deleteRequestFromFb("4001");
        idle();
        assertNull(graph("4001"));
    }

    @Test
    public void coinRequestFromTheAppLinkIsReadAndDeleted() throws Exception {
        // Logs in through the real login flow. The login screen is answered OK with a token, user
        // id 41 and a name, so 41 becomes the current user.
        MyFacebookHandler.loginToFaceBook();
        idle();
        answer(true, "access_token", "t41", "user_id", "41", "name", "Di");
        // A request from this app, addressed to user 41, sent by Bob.
        GraphRequest.putGraphObject("4101", new JSONObject(
                "{\"application\":{\"id\":\"FACEBOOK_APP_ID_PLACEHOLDER\"},\"to\":{\"id\":\"41\"},\"from\":{\"id\":\"7\",\"name\":\"Bob\"}}"));
        openedFromAppLink("4101,4102");
        handler().isCoinRequest(requestListener);
        idle();
        // Only the request's from object reaches onSuccess. heard holds a single entry, so 4102,
        // which the Graph lacks, causes no onFail here, whereas 4203 does in the next test.
        assertEquals(Arrays.asList("{\"id\":\"7\",\"name\":\"Bob\"}"), heard);
        // The matching request is deleted once it has been read.
        assertNull(graph("4101"));
    }

    @Test
    public void onlyARequestOfThisAppForThisUserIsDeleted() throws Exception {
        logIn("42");
        // Addressed to user 99 while user 42 is logged in.
        GraphRequest.putGraphObject("4201", new JSONObject(
                "{\"application\":{\"id\":\"FACEBOOK_APP_ID_PLACEHOLDER\"},\"to\":{\"id\":\"99\"},\"from\":{\"id\":\"7\"}}"));
        // Addressed to user 42 but belonging to another app.
        GraphRequest.putGraphObject("4202", new JSONObject(
                "{\"application\":{\"id\":\"other-app\"},\"to\":{\"id\":\"42\"},\"from\":{\"id\":\"8\"}}"));
        openedFromAppLink("4201");
        handler().isCoinRequest(requestListener);
        openedFromAppLink("4202");
        handler().isCoinRequest(requestListener);
        openedFromAppLink("4203");
        // All three requests are checked before a single idle(), yet heard still follows the order
        // of the calls.
        handler().isCoinRequest(requestListener);
        idle();
        // Both mismatched requests still reach onSuccess with their from objects. 4203 was never
        // put into the Graph, so its failure carries the "Unknown object" message.
        assertEquals(Arrays.asList("{\"id\":\"7\"}", "{\"id\":\"8\"}", "Unknown object 4203"), heard);
        // Neither mismatched request is deleted.
        assertNotNull(graph("4201"));
        assertNotNull(graph("4202"));
    }

    @Test
    public void appInviteShowsTheDialogAndReportsItsData() {
        handler().appInvites("https://app.example/link", "https://img.example/p.png", new AppinviteListener() {
            public void onSuccess(Bundle data) { heard.add(data.getString("didComplete")); }
            public void onCancel() { heard.add("cancel"); }
            public void onFail(FacebookException error) { heard.add(error.getMessage()); }
        });
        // The invite dialog is started without any idle(), so nextStarted() already finds it.
        Intent dialog = nextStarted();
        assertEquals(AppInviteDialog.ACTION_APP_INVITE, dialog.getAction());
        assertEquals("https://app.example/link", dialog.getStringExtra("applinkUrl"));
        // Answering OK with didComplete=1 hands that bundle to onSuccess.
        answer(true, "didComplete", "1");
        assertEquals(Arrays.asList("1"), heard);
    }

    @Test
    public void graphSharesPostToTheirEdges() throws Exception {
        // publish_actions is granted up front, so each share below posts without starting a login.
        logIn("43", "publish_actions");
        handler().shareImageUrlWithCaptionOnly("https://img.example/a.png", "Cap", shareListener);
        handler().shareImageBitmapWithCaptionOnly(new byte[]{1, 2}, "Bytes", shareListener);
        handler().shareLinkWithMessageAndImageUrl("Msg", "https://x.example", "https://img.example/b.png", shareListener);
        handler().shareLinkAndMessageOnly("Only", "https://y.example", shareListener);
        handler().shareVideoThroughUrl("https://v.example/v.mp4", "Title", "Desc", shareListener);
        idle();
        // One success for each of the five shares.
        assertEquals(Arrays.asList("success", "success", "success", "success", "success"), heard);
        // Photo shares, whether by URL or by bytes, land in me/photos in the order they were made.
        // Link shares go to me/feed, with the image URL as picture, and the video goes to
        // me/videos, with its URL as file_url.
        assertEquals("Cap", graph("me/photos").getJSONArray("data").getJSONObject(0).getString("caption"));
        assertEquals("Bytes", graph("me/photos").getJSONArray("data").getJSONObject(1).getString("caption"));
        assertEquals("https://img.example/b.png", graph("me/feed").getJSONArray("data").getJSONObject(0).getString("picture"));
        assertEquals("Only", graph("me/feed").getJSONArray("data").getJSONObject(1).getString("message"));
        assertEquals("https://v.example/v.mp4", graph("me/videos").getJSONArray("data").getJSONObject(0).getString("file_url"));
    }

    @Test
    public void graphShareAsksForPublishActionsFirst() throws Exception {
        // Nobody is logged in, so the handler only shows a toast and calls no listener; heard
        // later holds just one entry.
        handler().shareLinkAndMessageOnly("Only", "https://y.example", shareListener);
        assertEquals("Please Login With Facebook", toast());
        logIn("44", "public_profile");
        handler().shareLinkAndMessageOnly("Only", "https://y.example", shareListener);
        // With only public_profile held, the share first starts a login that asks for
        // publish_actions alone.
        assertEquals(Arrays.asList("publish_actions"), nextStarted().getStringArrayListExtra("permissions"));
        answer(true, "access_token", "t44", "user_id", "44");
        // Once that login is answered, the waiting share goes through and is reported once.
        idle();
        assertEquals(Arrays.asList("success"), heard);
        assertEquals("Only", graph("me/feed").getJSONArray("data").getJSONObject(0).getString("message"));
    }

    @Test
    public void dialogSharesCarryTheirContent() {
        handler().sharelinkByDialog(shareListener, "T", "D", "https://x.example");
        Intent link = nextStarted();
        assertEquals(ShareDialog.ACTION_SHARE, link.getAction());
        assertEquals("T", link.getStringExtra("contentTitle"));
        // Cancelling the link dialog reports cancel.
        answer(false);
        handler().shareLinkContent("https://y.example", shareListener);
        assertEquals(Uri.parse("https://y.example"), nextStarted().getParcelableExtra("contentUrl"));
        // An OK answer that carries an error extra reports an exception with that text, not
        // success.
        answer(true, "error", "oops");
        handler().shareVideoThroughdialog(new File("/sdcard/v.mp4"), shareListener);
        assertEquals("file:///sdcard/v.mp4", nextStarted().getBundleExtra("video").getParcelable("localUrl").toString());
        // An OK answer with a post_id reports success.
        answer(true, "post_id", "p1");
        assertEquals(Arrays.asList("cancel", "oops", "success"), heard);
        // toast() gives the newest toast shown across the three dialogs.
        assertEquals("Post not posted successfully", toast());
    }

    @Test
    public void readThenPublishLogin() {
        handler().loginWithReadAndPublishPermission(new LoginListener() {
            public void onLoginSuccess() { heard.add("success"); }
            public void onLoginCancel() { heard.add("cancel"); }
            public void onLoginException(FacebookException error) { heard.add(error.getMessage()); }
        });
        // The read permissions are asked for first, in this order.
        assertEquals(Arrays.asList("public_profile", "email", "user_friends"), nextStarted().getStringArrayListExtra("permissions"));
        answer(true, "access_token", "t45", "user_id", "45");
        // The publish login starts only after the read login has been answered.
        assertEquals(Arrays.asList("publish_actions"), nextStarted().getStringArrayListExtra("permissions"));
        answer(true, "access_token", "t45", "user_id", "45");
        // The listener is called once, after both logins, not once per login.
        assertEquals(Arrays.asList("success"), heard);
        // Neither answer carries a permission list, yet afterwards both the read permission and
        // the publish permission are held.
        assertTrue(handler().hasPermission("publish_actions") && handler().hasPermission("user_friends"));
    }
}
