/*
 * ListView adapter for a list of sizes: each row's name text is drawn at sizes[position], and only
 * the selected row shows its check mark. The text itself is not set here, so rows show the
 * layout's text at different sizes. The caller sets the selected position and must refresh the
 * list; the selection cannot be read back from the adapter.
 */
package com.fentara.tip.text;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentara.tip.R;

public class SizeAdapter extends BaseAdapter {
  private Activity activity;
  /**
   * -1 matches no row, so no check mark shows until a position is set.
   */
  private int selectedPosition = -1;
  private int[] sizes;

  /**
   * 构造方法
   */
  public SizeAdapter(Activity activity, int[] sizes) {
    this.activity = activity;
    this.sizes = sizes;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  @Override
  public int getCount() {
    return sizes.length;
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not the size value.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SizeViewHolder holder;
    if (convertView == null) {
      holder = new SizeViewHolder();
      convertView = activity.getLayoutInflater().inflate(R.layout.item_check_size_font, null);
      holder.nameView = (TextView) convertView.findViewById(R.id.if_txt_name);
      holder.checkView = (ImageView) convertView.findViewById(R.id.if_img_check);
      convertView.setTag(holder);
    } else {
      holder = (SizeViewHolder) convertView.getTag();
    }
    // The single-argument TextView.setTextSize takes scaled pixels, so a value of 18 means 18sp.
    holder.nameView.setTextSize(sizes[position]);
    // Both branches set every state because a recycled row may still carry the selection of the
    // row it showed before.
    if (selectedPosition == position) {
      convertView.setSelected(true);
      convertView.setPressed(true);
      holder.checkView.setVisibility(View.VISIBLE);
    } else {
      convertView.setSelected(false);
      convertView.setPressed(false);
      holder.checkView.setVisibility(View.GONE);
    }
    return convertView;
  }

  class SizeViewHolder {
    ImageView checkView;
    TextView nameView;
  }
}
