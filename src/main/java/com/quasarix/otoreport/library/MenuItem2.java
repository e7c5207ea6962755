package com.quasarix.otoreport.library;

import android.view.View;

/**
 * A menu entry: its code, the pipe-separated list it is hidden for, and its view.
 */
public class MenuItem2 {
    private final String code;
    private final String filter;
    private final View view;

    public MenuItem2(String code, String filter, View view) {
        this.code = code;
        this.filter = filter;
        this.view = view;
    }

    public String getCode() { return code; }
    public String getFilter() { return filter; }
    public String getHideList() { return filter; }
    public View getView() { return view; }
}
