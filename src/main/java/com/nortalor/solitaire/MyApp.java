/*
 * Application subclass that installs multidex and keeps the application Context and an
 * activity-running flag in static fields, for code that has no Context of its own.
 */
package com.nortalor.solitaire;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApp extends MultiDexApplication {
    private static Context mContext;
    private static boolean isActivityRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("MYAPP");
        mContext = getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    public static void setIsActivityRunning(boolean isActivityRunning) {
        MyApp.isActivityRunning = isActivityRunning;
    }

    public static boolean getIsActivityRunning() {
        return MyApp.isActivityRunning;
    }
    /**
     * attachBaseContext runs before onCreate, so multidex is installed before onCreate's code
     * executes.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


}
