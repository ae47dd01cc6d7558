/*
 * Hosts an app row whose "more" icon background follows the pointer: hovering inside the icon's
 * visible on-screen rectangle gives the hover drawable, a touch down inside gives the pressed one,
 * and an up or cancel inside restores the normal one. onFinishInflate must run before any event,
 * since it binds the lateinit icon. The row's hover state is tied to UnknowAppAdapter.mAppData:
 * the row whose tag equals it stays hovered, and while it is set every other row is kept
 * unhovered. The tag must hold an AppData, since both hover branches cast it.
 */
package com.prilevik.appmanager.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.bytedance.osui.common.OSUIRelativeLayout
import com.prilevik.appmanager.R
import com.prilevik.appmanager.adapter.UnknowAppAdapter
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.utils.Utils

class LinearItemLayout @JvmOverloads constructor(
     context: Context?,
     attrs: AttributeSet? = null,
     defStyleAttr: Int = 0
) : OSUIRelativeLayout(context, attrs, defStyleAttr) {
       private lateinit var mMoreIV:ImageView
       /**
        * Remembers the icon once the pointer has entered it, so super.onHoverChanged(true) fires
        * only on entry and not on every move inside the icon.
        */
       var  mHoverView:View?=null
       override fun onFinishInflate() {
          super.onFinishInflate()
          mMoreIV = findViewById(R.id.more_icon)
          isFocusable=false
   }

    /**
     * Returning true makes this layout take every hover event itself, so children never see them.
     * For example, with an icon rect of left 100 and right 140, a rawX of 120 falls inside and
     * picks the hover drawable.
     */
    override fun onInterceptHoverEvent(event: MotionEvent): Boolean {
        val rect = Rect()
        mMoreIV.getGlobalVisibleRect(rect)
        if(event.rawX>=rect.left&& event.rawX <= rect.right
            && event.rawY <= rect.bottom&& event.rawY >= rect.top){
            mMoreIV.setBackgroundResource(R.drawable.more_btn_hover_bg)
        }else {
                mMoreIV.setBackgroundResource(R.drawable.more_btn_selector_bg)
        }
        return true
    }
    override fun onHoverChanged(hovered: Boolean) {
        // Leaving hover is ignored for the row matching mAppData, which stays hovered and skips
        // super. Entering hover is refused for other rows while mAppData is set.
        if(!hovered){
            (tag as AppData).let {
                if(it==UnknowAppAdapter.mAppData&&UnknowAppAdapter.mAppData!=null){
                   isHovered=true
                   return
                 }
              }
         }else{
                (tag as AppData).let {
                    if(UnknowAppAdapter.mAppData!=null){
                        if(it!=UnknowAppAdapter.mAppData){
                            isHovered=false
                              return
                              }
                        }else{
                            isHovered=true
                        }
                  }
               }
        super.onHoverChanged(hovered)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            val rect = Rect()
            mMoreIV.getGlobalVisibleRect(rect)
            if(ev.rawX>=rect.left&& ev.rawX <= rect.right
                && ev.rawY <= rect.bottom&& ev.rawY >= rect.top){
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    mMoreIV.setBackgroundResource(R.drawable.more_btn_press_bg)
                } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                        mMoreIV.setBackgroundResource(R.drawable.more_btn_normal_bg)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
       override fun onHoverEvent(event: MotionEvent?): Boolean {
           if(event!=null){
               when(event.action) {
                   MotionEvent.ACTION_HOVER_MOVE ->{
                     if(Utils.isViewTouched(mMoreIV, event)){
                           if(mHoverView !=mMoreIV){
                               super.onHoverChanged(true)
                               mHoverView=mMoreIV
                          }
                      }else{
                          mHoverView=null
                       }
                  }else ->{
                   mHoverView=null
                       }
           }
           }

           return super.onHoverEvent(event)
       }
}
