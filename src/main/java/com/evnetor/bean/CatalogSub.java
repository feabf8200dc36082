/*
 * Holds a subcatalogue's id, name and picture string.
 */
package com.evnetor.bean;

/**
 * Subcatalogue entry of a catalogue group.
 */
public class CatalogSub {

    private int id;
    private String name;
    /**
     * Only a string is stored, and nothing here checks its form.
     */
    private String catalog_pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatalog_pic() {
        return catalog_pic;
    }

    public void setCatalog_pic(String catalog_pic) {
        this.catalog_pic = catalog_pic;
    }
}
