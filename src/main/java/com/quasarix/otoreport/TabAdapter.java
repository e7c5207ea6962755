/*
 * Lists tab labels in a RecyclerView, drawing the tab at selectedPosition as selected and every
 * other tab as unselected, and reports each tap to the Listener with the position, label and view.
 */
package com.quasarix.otoreport;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The frequency tabs of the schedule dialog: one label per tab; the selected tab is drawn in
 * R.color.tab_selected with white text.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {

    public interface Listener {
        void onClick(int pos, String label, View itemView);
    }

    private final ArrayList labels;
    private final Listener listener;
    /**
     * -1 matches no position, so until a selection is set every tab is drawn unselected.
     */
    private int selectedPosition = -1;

    public TabAdapter(ArrayList labels, Listener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    /**
     * Only stores the index; the colours change when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String label = (String) labels.get(position);
        // With selectedPosition 2, row 2 gets white text on tab_selected, while rows 0 and 1 get
        // black text on tab_unselected.
        boolean selected = position == selectedPosition;
        holder.text.setText(label);
        holder.text.setTextColor(selected ? Color.WHITE : Color.BLACK);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                selected ? R.color.tab_selected : R.color.tab_unselected));
        // The listener gets the position and label as bound here and decides what selection
        // follows.
        holder.itemView.setOnClickListener(view -> listener.onClick(position, label, view));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_tab);
        }
    }
}
