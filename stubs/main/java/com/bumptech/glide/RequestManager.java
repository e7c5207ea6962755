// Stand-in for Glide's RequestManager: load a drawable resource or a URL.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(context, resId, null);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, 0, url);
    }
}
