/*
 * Collects message ids to delete and renders them as a bracketed, comma-separated list.
 */
package com.dalbetia.rkserverapi.model;

import java.util.Set;

public class DeleteMsgIds {

    private Set<String> ids;

    public void setIds(Set<String> ids) {
        this.ids = ids;
    }

    /**
     * 重写toString方法，输出[ids]形式
     */
    @Override
    public String toString() {
        // setIds must run first, because with ids null the loop throws NullPointerException.
        // Example: ids {a, b} gives "[a,b]", and an empty set gives "[]". The order follows the
        // set's iteration.
        String str = "[";
        for (String id : ids) {
            str += id + ",";
        }
        // drop the trailing comma, if any
        String newStr = ids.isEmpty() ? str : str.substring(0, str.length() - 1);
        newStr += "]";
        return newStr;
    }
}
