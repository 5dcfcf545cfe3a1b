package cn.com.ralvazo.scorpioyoung.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

public class AnimUtil {

    /**
     * Slides the cursor from page from to page to, offset pixels a page, and leaves it there.
     */
    public static void moveCursorTo(View cursor, int offset, int from, int to) {
        ObjectAnimator.ofFloat(cursor, "translationX", from * offset, to * offset).setDuration(300).start();
    }

    /**
     * Turns the layout away, puts text into textView and turns it back.
     */
    public static void flipView(final View layout, final TextView textView, final String text) {
        ObjectAnimator flipOut = ObjectAnimator.ofFloat(layout, "rotationX", 0, 90).setDuration(150);
        flipOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setText(text);
                ObjectAnimator.ofFloat(layout, "rotationX", -90, 0).setDuration(150).start();
            }
        });
        flipOut.start();
    }
}
