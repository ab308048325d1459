package com.fentara.tip.common.entity;

import org.litepal.crud.DataSupport;

/**
 * The watermark the previews draw over their image (row 0 of the table). position is one of
 * Constants.LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN or CENTER (16..20).
 */
public class WaterMark extends DataSupport {
    private boolean show;
    private String text;
    private int position;

    /**
     * LitePal builds rows back through this constructor.
     */
    public WaterMark() {
    }

    public WaterMark(boolean show, String text, int position) {
        this.show = show;
        this.text = text;
        this.position = position;
    }

    public boolean isShow() {
        return show;
    }

    public String getTxt() {
        return text;
    }

    public int getPosition() {
        return position;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTxt(String text) {
        this.text = text;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
