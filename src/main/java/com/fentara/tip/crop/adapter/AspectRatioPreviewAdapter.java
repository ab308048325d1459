/*
 * Supplies a RecyclerView with one preview row per fixed aspect ratio and keeps exactly one ratio
 * highlighted. bindRatio and the holder's click handler share selectedRatio and selectedView:
 * binding re-applies the highlight to whichever recycled preview shows the selected ratio, while a
 * click moves the highlight and reports the new ratio to the listener.
 */
package com.fentara.tip.crop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentara.tip.R;
import com.fentara.tip.crop.view.AspectRatioPreviewView;
import com.steelkiwi.cropiwa.AspectRatio;

import java.util.Arrays;
import java.util.List;

public class AspectRatioPreviewAdapter extends RecyclerView.Adapter {
    private OnRatioSelectedListener listener;
    /**
     * Ordered from widest landscape to tallest portrait; Arrays.asList gives a fixed-size list, so
     * the set of rows cannot change at runtime.
     */
    private List<AspectRatio> ratios = Arrays.asList(
            new AspectRatio(16, 9),
            new AspectRatio(3, 2),
            new AspectRatio(4, 3),
            new AspectRatio(1, 1),
            new AspectRatio(3, 4),
            new AspectRatio(2, 3),
            new AspectRatio(9, 16));
    private AspectRatio selectedRatio = ratios.get(3); //1:1
    /**
     * The preview currently showing selectedRatio, or null when that row is not bound; onClick
     * uses it to clear the old highlight.
     */
    private AspectRatioPreviewView selectedView;

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public RatioViewHolder createRatioViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_aspect_ratio, parent, false);
        return new RatioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRatio((RatioViewHolder) holder, position);
    }

    public void setOnRatioSelectedListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Remembers the bound preview that matches selectedRatio, so a later click on another row can
     * clear its highlight, and forgets it once it is bound to another ratio.
     */
    public void bindRatio(RatioViewHolder holder, int position) {
        // Runs for every bind, including rebinding a recycled holder to a new position, so the
        // highlight is recomputed from selectedRatio each time rather than trusted from the view's
        // previous state.
        AspectRatio currentRatio = ratios.get(position);
        holder.previewView.setAspectRatio(currentRatio);

        if (currentRatio.equals(selectedRatio)) {
            selectedView = holder.previewView;
            holder.previewView.setSelected(true);
        } else {
            // A recycled preview may have been the highlighted one.
            holder.previewView.setSelected(false);
            if (selectedView == holder.previewView) selectedView = null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRatioViewHolder(parent, viewType);
    }

    public interface OnRatioSelectedListener {
        void onRatioSelected(AspectRatio newSelectedRatio);
    }

    class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AspectRatioPreviewView previewView;

        public RatioViewHolder(View itemView) {
            super(itemView);
            previewView = (AspectRatioPreviewView) itemView.findViewById(R.id.aspect_ratio_preview);
            previewView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicking the highlighted preview only reassigns the same ratio, and clicking a
            // preview whose ratio already matches does nothing, so the listener fires only when
            // the selection really changes.
            if (selectedView == previewView) selectedRatio = previewView.getRatio();
            else if (!previewView.getRatio().equals(selectedRatio)) {
                // selectedView is null while no bound row matches selectedRatio.
                if (selectedView != null)
                    selectedView.setSelected(false);
                previewView.setSelected(true);
                selectedRatio = previewView.getRatio();
                selectedView = previewView;

                // The listener is optional; without one the highlight still moves.
                if (listener != null) listener.onRatioSelected(selectedRatio);
            }
        }
    }
}
