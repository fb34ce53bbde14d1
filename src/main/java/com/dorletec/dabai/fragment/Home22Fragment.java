/*
 * Shows every tool name from R.array.tools as a button that opens its tool through itemOnClick.
 * onCreateView builds the RecyclerView and its adapter but sets no layout manager. onResume
 * supplies one from the "ym" preference, so the list lays out only after the fragment resumes.
 */
package com.dorletec.dabai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletec.dabai.R;
import com.dorletec.dabai.click.itemOnClick;
import com.google.android.material.button.MaterialButton;

/**
 * The 功能 page: every tool as a button, in a list ("ym" 1) or a three-column grid ("ym" 2).
 */
public class Home22Fragment extends Fragment {

    private RecyclerView rv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] tools = getResources().getStringArray(R.array.tools);
        rv = new RecyclerView(requireContext());
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_button, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                MaterialButton button = holder.itemView.findViewById(R.id.button1);
                button.setText(tools[position]);
                // The array entry shown on the button is what gets passed, so entries must match
                // the case labels of itemOnClick; a button with any other name does nothing.
                button.setOnClickListener(v -> itemOnClick.item_click(getContext(), tools[position]));
            }

            @Override
            public int getItemCount() {
                return tools.length;
            }
        });
        return rv;
    }

    /** The style is read again on each return, so a change in the settings shows at once. */
    @Override
    public void onResume() {
        super.onResume();
        // Any value other than 2, including the default 1, gives a vertical list.
        int ym = requireContext().getSharedPreferences("ym", Context.MODE_PRIVATE).getInt("ym", 1);
        rv.setLayoutManager(ym == 2 ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
    }
}
