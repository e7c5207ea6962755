package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pager pages for the banner sliders: one picture per row, each row a HashMap with "gambar",
 * "jenis" and "link".
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList list;
    private final HomeViewModel viewModel;

    public BannerAdapter(Context context, ArrayList list, int width, HomeViewModel viewModel) {
        this.context = context;
        this.list = list;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        bind(context, image, (HashMap) list.get(position), viewModel);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Loads the row's picture into image. A touch pauses sliding and returns false so the click
     * still fires; a click acts on "jenis": "1" opens the link in WebViewActivity, "3" posts it
     * as a menu code, anything else opens it with ACTION_VIEW. Shared with BannerRecyclerAdapter.
     */
    static void bind(Context context, ImageView image, HashMap row, HomeViewModel viewModel) {
        String jenis = (String) row.get("jenis");
        String link = (String) row.get("link");
        Glide.with(context).load((String) row.get("gambar")).into(image);
        image.setOnTouchListener((v, event) -> {
            viewModel.setAutoSlide(false);
            return false;
        });
        image.setOnClickListener(v -> {
            if ("1".equals(jenis)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("target", link);
                context.startActivity(intent);
            } else if ("3".equals(jenis)) {
                viewModel.setMenuCode(link);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }
}
