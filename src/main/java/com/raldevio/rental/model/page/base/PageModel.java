/*
 * Serializable paging request made of a current page, a FilterModel and a sort map, with toString
 * assembling a JSON-style text from the three.
 */
package com.raldevio.rental.model.page.base;

import com.raldevio.rental.model.FilterModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int curPage;
    private FilterModel filter;
    /**
     * Starts as an empty HashMap, so entries can be put into getSort() before any setSort call.
     */
    private Map<String, Object> sort = new HashMap<String, Object>();

    public int getCurPage() {
        return curPage;
    }

    public FilterModel getFilter() {
        return filter;
    }

    public Map<String, Object> getSort() {
        return sort;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setFilter(FilterModel filter) {
        this.filter = filter;
    }

    public void setSort(Map<String, Object> sort) {
        this.sort = sort;
    }

	@Override
	public String toString() {
		// filter must be set first, because filter.toString() is called directly; the sort map is
		// appended in Map.toString form.
		return "{\"curPage\":" + curPage + ",\"filter\":" + filter.toString()
				+ ",\"sort\":" + sort.toString() + "}";
	}
    
}
