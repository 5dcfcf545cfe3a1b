package cn.com.ralvazo.scorpioyoung.listener.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Registers itself as the click listener of the given view; with needPressColor the view shows
 * pressColor while pressed.
 */
public abstract class CommonOnClickListener implements View.OnClickListener {

    public CommonOnClickListener(View view, boolean needPressColor, int pressColor) {
        view.setOnClickListener(this);
        if (needPressColor) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
            background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            view.setBackgroundDrawable(background);
        }
    }
}
