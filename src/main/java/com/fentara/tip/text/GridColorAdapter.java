/*
 * RecyclerView adapter for a grid of color radio buttons, where the checked one is tracked by its
 * position in colors. A click on a button that reports checked stores that position, tells the
 * ColorSelectListener, and schedules a full refresh so the other rows uncheck.
 */
package com.fentara.tip.text;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentara.tip.R;
import com.fentara.tip.common.entity.TipColor;
import com.fentara.tip.widget.mdview.MdRadioButton;

import java.util.List;

public class GridColorAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<TipColor> colors;
  private ColorSelectListener listener;
  /**
   * A list position, not a color value; bindColorHolder compares it with each row's position.
   */
  private int selectedColor;

  class ColorViewHolder extends RecyclerView.ViewHolder {
    MdRadioButton radioButton;

    public ColorViewHolder(View itemView) {
      super(itemView);
      radioButton = (MdRadioButton) itemView.findViewById(R.id.item_grid_rtn_color);
    }
  }

  public GridColorAdapter(Context context, List<TipColor> colors, int selectedColor,
                          ColorSelectListener listener) {
    this.listener = listener;
    this.context = context;
    this.colors = colors;
    this.selectedColor = selectedColor;
  }

  @Override
  public int getItemCount() {
    return colors.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createColorHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindColorHolder((ColorViewHolder) holder, position);
  }

  public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
    return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_color, parent, false));
  }

  public void bindColorHolder(final ColorViewHolder holder, final int position) {
    holder.radioButton.setChecked(position == selectedColor);
    holder.radioButton.setTag(position);
    holder.radioButton.setColor(colors.get(position).getColor());
    // The lambda keeps the position it was bound with, which stays correct because the refresh
    // rebinds every row.
    holder.radioButton.setOnClickListener((v) -> {
      if (holder.radioButton.isChecked()) {
        // The refresh runs 250 ms later, after setSelectedColor below has stored the new position,
        // so rebinding checks only the tapped row.
        v.postDelayed(() -> notifyDataSetChanged(), 250);
        setSelectedColor(position);
        listener.onColorSelected(position);
      } else {
        // Reached only when the button reports unchecked, so this always sets it back to checked.
        holder.radioButton.setChecked(!holder.radioButton.isChecked());
      }
    });
  }

  public void setSelectedColor(int position) {
    this.selectedColor = position;
  }
}
