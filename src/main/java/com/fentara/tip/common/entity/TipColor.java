/*
 * Stores a color for a given position as a LitePal row, so Tip colors can be saved and later
 * updated per position; the empty constructor lets LitePal instantiate rows.
 */
package com.fentara.tip.common.entity;

import org.litepal.crud.DataSupport;

/**
 * 用于保存和更新Tip的颜色
 */

public class TipColor extends DataSupport{
    private int position;
    private int color;

    public TipColor(){

    }

    public TipColor(int position, int color) {
        this.position = position;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
