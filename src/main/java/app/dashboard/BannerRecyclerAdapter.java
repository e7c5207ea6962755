/*
 * Shows banner rows in a RecyclerView: each item inflates the layout given to the constructor,
 * then hands its R.id.img_banner view and the row's HashMap to BannerAdapter.bind, which loads the
 * picture and sets the touch and click actions on the shared HomeViewModel.
 */
package app.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Banner cards for a RecyclerView: layoutRes holds an ImageView R.id.img_banner; pictures, touch
 * and click follow BannerAdapter.bind.
 */
public class BannerRecyclerAdapter extends RecyclerView.Adapter<BannerRecyclerAdapter.Holder> {

    private final Context context;
    private final ArrayList list;
    private final int layoutRes;
    private final HomeViewModel viewModel;

    public BannerRecyclerAdapter(Context context, ArrayList list, int layoutRes, int width, HomeViewModel viewModel) {
        this.context = context;
        this.list = list;
        this.layoutRes = layoutRes;
        this.viewModel = viewModel;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Runs on every reuse of a holder, so the picture and both listeners are replaced with
        // those of the row now at this position.
        BannerAdapter.bind(context, holder.image, (HashMap) list.get(position), viewModel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // Looked up once per holder, so layoutRes must contain this id for bind to work.
            image = itemView.findViewById(R.id.img_banner);
        }
    }
}
