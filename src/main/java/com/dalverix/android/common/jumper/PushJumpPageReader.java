/*
 * Keeps one shared registry from jump type to landing-page class and, for each jump, creates a
 * fresh instance of the matching class and runs executeAction on it. Registration and lookup share
 * the instance lock, while construction and execution happen outside it.
 */
package com.dalverix.android.common.jumper;

import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转页登记表：key（zdgj://key?... 的 key）对应一个落地页类，跳转时新建一个实例执行。
 */
public class PushJumpPageReader {

    private static final PushJumpPageReader INSTANCE = new PushJumpPageReader();

    private final Map<String, Class<? extends BaseUrlJumper>> pages = new HashMap<>();

    private PushJumpPageReader() {
    }

    public static PushJumpPageReader getInstance() {
        return INSTANCE;
    }

    public synchronized void registerJumpPage(String key, Class<? extends BaseUrlJumper> page) {
        // A second registration for the same key replaces the first.
        pages.put(key, page);
    }

    /**
     * 找到 urlInfoModel 类型对应的落地页并执行；没有登记时返回 false
     */
    public boolean readJumpPage(URLInfoModel urlInfoModel) {
        Class<? extends BaseUrlJumper> page;
        synchronized (this) {
            page = pages.get(urlInfoModel.getType());
        }
        if (page == null) {
            LogUtils.e("PushJumpPageReader", "no page for " + urlInfoModel.getUrl());
            return false;
        }
        try {
            // The class needs an accessible no-argument constructor, and exceptions thrown by that
            // constructor or by executeAction are not caught here.
            page.newInstance().executeAction(urlInfoModel);
            return true;
        } catch (InstantiationException | IllegalAccessException e) {
            LogUtils.e("PushJumpPageReader", page.getName() + " " + e);
            return false;
        }
    }
}
