/*
 * Static dialog helpers for the watchlist groups stored through OptionalGroupDao, plus a few plain
 * message boxes. Each group keeps its contracts as one comma-joined string: split parses it into a
 * trimmed list, and doAddOptionByKeys and doDeleteOptionByKeys rewrite that string on the bean in
 * memory and stamp its update date. editorGrou shows one checkbox per group. On confirm it runs
 * add or delete for each group, saves all of them locally, sends them to the server and posts
 * "my_option" on EventBus. updateGroupName runs the same save, send and post cycle for one renamed
 * group, posting "refresh_group" instead.
 */
package com.dalverix.android.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalverix.android.common.R;
import com.dalverix.android.common.business.mychoose.OptionalHttpAll;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.DateUtils;
import com.dalverix.android.common.utils.StringUtils;
import com.dalverix.android.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自选分组相关的对话框和分组合约的增删，以及几个提示框。
 * 分组的合约存在 OptionalGroupBean.contracts 里：合约键（交易所号 + 合约号）用 "," 连接。
 */
public class ViewDialog {

    /**
     * 选择分组：列出全部自选分组（hidePlaceIndex 为要隐藏的分组 ogId，0 表示不隐藏），
     * 已包含全部合约的分组预先勾选。确定后勾选的分组加入这些合约、取消勾选的分组移除这些合约，保存并同步到服务器。
     */
    public static void editorGrou(Context context, List<String> contracts, int hidePlaceIndex, View.OnClickListener listener) {
        OptionalGroupDao dao = AccessDbManager.create(OptionalGroupDao.class);
        List<OptionalGroupBean> all = dao.getListBean();
        // Nothing is shown when there are no groups or no contracts, and in that case listener is
        // never called.
        if (all == null || all.isEmpty() || contracts == null || contracts.isEmpty()) return;
        List<OptionalGroupBean> groups = new ArrayList<>();
        for (OptionalGroupBean g : all) {
            // hidePlaceIndex is compared with ogId, not with a list position, and 0 turns the
            // filter off, so a group whose ogId is 0 is never hidden.
            if (hidePlaceIndex == 0 || g.getOgId() != hidePlaceIndex) groups.add(g);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // boxes and groups share indices, and the confirm handler relies on this to pair each
        // checkbox with its group.
        List<CheckBox> boxes = new ArrayList<>();
        for (OptionalGroupBean g : groups) {
            CheckBox cb = new CheckBox(context);
            cb.setText(g.getGroupName());
            // A box starts checked only when the group holds every key, so a group holding some
            // but not all of the keys starts unchecked.
            cb.setChecked(containsAll(g, contracts));
            boxes.add(cb);
            layout.addView(cb);
        }
        AccessDialog.getInstance().build(context)
                .title(context.getString(R.string.viewdialog_group_title))
                .setCustomView(layout)
                .setCancelBtnListener(() -> {
                })
                .setConfirmBtnListener(() -> {
                    // Every visible group is updated, not only those whose box changed. Checked
                    // groups gain the keys and unchecked groups lose them, so confirming an
                    // unchanged partial group removes the keys it held.
                    for (int i = 0; i < groups.size(); i++) {
                        if (boxes.get(i).isChecked()) {
                            doAddOptionByKeys(contracts, groups, i);
                        } else {
                            doDeleteOptionByKeys(contracts, groups, i, hidePlaceIndex);
                        }
                    }
                    // All visible groups are saved and sent, including ones neither method
                    // changed. The hidden group is not in this list and stays as it was.
                    dao.addOrUpdate(groups);
                    OptionalHttpAll.updateGroupCommodity(context, groups);
                    EventBus.getDefault().post("my_option");
                    ToastUtil.showShort(R.string.app_option_operate_tips);
                    if (listener != null) listener.onClick(null);
                })
                .show();
    }

    /**
     * Returns true when every key appears in the group's parsed list; the order of either list
     * does not matter.
     */
    private static boolean containsAll(OptionalGroupBean group, List<String> keys) {
        List<String> have = split(group.getContracts());
        return have.containsAll(keys);
    }

    /**
     * Splits on "," and drops blank or whitespace-only pieces, so "A, ,B," gives [A, B]; a null or
     * empty string gives an empty list.
     */
    private static List<String> split(String contracts) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(contracts)) {
            for (String s : contracts.split(",")) {
                if (!TextUtils.isEmpty(s.trim())) list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * 把 keys 加到 groups[index] 的合约里（已有的不重复加，新加的放在最前）
     */
    public static void doAddOptionByKeys(List<String> keys, List<OptionalGroupBean> groups, int index) {
        if (groups == null || index < 0 || index >= groups.size() || keys == null) return;
        OptionalGroupBean group = groups.get(index);
        List<String> have = split(group.getContracts());
        List<String> result = new ArrayList<>();
        for (String k : keys) {
            // Collects, in the caller's order, the keys the group lacks, skipping repeats within
            // keys as well. Example: group "B,C" with keys [A,B,A] gives [A], and appending have
            // then yields "A,B,C" with the new key first.
            if (!have.contains(k) && !result.contains(k)) result.add(k);
        }
        result.addAll(have);
        // The string and the date are written even when no key was new, so every call moves the
        // update date.
        group.setContracts(StringUtils.combineString(result, ","));
        group.setUpdateDate("" + DateUtils.parseLongToDate(System.currentTimeMillis()));
    }

    /**
     * 从 groups[index] 的合约里去掉 keys
     *
     * @param hidePlaceIndex 调用界面隐藏的分组（与 editorGrou 相同的含义，这里不影响删除）
     */
    public static void doDeleteOptionByKeys(List<String> keys, List<OptionalGroupBean> groups, int index, int hidePlaceIndex) {
        if (groups == null || index < 0 || index >= groups.size() || keys == null) return;
        OptionalGroupBean group = groups.get(index);
        List<String> have = split(group.getContracts());
        // removeAll returns false when none of the keys was present, and the bean, including its
        // date, is then left untouched. Example: "A,B,C" minus [B] becomes "A,C".
        if (!have.removeAll(keys)) return;
        group.setContracts(StringUtils.combineString(have, ","));
        group.setUpdateDate("" + DateUtils.parseLongToDate(System.currentTimeMillis()));
    }

    /**
     * 确认提示：确定后执行 listener
     */
    public static void newHint(Context context, String message, View.OnClickListener listener) {
        AccessDialog.getInstance().build(context)
                .message(message)
                .setCancelBtnListener(() -> {
                })
                .setConfirmBtnListener(() -> {
                    // Cancel does nothing, and listener receives null as its view argument.
                    if (listener != null) listener.onClick(null);
                })
                .show();
    }

    /**
     * 修改分组名：输入新名字，保存到本地并同步到服务器，然后执行 listener
     */
    public static void updateGroupName(Context context, OptionalGroupBean bean, String name, View.OnClickListener listener) {
        if (bean == null) return;
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(name);
        // Puts the cursor after the prefilled name.
        editText.setSelection(editText.getText().length());
        AccessDialog.getInstance().build(context)
                .title(context.getString(R.string.viewdialog_rename_title))
                .setCustomView(editText)
                .setCancelBtnListener(() -> {
                })
                .setConfirmCallback(() -> {
                    String newName = editText.getText().toString().trim();
                    // A blank or whitespace-only name shows a toast and returns false without
                    // saving; the true at the end is reached only after the save.
                    if (TextUtils.isEmpty(newName)) {
                        ToastUtil.showShort(R.string.viewdialog_rename_empty);
                        return false;
                    }
                    bean.setGroupName(newName);
                    bean.setUpdateDate("" + DateUtils.parseLongToDate(System.currentTimeMillis()));
                    // Only this one bean is written by id, and it is then sent in a one-element
                    // list.
                    AccessDbManager.create(OptionalGroupDao.class).updateById(bean);
                    OptionalHttpAll.updateGroupCommodity(context, new ArrayList<>(Arrays.asList(bean)));
                    EventBus.getDefault().post("refresh_group");
                    if (listener != null) listener.onClick(null);
                    return true;
                })
                .show();
    }

    /**
     * 登录失败提示（单个按钮）
     */
    public static void hintPass(Activity activity, String title, CharSequence message) {
        // Does not build the dialog when the activity is null or already finishing.
        if (activity == null || activity.isFinishing()) return;
        AccessDialog.getInstance().build(activity)
                .title(title)
                .message(message, android.view.Gravity.CENTER, 0f, 40, 20, 40, 20)
                .singleBtn(activity.getString(R.string.know_confirm))
                .show();
    }

    /**
     * 功能暂未开放的提示；message 为空时用默认文字
     */
    public static void hint2(Context context, String message) {
        // An empty or null message falls back to the default text; unlike hintPass, this method
        // does not check the context's state.
        AccessDialog.getInstance().build(context)
                .message(TextUtils.isEmpty(message) ? context.getString(R.string.viewdialog_not_open) : message)
                .singleBtn(context.getString(R.string.know_confirm))
                .show();
    }
}
