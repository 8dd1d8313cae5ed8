/*
 * Builds a fixed one-row adapter that inflates a single static layout and binds nothing to it, so
 * the row looks the same wherever the adapter is used.
 */
package com.daltedex.module_plane.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.daltedex.plane_module.R;

/**
 * The one-row list shown instead of the tasks when they cannot be loaded (offline).
 */
public class WifiOutAdapter {

    public static RecyclerView.Adapter makeAdapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_wifi_out, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Always exactly one row, with no data behind it.
                return 1;
            }
        };
    }
}
