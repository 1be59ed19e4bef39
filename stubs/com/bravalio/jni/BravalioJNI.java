/*
 * Records every call the Java side makes into public static fields and lists, and answers each
 * query from fields that a test or run sets beforehand. Input calls append one text line to
 * inputs, such as "acc 0.0 9.8 0.0". Lifecycle calls append their name to lifecycle. The update
 * and render calls only count, with update also keeping its last delta. The address, pop-up and
 * game-time getters hand back their value once and then clear it, so a second call in a row yields
 * "" or 0. The analytics lists are read by index and emptied by the matching clear method. reset()
 * returns every field and list to its starting value between runs.
 */
package com.bravalio.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the native game engine, which is not rebuilt. It keeps what Java hands it in
 * public static fields and answers from public static fields that a run or a test sets.
 */
public final class BravalioJNI
{
	// What Java hands the engine
	public static String macAddress, apkPackageName, assetsPackageName, documentDir;
	public static int[] initArgs;
	/** Each input call with its values, e.g. "mouseDown 40.0 72.0". */
	public static final List<String> inputs = new ArrayList<String>();
	/** Each pause, background, resume and destroy call, by name. */
	public static final List<String> lifecycle = new ArrayList<String>();
	public static int updates, renders;
	public static float lastDelta;
	public static final List<Integer> gameTimesSet = new ArrayList<Integer>();
	public static String playerName, playerId, playerState;

	// What the engine asks of Java: each returned once and then cleared
	public static String httpAddress = "", appStoreAddress = "", popUpText = "";
	public static int gameTime;

	// Answers
	public static String productToBuy = "", playerDesc = "";
	public static int playerStateAnswer;

	// Analytics queues
	public static final List<String> eventNames = new ArrayList<String>();
	public static final List<String> eventNamesWithParams = new ArrayList<String>();
	public static final List<HashMap<String, String>> eventParams = new ArrayList<HashMap<String, String>>();
	public static final List<String> timedEventNames = new ArrayList<String>();
	public static final List<String> timedEventNamesWithParams = new ArrayList<String>();
	public static final List<HashMap<String, String>> timedEventParams = new ArrayList<HashMap<String, String>>();
	public static final List<String> endedEventNames = new ArrayList<String>();
	public static final List<ArrayList<String>> errorMsgs = new ArrayList<ArrayList<String>>();

	/** Back to a fresh engine. */
	public static void reset()
	{
		macAddress = apkPackageName = assetsPackageName = documentDir = null;
		playerName = playerId = playerState = null;
		initArgs = null;
		updates = renders = gameTime = playerStateAnswer = 0;
		lastDelta = 0;
		httpAddress = appStoreAddress = popUpText = productToBuy = playerDesc = "";
		for (List<?> list : new List<?>[] { inputs, lifecycle, gameTimesSet, eventNames, eventNamesWithParams, eventParams,
				timedEventNames, timedEventNamesWithParams, timedEventParams, endedEventNames, errorMsgs })
			list.clear();
	}

	public static void setWifiMacAddress(String mac) { macAddress = mac; }
	public static void setAPKPackageName(String path) { apkPackageName = path; }
	public static void setAssetsPackageName(String path) { assetsPackageName = path; }
	public static void setDocumentDir(String path) { documentDir = path; }

	public static boolean gameAppInit(int designWidth, int designHeight, int surfaceWidth, int surfaceHeight,
			int offsetX, int offsetY, int orientationOption, int width, int height)
	{
		initArgs = new int[] { designWidth, designHeight, surfaceWidth, surfaceHeight, offsetX, offsetY, orientationOption, width, height };
		return true;
	}

	public static void gameAppUpdate(float deltaTimeSeconds) { updates++; lastDelta = deltaTimeSeconds; }
	public static void gameAppRender() { renders++; }
	public static void gameAppPause() { lifecycle.add("pause"); }
	public static void gameAppEnterBackground() { lifecycle.add("enterBackground"); }
	public static void gameAppResumeFromBackground() { lifecycle.add("resumeFromBackground"); }
	public static void gameAppResume() { lifecycle.add("resume"); }
	public static void gameAppDestroy() { lifecycle.add("destroy"); }

