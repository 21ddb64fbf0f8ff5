/*
 * Checks how SharingHelper turns share and contact requests into the intents it starts, reading
 * them back from Robolectric's record of started activities. WhatsApp counts as installed only
 * after installWhatsApp registers its package with the shadow package manager. Assets are checked
 * through the file they are copied to and the content URI returned for it.
 */
package com.nortalor.solitaire;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharingHelperTest extends Launched {

    /**
     * A PackageInfo that carries only the package name. Once registered, later WhatsApp shares go
     * ahead instead of showing the install toast.
     */
    private void installWhatsApp() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
    }

    @Test
    public void dynamicLinkGoesToWhatsAppOrAnyApp() {
        SharingHelper.shareDynamicLinkOnWhatsApp("https://x.example", "Look");
        // Without WhatsApp the helper only shows a toast and starts nothing.
        idle();
        assertEquals("Please Install Whatsapp", toast());
        assertNull(nextStarted());

        installWhatsApp();
        SharingHelper.shareDynamicLinkOnWhatsApp("https://x.example", "Look");
        SharingHelper.shareDynamicLinkOnGeneric("https://x.example", "Hi", "Look");
        idle();
        // The generic share is read back first, even though it was requested after the WhatsApp
        // one. It carries no package, so any app that handles text/plain may take it.
        Intent generic = nextStarted();
        assertEquals(Intent.ACTION_SEND, generic.getAction());
        assertEquals("text/plain", generic.getType());
        assertEquals("Hi", generic.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Look \nhttps://x.example", generic.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(generic.getPackage());
        Intent whatsApp = nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("Look \nhttps://x.example", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imagesAreSharedWithTheirStream() {
        Uri image = Uri.parse("content://com.nortalor.rebus.piclex.provider/external_files/share.gif");
        // This generic share runs before WhatsApp is installed, so it does not depend on it.
        SharingHelper.shareUriOnGeneric(image, "Subject", "Text");
        installWhatsApp();
        SharingHelper.shareUriOnWatsApp(image, "Text");
        // A null Uri starts nothing, as the final assertNull shows.
        SharingHelper.shareUriOnGeneric(null, "Subject", "Text");
        idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent whatsApp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(image, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        Intent generic = nextStarted();
        assertEquals("image/*", generic.getType());
        assertEquals(image, generic.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Subject", generic.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(nextStarted());
    }

    @Test
    public void assetIsCopiedToStorageAndServedByTheProvider() {
        // The asset share.gif is copied to the root of external storage and served through the
        // provider's external_files path, keeping the file name as the last segment.
        Uri uri = SharingHelper.getUriForAssetsContent("share.gif");
        assertEquals("content://com.nortalor.rebus.piclex.provider/external_files/share.gif", uri.toString());
        File copy = new File(Environment.getExternalStorageDirectory(), "share.gif");
        assertTrue(copy.length() > 0);
        // getFileForAssetsContent gives a file of the same length as the copy.
        assertEquals(copy.length(), SharingHelper.getFileForAssetsContent("share.gif").length());
    }

    @Test
    public void contactUsFillsTheEmail() {
        SharingHelper.openContactUsPage("guest7", "Feedback");
        idle();
        // The email intent sits inside a chooser, under EXTRA_INTENT.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"contact@company.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // contains() lets other text surround this block. Each field is on its own line, with no
        // space after "Platform:".
        assertTrue(body.contains("Player Id: guest7\nOS Version: 15\nModel: robolectric\nPlatform:Android\nApp version: 1.0\n"));
    }
}
