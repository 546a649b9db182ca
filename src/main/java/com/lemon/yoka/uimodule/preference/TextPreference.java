/*
 * Settings row with a title, optional info text, a trailing arrow and a loading spinner, built
 * from layout_tips_preference. onCreateView inflates the row and onBindView looks up its child
 * views, then applies nextHidden, info and titleColor to them. showLoading, finishLoading and the
 * arrow methods post their view changes to the main looper, and the arrow methods write nextHidden
 * first so a later rebind shows the same state. setInfo stores the text and calls notifyChanged so
 * the list rebinds the row.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextPreference extends Preference {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TextPreference";
    /**
     * Bound to the main looper so loading updates posted from other threads change views on the UI
     * thread.
     */
    Handler handler;
    private String info;
    ImageView nextArrow;
    /**
     * When true the info text is shown and the arrow is invisible; when false the info text is
     * gone and the arrow is visible.
     */
    boolean nextHidden;
    ProgressBar progressBar;
    private TextView title;
    TextView infoTextView;
    private Context mContext;
    private View mView;
    /**
     * -1 marks no custom color, so the layout's own title color is kept.
     */
    private int titleColor;

    public TextPreference(Context context) {
        this(context, null);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.titleColor = -1;
        this.nextHidden = false;
        this.handler = new Handler(Looper.getMainLooper());
        this.mContext = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 9153, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 9153, new Class[]{ViewGroup.class}, View.class);
        }
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept in mView so getContentView can return the latest row.
        this.mView = inflater.inflate(R2.layout.layout_tips_preference, parent, false);
        return this.mView;
    }

    @Override
    public void onBindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9154, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9154, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onBindView(view);
        this.title = (TextView) view.findViewById(android.R.id.title);
        this.infoTextView = (TextView) view.findViewById(R2.id.iv_info);
        // The info view is null-checked here, while the arrow lookup below is used without a check
        // and must exist in the layout.
        if (this.infoTextView != null) {
            if (this.nextHidden) {
                this.infoTextView.setVisibility(View.VISIBLE);
            } else {
                this.infoTextView.setVisibility(View.GONE);
            }
            // info is null until setInfo runs; TextView then shows empty text.
            this.infoTextView.setText(this.info);
        }
        // Because -1 is the unset marker, passing -1 (opaque white as an ARGB int) to
        // setTitleColor leaves the layout color.
        if (this.title != null && this.titleColor != -1) {
            this.title.setTextColor(this.titleColor);
        }
        this.nextArrow = (ImageView) view.findViewById(R2.id.iv_next);
        this.progressBar = (ProgressBar) view.findViewById(R2.id.pb_loading);
        if (this.nextHidden) {
            this.nextArrow.setVisibility(View.INVISIBLE);
        } else {
            this.nextArrow.setVisibility(View.VISIBLE);
        }
        view.setVisibility(View.VISIBLE);
        // Labels the whole row for accessibility as settings_ plus the title, e.g.
        // settings_Version; this requires the title view to be present.
        AccessibilityUtil.setDescription(view, "settings_" + this.title.getText().toString());
    }

    public void showNextArrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9155, new Class[0], Void.TYPE);
            return;
        }
        // The flag is written at once so a rebind agrees; the posted change makes the arrow
        // invisible, and on the next bind the info text is shown.
        this.nextHidden = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9160, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9160, new Class[0], Void.TYPE);
                } else if (TextPreference.this.nextArrow != null) {
                    TextPreference.this.nextArrow.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void hideNextArrow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9156, new Class[0], Void.TYPE);
            return;
        }
        // Clears the flag so the next bind hides the info text and shows the arrow, then posts
        // making the current arrow visible.
        this.nextHidden = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9161, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9161, new Class[0], Void.TYPE);
                } else if (TextPreference.this.nextArrow != null) {
                    TextPreference.this.nextArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void finishLoading(final String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 9157, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 9157, new Class[]{String.class}, Void.TYPE);
        } else {
            // Runs on the main thread; if no row has been bound yet, progressBar is null and both
            // the hide and setInfo are skipped, so the info is not kept.
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9162, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9162, new Class[0], Void.TYPE);
                    } else if (TextPreference.this.progressBar != null) {
                        TextPreference.this.progressBar.setVisibility(View.GONE);
                        // setInfo calls notifyChanged, so the new text is bound into the row.
                        TextPreference.this.setInfo(info);
                    }
                }
            });
        }
    }

    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9158, new Class[0], Void.TYPE);
        } else {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9163, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9163, new Class[0], Void.TYPE);
                    } else if (TextPreference.this.progressBar != null) {
                        // Shown only on an already bound row; nothing is recorded for a later
                        // bind.
                        TextPreference.this.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public View getContentView() {
        // Returns the last inflated row, or null before onCreateView has run.
        return this.mView;
    }

    public void setTitleColor(int color) {
        // Applied only at the next onBindView; a title already bound keeps its color until the row
        // is rebound.
        this.titleColor = color;
    }

    public void setInfo(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 9159, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 9159, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.info = info;
        // notifyChanged asks the list to rebind, which is how the new text reaches infoTextView.
        notifyChanged();
    }
}
