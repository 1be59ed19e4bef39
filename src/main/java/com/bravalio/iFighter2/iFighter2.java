/*
 * Hosts the game. onCreate deletes stale expansion and asset files, points the native layer at the
 * APK and files directory, builds a layout holding the native game view and two ad banners, starts
 * analytics, and opens a GameSession whose setup result LoadCallback handles. The lifecycle
 * methods drive shared state: onStart and onStop start and stop the audio device and the poll
 * messages; onPause and onResume toggle the accelerometer listener and the ad view;
 * onWindowFocusChanged resumes the game view only after a pause. Touch, sensor and billing
 * callbacks and the exit dialog reach the activity through its package-visible fields, such as
 * gameView, session, ready and touchPointerId.
 */
package com.bravalio.iFighter2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bravalio.UserImport.EFUImBannerView;
import com.bravalio.iFighter2.billing.Callback;
import com.bravalio.iFighter2.billing.GameSession;
import com.bravalio.iFighter2.billing.InputListener;
import com.bravalio.iFighter2.billing.PendingItem;
import com.bravalio.iFighter2.billing.SensorCallback;
import com.bravalio.jni.BravalioJNI;
import com.flurry.android.FlurryAgent;
import com.google.ads.AddActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.fmod.FMODAudioDevice;

public class iFighter2 extends Activity implements View.OnClickListener {
	
	private AddActivity adManager;
	
	private static String exitMessage;
	/**
	 * Written by normalizeAnswer on every call, so it holds the last value returned from there.
	 */
	private static String answer;
	
    /**
     * With "/" as separator this is "/Android/obb/"; onCreate prefixes the external storage root
     * and appends the package name.
     */
    private static String obbDirSuffix = File.separator+"Android"+File.separator+"obb"+File.separator;
    
	AdView adView;  	// The banner for ads.
	private AdRequest adRequest;  // A request for an ad.
	private RelativeLayout layout;  // The layout containing banner and main view.
	private FMODAudioDevice audioDevice = new FMODAudioDevice();
	
    private Sensor accelerometer;
    private int screenHeight;
    private int screenOffsetX;
    private int screenOffsetY;
    private int screenWidth;
    
	/**
	 * When true, the next onResume clears it and calls gameAppSetGameTime(3).
	 */
	boolean resumePending = false;
	/**
	 * Set by LoadCallback from the session setup result.
	 */
	public boolean ready = true;
	boolean wasStarted = false;

    /**
     * Static, so it is shared by every instance; onPause sets it and onWindowFocusChanged clears
     * it once it has resumed the game view.
     */
    private static boolean paused;
	int count = 0;

    static {  
        // Runs once when the class initializes, which is before any instance field, so the native
        // audio library is loaded before an FMODAudioDevice is constructed.
        System.loadLibrary("fmodex");  
        paused = false;
    }       
	
    private SensorManager sensorManager = null;
    /**
     * Guards every register and unregister call, so a device without an accelerometer never
     * touches the sensor manager with a null sensor.
     */
    private boolean hasSensor = false;
    private SensorEventListener sensorListener = null;

	
	GameSession session;
	
    BravaLioJNIView gameView;
    
    List<PendingItem> pendingItems;

    private GoogleAnalyticsTracker analyticsTracker;  
    
    int frameCounter = 0;
    
    /**
     * Receives the what=0 messages posted in onStart and removed in onStop.
     */
    private Handler pollHandler = new PollHandler(this);

    /**
     * -1 means no primary pointer is down; TouchListener claims and releases it.
     */
    int touchPointerId = -1;
    
    /**
     * LoadCallback passes this to session.queryItems once setup succeeds.
     */
    Callback callback = new ListLoadedCallback(this);
    InputListener inputListener = new PurchaseResultCallback(this);
    SensorCallback sensorHandler = new LoginResultCallback(this);

    
    /** Called when the activity is first created */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        banner();
    	super.onCreate(savedInstanceState);
    	
        
        WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        String macID = wm.getConnectionInfo().getMacAddress();
        BravalioJNI.setWifiMacAddress(macID);

        Context con = getApplicationContext();
        File storageRoot = Environment.getExternalStorageDirectory();
        String obbDir = storageRoot.toString() + obbDirSuffix + con.getPackageName();
        // list() yields null when the directory does not exist, hence the check; every entry in it
        // is then deleted.
        String[] obbFiles = (new File(obbDir)).list();
        if (obbFiles != null) {
            for (String file : obbFiles) {
                String filePath = obbDir + File.separator + file;
                new File(filePath).delete();
            }
        }
                
