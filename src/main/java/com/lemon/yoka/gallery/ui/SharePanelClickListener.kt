/*
 * Handles the share button on the slide preview. It clamps the activity's currentPosition to
 * mediaItemList, reports a click stat, checks that the file exists, and then picks how to share.
 * Videos go to ShareUtils.shareVideo. Images go to ShareUtils.shareImage when
 * VersionConfig.isSplashSkipped() is true. Otherwise they go to the activity's ShareView, which is
 * inflated from a ViewStub on first use and kept on the activity. That panel's click handler reads
 * currentPosition and the preview bitmap when a target is tapped.
 */
package com.lemon.yoka.gallery.ui

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation
import com.lemon.faceu.common.config2.VersionConfig
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.share.ShareApi
import com.lemon.share.ShareUtils
import com.lemon.share.view.ShareListView
import com.lemon.share.view.ShareView
import com.lemon.yoka.gallery.R
import com.lemon.yoka.report.StatsManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.util.HashMap

/**
 * describe:相册预览页分享按钮的监听
 */
class SharePanelClickListener(
    private val imageView: ImageView,
    private val activity: SlidePreviewActivity
) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View) {
        // Instrumentation is recorded before the redirect check, so it runs even when the body is
        // redirected.
        ClickInstrumentation.onClick(view)
        if (PatchProxy.isSupport(arrayOf<Any>(view), this, changeQuickRedirect, false, 7375, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(view), this, changeQuickRedirect, false, 7375, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }
        // A position past the end is pulled back to the last index; for example, size 3 and
        // position 5 gives 2. With an empty list this gives -1, which the next check turns into
        // finishing the activity.
        if (activity.currentPosition >= activity.mediaItemList.size) {
            activity.currentPosition = activity.mediaItemList.size - 1
        }
        if (activity.currentPosition < 0) {
            activity.finish()
            return
        }
        val item = activity.mediaItemList[activity.currentPosition]
        val stats = HashMap<String, String>()
        stats["click"] = "share"
        stats["type"] = if (item.isVideo()) "video" else "picture"
        StatsManager.reportWithChannels("click_import_album_preview_page_option", stats)
        val filePath = item.path
        // A missing file stops here, after the stat has already been sent.
        if (!File(filePath).exists()) {
            Logger2.warning(TAG, "onClick: filePath did not exit, filePath=$filePath")
            return
        }
        // ----------------- share -----------------------
        if (item.isVideo()) {
            ShareUtils.shareVideo(FuCore.getCore().context, filePath)
            return
        }
        // With this flag set, images skip the custom panel and go to ShareUtils.shareImage using
        // the ImageView's context.
        if (VersionConfig.isSplashSkipped()) {
            ShareUtils.shareImage(imageView.context, filePath)
            return
        }
        // The ShareView and its listener are built once; later clicks only call show.
        if (activity.shareView == null) {
            val shareViewStub = activity.rootView.findViewById<ViewStub>(R.id.rl_choose_share)
            activity.shareView = shareViewStub?.inflate() as ShareView
            activity.shareView?.setShareItemList(activity.getShareItems())
            activity.shareView?.setShareClickListener(object : ShareListView.ShareClickListener {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onShareClick(share: ShareApi) {
                    if (PatchProxy.isSupport(arrayOf<Any>(share), this, changeQuickRedirect, false, 7376, arrayOf<Class<*>>(ShareApi::class.java), Void.TYPE)) {
                        PatchProxy.accessDispatch(arrayOf<Any>(share), this, changeQuickRedirect, false, 7376, arrayOf<Class<*>>(ShareApi::class.java), Void.TYPE)
                    } else {
                        val reporter = activity.shareHandler
                        reporter.reportShareWhere(share.getShareType())

                        // The position is read when the share target is tapped, so after paging,
                        // the item now on screen is the one shared.
                        val path = activity.mediaItemList[activity.currentPosition].path
                        // loadPreviewBitmap must return non-null here, or !! throws.
                        val bitmap = activity.loadPreviewBitmap()!!
                        share.shareImage(path, bitmap, null, "#UOKA有咔#")
                    }
                }
            })
        }
        activity.shareView?.show()
    }
}
