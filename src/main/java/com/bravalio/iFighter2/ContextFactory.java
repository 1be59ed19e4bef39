/*
 * Creates the game surface's EGL context as an OpenGL ES 2 context that shares with no other
 * context, clearing pending EGL errors before and after the create call, and destroys it when
 * GLSurfaceView asks.
 */
package com.bravalio.iFighter2;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class ContextFactory implements GLSurfaceView.EGLContextFactory {
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		BravaLioJNIView.checkEglError("Before eglCreateContext", egl);
		// EGL_CONTEXT_CLIENT_VERSION 2 requests an ES 2 context, matching the ES 2 renderable type
		// the config chooser demands.
		int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		EGLContext r = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		BravaLioJNIView.checkEglError("After eglCreateContext", egl);
	    return r;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
	    egl.eglDestroyContext(display, context);
    }
 }
