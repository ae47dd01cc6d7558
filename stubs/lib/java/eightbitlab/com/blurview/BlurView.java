package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Stand-in for the BlurView library's view: before each frame (or once, without auto update) it
 * draws the root it was set up with, downscaled, into a bitmap, blurs that with the algorithm and
 * draws it behind its own background and children.
 */
public class BlurView extends FrameLayout {

    private static final float SCALE = 8f;

    private ViewGroup mRoot;
    private BlurAlgorithm mAlgorithm;
    private float mBlurRadius = 16f;
    private boolean mAutoUpdate = true;
    private Bitmap mBlurred;
    /** True while the root draws into the blur input; this view leaves itself out then. */
    private boolean mCapturing;

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = () -> {
        if (mAutoUpdate || mBlurred == null) {
            updateBlur();
        }
        return true;
    };

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Facade setupWith(ViewGroup root) {
        mRoot = root;
        mBlurred = null;
        return new Facade();
    }

    /** Settings of the blur set up by {@link #setupWith(ViewGroup)}. */
    public class Facade {

        /** The algorithm replaced is destroyed. */
        public Facade setBlurAlgorithm(BlurAlgorithm algorithm) {
            if (mAlgorithm != null && mAlgorithm != algorithm) {
                mAlgorithm.destroy();
            }
            mAlgorithm = algorithm;
            return this;
        }

        public Facade setBlurRadius(float radius) {
            mBlurRadius = radius;
            return this;
        }

        public Facade setBlurAutoUpdate(boolean enabled) {
            mAutoUpdate = enabled;
            return this;
        }

        /** Positions are read on every update, so a moving view needs nothing more. */
        public Facade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
            return this;
        }
    }

    private void updateBlur() {
        int width = (int) (getWidth() / SCALE);
        int height = (int) (getHeight() / SCALE);
        if (mRoot == null || mAlgorithm == null || width == 0 || height == 0 || !isShown()) {
            return;
        }
        if (mBlurred == null || mBlurred.getWidth() != width || mBlurred.getHeight() != height) {
            mBlurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mBlurred.eraseColor(Color.TRANSPARENT);
        int[] rootLocation = new int[2];
        int[] location = new int[2];
        mRoot.getLocationInWindow(rootLocation);
        getLocationInWindow(location);
        Canvas canvas = new Canvas(mBlurred);
        canvas.scale(1 / SCALE, 1 / SCALE);
        canvas.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        mCapturing = true;
        mRoot.draw(canvas);
        mCapturing = false;
        // The radius shrinks with the bitmap so the blur looks the same at full size.
        mBlurred = mAlgorithm.blur(mBlurred, mBlurRadius / SCALE);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCapturing) {
            return;
        }
        if (mBlurred != null) {
            canvas.save();
            canvas.scale(getWidth() / (float) mBlurred.getWidth(), getHeight() / (float) mBlurred.getHeight());
            canvas.drawBitmap(mBlurred, 0, 0, null);
            canvas.restore();
        }
        super.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        super.onDetachedFromWindow();
    }
}
