/*
 * Dialog that dims a host window while it is shown. setWindow stores that window and its
 * attributes, show lowers their alpha to 0.7, and the dismiss listener from initView sets it back
 * to 1.0. If setWindow is not called before show, nothing is dimmed.
 */
package com.prilevik.appmanager

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

class StartCtlDialog(context: Context) : Dialog(context, R.style.MyDialogTheme) {
    private var mWindow: Window? = null
    private var mWindowParams: WindowManager.LayoutParams? = null

    /**
     * The content is inflated in the constructor, so setTitle and setSubTitle can find their views
     * right after construction.
     */
    init {
        initView()
    }

    fun setWindow(window: Window?) {
        this.mWindow = window
        this.mWindowParams = window?.attributes
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.titleTV).text = title
    }

    fun setSubTitle(subTitle: String) {
        findViewById<TextView>(R.id.subTitleTV).text = subTitle
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_start_ctl, null)
        setContentView(view)

        findViewById<TextView>(R.id.cancelTV).setOnClickListener { dismiss() }
        setOnDismissListener {
            mWindowParams?.alpha = 1.0f
            mWindow?.setAttributes(mWindowParams)
        }
    }

    override fun show() {
        super.show()
        mWindowParams?.alpha = 0.7f
        mWindow?.setAttributes(mWindowParams)
    }
}
