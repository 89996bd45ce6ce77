package com.drateren.beans;

/**
 * 线路报文对象：字段以 '@' 连成一行文本收发，多条记录以 '^' 相连。
 */
public interface NetParent {

    /** 按字段顺序连成报文文本 */
    String MyToString();

    /** 按字段顺序从报文文本取值 */
    void MyReadString(String info);

    /** 字段名(与 MyToString 同序)，以 '@' 相连 */
    String MyPropToString();
}
