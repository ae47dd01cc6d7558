/*
 * Shows a tooltip with a TextView's full text when a pointer hovers over it and its single-line
 * text is cut off. addHoverListener forces the view into one ellipsized line. On hover enter it
 * asks isSingleTextViewEllipsize whether the text is wider than the view; if so, showTipPop fills,
 * sizes and positions the popup, and hover exit dismisses it. One PopupWindow is shared by every
 * TextView registered with the same helper, so only one tooltip shows at a time. onDestroy
 * dismisses a popup that is still showing.
 */
package com.prilevik.appmanager.utils

import android.app.Activity
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.R

class ToolTipsHelper(private val activity: Activity) {
    /**
     * Created on the first tooltip and reused after that; null until then.
     */
    private var mPopupWindow: PopupWindow? = null

    /**
     * Only dismisses the popup; the instance is kept, so a later hover can show it again.
     */
    fun onDestroy() {
        if (mPopupWindow != null) {
            mPopupWindow!!.dismiss()
        }
    }

    //在TextView中加入OnHoverListener来监听光标悬停事件
    //如果isAlignParent==false,则采用showAsDropDown的方式向下弹出，小提示的宽度不固定
    //如果isAlignParent==true,则采用showAtLocation的方式在父布局左上方弹出
    fun addHoverListener(anchor: TextView, isAlignParent: Boolean = false /*是否向左对齐父布局弹出*/) {
        // The overflow check compares the width of one line with the view's width, so the view is
        // forced to a single line that ends in an ellipsis.
        anchor.setSingleLine()
        anchor.setEllipsize(TextUtils.TruncateAt.END)
        anchor.isFocusable = true
        anchor.isFocusableInTouchMode = true
        anchor.setOnHoverListener(object : View.OnHoverListener {
            override fun onHover(v: View?, event: MotionEvent): Boolean {
                if (MotionEvent.ACTION_HOVER_ENTER == event.action) {
                    val textSize = anchor.resources.getDimensionPixelOffset(R.dimen.osui_item_text_size)
                    // Uses the view's current text size in pixels, so the check matches how the
                    // text is drawn.
                    val isEllipsize = isSingleTextViewEllipsize(anchor, anchor.textSize.toInt())
                    LogUtils.d(TAG, "onHover: $isEllipsize,$textSize, ${anchor.textSize}, ${anchor.text}")
                    if (isEllipsize) {
                        showTipPop(anchor,isAlignParent)
                    }
                } else if (MotionEvent.ACTION_HOVER_EXIT == event.action) {
                    mPopupWindow?.dismiss()
                }
                // Returning true consumes every hover event, including moves, so the view's own
                // hover handling does not run for them.
                return true
            }
        })
    }

