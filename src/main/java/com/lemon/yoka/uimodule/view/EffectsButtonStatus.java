/*
 * An EffectsButton that hands status reads and writes to an attached ViewStatus controller.
 * setStatus, getStatus and getIndex act only when a controller was set through setStatusIteraor.
 * Before that, setStatus does nothing and both getters return 0, which callers cannot tell apart
 * from a real 0.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectsButtonStatus extends EffectsButton {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Null until setStatusIteraor is called; a later call replaces it, and null detaches it.
     */
    private ViewStatus statusController;



    public EffectsButtonStatus(Context context) {
        super(context);
    }

    public EffectsButtonStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsButtonStatus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setStatus(int status) {
        if(PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 9416, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 9416, new Class[]{Integer.TYPE}, Void.TYPE);
        }else{
            if (statusController != null) {
                statusController.init(status);
            }
        }
    }




    /**
     * Returns the controller's getPageCount value, not a separately stored index.
     */
    public int getIndex() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9417, new Class[0], Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9417, new Class[0], Integer.TYPE)).intValue();
        }else{
            if (statusController != null) {
                return statusController.getPageCount();
            }
            return 0;
        }
    }




    public void setStatusIteraor(ViewStatus iterator) {
        this.statusController = iterator;
    }


    public int getStatus() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9418, new Class[0], Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9418, new Class[0], Integer.TYPE)).intValue();
        }else{
            if (statusController != null) {
                return statusController.getStatus();
            }
            return 0;
        }
    }
}