		String deleteAsset = getFilesDir().toString()+"/BravaLio/iFighter2/assets.eab";
		File f = new File(deleteAsset);
		if(f.exists()){
			f.delete();
		}
		
		String deleteAssetCR = getFilesDir().toString()+"/BravaLio/iFighter/assets_CRC.eab";
		f = new File(deleteAssetCR);
		if(f.exists()){
			f.delete();
		}
		
		File externalFilesDir = getExternalFilesDir(null);
		File assetsFile = new File(externalFilesDir, "assets.eab");
		if(assetsFile.exists()){
			assetsFile.delete();
		}

		initNativePaths(false);
						
		adView = new AdView(this);
        String adsUnitId = this.getResources().getString(R.string.ad_unit_id);
		adView.setAdUnitId(adsUnitId);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(new AdEventListener(this));
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
		float density = dm.density;
		// The screen density is read first because the game view is constructed with it.
		gameView = new BravaLioJNIView(getApplication(),density);
    	layout = new RelativeLayout(this);
    	
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added before both banners, so in the RelativeLayout the banners are drawn on top of the
        // game view.
        layout.addView(gameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    	
        RelativeLayout.LayoutParams adRP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adRP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adRP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, adRP);
        
        analyticsTracker = GoogleAnalyticsTracker.getInstance();
        analyticsTracker.a(true);
        analyticsTracker.startNewSession("UA-00000000-0", this);
        
        int adWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Full display width by a density-scaled banner height; for example, density 2.0 times the
        // 50 dp banner height gives 100 px.
        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(adWidth, (int)(density*AdSize.BANNER.getHeight()));
        
        layout.addView(new EFUImBannerView(this, "BANNER_APP_ID"), adParam);
        
        EFUImBannerView.reportPurchase(this);
   
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
    	setContentView(layout);
        
 		//------------------------------
 		//Sensor
 	    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
 	    
        int sdkVer = Build.VERSION.SDK_INT;
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        
        // On SDK levels below 8 neither branch runs and screenHeight keeps its default of 0.
        if(sdkVer >= 8 && sdkVer < 11) {
        	screenHeight = display.getHeight();
        } else if(sdkVer >= 11) {
        	screenHeight = display.getHeight() - 48;
        }
        
        // Example: on SDK 11+ with an 800x1280 display, screenHeight is 1232, so offsetX = 400-384
        // = 16 and offsetY = 1232-1024 = 208; smaller screens are clamped to 0 below.
        screenOffsetX = screenWidth / 2 - 384;
        screenOffsetY = screenHeight - 1024;
        
        if(screenOffsetX < 0) 
        	screenOffsetX = 0;
        if(screenOffsetY < 0) 
        	screenOffsetY = 0;
        
