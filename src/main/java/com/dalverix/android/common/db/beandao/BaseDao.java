package com.dalverix.android.common.db.beandao;

/**
 * 所有 DAO 的基类：AccessDbManager.create(XxxDao.class) 以无参构造创建并缓存 DAO。
 */
public abstract class BaseDao {
}
