/*
 * Draws a horizontal selector of four level marks over a thin background line and reports which
 * mark the user taps. The constructor adds the line, then inflates each item and places it by left
 * margin, wrapping it in a LevelItemView that holds its circle and number views. A tap reads the
 * item's index from its tag, leaves only that item selected, and then tells the listener, which
 * also hears every touch that enters the bar. fadeSelectedLevel animates away the number of the
 * last selected item; selecting an item again brings its number back.
 */
package com.lemon.yoka.uimodule.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R;

public class LevelBarView extends RelativeLayout {

    OnLevelChangeListener levelChangeListener;

    /**
     * Index last accepted by setSelectPos; it is 0 before any selection.
     */
    int selectedPos;
    LevelItemView[] levelItems;
    private static final int NORMAL_TEXT_COLOR = -1;
    private static final int SELECTED_TEXT_COLOR = 0xFF3ED9C3;
    /**
     * Circle diameters in dp, one per item; the array length fixes the item count at four.
     */
    private static final int[] levelValues = {5, 10, 13, 16};
    /**
     * Sizes in dp: the bar height, the width of one item and the gap between items.
     */
    private static final int LEVEL_BAR_HEIGHT_DP = 59, LEVEL_ITEM_SIZE_DP = 40, LEVEL_ITEM_SPACING_DP = 34;

    public LevelBarView(Context context) {
        this(context, null);
    }

    public LevelBarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LevelBarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        ImageView bgView = new ImageView(getContext());
        bgView.setBackgroundResource(R.drawable.face_model_levelbar_bg);
        LayoutParams bgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                MeasureSpec.makeMeasureSpec(FuUtil.dipToPx(1f) + 2, MeasureSpec.UNSPECIFIED));
        bgLayoutParams.topMargin = FuUtil.dip2px(getContext(), LEVEL_BAR_HEIGHT_DP / 2);
        // The line sits at half the bar height and is inset by half an item width on each side.
        bgLayoutParams.leftMargin = bgLayoutParams.rightMargin = FuUtil.dip2px(getContext(), LEVEL_ITEM_SIZE_DP / 2);
        addView(bgView, bgLayoutParams);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        levelItems = new LevelItemView[levelValues.length];
        int lastItemRightPos = 0;
        int itemHeightSpec = MeasureSpec.makeMeasureSpec(FuUtil.dipToPx(LEVEL_BAR_HEIGHT_DP), MeasureSpec.UNSPECIFIED);
        // Each item starts one item width plus one gap after the previous one. In dp, item 0 is at
        // 0, item 1 at 40 + 34 = 74, item 2 at 148 and item 3 at 222.
        for (int i = 0; i < levelValues.length; ++i) {
            View itemView = inflater.inflate(R.layout.layout_level_item, null);
            LayoutParams layoutParams = new LayoutParams(
                    MeasureSpec.makeMeasureSpec(FuUtil.dipToPx(LEVEL_ITEM_SIZE_DP), MeasureSpec.UNSPECIFIED), itemHeightSpec);
            if (i != 0) {
                layoutParams.leftMargin = lastItemRightPos + FuUtil.dip2px(getContext(), LEVEL_ITEM_SPACING_DP);
            }
            lastItemRightPos = layoutParams.leftMargin + FuUtil.dipToPx(LEVEL_ITEM_SIZE_DP);
            itemView.setLayoutParams(layoutParams);
            // The number shown is the index i, from 0 to 3, not the circle size taken from
            // levelValues.
            LevelItemView levelItemView = new LevelItemView(itemView, i);
            levelItemView.setSelected(false);
            levelItemView.setCircleSize(levelValues[i]);
            levelItems[i] = levelItemView;
            // The tag holds the index so that the one shared click listener can tell the items
            // apart.
            itemView.setTag(i);
            itemView.setOnClickListener(levelClickListener);

            addView(itemView, layoutParams);
        }
    }


    /**
     * Updates the selection before notifying, so the listener sees the new state.
     */
    OnClickListener levelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int selfIndex = (int) v.getTag();
            setSelectPos(selfIndex);

            if (levelChangeListener != null) {
                levelChangeListener.onLevelSelected(selfIndex);
            }
        }
    };

    /**
     * Calls onAnyTouch for every event that reaches the bar, including ones an item goes on to
     * handle, before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (levelChangeListener != null) {
            levelChangeListener.onAnyTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returning true claims touches that no item takes, so the rest of that gesture is delivered
     * here instead of to views behind the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        levelChangeListener = listener;
    }

    /**
     * Out-of-range positions are ignored and leave the selection unchanged; otherwise only the
     * given item ends up selected.
     */
    public void setSelectPos(int selectedPos) {
        if (selectedPos < 0 || selectedPos >= levelValues.length) {
            return;
        }
        levelItems[selectedPos].setSelected(true);
        for (int i = 0; i < levelItems.length; ++i) {
            if (i != selectedPos) {
                levelItems[i].setSelected(false);
            }
        }
        this.selectedPos = selectedPos;
    }

    /**
     * Fades the number of the remembered selection, which is item 0 if setSelectPos has never been
     * called.
     */
    public void fadeSelectedLevel() {
        if (selectedPos < 0 || selectedPos > levelItems.length) {
            return;
        }
        levelItems[selectedPos].fadeOut();
    }

    /**
     * Holds one item's circle and number views and the fade animator that belongs to that item.
     */
    static class LevelItemView {
        TextView valueView;

        ImageView circleView;

        ObjectAnimator alphaAnimator;

        public LevelItemView(View view, int value) {
            valueView = (TextView) view.findViewById(R.id.tv_level_value);
            circleView = (ImageView) view.findViewById(R.id.iv_level_circle);
            valueView.setText(String.valueOf(value));
        }

        public void setCircleSize(int size) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) circleView.getLayoutParams();
            layoutParams.width = layoutParams.height = FuUtil.dipToPx(size);
            circleView.setLayoutParams(layoutParams);
        }

        /**
         * Selecting cancels any running fade and resets alpha to 1, so a faded number reappears;
         * deselecting hides the number with GONE.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                circleView.setBackgroundResource(R.drawable.level_dot_selected);
                valueView.setTextColor(SELECTED_TEXT_COLOR);
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                valueView.clearAnimation();
                valueView.setAlpha(1f);
                valueView.setVisibility(View.VISIBLE);
            } else {
                circleView.setBackgroundResource(R.drawable.level_dot_normal);
                valueView.setTextColor(NORMAL_TEXT_COLOR);
                valueView.clearAnimation();
                valueView.setVisibility(View.GONE);
            }
        }

        /**
         * Each call starts from fully opaque: any running fade is cancelled first, then alpha goes
         * from 1 to 0 over 300 ms. Afterwards the view stays VISIBLE at alpha 0.
         */
        public void fadeOut() {
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            valueView.clearAnimation();
            alphaAnimator = ObjectAnimator.ofFloat(valueView, "alpha", 1.0f, 0.0f).setDuration(300);
            alphaAnimator.start();
        }
    }


    public interface OnLevelChangeListener {
        void onLevelSelected(int pos);

        void onAnyTouch();
    }
}
