package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** Stand-in for the BlurView library's blur algorithm: blurs a bitmap, may return a new one. */
public interface BlurAlgorithm {

    Bitmap blur(Bitmap bitmap, float blurRadius);

    void destroy();
}