    private fun showTipPop(anchor: TextView, isAlignParent: Boolean = false) {
        val message= anchor.text.toString()
        // Empty text gives no tooltip and leaves any current popup as it is.
        if (message.isEmpty()) { return }
        val popupWindowHeight = activity.resources.getDimensionPixelSize(R.dimen.am_size_38)
        val textViewPadding = activity.resources.getDimensionPixelOffset(R.dimen.size_12px)
        val textViewFontSize = activity.resources.getDimensionPixelOffset(R.dimen.font_14sp)
        // The window is built once, from the first message; later calls replace the text and
        // measure it again for the new size.
        if (mPopupWindow == null) {
            val contentView = LinearLayout(activity)
            contentView.setBackgroundResource(R.drawable.bg_textview_tips)
            // 设置内容大小
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                popupWindowHeight
            )
            contentView.layoutParams = layoutParams
            val textView = TextView(activity)
            textView.id = R.id.id_tips_textview
            textView.text = message
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewFontSize.toFloat())
            textView.setTextColor(ContextCompat.getColor(activity, R.color.tips_text_color))
            val topOrBottomPadding = activity.resources.getDimensionPixelOffset(R.dimen.size_8px)
            textView.setPadding(textViewPadding, topOrBottomPadding, textViewPadding, topOrBottomPadding)
            contentView.addView(textView)
            // Measured with no limits, so the popup is as wide as the text plus its padding,
            // however long the message is.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            //创建新的PopupWindow
            mPopupWindow = PopupWindow(
                contentView,
                contentView.measuredWidth,
                contentView.measuredHeight
            )
            // Not focusable, so showing the tooltip does not take key focus from the activity;
            // touches outside the popup can dismiss it.
            mPopupWindow?.isFocusable = false
            mPopupWindow?.isOutsideTouchable = true

        } else {
            val textview = mPopupWindow?.contentView?.findViewById<TextView>(R.id.id_tips_textview)
            textview?.text = message
            // Measured again so that a longer or shorter message resizes the shared popup before
            // it is shown.
            mPopupWindow?.contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            mPopupWindow?.width = mPopupWindow!!.contentView.measuredWidth
            mPopupWindow?.height = mPopupWindow!!.contentView.measuredHeight
        }

        val textPaint = TextPaint()
        textPaint.setTextSize(textViewFontSize.toFloat())

        // If the anchor's parent is not a ViewGroup, the aligned mode falls back to the drop-down
        // placement.
        if (isAlignParent && (anchor.parent is ViewGroup)) {
            // 在父布局的屏幕坐标左上方弹出
            val parentView = anchor.parent as ViewGroup
            val location = IntArray(2)
            parentView.getLocationOnScreen(location)

            // Example: a parent at screen (200, 500) with padding 12 and height 38 puts the
            // popup's top-left at (188, 462). That is above the parent, shifted left by the text
            // padding.
            mPopupWindow?.showAtLocation(
                parentView, Gravity.NO_GRAVITY,
                location[0] - textViewPadding, location[1] - popupWindowHeight
            )
        } else {
            // The negative y offset lifts the drop-down by the popup height, so it overlaps the
            // anchor instead of hanging below it.
            mPopupWindow?.showAsDropDown(anchor, 0, -popupWindowHeight)
        }
    }

    // 判断单行TextView的文本是否被省略
    private fun isSingleTextViewEllipsize(
        textView: TextView,  // 要计算的textview
        textSize: Int
    ): Boolean {
        // Width left for the text after padding. Before layout the view width is 0, so a view that
        // has not been laid out never counts as ellipsized.
        val targetWidth = textView.width - textView.paddingLeft - textView.paddingRight
        if (targetWidth <= 0) {
            return false // 当宽度值为0时，继续测量无效
        }
        val text: CharSequence = textView.text
        val method = textView.transformationMethod
        // Measures the transformed text, for example a password mask, so the width matches the
        // characters that are drawn.
        val realTextContent = if (method != null) {
            method.getTransformation(text, textView)
        } else {
            text
        }
        val paint: TextPaint = TextPaint()
        // Copies the view's paint so the typeface matches. computeAutoFitTextSize changes this
        // copy's size and leaves the view's own paint untouched.
        paint.set(textView.paint)
        paint.setTextSize(textSize.toFloat())

        val textWidth = paint.measureText(realTextContent, 0, realTextContent.length)
        if (textWidth > targetWidth) { // 非一行比较
            val displayMetrics = textView.resources.displayMetrics
            // Binary-searches between 0 and the current size for a size at which the text fits. A
            // result below the current size counts as cut off.
            val fontSize = computeAutoFitTextSize(realTextContent, paint, targetWidth.toFloat(), 0F, textSize.toFloat(),
                1.0F, displayMetrics)
            return if (fontSize<textSize) {
                true
            } else {
                false
            }
        }// 一行时不处理
        return false
    }

    private fun computeAutoFitTextSize(
        content: CharSequence?, textPaint: TextPaint?,
        targetWidthPx: Float, low: Float, high: Float, precision: Float, displayMetrics: DisplayMetrics
    ): Float {
        // Each call halves the range: too wide moves high down to mid, too narrow moves low up to
        // mid, and an exact fit returns mid. Example with high 28, precision 1 and text that is
        // always too wide: the ranges are 0-28, 0-14, 0-7, 0-3.5, 0-1.75 and 0-0.875; that last
        // gap is under 1, so low is returned.
        val mid = (low + high) / 2.0f
        //以像素为单位设置字号
        textPaint!!.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics)
        val maxLineWidth =
            textPaint.measureText(content!!, 0, content.length)
        if ((high - low) < precision) {
            return low
        } else if (maxLineWidth > targetWidthPx) {
            return computeAutoFitTextSize(
                content, textPaint, targetWidthPx, low, mid, precision, displayMetrics
            )
        } else if (maxLineWidth < targetWidthPx) {
            return computeAutoFitTextSize(
                content, textPaint, targetWidthPx, mid, high, precision, displayMetrics
            )
        }
        return mid
    }

    companion object {
        const val TAG: String = "ToolTipsUtils"
    }
}
