/*
 * Static bridge that the game code calls for platform, screen and UI services. init, called from
 * m_seven_2.onCreate, stores the game activity and display that most methods read. intDkPlatform,
 * called from LoginActivity.onCreate, configures the Dk platform SDK, keeps its instance and
 * registers the logout listener. The WebView requests become messages sent to m_seven_2.m_handler,
 * whose codes 0, 1 and 2 must match the cases there. Arguments packed into one string are split on
 * ",,". The login, payment, logout and account calls go straight to the stored platform object, so
 * intDkPlatform must have run first.
 */
package m_seven;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.telvinix.dk.R;
import com.telvinix.dragon.LoginActivity;
import com.telvinix.dragon.m_seven_2;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;

import org.cocos2dx.lib.JNIProxy2;

public class JNIProxy extends JNIProxy2{
	private final static String TAG = "JNIProxy";
	private static UpdateManager updateMgr = null;
	/**
	 * Cache of the last dkIsLogined answer; isLogin refreshes it on every call before returning
	 * it.
	 */
	private static boolean login = false;   //是否已登陆，true已登陆,false未登陆
	private static boolean hasWeibo = false;
	private static DkPlatform dkPlatform;
	/**
	 * Persists between calls: GetThirdPartyPlatformUserUin rebuilds it only when a prefixed id is
	 * requested while logged in, and otherwise returns the last value, "" at first.
	 */
	private static String memberID = "";
	/**
	 * Base row count for the guide table, raised by one when hasWeibo is true.
	 */
	private static int tableViewNum = 4;
	static Display display;
	static Context context;
	public static DkPlatform getDkPlatform() {
		return dkPlatform;
	}

	public static void setDkPlatform(DkPlatform dkp) {
		dkPlatform = dkp;
	}
	public static void setlogin(boolean islogin){
		login = islogin;
	}
	
	public static boolean hasWeibo(){
		return hasWeibo;
	}
	
	public static Activity s_activity;
	
	public static Activity getContext(){
		return s_activity;
	}
	
	//初始化活动信息
	public static void init(Activity activity){
		// s_activity and display must be set before getScreenWidth, getScreenHeight, getDeviceID,
		// formatPrice or the table methods are called, since each dereferences one of them.
		s_activity=activity;
		display=activity.getWindowManager().getDefaultDisplay();
		dbm = new DBManager(s_activity);
	}
	

