package cn.com.ralvazo.scorpioyoung.bean.widget;

/**
 * Describes a rectangle background: fill colour, corner radius, stroke width and the view's
 * padding in the order top, right, bottom, left.
 */
public class ShapeBean {
    private int fillColor;
    private float roundRadius;
    private int strokeWidth;
    private int[] padding;

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }
}
