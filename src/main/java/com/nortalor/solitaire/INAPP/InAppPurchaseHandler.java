package com.nortalor.solitaire.INAPP;

import android.content.Intent;
import android.util.Log;

/**
 * Receives the activity results that AppActivity forwards. No purchase is started anywhere, so no
 * result completes one: each is logged and nothing is granted.
 */
public class InAppPurchaseHandler {

    public InAppPurchaseHandler() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("InAppPurchaseHandler", "onActivityResult " + requestCode + " " + resultCode + ": no purchase pending");
    }
}
