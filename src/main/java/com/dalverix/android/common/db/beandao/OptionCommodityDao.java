/*
 * Keeps a local table of option commodities filled from GetOptionCommodityBean items, and answers
 * the lookups built on it: exchanges, commodity names per exchange, and month contracts per
 * commodity. addAll replaces the whole table in one transaction, and the lookups read it back. The
 * list lookups skip rows that isDell marks deleted, drop duplicates and sort with a Chinese-locale
 * Collator. Errors are printed and turned into an empty list, null or no change, depending on the
 * method.
 */
package com.dalverix.android.common.db.beandao;

import android.content.Context;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.db.OptionCommodityBean;
import com.dalverix.android.common.businessmodel.http.jsonbean.GetOptionCommodityBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class OptionCommodityDao extends BaseDao {
    private Context context;
    private DatabaseHelper helper;
    private Dao<OptionCommodityBean, Integer> optionCommodityDao;

    public OptionCommodityDao(Context context) {
        // Keeps the application context rather than the one passed in, so holding this Dao does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
        try {
            helper = DatabaseHelper.getHelper(this.context);
            optionCommodityDao = helper.getDao(OptionCommodityBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public OptionCommodityDao() {
        this(GlobalBaseApp.getInstance());
    }

    public void addAll(final List<GetOptionCommodityBean> commodityBeanList) {
        // Null or empty input returns before the transaction, so the stored table is not cleared
        // when there is nothing to replace it with.
        if (commodityBeanList == null) {
            return;
        }

        if (commodityBeanList.size() == 0) {
            return;
        }

        // The table is cleared and refilled in one transaction; if anything fails, the stored
        // table is kept as it was.
        try {
            TransactionManager.callInTransaction(optionCommodityDao.getConnectionSource(), new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    optionCommodityDao.executeRaw("delete from optionCommodity");
                    for (int i=0; i<commodityBeanList.size(); i++) {
                        GetOptionCommodityBean getOptionCommodityBean = commodityBeanList.get(i);

                        // Each item's fields are copied into an OptionCommodityBean. Fields not
                        // set here, such as the delete flag and month, keep whatever value the
                        // returned bean already has.
                        OptionCommodityBean optionCommodity = OptionCommodityBean.getInstence();

                        optionCommodity.setCode(getOptionCommodityBean.getCode());
                        optionCommodity.setCommodityName(getOptionCommodityBean.getCommodityName());
                        optionCommodity.setExchangeNo(getOptionCommodityBean.getExchangeNo());
                        optionCommodity.setFuturesCode(getOptionCommodityBean.getFuturesCode());
                        optionCommodity.setOptionCommodityNo(getOptionCommodityBean.getOptionCommodityNo());
                        optionCommodity.setUpdateTime(getOptionCommodityBean.getUpdateTime());

                        // A failing row is printed and skipped inside the transaction, so the loop
                        // goes on to the next item and the rows already written stay in place.
                        try {
                            optionCommodityDao.createOrUpdate(optionCommodity);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<OptionCommodityBean> getAllOptionCommodity() {
        // Starts as an empty list, so a failed query returns an empty list rather than null and
        // getAllExchangeNo can loop without a null check.
        List<OptionCommodityBean> optionCommodityBeanList = new ArrayList<OptionCommodityBean>();
        try {
            optionCommodityBeanList = optionCommodityDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return optionCommodityBeanList;
    }

    public void deleteAll() {
        try {
            // Clears the table on its own, outside any transaction.
            optionCommodityDao.executeRaw("delete from optionCommodity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否被删除
     *
     * @param bean
     * @return
     */
    public boolean isDell(OptionCommodityBean bean) {
        // Only a delete flag equal to "1" counts as deleted. A null or any other value keeps the
        // row.
        String delFlag = bean.getDelFlag();
        if (delFlag != null && delFlag.equals("1")) {
            return true;
        }

        return false;
    }

    /**
     * 获取所有的交易所
     *
     * @return
     */
    public List<String> getAllExchangeNo() {
        List<OptionCommodityBean> optionCommodityBeanList = getAllOptionCommodity();
        List<String> exchangeNoList = new ArrayList<String>();


        for (int i=0; i<optionCommodityBeanList.size(); i++) {
            OptionCommodityBean bean = optionCommodityBeanList.get(i);

            //如果被删除，则不处理
            if (isDell(bean)) {
                continue;
            }

            String exchangeNo = bean.getExchangeNo();
            // contains keeps the first occurrence of each exchange number and drops later
            // duplicates before sorting.
            if (!exchangeNoList.contains(exchangeNo)) {
                exchangeNoList.add(exchangeNo);
            }
        }

        Collections.sort(exchangeNoList, new Comparator<String>() {
            @Override
            public int compare(String s, String s2) {
                // Null exchange numbers compare as empty strings, so they sort first instead of
                // throwing. For example, ["B", null, "A"] becomes [null, "A", "B"].
                s = s == null ? "" : s;
                s2 = s2 == null ? "" : s2;
                return Collator.getInstance(Locale.CHINA).compare(s, s2);
            }
        });

        return exchangeNoList;
    }

    public List<String> getAllOptionName(String exchangeNo) {
        List<String> optionNameList = new ArrayList<String>();

        try {
            // Reads only the rows of the given exchange. The names are then deduplicated the same
            // way as in getAllExchangeNo.
            List<OptionCommodityBean> optionCommodityBeanList = optionCommodityDao.queryBuilder().where().eq("exchangeNo", exchangeNo).query();

            for (int i=0; i<optionCommodityBeanList.size(); i++) {
                OptionCommodityBean bean = optionCommodityBeanList.get(i);

                //如果被删除，则不处理
                if (isDell(bean)) {
                    continue;
                }

                String commodityName = bean.getCommodityName();
                if (!optionNameList.contains(commodityName)) {
                    optionNameList.add(commodityName);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Collections.sort(optionNameList, new Comparator<String>() {
            @Override
            public int compare(String s, String s2) {
                s = s == null ? "" : s;
                s2 = s2 == null ? "" : s2;
                // The arguments are swapped, so names come out in descending collation order, the
                // reverse of getAllExchangeNo.
                return Collator.getInstance(Locale.CHINA).compare(s2, s);
            }
        });

        return optionNameList;

    }

    /**
     * 获取某个商品下所有的月份合约
     *
     * @param commodityName
     * @return
     */
    public List<OptionCommodityBean> getAllOptionMonth(String commodityName) {
        try {
            List<OptionCommodityBean> optionCommodityBeanList = optionCommodityDao.queryBuilder().orderBy("exchangeNo", true).where().eq("commodityName", commodityName).query();

            // Removing at i shifts the next row into slot i, and i-- makes the loop check that
            // row. Without it, a deleted row that follows another deleted row would be kept. For
            // example, [deleted, deleted, live] ends as [live].
            for (int i=0; i<optionCommodityBeanList.size(); i++) {
                OptionCommodityBean bean = optionCommodityBeanList.get(i);
                //如果被删除，则不处理
                if (isDell(bean)) {
                    optionCommodityBeanList.remove(i);
                    i--;
                }
            }

            // Sorting by month replaces the query's exchangeNo order. Because Collections.sort is
            // stable, rows with the same month keep their exchangeNo order.
            Collections.sort(optionCommodityBeanList, new Comparator<OptionCommodityBean>() {
                @Override
                public int compare(OptionCommodityBean optionCommodityBean1, OptionCommodityBean optionCommodityBean2) {
                    String a = optionCommodityBean1.getMonth();
                    String b = optionCommodityBean2.getMonth();
                    b = (b == null ? "" : b);
                    a = (a == null ? "" : a);
                    return Collator.getInstance(Locale.CHINA).compare(a, b);
                }
            });

            return optionCommodityBeanList;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取某个商品下所有的月份合约
     *
     * @param commodityName
     * @return
     */
    public List<String> getOptionMonthList(String commodityName) {
        List<String> optionCommodityBeanList = new ArrayList<String>();
        try {
            List<OptionCommodityBean> optionCommodityBeanList1 = optionCommodityDao.queryBuilder().orderBy("exchangeNo", true).where().eq("commodityName", commodityName).query();

            for (int i=0; i<optionCommodityBeanList1.size(); i++) {
                OptionCommodityBean bean = optionCommodityBeanList1.get(i);
                //如果被删除，则不处理
                if (isDell(bean)) {
                    // The same i-- step as in getAllOptionMonth, so the row shifted into slot i is
                    // still checked.
                    optionCommodityBeanList1.remove(i);
                    i--;
                    continue;
                }

                //获取月份列表
                String futuresCode = bean.getFuturesCode(); //a2111 fu1903
                String optionCommodityNo = bean.getOptionCommodityNo(); //a, fu
                // split treats optionCommodityNo as a regular expression, and index 1 is the text
                // after its first match. For example, "fu1903" split by "fu" gives ["", "1903"],
                // so the month code is "1903".
                String monthCode = futuresCode.split(optionCommodityNo)[1];

                // A month shared by several rows is listed once.
                if (!optionCommodityBeanList.contains(monthCode)) {
                    optionCommodityBeanList.add(monthCode);
                }

            }

            Collections.sort(optionCommodityBeanList, new Comparator<String>() {
                @Override
                public int compare(String s, String s2) {
                    // Month codes sort in ascending collation order, so "1903" comes before
                    // "2111".
                    return Collator.getInstance(Locale.CHINA).compare(s, s2);
                }
            });

            return optionCommodityBeanList;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * 获取期权实体类 OptionCommodityBean
     *
     * @param futuresCode
     * @return
     */
    public OptionCommodityBean getOptionCommodityBean(String futuresCode) {
        OptionCommodityBean bean = null;

        try {
            // Returns the first row with that futuresCode, even one whose delete flag is set, or
            // null when none matches or the query fails.
            bean = optionCommodityDao.queryBuilder().where().eq("futuresCode", futuresCode).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return bean;
    }
}
