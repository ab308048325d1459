/*
 * ListView adapter that shows each font's file name in that font's own typeface, after a sample
 * text prefix, with a check mark on one selected row. The caller sets the selected position and
 * must refresh the list itself, since no setter here notifies the view. colorMode decides row
 * contrast: black text and a black check for white, white text and a white check for anything
 * else. Rows are reused through a holder kept in the view's tag.
 */
package com.fentara.tip.text;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentara.tip.R;
import com.fentara.tip.common.entity.FontEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Font适配器
 */
public class FontAdapter extends BaseAdapter {
  private Activity activity;
  private List<FontEntity> fonts;
  /**
   * -1 matches no row, so no check mark shows until a position is set.
   */
  private int selectedPosition = -1;
  /**
   * null makes getView use its built-in sample prefix.
   */
  private String sampleText = null;
  /**
   * Only equality with Color.WHITE matters; any other value gives white text and the white check
   * icon.
   */
  private int colorMode = Color.WHITE;

  /**
   * 构造方法
   */
  public FontAdapter(Activity activity, List<FontEntity> fonts) {
    this.activity = activity;
    this.fonts = fonts;
  }

  /**
   * 构造方法
   */
  public FontAdapter(Activity activity, List<FontEntity> fonts, String sampleText, int colorMode) {
    this.activity = activity;
    this.fonts = fonts;
    this.sampleText = sampleText;
    this.colorMode = colorMode;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  /**
   * 添加字体集
   */
  public void setFonts(List<FontEntity> fonts) {
    // Refills the list passed to the constructor, so the caller's list changes too. The new fonts
    // are copied first, so passing that same list keeps them. The view is not notified.
    List<FontEntity> newFonts = new ArrayList<>(fonts);
    this.fonts.clear();//清空之前的字体
    this.fonts.addAll(newFonts);
  }

  @Override
  public int getCount() {
    return fonts.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not the FontEntity; callers that need the font must index their
    // own list.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FontViewHolder holder;
    // A new row is inflated and its child lookups cached only once; recycled rows reuse the holder
    // from the tag.
    if (convertView == null) {
      holder = new FontViewHolder();
      convertView = activity.getLayoutInflater().inflate(R.layout.item_check_size_font, null);
      holder.nameView = (TextView) convertView.findViewById(R.id.if_txt_name);
      holder.checkView = (ImageView) convertView.findViewById(R.id.if_img_check);
      convertView.setTag(holder);
    } else {
      holder = (FontViewHolder) convertView.getTag();
    }
    holder.nameView.setTypeface(fonts.get(position).getTypeface());
    // Example: with sampleText null and a font file name of a.ttf the row reads
    // 示例文字-ABC-abc-123-a.ttf; with sampleText "Hi " it reads "Hi a.ttf".
    holder.nameView.setText((null == sampleText ? "示例文字-ABC-abc-123-" : sampleText) + fonts.get(position).getFontFileName());
    holder.nameView.setTextColor(colorMode == Color.WHITE ? Color.BLACK : Color.WHITE);
    holder.checkView.setImageResource(colorMode == Color.WHITE ? R.drawable.baseline_check_black_24 : R.drawable.baseline_check_white_24);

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

  class FontViewHolder {
    ImageView checkView;
    TextView nameView;
  }

}
