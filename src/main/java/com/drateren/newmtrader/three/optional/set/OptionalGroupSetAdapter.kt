/*
 * Lists optional groups with rename and delete actions; the row at position 0 has its delete and
 * update controls hidden, and its delete click is ignored. Delete asks for confirmation first. It
 * then removes the group from the local database by ogId, asks the UpdateListener to refresh,
 * posts "refresh_group" on EventBus and requests deletion on the server through OptionalHttpAll.
 * Rename opens a dialog only when logged in and refreshes through the listener once it finishes.
 */
package com.drateren.newmtrader.three.optional.set

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalverix.android.common.business.mychoose.OptionalHttpAll
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean
import com.dalverix.android.common.db.beandao.OptionalGroupDao
import com.dalverix.android.common.db.manager.AccessDbManager
import com.dalverix.android.common.utils.WordUtils
import com.dalverix.android.common.view.dialog.ViewDialog
import com.dalverix.android.common.view.rvadapter.CommonAdapter
import com.dalverix.android.common.view.rvadapter.base.ViewHolder
import com.dalverix.android.me.mvvm.view.activity.AppLoginActivity
import com.drateren.newmtrader.R

import org.greenrobot.eventbus.EventBus

/**
 * 自选组设置适配器
 * */
class OptionalGroupSetAdapter(context: Context?, datas: MutableList<OptionalGroupBean>) :
    CommonAdapter<OptionalGroupBean>(context, R.layout.item_group_set, datas) {
    /**
     * Gets notifyData after a delete or rename, and syncLocalData from the sync label.
     */
    var listener: UpdateListener? = null

    fun setUpdateListener(listener: UpdateListener) {
        this.listener = listener
    }

    override fun convert(holder: ViewHolder?, item: OptionalGroupBean?, pos: Int, payloads: MutableList<Any>?) {
        holder?.setText(R.id.tv_title, WordUtils.ziXuanEn(item?.groupName, mContext))
        val tvSynch = holder?.getView<TextView>(R.id.tv_synch)
        val ivDelete = holder?.getView<ImageView>(R.id.iv_delete)
        val flUpdata = holder?.getView<FrameLayout>(R.id.fl_update)

        // Only the row at position 0 gets no delete or update controls; tvSynch is hidden on every
        // row.
        if (pos == 0) {
            tvSynch?.visibility = View.GONE
            ivDelete?.visibility = View.GONE
            flUpdata?.visibility = View.GONE
        } else {
            tvSynch?.visibility = View.GONE
            ivDelete?.visibility = View.VISIBLE
            flUpdata?.visibility = View.VISIBLE
        }

        // With an app token, sync is left to the listener; without one, it opens the login screen
        // with "isLogin" set and "from" set to "groupSet".
        tvSynch?.setOnClickListener { v: View? ->
            if (WordUtils.isAppToken(mContext)) {
                listener?.syncLocalData()
            } else {
                val intent = Intent(mContext, AppLoginActivity::class.java)
                intent.putExtra("isLogin", true)
                intent.putExtra("from", "groupSet")
                mContext.startActivity(intent)
            }
        }
        holder?.setOnClickListener(R.id.fl_delete) { v: View? ->
            if (pos != 0) {
                ViewDialog.newHint(mContext, mContext.getString(R.string.option_group_will)) {
                    val optionalGroupDao = AccessDbManager.create(OptionalGroupDao::class.java)
                    // A null item falls back to ogId 0.
                    optionalGroupDao.deleteById(item?.ogId ?: 0)
                    listener?.notifyData()
                    EventBus.getDefault().post("refresh_group")
                    OptionalHttpAll.deleteGroupCommodity(mContext, item?.getsGroupId().toString())
                }
            }
        }

        // Renaming needs a login; without one the tap does nothing.
        flUpdata?.setOnClickListener { v: View? ->
            if (WordUtils.isAppLogin(mContext)) {
                ViewDialog.updateGroupName(
                    mContext,
                    item,
                    item?.groupName
                ) { listener?.notifyData() }
            }
        }
    }

    interface UpdateListener {
        fun notifyData()

        fun syncLocalData()
    }
}
