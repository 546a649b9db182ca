// Stand-in for the Android data-binding runtime (com.android.databinding:library, not served): the base of a
// generated binding, which holds the root view of the layout it binds.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
