/*
 * Keeps a merged list of contract keys as one comma-joined string under KEY_MERGED_OPTION.
 * getVipKeys parses it into a trimmed, deduplicated list, each mutator changes that list, and
 * saveVipKeys writes it back. A second part sends group updates and deletions to the server
 * through Retrofit asynchronously. Results are only logged, except that a new server group id is
 * written back to the local group row.
 */
package com.dalverix.android.common.business.mychoose;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.android.common.base.GlobalBaseApp;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.businessmodel.db.OptionalGroupBean;
import com.dalverix.android.common.businessmodel.http.entity.SynchGroupEntity;
import com.dalverix.android.common.businessmodel.http.jsonbean.BaseBean;
import com.dalverix.android.common.db.beandao.MyChooseDao;
import com.dalverix.android.common.db.beandao.OptionalGroupDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.http.RetrofitGenerator;
import com.dalverix.android.common.utils.LogUtils;
import com.dalverix.android.common.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 自选的同步：
 * 1. 合并自选(VIP)：未登录时的自选合约以 “交易所+合约代码” 逗号分隔存在 MMKV "merged_option"，
 *    单个空格表示已检查过但没有可合并的数据；
 * 2. 分组同步到后台：POST optional/updateGroup(SynchGroupEntity) 返回后台分组号，
 *    POST optional/deleteGroup(groupId)。
 */
public class OptionalHttpAll {

    /**
     * Public so other code can read the same stored entry.
     */
    public static final String KEY_MERGED_OPTION = "merged_option";
    private static final String TAG = "OptionalHttpAll";

    /**
     * 自选分组同步接口(后台地址同 RetrofitGenerator)。
     */
    public interface OptionalApi {
        @POST("optional/updateGroup")
        Call<BaseBean<Integer>> updateGroup(@Body SynchGroupEntity entity);

        @FormUrlEncoded
        @POST("optional/deleteGroup")
        Call<BaseBean<Object>> deleteGroup(@Field("groupId") String groupId);
    }

    // ------------------------------------------------------------------ 合并自选

    private static List<String> getVipKeys() {
        // Null, blank or the single-space marker all give an empty list. Duplicates keep their
        // first position, so " A, B ,A" gives [A, B].
        List<String> keys = new ArrayList<>();
        String merged = SharePrefUtil.get(GlobalBaseApp.getInstance(), KEY_MERGED_OPTION);
        if (merged != null && !merged.trim().isEmpty()) {
            for (String key : merged.split(",")) {
                if (!key.trim().isEmpty() && !keys.contains(key.trim())) {
                    keys.add(key.trim());
                }
            }
        }
        return keys;
    }

    private static void saveVipKeys(List<String> keys) {
        // An empty list is stored as one space, not as nothing, which keeps "checked, nothing to
        // merge" apart from "never written". [A, B] is stored as "A,B".
        SharePrefUtil.put(GlobalBaseApp.getInstance(), KEY_MERGED_OPTION, keys.isEmpty() ? " " : TextUtils.join(",", keys));
    }

    /**
     * 把默认分组和本地自选表里的合约并进合并自选。
     */
    public static void mergeVipData() {
        // The set keeps the existing keys first, then appends default-group keys and local choose
        // entries, and drops repeats.
        Set<String> keys = new LinkedHashSet<>(getVipKeys());
        OptionalGroupBean defaultBean = AccessDbManager.create(OptionalGroupDao.class).getDefaultBean();
        if (defaultBean != null && !TextUtils.isEmpty(defaultBean.getContracts())) {
            for (String key : defaultBean.getContracts().split(",")) {
                if (!key.trim().isEmpty()) {
                    keys.add(key.trim());
                }
            }
        }
        for (ContractInfo info : AccessDbManager.create(MyChooseDao.class).getMyChooseContractInfoList(null, null)) {
            // Builds the key as exchange plus contract code, the same form used by every other
            // method here.
            keys.add(info.getExchangeNo() + info.getContractNo());
        }
        saveVipKeys(new ArrayList<>(keys));
    }

