/*
 * Tests ComponentSizeChooser against a hand-written EGL10 whose configs are plain objects carrying
 * their component sizes. Only eglChooseConfig and eglGetConfigAttrib answer; every other EGL call
 * throws UnsupportedOperationException, so a chooser that made any other call would fail the test.
 * Runs as plain JUnit, outside Robolectric.
 */
package com.bravalio.iFighter2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;

/**
 * EGL10 is loaded outside Robolectric's sandbox and its class initialisation needs the native EGL
 * library, so neither a java.lang.reflect.Proxy of it nor EGL10.EGL_NO_CONTEXT can be used here:
 * the device's EGL is a plain implementation that leaves EGL10 uninitialised.
 */
public class GlSetupTest
{
	/** A config with red, green, blue, alpha, depth and stencil sizes. */
	private static final class Config extends EGLConfig
	{
		final int[] sizes;

		Config(int... sizes)
		{
			this.sizes = sizes;
		}
	}

	/**
	 * Maps each EGL attribute to an index into Config.sizes; eglGetConfigAttrib depends on this
	 * order matching the Config constructor's arguments.
	 */
	private static final int[] ATTRIBUTES = { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
			EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE };

	/** A device's EGL with the given configs. */
	private static final class DeviceEgl implements EGL10
	{
		private final Config[] configs;

		DeviceEgl(Config... configs)
		{
			this.configs = configs;
		}

		public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] count)
		{
			// Follows EGL's two-call pattern: with a null array only the count is reported,
			// otherwise every config is copied whatever the spec asks, and an array shorter than
			// configs.length makes arraycopy throw.
			if (out != null)
				System.arraycopy(configs, 0, out, 0, configs.length);
			count[0] = configs.length;
			return true;
		}

		public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value)
		{
			int index = 0;
			// An attribute missing from ATTRIBUTES runs the index past the end and throws
			// ArrayIndexOutOfBoundsException, so asking for any other attribute fails the test.
			while (ATTRIBUTES[index] != attribute)
				index++;
			// The cast needs the config to be one of this test's Config objects.
			value[0] = ((Config) config).sizes[index];
			return true;
		}

		/**
		 * The remaining EGL10 methods exist only to satisfy the interface and throw if called.
		 */
		public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw new UnsupportedOperationException(); }
		public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw new UnsupportedOperationException(); }
		public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw new UnsupportedOperationException(); }
		public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw new UnsupportedOperationException(); }
		public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw new UnsupportedOperationException(); }
		public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw new UnsupportedOperationException(); }
		public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
		public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] a) { throw new UnsupportedOperationException(); }
		public EGLContext eglGetCurrentContext() { throw new UnsupportedOperationException(); }
		public EGLDisplay eglGetCurrentDisplay() { throw new UnsupportedOperationException(); }
		public EGLSurface eglGetCurrentSurface(int r) { throw new UnsupportedOperationException(); }
		public EGLDisplay eglGetDisplay(Object d) { throw new UnsupportedOperationException(); }
		public int eglGetError() { throw new UnsupportedOperationException(); }
		public boolean eglInitialize(EGLDisplay d, int[] v) { throw new UnsupportedOperationException(); }
		public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw new UnsupportedOperationException(); }
		public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw new UnsupportedOperationException(); }
		public String eglQueryString(EGLDisplay d, int n) { throw new UnsupportedOperationException(); }
		public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw new UnsupportedOperationException(); }
		public boolean eglReleaseThread() { throw new UnsupportedOperationException(); }
		public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw new UnsupportedOperationException(); }
		public boolean eglTerminate(EGLDisplay d) { throw new UnsupportedOperationException(); }
		public boolean eglWaitGL() { throw new UnsupportedOperationException(); }
		public boolean eglWaitNative(int e, Object b) { throw new UnsupportedOperationException(); }
	}

	@Test
	public void chooserPicksTheFirstExact8888ConfigWithEnoughDepthAndStencilElseTheFirstDeepEnough()
	{
		Config rgb565 = new Config(5, 6, 5, 0, 24, 8);
		Config shallow = new Config(8, 8, 8, 8, 0, 8);
		Config deep = new Config(8, 8, 8, 8, 24, 8);
		ComponentSizeChooser chooser = new ComponentSizeChooser(8, 8, 8, 8, 16, 8);
		// rgb565 fails the exact 8888 match and shallow's depth 0 is below 16, so deep is picked;
		// the identical fourth config shows that the first match wins.
		assertSame(deep, chooser.chooseConfig(new DeviceEgl(rgb565, shallow, deep, new Config(8, 8, 8, 8, 24, 8)), null));
		// With no exact match, the first config deep enough is returned: rgb565's depth 24 passes
		// even though its colours are 5-6-5, while shallow's 0 does not.
		assertSame(rgb565, chooser.chooseConfig(new DeviceEgl(shallow, rgb565), null));
		// No config has enough depth, so the chooser returns null rather than throwing.
		assertNull(chooser.chooseConfig(new DeviceEgl(shallow), null));
		try
		{
			// An empty config list throws IllegalArgumentException instead of returning null.
			chooser.chooseConfig(new DeviceEgl(), null);
			fail("a device with no config");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
