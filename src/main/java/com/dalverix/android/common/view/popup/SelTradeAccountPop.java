/*
 * Drops down a white RecyclerView list of saved trade accounts through SelTradeAccountPopAdapter.
 * A tap on an account first closes the popup and then hands the account to the caller's listener,
 * if one is set. setList replaces the list when the popup is reused.
 */
package com.dalverix.android.common.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.android.common.adapter.SelTradeAccountPopAdapter;
import com.dalverix.android.common.businessmodel.db.TradeAccountBean;

import java.util.List;

/**
 * 登录页账号下拉：列出保存过的交易账号，点一个后回调并收起
 */
public class SelTradeAccountPop extends PopupWindow {

    private final SelTradeAccountPopAdapter adapter;

    public SelTradeAccountPop(Activity activity, List<TradeAccountBean> list,
                              SelTradeAccountPopAdapter.IAccountPopClickedListener listener, int width) {
        super(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Dismissing before the callback means the listener runs with the popup already closed, so
        // it can open another window or move focus without this one in the way.
        adapter = new SelTradeAccountPopAdapter(activity, list, bean -> {
            dismiss();
            if (listener != null) listener.onAccountPopClicked(bean);
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // A width of zero or less falls back to wrapping the content; a positive width in pixels
        // is used as is.
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setList(List<TradeAccountBean> list) {
        adapter.setList(list);
    }
}
