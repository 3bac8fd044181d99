/*
 * Describes one change to a list for whoever consumes it: the changed item, held as a plain
 * Object, and a type code meant to be one of the four TYPE_ constants. It also carries an index
 * and a page, which stay 0 until they are set.
 */
package com.evvalio.byod.portal.modellib.common;

public class ItemChange<T> {
    //--------新增------
    public static final int TYPE_ADD = 1;
    //--------删除------
    public static final int TYPE_DELETE = 2;
    //--------属性改变-----
    public static final int TYPE_PROPERTY_CHANGE = 3;
    //--------列表改变-----
    public static final int TYPE_COMMONLIST_CHANGE = 4;

    /**
     * Neither the constructor nor setType checks this against the TYPE_ constants, so any int is
     * stored.
     */
    private int type;
    private Object item;
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ItemChange(Object item, int type) {
        this.item = item;
        this.type = type;
    }

    public Object getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setItem(Object item) {
        this.item = item;
    }
}
