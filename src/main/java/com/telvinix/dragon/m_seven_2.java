/*
 * Hosts the Cocos2dx game screen and carries out UI work requested through JNIProxy's static
 * methods. Those methods post messages to the static m_handler, which onCreate creates on the main
 * thread; its cases place and load an embedded WebView, hide it, open a page in an outside app,
 * show the update notice, or add and remove an edit box. initCreatView scales the requested
 * rectangle to the screen, initWebView builds the WebView once, and closeWebView hides it so the
 * next show reuses it. A timed splash covers startup, and the back key asks before quitting both
 * this and LoginActivity.
 */
package com.telvinix.dragon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.telvinix.dk.R;

import java.io.UnsupportedEncodingException;

import m_seven.GameUtil;
import m_seven.JNIProxy;
import m_seven.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.JNIProxy2;

public class m_seven_2 extends Cocos2dxActivity {
	private WebView mWebView;
	protected Dialog mSplashDialog;
	static {
        // Runs once when the class is first loaded, before any instance exists, so the native
        // library is present by the time onCreate runs.
        System.loadLibrary("game");
    }
	 /**
	  * Null until onCreate runs; JNIProxy's showWebView, closeWebView and CallWebPage send to it,
	  * so they work only after this activity has been created.
	  */
	 public static Handler m_handler = null;
	 
	 
	 protected void removeSplashScreen() {
	        // Both the 6000 ms timer and onDestroy call this; whichever runs first dismisses the
	        // dialog and the other finds the field null.
	        if (mSplashDialog != null) {
	            mSplashDialog.dismiss();
	            mSplashDialog = null;
	            
	        }
	    }
	 protected void showSplashScreen() { 
		  
			mSplashDialog = new Dialog(this, R.style.SplashScreen);
			mSplashDialog.setCancelable(false);
			
			mSplashDialog.setContentView(R.layout.dialog_logo);
			ImageView image = mSplashDialog.findViewById(R.id.image);
	        image.setImageResource(R.drawable.logo_1);
			mSplashDialog.show();
			final Handler handler = new Handler(); 
	        handler.postDelayed(new Runnable() {
	            public void run() {
	            	
	                removeSplashScreen();
	            }
	        }, 6000);
		}
	 public  void showNotice(String url) throws UnsupportedEncodingException {     
		 	mWebView.loadUrl(url);
	    }   
	   
