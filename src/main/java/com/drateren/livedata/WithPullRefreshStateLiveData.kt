/*
 * Carries a refresh flag beside the value; set the flag before posting the value so observers read
 * the matching flag with it.
 */
package com.drateren.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 带"是否下拉刷新"标记的 LiveData：观察者据此区分首次加载与下拉刷新。
 * 调用处既写 pullToRefresh 也写 isPullToRefresh，两者是同一个标记。
 */
class WithPullRefreshStateLiveData<T> : MutableLiveData<T>() {
    var pullToRefresh: Boolean = false

    var isPullToRefresh: Boolean
        get() = pullToRefresh
        @JvmName("setIsPullToRefresh")
        set(value) {
            pullToRefresh = value
        }
}
