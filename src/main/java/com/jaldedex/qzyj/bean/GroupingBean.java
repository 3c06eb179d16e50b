/*
 * Wraps a single grouping value of unknown type inside data; Grouping is a non-static inner class,
 * so it needs an enclosing GroupingBean and serializing it also writes that outer object.
 */
package com.jaldedex.qzyj.bean;

import java.io.Serializable;

public class GroupingBean extends BaseBean implements Serializable {
    private Grouping data;

    public Grouping getData() {
        return data;
    }

    public void setData(Grouping data) {
        this.data = data;
    }

    public class Grouping implements Serializable {
        private Object grouping;

        public Object getGrouping() {
            return grouping;
        }

        public void setGrouping(Object grouping) {
            this.grouping = grouping;
        }
    }

}
