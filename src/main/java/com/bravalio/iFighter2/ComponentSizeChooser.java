/*
 * Picks the EGL config for the game surface in two steps. chooseConfig asks EGL for every config
 * with at least 4 bits per color channel and ES 2 support, then findMatchingConfig walks them in
 * EGL's order looking for the exact requested channel sizes. A config with enough depth and
 * stencil but other channel sizes is kept as a fallback, so a config is returned even when no
 * exact match exists.
 */
package com.bravalio.iFighter2;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser {
/**
 * Scratch buffer reused by every getConfigAttrib call; a failed query returns the caller's default
 * instead of this buffer's value.
 */
private int[] attribValue = new int[1];
private int redBits,greenBits,blueBits,alphaBits,depthBits,stencilBits;

private static int[] configSpec = new int[] { 
        EGL10.EGL_RED_SIZE, 4, 
        EGL10.EGL_GREEN_SIZE, 4, 
        EGL10.EGL_BLUE_SIZE, 4, 
        EGL10.EGL_ALPHA_SIZE, 4, 
        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL10.EGL_NONE };


	public ComponentSizeChooser(int r, int g, int b, int a, int depth, int stencil)
	{
		redBits = r;   
		greenBits = g;
		blueBits = b;
		alphaBits = a;
        depthBits = depth;
        stencilBits = stencil;
	}

	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {    
		return (egl.eglGetConfigAttrib(display, config, attribute, attribValue)) ? attribValue[0] : defaultValue;  
		}
    
	private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
	{
		EGLConfig result = null;
		for (EGLConfig config : configs) {
			int dVal = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
			int sVal = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
 
			// Depth and stencil only need to reach the requested size; with the 0 and 0 the view
			// passes, every config qualifies.
			if (dVal >= depthBits && sVal >= stencilBits) {
			int rVal = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
			int gVal = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
			int bVal = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
			int aVal = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
			if ((rVal == redBits) && (gVal == greenBits) && (bVal == blueBits) && (aVal == alphaBits))
			{
				result = config;
				break;
			}
			// Until an exact match turns up, the first config deep enough stands in for it
			if (result == null)
				result = config;
			}
		}
		return result;
	}

	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
        int[] num_config = new int[1];
        // Get number of matching configurations
        egl.eglChooseConfig(display, configSpec, null, 0, num_config);
        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
        return findMatchingConfig(egl, display, configs);
	}
 
}
