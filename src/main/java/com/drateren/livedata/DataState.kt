/*
 * Sealed three-state load result, so a when over it covers every case without an else branch.
 */
package com.drateren.livedata

/**
 * 页面数据加载状态：加载中 / 成功（数据 + 附加信息）/ 失败（异常）。
 */
sealed class DataState<T> {
    class Loading<T> : DataState<T>()

    class Success<T>(val data: T?, val extra: Any?) : DataState<T>()

    class Error<T>(val throwable: Throwable) : DataState<T>()
}
