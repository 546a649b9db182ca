/*
 * Wraps the legal-declaration dialog behind one shared helper. Callers get the helper from
 * obtainInstance, ask LegalDialogManager through it whether the dialog is due, open it with
 * showLegalDialog, and then report its links or close it. The helper's only state is the current
 * dialog, which showLegalDialog sets and dismissLegalDialog clears, so reportShown acts only
 * between those two calls. Every method first asks PatchProxy whether a redirect is registered for
 * its numeric id. If one is, the method returns what PatchProxy.accessDispatch yields instead of
 * running its own body.
 */
package com.lemon.yoka.login.legal

import android.app.Activity
import android.content.Context
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.legal.LegalDialogManager
import com.lemon.yoka.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException

class LegalDialogHelper {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Created lazily by ensureInstance and shared by every obtainInstance caller;
         * storeInstance can overwrite it.
         */
        private var instance: LegalDialogHelper? = null

        // Creates the shared instance on first use.
        private fun ensureInstance(): LegalDialogHelper? {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7753, arrayOf(), LegalDialogHelper::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7753, arrayOf(), LegalDialogHelper::class.java) as LegalDialogHelper
            }
            // Only the first call creates the helper, and later calls return the same object, so
            // its dialog field is shared by all callers.
            if (instance == null) {
                instance = LegalDialogHelper()
            }
            return instance
        }

        private fun storeInstance(instance: LegalDialogHelper) {
            if (PatchProxy.isSupport(arrayOf(instance), this, changeQuickRedirect, false, 7754, arrayOf(LegalDialogHelper::class.java), java.lang.Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(instance), this, changeQuickRedirect, false, 7754, arrayOf(LegalDialogHelper::class.java), java.lang.Void.TYPE)
            } else {
                this.instance = instance
            }
        }

        fun obtainInstance(): LegalDialogHelper {
            if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7755, arrayOf(), LegalDialogHelper::class.java)) {
                return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7755, arrayOf(), LegalDialogHelper::class.java) as LegalDialogHelper
            }
            // On the normal path this is not null, because ensureInstance has just created the
            // instance if it was missing.
            return ensureInstance()!!
        }
    }

    /**
     * The last dialog opened by showLegalDialog; it is null before the first show and after
     * dismissLegalDialog.
     */
    var dialog: LegalDeclareDialog? = null

    fun isLegalAccepted(): Boolean {
        var result = false
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7746, arrayOf(), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7746, arrayOf(), java.lang.Boolean.TYPE) as Boolean
        }
        // Gives false until FuCore is initialized, whatever LegalDialogManager would report.
        if (!FuCore.isInitialized()) {
            return false
        }
        // The result is true only when the core is ready and
        // LegalDialogManager.shouldShowLegalDialog() returns true.
        if (LegalDialogManager.shouldShowLegalDialog()) {
            result = true
        }
        return result
    }

    fun checkLegalAccepted(context: Context): Boolean {
        if (PatchProxy.isSupport(arrayOf(context), this, changeQuickRedirect, false, 7747, arrayOf(Context::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf(context), this, changeQuickRedirect, false, 7747, arrayOf(Context::class.java), java.lang.Boolean.TYPE) as Boolean
        }
        // Unlike isLegalAccepted, this asks LegalDialogManager directly, without first checking
        // that FuCore is initialized.
        return LegalDialogManager.shouldShowLegalDialog()
    }

    fun resetLegalState() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7748, arrayOf(), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7748, arrayOf(), java.lang.Void.TYPE)
        } else {
            // Records the choice through LegalDialogManager.markLegalChosen; nothing held by the
            // helper itself changes.
            LegalDialogManager.markLegalChosen()
        }
    }

    fun showLegalDialog(activity: Activity, listener: LegalAgreeListener) {
        if (PatchProxy.isSupport(arrayOf(activity, listener), this, changeQuickRedirect, false, 7749, arrayOf(Activity::class.java, LegalAgreeListener::class.java), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(activity, listener), this, changeQuickRedirect, false, 7749, arrayOf(Activity::class.java, LegalAgreeListener::class.java), java.lang.Void.TYPE)
            return
        }
        // Each call replaces the stored reference with a new dialog, and an earlier dialog still
        // on screen is not closed here.
        this.dialog = LegalDeclareDialog(activity, listener)
        this.dialog!!.show()
        // The text is filled in only after show() has returned, on the dialog just created.
        fillDialogContent(this.dialog!!)
    }

    private fun fillDialogContent(dialogNullable: LegalDeclareDialog) {
        if (PatchProxy.isSupport(arrayOf(dialogNullable), this, changeQuickRedirect, false, 7750, arrayOf(LegalDeclareDialog::class.java), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(dialogNullable), this, changeQuickRedirect, false, 7750, arrayOf(LegalDeclareDialog::class.java), java.lang.Void.TYPE)
            return
        }
        val config = LegalDialogManager.getConfig()
        // A config from LegalDialogManager takes priority; the bundled string resources are used
        // only when getConfig() returns null.
        if (config != null) {
            dialogNullable.showLegalText(config.title, config.content)
            return
        }
        // The fallback strings come from the FuCore core context, not from the activity passed to
        // showLegalDialog.
        val title = FuCore.getCore().getContext().getString(R.string.str_legal_title)
        dialogNullable.showLegalText(title, FuCore.getCore().getContext().getString(R.string.str_legal_content))
    }

    @Throws(JSONException::class)
    fun reportShown() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7751, arrayOf(), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7751, arrayOf(), java.lang.Void.TYPE)
            return
        }
        // Does nothing when no dialog is held, so a call before showLegalDialog or after
        // dismissLegalDialog is silent; a JSONException from reportLinks passes on to the caller.
        if (this.dialog != null) {
            this.dialog!!.reportLinks()
        }
    }

    fun dismissLegalDialog() {
        if (PatchProxy.isSupport(emptyArray(), this, changeQuickRedirect, false, 7752, arrayOf(), java.lang.Void.TYPE)) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 7752, arrayOf(), java.lang.Void.TYPE)
            return
        }
        // Only a dialog that is still showing gets dismissed, but the reference is cleared in
        // every case, so a later reportShown does nothing.
        if (this.dialog != null) {
            if (this.dialog!!.isShowing) {
                this.dialog!!.dismiss()
            }
        }
        this.dialog = null
    }
}
