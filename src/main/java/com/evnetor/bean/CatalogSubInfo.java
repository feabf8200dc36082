/*
 * Pairs a sub-catalog label with its list of CatalogSub entries, with no logic of its own.
 */
package com.evnetor.bean;

import java.util.List;

public class CatalogSubInfo {
    /**
     * 子类目标签
     */
    private String catalog_label;

    /**
     * 子类目列表
     */
    private List<CatalogSub> sub_list = null;

    public String getCatalog_label() {
        return catalog_label;
    }

    public void setCatalog_label(String catalog_label) {
        this.catalog_label = catalog_label;
    }

    /**
     * Returns null until setSub_list is called, so callers must check before iterating.
     */
    public List<CatalogSub> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<CatalogSub> sub_list) {
        this.sub_list = sub_list;
    }
}
