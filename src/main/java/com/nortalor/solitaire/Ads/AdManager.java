package com.nortalor.solitaire.Ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.nortalor.solitaire.AppActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Keeps the game view clear of the banner that AppActivity adds at the bottom of mFrameLayout.
 */
public class AdManager {
    private static AdManager mAdManager;
    private Activity activity;

    private AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * One instance; a later activity replaces the one it serves.
     */
    public static AdManager getInstance(Activity activity) {
        if (mAdManager == null) {
            mAdManager = new AdManager(activity);
        }
        mAdManager.activity = activity;
        return mAdManager;
    }

    /**
     * Gives the game view a bottom margin of the banner's height, as AppActivity computes it.
     */
    public void setBottomMarginForAd() {
        int bottomMargin = (int) ((AppActivity) activity).setBottomMarginForAd();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = bottomMargin;
        Cocos2dxGLSurfaceView.getInstance().setLayoutParams(params);
    }
}