    /**
     * 用 contracts(逗号分隔)整个替换合并自选。
     */
    public static void resetVipData(String contracts) {
        // Null contracts saves an empty list, which is stored as the single-space marker.
        List<String> keys = new ArrayList<>();
        if (contracts != null) {
            for (String key : contracts.split(",")) {
                if (!key.trim().isEmpty() && !keys.contains(key.trim())) {
                    keys.add(key.trim());
                }
            }
        }
        saveVipKeys(keys);
    }

    public static void addVipMergedKeys(List<String> addKeys) {
        List<String> keys = getVipKeys();
        // addKeys must be non-null. Its entries are compared exactly, with no trimming.
        for (String key : addKeys) {
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        saveVipKeys(keys);
    }

    public static void deleteVipMergedKeys(List<String> deleteKeys) {
        List<String> keys = getVipKeys();
        // Removes every listed key that is present. Keys not in the list are ignored.
        keys.removeAll(deleteKeys);
        saveVipKeys(keys);
    }

    public static boolean judgeIsLocalVipDataHasContract(ContractInfo info) {
        return info != null && getVipKeys().contains(info.getExchangeNo() + info.getContractNo());
    }

    public static void addMergedVipData(ContractInfo info) {
        List<String> keys = new ArrayList<>();
        // info must be non-null because it is dereferenced to build the key.
        keys.add(info.getExchangeNo() + info.getContractNo());
        addVipMergedKeys(keys);
    }

    public static void deleteMergedVipData(ContractInfo info) {
        List<String> keys = new ArrayList<>();
        keys.add(info.getExchangeNo() + info.getContractNo());
        deleteVipMergedKeys(keys);
    }

    // ------------------------------------------------------------------ 分组同步到后台

    /**
     * 同步每个分组；后台返回新分组号时写回本地。
     */
    public static void updateGroupCommodity(Context context, List<OptionalGroupBean> groups) {
        if (groups == null) {
            return;
        }
        // Sends one request per group. They run concurrently and may finish in any order.
        for (final OptionalGroupBean bean : groups) {
            SynchGroupEntity entity = new SynchGroupEntity(bean.getGroupName(), bean.getContracts(), bean.getsGroupId());
            send(entity, bean);
        }
    }

    public static void updateGroupCommodity(Context context, SynchGroupEntity entity) {
        // With no bean, a new server group id is not stored locally.
        send(entity, null);
    }

    private static void send(SynchGroupEntity entity, final OptionalGroupBean bean) {
        // enqueue returns at once, and the outcome is seen only in the callback.
        RetrofitGenerator.generator(OptionalApi.class).updateGroup(entity).enqueue(new Callback<BaseBean<Integer>>() {
            @Override
            public void onResponse(Call<BaseBean<Integer>> call, Response<BaseBean<Integer>> response) {
                BaseBean<Integer> body = response.body();
                // A null body, for example on an HTTP error, logs the status code. A non-zero code
                // logs the server message.
                if (body == null || body.getCode() != 0) {
                    LogUtils.e(TAG, "updateGroup failed: " + (body == null ? response.code() : body.getMsg()));
                    return;
                }
                // The id is written back only when the server returns one that differs from the
                // stored id, and updateById then persists the row.
                if (bean != null && body.getData() != null && bean.getsGroupId() != body.getData()) {
                    bean.setsGroupId(body.getData());
                    AccessDbManager.create(OptionalGroupDao.class).updateById(bean);
                }
            }

            @Override
            public void onFailure(Call<BaseBean<Integer>> call, Throwable t) {
                LogUtils.e(TAG, "updateGroup failed: " + t);
            }
        });
    }

    public static void deleteGroupCommodity(Context context, String groupId) {
        // Failures are only logged here, and no local data is changed.
        RetrofitGenerator.generator(OptionalApi.class).deleteGroup(groupId).enqueue(new Callback<BaseBean<Object>>() {
            @Override
            public void onResponse(Call<BaseBean<Object>> call, Response<BaseBean<Object>> response) {
                BaseBean<Object> body = response.body();
                if (body == null || body.getCode() != 0) {
                    LogUtils.e(TAG, "deleteGroup failed: " + (body == null ? response.code() : body.getMsg()));
                }
            }

            @Override
            public void onFailure(Call<BaseBean<Object>> call, Throwable t) {
                LogUtils.e(TAG, "deleteGroup failed: " + t);
            }
        });
    }
}
