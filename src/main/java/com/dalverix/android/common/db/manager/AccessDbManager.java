package com.dalverix.android.common.db.manager;

import com.dalverix.android.common.db.beandao.BaseDao;

/**
 * DAO 的入口：以无参构造创建 DAO(内部用 GlobalBaseApp 的 Context 取得共享的 DatabaseHelper)。
 * ORMLite 的 Dao 由 DaoManager 缓存，所以这里每次新建 DAO 对象的开销很小。
 */
public class AccessDbManager {

    public static <T extends BaseDao> T create(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
