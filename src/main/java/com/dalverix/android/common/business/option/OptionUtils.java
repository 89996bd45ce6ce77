/*
 * Holds the callback interface that OptionAUtils.checkList invokes when its check or download
 * ends.
 */
package com.dalverix.android.common.business.option;

/**
 * 期权合约下载相关的回调。
 */
public class OptionUtils {

    /**
     * 期权合约检查/下载结束后回调(在后台线程或调用线程上)。
     */
    public interface DownOptionsCall {
        void onSuccess();
    }
}
