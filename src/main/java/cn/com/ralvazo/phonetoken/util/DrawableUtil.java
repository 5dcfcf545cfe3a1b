/*
 * Three helpers that paint a view's background as a filled, borderless rounded rectangle. Each
 * fills a ShapeBean from app color and dimension resources and hands it to the library's
 * DrawableUtil.setRectangleShapeBackground. All three use the same four padding dimensions. They
 * differ in fill color and corner radius resource, and the unknown-QR hint also makes the whole
 * view translucent.
 */
package cn.com.ralvazo.phonetoken.util;

import android.content.Context;
import android.view.View;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.scorpioyoung.bean.widget.ShapeBean;
import cn.com.ralvazo.scorpioyoung.utils.ColorUtil;
import cn.com.ralvazo.scorpioyoung.utils.DimenUtil;

public class DrawableUtil {

    public static void initTokenContainBgColorNoStrokeRectShapeBean(View view, Context context){

        ShapeBean shapeBean = new ShapeBean();
        // Fill comes from the token layout background color, and the corner radius from its own
        // dimension resource.
        shapeBean.setFillColor(ColorUtil.getColor(context, R.color.token_str_layout_bg_color));
        shapeBean.setRoundRadius(DimenUtil.getDimension(context, R.dimen.show_token_str_layout_radius));
        // A zero stroke width leaves the rectangle with no border.
        shapeBean.setStrokeWidth(0);
        // Padding is passed in the order top, right, bottom, left, each read as an integer
        // dimension from resources.
        int[] padding = new int[]{DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_top),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_right),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_bottom),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_left)};
        shapeBean.setPadding(padding);
        cn.com.ralvazo.scorpioyoung.utils.DrawableUtil.setRectangleShapeBackground(view, shapeBean);
    }

    public static void initSmoothProgressBarRectShapeBean(View view, Context context){

        ShapeBean shapeBean = new ShapeBean();
        shapeBean.setFillColor(ColorUtil.getColor(context, R.color.smooth_progress_bar_bg_color));
        // Same padding and zero stroke as above; only the fill color and the progress bar radius
        // resource differ.
        shapeBean.setRoundRadius(DimenUtil.getDimension(context, R.dimen.smooth_progress_bar_radius));
        shapeBean.setStrokeWidth(0);
        int[] padding = new int[]{DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_top),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_right),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_bottom),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_left)};
        shapeBean.setPadding(padding);
        cn.com.ralvazo.scorpioyoung.utils.DrawableUtil.setRectangleShapeBackground(view, shapeBean);
    }

    public static void initUnknownQrCodeHintRectShapeBean(View view, Context context){

        ShapeBean shapeBean = new ShapeBean();
        // White fill, with the same corner radius resource as the progress bar.
        shapeBean.setFillColor(ColorUtil.getColor(context, android.R.color.white));
        shapeBean.setRoundRadius(DimenUtil.getDimension(context, R.dimen.smooth_progress_bar_radius));
        shapeBean.setStrokeWidth(0);
        int[] padding = new int[]{DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_top),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_right),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_bottom),
                DimenUtil.getIntDimension(context, R.dimen.common_radius_and_stroke_padding_left)};
        shapeBean.setPadding(padding);
        // Alpha applies to the whole view, content included, not just the background, so
        // everything drawn in it shows at 40% opacity.
        view.setAlpha(0.4f);
        cn.com.ralvazo.scorpioyoung.utils.DrawableUtil.setRectangleShapeBackground(view, shapeBean);
    }
}
