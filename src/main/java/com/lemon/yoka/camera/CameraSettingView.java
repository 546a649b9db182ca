/*
 * A compound view made of an icon button and a label. It cycles through a list of setting entries
 * that callers build, each holding a state code, text, icon and text colour. Callers add entries
 * with addItem and then pick one by state with setState. Each click on the icon moves to the next
 * entry and wraps to the first after the last. Both paths redraw from the entry at currentIndex
 * and report its state to the listener, with fromUser telling a click apart from a change made in
 * code.
 */
package com.lemon.yoka.camera;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.view.EffectsButton;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingView extends RelativeLayout implements EffectsButton.OnClickEffectListener{
    public interface OnStateChangeListener {
        /**
         * Receives the state code of the entry now on display; fromUser is true only when a click
         * caused the change.
         */
        public void onStateChanged(int state, boolean fromUser);
    }
    
    EffectsButton iconButton;
    TextView textView;
    OnStateChangeListener listener;

    static private class SettingItem {
        public int state;
        public String text;
        public int iconId;
        public int color;

        public SettingItem(int state, String text, int iconId, int color) {
            this.state = state;
            this.text = text;
            this.iconId = iconId;
            this.color = color;
        }
    }

    /**
     * Position in items of the entry on display; it starts at 0, so at least one entry must be
     * added before anything reads or redraws it.
     */
    int currentIndex = 0;
    List<SettingItem> items = new ArrayList<>();

    public CameraSettingView(Context context) {
        this(context, null);
    }

    public CameraSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CameraSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.merge_camera_setting_view, this);
        iconButton = (EffectsButton) findViewById(R.id.camera_setting_button_icon);
        textView = (TextView) findViewById(R.id.camera_setting_button_text);
        // The view handles its own button's click effect, which is what calls onClickEffect.
        iconButton.setOnClickEffectButtonListener(this);
    }

    public void addItem(int state, @DrawableRes int iconId, String text, int color) {
        items.add(new SettingItem(state, text, iconId, color));
    }

    // return -1: fail | items index: success
    public int updateItem(int state, @DrawableRes int iconId, String text, int color) {
        int index = -1;
        // Linear search for the first entry with a matching state; if state codes repeat, only the
        // earliest entry is ever found.
        for (int n = 0; n < items.size(); n ++) {
            if (items.get(n).state == state) {
                index = n;
                break;
            }
        }
        if (index != -1) {
            items.get(index).color = color;
            items.get(index).text = text;
            items.get(index).iconId = iconId;

            // Only the entry on screen needs a redraw; edits to other entries appear when they are
            // next shown.
            if (index == currentIndex) {
                refreshView();
            }
        }
        return index;
    }

    public void setOnCameraSettingListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        // An unknown state leaves currentIndex unchanged, yet the view is still redrawn and the
        // listener is still told, with the state of the entry already shown.
        for (int i = 0; i < items.size(); i ++) {
            if (items.get(i).state == state) {
                currentIndex = i;
                break;
            }
        }
        refreshView();
        if (listener != null) {
            listener.onStateChanged(items.get(currentIndex).state, false);
        }
    }

    public int getState() {
         return items.get(currentIndex).state;
    }


    private void refreshView() {
        SettingItem item = items.get(currentIndex);
        iconButton.setBackgroundResource(item.iconId);
        textView.setText(item.text);
        textView.setTextColor(item.color);
    }

    // cycles to the next item on each click
    @Override
    public void onClickEffect() {
        // Wraps around, so with three entries the index goes 0, 1, 2, 0; with an empty list the
        // modulo divides by zero.
        currentIndex = (currentIndex + 1) % items.size();
        refreshView();
        if (listener != null) {
            listener.onStateChanged(items.get(currentIndex).state, true);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Also applied to both children, so the icon button and the label stop taking clicks along
        // with the container.
        super.setClickable(clickable);
        iconButton.setClickable(clickable);
        textView.setClickable(clickable);
    }
}
