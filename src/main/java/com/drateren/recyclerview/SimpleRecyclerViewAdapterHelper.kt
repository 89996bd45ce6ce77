/*
 * Owns a private copy of the row data and an inner adapter that it installs on the given
 * RecyclerView at construction. Each row's view type is the index of the first registered
 * ItemViewHolderData whose typeClass equals the row object's exact class, so that class alone
 * picks the layout and holder factory. Holders implementing ItemViewHolderInterface are bound with
 * the row object, the shared ItemEventInterface and any payloads. Holders that observe lifecycle
 * are registered with lifecycleOwner when created.
 */
package com.drateren.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 多类型列表的简易封装：每种行由"数据包装类(TypeObject)"决定用哪个 ViewHolder 和布局。
 * setData 传入包装对象列表；行内事件经 ItemEventInterface 回到页面。
 * 行 ViewHolder 同时作为 owner 的生命周期观察者（onPause/onResume/onDestroy 转发）。
 */
class SimpleRecyclerViewAdapterHelper(
    private val lifecycleOwner: LifecycleOwner?,
    private val recyclerView: RecyclerView,
    private val itemViewHolders: List<ItemViewHolderData>,
    private val itemEventInterface: ItemEventInterface?,
    dataList: List<Any>?
) {
    /**
     * Filled by copying from the constructor argument and from setData, so later changes to the
     * caller's list do not alter the rows.
     */
    private val dataList: MutableList<Any> = ArrayList()

    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    val itemCount: Int
        get() = dataList.size

    init {
        if (dataList != null) {
            this.dataList.addAll(dataList)
        }
        adapter = InnerAdapter()
        recyclerView.adapter = adapter
    }

    /** 整表替换 */
    fun setData(list: List<Any>?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /** 找到第一个与 typeObj 同类的行数据 */
    fun findExistTypeItem(typeObj: Any): Any? {
        // Matches by exact class, so a subclass of typeObj's class does not count; returns null
        // when no row matches.
        return dataList.firstOrNull { it.javaClass == typeObj.javaClass }
    }

    /** 局部刷新第一个与 typeObj 同类的行，payload 交给该行的 initViewHolder */
    fun partialRefresh(payload: Any, typeObj: Any) {
        // Only the first row of that class is refreshed; later rows of the same class are left
        // alone.
        val index = dataList.indexOfFirst { it.javaClass == typeObj.javaClass }
        if (index >= 0) {
            adapter.notifyItemChanged(index, payload)
        }
    }

    private inner class InnerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            val cls = dataList[position].javaClass
            // For example, with holders registered for [Header, Item], an Item row gets type 1 and
            // onCreateViewHolder uses itemViewHolders[1].
            val index = itemViewHolders.indexOfFirst { it.typeClass == cls }
            if (index < 0) {
                // An unregistered class fails at layout time instead of binding the wrong holder.
                throw IllegalStateException("no view holder registered for " + cls.name)
            }
            return index
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val data = itemViewHolders[viewType]
            val view = LayoutInflater.from(parent.context).inflate(data.layoutId, parent, false)
            val holder = data.factory(view)
            // ItemViewHolderInterface extends LifecycleObserver, so such holders get the owner's
            // pause, resume and destroy callbacks; without an owner nothing is registered.
            if (holder is LifecycleObserver) {
                lifecycleOwner?.lifecycle?.addObserver(holder)
            }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Full binds pass an empty payload list, so initViewHolder can treat empty as a
            // complete rebind and non-empty as a partialRefresh.
            onBindViewHolder(holder, position, mutableListOf())
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
            // Holders not implementing the interface are created but not bound with data here.
            if (holder is ItemViewHolderInterface) {
                holder.initViewHolder(dataList[position], itemEventInterface, position, payloads)
            }
        }

        override fun getItemCount(): Int = dataList.size

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            // Forwarded so the holder can release per-row work; the holder is passed as its own
            // argument.
            if (holder is ItemViewHolderInterface) {
                holder.onViewRecycled(holder)
            }
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            super.onViewDetachedFromWindow(holder)
            if (holder is ItemViewHolderInterface) {
                holder.onViewDetachedFromWindow(holder)
            }
        }
    }

    /** 一种行：ViewHolder 工厂、布局、数据包装类 */
    class ItemViewHolderData(
        val factory: (View) -> RecyclerView.ViewHolder,
        val layoutId: Int,
        val typeClass: Class<*>
    )

    /** 行 ViewHolder 需实现：按数据绑定视图 */
    interface ItemViewHolderInterface : LifecycleObserver {
        fun initViewHolder(typeObj: Any?, presenter: ItemEventInterface?, position: Int, payloads: MutableList<Any>)

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPauseListener() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResumeListener() {}

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyListener() {}

        fun onViewRecycled(holder: RecyclerView.ViewHolder) {}

        fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}
    }

    /** 行内事件回到页面：type 为事件类型，data 多为参数 Map */
    interface ItemEventInterface {
        fun dealItemEvent(type: Int, data: Any?)
    }

    companion object {
        /**
         * JvmStatic lets Java callers build entries without going through the companion.
         */
        @JvmStatic
        fun itemViewHolder(
            factory: (View) -> RecyclerView.ViewHolder,
            layoutId: Int,
            typeClass: Class<*>
        ): ItemViewHolderData = ItemViewHolderData(factory, layoutId, typeClass)
    }
}
