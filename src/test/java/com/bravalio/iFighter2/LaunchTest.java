/*
 * Launches the activity once and checks its start-up effects: leftover data files are deleted, the
 * engine is given device and path values, and the content view holds the GL view, the ad view and
 * the banner in that order.
 */
package com.bravalio.iFighter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.ViewGroup;

import com.bravalio.UserImport.EFUImBannerView;
import com.bravalio.jni.BravalioJNI;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	private static File create(File dir, String name) throws Exception
	{
		File f = new File(dir, name);
		// Creates missing parent directories; createNewFile must report a new file, so a leftover
		// file fails here.
		f.getParentFile().mkdirs();
		assertTrue(f.createNewFile());
		return f;
	}

	@Test
	public void launchClearsOldFilesHandsPathsToTheEngineAndLaysOutTheScreen() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		File obb = create(Environment.getExternalStorageDirectory(), "Android/obb/com.bravalio.iFighter2/main.obb");
		File assets = create(app.getFilesDir(), "BravaLio/iFighter2/assets.eab");
		File assetsCrc = create(app.getFilesDir(), "BravaLio/iFighter/assets_CRC.eab");
		File external = create(app.getExternalFilesDir(null), "assets.eab");
		// Reset after the files exist and before the launch, so the engine's recorded values come
		// only from this launch.
		Game.reset();

		iFighter2 game = Game.launch().get();

		assertFalse(obb.exists());
		assertFalse(assets.exists());
		assertFalse(assetsCrc.exists());
		assertFalse(external.exists());
		assertEquals("02:00:00:00:00:00", BravalioJNI.macAddress);
		// apkPackageName receives the APK path from sourceDir, not the package name.
		assertEquals(game.getApplicationInfo().sourceDir, BravalioJNI.apkPackageName);
		assertEquals(game.getFilesDir().toString(), BravalioJNI.documentDir);
		ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, layout.getChildCount());
		assertSame(game.gameView, layout.getChildAt(0));
		assertSame(game.adView, layout.getChildAt(1));
		assertTrue(layout.getChildAt(2) instanceof EFUImBannerView);
	}
}
