/*
 * Reads settings from a downloaded dictionary table by type, optionally narrowed by value, and
 * returns the description column. Every named getter goes through getDescription and getBean,
 * which take the first row ordered by sort. When several rows share a type (and value), the one
 * with the lowest sort wins. replaceAll is the only writer and swaps the whole table in one
 * callBatchTasks call.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.SysDictBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 字典表：按 type(配置项) 和 value(分组，如 COMMON、SH、券商号) 取配置，内容在 description。
 */
public class SysDictDao extends BaseDao {

    private Dao<SysDictBean, Integer> sysDictDao;

    public SysDictDao(Context context) {
        try {
            sysDictDao = DatabaseHelper.getHelper(context).getDao(SysDictBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SysDictDao() {
        this(GlobalBaseApp.getInstance());
    }

    /**
     * type(且 value 不为 null 时 value 相同)的第一行，没有时为 null。
     */
    private SysDictBean getBean(String type, String value) {
        try {
            Where<SysDictBean, Integer> where = sysDictDao.queryBuilder().orderBy("sort", true).where().eq("type", type);
            // Only null skips the value filter; any other value must match a row exactly.
            if (value != null) {
                where.and().eq("value", value);
            }
            return where.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getDescription(String type, String value) {
        SysDictBean bean = getBean(type, value);
        // A missing row and a failed query both give null.
        return bean == null ? null : bean.getDescription();
    }

    public String getDescriptionByType(String type) {
        return getDescription(type, null);
    }

    public String getDescriptionByType(String type, String value) {
        return getDescription(type, value);
    }

    public String getIpByTypeAndValue(String type, String value) {
        return getDescription(type, value);
    }

    /**
     * 直播(资讯)服务的地址，即 BaseUrl.HTTP_HOST_LIVE。
     */
    public String getLiveUrl(String value) {
        return getDescription("live_url", value);
    }

    /**
     * 后台服务的最优地址。
     */
    public String getBestIPUrl(String value) {
        return getDescription("best_ip_url", value);
    }

    /**
     * 记住密码的保活时长(分钟)。
     */
    public String getMaxKeepTime(String value) {
        return getDescription("max_keep_time", value);
    }

    public String getStockPickIP(String value) {
        return getDescription("stock_pick_ip", value);
    }

    public String getTuiSongIP() {
        // With no value filter, this is the lowest-sort row of that type across all value groups.
        return getDescription("tui_song_ip", null);
    }

    public String getIpoBaseUrl(String value) {
        return getDescription("ipo_base_url", value);
    }

    public String getCashTreasureBaseUrl() {
        return getDescription("cash_treasure_base_url", null);
    }

    /**
     * 是否开放股票行情权限："1" 开放。
     */
    public boolean getOpenStockMarketFlag() {
        // Only the exact string "1" gives true; a missing row, a null description or any other
        // text gives false.
        return "1".equals(getDescription("open_stock_market_permission", null));
    }

    /**
     * WebView 缓存清理计数，大于本地记录时清一次缓存；没有或不是数字时为 0。
     */
    public int getWebviewClearCache() {
        String description = getDescription("webview_clear_cache", null);
        try {
            // The text is trimmed before parsing. Example: " 3 " gives 3, while a non-numeric
            // description gives 0 through the catch.
            return TextUtils.isEmpty(description) ? 0 : Integer.parseInt(description.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 国内期货(CTP)券商的登录参数：value 券商号，label AppID，description 认证码。
     */
    public SysDictBean getCFLoginMsg(String brokerId) {
        // Returns the whole bean rather than a single field, since value, label and description
        // are all needed.
        return getBean("cf_login_msg", brokerId);
    }

    /**
     * 国内期货券商的第二组参数：description 为交易前置地址。
     */
    public SysDictBean getCFLoginMsg2(String brokerId) {
        return getBean("cf_login_msg2", brokerId);
    }

    /**
     * 交易所代码 → 交易所名称。
     */
    public HashMap<String, String> getExchangeNameMap() {
        HashMap<String, String> map = new HashMap<>();
        try {
            // No ordering is given; if two rows share a value, the one that comes later overwrites
            // the earlier one in the map.
            List<SysDictBean> list = sysDictDao.queryBuilder().where().eq("type", "exchange_name").query();
            for (SysDictBean bean : list) {
                // The value column is the map key and the label column is the name.
                map.put(bean.getValue(), bean.getLabel());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 用下载的字典整表替换。
     */
    public void replaceAll(final List<SysDictBean> list) {
        // A null list returns before the delete, so the old dictionary stays; an empty list clears
        // it.
        if (list == null) {
            return;
        }
        try {
            sysDictDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    sysDictDao.deleteBuilder().delete();
                    for (SysDictBean bean : list) {
                        // createOrUpdate matches on the bean's id, so duplicate ids in the
                        // download collapse to the last one.
                        sysDictDao.createOrUpdate(bean);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
