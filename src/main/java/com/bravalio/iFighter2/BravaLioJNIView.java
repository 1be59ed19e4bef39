/*
 * Hosts the game's OpenGL ES 2 surface: it sets a translucent format, the ContextFactory and a
 * ComponentSizeChooser asking for 8-bit RGBA with no depth or stencil. It then hands rendering to
 * a GameRenderer that shares its InputHandler. Lifecycle calls are forwarded to the renderer, and
 * the static design size and scale are read by GameRenderer when it lays out the screen.
 */
package com.bravalio.iFighter2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;

public class BravaLioJNIView extends GLSurfaceView
{
	static int designWidth = 640;
	static int designHeight = 1136;
	GameRenderer renderer;
	static float scale = 1.0f;
	public InputHandler inputHandler = null;

	public BravaLioJNIView(Context context, float scaleIn)
	{
		super(context);
		scale = scaleIn;
		inputHandler = new InputHandler(this);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// GLSurfaceView needs the context factory and config chooser set before setRenderer, which
		// starts the GL thread.
		this.setEGLContextFactory(new ContextFactory());
		this.setEGLConfigChooser(new ComponentSizeChooser(8, 8, 8, 8, 0,0));

		renderer = new GameRenderer(inputHandler);
		setRenderer(renderer);
	}

	//Drains all pending EGL errors
	static void checkEglError(String prompt, EGL10 egl)
	{
		// Loops until eglGetError reports success, so a later check only sees errors raised after
		// this call.
		while (egl.eglGetError() != EGL10.EGL_SUCCESS) {}
	}

	public final void destroyGame()
	{
		//Clean up our app
		renderer.destroyGame();
	}

	@Override
	public void onPause()
	{
		//Pause the GL thread, then our app
		super.onPause();
		renderer.pauseGame();
	}

	@Override
	public void onResume()
	{
		//Resume our app, then the GL thread
		renderer.resumeGame();
		super.onResume();
	}
}
