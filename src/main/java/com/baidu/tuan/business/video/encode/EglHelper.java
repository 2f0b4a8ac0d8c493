/*
 * Connects OpenGL ES 2.0 drawing on the calling thread to a given Surface through EGL on the
 * default display, so rendered frames reach that Surface, such as an encoder's input. The
 * constructor initializes the display. setupWithSurface then builds a recordable RGB888 config, a
 * context and a window surface, and makes them current. setPresentationTime and swapBuffers stamp
 * and submit each frame, and release unbinds and destroys the EGL objects. The three fields are
 * the shared state, and the frame methods do nothing while any needed field is null.
 */
package com.baidu.tuan.business.video.encode;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.baidu.tuan.businesscore.util.LogUtil2;

/**
 * 用于VideoEncoder输出surface接收VideoDecoder输出, VideoDecoder的输出需要经过GLES20的纹理转换
 */
@TargetApi(18)
public class EglHelper {
    /**
     * Null after a failed eglInitialize or after release. Either case turns setPresentationTime
     * and swapBuffers into no-ops.
     */
    private EGLDisplay display;
    private EGLContext context; // java层代码需要销毁的context
    private EGLSurface surface;

    public EglHelper() {
        initDisplay();
    }

    /**
     * Failures throw out of the constructor, so no EglHelper exists without an initialized
     * display. eglInitialize writes the major version to version[0] and the minor to version[1].
     */
    private void initDisplay(){
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }

        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }
    }

    /**
     * EGL takes nanoseconds here, and the value applies to the next frame swapped to the window
     * surface.
     */
    public void setPresentationTime(long presentationTime) {
        if (display != null && surface != null) {
            EGLExt.eglPresentationTimeANDROID(display, surface, presentationTime);
        }
    }

    /**
     * Returns false without calling EGL until setupWithSurface has created a surface, and after
     * release.
     */
    public boolean swapBuffers() {
        return (display != null && surface != null) ? EGL14.eglSwapBuffers(display, surface) : false;
    }

    /**
     * Call this on the thread that will draw, because eglMakeCurrent binds the context to the
     * calling thread. It logs and returns false at the first failing step, and leaves objects
     * already created for release to destroy.
     */
    public boolean setupWithSurface(Surface surface) {
        // Configure EGL for recordable OpenGL ES 2.0, 24-bit RGB.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            LogUtil2.error("EGLHelper", "unable to find RGB888+recordable ES2 EGL config");
            return false;
        }

        // Configure context for OpenGL ES 2.0.
        int[] attrib_list = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // EGL_NO_CONTEXT as the share context means this context shares textures with no other
        // context.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                attrib_list, 0);

        if (context == null) {
            LogUtil2.error("EGLHelper", "null context");
            return false;
        }
        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        this.surface = EGL14.eglCreateWindowSurface(display, configs[0], surface,
                surfaceAttribs, 0);

        if (this.surface == null) {
            LogUtil2.error("EGLHelper", "surface was null");
            return false;
        }

        // Connect context, surface and display created above.
        if (!EGL14.eglMakeCurrent(display, this.surface, this.surface, context)) {
            LogUtil2.error("EGLHelper", "eglMakeCurrent failed");
            return false;
        }

        return true;
    }


    /**
     * Discard all resources held by this class, notably the EGL context.
     */
    public void release() {
        /**
         * 注意释放顺序，先解绑当前线程的context，context最后释放.
         */
        if(EGL14.eglGetCurrentContext().equals(context)){
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT); // unbind the context
        }
        if(display != null && surface != null) {
            EGL14.eglDestroySurface(display, surface);
        }
        if(display != null && context != null) {
            EGL14.eglDestroyContext(display, context);
        }

        // Once the fields are cleared, later frame calls and a repeated release do nothing to EGL
        // objects already destroyed.
        display = null;
        context = null;
        surface = null;
    }
}
