/*
 * A circular download-progress control draws a state icon in the middle and, outside the
 * processing state, a background ring plus a progress arc that grows clockwise from the top.
 * Callers drive it through currentState, which takes one of four STATE_ constants, and through
 * setProgress, where 0 to 100 maps to 0 to 360 degrees. Both redraw only when the value changes,
 * and onDraw reads the resulting fields. In the processing state the icon turns 5 degrees per
 * frame and onDraw invalidates again, so it keeps redrawing until the state changes. Touch, hover,
 * press and visibility events also go to a lazily created effect helper, and SavedState carries
 * progress and state across recreation.
 */
package com.prilevik.appmanager.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.osui.effect.OSUIEffectHelper
import com.prilevik.appmanager.R
import com.prilevik.appmanager.STATE_HOVERED
import com.prilevik.appmanager.STATE_PRESSED

class DownloadProgressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attributeSet, defStyleAttr, defStyleRes) {

    private val TAG = "DownloadProgressView"
    private var mPaint: Paint? = null
    /**
     * The same radius serves the background ring and the progress arc, measured to the middle of
     * the stroke; it is fixed in init.
     */
    private val mInnerCircleRadius //inner circle radius
            : Int
    private val mBackRingWidth: Int   // back ring width
    /**
     * It is also the side of the square that the processing icon is stretched to in onDraw.
     */
    private val mViewWidth: Int       // width when the layout leaves it open
    /**
     * Set in onMeasure and read by onDraw for the centre and icon bounds, so it is 0 until the
     * first measure.
     */
    private var mWidth: Int = 0       // width&height
    /**
     * Cached bounds of the progress arc, rebuilt in onDraw when the centre moves.
     */
    private var mArcRectF: RectF? = null
    /**
     * Starting paused means the first frame shows mDownloadDrawable.
     */
    private var mCurrentState = STATE_PAUSED
    private var mProgress: Int = 0
    private var mProgressColor = 0
    private var mDownloadDrawable: Drawable? = null
    private var mPauseDrawable: Drawable? = null
    private var mRetryDrawable: Drawable? = null
    private var mProcessingDrawable: Drawable? = null
    /**
     * Written only by the currentState setter; onDraw fades this state's icon out while
     * mCurrentStateDrawableAlpha is below MAX_ALPHA.
     */
    private var lastState: Int = STATE_PAUSED
    /**
     * The outgoing icon is drawn with the complement, so the two alphas sum to 255; for example
     * 100 here gives 155 to the previous icon.
     */
    private var mCurrentStateDrawableAlpha = MAX_ALPHA
    private var mAlphaAnim: ValueAnimator? = null
    /**
     * Rotation of the processing icon in degrees, kept in the range 0 to 359 by onDraw.
     */
    private var mProcessingDegree: Int = 0
    private var mInnerRingColor = 0

    private var mOSUIEffectHelper: OSUIEffectHelper? = null

    /**
     * Created on the first read and then reused, so every event override shares one helper.
     */
    val osuiEffectHelper: OSUIEffectHelper
        get() {
            if (mOSUIEffectHelper == null) {
                mOSUIEffectHelper = OSUIEffectHelper(this)
            }
            return mOSUIEffectHelper!!
        }

    /**
     * Any value other than the four STATE_ constants throws IllegalArgumentException. Setting the
     * same state returns early, so lastState keeps the state before the last real change; for
     * example, going from paused to resumed leaves lastState as paused.
     */
    var currentState: Int
        get() = mCurrentState
        set(state) {
            require(!(state != STATE_PAUSED && state != STATE_RESUMED && state != STATE_RETRY && state != STATE_PROCESSING)) { "invalid state value:$state" }
            if (mCurrentState == state) {
                return
            }
            lastState = mCurrentState
            mCurrentState = state
            invalidate()
        }
    /**
     * False when no animator has been created.
     */
    private val isAlphaAnimRunning: Boolean
        get() = mAlphaAnim != null && mAlphaAnim!!.isRunning

