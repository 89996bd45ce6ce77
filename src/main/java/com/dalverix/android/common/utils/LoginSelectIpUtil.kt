/*
 * Builds the server drop-down on the login screen for one of three trade kinds and records which
 * server is chosen. It collects matching entries from Global.serverListMap, picks a display label
 * for each, and moves the last-used server to the top. It then binds an adapter whose layouts
 * depend on the theme and selects the first row. The selection listener writes the chosen server
 * into mServerListEntity and into the Global address field for that kind. That stored address is
 * what the next call reads to decide which server goes first.
 */
package com.dalverix.android.common.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.dalverix.android.common.R
import com.dalverix.android.common.base.Global
import com.dalverix.android.common.businessmodel.http.entity.ServerListEntity

class LoginSelectIpUtil {
    /**
     * mServerListEntity is shared by every spinner set up here, so it holds whichever server was
     * set last, by initialization or by a user selection.
     */
    companion object {
        //登录页面当前选中的服务器
        var mServerListEntity: ServerListEntity? = null

        /**
         * 初始化期货界面服务器下拉框
         */
        fun initFutureSpinner(spIpType: Spinner, context: Context, type: Int) {
            // Any type other than 1, 2 or 3 leaves the spinner and the shared state untouched.
            if (type in 1..3) {
                // The label list and the entity list are filled together and swapped together, so
                // a spinner position indexes both lists.
                val disPlayIpTpye = ArrayList<String>()
                val serverListItem = ArrayList<ServerListEntity>()
                spIpType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                        // With no matching servers the adapter is empty, so the lookup by position
                        // is skipped.
                        if (serverListItem.size == 0) {
                            return
                        }
                        val tempServerListEntity = serverListItem[pos]
                        mServerListEntity = tempServerListEntity
                        if (type == 1) {
                            Global.gBestIpFutureTrade = (tempServerListEntity.host + ":" + tempServerListEntity.port).replace(" ", "")
                        } else if (type == 2) {
                            Global.gBestIpStockTrade = (tempServerListEntity.host + ":" + tempServerListEntity.port).replace(" ", "")
                        } else if (type == 3) {
                            Global.gBestIpSynTrade = (tempServerListEntity.host + ":" + tempServerListEntity.port).replace(" ", "")
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                // Only entries whose serverName matches the requested kind are kept, in the map's
                // iteration order.
                for (serverListEntity in Global.serverListMap.values) {
                    when (type) {
                        1 -> {
                            if ("FutureTrade" == serverListEntity.serverName) {
                                serverListItem.add(serverListEntity)
                                // When the access_node string is "站点", the full serverNameZh is
                                // shown; otherwise the text inside the first brackets is shown.
                                if (context.getString(R.string.access_node) == "站点") {
                                    disPlayIpTpye.add(serverListEntity.serverNameZh)
                                } else {
                                    // serverNameZh must be non-null here because of the !!
                                    // operator. For example, "上海(SH-1)" displays as "SH-1", while
                                    // "上海" or "上海()" display unchanged.
                                    val content: String = serverListEntity.serverNameZh!!
                                    val startIndex: Int = content.indexOf("(")
                                    val endIndex: Int = content.indexOf(")")
                                    if (!TextUtils.isEmpty(content) && startIndex != -1 && endIndex != -1 && startIndex + 1 < endIndex) {
                                        val subStr: String = content.substring(startIndex + 1, endIndex)
                                        disPlayIpTpye.add(subStr) //截取括号内部的值
                                    } else {
                                        disPlayIpTpye.add(serverListEntity.serverNameZh)
                                    }
                                }
                            }
                        }
                        2 -> {
                            if ("StockTrade" == serverListEntity.serverName) {
                                serverListItem.add(serverListEntity)
                                if (context.getString(R.string.access_node) == "站点") {
                                    disPlayIpTpye.add(serverListEntity.serverNameZh)
                                } else {
                                    val content: String = serverListEntity.serverNameZh!!
                                    val startIndex: Int = content.indexOf("(")
                                    val endIndex: Int = content.indexOf(")")
                                    if (!TextUtils.isEmpty(content) && startIndex != -1 && endIndex != -1 && startIndex + 1 < endIndex) {
                                        val subStr: String = content.substring(startIndex + 1, endIndex)
                                        disPlayIpTpye.add(subStr) //截取括号内部的值
                                    } else {
                                        disPlayIpTpye.add(serverListEntity.serverNameZh)
                                    }
                                }
                            }
                        }
                        3 -> {
                            if ("SynTrade" == serverListEntity.serverName) {
                                serverListItem.add(serverListEntity)
                                if (context.getString(R.string.access_node) == "站点") {
                                    disPlayIpTpye.add(serverListEntity.serverNameZh)
                                } else {
                                    val content: String = serverListEntity.serverNameZh!!
                                    val startIndex: Int = content.indexOf("(")
                                    val endIndex: Int = content.indexOf(")")
                                    if (!TextUtils.isEmpty(content) && startIndex != -1 && endIndex != -1 && startIndex + 1 < endIndex) {
                                        val subStr: String = content.substring(startIndex + 1, endIndex)
                                        disPlayIpTpye.add(subStr) //截取括号内部的值
                                    } else {
                                        disPlayIpTpye.add(serverListEntity.serverNameZh)
                                    }
                                }
                            }
                        }
                    }
                }
                // lastIp is the address stored by the previous selection for this kind, or empty
                // if there was none.
                var lastIp = ""
                if (type == 1) {
                    lastIp = Global.gBestIpFutureTrade
                } else if (type == 2) {
                    lastIp = Global.gBestIpStockTrade
                } else if (type == 3) {
                    lastIp = Global.gBestIpSynTrade
                }
                // 把上次使用的服务器换到第一位
                for (index in 0 until serverListItem.size) {
                    val serverListEntity = serverListItem[index]
                    if (!TextUtils.isEmpty(lastIp)) {
                        if (lastIp == (serverListEntity.host.trim() + ":" + serverListEntity.port.trim()) && index != 0) {
                            val temp = serverListItem[0]
                            serverListItem[0] = serverListEntity
                            serverListItem[index] = temp
                            val temStr = disPlayIpTpye[0]
                            disPlayIpTpye[0] = disPlayIpTpye[index]
                            disPlayIpTpye[index] = temStr
                        }
                    }
                }
                val itemAdapterCombox: ArrayAdapter<String>
                // A theme value of 0 selects one pair of spinner layouts, and any other value
                // selects the other pair.
                if (Global.gThemeSelectValue == 0) {
                    itemAdapterCombox = ArrayAdapter(context, R.layout.sp_cloudorder_add_new, disPlayIpTpye.toTypedArray())
                    itemAdapterCombox.setDropDownViewResource(R.layout.sp_tradelogin_item_new)
                } else {
                    itemAdapterCombox = ArrayAdapter(context, R.layout.sp_cloudorder_add_black_new, disPlayIpTpye.toTypedArray())
                    itemAdapterCombox.setDropDownViewResource(R.layout.sp_tradelogin_item_black_new)
                }
                spIpType.adapter = itemAdapterCombox
                spIpType.setSelection(0)
                // mServerListEntity is set directly so it reflects the first row even before any
                // selection callback; getOrNull gives null when no server matched.
                mServerListEntity = serverListItem.getOrNull(0)
                spIpType.visibility = View.VISIBLE
            }
        }
    }
}
