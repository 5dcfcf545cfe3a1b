/*
 * Draws a rounded bar in the token colour whose width is a share of the view's width. The value
 * given to setPercent shows only on the next draw.
 */
package cn.com.ralvazo.phonetoken.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.ralvazo.phonetoken.R;
import cn.com.ralvazo.scorpioyoung.utils.ColorUtil;
import cn.com.ralvazo.scorpioyoung.utils.DimenUtil;

/**
 * Fills percent (0 to 100) of its width from the left; the caller invalidates after setPercent.
 */
public class SmoothProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    /**
     * Not clamped here; the bar width is computed from the value as given.
     */
    private double percent;

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ColorUtil.getColor(context, R.color.token_color));
        // Corner radius in pixels, read once at construction.
        radius = DimenUtil.getDimension(context, R.dimen.smooth_progress_bar_radius);
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: in a view 300 px wide, a percent of 40 draws a bar 300 * 40 / 100 = 120 px wide
        // and the full height of the view.
        RectF rect = new RectF(0, 0, (float) (getWidth() * percent / 100), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
