/*
 * Each test sets the list body, launches the activity and runs the main looper until the banner
 * thread's messages reach the expected state. The server answers the list path with that body,
 * paths ending in .png with one small PNG, and anything else with an empty 200 reply.
 */
package com.bravalio.UserImport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravalio.iFighter2.iFighter2;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The house banner against an ad server on this machine, reached as the JVM's HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
	private HttpServer server;
	/**
	 * Volatile because the server thread reads what the test thread writes.
	 */
	private volatile String bannerList = "";

	@Before
	public void startServer() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(32, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, read back below for http.proxyPort.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.endsWith("onBannerRequestV2") ? bannerList.getBytes() : path.endsWith(".png") ? png.toByteArray() : new byte[0];
			// HttpServer takes -1 to mean no body, so unknown paths get an empty 200 reply.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@After
	public void stopServer()
	{
		// Cleared so later tests in the same JVM do not send HTTP through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private static EFUImBannerView launchBanner()
	{
		iFighter2 game = Robolectric.buildActivity(iFighter2.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// Relies on the order LaunchTest checks: GL view, ad view, then the banner at index 2.
		return (EFUImBannerView) layout.getChildAt(2);
	}

	/** Runs what the banner's thread posts until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException
	{
		// At most 500 rounds of 20 ms, about ten seconds, before the final assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			// Runs the posted messages, where BannerHandler changes the view.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void bannerShowsTheFirstImageAndAClickOpensItsLink() throws Exception
	{
		// Longer than one 1024-byte read
		bannerList = "7^http://ads.example/first.png^40^" + "First".repeat(250) + "\n9^http://ads.example/second.png^40^Second";
		EFUImBannerView banner = launchBanner();
		await(() -> banner.getDrawable() != null);
		// Each line's first field becomes its product id, so the second line's 9 is productIds[1].
		assertEquals(9, banner.productIds[1]);
		assertNotNull(banner.bitmaps[0]);
		assertSame(banner.bitmaps[0], ((BitmapDrawable) banner.getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, banner.getVisibility());

		banner.performClick();
		Intent link = shadowOf(banner.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		String url = link.getDataString();
		assertTrue(url, url.startsWith("http://ads.example/api/vendor/ads/onClickV2?comID=BANNER_APP&password=_ID&"));
		// The click link carries the first banner's id 7.
		assertTrue(url, url.contains("&productID=7&"));
	}

	@Test
	public void bannerHidesWhenTheListHasNoWellFormedLine() throws Exception
	{
		// Three ^-separated fields where the lines above have four, so no line is usable.
		bannerList = "7^http://ads.example/first.png^40";
		EFUImBannerView banner = launchBanner();
		await(() -> banner.getVisibility() == View.INVISIBLE);
	}
}
