/*
 * Holds one process-wide LiveData of chart indicator settings. update posts a new bean, and each
 * observer of getIndexManagerLiveData receives it on the main thread.
 */
package com.dalverix.android.common.view.ktimesview.manager

import androidx.lifecycle.MutableLiveData
import com.dalverix.android.common.view.ktimesview.manager.bean.IndexManagerBean

/**
 * 图表指标设置的全局通知：设置改变时 post 新的 IndexManagerBean，观察者据此重画图表
 */
object IndexManager {

    /**
     * Starts with a default bean (MA main, VOL sub), so a new observer gets a value at once.
     */
    private val indexManagerLiveData = MutableLiveData(IndexManagerBean())

    @JvmStatic
    fun getIndexManagerLiveData(): MutableLiveData<IndexManagerBean> = indexManagerLiveData

    /** 改变指标设置并通知观察者 */
    @JvmStatic
    fun update(bean: IndexManagerBean) {
        // postValue can be called from any thread; if several posts arrive before the main thread
        // runs, only the last one is delivered.
        indexManagerLiveData.postValue(bean)
    }
}
