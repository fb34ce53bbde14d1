/*
 * Binds a list of Item to ranking rows, taking the place number from the row's position. The
 * adapter keeps the caller's list as given, so later changes to it show once the caller notifies
 * the adapter.
 */
package com.dorletec.dabai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.dabai.R;
import com.dorletec.dabai.model.Item;

import java.util.List;

/**
 * The ranking rows: place, name and stars.
 */
public class PaimingAdapter extends RecyclerView.Adapter<PaimingAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Item> mList;

    public PaimingAdapter(Context context, List<Item> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_paiming, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Item item = mList.get(position);
        // Position is zero-based, so the first item shows 1, and the list must already be in
        // ranking order.
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(item.getName());
        holder.star.setText(item.getStar() + "★");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the three text views once per inflated row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final TextView name;
        final TextView star;

        ViewHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            star = itemView.findViewById(R.id.star);
        }
    }
}
