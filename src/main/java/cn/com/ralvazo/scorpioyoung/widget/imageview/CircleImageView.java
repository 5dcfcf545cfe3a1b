/*
 * Clips all drawing of the view to a circle. Each pass of draw rebuilds the path from the current
 * size and clips the canvas to it before the normal drawing.
 */
package cn.com.ralvazo.scorpioyoung.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose background and image are drawn inside the largest centred circle.
 */
public class CircleImageView extends ImageView {
    private final Path circlePath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        circlePath.reset();
        // Example: a 200x120 view gives centre (100, 60) and radius 60, so the left and right
        // parts outside the circle are cut away.
        circlePath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circlePath);
        super.draw(canvas);
        // Undoes the clip, so later drawing on the shared canvas is not cut.
        canvas.restore();
    }
}
