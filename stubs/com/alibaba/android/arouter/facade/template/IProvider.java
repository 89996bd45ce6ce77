// Stand-in for ARouter (com.alibaba.android.arouter): IProvider, a service reached by path; one instance per class,
// created and init(context)-ed on first navigation().
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
