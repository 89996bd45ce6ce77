/*
 * Reads and writes NotificationBean rows through an ORMLite Dao that the constructor obtains from
 * DatabaseHelper, and every query, delete and update here goes through that one Dao. Which message
 * types a list or an unread count covers depends on the shared Global login flags and the two
 * notification account strings, so results change as those globals change. Every method catches
 * its exceptions and prints them. List queries then return null, the count returns 0 and the
 * boolean methods return false. releaseHelper gives the helper back once the caller is done.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.Constant;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.NotificationBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.dalverix.android.common.utils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public class NotificationDao extends BaseDao {
    private Context context;
    private DatabaseHelper helper;
    private Dao<NotificationBean, Integer> notificationIntegerDao;
    QueryBuilder builder;
    /**
     * Looks up the helper and the NotificationBean Dao. A SQLException is only printed, so the
     * object is still built and later calls rely on the Dao having been set.
     */
    public NotificationDao(Context context) {
        this.context = context;
        try {
            helper = DatabaseHelper.getHelper(context);
            notificationIntegerDao = helper.getDao(NotificationBean.class);
            builder = notificationIntegerDao.queryBuilder();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application instance as the context, for callers that have no Context at hand.
     */
    public NotificationDao() {
        this(GlobalBaseApp.getInstance());
    }

    public void releaseHelper() {
        // Clearing helper after the release makes a second call do nothing, so each instance
        // releases the helper at most once.
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }

    /**
     * 增加一个消息
     *
     * @param notificationBean
     */
    public void add(NotificationBean notificationBean) {
        try {
            // createOrUpdate inserts the row when its id is not yet stored and otherwise
            // overwrites the stored row, so adding the same message twice keeps one row.
            notificationIntegerDao.createOrUpdate(notificationBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一个消息
     *
     * @param notificationBean
     */
    public void update(NotificationBean notificationBean) {

        try {
            // Updates the row matched by the bean's id. Unlike add, a bean that is not yet stored
            // is not inserted.
            notificationIntegerDao.update(notificationBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取列表
     *
     * @param mesType 消息类型
     * @return
     */
    public List<NotificationBean> getAllList(String mesType) {
        // Stays null for a non-empty type other than SYSTEM or PERSONAGE, and for PERSONAGE when
        // both accounts are empty, so callers must handle a null list.
        List<NotificationBean> sysList = null;
        try {
            if (!TextUtils.isEmpty(mesType)) {
                if (mesType.equals(Constant.SYSTEM)) {
                    // With none of the three login flags set, only SYSTEM, FORTHWITH and
                    // STOCK_SUBSCRIBE rows are listed. A logged-in user also sees KNOW and
                    // FILLED_MAIL rows. Both lists are ordered newest first by insertTime.
                    if (!Global.isLogin && !Global.isUnifiedLogin && !Global.isStockLogin) {
                        sysList = notificationIntegerDao.queryBuilder().orderBy("insertTime", false).where().eq("msgType", mesType)
                                .or().eq("msgType", Constant.FORTHWITH).or().eq("msgType", Constant.STOCK_SUBSCRIBE)
                                .query();
                    } else {
                        sysList = notificationIntegerDao.queryBuilder().orderBy("insertTime", false).where().eq("msgType", Constant.KNOW)
                                .or().eq("msgType", Constant.FILLED_MAIL).or().eq("msgType", Constant.FORTHWITH).or()
                                .eq("msgType", Constant.STOCK_SUBSCRIBE)
                                .or().eq("msgType", mesType)
                                .query();

                    }
                } else if (mesType.equals(Constant.PERSONAGE)) {
                    // Personal messages are read once per account, and the stock-account rows are
                    // appended after the main-account rows. The combined list is newest first
                    // within each account but not across them, and two equal account strings
                    // return each row twice.
                    if (!TextUtils.isEmpty(Global.notificationAccount) || !TextUtils.isEmpty(Global.stockNotificationAccount)) {
                        sysList = notificationIntegerDao.queryBuilder().orderBy("insertTime", false).where().eq("msgType", mesType).and()
                                .eq("account", Global.notificationAccount).query();
                        List<NotificationBean> stockList = notificationIntegerDao.queryBuilder().orderBy("insertTime", false).where().eq("msgType", mesType).and()
                                .eq("account", Global.stockNotificationAccount).query();
                        if (stockList != null) {
                            sysList.addAll(stockList);
                        }
                    }
                }
            } else {
                // An empty or null type returns every stored message, newest first.
                sysList = notificationIntegerDao.queryBuilder().orderBy("insertTime", false).query();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from the account queries, yields null rather than a
            // partial list.
            return null;
        }
        return sysList;
    }

    /**
     * 根据日期获取相关的消息
     *
     * @param timeStr
     * @return
     */
    public List<NotificationBean> getAllListTime(String timeStr) {
        List<NotificationBean> sysList = null;
        try {
            // Returns messages whose insertTime is strictly before timeStr, so timeStr must match
            // the format of the stored insertTime values. Returns null if the query fails.
            sysList = notificationIntegerDao.queryBuilder().where().lt("insertTime", timeStr).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sysList;
    }
    /**
     * 根据时间，获取应该过期的消息
     *
     * @param timeId
     * @return
     */
    public List<NotificationBean> getExpireList(String timeId) {
        List<NotificationBean> sysList = null;
        try {
            // le makes the bound inclusive, so a message whose expireTime equals timeId is already
            // counted as expired.
            sysList = notificationIntegerDao.queryBuilder().where().le("expireTime", timeId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sysList;
    }

    /**
     * 通过id获取对应的消息
     *
     * @param msgId
     * @return
     */
    public List<NotificationBean> getSelectList(String msgId) {
        List<NotificationBean> sysList = null;
        try {
            // Returns a list rather than one bean, since nothing here makes msgId unique. An empty
            // list means no match.
            sysList = notificationIntegerDao.queryBuilder().where().eq("msgId", msgId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sysList;
    }

    /**
     * 删除一个或者多个对象
     *
     * @param data
     * @return
     */
    public void delete(List<NotificationBean> data) {
        try {
            // Deletes by each bean's id, so a bean that is not in the table removes nothing.
            notificationIntegerDao.delete(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已读列表
     *
     * @return
     */
    public List<NotificationBean> getIsReadList() {
        List<NotificationBean> sysList = null;
        try {
            // Selects rows whose isShow is true, the same flag that getDataCount tests for false
            // when counting unread messages.
            sysList = notificationIntegerDao.queryBuilder().where().eq("isShow", Boolean.TRUE ).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sysList;
    }

    /**
     *
     *  获取未读数量
     * @param mesType
     * @return
     */
    public int getDataCount(String mesType) {
        List<NotificationBean> sysList = null;
        // Stays 0 when the type matches no branch, when the query returns null or when any
        // exception is thrown.
        int size = 0;
        try {
            if (!TextUtils.isEmpty(mesType)) {
                if (mesType.equals(Constant.PERSONAGE)) {
                    // As in getAllList, the two account queries run separately and their rows are
                    // added together. The count is the main account's unread rows plus the stock
                    // account's unread rows.
                    if (!TextUtils.isEmpty(Global.notificationAccount) || !TextUtils.isEmpty(Global.stockNotificationAccount)) {
                        sysList = notificationIntegerDao.queryBuilder().where().eq("msgType", mesType).and().eq("isShow", Boolean.FALSE).and()
                                .eq("account", Global.notificationAccount).query();
                        List<NotificationBean> stockList = notificationIntegerDao.queryBuilder().where().eq("msgType", mesType).and().eq("isShow", Boolean.FALSE).and()
                                .eq("account", Global.stockNotificationAccount).query();
                        if (stockList != null) {
                            sysList.addAll(stockList);
                        }
                    }

                } else if (mesType.equals(Constant.SYSTEM)) {
                    // Unlike getAllList, which tests the login flags, this branch picks the wider
                    // type set by whether either notification account is non-empty.
                    if (!TextUtils.isEmpty(Global.notificationAccount) || !TextUtils.isEmpty(Global.stockNotificationAccount)) {
                        sysList = notificationIntegerDao.queryBuilder().where().eq("msgType", Constant.KNOW).or()
                                .eq("msgType", Constant.FILLED_MAIL).or().eq("msgType", mesType).or()
                                .eq("msgType", Constant.FORTHWITH).or()
                                .eq("msgType", Constant.STOCK_SUBSCRIBE).and()
                                .eq("isShow", Boolean.FALSE).query();
                    } else {
                        sysList = notificationIntegerDao.queryBuilder().where().eq("msgType", mesType).or()
                                .eq("msgType", Constant.FORTHWITH).or()
                                .eq("msgType", Constant.STOCK_SUBSCRIBE).and().eq("isShow", Boolean.FALSE).query();
                    }
                }

            } else {
                // With no type given, the count covers the system-style types and, when an account
                // is set, also rows belonging to either account. The conditions are chained in the
                // order written, with the isShow test added last.
                if (!TextUtils.isEmpty(Global.notificationAccount) || !TextUtils.isEmpty(Global.stockNotificationAccount)) {
                    sysList = notificationIntegerDao.queryBuilder().where().eq("msgType", Constant.SYSTEM).or()
                            .eq("msgType", Constant.FORTHWITH).or().eq("msgType", Constant.KNOW).or()
                            .eq("msgType", Constant.FILLED_MAIL).or()
                            .eq("msgType", Constant.STOCK_SUBSCRIBE).or()
                            .eq("account", Global.notificationAccount).or().eq("account", Global.stockNotificationAccount)
                            .and()
                            .eq("isShow", Boolean.FALSE).query();
                } else {
                    sysList = notificationIntegerDao.queryBuilder().where().eq("msgType", Constant.SYSTEM).or()
                            .eq("msgType", Constant.FORTHWITH).or()
                            .eq("msgType", Constant.STOCK_SUBSCRIBE).and().eq("isShow", Boolean.FALSE).query();

                }
            }
            if (sysList != null) {
                size = sysList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;

    }
    /**
     * 获取某个消息
     * @param confirmMessageType 标示消息类型的字段，对应消息结构体中的confirmMessageType
     * @return
     */
    public NotificationBean getPanQianRiskWarn(String confirmMessageType){
        try {
            // Returns the first row with tradeType "1", msgType "C" and the given
            // confirmMessageType, or null when none matches or the query fails.
            NotificationBean notification = notificationIntegerDao.queryBuilder().where().eq("tradeType" , "1")
                    .and().eq("msgType" , "C")
                    .and().eq("confirmMessageType",confirmMessageType)
                    .queryForFirst();
            LogUtils.i("getPanQianRiskWarn.....111");
            return notification;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除数据库中标签是"期货交易" 的信息
     * @return
     */
    public boolean deleteFutureMessage(){
        try {
            DeleteBuilder<NotificationBean, Integer> builder = notificationIntegerDao.deleteBuilder();
            // Removes every row whose tradeType is "0" in one statement. true only means the
            // statement ran, even if no rows matched.
            builder.where().eq("tradeType","0");
            builder.delete();
            return  true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除数据库中标签是"股票交易" 的信息
     * @return
     */
    public boolean deleteStockMessage(){
        try {
            DeleteBuilder<NotificationBean, Integer> builder = notificationIntegerDao.deleteBuilder();
            // Same as deleteFutureMessage, but for tradeType "1".
            builder.where().eq("tradeType","1");
            builder.delete();
            return  true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将数据库中是"期货交易" 的消息的发送标志修改为 "D"
     * @return
     */
    public boolean setFutureSendFlag2D(){
        try {

            UpdateBuilder<NotificationBean, Integer> updateBuilder = notificationIntegerDao.updateBuilder();
            // Sets sendFlag to "D" on all rows with tradeType "0" in one update, without loading
            // the beans. true means no SQLException was thrown, whatever the number of rows
            // changed.
            updateBuilder.where().eq("tradeType","0");
            updateBuilder.updateColumnValue("sendFlag","D").update();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }

        return  true;
    }
    /**
     * 将数据库中是"股票交易" 的消息的发送标志修改为 "D"
     * @return
     */
    public boolean setStockSendFlag2D(){
        try {

            UpdateBuilder<NotificationBean, Integer> updateBuilder = notificationIntegerDao.updateBuilder();
            // Same as setFutureSendFlag2D, but for tradeType "1".
            updateBuilder.where().eq("tradeType","1");
            updateBuilder.updateColumnValue("sendFlag","D").update();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return  true;
    }
}
