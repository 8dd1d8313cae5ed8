/*
 * Lists PlaneManager's planes in a vertical RecyclerView and keeps the selected position on the
 * adapter. The dialog is the adapter's OnScrollListener: the adapter reports arrow presses, intro
 * clicks and action clicks back here. In reply, the dialog moves the selection, opens
 * TujianDialog, or redraws the list. select is the one place the selection changes, and it ignores
 * positions outside the list.
 */
package com.daltedex.module_plane.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.daltedex.module_plane.adapter.PlaneArchiveCardAdapter;
import com.daltedex.module_plane.airport.AirportManager;
import com.daltedex.module_plane.manager.PlaneManager;
import com.daltedex.module_plane.manager.SoundManager;
import com.daltedex.module_plane.model.Plane;
import com.daltedex.plane_module.R;

/**
 * The plane archive: one card per plane level (PlaneArchiveCardAdapter), opened on the plane in
 * use. The arrows of the selected card move the selection, its button sets the plane in use, and
 * its intro opens the whole text (TujianDialog).
 */
public class PlaneArchiveDialog extends BaseDialogFragment implements PlaneArchiveCardAdapter.OnScrollListener {

    private RecyclerView mRecyclerView;
    private PlaneArchiveCardAdapter mAdapter;

    public static PlaneArchiveDialog newInstance(String from) {
        return new PlaneArchiveDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_plane_archive, container, false);
        mRecyclerView = view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PlaneArchiveCardAdapter(getActivity(), PlaneManager.getInst().getPlaneList());
        mAdapter.setOnScrollListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // The level in use becomes a position by subtracting one, so level 3 selects position 2. A
        // result outside the list is ignored by select.
        select(AirportManager.getInstance().getCurrentUsedLevel() - 1);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClick();
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void select(int position) {
        // Guards both ends, so the arrows on the first and last cards do nothing; going back from
        // position 0 asks for -1 and is dropped.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        mAdapter.setSelectPosition(position);
        // The whole list is redrawn so both the old and the new selected card update.
        mAdapter.notifyDataSetChanged();
        // Brings the selected card into view without animation.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onScroll(int position, boolean next) {
        // Moves one card forward or back; for example, position 4 with next false selects 3.
        select(next ? position + 1 : position - 1);
    }

    @Override
    public void onClick(View view, Plane plane, int pos) {
        new TujianDialog(view.getContext(), plane).show();
    }

    @Override
    public void onActionClick() {
        // Redraws every card so each one picks up whatever the card action changed.
        mAdapter.notifyDataSetChanged();
    }
}
