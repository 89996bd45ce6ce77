/*
 * Keeps price alerts, each an upper and a lower price for one contract, in an ORMLite table. The
 * same alerts are mirrored in a static map keyed by exchange plus contract code.
 * initGlobalRemindMap loads the map from the table, and isHave reads only the map. showOrHide
 * opens the editor; its save and delete write the table first, update the map only when the write
 * succeeds, and then run the caller's callback.
 */
package com.dalverix.android.common.business.remind;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.RemindContractBean;
import com.dalverix.android.common.db.DatabaseHelper;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.ToastUtil;
import com.dalverix.android.common.view.dialog.AccessDialog;
import com.dalverix.android.common.view.dialog.AccessDialogV1;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 价格预警：每个合约(交易所+合约代码)一条 RemindContractBean(最高价、最低价)，
 * 启动时读进内存(initGlobalRemindMap)，合约详情页据此显示“已设预警”并可设置/修改/删除。
 */
public class RemindUtils {

    /**
     * A ConcurrentHashMap, so reads and writes may come from different threads; its keys match
     * key() because save sets each bean's primary key from it.
     */
    private static final Map<String, RemindContractBean> REMIND_MAP = new ConcurrentHashMap<>();

    private static Dao<RemindContractBean, String> getDao() throws SQLException {
        // Fetched through the app-wide DatabaseHelper on every call; the SQLException passes up to
        // callers, and each of them catches it.
        return DatabaseHelper.getHelper(GlobalBaseApp.getInstance()).getDao(RemindContractBean.class);
    }

    /**
     * 把数据库里的预警读进内存。
     */
    public static void initGlobalRemindMap() {
        // The map is cleared before the query, so a failed query leaves no alerts in memory rather
        // than stale ones.
        REMIND_MAP.clear();
        try {
            List<RemindContractBean> list = getDao().queryForAll();
            for (RemindContractBean bean : list) {
                REMIND_MAP.put(bean.getPrimaryKey(), bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static String key(ContractInfo info) {
        // Exchange and contract codes joined without a separator, the same form save writes as the
        // primary key.
        return info.getExchangeNo() + info.getContractNo();
    }

    /**
     * 该合约是否设了预警。
     */
    public static boolean isHave(ContractInfo info) {
        // A null contract counts as having no alert; only the in-memory map is checked, so alerts
        // not yet loaded by initGlobalRemindMap are not reported.
        return info != null && REMIND_MAP.containsKey(key(info));
    }

    /**
     * 弹出该合约的预警设置：填最高价/最低价保存；已设过的可以删除。
     *
     * @param onChanged 保存或删除后回调，可为 null
     */
    public static void showOrHide(Context context, final ContractInfo info, final Runnable onChanged) {
        if (info == null) {
            return;
        }
        // An existing alert fills in both price fields and enables the delete button below.
        final RemindContractBean old = REMIND_MAP.get(key(info));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText etHigh = new EditText(context);
        etHigh.setHint(context.getString(R.string.remind_high_price));
        etHigh.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final EditText etLow = new EditText(context);
        etLow.setHint(context.getString(R.string.remind_low_price));
        etLow.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (old != null) {
            etHigh.setText(old.getHighPrice());
            etLow.setText(old.getLowPrice());
        }
        layout.addView(etHigh);
        layout.addView(etLow);

        AccessDialogV1 dialog = AccessDialog.getInstance().build(context)
                .title(context.getString(R.string.remind_title) + " " + info.getContractName())
                .setCustomView(layout)
                .setConfirmBtnListener(() -> {
                    String high = etHigh.getText().toString().trim();
                    String low = etLow.getText().toString().trim();
                    // At least one price is required; if only one is filled, the other is saved as
                    // an empty string.
                    if (TextUtils.isEmpty(high) && TextUtils.isEmpty(low)) {
                        ToastUtil.showShort(R.string.remind_input_price);
                        return;
                    }
                    // save catches SQLException itself, so onChanged runs even when the write
                    // failed and the map was left unchanged.
                    save(info, high, low);
                    if (onChanged != null) {
                        onChanged.run();
                    }
                });
        if (old != null) {
            // Delete takes the cancel button's place and is offered only when an alert already
            // exists.
            dialog.setCancelBtnListener(context.getString(R.string.remind_delete), () -> {
                delete(info);
                if (onChanged != null) {
                    onChanged.run();
                }
            });
        }
        dialog.show();
    }

    private static void save(ContractInfo info, String high, String low) {
        RemindContractBean bean = new RemindContractBean();
        bean.setPrimaryKey(key(info));
        bean.setExchangeNo(info.getExchangeNo());
        bean.setContractNo(info.getContractNo());
        bean.setContractName(info.getContractName());
        bean.setCommodityType(info.getCommodityType());
        bean.setHighPrice(high);
        bean.setLowPrice(low);
        // Each save sets the insert time to the current date string, including edits of an
        // existing alert.
        bean.setInsertTime(DateUtils.getCurrentDate2());
        try {
            // createOrUpdate with the same primary key replaces the existing row, so a contract
            // keeps at most one alert.
            getDao().createOrUpdate(bean);
            REMIND_MAP.put(bean.getPrimaryKey(), bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void delete(ContractInfo info) {
        try {
            getDao().deleteById(key(info));
            // The map entry is removed only after deleteById returns without an exception.
            REMIND_MAP.remove(key(info));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
