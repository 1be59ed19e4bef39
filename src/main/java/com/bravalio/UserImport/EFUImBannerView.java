/*
 * Shows weighted, rotating banner images fetched from an ad server and reports banner clicks and
 * purchases back to it. The constructor splits the given id into an account part and a password,
 * then starts run() on a new thread. That thread calls loadBanners() to parse the server's list
 * and downloadBitmap() to fetch every image. It then loops forever, posting Integer messages to a
 * BannerHandler so that each banner is announced in turn for its share of a 60-second cycle. The
 * worker thread writes the arrays and currentIndex that openBannerLink() reads when the view is
 * clicked, and the static helpers build the device and app identifiers sent with each request.
 */
package com.bravalio.UserImport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class EFUImBannerView extends ImageView implements Runnable{

	Activity activity;
	String comId;
	String password;
	private boolean loaded;
	/**
	 * Length of one full rotation in milliseconds; each banner weight is a percentage of it.
	 */
	private int cycleMs = 60000;
	private boolean playing;
	/**
	 * Percent of the cycle not claimed by any banner weight, never below 0 after loading; while it
	 * is above 0, the rotation adds an idle period of that share.
	 */
	private int remainingWeight;
	private String[] names = null;
	private String[] urls = null;
	private int[] weights = null;
	Bitmap[] bitmaps = null;
	int[] productIds = null;
	/**
	 * Index of the banner most recently announced by run(); it is written on the worker thread and
	 * read by openBannerLink() on a click.
	 */
	int currentIndex;
	private Handler handler;

	public EFUImBannerView(Activity a, String aComId) {
		super(a.getApplication());
		activity = a;
		// The first 10 characters become comId and the rest the password, so an id shorter than 10
		// characters throws StringIndexOutOfBoundsException here.
		comId = aComId.substring(0, 10);
		password = aComId.substring(10, aComId.length());
		loaded = false;
		playing = false;
		remainingWeight = 100;
		currentIndex = 0;
	    productIds = null;
		names = null;
		urls = null;
		weights = null;
		bitmaps = null;
		this.setOnClickListener(new BannerClickListener(this));
		handler = new BannerHandler(this);
		// Loading starts as soon as the view is built; the handler is created first because run()
		// posts messages to it.
		new Thread(this).start();
	}
	
	
	/**
	 * Fetches and decodes one image with 60-second connect and read timeouts; any URL or I/O
	 * failure is printed and yields null, as does a stream BitmapFactory cannot decode.
	 */
	private static Bitmap downloadBitmap(String url) {
		Bitmap b = null;
		try {
			URL urlObj = new URL(url);
			URLConnection urlConnection = urlObj.openConnection();
			urlConnection.setConnectTimeout(60000);
			urlConnection.setReadTimeout(60000);
			InputStream input = urlConnection.getInputStream();
			BufferedInputStream bufferedInput = new BufferedInputStream(input);
			b = BitmapFactory.decodeStream(bufferedInput);
			bufferedInput.close();
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return b;
	}
	
	/** 
	 * This method is to report to the server once the user has made a purchase.
	 */
	public static void reportPurchase(Activity anActivity) 
	{
		String urlString = "http://ads.example/api/vendor/ads/onPurchase?macAddress=" + getMacAddressValue(anActivity);
		urlString += "&productDesp=" + getAppPackageName(anActivity);
		InputStream input = null;
		BufferedInputStream bufferedInput = null;
		try {
			URL urlObj = new URL(urlString);
			URLConnection urlConnection = urlObj.openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			// Opening the input stream is what sends the request; nothing is read from the reply
			// before the stream is closed, and failures are printed and dropped.
			input = urlConnection.getInputStream();
			bufferedInput = new BufferedInputStream(input);
			bufferedInput.close();
		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the link of the currently shown banner.
	 */
	static void openBannerLink(EFUImBannerView view)
	{
		try {
			// Uses the product id at currentIndex, so the click goes to whichever banner run()
			// last announced; before any banner has loaded, productIds is null and the resulting
			// exception is printed and swallowed by the catch.
			String urlString = "http://ads.example/api/vendor/ads/onClickV2?comID=" + view.comId + "&password=" + view.password
					+ "&macAddress=" + getMacAddressValue(view.activity) + "&productID=" + view.productIds[view.currentIndex]
					+ "&deviceID=" + getDeviceModel() + "&sourceAppID=" + getAppPackageName(view.activity);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlString));
			// ACTION_VIEW with an http URI hands the click URL to whatever app handles web links.
			view.activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the banner list and fills productIds, urls, weights and names in parallel, one slot
	 * per line; it returns true only if at least one line parsed.
	 */
	private boolean loadBanners()
	{
		boolean success = false;
		String urlString = "http://ads.example/api/vendor/ads/onBannerRequestV2?comID=" + comId + "&password=" + password;
		InputStream input = null;
		BufferedInputStream bufferedInput = null;
		try {
			URL urlObj = new URL(urlString);
			URLConnection urlConnection = urlObj.openConnection();
			input = urlConnection.getInputStream();
			bufferedInput = new BufferedInputStream(input);
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = bufferedInput.read(buffer)) != -1)
				reply.write(buffer, 0, n);
			if (reply.size() > 0) {
				String newStr = reply.toString();
				String[] banners = newStr.split("\n");
				if (banners.length > 0) {
					productIds = new int[banners.length];
					names = new String[banners.length];
					urls = new String[banners.length];
					weights = new int[banners.length];
					remainingWeight = 100;
				}
				for (int i = 0; i < banners.length; i++) {
					String[] temp = banners[i].split("\\^");
					// Lines without exactly four fields keep their default slot (id 0, weight 0,
					// null URL and name) but still count in the array lengths; a non-numeric id or
					// weight throws and ends parsing through the catch below.
					if (temp.length == 4) {
					    productIds[i] = Integer.parseInt(temp[0]);
						urls[i] = temp[1]; 
						weights[i] = Integer.parseInt(temp[2]);
						names[i] = temp[3]; 
						remainingWeight -= weights[i];
						success = true;
					}
				}
				// Weights summing past 100 would leave a negative idle share, so the value is
				// clamped; weights 60 and 70 give 0 rather than -30.
				remainingWeight = Math.max(0, remainingWeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedInput != null)
					bufferedInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
	
	/**
	 * Turns the Wi-Fi MAC address into a number by removing the colons and parsing the 12 hex
	 * digits, so 00:00:00:00:01:0a becomes 266; any failure, such as a missing Wi-Fi service or
	 * address, gives 0.
	 */
	static long getMacAddressValue(Activity anActivity)
	{
		long result = 0L;

		try 
		{
			WifiManager wifiManager = (WifiManager)anActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macAddString = wifiInfo.getMacAddress().replace(":", "");
			result = Long.parseLong(macAddString, 16);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	

/**
 * This method returns the machine's manufacturer and model
 */
	static String getDeviceModel()
	{
		// Gives the manufacturer followed by the model in parentheses, for example Maker(Model).
		String result = "";

		try 
		{
			result += Build.MANUFACTURER + "(";
			result += Build.MODEL + ")";
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;	
	}

	
	static String getAppPackageName(final Activity activity)
	{
		String result = "";

		try 
		{
			result = activity.getApplicationContext().getPackageName();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;	
	}
	public void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	  }
	
	/**
	 * Worker-thread body: it loads the list and every bitmap before setting loaded, so the
	 * rotation below only ever sees filled arrays; if loading fails, it posts message 1 once and
	 * ends.
	 */
	public void run() {
		if (loadBanners()) {
			bitmaps = new Bitmap[urls.length];
			for (int i = 0; i < urls.length; i++) {
				bitmaps[i] = downloadBitmap(urls[i]);
			}
			playing = true;
			loaded = true;
		}
		if (!loaded) {
			try {
				Message msg = new Message();
				msg.obj = new Integer(1);
				handler.sendMessage( msg );
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		while (loaded) {
			if (playing) {
				// Announces each banner with message 2 after setting currentIndex, then sleeps for
				// its share of cycleMs; weight 30 gives 30 / 100.0 * 60000 = 18000 ms. Interrupts
				// are ignored and only cut that sleep short.
				for (int i = 0; i < weights.length; i++) {
					currentIndex = i;
					try {
						Message msg = new Message();
						msg.obj = new Integer(2);
						handler.sendMessage( msg );
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep((int)(weights[i] / 100.0 * cycleMs));
					} catch (Exception e) {  }
				}
				playing = false;
				continue;
			}
			else {
				// After the banners, the unclaimed share is filled by message 1, a sleep, then
				// message 0; weights 30 and 50 leave 20, so this pause lasts 12000 ms. With no
				// unclaimed share, the loop goes straight back to the banners.
				if (remainingWeight > 0) {
					try {
						Message msg = new Message();
						msg.obj = new Integer(1);
						handler.sendMessage( msg );
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep((int)(remainingWeight / 100.0 * cycleMs));
					} catch (Exception e) {  }
					try {
						Message msg = new Message();
						msg.obj = new Integer(0);
						handler.sendMessage( msg );
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				playing = true;
			}
		}
	}

}
