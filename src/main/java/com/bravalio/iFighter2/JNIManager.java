/*
 * Gives other code static entry points into the Android UI and the game's saved state. Public
 * methods check mainActivity and hand one-letter Runnable tasks to runOnUiThread. The
 * package-private show* methods build the gift, guest, register and login AlertDialogs directly,
 * so they must run on the UI thread. Static fields carry state between calls: mainActivity and
 * messageManager gate most work, the login fields prefill the register form, and two flags track
 * the progress task. Counter, mission and item calls go unchanged to ab and ao, and queries fall
 * back to 0 or "" when their source is absent.
 */
package com.bravalio.iFighter2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bravalio.jni.BravalioJNI;

import java.util.Random;

public class JNIManager 
{
	private static final String TAG = "JNIManager";
	/**
	 * Most public methods return silently while this is null. showProgressDialog and the
	 * show*Dialog builders use it without a check, so it must be set before they run.
	 */
	public static Activity mainActivity = null;
	
	/**
	 * Reset to false each time the guest, register or login dialog is built; nothing in this class
	 * sets it to true.
	 */
	static boolean busy = false;
	/**
	 * While null, the message count getters return 0, getSpecialMessage returns "", and the
	 * message-box tasks are not posted.
	 */
	static X messageManager = null;
	private static String writableDocPath = "";
	
	/**
	 * Used to prefill the register dialog's name and password fields when non-empty;
	 * registerNewPlayer and login clear both before posting their task.
	 */
	static String currentLoginName = "";
	static String currentLoginPassword = "";

	
	static ProgressDialog progressDialog = null;
	/**
	 * showProgressDialog posts an r task only while this is false, so repeated calls do not stack
	 * progress tasks.
	 */
	static boolean showingProgress = false;
	static boolean closingProgress = false;
	
	public static void setWritableDocPath( String writablePath ) 
	{
		writableDocPath = writablePath;
	}
	
	public static String getWritableDocPath() 
	{
		return writableDocPath;
	}  
	
	/**
	 * Starts an ACTION_VIEW intent from the calling thread rather than through runOnUiThread; the
	 * string is parsed as given and nothing happens while mainActivity is null.
	 */
	public static void openURL(String url)
	{
		if(mainActivity != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			mainActivity.startActivity(intent);
		}
	}
	
	/**
	 * Only raises closingProgress; the dialog itself is not touched here.
	 */
	public static void closeProgressDialog()
	{
		closingProgress = true;
	}
	
	public static void showProgressDialog()
	{
		// Starting a new progress task also clears any earlier close request, so a stale
		// closingProgress cannot affect the new task.
		if(showingProgress == false)
		{
			showingProgress = true;
			closingProgress = false;
			
			r progressTask = new r();
			mainActivity.runOnUiThread(progressTask);
		}
	}
	
	public static void showLeaderboard()
	{
		if(mainActivity != null)
		{
			D task = new D();
			mainActivity.runOnUiThread(task);
		}
	}
	
	public static void submitScore(int type, int score)
	{
		if(mainActivity != null)
		{
			M task = new M();
			mainActivity.runOnUiThread(task);
		}
	}
	
	public static void postToFacebook(final int type, final int value)
	{
		if(mainActivity != null)
		{
			// N's constructor takes value first and type second, the reverse of this method's
			// parameters.
			N task = new N(value, type);
			mainActivity.runOnUiThread(task);
		}
	}

	public static void postAboutChristmasEvent()
	{
		if(mainActivity != null)
		{
			O task = new O();
			mainActivity.runOnUiThread(task);
		}
	}
	
	public static void postAboutNewFighter()
	{
		if(mainActivity != null)
		{
			Q task = new Q();
			mainActivity.runOnUiThread(task);
		}
	}
	
	/**
	 * Non-cancelable, so only its two buttons close it; R is constructed with the EditText.
	 */
	static void showGiftBox()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(mainActivity.getResources().getString(2131099751));
		
		EditText editText = new EditText(mainActivity);
		builder.setView(editText);
		
		builder.setMessage(mainActivity.getResources().getString(2131099752))
		       .setCancelable(false)
		       .setPositiveButton(mainActivity.getResources().getString(2131099744), new R(editText))
		       .setNegativeButton(mainActivity.getResources().getString(2131099772), new T());
		
