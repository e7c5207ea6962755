// Stand-in for the shrunk Glide entry point (b_2): v() = with.
package com.bumptech.glide;

import android.content.Context;

public class b_2 {
    public static RequestManager v(Context context) {
        return Glide.with(context);
    }
}
