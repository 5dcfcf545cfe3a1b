package cn.com.ralvazo.scorpioyoung.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import cn.com.ralvazo.scorpioyoung.bean.widget.ShapeBean;

public class DrawableUtil {

    /**
     * Gives the view a rounded rectangle background and the bean's padding (top, right, bottom,
     * left). The bean has no stroke colour, so a stroke takes the fill colour.
     */
    public static void setRectangleShapeBackground(View view, ShapeBean shapeBean) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(shapeBean.getFillColor());
        drawable.setCornerRadius(shapeBean.getRoundRadius());
        drawable.setStroke(shapeBean.getStrokeWidth(), shapeBean.getFillColor());
        view.setBackgroundDrawable(drawable);
        int[] padding = shapeBean.getPadding();
        view.setPadding(padding[3], padding[0], padding[1], padding[2]);
    }
}
