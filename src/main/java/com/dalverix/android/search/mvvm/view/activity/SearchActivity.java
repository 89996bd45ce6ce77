/*
 * Searches local contract tables as the user types. Every text change reruns search, which
 * rebuilds the shared resultList from four DAO queries and refreshes the inner RecyclerView
 * adapter that renders that list by position. Tapping a row places the chosen ContractInfo alone
 * in Global.gContractInfoList, sets gContractInfoIndex to 0 and navigates to the detail route
 * through ARouter. The activity, the adapter and search all work on the same list, and every
 * change to it is followed by notifyDataSetChanged in search.
 */
package com.dalverix.android.search.mvvm.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.R;
import com.dalverix.android.common.base.BaseActivity;
import com.dalverix.android.common.base.Global;
import com.dalverix.android.common.businessmodel.beans.ContractInfo;
import com.dalverix.android.common.db.beandao.FuturesDao;
import com.dalverix.android.common.db.beandao.OptionsDao;
import com.dalverix.android.common.db.beandao.StockDao;
import com.dalverix.android.common.db.beandao.TurbineDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合约搜索：按关键字查本地合约表（期货、期权、股票、涡轮），点击进入合约详情
 */
@Route(path = "/search/SearchActivity")
public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    private TextView tvEmpty;
    /**
     * Kept as the adapter's only data source: search clears and refills it in place, and the
     * adapter reads it by index. The reference itself is final and never replaced.
     */
    private final List<ContractInfo> resultList = new ArrayList<>();
    private SearchAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etSearch = findViewById(R.id.et_search);
        tvEmpty = findViewById(R.id.tv_search_empty);
        findViewById(R.id.tv_search_cancel).setOnClickListener(v -> finish());

        RecyclerView rvSearch = findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter();
        rvSearch.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs synchronously on every edit with trimmed text, so a box holding only spaces
                // reaches search as an empty string.
                search(s.toString().trim());
            }
        });
        // The first call runs with an empty key, so the adapter and the empty-state text start in
        // the same state that clearing the box later produces.
        search("");
    }

    /**
     * 关键字为空时清空结果；否则依次合并期货、期权、股票、涡轮的查询结果
     */
    private void search(String key) {
        // Clearing first makes each call replace the results rather than append to them. The lists
        // are joined in futures, options, stock, turbine order, which becomes the display order,
        // and a contract returned by more than one query appears more than once.
        resultList.clear();
        if (!CommonUtils.isEmpty(key)) {
            List<ContractInfo> list = AccessDbManager.create(FuturesDao.class).getSearchGlobalFuturesList(key, true, null);
            List<ContractInfo> optionsList = AccessDbManager.create(OptionsDao.class).getSearchGlobalFuturesList(key, true);
            List<ContractInfo> stockList = AccessDbManager.create(StockDao.class).getInfoListBySearch(key, null, null);
            List<ContractInfo> subList = AccessDbManager.create(TurbineDao.class).getInfoListBySearch(key);
            // Each DAO result may be null. A null list is skipped, so that category adds no rows
            // and the other categories still show.
            if (list != null)
                resultList.addAll(list);
            if (optionsList != null)
                resultList.addAll(optionsList);
            if (stockList != null)
                resultList.addAll(stockList);
            if (subList != null)
                resultList.addAll(subList);
        }
        adapter.notifyDataSetChanged();
        // The no-result notice needs both a non-empty key and zero rows. For example, key "ab"
        // with all four queries empty shows it, while an emptied search box hides it even though
        // the list is also empty.
        tvEmpty.setVisibility(!CommonUtils.isEmpty(key) && resultList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 进入合约详情：详情页从全局列表中取当前合约
     */
    private void openDetail(ContractInfo info) {
        CommonUtils.hideInputMethod(this);
        // Replaces whatever list a previous screen left in the globals with this one entry, and
        // points the index at it, before the route is opened.
        Global.gContractInfoList.clear();
        Global.gContractInfoList.add(info);
        Global.gContractInfoIndex = 0;
        // PARA_NO_LOGIN is sent as true, the same extra ContractDetailJumppage passes to this
        // route.
        ARouter.getInstance().build("/shell/ContractDetail3Activity")
                .withBoolean("PARA_NO_LOGIN", true)
                .navigation();
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchHolder> {
        @NonNull
        @Override
        public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_contract, parent, false);
            return new SearchHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchHolder holder, int position) {
            ContractInfo info = resultList.get(position);
            holder.tvName.setText(info.getContractName());
            holder.tvCode.setText(info.getContractNo());
            holder.tvExchange.setText(info.getExchangeNo());
            // The click reads the holder's position when the tap happens, not the position it was
            // bound at, because search can rebuild the list between binding and the tap.
            // NO_POSITION, which a holder reports while it is being removed, is ignored.
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    openDetail(resultList.get(pos));
                }
            });
        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }
    }

    private static class SearchHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCode;
        final TextView tvExchange;

        SearchHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_search_contract_name);
            tvCode = itemView.findViewById(R.id.tv_search_contract_code);
            tvExchange = itemView.findViewById(R.id.tv_search_exchange);
        }
    }
}
