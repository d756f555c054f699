package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.po.Category;

import java.util.List;

/**
 * The page that holds the mall categories.
 */
public class CategoryPage {
    private List<Category> list;

    public List<Category> getList() {
        return list;
    }

    public void setList(List<Category> list) {
        this.list = list;
    }
}
