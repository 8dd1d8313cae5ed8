/*
 * Shows the plane panel's model list in a RecyclerView and tracks one drag at a time. startDrag
 * marks and dims the dragged cell, onDragPosition records a valid target as the finger moves,
 * actionDrop passes the pair to the listener as onMerge or onSwap, and endDrag clears both
 * positions and restores the cell. Outside updates come through onModelAdded and onStatusChanged,
 * each of which replaces one cell and rebinds it.
 */
package com.daltedex.module_plane.view.widget.dragpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.module_plane.view.widget.dragpanel.model.ModelBase;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelPlane;
import com.daltedex.module_plane.view.widget.dragpanel.model.ModelTarmac;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.BaseViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.BoxViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.DiamondGiftViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.EmptyViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.PlaneViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.PlusViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.TarmacViewHolder;
import com.daltedex.module_plane.view.widget.dragpanel.viewholder.payload.PayloadCoinEvent;
import com.daltedex.plane_module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the plane panel, one view type per model type. It also keeps the drag in progress:
 * the dragged cell is dimmed, and a drop merges two planes of one level or else moves or swaps
 * onto a cell that allows it.
 */
class PlanePanelAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final float DRAGGED_ALPHA = 0.3f;

    private final Context mContext;
    private List<ModelBase> mItems = new ArrayList<>();
    private OnPanelItemClickListener mOnPanelItemClickListener;
    /**
     * -1 means no drag is in progress; mTargetPosition likewise uses -1 for no valid drop cell.
     */
    private int mDragPosition = -1;
    private int mTargetPosition = -1;

    public interface OnPanelItemClickListener {
        void onItemClick(ModelBase model, int position);

        boolean onSwap(int fromPosition, int toPosition);

        void onMerge(int fromPosition, int toPosition);
    }

    public PlanePanelAdapter(Context context) {
        mContext = context;
    }

    public void setOnPanelItemClickListener(OnPanelItemClickListener listener) {
        mOnPanelItemClickListener = listener;
    }

    /**
     * The adapter's own list: changes made to it must be notified.
     */
    public List<ModelBase> getItems() {
        return mItems;
    }

    /**
     * Keeps the given list itself rather than a copy, and rebinds every cell.
     */
    public void setItems(List<ModelBase> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void onModelAdded(int position, ModelBase model) {
        setModel(position, model);
    }

    /**
     * A null model is an emptied stand.
     */
    public void onStatusChanged(Integer position, ModelBase model) {
        // A null becomes a fresh tarmac, so the cell shows an empty stand that accepts drops.
        setModel(position, model == null ? new ModelTarmac() : model);
    }

    private void setModel(int position, ModelBase model) {
        // Positions outside the current list, such as 16 in a 16-cell panel, are ignored instead
        // of throwing.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mItems.set(position, model);
        notifyItemChanged(position);
    }

    public boolean canDragOnLongPress(int position) {
        // Bounds are checked first, so a press outside the grid never starts a drag.
        return position >= 0 && position < mItems.size() && mItems.get(position).canDrag();
    }

    public void onItemClick(int index) {
        if (mOnPanelItemClickListener != null && index >= 0 && index < mItems.size()) {
            mOnPanelItemClickListener.onItemClick(mItems.get(index), index);
        }
    }

    public void startDrag(int position) {
        mDragPosition = position;
        mTargetPosition = -1;
        // The rebind lets onBindViewHolder apply the dimmed alpha to this cell.
        notifyItemChanged(position);
    }

    public void endDrag() {
        // The old position is kept so the cell can be rebound after mDragPosition is reset, which
        // brings its alpha back to 1.
        int dragged = mDragPosition;
        mDragPosition = -1;
        mTargetPosition = -1;
        if (dragged >= 0 && dragged < mItems.size()) {
            notifyItemChanged(dragged);
        }
    }

    /**
     * Keeps the cell a drop would land on. False when it is out of the grid, the dragged cell
     * itself, or a cell that takes neither a merge nor a move.
     */
    public boolean onDragPosition(int target) {
        // Cleared up front so that hovering over an invalid cell drops any earlier target, and a
        // drop there then does nothing.
        mTargetPosition = -1;
        if (mDragPosition < 0 || target < 0 || target >= mItems.size() || target == mDragPosition) {
            return false;
        }
        // A same-level plane is accepted as a merge; any other target must allow a swap, as a
        // tarmac or a box does, while a red packet or plus cell is refused.
        if (!isMerge(mDragPosition, target) && !mItems.get(target).canSwap()) {
            return false;
        }
        mTargetPosition = target;
        return true;
    }

    public void actionDrop() {
        // Does nothing without a listener, a drag or a valid target; the drag state is not cleared
        // here, so endDrag still has to be called.
        if (mOnPanelItemClickListener == null || mDragPosition < 0 || mTargetPosition < 0) {
            return;
        }
        // The merge test is repeated on the current models, and every drop that is not a merge
        // goes to onSwap.
        if (isMerge(mDragPosition, mTargetPosition)) {
            mOnPanelItemClickListener.onMerge(mDragPosition, mTargetPosition);
        } else {
            mOnPanelItemClickListener.onSwap(mDragPosition, mTargetPosition);
        }
    }

    private boolean isMerge(int from, int to) {
        ModelBase fromModel = mItems.get(from);
        ModelBase toModel = mItems.get(to);
        // Both must be planes that allow merging and share a level: two level-3 planes merge,
        // while a level-3 and a level-4 plane swap.
        return fromModel.canMerge() && toModel.canMerge()
                && fromModel instanceof ModelPlane && toModel instanceof ModelPlane
                && ((ModelPlane) fromModel).getPlaneLevel() == ((ModelPlane) toModel).getPlaneLevel();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Only empty cells use their own layout; every other type shares the cell layout, and
        // tarmac or any unlisted type gets a TarmacViewHolder.
        if (viewType == ModelBase.TYPE_EMPTY) {
            return new EmptyViewHolder(inflater.inflate(R.layout.item_plane_panel_empty, parent, false));
        }
        View itemView = inflater.inflate(R.layout.item_plane_panel_cell, parent, false);
        switch (viewType) {
            case ModelBase.TYPE_PLANE:
                return new PlaneViewHolder(itemView);
            case ModelBase.TYPE_BOX_PLANE:
            case ModelBase.TYPE_BOX_SURP:
                return new BoxViewHolder(itemView);
            case ModelBase.TYPE_DIAMOND_GIFT:
                return new DiamondGiftViewHolder(itemView);
            case ModelBase.TYPE_PLUS:
                return new PlusViewHolder(itemView);
            default:
                return new TarmacViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mItems.get(position));
        View draggable = holder.getDraggableView();
        if (draggable != null) {
            // Only the dragged position is dimmed; every other bind resets alpha to 1, which
            // matters because a recycled holder keeps the alpha it was last given.
            draggable.setAlpha(position == mDragPosition ? DRAGGED_ALPHA : 1f);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full rebind, which is what notifyItemChanged without a payload
        // triggers.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // A partial bind shows only coin payloads, and only on plane holders; other payloads and
        // the drag alpha are left as they are.
        for (Object payload : payloads) {
            if (payload instanceof PayloadCoinEvent && holder instanceof PlaneViewHolder) {
                ((PlaneViewHolder) holder).showCoin(((PayloadCoinEvent) payload).getCoinValue());
            }
        }
    }
}
