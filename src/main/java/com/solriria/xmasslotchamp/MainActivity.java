/*
 * Hosts a cocos2d game in a full-screen OpenGL view and connects in-app billing to the coin and
 * gold-key balances kept in UserOptions. onCreate builds the surface view and starts billing.
 * onStart attaches the shared director and picks the first scene. onPause and onResume pause and
 * resume the director and unregister or register the purchase observer with ResponseHandler.
 * onStop saves the options, ends the director and unbinds billing. BuyItem turns a shop index into
 * a product id and asks BillingService to buy it; when the market reports PURCHASED, the inner
 * observer credits the balance, saves it and reloads the shop scene.
 */
package com.solriria.xmasslotchamp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import bayaba.test.billing.BillingService;
import bayaba.test.billing.Consts;
import bayaba.test.billing.PurchaseObserver;
import bayaba.test.billing.ResponseHandler;

import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;
import com.solriria.scene.SceneLogo;
import com.solriria.scene.SceneShop;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity {

	/**
	 * Created in onCreate and attached to the director in onStart, so both steps must use this
	 * same instance.
	 */
	protected CCGLSurfaceView _glSurfaceView;
	/**
	 * Dialog ids passed to showDialog when billing cannot connect or a purchase request is
	 * refused.
	 */
	private final static int DIALOG_CANNOT_CONNECT_ID = 1;
	private final static int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	/**
	 * All three are built together in InitBilling; the handler is passed to the observer's
	 * superclass.
	 */
	private BillingService mBillingService;
	private GamePurchaseObserver mPurchaseObserver;
	private Handler mHandler;

    /**
     * Charset name passed to openKakaoAppLink as the encoding of its parameter values.
     */
    private String encoding = "UTF-8";

    //prefs getter function
    public SharedPreferences getSharedPreferences() {
        // Every loader opens this same private "PrefName" file, so they read values stored under
        // those keys there.
        return getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
    }

    /**
     * A missing key returns 0 here; the boolean, long and float loaders likewise fall back to
     * false, 0 and 0.0, so a stored zero looks the same as an absent key.
     */
    public int loadInt(String Name) {
        SharedPreferences sp = getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
        return sp.getInt(Name, 0);
    }

    public boolean loadBoolean(String Name) {
        SharedPreferences sp = getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
        return sp.getBoolean(Name, false);
    }
    public long loadLong(String Name) {
        SharedPreferences sp = getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
        return sp.getLong(Name, 0);
    }
    public float loadFloat(String Name) {
        SharedPreferences sp = getSharedPreferences("PrefName", Activity.MODE_PRIVATE);
        return sp.getFloat(Name, 0.f);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView below, or Android throws when
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);       
        getWindow().setFlags
          (WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getWindow().setFlags
        (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		// The GL view becomes the whole content; the game draws into it rather than into layout
		// widgets.
		_glSurfaceView = new CCGLSurfaceView(this);
		setContentView(_glSurfaceView);
		
		
		// Billing starts after the view is set, because InitBilling may call showDialog on this
		// activity.
		InitBilling();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Attached on every start, since onStop ends the director.
		CCDirector.sharedDirector().attachInView(_glSurfaceView);
		// landscape orientation
		CCDirector.sharedDirector().setDeviceOrientation(2);
		// Display FPS
		CCDirector.sharedDirector().setDisplayFPS(false);

		// Set FPS
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		
		SoundManager.getInstance().loadResource();
		
		
		// Stored before either scene is built below.
		UserOptions.getInstance().setWinWidth(480);
		UserOptions.getInstance().setWinHeight(320);
		
		// creditPurchase sets this flag, so after a purchase the game restarts in the shop scene
		// instead of the logo.
		if( UserOptions.getInstance().isInShop())
		{
			CCDirector.sharedDirector().runWithScene(SceneShop.scene());
		}else{
		CCDirector.sharedDirector().runWithScene(SceneLogo.scene());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		SoundManager.getInstance().stopBGM();
		CCDirector.sharedDirector().pause();
		// The observer stays unregistered while paused and is registered again in onResume.
		ResponseHandler.unregister(mPurchaseObserver);
	}

	@Override
	public void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		ResponseHandler.register(mPurchaseObserver);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
	}

	@Override
	public void onStop() {
		super.onStop();
		// Options are saved before the director is ended.
		UserOptions.getInstance().export();
		CCDirector.sharedDirector().end();
		// Releases the billing connection; a new BillingService is only made by InitBilling in
		// onCreate.
		mBillingService.unbind();
	}
	
	public void gotoFaceBook( )
	{
		// Opens in whatever app handles ACTION_VIEW for this address.
		Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Example-Page/100000000000000")); // facebook 아이디
		this.startActivity(mIntent); // 임플리켓으로 엑티비티 호출
	}
	
	public void gotoTwitter( )
	{
		Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/example_account")); // twitter 아이디
		this.startActivity(mIntent); // 임플리켓으로 엑티비티 호출
	}
	
	public void sendKaKaoMsg( )
	{
		// Any exception, including a missing package from getPackageInfo, is printed and otherwise
		// ignored.
		try{
		ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();

		// Describes the Android install and launch targets, passed as the last argument of
		// openKakaoAppLink.
		Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
		metaInfoAndroid.put("os", "android");
		metaInfoAndroid.put("devicetype", "phone");
		metaInfoAndroid.put("installurl", "market://details?id=com.kakao.talk");
		metaInfoAndroid.put("executeurl", "kakaoLinkTest://starActivity");
		metaInfoArray.add(metaInfoAndroid);

		

		KakaoLink kakaoLink = KakaoLink.getLink(getApplicationContext());
		// When no suitable app is available, nothing is sent and no message is shown.
		if(kakaoLink.isAvailableIntent())
		kakaoLink.openKakaoAppLink(this
		                , "market://details?id=com.sampledev.slotchamp" // 추가 버튼시 이동할 곳 : 생략시 없음
		                , "Play Slots Champ !" // 추가된 버튼에 문구 : 생략시 없음
								, getPackageName()
								, getPackageManager().getPackageInfo(getPackageName(), 0).versionName
								, "Slots Champ" // 어플리케이션명
								, encoding // 파라미터 값 지정 인코딩 명
								, metaInfoArray // 부가적으로 다른 OS로 이동시 해당 Market이나 url로 이동함
		);	
		}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * The handler is made on the calling thread, which is the main thread when called from
	 * onCreate.
	 */
	private void InitBilling()
	{
		mHandler = new Handler();
		mPurchaseObserver = new GamePurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);

		ResponseHandler.register(mPurchaseObserver);
		// Only a failed check shows a dialog here; whether billing is supported comes back later
		// through onBillingSupported.
		if (!mBillingService.checkBillingSupported()) {
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
	}
	
	/**
	 * Indices 0 to 6 are the coin packs and 7 to 13 the gold-key packs, in ascending size; for
	 * example, type 2 requests the 30000coin product.
	 */
	public void BuyItem( int type )
	{
		String item_name="";
		if( type == 0 )
		{
			item_name="kr.sampledev.xmasslotchamp.5000coin";
		}else if( type == 1 )
		{
			item_name="kr.sampledev.xmasslotchamp.10000coin";
		}else if( type == 2  )
		{
			item_name="kr.sampledev.xmasslotchamp.30000coin";
		}else if( type == 3  )
		{
			item_name="kr.sampledev.xmasslotchamp.60000coin";
		}else if( type == 4  )
		{
			item_name="kr.sampledev.xmasslotchamp.120000coin";
		}else if( type == 5  )
		{
			item_name="kr.sampledev.xmasslotchamp.350000coin";
		}else if( type == 6  )
		{
			item_name="kr.sampledev.xmasslotchamp.750000coin";
		}else if( type == 7 )
		{
			item_name="kr.sampledev.xmasslotchamp.5goldkey";
		}else if( type == 8 )
		{
			item_name="kr.sampledev.xmasslotchamp.10goldkey";
		}else if( type == 9 )
		{
			item_name="kr.sampledev.xmasslotchamp.30goldkey";
		}else if( type == 10 )
		{
			item_name="kr.sampledev.xmasslotchamp.60goldkey";
		}else if( type == 11 )
		{
			item_name="kr.sampledev.xmasslotchamp.120goldkey";
		}else if( type == 12 )
		{
			item_name="kr.sampledev.xmasslotchamp.350goldkey";
		}else if( type == 13 )
		{
			item_name="kr.sampledev.xmasslotchamp.750goldkey";
		}
		
		
		
		
		// A false return shows the not-supported dialog; the outcome of an accepted request
		// arrives later through the observer.
		if (!mBillingService.requestPurchase(item_name, "inapp",
				"REQUEST_PURCHASE" /* developerPayload */)) 
		{
			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}
	
	
	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application so that we can update the UI.
	 */
	private class GamePurchaseObserver extends PurchaseObserver {
		/**
		 * The handler passed in is the one made in InitBilling.
		 */
		public GamePurchaseObserver(Handler handler) {
			super(MainActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// A null type counts as in-app; when supported, transactions are restored through the
			// same service.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					mBillingService.restoreTransactions();
				} else {
				}
			} 
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			// Only PURCHASED changes balances; canceled and refunded states leave them as they
			// are.
			switch (purchaseState) {
			case PURCHASED:
				creditPurchase(itemId);
				break;
			case CANCELED:
				break;
			case REFUNDED:
				break;
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if(responseCode == Consts.ResponseCode.RESULT_OK)
			{
				
			}else if( responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
			{
				
			}
			
			
		}

		/**
		 * Reads both balances, adds the amount for the matching product and writes it back. The
		 * credit can differ from the number in the id: 10000coin adds 11000, so 200 points become
		 * 11200, and 750000coin adds 2250000. Gold-key packs add exactly their count.
		 */
		private void creditPurchase(String productId)
		{
			// A null id returns before anything is saved or the scene changes.
			if (productId == null)
			{
				return;
			}
			// Points are held as long and gold keys as int.
			long point = UserOptions.getInstance().GetPoint();
			int goldkey =  UserOptions.getInstance().GetGoldKey();
			
			if( productId.equals("kr.sampledev.xmasslotchamp.5000coin"))
			{
				point=point+5000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.10000coin"))
			{
				point=point+11000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.30000coin"))
			{
				point=point+39000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.60000coin"))
			{
				point=point+90000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.120000coin"))
			{
				point=point+264000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.350000coin"))
			{
				point=point+875000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.750000coin"))
			{
				point=point+2250000;
				UserOptions.getInstance().SetPoint(point);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.5goldkey"))
			{
				goldkey=goldkey+5;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.10goldkey"))
			{
				goldkey=goldkey+10;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.30goldkey"))
			{
				goldkey=goldkey+30;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.60goldkey"))
			{
				goldkey=goldkey+60;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.120goldkey"))
			{
				goldkey=goldkey+120;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.350goldkey"))
			{
				goldkey=goldkey+350;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			if( productId.equals("kr.sampledev.xmasslotchamp.750goldkey"))
			{
				goldkey=goldkey+750;
				UserOptions.getInstance().SetGoldKey(goldkey);
			}
			
			// Runs for every non-null id, even one matching none of the checks above, so the save,
			// shop flag and scene reload always happen.
			UserOptions.getInstance().export();
			UserOptions.getInstance().setInShop(true);
			
			
			System.out.print("==============> buy success");
			
			// Replaces the running scene with a fresh shop scene.
			CCDirector.sharedDirector().replaceScene(SceneShop.scene());
		}

		/**
		 * Restore responses are ignored.
		 */
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
		}
	}
	
}
