/*
 * Keeps one process-wide list of filter category groups and posts UpdateFilterCategoryEvent on the
 * EventBus after each fill. The list is filled in one of two ways: loaded from the database on a
 * pool thread, or replaced with a list a caller passes in. Every read and write locks on the list
 * object itself, so giving categoryList a new instance also changes which monitor guards it.
 */
package com.lemon.dataprovider.effect

import com.lemon.dataprovider.AppDataBase
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.UpdateFilterCategoryEvent
import com.lemon.faceu.sdk.eventbus.EventBus
import com.lm.components.thread.TaskType
import com.lm.components.thread.ThreadPoolManager
import java.util.ArrayList
import java.util.Collections

object FilterCategoryManager {
    var categoryList: MutableList<CategoryGroupInfo> = ArrayList()


    private val comparator = CategoryComparator


    /**
     * This path keeps the caller's order as given; only the database path sorts.
     */
    fun replaceCategories(newCategoryList: List<CategoryGroupInfo>) {
        synchronized(categoryList){
            categoryList.clear()
            categoryList.addAll(newCategoryList)
            EventBus.getInstance().post(UpdateFilterCategoryEvent())
        }
    }

    fun loadCategoriesAsync() {
        ThreadPoolManager.getInstance().
                execute(CategoryLoader,
                        "loadFilterCategory", TaskType.DATABASE, 0)
    }

    private object CategoryLoader : Runnable {
        override fun run() {
            synchronized(categoryList) {
                // Categories are read from the database only while none are cached
                if (categoryList.size > 0) {
                    return
                }
                // The database read and the sort both happen while the lock is held, so a
                // concurrent findCategoryById waits and never sees a half-filled list.
                val categories = AppDataBase.getDatabase(FuCore.getInstance().getContext()).
                        effectInfoDao.queryByDetailType(5)
                categoryList.clear()
                categoryList.addAll(categories)
                FilterCategoryManager.sortCategories(categoryList)
                EventBus.getInstance().post(UpdateFilterCategoryEvent())
            }
        }
    }

    fun findCategoryById(id: Long): CategoryGroupInfo? {
        synchronized(categoryList) {
            for (category in categoryList) {
                for (effectInfoId in category.effectInfoIdList) {
                    // The first category, in list order, whose effectInfoIdList holds the id is
                    // returned. Each stored id goes through toInt() and is widened back to Long
                    // before it is compared.
                    if (id == effectInfoId.toInt().toLong()) {
                        return category
                    }
                }
            }
        }
        return null
    }

    fun sortCategories(categories: MutableList<CategoryGroupInfo>) {
        // Collections.sort is stable, so categories with equal sortIndex keep the order they had
        // before the sort.
        Collections.sort(categories, comparator)
    }

    private object CategoryComparator : Comparator<CategoryGroupInfo> {
        override fun compare(o1: CategoryGroupInfo, o2: CategoryGroupInfo): Int {
            return compareByPriority(o1, o2)
        }

        private fun compareByPriority(category1: CategoryGroupInfo, category2: CategoryGroupInfo): Int {
            // The sign of the difference decides the order, so a lower sortIndex comes first. For
            // example, 2 and 7 give -5, which puts the first category ahead.
            return category1.sortIndex - category2.sortIndex
        }

    }
}
