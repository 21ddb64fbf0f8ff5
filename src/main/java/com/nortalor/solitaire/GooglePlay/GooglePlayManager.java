package com.nortalor.solitaire.GooglePlay;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The base of AppActivity on cocos2d-x's activity.
 */
public class GooglePlayManager extends Cocos2dxActivity {
}
