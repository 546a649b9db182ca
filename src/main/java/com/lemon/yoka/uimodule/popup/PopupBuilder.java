/*
 * Assembles a popup as an ordered list of PopupEntry items and turns that list into a view when it
 * is shown. Each setter or addHandler overload pairs one model object with the factory that
 * renders it, appends the pair to handlers and returns the builder so calls can be chained.
 * createView hands the whole list to a PopupLayout, which is DefaultPopupLayout unless
 * setViewFactory supplied another. showIn or showInBackground attaches the result to an activity's
 * decor view and keeps it in popupView, which detach later removes. The static show presets chain
 * these calls and wire button or option listeners that call back and then detach the same builder.
 */
package com.lemon.yoka.uimodule.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.uimodule.popup.button.ButtonFactory;
import com.lemon.yoka.uimodule.popup.button.DualButton;
import com.lemon.yoka.uimodule.popup.cancel.CancelButtonData;
import com.lemon.yoka.uimodule.popup.close.CloseButtonData;
import com.lemon.yoka.uimodule.popup.close.CloseButtonFactory;
import com.lemon.yoka.uimodule.popup.action.ConfirmButtonData;
import com.lemon.yoka.uimodule.popup.action.ActionButtonFactory;
import com.lemon.yoka.uimodule.popup.divider.DefaultDivider;
import com.lemon.yoka.uimodule.popup.divider.DividerFactory;
import com.lemon.yoka.uimodule.popup.layout.DefaultPopupLayout;
import com.lemon.yoka.uimodule.popup.model.ButtonPairModel;
import com.lemon.yoka.uimodule.popup.model.DefaultActionRow;
import com.lemon.yoka.uimodule.popup.model.Divider;
import com.lemon.yoka.uimodule.popup.model.MessageRow;
import com.lemon.yoka.uimodule.popup.model.OptionsModel;
import com.lemon.yoka.uimodule.popup.model.ProgressModel;
import com.lemon.yoka.uimodule.popup.model.SimpleTextModel;
import com.lemon.yoka.uimodule.popup.model.TitleRow;
import com.lemon.yoka.uimodule.popup.model.ToggleModel;
import com.lemon.yoka.uimodule.popup.model.ToggleRow;
import com.lemon.yoka.uimodule.popup.options.OptionsFactory;
import com.lemon.yoka.uimodule.popup.options.OptionsList;
import com.lemon.yoka.uimodule.popup.progress.DefaultProgress;
import com.lemon.yoka.uimodule.popup.progress.ProgressFactory;
import com.lemon.yoka.uimodule.popup.remind.RemindItemData;
import com.lemon.yoka.uimodule.popup.remind.RemindItemFactory;
import com.lemon.yoka.uimodule.popup.text.DefaultText;
import com.lemon.yoka.uimodule.popup.text.TextFactory;
import com.lemon.yoka.uimodule.popup.toggle.DefaultToggle;
import com.lemon.yoka.uimodule.popup.toggle.ToggleFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here, and every anonymous listener, starts with the same PatchProxy check: when
 * isSupport returns true, the body is skipped and the value from accessDispatch is returned in its
 * place. Boolean arguments are passed to that check as a Byte of 1 or 0.
 */
public class PopupBuilder {
    /**
     * Static slot read by the PatchProxy checks of this class's methods; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives which of the two buttons was pressed and the remind toggle's state at that moment.
     */
    public interface ConfirmCallback {
        void onConfirm(boolean isPositive, boolean isRemind);
    }

    /**
     * Receives true when the positive button closed the popup and false for the negative one.
     */
    public interface DismissCallback {
        void onDismiss(boolean isConfirm);
    }

    /**
     * Records the last value reported by a toggle row so a button listener can read it later; it
     * is handed to the popup through addHandler(CheckedHolder).
     */
    public static class CheckedHolder implements ToggleRow.ToggleListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts false, so a popup closed without touching the toggle reports false.
         */
        public boolean checked;