		builder.create().show();
	}
	
	static void showGuestLogin()
	{
		// Each dialog builder resets busy before showing anything.
		busy = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(mainActivity.getResources().getString(2131099748));
		builder.setMessage(mainActivity.getResources().getString(2131099760))
		       .setCancelable(false)
		       .setPositiveButton(mainActivity.getResources().getString(2131099761), new U())
		       .setNegativeButton(mainActivity.getResources().getString(2131099762), new t());
		
		builder.create().show();
	}
	
	static void showRegisterDialog()
	{
		busy = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		// Inflates a layout by resource id; the field ids looked up below are the same ones the
		// login dialog uses.
		View view = mainActivity.getLayoutInflater().inflate(2130903059, null);
		
		builder.setView(view)
		       .setCancelable(false)
		       .setTitle(mainActivity.getResources().getString(2131099767))
		       .setPositiveButton(mainActivity.getResources().getString(2131099767), new u())
		       .setNegativeButton(2131099772, new v());
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
		EditText playerInfoAge = (EditText)view.findViewById(2131165275);
		Random localRandom = new Random();
		localRandom.setSeed(System.currentTimeMillis());
		// nextInt() % 100 lies in -99..99 and abs maps it to 0..99. For example, nextInt() = -1234
		// gives -34, then 34, so the field shows "player34".
		int value = Math.abs(localRandom.nextInt() % 100);
		StringBuilder builder2 =new StringBuilder();
		playerInfoAge.setText(builder2.append("player").append(value).toString());
		
		if(currentLoginName != null && currentLoginName.length() > 0)
		{
			EditText tempView = (EditText)view.findViewById(2131165252);
			
			if(tempView != null)
			{
				tempView.setText(currentLoginName);
			}
		}
		
		if(currentLoginPassword != null && currentLoginPassword.length() > 0)
		{
			EditText tempView = (EditText)view.findViewById(2131165253);
			
			if(tempView != null)
			{
				tempView.setText(currentLoginPassword);
			}
		}
		
		// -1 is AlertDialog.BUTTON_POSITIVE. The button exists only after show(), and setting its
		// listener directly replaces the builder's handling, which would otherwise dismiss the
		// dialog on click; w gets the view and dialog instead.
		Button positiveButton = dialog.getButton(-1);
		positiveButton.setOnClickListener(new w(view, dialog));
	}
	
	static void showLoginDialog()
	{
		busy = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		View view = mainActivity.getLayoutInflater().inflate(2130903056, null);
		
		// The neutral button reuses the register title string and gets the inflated view through
		// y.
		builder.setView(view)
			   .setCancelable(false)
		       .setPositiveButton(mainActivity.getResources().getString(2131099771), new x())
		       .setNeutralButton(mainActivity.getResources().getString(2131099767), new y(view))
		       .setNegativeButton(2131099772, new z());
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
		// Only a non-guest account has its stored name and password copied into the same two
		// fields the register dialog fills.
		if(!BravalioJNI.isGuest())
		{
			String playerInfoName = BravalioJNI.getPlayerInfoAge();
			
			if(playerInfoName != null && playerInfoName.length() > 0)
			{
				EditText tempView = (EditText)view.findViewById(2131165252);
				
				if(tempView != null)
				{
					tempView.setText(playerInfoName);
				}
			}

			String playerInfoPassword = BravalioJNI.getPlayerInfoSex();
			if(playerInfoPassword.length() > 0)
			{
				((EditText)view.findViewById(2131165253)).setText(playerInfoPassword);
			}
		}

		// As in the register dialog, the positive button's listener is replaced after show(), and
		// A receives the view and dialog.
		Button positiveButton = dialog.getButton(-1);
		positiveButton.setOnClickListener(new A(view, dialog));
	}
	
	public static void enterGiftCode()
	{
		if(mainActivity != null)
		{
			B task = new B();
			mainActivity.runOnUiThread(task);
		}
	}
	
	public static void guestLogin() 
	{
		if(mainActivity != null)
		{
			C task = new C();
			mainActivity.runOnUiThread(task);
		}
	}
	
	public static void registerNewPlayer() 
	{
		if(mainActivity != null)
		{
			currentLoginName = "";
			currentLoginPassword = "";
			
			E task = new E();
			mainActivity.runOnUiThread(task);
		}
	}

	public static void login() 
	{
		if(mainActivity != null)
		{
			currentLoginName = "";
			currentLoginPassword = "";
			
			F task = new F();
			mainActivity.runOnUiThread(task);
		}
	}

	public static int isNetworkBusy() 
	{
		// Converts the boolean from ab.a() into 1 or 0 for an int return.
		return ab.a() ? 1 : 0;
	}
	
	public static int getNetworkError() 
	{
		return ab.b();
	}
	
	public static void clearMissionStar() 
	{
		ao.a();
	}
	
	public static void addMissionStar(int missionId, int starCount) 
	{
		ao.a(missionId, starCount);
	}
	
	public static void clearGainedItem() 
	{
		// Calls ao.d(), which logout also calls.
		ao.d();
	}
	
	public static void addGainedItem(String itemName, int itemValue) 
	{
		ao.a(itemName, itemValue);
	}
	
	public static void showMessageBox() 
	{
		if(mainActivity != null && messageManager != null)
		{
			G task = new G();
			mainActivity.runOnUiThread(task);
		}
	}

	public static void loadSavedInboxMessage() 
	{
		if(mainActivity != null && messageManager != null)
		{
			H task = new H();
			mainActivity.runOnUiThread(task);
		}
	}
	
	public static int getUnReadMessageCount()
	{
		return messageManager != null ? messageManager.d() : 0;
	}
	
	public static int getMessageCount()
	{
		return messageManager != null ? messageManager.e() : 0;
	}
	
	public static int getSpecialMessageCount() 
	{
		return messageManager != null ? messageManager.f() : 0;
	}
	
	public static String getSpecialMessage() 
	{
		return messageManager != null ? messageManager.g() : "";
	}
	
	public static void gotoSpecialMessageURL(String url) 
	{
		// Null or empty URLs are ignored; openURL still requires mainActivity.
		if(url != null && url.length() > 0)
		{
			openURL(url);
		}
	}
	
	public static void checkStore() 
	{
		if(mainActivity != null)
		{
			ao.h();
			
			if(ao.g())
			{
				I task = new I();
				mainActivity.runOnUiThread(task);
			}
		}

		// Runs on every call, even when mainActivity is null and the store calls were skipped.
		BravalioJNI.setFlip();
	}
	
	/**
	 * Needs no activity: it clears messageManager if it exists and then makes the three ao calls
	 * in this order.
	 */
	public static void logout() 
	{
		if(messageManager != null)
		{
			messageManager.c();
		}
		
		ao.e();
		ao.c();
		ao.d();
	}
	
	public static void confirmLogout()
	{
		if(mainActivity != null)
		{	
			J task = new J();
			mainActivity.runOnUiThread(task);	
		}	
	}
	
	public static void showFacebookHomePage() 
	{
		openURL("https://www.facebook.com/pages/SampleStudio/1000000000000000");
	}
	
	public static void showLikeView() 
	{
	}
	
	public static void hideLikeView()   
	{
	}
	
	/**
	 * Compares the trimmed locale country and language codes. For example, zh_TW gives 1, zh_CN
	 * gives 2, and en_US or a missing activity gives 0.
	 */
	public static int localeIsChina() 
	{
		int osLang = 0;

		if(mainActivity != null) 
		{		
			String  country, language;
			country = mainActivity.getResources().getConfiguration().locale.getCountry().trim();
			language = mainActivity.getResources().getConfiguration().locale.getLanguage().trim();
			
			if ((country.equals("CN") || country.equals("zh")) && language.equals("zh")) 
			{
				osLang  = 2;				
			}
			else if ((country.equals("TW") || country.equals("HK") || country.equals("SG")) && language.equals("zh")) 
			{
				osLang  = 1;				
			}
		}
	
		return osLang;		// 1 : Taiwan, Hong Kong, Singapore |  2 : China | 0 : abroad
	}

	/**
	 * Always returns 0.
	 */
	public static int playgameserviceIsAvailable() 
	{
		return 0;
	}
}
