/*
 * Each call returns a new empty ArrayList, without the synchronized wrapper the app list factory
 * uses.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.FilterData
import java.util.ArrayList

// 排序标签列表
object AppSortListFactory : Function0<List<FilterData>> {
    override fun invoke(): List<FilterData> {
        return ArrayList()
    }
}
