// Stand-in for Glide's RequestBuilder (override, into): resources decoded at once, http(s) pictures fetched in the background.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Function;

public class RequestBuilder {
    private final Context context;
    private final int resId;
    private final String url;
    private int width;
    private int height;

    RequestBuilder(Context context, int resId, String url) {
        this.context = context;
        this.resId = resId;
        this.url = url;
    }

    public RequestBuilder override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(ImageView view) {
        if (url == null) {
            Bitmap bitmap = width > 0 && height > 0 ? decode(o -> BitmapFactory.decodeResource(context.getResources(), resId, o)) : null;
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageResource(resId);
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Thread thread = new Thread(() -> fetch(view), "glide-load");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void fetch(ImageView view) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            } finally {
                connection.disconnect();
            }
            Bitmap bitmap = decode(o -> BitmapFactory.decodeByteArray(data, 0, data.length, o));
            if (bitmap != null) {
                // Glide cancels an earlier load into the same view; here a slower earlier fetch
                // can still replace a later picture.
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
            }
        } catch (Exception e) {
            Log.w("Glide", "Load failed for " + url, e);
        }
    }

    /** Decodes with the largest power-of-two sample size that keeps both sides at least the override size. */
    private Bitmap decode(Function<BitmapFactory.Options, Bitmap> source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            source.apply(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        return source.apply(options);
    }
}