        gameView.setOnTouchListener(new TouchListener(this));
        List<Sensor> accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accelerometers.size() > 0) {
        	hasSensor = true;
        	// Only the first accelerometer is used; with none, hasSensor stays false and onResume
        	// and onPause skip registration.
        	accelerometer = accelerometers.get(0);
        }else {
        	hasSensor = false;
        }
        sensorListener = new SensorListener(this);
        
		FlurryAgent.setContinueSessionMillis(60000L);
		FlurryAgent.a(true);
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	            
		
		// Create the session with the player description.
		String playerDescription = BravalioJNI.getPlayerDesc();
		// The session must exist before setup, since LoadCallback reads activity.session when the
		// result arrives.
		session = new GameSession(this, playerDescription);		
		
		// Sets callback to be run when the session setup finishes.
		session.setup(new LoadCallback(this));
    }
    
    private void banner() {
		adManager = AddActivity.getInstance(this);
		
		adManager.isStatusBarVisible(false);
		adManager.setappId("APP_ID");
	    adManager.sendRequest(2);
	}
    
    /**
     * Sets both the APK name and the assets package name to the installed APK path, then sets the
     * files directory as the document dir. If the package lookup fails, none of the native setters
     * run and false is returned.
     */
    private boolean initNativePaths(boolean forceOverwrite)
    {
        PackageInfo info;
        try 
        {
            info = getPackageManager().getPackageInfo("com.bravalio.iFighter2", 0);

			//apk file dir, for find assets
			BravalioJNI.setAPKPackageName(info.applicationInfo.sourceDir);
			
			BravalioJNI.setAssetsPackageName(info.applicationInfo.sourceDir);
		
			// Document dir, for common file save/read
			String docPath = getFilesDir().toString();
				    
			BravalioJNI.setDocumentDir(docPath);
	
			return true;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            return false;
        }
    }
 
    public final void openUrl(String str)
    {
    	Intent intent = new Intent("android.intent.action.VIEW");
      	intent.setData(Uri.parse(str));
      	startActivity(intent);
    }
    
    /**
     * NO_HISTORY keeps the opened viewer out of the back stack once the user leaves it, and
     * CLEAR_WHEN_TASK_RESET drops it when the task is reset.
     */
    public final void openUrlInNewTask(String str)
    {
    	Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		startActivity(intent);    	
    }

	/**
	 * Only id 3 builds a dialog: an exit prompt that cannot be cancelled, so it closes only
	 * through Yes (finish) or No (cancel). Every other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog alert = null;
		AlertDialog.Builder builder = null;
		switch (id) {
		
		case 3:
			builder = new AlertDialog.Builder(this);
			exitMessage = "Do you want to exit the game?";
			builder.setMessage(exitMessage)
					.setCancelable(false)
					.setPositiveButton(normalizeAnswer("Yes"),
							new ExitClickListener(this))
					.setNegativeButton(normalizeAnswer("No"),
							new CancelClickListener(this));
			alert = builder.create();
			break;

		default:
			alert = null;
		}
		return alert;
	}
	
	/**
	 * Returns "Yes" or "No" for exactly those inputs and "" for anything else, storing the same
	 * value in the static answer.
	 */
	private static String normalizeAnswer(String s)
	{
		answer = "";
		if(s.equals("Yes"))
			answer = "Yes";
		else if(s.equals("No"))
			answer = "No";
		return answer;
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The session is disposed and then nulled, so it is released once even if onDestroy runs
    	// again.
    	if (session != null) {
    		session.dispose();
    	}
        session = null;
        if(hasSensor) {
        	sensorManager.unregisterListener(sensorListener);
        }
        
        adView.destroy();
        gameView.destroyGame();
        analyticsTracker.stopSession();
        // Ends the whole process after the cleanup above, so it must stay last; nothing placed
        // after it would run.
        System.exit(0);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	gameView.onPause();
    	if (hasSensor) {
    		sensorManager.unregisterListener(sensorListener);
    	}
    	adView.pause();
        // Lets the next focus gain resume the game view, since onResume does not.
        paused = true;
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	MobclickAgent.onResume(this);
    	if (hasSensor) {
    		// SENSOR_DELAY_GAME sets the event rate for SensorListener while the activity is in
    		// the foreground.
    		sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    	}
    	if (resumePending) {
    		resumePending = false;
			BravalioJNI.gameAppSetGameTime(3);
		}
    	
        adView.resume();
        
    	super.onResume();
    }
    
    @Override
    public void onStart() {
    	audioDevice.start();
    	// A what=0 message is posted with no delay. onStop removes all pending what=0 messages, so
    	// the engine is polled only between onStart and onStop.
    	pollHandler.sendMessageDelayed(pollHandler.obtainMessage(0), 0L);
    	//Google Analytic code
        analyticsTracker.trackPageView("/iFighter2 onStart reaches");
        analyticsTracker.dispatch();
    	super.onStart();
    }
    
    @Override
    public void onStop() {
    	// Cancels any pending poll message, matching the what=0 message posted in onStart.
    	pollHandler.removeMessages(0);
    	audioDevice.stop();
    	
    	//Flurry Analytic code
    	FlurryAgent.onEndSession(this);
        
    	//Google Analytic code
        analyticsTracker.trackPageView("/iFighter2 onStop reaches");
        analyticsTracker.dispatch();
    	super.onStop();
    }
    
	@Override
	public void onClick(View v) {
	}
	
	//Used to handle system actionGoBack action
	@Override
	public void onBackPressed() {
		// Replaces the default Back behaviour, which would finish the activity; instead the
		// renderer receives key event 0.
		gameView.renderer.sendKeyEvent(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The session gets the first chance at the result, and the framework handles it only when
        // the session reports it was not its own.
        if (!session.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
	} 
	
	@Override
	synchronized public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The game view resumes here rather than in onResume, and only once per pause because
		// paused is cleared right after.
		if (hasFocus && paused) {
			gameView.onResume();
			paused = false;
		}
	}
}
