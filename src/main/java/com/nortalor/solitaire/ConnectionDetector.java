/*
 * Reports network connectivity and pushes connectivity changes to native code. The two static
 * checks query ConnectivityManager on demand. The networkReceiver instance, once registered for
 * CONNECTIVITY_ACTION by registerNetworkReceiver, answers each change by posting a connected or
 * disconnected code to AppActivity.networkCallBackToCPP on the GL thread. Register and unregister
 * with the same Context.
 */
package com.nortalor.solitaire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nortalor.solitaire.Constant.Constant;

public class ConnectionDetector
{

    public ConnectionDetector()
    {
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, not only the active
     * one. A null context, a missing service or a null array all give false.
     */
    public static boolean isConnectedToInternet(Context context)
    {
        if (context == null)
            return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
        }

        return false;
    }

    /**
     * Looks only at the active network and also counts one that is still connecting, so it can
     * return true before traffic is possible.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            boolean isConnected = info != null && info.isConnectedOrConnecting();
            Log.i("CONNECTING_TO_INTERNET", " IS_CONNECTED " + isConnected);
            if (isConnected) {
                return true;
            }
        }
        Log.i("CONNECTING_TO_INTERNET", " IS_CONNECTED " + "YES" + " :" + false);
        return false;
    }

    /**
     * The choice rests only on whether an active network exists, not on its state. Both branches
     * post through runOnGLThread so the native side gets the callback on the GL thread rather than
     * the main thread where onReceive runs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null)
            {
                if (connMgr.getActiveNetworkInfo() != null)
                {
                    Log.d("Internet ", "Internet connected : ");
                    AppActivity.getActivityRef().runOnGLThread(new Runnable()
                    {
                        public void run()
                        {
                            AppActivity.networkCallBackToCPP(Constant.INTERNET_CALLNAME, Constant.INTERNET_CONNECTED);

                        }
                    });
                }
                else
                {
                    Log.d("Internet ", "Internet Not connected");
                    AppActivity.getActivityRef().runOnGLThread(new Runnable()
                    {
                        public void run()
                        {
                            AppActivity.networkCallBackToCPP(Constant.INTERNET_CALLNAME, Constant.INTERNET_DISCONNECTED);
                        }
                    });
                }

            }
        }
    };

    public void registerNetworkReceiver (Context context)
    {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver not registered on this
     * context; the catch turns that into a printed stack trace, so a repeated call only logs.
     */
    public void unregisterNetworkReceiver (Context context)
    {
        if (networkReceiver != null)
        {
            try {
                context.unregisterReceiver(networkReceiver);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

}
