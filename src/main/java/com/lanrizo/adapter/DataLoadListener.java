package com.lanrizo.adapter;

import com.lanrizo.apimodel.SearchApiAutoCompleteResponseModel;

import java.util.List;

/*
 * This interface help to observe data loading.
 */
public interface DataLoadListener {
    /*
     * Called with the loaded items.
     */
    public void onDataLoaded(List<SearchApiAutoCompleteResponseModel.Data> items);
}