	public static void gameAppSetButtonCount(int count) { inputs.add("buttonCount " + count); }
	public static void gameAppMouseDown(float x, float y) { inputs.add("mouseDown " + x + " " + y); }
	public static void gameAppMouse2ndDown(float x, float y) { inputs.add("mouse2ndDown " + x + " " + y); }
	public static void gameAppMouseDragged(float x, float y) { inputs.add("mouseDragged " + x + " " + y); }
	public static void gameAppMouseUp(float x, float y) { inputs.add("mouseUp " + x + " " + y); }
	public static void gameAppMouse2ndUp(float x, float y) { inputs.add("mouse2ndUp " + x + " " + y); }
	public static void gameAppSetAcc(float x, float y, float z) { inputs.add("acc " + x + " " + y + " " + z); }
	public static void gameAppKeyDown(int key) { inputs.add("keyDown " + key); }

	public static void gameAppSetGameTime(int time) { gameTimesSet.add(time); }

	public static int gameAppGetGameTime()
	{
		int time = gameTime;
		gameTime = 0;
		return time;
	}

	public static String getHTTPAddress()
	{
		String address = httpAddress;
		httpAddress = "";
		return address;
	}

	public static String getAppStoreAddress()
	{
		String address = appStoreAddress;
		appStoreAddress = "";
		return address;
	}

	public static String getPopUpDialogBoxText()
	{
		String text = popUpText;
		popUpText = "";
		return text;
	}

	public static String getPlayerName() { return productToBuy; }
	public static String getPlayerDesc() { return playerDesc; }

	public static int setPlayerState(String product)
	{
		playerState = product;
		return playerStateAnswer;
	}

	public static void setPlayerName(String name, String id)
	{
		playerName = name;
		playerId = id;
	}

	public static int numberOfEventNameNeedToLog() { return eventNames.size(); }
	public static String getEventNameAt(int i) { return eventNames.get(i); }
	public static void clearEventNameList() { eventNames.clear(); }
	public static int numberOfEventNameWithParamsNeedToLog() { return eventNamesWithParams.size(); }
	public static int numberOfEventParamsNeedToLog() { return eventParams.size(); }
	public static String getEventNameWithParamsAt(int i) { return eventNamesWithParams.get(i); }
	public static HashMap<String, String> getEventParamsAt(int i) { return eventParams.get(i); }
	public static void clearEventNameWithParamsList() { eventNamesWithParams.clear(); }
	public static void clearEventParamsList() { eventParams.clear(); }
	public static int numberOfTimedEventNameNeedToLog() { return timedEventNames.size(); }
	public static String getTimedEventNameAt(int i) { return timedEventNames.get(i); }
	public static void clearTimedEventNameList() { timedEventNames.clear(); }
	public static int numberOfTimedEventNameWithParamsNeedToLog() { return timedEventNamesWithParams.size(); }
	public static int numberOfTimedEventParamsNeedToLog() { return timedEventParams.size(); }
	public static String getTimedEventNameWithParamsAt(int i) { return timedEventNamesWithParams.get(i); }
	public static HashMap<String, String> getTimedEventParamsAt(int i) { return timedEventParams.get(i); }
	public static void clearTimedEventNameWithParamsList() { timedEventNamesWithParams.clear(); }
	public static void clearTimedEventParamsList() { timedEventParams.clear(); }
	public static int numberOfEndedEventNameNeedToLog() { return endedEventNames.size(); }
	public static String getEndedEventNameAt(int i) { return endedEventNames.get(i); }
	public static void clearEndedEventNameList() { endedEventNames.clear(); }
	public static int numberOfErrorMsgNeedToLog() { return errorMsgs.size(); }
	public static ArrayList<String> getErrorMsgAt(int i) { return errorMsgs.get(i); }
	public static void clearErrorMsgList() { errorMsgs.clear(); }
}