	///////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////外部调用/////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/**
	 * 检测版本
	 * @return true
	 */
	public static boolean checkVersion()
	{
		// Each call creates and keeps a new UpdateManager, and the result is true whatever the
		// check finds.
		updateMgr = new UpdateManager(s_activity);
		updateMgr.checkUpdateVersion();
		return true;
	}
	public static void intDkPlatform(Context cxt){
		// Stored for login, which casts it to Activity; LoginActivity passes itself here.
		context=cxt;
		//平台相关配置
		DkPlatformSettings appInfo = new DkPlatformSettings();
		//设置游戏类别为在线游戏
		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		//设置游戏ID
		appInfo.setmAppid("YOUR_APP_ID");
		//设置App Key
		appInfo.setmAppkey("YOUR_APP_KEY");
		//设置App Secret
		appInfo.setmApp_secret("YOUR_APP_SECRET");
		//多酷平台初始化
		DkPlatform.getInstance().init(cxt.getApplicationContext(), appInfo);
		//设置游戏屏幕方向(竖屏或横屏)
		DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		dkPlatform = DkPlatform.getInstance();
		// Must follow the assignment above, because setLogoutListener dereferences dkPlatform.
		setLogoutListener();
	}
	/***
	 * 获取屏幕宽度
	 * @return
	 */
	 public static int getScreenWidth(){
		return display.getWidth();
	 }
	/***
	 * 获取屏幕高度
	 * @return
	 */
	public static int getScreenHeight(){
		return display.getHeight();
	}
	/****
	 * 获取手机的唯一标识符
	 * @return
	 */
	public static String getDeviceID(){ 
		String deviceId;
		TelephonyManager telephonyManager= (TelephonyManager) JNIProxy.s_activity.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType =telephonyManager.getPhoneType();
		// Devices with no phone radio report PHONE_TYPE_NONE and get Settings.Secure.ANDROID_ID;
		// others get TelephonyManager.getDeviceId.
		if(phoneType==TelephonyManager.PHONE_TYPE_NONE){
			deviceId =Settings.Secure.getString(JNIProxy.s_activity.getApplication().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}else{
			deviceId=telephonyManager.getDeviceId();
		}
		return deviceId;
	}

	/***
	 * 显示网页
	 * @param url:地址,x:横坐标，y:纵坐标，w:宽度，h:高度
	 */
	 public static void showWebView(String url){
		 Message msg =new Message();
			Bundle bundle=new Bundle();
			// The argument packs five ",,"-separated fields, e.g. "u,,0,,100,,400,,300" gives url
			// "u", x 0, y 100, w 400, h 300; fewer fields or non-numeric ones throw here, and the
			// url itself cannot contain ",,".
			String[] resultStr = url.split(",,");
			bundle.putString("url", resultStr[0]);
			bundle.putInt("x", Integer.parseInt(resultStr[1]));
			bundle.putInt("y", Integer.parseInt(resultStr[2]));
			bundle.putInt("w", Integer.parseInt(resultStr[3]));
			bundle.putInt("h", Integer.parseInt(resultStr[4]));
			msg.setData(bundle);
			msg.what=0;
			// Assumes m_seven_2 has been created, since m_handler is assigned only in its
			// onCreate.
			m_seven_2.m_handler.sendMessage(msg);
		}
	 public static void closeWebView(){
		 Message msg =new Message();
			Bundle bundle=new Bundle();
			bundle.putString("url", "0");
			msg.setData(bundle);
			msg.what=1;
			m_seven_2.m_handler.sendMessage(msg);
	 }
	 
	 
	 public static void CallWebPage(String url)
	 {
		 Message msg =new Message();
			Bundle bundle=new Bundle();
			bundle.putString("url", url);
			msg.setData(bundle);
			msg.what=2;
			m_seven_2.m_handler.sendMessage(msg);
		}
	 
	//将金钱显示成CNY格式文字
	 public static String formatPrice(float price)
	 {
		// "%.02f" gives two decimals after the PurchaseRMB prefix, e.g. 6.5 becomes the prefix
		// followed by "6.50".
		return String.format("%s%.02f", s_activity.getResources().getString(R.string.PurchaseRMB), price);
	}
	 
 
	 //////////////////////////////////////////////////////////////////////////////////////
	 ////////////////////////////////多酷调用借口实现////////////////////////////////////
	 //////////////////////////////////////////////////////////////////////////////////////
	 
	public static String getVersion(){
		return s_activity.getResources().getString(R.string.ChannelStr);
	 }
	 
	 
	 
	 /****
	  *多酷支付接口
	  * @param itemInfo
	  */
	 public static void purchaseInThirdPlatform(String itemInfo) {
		 	String otherInfo="";
			// Field layout, separated by ",,": 0 is the extra info, 2 the goods name, 3 the server
			// id and 4 the amount; field 1 is not read.
			final String[] shopItems = itemInfo.split(",,");
			// The amount is parsed as a float and cast to int when passed on, so "4.9" is charged
			// as 4.
			float money = Float.valueOf(shopItems[4]);
			otherInfo = shopItems[0];
			String serverId = shopItems[3];
			String goodName = shopItems[2];
			new StringBuilder(otherInfo).append(",").append(serverId).toString();
			
		
		// The callback only logs whether an order id came back; nothing in the game is updated
		// here.
		dkPlatform.dkUniPayForCoin(s_activity, 10, goodName, otherInfo, (int)money, serverId, new DkProCallbackListener.OnExitChargeCenterListener() {
		
		@Override
		public void doOrderCheck(boolean b, String orderId) {
		if (b){
		Log.d("get code", "orderId: "+orderId);
		}else{
		Log.d("no code","orderId: "+orderId);
		}
		}
		});
	}
	 
	/***
	 * 多酷注销方法
	 */
	 public static void logout()
	 {
		 dkPlatform.dkLogout(s_activity);
	 }
	  
	 public static void setLogoutListener(){
		 // When the SDK reports a logout, the game logs out, the stored login info is wiped and
		 // LoginActivity is started from the game activity, which rerun the splash and login flow.
		 dkPlatform.dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {
			 
		@Override
		public void onUserLogout() {
		Log.i("dk log", "dk logout");
		//执行游戏logout()
		GameUtil.gameLogout();
		dkPlatform.dkWipeUserLoginInfo();
		final Intent intent = new Intent();
		intent.setClass(s_activity, LoginActivity.class);
		s_activity.startActivity(intent);
		}
		});
		}
	 
