/*
 * Builds ACTION_SEND intents for text links, images given as a Uri, and a prefilled support email.
 * The sharing and contact methods first check AppActivity.getActivityRef(), do nothing without an
 * activity, and post their intent work to its UI thread. SHARE_WITH supplies the package names
 * used to test whether a target app is installed and to bind an intent to it.
 * getUriForAssetsContent copies an asset to external storage through getFileForAssetsContent and
 * turns the file into a Uri that the Uri sharing methods can send.
 */
package com.nortalor.solitaire;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nortalor.solitaire.Constant.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SharingHelper {

    /**
     * Each constant holds a package name or name fragment, passed to setPackage and
     * AppActivity.isPackageInstalled.
     */
    public static enum SHARE_WITH
    {
        FACEBOOK("com.facebook.katana"),
        TWITTER("com.twitter.android"),
        MESSAGE(".mms"),
        EMAIL("com.google.android.email"),
        GMAIL("com.google.android.gm"),
        FLICKR("com.yahoo.mobile.client.android.flickr"),
        GOOGLE_DOC("com.google.android.apps.docs"),
        WHATS_APP("com.whatsapp");

        private String name = "";
        SHARE_WITH(String name)
        {
            this.name = name;
        }
        public String getAppName()
        {
            return this.name;
        }
        /**
         * Returns the package name, not the constant name, so string concatenation yields the
         * package.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * The link goes after the message on a new line: message "Play" and link "L" give "Play \nL".
     * The try only covers scheduling; the Runnable runs later on the UI thread, outside this
     * catch. If the WHATS_APP package is missing, a toast replaces the share.
     */
    public static void shareDynamicLinkOnWhatsApp(String link, final String message) {
        System.out.println("share shareImageWhatsApp");
        try {
            if(AppActivity.getActivityRef()!=null)
            {
                final String shareMessage = message + " \n" + link;
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(AppActivity.isPackageInstalled(SHARE_WITH.WHATS_APP.getAppName())){
                            Log.d("called","called shareOnWatsApp shareMessage = "+shareMessage);
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                            share.setPackage(SHARE_WITH.WHATS_APP.getAppName());
                            share.setType("text/plain");
                            AppActivity.getActivityRef().startActivity(share);
                        }else {
                            Toast.makeText(AppActivity.getActivityRef(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

        } catch (Exception e) {
            System.out.println("Exception-----" + e.toString());
        }
    }

    public static void shareDynamicLinkOnTwitter(String link, String message) {

    }

    /**
     * No package is set, so any text ACTION_SEND handler can take it; the intent is started
     * directly, without a chooser, and also carries the subject.
     */
    public static void shareDynamicLinkOnGeneric(String link, final String subject, final String message) {
        try{
            if(AppActivity.getActivityRef()!=null) {
                final String shareMessage = message + " \n" + link;
                AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("called","called shareGeneric shareMessage = "+shareMessage +"  , subject = "+subject);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        share.putExtra(Intent.EXTRA_SUBJECT,subject);
                        share.setType("text/plain");
                        AppActivity.getActivityRef().startActivity(share);
                    }
                });
            }
        }catch (Exception e){
            System.out.println("Exception-----" + e.toString());
        }
    }

    /**
     * A null Uri returns before anything is posted. The subject is the app_name resource, and the
     * package-bound intent is still wrapped in a chooser.
     */
    public static void shareUriOnWatsApp(Uri shareUri, final String message) {
        Log.d("called","called shareOnWatsApp");
        if (shareUri == null)
            return;

            if(AppActivity.getActivityRef()!=null) {

                AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(AppActivity.isPackageInstalled(SHARE_WITH.WHATS_APP.getAppName())){
                            Log.d("called","called shareOnWatsApp if");
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_SUBJECT, AppActivity.getActivityRef().getResources().getString(R.string.app_name));
                            share.putExtra(Intent.EXTRA_TEXT, message);
                            share.putExtra(Intent.EXTRA_STREAM, shareUri);
                            share.setType("image/*");
                            share.setPackage(SHARE_WITH.WHATS_APP.getAppName());
                            AppActivity.getActivityRef().startActivity(Intent.createChooser(share, "Share Image"));
                        }else{
                            Toast.makeText(AppActivity.getActivityRef(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

    }
    public static void shareUriOnTwitter(Uri shareUri, final String message) {
        if (shareUri == null)
            return;
        if(AppActivity.getActivityRef()!=null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * The activity is checked again inside run because it can be gone by the time the posted
     * Runnable executes.
     */
    public static void shareUriOnGeneric(Uri shareUri, final String subject, final String message) {
        if (shareUri == null)
            return;

        if(AppActivity.getActivityRef()!=null) {
            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("called","called shareUriOnGeneric");
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, message);
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_STREAM, shareUri);
                    share.setType("image/*");
                    if(AppActivity.getActivityRef()!=null)
                        AppActivity.getActivityRef().startActivity(share);
                }
            });
        }
    }

    public static Uri getUriForAssetsContent(String filepath)
    {
        File f = getFileForAssetsContent(filepath);
        Uri uri = null;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            if(AppActivity.getActivityRef()!=null)
            {
                    uri = FileProvider.getUriForFile(AppActivity.getActivityRef(), "com.nortalor.rebus.piclex.provider", f);
            }
        }
        else
        {
            uri =  Uri.fromFile(f);
        }
        return uri;
    }

    /**
     * Copies the asset at filepath to the same relative path under the external storage root, but
     * only once. An existing file is returned as is, without comparing contents. Without an
     * activity nothing is copied. After an IOException the partly written copy is deleted, and the
     * File is still returned, absent.
     */
    public static File getFileForAssetsContent(String filepath)
    {
        // The asset's relative path is reused under the external storage root, so "img/a.png"
        // becomes root/img/a.png. Parent directories are not created here; if they are missing,
        // opening the output stream throws and lands in the catch.
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f = new File(appDir,filepath);
        try {
            if(!f.exists() && AppActivity.getActivityRef()!=null)
            {
                // Large assets are copied in several reads through this buffer; each write uses
                // only count bytes, since a read can fill it partly.
                byte[] bytes = new byte[512000];
                // try-with-resources closes both streams before the catch runs, so the delete
                // happens after the output stream is closed.
                try (InputStream fs = AppActivity.getActivityRef().getAssets().open(filepath);
                     FileOutputStream fos = new FileOutputStream(f)) {
                    // read returns -1 at end of asset, which ends the loop.
                    int count = fs.read(bytes);
                    while(count!=-1)
                    {
                        fos.write(bytes,0,count);
                        count = fs.read(bytes);

                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            f.delete();
        }

        return f;
    }

    /**
     * Builds a support email on the UI thread whose body carries the player id, OS release, device
     * model, app version and display language, with title as subject. It prefers the GMAIL package
     * when installed and shows a toast when no handler exists.
     */
    public static void openContactUsPage(String guestID, String title)
    {
        if(AppActivity.getActivityRef()!=null) {

            AppActivity.getActivityRef().runOnUiThread(new Runnable() {
                public void run() {
                    String oSVersion = Build.VERSION.RELEASE;
                    // Stays empty when the activity is gone or the package lookup fails, so the
                    // format below still fills all placeholders.
                    String appVersion = "";
                    if(AppActivity.getActivityRef()!=null) {
                        try {
                            final PackageInfo info = AppActivity.getActivityRef().getPackageManager().getPackageInfo(AppActivity.getActivityRef().getPackageName(), 0);
                            appVersion = info.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            appVersion = "";
                        }
                    }
                    // getDisplayLanguage gives the language name in the default locale, such as
                    // "English", not a code.
                    String language = Locale.getDefault().getDisplayLanguage();
                    String messageString = "Hi,\nIncluding following information would help us improve the game you love playing.\n\n" +
                            "Feedback:\n\n" +
                            "Player Id: %s\n" +
                            "OS Version: %s\n" +
                            "Model: %s\n" +
                            "Platform:Android\n" +
                            "App version: %s\n" +
                            "Language: %s";

                    // Arguments match the five %s in order; guestID "G1" fills "Player Id: G1".
                    String message = String.format(messageString, guestID, oSVersion, CommonUtils.getDeviceName(), appVersion, language);

                    String to = "contact@company.example";
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows handlers to email clients.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    email.putExtra(Intent.EXTRA_SUBJECT, title);
                    email.putExtra(Intent.EXTRA_TEXT, message);
                    // Binding to the GMAIL package limits the chooser to that app; otherwise any
                    // email client may appear.
                    if (AppActivity.isPackageInstalled(SHARE_WITH.GMAIL.getAppName())) {
                        email.setPackage(SHARE_WITH.GMAIL.getAppName());
                    }
                    if (AppActivity.getActivityRef() != null) {
                        try {
                            // createChooser still throws ActivityNotFoundException here when
                            // nothing can handle the intent, which the catch turns into a toast.
                            AppActivity.getActivityRef().startActivity(Intent.createChooser(email,
                                    "Send Email..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(AppActivity.getActivityRef(), "There are no email clients installed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

}
