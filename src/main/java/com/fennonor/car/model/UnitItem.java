/*
 * One row of a list built from titles, fault items and a trailing footer. type says which kind of
 * row it is, and showLine picks one of four divider styles.
 */
package com.fennonor.car.model;

public class UnitItem {

    /**
     * Holds TITLE_ITEM_TYPE, FAULT_ITEM_TYPE or FOOTER_VIEW_TYPE; its default of 0 matches none of
     * them until it is set.
     */
    private int type;

    //标准line_title
    private String titleItem;

    //自定义监测项
    private Fault faultItem;

    //显示白线风格
    private int showLine;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitleItem() {
        return titleItem;
    }

    public void setTitleItem(String titleItem) {
        this.titleItem = titleItem;
    }

    public Fault getFaultItem() {
        return faultItem;
    }

    public void setFaultItem(Fault faultItem) {
        this.faultItem = faultItem;
    }

    /**
     * Starts at 0, outside the range 1 to 4 covered by START_LINE through START_END_LINE, so no
     * style applies until it is set.
     */
    public int getShowLine() {
        return showLine;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    @Override
    public String toString() {
        return "UnitItem{" +
                "type=" + type +
                ", titleItem='" + titleItem + '\'' +
                ", faultItem=" + faultItem +
                '}';
    }


    /**
     * 瀑布流标题
     */
    public static final int TITLE_ITEM_TYPE = 1;

    /**
     * 瀑布流故障项
     */
    public static final int FAULT_ITEM_TYPE = 2;

    /**
     * 瀑布流在最后一条添加空白高度
     */
    public static final int FOOTER_VIEW_TYPE = 3;

    /**
     * 无边线
     */
    public static final int START_LINE = 1;

    /**
     * 有底边线（用于分割空白区的最后一个子间使用，可以为title可以为item）
     */
    public static final int PADDING_LINE = 2;

    /**
     * 有上边线，无底边线（组后一条使用）
     */
    public static final int END_LINE = 3;

    /**
     * 上下有边线（空白区，全瀑布流只有一个）
     */
    public static final int START_END_LINE = 4;
}
