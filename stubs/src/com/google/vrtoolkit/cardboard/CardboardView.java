// Stand-in for the Cardboard SDK's CardboardView renderer interface (VR device SDK, not rebuilt).
package com.google.vrtoolkit.cardboard;

import javax.microedition.khronos.egl.EGLConfig;

public class CardboardView {
    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }
}
