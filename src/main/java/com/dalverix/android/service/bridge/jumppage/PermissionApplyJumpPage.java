/*
 * Opens the permission application page. It looks up the apply_permission_addr entry of type
 * COMMON in the system dictionary table and loads that address in the common web view route. Link
 * parameters are not consulted.
 */
package com.dalverix.android.service.bridge.jumppage;

import com.dalverix.android.common.db.beandao.SysDictDao;
import com.dalverix.android.common.db.manager.AccessDbManager;
import com.dalverix.android.common.jumper.bridge.BaseUrlJumper;
import com.dalverix.android.common.jumper.model.URLInfoModel;
import com.dalverix.android.common.utils.CommonUtils;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 权限申请：落地页从DB中取地址（apply_permission_addr）
 */

public class PermissionApplyJumpPage extends BaseUrlJumper {

    @Override
    public void executeAction(URLInfoModel urlInfo) {

        SysDictDao sysDictDao = AccessDbManager.create(SysDictDao.class);

        String addr = sysDictDao.getDescriptionByType("apply_permission_addr", "COMMON");
        // A missing or empty dictionary value makes the jump a no-op, so nothing opens until the
        // entry exists.
        if (!CommonUtils.isEmpty(addr)) {
            ARouter.getInstance().build("/common/MyWebViewActivity")
                    .withString("url", addr)
                    .navigation();
        }
    }
}
