/*
 * Serializable holder for one page of a list response, with plain getters and setters over the
 * paging fields and items.
 */
package com.rentetia.baselibrary.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a list response: the items, the paging fields and the totals the server reports.
 */
public class CommonListBean<T> implements Serializable {
    /**
     * Until they are set, page is 1 and pageSize is 20, while count and allDevicesCount are 0.
     */
    private int page = 1;
    private int pageSize = 20;
    private int count;
    private int allDevicesCount;
    /**
     * nextCursor and list stay null until set.
     */
    private String nextCursor;
    private ArrayList<T> list;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getAllDevicesCount() { return allDevicesCount; }
    public void setAllDevicesCount(int allDevicesCount) { this.allDevicesCount = allDevicesCount; }
    public String getNextCursor() { return nextCursor; }
    public void setNextCursor(String nextCursor) { this.nextCursor = nextCursor; }
    public ArrayList<T> getList() { return list; }
    public void setList(ArrayList<T> list) { this.list = list; }
}
