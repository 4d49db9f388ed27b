package com.norvaza.lingxiang.bean;

/**
 * A category of the category tab; type 1 marks the selected one.
 */
public class ProductEntity {
    public String name;
    public int type;

    public ProductEntity(String name) {
        this.name = name;
    }
}
