package com.drateren.beans;

/**
 * 标记接口：实现它的类(多为 JSON 解析用的数据类)在混淆时保留类名和字段名。
 */
public interface IKeepProguard {
}