	 /*****
	  * 判断用户登录方法
	  * @return 用户是否登录
	  */
	 public static boolean isLogin()
	 {
		 // Sets the cached flag from the SDK on every call, so the returned value always reflects
		 // the SDK's current answer.
		 if (dkPlatform.dkIsLogined()) {
			 setlogin(true);
			}else {
			 setlogin(false);
			}
		 return login;
	 }
	 /****
	  * 登录接口
	  */
	 public static void login(){
		 // context is the LoginActivity given to intDkPlatform, so the SDK login UI and the later
		 // m_seven_2 launch start from it.
		 dkPlatform.dkLogin((Activity)context, new DkProCallbackListener.OnLoginProcessListener() {
				@Override
				public void onLoginProcess(int paramInt) {
					switch (paramInt) {
					// 登录成功
					case 1021: {
					Toast.makeText(context, "成功登陆多酷", Toast.LENGTH_LONG).show();
					Intent intent =new Intent(context,m_seven_2.class);
			           Log.d("uid", dkPlatform.dkGetLoginUid());
			           context.startActivity(intent);
					break;
					}
					//获取渠道信息成功
					case 1104: {
					DkPlatform.getInstance().dkGetMyBaseInfo(context);
					break;
					}
					default: {
					break;
					}
					}
					}
					});
		 
	 }
	 /*****
	  * 返回MemberID接口
	  * @param withId 是否需要包含前缀
	  * @return
	  */
	 public static String GetThirdPartyPlatformUserUin(boolean withId){
		 new ChannelStatistics(false, s_activity);
		 // With a logged-in uid of "123", the stored id becomes "DKversion_123"; when withId is
		 // false or no user is logged in, the earlier value is returned unchanged.
		 if(withId&&dkPlatform.dkIsLogined()){
			 memberID = "DKversion_"; 
			 memberID =memberID+dkPlatform.dkGetLoginUid();
		 }
		 return memberID;
	 }
	 /*****
	  * 打开用户中心接口
	  */
	 public static void enterUserCenter() {
		 //打开个人中心页面
		 dkPlatform.dkAccountManager(s_activity);
	 }
	 
	 
	 public static String tableCellStringAtIdx(int idx){
		 String strings[] = s_activity.getResources().getStringArray(R.array.gameGuideMenuString);
		 // Table indexes start at 2 for resource element 0, so callers must pass idx of at least
		 // 2; smaller values give a negative array index.
		 return strings[idx-2];
	 }
	 
	 public static String tableCellPicAtIdx(int idx){
		 String pic[] = s_activity.getResources().getStringArray(R.array.gameGuideMenuPic);
		 return pic[idx-2];
	 }
	 public static void tableCellTouched(int position){
		 // Only rows 2 and 3 act: 2 opens the account center, and 3 logs out of the game and then
		 // of the platform.
		 switch (position) {
		 case 0:
			 break;
		 case 1:
			 break;
		 case 2:
			 JNIProxy.enterUserCenter();
			 break;
		 case 3:
			 GameUtil.gameLogout();
			 JNIProxy.logout();
			 break;
			 default :
				 break;
		 }
	 }
	 
	 public static int numberOfCellsInTableView(){
		 int count = tableViewNum;
		 // Gives 4 rows, or 5 when hasWeibo is true.
		 if(hasWeibo)++count;
		 return count;
	 }
		
}
