/*
 * Runs the launch screen: a logo splash is shown, the Dk platform is set up, and once the splash
 * closes the app either starts the platform login or, if a user is already logged in, opens
 * m_seven_2 directly. The static instance field lets m_seven_2 finish this activity when the
 * player quits, and quitGame here likewise finishes the game activity that JNIProxy holds. Back
 * presses are turned into a quit confirmation. onDestroy dismisses any splash still showing and
 * clears the shared platform reference.
 */
package com.telvinix.dragon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;

import com.telvinix.dk.R;

import m_seven.ChannelStatistics;
import m_seven.JNIProxy;

public class LoginActivity extends Activity {
    protected Dialog mSplashDialog;
	private ImageView image;
	private ProgressDialog pgsDlg;
	/**
	 * Holds the first LoginActivity created; later instances do not replace it, and only that same
	 * instance clears it in onDestroy, so m_seven_2.quitGame finishes the right one.
	 */
	public static Activity instance = null;
	protected void showSplashScreen() { 
		
		mSplashDialog = new Dialog(this, R.style.SplashScreen);
		mSplashDialog.setCancelable(false);
		mSplashDialog.setContentView(R.layout.dialog_logo);
		image = mSplashDialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.logodk);
		mSplashDialog.show();
		// The logo is swapped after 2500 ms and removeSplashScreen then waits another 3000 ms, so
		// the splash closes and the login check runs about 5.5 s after onCreate.
		final Handler handler = new Handler(); 
        handler.postDelayed(new Runnable() {
            public void run() {
            	image.setImageResource(R.drawable.logo_1);
                removeSplashScreen();
            }
        }, 2500);
	}
	protected void removeSplashScreen() {
		final Handler handler = new Handler(); 
	    handler.postDelayed(new Runnable() {
	        public void run() {
	            // Because the field is cleared, here or in onDestroy, the dismissal and the login
	            // branch run at most once per splash, and never after the screen is gone.
	            if (mSplashDialog != null) {
                    mSplashDialog.dismiss();
                    mSplashDialog = null;
                    // By the time this runs, onCreate has already called JNIProxy.intDkPlatform,
                    // which sets the platform object that isLogin and login dereference.
                    if(!JNIProxy.isLogin())
                    {
                    	JNIProxy.login();
                    }
                    else
                    {
                    	 Intent intent =new Intent(LoginActivity.this,m_seven_2.class);
                         startActivity(intent);
                    }
	            }
	        }
	    }, 3000);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	showSplashScreen();
        super.onCreate(savedInstanceState);
        new ChannelStatistics(true, this);
        setContentView(R.layout.activity_login);
        if (instance == null) {
            instance = this;
        }
        // Must run in onCreate, ahead of the delayed login check; it also registers the logout
        // listener that later reopens this activity.
        JNIProxy.intDkPlatform(this);
       
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }
    
    AlertDialog.Builder queryDialogBuilder(String title, String content, String txtCancel) {
        return new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(txtCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
    }
    
    /* 对退出按钮进行响应 */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // The cancel button's listener is empty because AlertDialog closes itself on
                    // any button click, so cancel only closes the dialog.
                    queryDialogBuilder(getString(R.string.app_name),
                            getString(R.string.query_quit),
                            getString(R.string.cancel))
                            .setIcon(R.drawable.icon)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    quitGame();
                                }
                            })
                            .show();
                    return true;
            }
        }
        // The back key is consumed, so only the dialog's ok quits; other keys go on as usual.
        return super.dispatchKeyEvent(event);
    }
    
    /* 退出app */
    void quitGame() {
        // s_activity is assigned only by JNIProxy.init, called from m_seven_2.onCreate, so it
        // stays null if the game screen was never opened.
        if(JNIProxy.s_activity!=null){JNIProxy.s_activity.finish();}
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        if (mSplashDialog != null) {
            mSplashDialog.dismiss();
            mSplashDialog = null;
        }
        // Clearing the static reference leaves JNIProxy's platform null until intDkPlatform runs
        // again from a new LoginActivity.onCreate.
        if (JNIProxy.getDkPlatform() != null) {
            JNIProxy.getDkPlatform().dkWipeUserLoginInfo();
            JNIProxy.setDkPlatform(null);
        }
    }
}
