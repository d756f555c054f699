/*
 * Paged response extending PageBaseResp whose payload is a CategoryPage, a type resolved from this
 * package since no import names it.
 */
package com.dalbetia.rkserverapi.resp;

public class CategoryResp extends PageBaseResp {

    private CategoryPage page;

    public CategoryPage getPage() {
        return page;
    }

    public void setPage(CategoryPage page) {
        this.page = page;
    }
}
