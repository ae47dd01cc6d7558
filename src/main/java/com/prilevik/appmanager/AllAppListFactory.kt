/*
 * Each call builds a new ArrayList wrapped by Collections.synchronizedList, so callers never share
 * one list.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData
import java.util.ArrayList
import java.util.Collections

object AllAppListFactory : Function0<List<AppData>> {
    override fun invoke(): List<AppData> {
        return Collections.synchronizedList(ArrayList())
    }
}
