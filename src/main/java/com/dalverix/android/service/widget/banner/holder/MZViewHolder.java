package com.dalverix.android.service.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Banner 每一页的视图持有者：先 createView 创建视图，再 onBind 绑定数据
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
