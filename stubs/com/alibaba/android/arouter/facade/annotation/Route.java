// Stand-in for ARouter (com.alibaba.android.arouter): @Route, the path a screen or provider is reached by.
// The stand-in ARouter finds targets by this annotation on the class path (no generated route tables).
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    /** 路由路径，如 "/shell/TraderLoginActivity" */
    String path();
}
