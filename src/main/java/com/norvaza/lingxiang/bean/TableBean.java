package com.norvaza.lingxiang.bean;

import java.util.List;

/**
 * The info form's entries: each a name, the key it is sent under and its choices.
 */
public class TableBean extends BaseBean<List<TableBean.DataDTO>> {

    public static class DataDTO {
        private String name;
        private String key;
        private List<String> valueList;
        /**
         * The chosen value, 1-based; 0 while nothing is chosen.
         */
        private int select;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}
