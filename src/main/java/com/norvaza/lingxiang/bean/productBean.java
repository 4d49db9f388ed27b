package com.norvaza.lingxiang.bean;

import java.util.List;

/**
 * The product list: the ids of the products the backend offers.
 */
public class productBean {
    private int code;
    private List<RowsDTO> rows;

    public int getCode() {
        return code;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    public static class RowsDTO {
        private int id;

        public int getId() {
            return id;
        }
    }
}