	 private void initCreatView(int x,int y,int w,int h)
	 {
		
			Display display = getWindow().getWindowManager().getDefaultDisplay();
			// The scale is the smaller of height/960 and width/640; e.g. a 720x1280 display gives
			// scaley 1.333 and scalex 1.125, so scale is 1.125 and a 400x300 request becomes
			// 450x337.
			float scaley=(float) (display.getHeight()/960.0);
			float scalex=(float) (display.getWidth()/640.0);
		    float scale=scaley;
		    if(scale>scalex)scale=scalex;
		    int width=(int) (w*scale);
		    int height=(int) (h*scale);
		    float offsetY=0;
		    if(scalex < scaley)
		    {
			    // When width limits the scale, the unused height is split above and below; for
			    // 720x1280, (1280 - 960*1.125)*0.5 = 100, and only a scale below 1 shrinks this
			    // further.
			    offsetY=(float) ((display.getHeight()-960.0*scale)*0.5);
				if(scale < 1)
					offsetY *= scale;
		    }
			
		    // The box is centred horizontally: (720 - 450)*0.5 = 135 in the example.
		    int x_pos=(int) ((display.getWidth()-width)*0.5);
		
		    // y is doubled before scaling and the vertical offset added: y = 100 gives 100*2*1.125
		    // + 100 = 325.
		    int y_pos=(int) (y*2*scale+offsetY);
		   
			 AbsoluteLayout content=new AbsoluteLayout(this); 
			 AbsoluteLayout.LayoutParams fullScreen =
		                new AbsoluteLayout.LayoutParams(display.getWidth(), display.getHeight(), 0, 0);
			 addContentView( content, fullScreen ); 
	 
			 
			 final AbsoluteLayout.LayoutParams webViewPlace =
		                new AbsoluteLayout.LayoutParams(width, height, x_pos, y_pos);
			 // The WebView is built only on the first show; later shows make the hidden view
			 // visible again and move it to the new rectangle.
			 if (mWebView == null)  
		        {  
		           initWebView();
		       content.addView(mWebView,webViewPlace);
		        }  
		        else
		        {  
		        
		            mWebView.setVisibility(View.VISIBLE);  
		            mWebView.setLayoutParams(webViewPlace); 

		        }  
		    	
	 }
	 private void  initWebView(){
		 mWebView = new WebView(this);  
	        mWebView.setVerticalScrollbarOverlay(true);    
	        mWebView.setHorizontalScrollbarOverlay(false);
	        mWebView.setVerticalScrollBarEnabled(true);
	        mWebView.setHorizontalScrollBarEnabled(false); //去掉滚动条
	        mWebView.setBackgroundColor(255);
	        mWebView.getSettings().setJavaScriptEnabled(true);  
	        //设置可以运行JS 
	        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	       
	        mWebView.requestFocus();  
	    	// Setting a WebViewClient keeps link navigation inside this WebView instead of handing
	    	// it to another app.
	    	mWebView.setWebViewClient(new WebViewClient());
	        }
	 
	 
   @Override
    protected void onCreate(Bundle savedInstanceState) {
	     showSplashScreen();  
		 // Called before super.onCreate so JNIProxy.s_activity and the display are already set
		 // when the Cocos2dx setup runs.
		 JNIProxy.init(this);
		 super.onCreate(savedInstanceState);
	    
		   // A Handler built here with no looper argument is tied to the main thread, so each
		   // request runs there whichever thread sent it.
		   m_handler = new Handler(){

	            @Override
	            public void handleMessage(Message msg) {
	                switch(msg.what){
	                case 0:{
	                	Bundle bundle =msg.getData();
	                	try {
							// Keys "url", "x", "y", "w" and "h" match those JNIProxy.showWebView
							// puts into the bundle.
							m_seven_2.this.showWebView(bundle.getString("url"),bundle.getInt("x"),bundle.getInt("y"),bundle.getInt("w"),bundle.getInt("h"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
	                	break;	
	                }
	        	

	            case 1:{
                	 // Code 1 reads no bundle data, so the "url" value JNIProxy.closeWebView adds
                	 // is ignored.
                	 m_seven_2.this.closeWebView();
                	break;	
            }
	            case 2:{
	            	Bundle bundle =msg.getData();
                	// Code 2 opens the page outside the game, unlike code 0, which shows it in the
                	// embedded WebView.
                	m_seven_2.this.CallWebPage(bundle.getString("url"));
                	break;
	            }
	            
	                case 3: {
	                	UpdateManager.showNoticeDialog();
	                	break;
	                	
	                }
	                case 101: {
	                	JNIProxy2.showEditBoxInActivity(msg.getData().getDouble("dx"),msg.getData().getDouble("dy"), msg.getData().getString("bg_res"),msg.getData().getInt("textColor"),msg.getData().getInt("lines"));
	                	break;
	                }
	                case 102: {
	                	JNIProxy2.removeEditBoxInActivity();
	                	break;
	                }
	                }
	            }
	        };

		Button button = new Button(this);
	 	button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				m_seven_2.this.closeWebView();
			}
		});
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
        return super.dispatchKeyEvent(event);
    }
    
    /* 退出app */
    void quitGame() {
        // Quitting from here finishes the login screen, ends the game director through GameUtil,
        // then finishes this activity.
        if (LoginActivity.instance != null) {
            LoginActivity.instance.finish();
        }
        GameUtil.endDirector();
        finish();
    }
    
    
    
    /**
     * 显示网页
     * @param url 需要显示的网页地址
     * @param x 坐标x
     * @param y 坐标y
     * @param w 宽度w
     * @param h 高度h
     * @throws UnsupportedEncodingException
     */
    public  void showWebView(String url,int x,int y,int w,int h) throws UnsupportedEncodingException {     
	     // Positioning runs first, so on the first call the WebView exists before showNotice loads
	     // the page into it.
	     initCreatView(x,y,w,h);
	 	showNotice(url);
    }  
    
    public  void CallWebPage(String url)
    {
    	 // An ACTION_VIEW intent with the parsed URI lets the system choose the app that opens the
    	 // page.
    	 Intent intent = new Intent();   
         intent.setAction(Intent.ACTION_VIEW);    
         intent.setData(Uri.parse(url));   
         startActivity(intent);
    }
    
    /**
     * 关闭网页
     */
    public  void closeWebView(){
    	  if(mWebView!=null){
    	  mWebView.invalidate();
    	// Loading about:blank clears the current page, and GONE hides the view, so initCreatView's
    	// reuse branch shows an empty view until the new URL loads.
    	mWebView.loadUrl("about:blank");
    	mWebView.setVisibility(View.GONE);
    	  }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeSplashScreen does nothing if the timer has already dismissed the splash.
        removeSplashScreen();
        if (JNIProxy.getDkPlatform() != null) {
            JNIProxy.getDkPlatform().dkWipeUserLoginInfo();
            JNIProxy.setDkPlatform(null);
        }
    }
}
