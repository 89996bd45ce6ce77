/*
 * ORMLite row in table "sysDict" for one server-sent configuration entry, Serializable, and keyed
 * by the server's own int id rather than a generated one, so saving an entry again with the same
 * id targets the same row. Entries sharing a type form a group that is indexed for lookup.
 */
package com.dalverix.android.common.businessmodel.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 字典表(后台下发的配置)：type 配置项，value 取值/分组(如 COMMON、SH、券商号)，label 名称，description 内容(多为地址)。
 */
@DatabaseTable(tableName = "sysDict")
public class SysDictBean implements Serializable {

    @DatabaseField(columnName = "id", id = true)
    private int id; //后台主键

    /**
     * index = true speeds queries that select every entry of one type; many rows may share the
     * same type.
     */
    @DatabaseField(columnName = "type", index = true)
    private String type; //配置项

    @DatabaseField(columnName = "value")
    private String value; //取值/分组

    @DatabaseField(columnName = "label")
    private String label; //名称

    @DatabaseField(columnName = "description")
    private String description; //内容

    /**
     * Orders entries within one type; ties are not broken by this class.
     */
    @DatabaseField(columnName = "sort")
    private int sort; //排序

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
