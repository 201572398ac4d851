package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's engine activity, which no registry serves: a plain Activity. The real
 * one hosts the engine's GL view; the screens built on it run unchanged.
 */
public class Cocos2dxActivity extends Activity {
}
