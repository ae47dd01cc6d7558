/*
 * Filter that keeps apps whose names contain a keyword, ignoring case. It tries four forms of the
 * name in turn and stops at the first match.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.utils.HanziToPinyin
import java.util.Locale

class Search : Filter.IFilter {
    /**
     * Must be assigned before filter or inRule runs, or reading it throws. An empty keyword
     * matches every app, since any string contains it.
     */
    lateinit var mKeyWord: String
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    /**
     * Checks the store name, then its pinyin, then the launcher label, then the label's pinyin.
     * Locale.ROOT keeps case folding independent of the device language.
     */
    override fun inRule(app: AppData): Boolean {
        var name = app.storeName
        if (name.lowercase(Locale.ROOT).contains(mKeyWord.lowercase(Locale.ROOT))) {
            return true
        }
        name = HanziToPinyin.getInstance().getPinyin(name)
        if (name.lowercase(Locale.ROOT).contains(mKeyWord.lowercase(Locale.ROOT))) {
            return true
        }

        val resolveInfo = app.app
        val pm = AppApplication.instance.packageManager
        name = resolveInfo.loadLabel(pm).toString()
        if (name.lowercase(Locale.ROOT).contains(mKeyWord.lowercase(Locale.ROOT))) {
            return true
        }

        name = HanziToPinyin.getInstance().getPinyin(name)
        if (name.lowercase(Locale.ROOT).contains(mKeyWord.lowercase(Locale.ROOT))) {
            return true
        }
        return false
    }

    override val type: String
        get() = "search"
}
