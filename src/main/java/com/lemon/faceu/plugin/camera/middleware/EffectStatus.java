/*
 * Plain holder for one effect's state (disabled flag, resource path, type, id, version, mutex flag
 * and detection flags), of the kind MiddlewareJni.getEffectStatus returns in a list and
 * EffectStatusListener receives. Only toString goes through PatchProxy; the accessors read and
 * write the fields directly.
 */
package com.lemon.faceu.plugin.camera.middleware;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EffectStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean disable;
    private String path;
    private int type;
    private int effectID;
    private int version;
    private boolean mutex;
    private int superType;
    private String detectFlags;
    private boolean isInnerNode;
    private boolean innerMutex;

    public boolean isDisable() {
        return this.disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEffectID() {
        return this.effectID;
    }

    public void setEffectID(int effectID) {
        this.effectID = effectID;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isMutex() {
        return this.mutex;
    }

    public void setMutex(boolean mutex) {
        this.mutex = mutex;
    }

    public String getDetectFlags() {
        return this.detectFlags;
    }

    public void setDetectFlags(String detectFlags) {
        this.detectFlags = detectFlags;
    }

    /**
     * Computed from effectID and version rather than read from a field: id 0 with version 0 gives
     * true, while id 0 with version 3 gives false.
     */
    public boolean isInnerNode() {
        return this.effectID == 0 && this.version == 0;
    }

    /**
     * superType and innerMutex have getters but no setters, so Java code cannot change them
     * through this class.
     */
    public int getSuperType() {
        return this.superType;
    }

    public boolean isInnerMutex() {
        return this.innerMutex;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], String.class);
        }
        // Prints only the seven fields that have setters; superType and innerMutex do not appear.
        return "EffectStatus{disable=" + this.disable + ", path='" + this.path + "', type=" + this.type + ", effectID=" + this.effectID + ", version=" + this.version + ", mutex=" + this.mutex + ", detectFlags='" + this.detectFlags + "'}";
    }
}
