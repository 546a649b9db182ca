package com.lemon.yoka.decorate;

import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * Slides the decorate tool buttons together. The type is the index, in the list given, of the
 * button that stays: collapseToButton slides every other button onto it and fades them out, and
 * expandButtons brings them back to their own places. The lists hold paint, chartlet and text
 * first, in that order.
 */
public class ButtonSlideAnimator {
    static final int DURATION_MS = 200;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_PAINT = TYPE_0;
    public static final int TYPE_CHARTLET = TYPE_1;
    public static final int TYPE_TEXT = TYPE_2;

    public static void collapseToButton(List<Button> buttons, int type) {
        if (buttons == null || type < 0 || type >= buttons.size() || buttons.get(type) == null) {
            return;
        }
        View target = buttons.get(type);
        target.setVisibility(View.VISIBLE);
        target.animate().translationX(0).translationY(0).alpha(1f).setDuration(DURATION_MS).start();
        for (int i = 0; i < buttons.size(); i++) {
            final Button button = buttons.get(i);
            if (i == type || button == null || button.getVisibility() != View.VISIBLE) {
                continue;
            }
            button.setClickable(false);
            button.animate().translationX(target.getX() - button.getX() + button.getTranslationX())
                    .translationY(target.getY() - button.getY() + button.getTranslationY())
                    .alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            button.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    public static void expandButtons(List<Button> buttons, int type) {
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            if (button == null || (i != type && button.getVisibility() == View.GONE)) {
                continue;
            }
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
            button.animate().translationX(0).translationY(0).alpha(1f).setDuration(DURATION_MS).start();
        }
    }
}
