package com.dalverix.android.common.businessmodel.beans;

/**
 * 盘口的一格：
 * 名称 + 数值(开、高、低、昨结、持仓...，可带涨跌颜色)，
 * 或一档盘口 价格 + 数量(可带档位标签)。
 */
public class PankouMsgBean {

    private String name;
    private String value;
    private String number;
    private int color;

    /**
     * @param name  名称(盘口档位时为价格)
     * @param value 数值(盘口档位时为数量)
     */
    public PankouMsgBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public PankouMsgBean(String name, String value, int color) {
        this(name, value);
        this.color = color;
    }

    /**
     * @param name   档位标签(如 买1)
     * @param value  价格
     * @param number 数量
     */
    public PankouMsgBean(String name, String value, String number) {
        this(name, value);
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getNumber() {
        return number;
    }

    /**
     * 文字颜色，0 表示用默认颜色。
     */
    public int getColor() {
        return color;
    }
}