        /**
         * Overwrites rather than flips, so the field always matches the last reported toggle
         * value.
         */
        @Override
        public void onToggle(boolean toggle) {
            checked = toggle;
        }
    }

    /**
     * Used only when createView passes it to the layout.
     */
    private Context context;

    /**
     * None of the static show methods displays anything: each only builds and wires the popup, so
     * the caller still has to call showIn or showInBackground on the returned builder. This preset
     * yields title, optional message, remind toggle, divider, then negative and positive buttons,
     * in that order.
     */
    public static PopupBuilder show(Context context,String title,String message,boolean isColorOnly ,ConfirmCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),callback}, null, PopupBuilder.changeQuickRedirect, true, 9050, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,ConfirmCallback.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),callback}, null, PopupBuilder.changeQuickRedirect, true, 9050, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,ConfirmCallback.class}, PopupBuilder.class);
        }
        // One holder is shared by the remind row, which writes it, and both button listeners,
        // which read it.
        final CheckedHolder holder = new CheckedHolder();
        // The builder is final so the anonymous listeners below can capture it and detach the
        // popup they belong to.
        final PopupBuilder builder = new PopupBuilder(context).setTitle(title);
        // A null or empty message adds no entry at all instead of an empty row.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message,isColorOnly);
        }
        // The handler order in this chain is the order of the entries in handlers, and so the
        // order buildLayout receives them in.
        builder.addHandler(holder).addDefaultCloseHandler().setNegativeButton(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                // Click instrumentation runs before the PatchProxy check, so it is recorded even
                // when the click is dispatched elsewhere.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9081, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9081, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The callback runs before detach, so the popup is still attached while the
                    // caller handles the choice; isRemind is read at click time, not when the
                    // popup was built.
                    callback.onConfirm(false, holder.checked);
                    // Detaching from inside the click removes the view that contains this very
                    // button.
                    builder.detach();
                }
            }
        }).setPositiveButton(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9080, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9080, new Class[]{View.class}, Void.TYPE);
                } else {
                    callback.onConfirm(true, holder.checked);
                    builder.detach();
                }
            }
        });
        // The returned builder has no view yet; popupView stays null until one of the show-in
        // methods runs.
        return builder;
    }

    /**
     * Stays null until setViewFactory or createView assigns it; createView then keeps the default
     * for later calls.
     */
    private PopupLayout viewFactory;
    /**
     * Insertion-ordered list of model and factory pairs; entries are only ever appended, never
     * removed or reordered.
     */
    private List<PopupEntry> handlers = new ArrayList<>();
    /**
     * Set by showIn and showInBackground and read by detach; null means the popup was never shown.
     */
    private ViewGroup popupView;

    /**
     * Option preset: title, optional message and a list of choices, with no buttons and no
     * divider, so picking an option is the only path here that closes it.
     */
    public static PopupBuilder show(Context context,String title,String message,boolean isColorOnly,String[] options,OptionsModel.OptionListener optionListener) {

        if (PatchProxy.isSupport(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),options,optionListener}, null, PopupBuilder.changeQuickRedirect, true, 9051, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,String[].class,OptionsModel.OptionListener.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),options,optionListener}, null, PopupBuilder.changeQuickRedirect, true, 9051, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,String[].class,OptionsModel.OptionListener.class}, PopupBuilder.class);
        }
        final PopupBuilder builder = new PopupBuilder(context).setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message,isColorOnly);
        }
        // The wrapper forwards the chosen index and text unchanged and then detaches; with options
        // {"A","B"}, tapping "B" reports index 1 and "B".
        builder.addChoiceHandler(options, new OptionsModel.OptionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSelected(int index,String option) {

                if (PatchProxy.isSupport(new Object[]{new Integer(index),option}, this, changeQuickRedirect, false, 9082, new Class[]{Integer.TYPE,String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(index),option}, this, changeQuickRedirect, false, 9082, new Class[]{Integer.TYPE,String.class}, Void.TYPE);
                    return;
                }
                // The caller's listener runs first, so it sees the popup still attached.
                optionListener.onSelected(index, option);
                builder.detach();
            }
        });
        return builder;
    }

    /**
     * Unlike the other presets, the message is added even when it is null or empty, so this popup
     * always has a message entry.
     */
    public static PopupBuilder show(Context context,String title,String message,boolean isColorOnly) {

        if (PatchProxy.isSupport(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0)}, null, PopupBuilder.changeQuickRedirect, true, 9048, new Class[]{Context.class,String.class,String.class,Boolean.TYPE}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0)}, null, PopupBuilder.changeQuickRedirect, true, 9048, new Class[]{Context.class,String.class,String.class,Boolean.TYPE}, PopupBuilder.class);
        }
        final PopupBuilder builder = new PopupBuilder(context).setTitle(title).setMessage(message,isColorOnly).addDefaultCloseHandler();
        // The only control is a close-style button that detaches without reporting anything to the
        // caller.
        return builder.setCancelButton(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9077, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9077, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                builder.detach();
            }
        });
    }

    /**
     * Same layout as the confirm preset minus the remind toggle; the result is reduced to a single
     * flag saying which button was pressed.
     */
    public static PopupBuilder show(Context context,String title,String message,boolean isColorOnly,DismissCallback callback) {

        if (PatchProxy.isSupport(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),callback}, null, PopupBuilder.changeQuickRedirect, true, 9049, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,DismissCallback.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),callback}, null, PopupBuilder.changeQuickRedirect, true, 9049, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,DismissCallback.class}, PopupBuilder.class);
        }
        final PopupBuilder builder = new PopupBuilder(context).setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message,isColorOnly);
        }
        builder.addDefaultCloseHandler().setNegativeButton(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9079, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9079, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Negative button reports false, positive reports true, and both detach
                // afterwards.
                callback.onDismiss(false);
                builder.detach();
            }
        }).setPositiveButton(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9078, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9078, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                callback.onDismiss(true);
                builder.detach();
            }
        });
        return builder;
    }

    /**
     * Progress preset: the progress entry goes right after the title, ahead of the message, and
     * the popup ends with a negative button and a button-pair entry.
     */
    public static PopupBuilder show(Context context,String title,String message,boolean isColorOnly,ProgressModel.ProgressHolder progressHolder) {

        if (PatchProxy.isSupport(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),progressHolder}, null, PopupBuilder.changeQuickRedirect, true, 9052, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,ProgressModel.ProgressHolder.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{context,title,message,new Byte(isColorOnly?(byte)1:(byte)0),progressHolder}, null, PopupBuilder.changeQuickRedirect, true, 9052, new Class[]{Context.class,String.class,String.class,Boolean.TYPE,ProgressModel.ProgressHolder.class}, PopupBuilder.class);
        }
        // A fresh state object per popup, captured only through addHandler below, so separate
        // popups never share it.
        final ButtonPairModel.ButtonPairState state = new ButtonPairModel.ButtonPairState();
        // Adding the holder this early fixes the progress entry's place between the title and the
        // message.
        final PopupBuilder builder = new PopupBuilder(context).setTitle(title).addHandler(progressHolder);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message,isColorOnly);
        }
        // Only the negative button detaches here; the button pair added after it receives the
        // state created above.
        builder.addDefaultCloseHandler().setNegativeButton(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9083, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9083, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                builder.detach();
            }
        }).addHandler(state);
        return builder;
    }

    /**
     * Only the context is stored; nothing else is built until createView.
     */
    public PopupBuilder(Context context) {
        this.context = context;
    }

    /**
     * Takes effect only if called before the view is created; createView keeps whatever factory is
     * set at that time.
     */
    public PopupBuilder setViewFactory(PopupLayout factory) {
        viewFactory = factory;
        return this;
    }
    

    /**
     * Builds the view and places it centered directly on the activity's decor view, with no dimmed
     * backdrop behind it.
     */
    public void showIn(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, PopupBuilder.changeQuickRedirect, false, 9053, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, PopupBuilder.changeQuickRedirect, false, 9053, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // The decor view is cast to FrameLayout so that FrameLayout.LayoutParams and their gravity
        // apply to the popup.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        // Each call builds a new view from the current handlers and replaces popupView, so detach
        // afterwards reaches only the most recently shown view.
        popupView = createView();

        // WRAP_CONTENT is the fallback size used when the layout returned a view without its own
        // params.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // If the layout gave the root params, their width and height are kept and only gravity is
        // added; a root set to MATCH_PARENT therefore fills the decor view.
        ViewGroup.LayoutParams ref = popupView.getLayoutParams();
        if (ref != null) {
            lp.width = ref.width;
            lp .height = ref.height;
        }
        lp.gravity = Gravity.CENTER;
        // setZ exists from API 21 on; raising Z to the maximum draws the popup above sibling views
        // in the decor view, while older versions rely on being added last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupView.setZ(Float.MAX_VALUE);
        }
        // Added as the last child, so it is drawn on top of the activity's content.
        decorView.addView(popupView, lp);
    }

    /**
     * Like showIn, but the popup sits centered inside a full-screen dimmed container that is
     * itself added to the decor view.
     */
    public void showInBackground(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, PopupBuilder.changeQuickRedirect, false, 9054, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, PopupBuilder.changeQuickRedirect, false, 9054, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();

        popupView = createView();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams ref = popupView.getLayoutParams();
        if (ref != null) {
            lp.width = ref.width;
            lp .height = ref.height;
        }
        lp.gravity = Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupView.setZ(Float.MAX_VALUE);
        }

        // The container uses the application context rather than the activity, and fills the whole
        // decor view.
        FrameLayout container = new FrameLayout(activity.getApplicationContext());
        // detach checks for this exact tag to tell the container apart from a plain parent, so
        // both places must use the same string.
        container.setTag("background");
        // ARGB color: alpha 0x8F is 143 of 255, about 56 percent opaque black over the activity.
        container.setBackgroundColor(0x8F000000);
        FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        clp.gravity = Gravity.CENTER;

        // A clickable container consumes touches on the dimmed area, so they do not reach the
        // views beneath, and tapping it does not close the popup.
        container.setClickable(true);

        // The popup uses the same centered params as in showIn, but relative to the container.
        container.addView(popupView, lp);
        decorView.addView(container, clp);
    }

    /**
     * Removes whatever showIn or showInBackground attached: the popup alone, or its dimmed
     * container with it inside.
     */
    public void detach() {

        if (PatchProxy.isSupport(new Object[0], this, PopupBuilder.changeQuickRedirect, false, 9055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, PopupBuilder.changeQuickRedirect, false, 9055, new Class[0], Void.TYPE);
            return;
        }
        // Returns quietly when the popup was never shown.
        if (popupView == null) {
            return;
        }
        // A second call after removal finds no parent and returns at the next check, so button
        // listeners may call this without tracking state.
        ViewGroup parent = (ViewGroup) popupView.getParent();
        if (parent == null) return;
        // The dimmed container from showInBackground is removed as a whole
        if ("background".equals(parent.getTag())) {
            // The container's own parent is the decor view that showInBackground added it to.
            ViewGroup parents = (ViewGroup) parent.getParent();
            parents.removeView(parent);
            return;
        }
        // Plain case from showIn: only the popup itself is removed from the decor view.
        parent.removeView(popupView);
    }

    /**
     * Renders the current handlers into a new view each time it is called; it attaches nothing, so
     * callers embedding the popup elsewhere must add the result themselves.
     */
    public ViewGroup createView() {

        if (PatchProxy.isSupport(new Object[0], this, PopupBuilder.changeQuickRedirect, false, 9056, new Class[0], ViewGroup.class)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[0], this, PopupBuilder.changeQuickRedirect, false, 9056, new Class[0], ViewGroup.class);
        }
        // The default layout is created lazily and then kept in viewFactory for later calls.
        if (viewFactory == null) {
            viewFactory = new DefaultPopupLayout();
        }
        // The list is passed as it stands, so entries added after this call only appear in views
        // built later.
        return viewFactory.buildLayout(context, handlers);
    }


    /**
     * The title is wrapped in DefaultText, and the addHandler overload chosen by that type decides
     * its factory.
     */
    public PopupBuilder setTitle(String title) {

        if (PatchProxy.isSupport(new Object[]{title}, this, PopupBuilder.changeQuickRedirect, false, 9057, new Class[]{String.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, PopupBuilder.changeQuickRedirect, false, 9057, new Class[]{String.class}, PopupBuilder.class);
        }
        return addHandler(new DefaultText(title));
    }
    
    /**
     * The message is wrapped in DefaultToggle together with isColorOnly; the overload chosen for
     * that type decides how it is rendered.
     */
    public PopupBuilder setMessage(String message,boolean isColorOnly) {

        if (PatchProxy.isSupport(new Object[]{message,new Byte(isColorOnly?(byte)1:(byte)0)}, this, PopupBuilder.changeQuickRedirect, false, 9058, new Class[]{String.class,Boolean.TYPE}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{message,new Byte(isColorOnly?(byte)1:(byte)0)}, this, PopupBuilder.changeQuickRedirect, false, 9058, new Class[]{String.class,Boolean.TYPE}, PopupBuilder.class);
        }
        return addHandler(new DefaultToggle(message,isColorOnly));
    }

    /**
     * Wrapped in ConfirmButtonData; each call appends another entry rather than replacing an
     * earlier positive button.
     */
    public PopupBuilder setPositiveButton(View.OnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, PopupBuilder.changeQuickRedirect, false, 9059, new Class[]{View.OnClickListener.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{listener}, this, PopupBuilder.changeQuickRedirect, false, 9059, new Class[]{View.OnClickListener.class}, PopupBuilder.class);
        }
        return addHandler(new ConfirmButtonData(listener));
    }

    /**
     * Wrapped in CancelButtonData; as with the other setters, repeated calls add more entries.
     */
    public PopupBuilder setNegativeButton(View.OnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, PopupBuilder.changeQuickRedirect, false, 9060, new Class[]{View.OnClickListener.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{listener}, this, PopupBuilder.changeQuickRedirect, false, 9060, new Class[]{View.OnClickListener.class}, PopupBuilder.class);
        }
        return addHandler(new CancelButtonData(listener));
    }

    /**
     * Wrapped in CloseButtonData; this is the single button used by the four-argument show preset.
     */
    public PopupBuilder setCancelButton(View.OnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, PopupBuilder.changeQuickRedirect, false, 9061, new Class[]{View.OnClickListener.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{listener}, this, PopupBuilder.changeQuickRedirect, false, 9061, new Class[]{View.OnClickListener.class}, PopupBuilder.class);
        }
        return addHandler(new CloseButtonData(listener));
    }

    /**
     * Wraps the holder in DefaultProgress and sends it on to the addHandler overload that matches
     * that type.
     */
    public PopupBuilder addHandler(ProgressModel.ProgressHolder progressHolder) {

        if (PatchProxy.isSupport(new Object[]{progressHolder}, this, PopupBuilder.changeQuickRedirect, false, 9062, new Class[]{ProgressModel.ProgressHolder.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{progressHolder}, this, PopupBuilder.changeQuickRedirect, false, 9062, new Class[]{ProgressModel.ProgressHolder.class}, PopupBuilder.class);
        }
        return addHandler(new DefaultProgress(progressHolder));
    }

    /**
     * Wraps the state in DualButton; the same state object stays reachable by whoever created it.
     */
    public PopupBuilder addHandler(ButtonPairModel.ButtonPairState state) {

        if (PatchProxy.isSupport(new Object[]{state}, this, PopupBuilder.changeQuickRedirect, false, 9063, new Class[]{ButtonPairModel.ButtonPairState.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{state}, this, PopupBuilder.changeQuickRedirect, false, 9063, new Class[]{ButtonPairModel.ButtonPairState.class}, PopupBuilder.class);
        }
        return addHandler(new DualButton(state));
    }

    /**
     * Wraps the holder in RemindItemData, which connects the toggle row that later writes
     * holder.checked.
     */
    public PopupBuilder addHandler(CheckedHolder holder) {

        if (PatchProxy.isSupport(new Object[]{holder}, this, PopupBuilder.changeQuickRedirect, false, 9064, new Class[]{CheckedHolder.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{holder}, this, PopupBuilder.changeQuickRedirect, false, 9064, new Class[]{CheckedHolder.class}, PopupBuilder.class);
        }
        return addHandler(new RemindItemData(holder));
    }

    /**
     * Wraps the options and listener in OptionsList; the array is passed as given and nothing here
     * checks it for null or emptiness.
     */
    public PopupBuilder addChoiceHandler(String[] options,OptionsModel.OptionListener onSelectedListener) {

        if (PatchProxy.isSupport(new Object[]{options,onSelectedListener}, this, PopupBuilder.changeQuickRedirect, false, 9065, new Class[]{String[].class,OptionsModel.OptionListener.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{options,onSelectedListener}, this, PopupBuilder.changeQuickRedirect, false, 9065, new Class[]{String[].class,OptionsModel.OptionListener.class}, PopupBuilder.class);
        }
        return addHandler(new OptionsList(options, onSelectedListener));
    }

    /**
     * Adds a DefaultDivider entry; in the presets it is placed between the content rows and the
     * buttons.
     */
    public PopupBuilder addDefaultCloseHandler() {

        if (PatchProxy.isSupport(new Object[0], this, PopupBuilder.changeQuickRedirect, false, 9066, new Class[0], PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[0], this, PopupBuilder.changeQuickRedirect, false, 9066, new Class[0], PopupBuilder.class);
        }
        return addHandler(new DefaultDivider());
    }

    /**
     * From here on, each overload creates a new factory instance per entry and appends the pair to
     * handlers, so every entry owns its own factory.
     */
    public PopupBuilder addHandler(SimpleTextModel data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9067, new Class[]{SimpleTextModel.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9067, new Class[]{SimpleTextModel.class}, PopupBuilder.class);
        }
        // Model type SimpleTextModel is paired with TextFactory.
        PopupEntry entry = new PopupEntry(data, new TextFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type ToggleModel is paired with ToggleFactory.
     */
    public PopupBuilder addHandler(ToggleModel data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9068, new Class[]{ToggleModel.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9068, new Class[]{ToggleModel.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new ToggleFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type MessageRow is paired with ActionButtonFactory.
     */
    public PopupBuilder addHandler(MessageRow data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9069, new Class[]{MessageRow.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9069, new Class[]{MessageRow.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new ActionButtonFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type DefaultActionRow is paired with CancelButtonFactory from the cancel package,
     * named in full here.
     */
    public PopupBuilder addHandler(DefaultActionRow data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9070, new Class[]{DefaultActionRow.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9070, new Class[]{DefaultActionRow.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new com.lemon.yoka.uimodule.popup.cancel.CancelButtonFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type TitleRow is paired with CloseButtonFactory.
     */
    public PopupBuilder addHandler(TitleRow data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9071, new Class[]{TitleRow.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9071, new Class[]{TitleRow.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new CloseButtonFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type ProgressModel is paired with ProgressFactory.
     */
    public PopupBuilder addHandler(ProgressModel data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9072, new Class[]{ProgressModel.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9072, new Class[]{ProgressModel.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data,new ProgressFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type ButtonPairModel is paired with ButtonFactory.
     */
    public PopupBuilder addHandler(ButtonPairModel data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9073, new Class[]{ButtonPairModel.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9073, new Class[]{ButtonPairModel.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new ButtonFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type ToggleRow is paired with RemindItemFactory.
     */
    public PopupBuilder addHandler(ToggleRow data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9074, new Class[]{ToggleRow.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9074, new Class[]{ToggleRow.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new RemindItemFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type OptionsModel is paired with OptionsFactory.
     */
    public PopupBuilder addHandler(OptionsModel data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9075, new Class[]{OptionsModel.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9075, new Class[]{OptionsModel.class}, PopupBuilder.class);
        }
        PopupEntry entry = new PopupEntry(data, new OptionsFactory());
        handlers.add(entry);
        return this;
    }

    /**
     * Model type Divider is paired with DividerFactory.
     */
    public PopupBuilder addHandler(Divider data) {

        if (PatchProxy.isSupport(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9076, new Class[]{Divider.class}, PopupBuilder.class)) {
            return (PopupBuilder) PatchProxy.accessDispatch(new Object[]{data}, this, PopupBuilder.changeQuickRedirect, false, 9076, new Class[]{Divider.class}, PopupBuilder.class);
        }
        // The entry is appended last, so it follows every entry added before it in the list given
        // to buildLayout.
        PopupEntry entry = new PopupEntry(data, new DividerFactory());
        handlers.add(entry);
        return this;
    }
}