    /**
     * The shared defaults are written first because the attribute lookups below use them as
     * fallbacks.
     */
    init {
        DEF_INNER_CIRCLE_RADIUS =
                context.resources.getDimensionPixelOffset(R.dimen.progress_view_circle_radius)
        DEF_BACK_RING_WIDTH = context.dp2px(DEF_BACK_RING_WIDTH_DP)
        val typedArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.DownloadProgressView, defStyleAttr, defStyleRes)
        // getDimensionPixelOffset truncates the dimension, while getDimensionPixelSize below
        // rounds it and gives at least 1 pixel for a non-zero value.
        mViewWidth = typedArray.getDimensionPixelOffset(
            R.styleable.DownloadProgressView_view_width,
                context.resources.getDimensionPixelOffset(R.dimen.progress_view_item_width))
        mInnerCircleRadius = typedArray.getDimensionPixelSize(
                R.styleable.DownloadProgressView_inner_circle_radius, DEF_INNER_CIRCLE_RADIUS)
        mBackRingWidth = typedArray.getDimensionPixelOffset(
                R.styleable.DownloadProgressView_back_ring_width, DEF_BACK_RING_WIDTH)
        // Not clamped, so an attribute outside 0 to 100 gives a sweep beyond a full turn or a
        // negative sweep.
        mProgress = typedArray.getInt(R.styleable.DownloadProgressView_progress, DEF_PROGRESS)
        mProgressColor = typedArray.getColor(
                R.styleable.DownloadProgressView_ring_color,
                ContextCompat.getColor(context, R.color.color_white_65))
        mDownloadDrawable = typedArray.getDrawable(R.styleable.DownloadProgressView_download_icon)
        mPauseDrawable = typedArray.getDrawable(R.styleable.DownloadProgressView_pause_icon)
        mRetryDrawable = typedArray.getDrawable(R.styleable.DownloadProgressView_retry_icon)
        mProcessingDrawable =
                typedArray.getDrawable(R.styleable.DownloadProgressView_processing_icon)
        mInnerRingColor = typedArray.getColor(
                R.styleable.DownloadProgressView_inner_ring_color,
                ContextCompat.getColor(context, R.color.color_white_15))
        // The typed array must not be read after it is recycled, so every attribute is fetched
        // above.
        typedArray.recycle()
        // When no icons are given, the paused, resumed and retry states all fall back to the same
        // ic_downloading drawable; only the processing state has its own default.
        if (mDownloadDrawable == null) {
            mDownloadDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading)
        }
        if (mPauseDrawable == null) {
            mPauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading)
        }
        if (mRetryDrawable == null) {
            mRetryDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading)
        }
        if (mProcessingDrawable == null) {
            mProcessingDrawable = ContextCompat.getDrawable(context, R.drawable.progressing_new)
        }

        // This is the first access to osuiEffectHelper, so the helper exists before any event is
        // forwarded.
        setVibrateEnabled(true)
        setSoundEffectEnabled(true)
    }

    /**
     * The value is not clamped; 25 gives a 90 degree sweep. An unchanged value skips the redraw.
     */
    fun setProgress(progress: Int) {
        if (mProgress == progress) {
            return
        }
        mProgress = progress
        invalidate()
    }

    /**
     * The super call is kept for its side effects, and its measured size is then replaced by
     * setMeasuredDimension below.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        // wrap_content (AT_MOST), or a spec with no usable size, falls back to mViewWidth. The
        // height spec is ignored and the view is always square.
        if (widthMode == MeasureSpec.AT_MOST || widthSpecSize <= 0) {
            mWidth = mViewWidth
            Log.d(TAG, "onMeasure=>mWidth1：$mWidth")
        } else {
            mWidth = widthSpecSize
            Log.d(TAG, "onMeasure=>mWidth2：$widthSpecSize")
        }
        // the view width should match: width >= 2*(inner_circle_radius + back_ring_width)
        if (mWidth < 2 * (mInnerCircleRadius + mBackRingWidth)) {
            Log.d(TAG, "illegal custom values, the view width should match: "
                    + "width >= 2*(inner_circle_radius + back_ring_width) , "
                    + "current width:" + mWidth
                    + " inner_circle_radius:" + mInnerCircleRadius
                    + " back_ring_width:" + mBackRingWidth)
            // For example, a radius of 12 and a ring width of 3 raise any smaller width to 30, so
            // the ring never clips.
            mWidth = 2 * (mInnerCircleRadius + mBackRingWidth)
        }
        Log.d(TAG, "onMeasure=>mWidth：$mWidth")
        setMeasuredDimension(mWidth, mWidth)
    }

    /**
     * Drawing order is the outgoing icon, then the current icon, then the ring and arc. The one
     * Paint is created once and reset each frame, so no setting carries over from the last draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val strokeWidth = mBackRingWidth
        if (mPaint == null) {
            mPaint = Paint()
        }
        mPaint?.reset()
        mPaint?.style = Paint.Style.STROKE
        mPaint?.isAntiAlias = true
        mPaint?.color = Color.TRANSPARENT
        canvas.drawRect(0f, 0f, mWidth.toFloat(), mWidth.toFloat(), mPaint!!)
        // Integer division puts the centre on a whole pixel; a width of 31 gives 15.
        val cx = mWidth / 2
        val cy = mWidth / 2
        // Draw center icon
        mPaint?.color = Color.WHITE
        val lastDrawable = getLastStateDrawable()

        // While the current alpha is at MAX_ALPHA the previous icon is skipped, so it only appears
        // during a cross-fade.
        if (lastDrawable != null && mCurrentStateDrawableAlpha != MAX_ALPHA) {
            // The processing icon is stretched to a mViewWidth square, and so is the outgoing
            // icon when the new state is processing. Other icons keep their intrinsic size and are
            // centered.
            val drawableWidth =
                    if (mCurrentState == STATE_PROCESSING) mViewWidth else lastDrawable.intrinsicWidth
            val drawableHeight =
                    if (mCurrentState == STATE_PROCESSING) mViewWidth else lastDrawable.intrinsicHeight
            // The bounds are centred on the view; an icon larger than mWidth gets negative offsets
            // and spills past the edges.
            lastDrawable.setBounds(
                    (mWidth - drawableWidth) / 2,
                    (mWidth - drawableHeight) / 2,
                    (mWidth + drawableWidth) / 2,
                    (mWidth + drawableHeight) / 2)
            lastDrawable.alpha = MAX_ALPHA - mCurrentStateDrawableAlpha
            lastDrawable.draw(canvas)
        }
        val currentDrawable = getCurrentStateDrawable()
        if (currentDrawable != null) {
            val drawableWidth =
                    if (mCurrentState == STATE_PROCESSING) mViewWidth else currentDrawable.intrinsicWidth
            val drawableHeight =
                    if (mCurrentState == STATE_PROCESSING) mViewWidth else currentDrawable.intrinsicHeight
            currentDrawable.setBounds(
                    (mWidth - drawableWidth) / 2,
                    (mWidth - drawableHeight) / 2,
                    (mWidth + drawableWidth) / 2,
                    (mWidth + drawableHeight) / 2)
            currentDrawable.alpha = mCurrentStateDrawableAlpha
            if (mCurrentState == STATE_PROCESSING) {
                // The angle wraps instead of growing without limit; 358 plus 5 becomes 3.
                if (mProcessingDegree + 5 >= 360) {
                    mProcessingDegree = mProcessingDegree + 5 - 360
                }else{
                    mProcessingDegree += 5
                }
            } else {
                // Resetting to 0 makes the rotate call below a no-op outside the processing state.
                mProcessingDegree = 0
            }
            mPaint?.color = Color.RED
            // The rotation is not undone, so it stays on the canvas for the rest of onDraw; it is
            // 0 whenever the ring below is reached.
            canvas.rotate(mProcessingDegree.toFloat(), cx.toFloat(), cy.toFloat())
            currentDrawable.draw(canvas)
            if (mCurrentState == STATE_PROCESSING) {
                // Invalidating from inside onDraw asks for another frame at once, which produces
                // the spin, and the return skips the ring and arc in this state.
                invalidate()
                return
            }
        }
        // Draw inner ring and arc
        mPaint!!.strokeWidth = strokeWidth.toFloat()
        mPaint!!.color = mInnerRingColor
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), mInnerCircleRadius.toFloat(), mPaint!!)
        mPaint!!.strokeCap = Paint.Cap.ROUND
        mPaint!!.strokeJoin = Paint.Join.ROUND
        // The rectangle is built at the first draw and again whenever a new width moves the centre.
        if (mArcRectF?.centerX() != cx.toFloat()) {
            mArcRectF = RectF(
                    (cx - mInnerCircleRadius).toFloat(), (cy - mInnerCircleRadius).toFloat(),
                    (cx + mInnerCircleRadius).toFloat(), (cy + mInnerCircleRadius).toFloat()
            )
        }
        mPaint!!.strokeWidth = strokeWidth.toFloat()
        mPaint!!.color = mProgressColor
        val startAngle = -90f
        // 50 percent sweeps 180 degrees. The start angle of -90 is the top of the circle, positive
        // sweeps run clockwise, and useCenter false draws only the arc stroke.
        val sweepAngle = mProgress * 360f / 100f
        Log.d(TAG, "onDraw=>mProgress：$mProgress, sweepAngle：$sweepAngle")
        canvas.drawArc(mArcRectF!!, startAngle, sweepAngle, false, mPaint!!)
    }

    /**
     * Cancelling first leaves the alpha at MAX_ALPHA, so a view that is attached again shows no
     * half-finished fade.
     */
    override fun onDetachedFromWindow() {
        cancelAlphaAnim()
        super.onDetachedFromWindow()
    }

    private fun getCurrentStateDrawable(): Drawable? {
        return getStateDrawable(mCurrentState)
    }

    private fun getLastStateDrawable(): Drawable? {
        return getStateDrawable(lastState)
    }

    /**
     * The paused state shows the download icon and the resumed state shows the pause icon; an
     * unknown value yields null, and onDraw then skips that icon.
     */
    private fun getStateDrawable(state: Int): Drawable? {
        return when (state) {
            STATE_PAUSED ->
                mDownloadDrawable
            STATE_RESUMED ->
                mPauseDrawable
            STATE_RETRY ->
                mRetryDrawable
            STATE_PROCESSING ->
                mProcessingDrawable
            else ->
                null
        }
    }

    private fun cancelAlphaAnim() {
        if (isAlphaAnimRunning) {
            mAlphaAnim!!.cancel()
        }
        mCurrentStateDrawableAlpha = MAX_ALPHA
    }

    /**
     * Only progress and state are saved; colours, icons and lastState are rebuilt from attributes
     * when the view is recreated.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val ss = SavedState(superState)
        ss.progress = mProgress
        ss.currentState = mCurrentState
        return ss
    }

    /**
     * The state goes back through the setter, so it is checked again and lastState becomes the
     * value from init.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        currentState = ss.currentState
        setProgress(ss.progress)
    }

    /**
     * colorId is a colour resource id, not a colour. In the processing state no redraw is asked
     * for because the ring is not drawn then and frames keep coming anyway.
     */
    fun setProgressColor(colorId: Int) {
        mProgressColor = ContextCompat.getColor(context, colorId)
        if (mCurrentState != STATE_PROCESSING){
            invalidate()
        }
    }

    // 1: hovered, 2: pressed, anything else: normal
    fun setStatus(status: Int) {
        // Only the colour and the three non-processing icons are replaced, so icons that
        // setStateDrawable gave those states are overwritten and the processing icon stays as it
        // was.
        when (status) {
            STATE_HOVERED -> {
                mProgressColor = ContextCompat.getColor(context, R.color.progress_progress_hover_bg)
                mDownloadDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading_hover)
                mPauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading_hover)
                mRetryDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading_hover)
            }
            STATE_PRESSED -> {
                mProgressColor = ContextCompat.getColor(context, R.color.progress_progress_press_bg)
                mDownloadDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading_press)
                mPauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading_press)
                mRetryDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading_press)
            }
            else -> {
                mProgressColor = ContextCompat.getColor(context, R.color.progress_progress_normal_bg)
                mDownloadDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading)
                mPauseDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading)
                mRetryDrawable = ContextCompat.getDrawable(context, R.drawable.ic_downloading)
            }
        }
        if (mCurrentState != STATE_PROCESSING){
            invalidate()
        }
    }

    /**
     * A state outside the four constants is ignored. No redraw is requested, so the new icon
     * appears at the next draw.
     */
    fun setStateDrawable(drawableId: Int, state: Int) {
        val drawable = ContextCompat.getDrawable(context, drawableId)
        when (state) {
            STATE_PAUSED -> {
                mDownloadDrawable = drawable
            }
            STATE_RESUMED -> {
                mPauseDrawable = drawable
            }
            STATE_RETRY -> {
                mRetryDrawable = drawable
            }
            STATE_PROCESSING -> {
                mProcessingDrawable = drawable
            }
        }
    }

    /**
     * The helper sees each event first, and the result comes only from the framework's handling.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        osuiEffectHelper.dispatchGenericMotionEvent(event)
        return super.dispatchGenericMotionEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        osuiEffectHelper.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        osuiEffectHelper.onWindowVisibilityChanged(visibility)
    }

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        osuiEffectHelper.onHoverChanged(hovered)
    }

    /**
     * The helper learns of the change before the framework updates the pressed state.
     */
    override fun setPressed(pressed: Boolean) {
        osuiEffectHelper.setPressed(pressed)
        super.setPressed(pressed)
    }

    fun setVibrateEnabled(enabled: Boolean) {
        osuiEffectHelper.setVibrateEnabled(enabled)
    }

    fun setSoundEffectEnabled(enabled: Boolean) {
        osuiEffectHelper.setSoundEffectEnabled(enabled)
    }

    /**
     * writeToParcel and the private constructor must keep the same field order, progress then
     * currentState, or the values are swapped on restore.
     */
    class SavedState : BaseSavedState {
        var progress: Int = 0
        var currentState: Int = 0

        constructor(superState: Parcelable?) : super(superState)

        private constructor(source: Parcel) : super(source) {
            this.progress = source.readInt()
            this.currentState = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(progress)
            out.writeInt(currentState)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The dp value is divided by 3.5 before conversion, and the result is rounded away from zero
     * once the fraction is at least 0.1; 2.2 px becomes 3, 2.05 px becomes 2, and -2.2 px becomes
     * -3.
     */
    private fun Context.dp2px(dpValue: Float): Int {
        val scale = dpValue / 3.5
        val scaleValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, scale.toFloat(), resources.displayMetrics)
        return if (scaleValue >= 0) (scaleValue + 0.9f).toInt() else (scaleValue - 0.9f).toInt()
    }

    /**
     * These four values are the only ones the currentState setter accepts and the keys used by
     * getStateDrawable and setStateDrawable.
     */
    companion object {
        const val STATE_PAUSED = 1
        const val STATE_RESUMED = 2
        const val STATE_RETRY = 3
        const val STATE_PROCESSING = 4
        private const val DEF_PROGRESS = 0
        /**
         * These defaults are shared by every instance and rewritten by each constructor; each view
         * keeps its own values from them in init.
         */
        private var DEF_INNER_CIRCLE_RADIUS = 0
        /**
         * The initial 3 is replaced in every init before it is read.
         */
        private var DEF_BACK_RING_WIDTH = 3
        private const val DEF_BACK_RING_WIDTH_DP = 3F
        private const val DEF_FORE_RING_WIDTH = 4
        private const val MIN_ALPHA = 0
        private const val MAX_ALPHA = 255
        private const val DEF_ALPHA_ANIM_DURATION = 300
    }
}
