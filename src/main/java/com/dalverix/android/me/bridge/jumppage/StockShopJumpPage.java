/*
 * Reads the securities shop address from the system dictionary and opens it in the shared web view
 * activity with a caller-chosen title.
 */
package com.dalverix.android.me.bridge.jumppage;

import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 证券期货商城：落地页从DB中取地址（stock_shop_addr）
 */

public class StockShopJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        SysDictDao sysDictDao = AccessDbManager.create(SysDictDao.class);

        String addr = sysDictDao.getDescriptionByType("stock_shop_addr", "COMMON");
        if (!CommonUtils.isEmpty(addr)) {
            // The address comes from the dictionary, while the title comes from the incoming URL's
            // customTitle parameter; with no address, nothing is opened.
            ARouter.getInstance().build("/common/MyWebViewActivity")
                    .withString("url", addr)
                    .withString("title", urlInfo.getParam("customTitle"))
                    .navigation();
        }
    }
}
