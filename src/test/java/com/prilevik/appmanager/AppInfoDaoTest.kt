/*
 * Checks the favourites DAO against the app's real database. getAll's LiveData yields the four
 * pinned rows with the newest favorTime, and queryAll returns every row ordered by favorTime,
 * newest first. Deleting a package lets a pinned row that was left out move into the four.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.dao.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourites DAO's queries against the schema of the app's database (app.db). */
@RunWith(RobolectricTestRunner::class)
class AppInfoDaoTest {

    @Test
    fun favouritesAreTheFourNewestPinnedRows() {
        val dao = Repository.appDao
        dao.queryAll().forEach { dao.delete(it) } // the database outlives a test here
        for (i in 1..6) {
            // p1 to p5 are pinned with favorTime 10 to 50. p6, at 60, is the newest row but not
            // pinned, so it never appears among the favourites.
            dao.insert(AppInfo(pkgName = "p$i", favorite = if (i == 6) 0 else 1, favorTime = i * 10L, export = i))
        }
        dao.insert(AppInfo(pkgName = "p2", favorite = 1, favorTime = 5))
        var favourites: List<AppInfo>? = null
        // observeForever needs no lifecycle owner; settle lets the LiveData deliver before
        // favourites is read.
        dao.getAll().observeForever { favourites = it }
        Launcher.settle()
        // The newest pinned times are p5 (50), p4 (40), p3 (30) and p2 (20). p6 is skipped because
        // it is unpinned.
        assertEquals(listOf("p5", "p4", "p3", "p2"), favourites!!.map { it.pkgName })
        assertEquals(listOf(60L, 50L, 40L, 30L, 20L, 10L, 5L), dao.queryAll().map { it.favorTime })
        assertEquals(3, dao.findByPackageName("p3").single().export)
        assertEquals(1, dao.findByPackageName("p2").size)

        dao.deleteByPackageName("p2")
        assertTrue(dao.findByPackageName("p2").isEmpty())
        Launcher.settle()
        // With p2 gone, p1 at 10 becomes the fourth newest pinned row.
        assertEquals(listOf("p5", "p4", "p3", "p1"), favourites!!.map { it.pkgName })
    }
}
