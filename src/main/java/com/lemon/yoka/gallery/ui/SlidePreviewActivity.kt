/*
 * Shows a full-screen, swipeable preview of gallery media items, with a page-counter title and
 * edit, delete and share actions. The items come from the companion's cachedMediaItems list and a
 * start position read from the intent. PhotoPreviewAdapter builds one page per item. Images load
 * through Glide at screen width. Videos show a thumbnail resolved off the main thread and play
 * into one shared TextureView, which is attached to the page whose play button was tapped.
 * currentPosition is the shared cursor read by page selection, edit, delete and share reporting,
 * and those paths clamp it back into range before indexing. Gallery loader listeners are
 * registered in initViews and removed in onDestroy, which also clears the static list and releases
 * the MediaPlayer.
 */
package com.lemon.yoka.gallery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.faceutils.FuUtil
import com.lemon.faceu.common.faceutils.ImmersiveUtils
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.share.ShareType
import com.lemon.share.ShareListener
import com.lemon.share.activity.ActivityShareHandler
import com.lemon.share.qq.QQShareProvider
import com.lemon.share.qq.QZoneShareProvider
import com.lemon.share.report.ShareReporter
import com.lemon.share.report.VideoShareReporter
import com.lemon.share.report.PictureShareReporter
import com.lemon.share.sina.WeiboShareProvider
import com.lemon.share.view.ShareItem
import com.lemon.share.view.ShareView
import com.lemon.share.wechat.WechatSessionShare
import com.lemon.share.wechat.WechatTimelineShare
import com.lemon.yoka.gallery.R
import com.lemon.yoka.gallery.cache.CacheManager
import com.lemon.yoka.gallery.cache.MediaModels.MediaItem
import com.lemon.yoka.gallery.cache.GalleryLoader
import com.lemon.yoka.gallery.anim.ViewBounds
import com.lemon.yoka.gallery.anim.SwipeFlingScaleLayout
import com.lemon.yoka.gallery.anim.ThumbnailAnimator
import com.lemon.yoka.report.StatsManager
import com.lemon.yoka.uimodule.view.MaterialTilteBar
import com.lemon.yoka.uimodule.widget.ConfirmDialog
import com.lemon.yoka.uimodule.widget.ToastHelper
import com.lm.camerabase.utils.PathUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * onCreate takes cachedMediaItems by reference rather than copying it, so removals made here also
 * shrink the companion list until onDestroy clears it.
 */
class SlidePreviewActivity : AppCompatActivity() {
  private lateinit var materialTitleBar: MaterialTilteBar
  private lateinit var btnEdit: TextView
  private lateinit var btnDelete: ImageView
  private lateinit var btnShare: ImageView
  private lateinit var actionBottomBar: View
  /**
   * Index into mediaItemList of the page on screen. It is set from the intent, updated by
   * onPageSelected, clamped after removals and reset to 0 when the loader regroups items.
   */
  internal var currentPosition: Int = 0
  internal lateinit var rootView: View
  internal lateinit var vpPhotoPreview: ViewPager
  private lateinit var photoPreviewAdapter: PhotoPreviewAdapter
  private lateinit var textureView: TextureView
  private lateinit var mediaPlayer: MediaPlayer
  private lateinit var uiHandler: Handler
  internal lateinit var mediaItemList: ArrayList<MediaItem>
  private var leftArrow: ImageView? = null
  private var rightArrow: ImageView? = null
  /**
   * Path of the video chosen by the last play tap. prepareSurface reads it when the TextureView's
   * surface becomes available, so it must be set before the view is attached.
   */
  private var mediaPath: String? = null

  /**
   * Built lazily by getShareItems and then kept for the activity's lifetime.
   */
  private var shareItems: MutableList<ShareItem>? = null
  internal var shareView: ShareView? = null
  internal var albumName: String? = null

  /**
   * Builds a new reporter on every read from the item at currentPosition, so that index must be in
   * range. For example, if the current page is a video, a VideoShareReporter(false) is returned.
   * Otherwise a PictureShareReporter is returned.
   */
  internal val shareHandler: ShareReporter
    get() {
      var shareHandler: ShareReporter
      val mediaItem = mediaItemList[currentPosition]

      if (mediaItem.isVideo()) {
        shareHandler = VideoShareReporter(false)
      } else {
        shareHandler = PictureShareReporter()
      }

      return shareHandler
    }

  /**
   * The list is filled only on the first call. Its order is WeChat session, WeChat timeline, QQ,
   * QZone, Weibo, then the system share handler. Each platform provider gets its own listener, so
   * results are reported under the matching ShareType.
   */
  internal fun getShareItems(): MutableList<ShareItem> {
    if (shareItems == null) {
      shareItems = ArrayList()

      var wechat = WechatSessionShare("YOUR_WECHAT_APP_ID", wechatShareListener, this@SlidePreviewActivity)
      shareItems!!.add(ShareItem(R.drawable.bg_share_wechat, R.string.share_to_wechat, wechat))

      var moment = WechatTimelineShare("YOUR_WECHAT_APP_ID", wechatTimelineShareListener, this@SlidePreviewActivity)
      shareItems!!.add(ShareItem(R.drawable.bg_share_circle, R.string.share_to_moment, moment))

      var qq = QQShareProvider(qqShareListener, "YOUR_QQ_APP_ID", this@SlidePreviewActivity)
      shareItems!!.add(ShareItem(R.drawable.bg_share_qq, R.string.share_to_qq, qq))

      var qzone = QZoneShareProvider(qzoneShareListener, "YOUR_QQ_APP_ID", this@SlidePreviewActivity)
      shareItems!!.add(ShareItem(R.drawable.bg_share_qzone, R.string.share_to_qzone, qzone))

      var sina =
        WeiboShareProvider(weiboShareListener, "YOUR_WEIBO_APP_KEY", this@SlidePreviewActivity)
      shareItems!!.add(ShareItem(R.drawable.bg_share_sina, R.string.share_to_sina, sina))

      var more = ActivityShareHandler(this@SlidePreviewActivity)
      shareItems!!.add(ShareItem(R.drawable.bg_share_more, R.string.share_to_more, more))
    }

    return shareItems!!
  }

  /**
   * Returns true only when the list is or becomes empty, and finish() has already been called.
   * Otherwise it removes the current item, clamps the cursor and installs a fresh adapter, so
   * every page is instantiated again from the trimmed list. For example, with 3 items at index 2,
   * removal leaves size 2, the cursor becomes 1 and the title reads "2/2".
   */
  private fun removeCurrentItem(): Boolean {
    val itemList = this.mediaItemList

    if (itemList.isEmpty()) {
      finish()
      return true
    }

    itemList.removeAt(this.currentPosition)
    if (itemList.isEmpty()) {
      finish()
      return true
    }

    if (this.currentPosition >= itemList.size) {
      this.currentPosition = itemList.size - 1
    }

    photoPreviewAdapter = PhotoPreviewAdapter(itemList)

    materialTitleBar.setTitle(formatPageTitle(currentPosition))
    this.vpPhotoPreview.adapter = photoPreviewAdapter
    this.vpPhotoPreview.currentItem = currentPosition
    return false
  }

  /**
   * Returns null when the current item's file does not exist.
   */
  internal fun loadPreviewBitmap(): Bitmap? {
    var realReadPath: String? = mediaItemList.get(currentPosition).getPath()
    if (!File(realReadPath).exists()) {
      realReadPath = null
    }

    if (realReadPath != null) {
      val option = BitmapFactory.Options()
      // Subsampling by 32 shrinks each dimension 32 times. For example, a 4000x3000 photo decodes
      // to about 125x93 pixels.
      option.inSampleSize = 32
      return BitmapFactory.decodeFile(realReadPath, option)
    }
    return null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Holds the shared-element enter transition until a page's Glide load succeeds or fails,
    // because both listener paths in the adapter call supportStartPostponedEnterTransition.
    supportPostponeEnterTransition()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.frag_slide_photo_preview)
    currentPosition = 0

    // Extras are read only when the static list has items. Otherwise the list stays empty and the
    // activity finishes.
    if (intent != null && !cachedMediaItems.isEmpty()) {
      albumName = intent.getStringExtra("media_album_name")
      mediaItemList = cachedMediaItems
      currentPosition = intent.getIntExtra("media_item_position", 0)
    } else {
      mediaItemList = ArrayList()
    }

    if (mediaItemList.isEmpty()) {
      Logger2.i(TAG, "onCreate mMediaList is empty")
      // finish() does not end onCreate, so the setup below still runs with an empty list.
      finish()
    }
    setFullScreenFlags()

    uiHandler = Handler(Looper.getMainLooper())
    rootView = findViewById<View>(android.R.id.content)!!
    // The content root's top margin grows by the notch height, which pushes the whole layout down
    // by that amount.
    val notchHeight: Int = ImmersiveUtils.getNotchHeight(this)
    val vgMarginLayoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
    vgMarginLayoutParams.topMargin += notchHeight
    initViews(rootView)

    // Swipe-to-dismiss and the thumbnail zoom are set up only when the caller passed a ViewBounds.
    // The title and action bars are made visible only at the end of that animation.
    val boundsObj = intent.getSerializableExtra("key_media_item_view_position")
    boundsObj?.let {
      // An extra that is not a ViewBounds is ignored, and then no swipe layout or thumbnail
      // animation is set up.
      val bounds = if (it is ViewBounds) it else null
      bounds?.let {
        var transitionName: String? = null

        val swipeLayout = SwipeFlingScaleLayout(this@SlidePreviewActivity, null)
        swipeLayout.setScaleListener(scaleListener)

        if (mediaItemList.size > currentPosition) {
          val mediaItem = mediaItemList.get(currentPosition)
          btnEdit.visibility = if (mediaItem.isVideo()) View.GONE else View.VISIBLE
          // The item's path is used as the transition name, matching the transitionName that
          // instantiateItem gives the page's image view on Lollipop and later.
          transitionName = mediaItem.path
        }

        swipeLayout.attachTo(this, bounds, transitionName)
        swipeLayout.setContentScrollableCallback(SwipeBoundaryListener(bounds, this@SlidePreviewActivity))
        ThumbnailAnimator.animateFrom(bounds, findViewById<View>(R.id.container), FuUtil.getScreenWidth(),
            FuUtil.getScreenHeight(),
            object : AnimatorListenerAdapter() {
              override fun onAnimationEnd(animation: Animator) {
                // The white background and the bars are applied only after the zoom-in finishes.
                // The guide is then posted after the bars become visible.
                window.decorView.setBackgroundColor(Color.WHITE)
                materialTitleBar.run {
                  post {
                    materialTitleBar.visibility = View.VISIBLE
                    actionBottomBar.visibility = View.VISIBLE
                    showSlideGuide()
                  }
                }
              }
            })
      }
    }
  }

  /**
   * The guide is queued only when there is more than one page to swipe and the preference still
   * holds its default of -1.
   */
  private fun showSlideGuide() {
    var userExtraPrefs = FuCore.getCore().getUserInfoPrefs()
    var shown = userExtraPrefs.getInt("key_show_slide_guide", -1)
    if (mediaItemList.size > 1 && shown == -1) {
      vpPhotoPreview.post(GuideAnimationRunnable(this@SlidePreviewActivity, userExtraPrefs))
    }
  }

  private fun setFullScreenFlags() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
  }

  /**
   * Wires up the pager, title bar, action buttons, the shared player and TextureView, and the
   * loader listeners. onDestroy undoes the last two steps.
   */
  private fun initViews(root: View) {
    actionBottomBar = findViewById<View>(R.id.action_panel)!!
    // photo area
    vpPhotoPreview = root.findViewById<ViewPager>(R.id.vp_photo_video_preview)!!
    // ViewPager keeps up to 3 pages on each side of the current one instantiated, so up to 7 pages
    // may be loading images at once.
    vpPhotoPreview.offscreenPageLimit = 3

    photoPreviewAdapter = PhotoPreviewAdapter(mediaItemList)
    vpPhotoPreview.adapter = photoPreviewAdapter
    vpPhotoPreview.currentItem = currentPosition
    vpPhotoPreview.addOnPageChangeListener(pageChangeListener)
    materialTitleBar = root.findViewById<MaterialTilteBar>(R.id.title_bar)!!
    materialTitleBar.let {
      it.setTitle(formatPageTitle(currentPosition))
      it.setRightType(6)
      it.setOnBarClickListener(object : MaterialTilteBar.BarClickListener {
        override fun onLeftClick(view: View) {
          supportFinishAfterTransition()
        }

        // The report's type is "video" or "picture", chosen from the current item, and is sent
        // before the activity for that action string is started.
        override fun onRightClick(view: View) {
          val channels = HashMap<String, String>()
          channels["click"] = "camera"
          channels["type"] = "picture"

          if (currentPosition < mediaItemList.size) {
            val item = mediaItemList[currentPosition]
            if (item.isVideo()) {
              channels["type"] = "video"
            }
          }
          StatsManager.reportWithChannels("click_import_album_preview_page_option", channels)

          var intent = Intent("com.lemon.yoka.MainActivity")

          this@SlidePreviewActivity.startActivity(intent)
        }
      })
    }

    btnEdit = root.findViewById<TextView>(R.id.btn_edit)!!
    btnEdit.run {
      setOnClickListener {
        // The cursor is clamped first. On an empty list it becomes -1, and the activity then
        // finishes.
        if (currentPosition >= mediaItemList.size) {
          currentPosition = mediaItemList.size - 1
        }

        if (currentPosition < 0) {
          finish()
          return@setOnClickListener
        }

        val item = mediaItemList.get(currentPosition)

        // A file missing from disk is dropped from the list instead of being opened.
        if (!File(item.path).exists()) {
          Toast.makeText(this@SlidePreviewActivity, "文件不存在！", Toast.LENGTH_SHORT).show()
          if (removeCurrentItem()) {
            finish()
          }
          return@setOnClickListener
        }

        // Only pictures can be edited, so videos get a format-limit toast.
        if (item.isVideo()) {
          ToastHelper.makeText(this@SlidePreviewActivity, R.string.gallery_format_limit,
              Toast.LENGTH_SHORT).show()
          return@setOnClickListener
        }

        val intent = Intent()
        intent.setClassName(FuCore.getCore().getContext().packageName,
            "com.lemon.yoka.albumimport.GalleryActivity")
        intent.putExtra("file_path", item.getPath())
        intent.putExtra("media_item_position", currentPosition)
        intent.putExtra("album_item_size", mediaItemList.size)
        // Request code 16 is the value that onActivityResult checks.
        this@SlidePreviewActivity.startActivityForResult(intent, 16)

        val channels = HashMap<String, String>()
        channels["click"] = "edit"
        channels["type"] = if (item.isVideo()) "video" else "picture"
        StatsManager.reportWithChannels("click_import_album_preview_page_option", channels)
      }
    }

    btnDelete = root.findViewById<ImageView>(R.id.btn_delete)!!
    btnDelete.run {
      setOnClickListener {
        deleteCurrentItem()
      }
    }

    btnShare = root.findViewById<ImageView>(R.id.btn_share)!!
    btnShare.run {
      setOnClickListener(SharePanelClickListener(this, this@SlidePreviewActivity))
    }

    // One player and one TextureView serve every video page. The view is moved to whichever page
    // starts playback.
    mediaPlayer = MediaPlayer()
    mediaPlayer.setLooping(false)
    mediaPlayer.setOnPreparedListener(preparedListener)
    mediaPlayer.setOnCompletionListener(completionListener)
    textureView = TextureView(FuCore.getCore().getContext())
    textureView.surfaceTextureListener = surfaceListener
    // These listeners may replace or trim mediaItemList while the activity is open.
    CacheManager.getTaskHelper().addMediaListener(mediaListListener)
    CacheManager.getTaskHelper().addItemListener(mediaUpdateListener)
  }

  override fun finish() {
    super.finish()
    // Passing 0 for both animations turns off the default exit animation.
    overridePendingTransition(0, 0)
  }

  /**
   * leftArrow and rightArrow hold the play button and thumbnail of the last played page, and both
   * are set visible again. Removing the TextureView from its parent detaches it from the window,
   * which destroys its surface and calls onSurfaceTextureDestroyed, and that stops and resets the
   * player. The return value is true only when the view was attached, which the play button uses
   * as a stop toggle.
   */
  private fun removeTextureView(): Boolean {
    leftArrow?.visibility = View.VISIBLE
    rightArrow?.visibility = View.VISIBLE

    val parent = textureView.parent
    parent?.let {
      var ancestor = it as ViewGroup
      ancestor.removeView(textureView)
      return true
    }
    return false
  }

  override fun onPause() {
    super.onPause()
    // Leaving the screen stops any video by detaching its view.
    removeTextureView()
  }

  override fun onDestroy() {
    // Clearing the static list keeps the next launch from seeing this session's items.
    cachedMediaItems.clear()

    removeTextureView()

    // The view is detached before release so the destroyed callback can still reset a live player.
    mediaPlayer.setOnPreparedListener(null)
    mediaPlayer.release()
    vpPhotoPreview.removeOnPageChangeListener(pageChangeListener)
    CacheManager.getTaskHelper().removeMediaListener(mediaListListener)
    CacheManager.getTaskHelper().removeItemListener(mediaUpdateListener)

    super.onDestroy()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // This handles only a successful return from the editor started with code 16. The album is
    // queried again only when that result has save_success set and albumName is not empty.
    if (requestCode == 16 && Activity.RESULT_OK == resultCode) {
      if (data?.getBooleanExtra("save_success", false) ?: false) {
        if (!PathUtils.isEmptyPath(albumName)) {
          CacheManager.getTaskHelper().queryMediaInAlbum(albumName, 1)
        }
      }
    }
  }

  /**
   * The cursor is clamped the same way as in the edit button. The delete itself is left to
   * DeleteConfirmListener, which gets the dialog, the activity and the item. The click is reported
   * when the dialog opens, not when the user confirms.
   */
  private fun deleteCurrentItem() {
    if (currentPosition >= mediaItemList.size) {
      currentPosition = mediaItemList.size - 1
    }

    if (currentPosition < 0) {
      finish()
      return
    }

    val item = mediaItemList.get(currentPosition)
    val dialog = ConfirmDialog(this@SlidePreviewActivity)
    dialog.setTitle2(
        dialog.getContext().getString(if (item.isVideo()) R.string.str_dialog_delete_video else R.string.str_dialog_delete_pic))

    dialog.setOkText(getString(R.string.str_ok))
    dialog.setCancelText(getString(R.string.str_cancel))

    dialog.setOnOkClickListener(DeleteConfirmListener(dialog, this@SlidePreviewActivity, item))
    dialog.setOnCancelClickListener(CancelClickListener(dialog))
    dialog.show()

    var channels = HashMap<String, String>()
    channels["click"] = "delete"
    channels["type"] = if (item.isVideo()) "video" else "picture"
    StatsManager.reportWithChannels("click_import_album_preview_page_option", channels)
  }

  private fun formatPageTitle(position: Int): String {
    // Uses a 1-based page number. For example, position 0 of 5 items gives "1/5".
    return String.format(Locale.getDefault(), "%d/%d", position + 1, mediaItemList.size)
  }

  /**
   * Shows the given text in the share toast layout, centered and with a long duration.
   */
  private fun showToast(@StringRes resId: Int) {
    val layout = View.inflate(this, R.layout.toast_share, null)
    val text = layout.findViewById<TextView>(R.id.tv_toast)!!
    text.setText(resId)

    val toast = ToastHelper(this)
    toast.setView(layout)
    toast.setDuration(Toast.LENGTH_LONG)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
  }

  private fun showShareSuccess() {
    showToast(R.string.share_success)
  }

  private fun showShareFailure() {
    showToast(R.string.share_failure)
  }

  private fun showShareCancel() {
    showToast(R.string.share_cancel)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
  }

  /**
   * While the swipe layout scales the content, the bars are hidden and the background is
   * transparent. onScaleRestored brings back the white background and both bars.
   */
  private val scaleListener = object : SwipeFlingScaleLayout.ScaleListener {
    override fun onScaleStart() {
      window.decorView.setBackgroundColor(Color.TRANSPARENT)
      materialTitleBar.visibility = View.GONE
      actionBottomBar.visibility = View.GONE
    }

    override fun onScaleRestored() {
      window.decorView.setBackgroundColor(Color.WHITE)
      materialTitleBar.visibility = View.VISIBLE
      actionBottomBar.visibility = View.VISIBLE
    }

    override fun onEnterAnimationStart() {
    }

    override fun onScrollSettled() {
    }

    override fun onExit() {
    }

    override fun onExitAnimationEnd(scrolledOff: Boolean) {
    }
  }

  /**
   * The reported bucket and item are not used. Each update removes the page at currentPosition on
   * the main thread.
   */
  private val mediaUpdateListener = object : GalleryLoader.OnItemPathUpdated {
    override fun onItemPathUpdated(bucketName: String?, item: MediaItem) {
      uiHandler.post(Runnable {
        if (removeCurrentItem()) {
          return@Runnable
        }
      })
    }
  }

  private val mediaListListener = object : GalleryLoader.OnItemsGrouped {
    override fun onItemsGrouped(bucketName: String?, items: ArrayList<MediaItem>) {
      // The list reference is replaced before the posted adapter update runs. The cursor returns
      // to the first page.
      mediaItemList = items
      if (mediaItemList.isEmpty()) {
        finish()
        return
      }

      currentPosition = 0
      uiHandler.post(Runnable {
        photoPreviewAdapter.setMediaItems(mediaItemList)
        vpPhotoPreview.currentItem = currentPosition
      })
    }
  }

  private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // The cursor is clamped to the last item if the pager reports a position past the list.
    // Changing pages also stops any playing video by detaching the shared view.
    override fun onPageSelected(position: Int) {
      currentPosition = position
      if (mediaItemList.isEmpty()) {
        finish()
        return
      }

      if (currentPosition >= mediaItemList.size) {
        Logger2.w(TAG, "mSelectedPosition= $currentPosition mMediaItemList.size=${mediaItemList.size}")
        currentPosition = mediaItemList.size - 1
      }

      materialTitleBar.setTitle(formatPageTitle(currentPosition))

      val mediaItem = mediaItemList.get(currentPosition)
      // Edit is hidden for videos because the edit button rejects them.
      btnEdit.visibility = if (mediaItem.isVideo()) View.GONE else View.VISIBLE
      removeTextureView()
      StatsManager.reportEvent("switch_import_album_preview_page_with_slide")
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
  }

  /**
   * onFailure is the path taken when the platform app is missing, and it is reported as not
   * installed. Each callback reads shareHandler at the moment it runs, so the reporter type
   * follows the page that is current when the result arrives. The same holds for the other share
   * listeners below.
   */
  private val qzoneShareListener = object : ShareListener {
    override fun onSuccess() {
      showShareSuccess()
      shareHandler.reportSuccess(ShareType.SHARE_TYPE_QZONE)
    }

    override fun onError(i: Int, errorStr: String) {
      showShareFailure()
      shareHandler.reportFail(ShareType.SHARE_TYPE_QZONE)
    }

    override fun onCancel() {
      showShareCancel()
      shareHandler.reportCancel(ShareType.SHARE_TYPE_QZONE)
    }

    override fun onFailure() {
      showToast(R.string.str_qq_not_found_tips)
      shareHandler.reportNotInstall(ShareType.SHARE_TYPE_QZONE)
    }
  }

  private val qqShareListener = object : ShareListener {
    override fun onSuccess() {
      showShareSuccess()
      shareHandler.reportSuccess(ShareType.SHARE_TYPE_TECENTQQ)
    }

    override fun onError(i: Int, errorStr: String) {
      showShareFailure()
      shareHandler.reportFail(ShareType.SHARE_TYPE_TECENTQQ)
    }

    override fun onCancel() {
      showShareCancel()
      shareHandler.reportCancel(ShareType.SHARE_TYPE_TECENTQQ)
    }

    override fun onFailure() {
      showToast(R.string.str_qq_not_found_tips);
      shareHandler.reportNotInstall(ShareType.SHARE_TYPE_TECENTQQ);
    }
  }

  private val wechatTimelineShareListener = object : ShareListener {
    override fun onSuccess() {
      showShareSuccess()
      shareHandler.reportSuccess(ShareType.SHARE_TYPE_WECHATTIMELINE);
    }

    override fun onError(i: Int, errorStr: String) {
      showShareFailure()
      shareHandler.reportFail(ShareType.SHARE_TYPE_WECHATTIMELINE);
    }

    override fun onCancel() {
      showShareCancel()
      shareHandler.reportCancel(ShareType.SHARE_TYPE_WECHATTIMELINE);
    }

    override fun onFailure() {
      showToast(R.string.str_wx_not_found_tips)
      shareHandler.reportNotInstall(ShareType.SHARE_TYPE_WECHATTIMELINE);
    }
  }

  private val wechatShareListener = object : ShareListener {
    override fun onSuccess() {
      showShareSuccess()
      shareHandler.reportSuccess(ShareType.SHARE_TYPE_WECHAT);
    }

    override fun onError(i: Int, errorStr: String) {
      showShareFailure()
      shareHandler.reportFail(ShareType.SHARE_TYPE_WECHAT)
    }

    override fun onCancel() {
      showShareCancel()
      shareHandler.reportCancel(ShareType.SHARE_TYPE_WECHAT)
    }

    override fun onFailure() {
      showToast(R.string.str_wx_not_found_tips)
      shareHandler.reportNotInstall(ShareType.SHARE_TYPE_WECHAT)
    }
  }

  private var weiboShareListener: ShareListener = object : ShareListener {
    override fun onSuccess() {
      showShareSuccess()
      shareHandler.reportSuccess(ShareType.SHARE_TYPE_MICROBLOG);
    }

    override fun onError(i: Int, errorStr: String) {
      showShareFailure()
      shareHandler.reportFail(ShareType.SHARE_TYPE_MICROBLOG);
    }

    override fun onCancel() {
      showShareCancel()
      shareHandler.reportCancel(ShareType.SHARE_TYPE_MICROBLOG);
    }

    override fun onFailure() {
      showToast(R.string.str_wb_not_found_tips)
      shareHandler.reportNotInstall(ShareType.SHARE_TYPE_MICROBLOG);
    }
  }

  companion object {
    private const val TAG = "SlidePreviewActivity"

    /**
     * Used to hand items to the next instance, because onCreate reads it instead of an intent
     * extra. onDestroy empties it.
     */
    var cachedMediaItems: ArrayList<MediaItem> = ArrayList<MediaItem>()
  }

  private val surfaceListener = object : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
      prepareSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
      // A size change also triggers a full re-prepare, which restarts loading from the beginning.
      prepareSurface(surface)
    }

    // Reset returns the player to Idle, so the next surface can set a new data source. Returning
    // true lets the view release the SurfaceTexture.
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop()
      }
      mediaPlayer.reset()
      return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    // reset() is called before setSurface and setDataSource because the player accepts a new data
    // source only in the Idle state. When mediaPath is empty, the surface is attached but nothing
    // is prepared.
    private fun prepareSurface(surface: SurfaceTexture) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop()
      }
      mediaPlayer.reset()
      mediaPlayer.setSurface(Surface(surface))
      if (!PathUtils.isEmptyPath(mediaPath)) {
        try {
          mediaPlayer.setDataSource(mediaPath)
          mediaPlayer.prepareAsync()
        } catch (e: Exception) {
          Logger2.w(TAG, "tryIgnoreException:" + e.message)
          // Failures are handled on the main thread by detaching the view and showing the
          // format-limit toast.
          uiHandler.post {
            removeTextureView()
            ToastHelper.makeText(this@SlidePreviewActivity, R.string.gallery_format_limit,
                Toast.LENGTH_SHORT).show()
          }
        }
      }
    }
  }

  private val preparedListener = MediaPlayer.OnPreparedListener { mediaPlayer ->
  }

  /**
   * When a video ends, its view is detached, which restores the thumbnail and play button.
   */
  private val completionListener = MediaPlayer.OnCompletionListener { removeTextureView() }

  /**
   * Keeps its own copy of the items, so changes to the activity's list reach the pages only
   * through setMediaItems or a new adapter.
   */
  private inner class PhotoPreviewAdapter(mediaItemList: List<MediaItem>) : PagerAdapter() {
    private var mediaItems: MutableList<MediaItem> = ArrayList()

    init {
      this.mediaItems.addAll(mediaItemList)
    }

    fun setMediaItems(mediaItemList: List<MediaItem>) {
      mediaItems.clear()
      mediaItems.addAll(mediaItemList)
      notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      // The page is inflated without a parent and is added to the container only after it is
      // filled in.
      val pageContentView = LayoutInflater.from(this@SlidePreviewActivity).inflate(
          R.layout.adapter_preview_item, null) as RelativeLayout
      val mediaItem = mediaItems.get(position)
      val mediaPath = mediaItem.getPath()

      val btnPlay = pageContentView.findViewById<ImageView>(R.id.iv_video_play_btn)!!
      val thumbnailVideo = pageContentView.findViewById<ImageView>(R.id.iv_video_preview)!!
      val thumbnailPic = pageContentView.findViewById<ZoomImageView>(R.id.iv_photo_preview)!!

      if (mediaItem.isVideo()) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          thumbnailVideo.transitionName = mediaItems.get(position).path
        }
        thumbnailPic.visibility = View.GONE
        thumbnailVideo.visibility = View.VISIBLE
        // do set image
        loadVideoThumbnail(mediaItem, thumbnailVideo)
        btnPlay.visibility = View.VISIBLE
        btnPlay.setOnClickListener { v ->
          Logger2.d(TAG, "onClick() called with: v = [$v]")
          // A tap while any video view is attached only stops playback, so the button acts as a
          // toggle.
          val stopPlayFlag = removeTextureView()
          if (stopPlayFlag) {
            Logger2.i(TAG, "onClick: removeTextureViewToStopPlay == true, return")
            return@setOnClickListener
          }

          val ret = updateVideoTransform(pageContentView, mediaPath)
          if (!ret) {
            Logger2.i(TAG, "onClick: calculate textureview ratio failed")
            return@setOnClickListener
          }

          // The path must be stored before addView, because attaching the view makes its surface
          // available and prepareSurface reads mediaPath.
          this@SlidePreviewActivity.mediaPath = mediaPath

          leftArrow = btnPlay
          rightArrow = thumbnailVideo

          val layoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT)
          pageContentView.addView(textureView, layoutParam)
        }
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          thumbnailPic.transitionName = mediaItems.get(position).path
        }
        // Only bounds are decoded, to get the aspect ratio, and Glide is then asked for a
        // screen-width image. For example, a 3000x4000 photo on a 1080-wide screen gives w_rate
        // 0.75 and a height of 1440.
        val screenWidth = FuUtil.getScreenWidth()
        val op = BitmapFactory.Options()
        op.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mediaPath, op)
        val w_rate = (op.outWidth * 1.0f / op.outHeight)
        val height = (screenWidth / w_rate).toInt()

        val core = FuCore.getCore()

        val requestManager = Glide.with(core.getContext())
        var options = RequestOptions().fitCenter().dontAnimate()
        options = options.override(screenWidth, height)
        requestManager.load(mediaPath).listener(object : RequestListener<Drawable> {
          override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>,
                                    isFirstResource: Boolean): Boolean {
            // Both callbacks return false, so Glide still handles the result itself. They also
            // release the postponed enter transition whether the load worked or not.
            supportStartPostponedEnterTransition()
            return false
          }

          override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>,
                                       dataSource: DataSource, isFirstResource: Boolean): Boolean {
            supportStartPostponedEnterTransition()
            return false
          }
        }).apply(options).into(thumbnailPic)
      }
      container.addView(pageContentView)
      return pageContentView
    }

    /**
     * Reads the video size and rotation, then scales the TextureView about its center from the
     * full container down to the fitted size. It returns false only when the file cannot be
     * opened.
     */
    private fun updateVideoTransform(container: RelativeLayout, mediaPath: String): Boolean {
      val retrv = MediaMetadataRetriever()
      try {
        retrv.setDataSource(mediaPath)
      } catch (e: Exception) {
        Logger2.e(TAG, "setDataSource failed, $mediaPath", e)
        retrv.release()
        return false
      }

      var width = PathUtils.parseMetaInt(retrv.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
      var height = PathUtils.parseMetaInt(retrv.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
      var rotation = 0
      // The rotation metadata key is available only from API 17.
      if (Build.VERSION.SDK_INT > 16) {
        rotation = PathUtils.parseMetaInt(retrv.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
      }
      retrv.release()

      Logger2.d(TAG, "width= $width , height = $height, rotation = $rotation")

      // A 90 or 270 degree rotation swaps width and height, so the fit uses the displayed
      // orientation.
      if (rotation == 90 || rotation == 270) {
        height = width.also { width = height }
      }
      val containerWidth = container.getWidth()
      val containerHeight = container.getHeight()
      val size = computeFitSize(containerWidth, containerHeight, width, height)

      val matrix = Matrix()
      // For example, a 1080x1920 container with 1920x1080 video scales by (1.0, about 0.316),
      // giving a 1080x607.5 picture centered vertically.
      matrix.setScale(size.x / containerWidth, size.y / containerHeight, (containerWidth / 2).toFloat(),
          (containerHeight / 2).toFloat())

      textureView.setTransform(matrix)
      return true
    }

    fun computeFitSize(containerWidth: Int, containerHeight: Int, videoWidth: Int,
                       videoHeight: Int): PointF {
      val size = PointF()

      // The cross products compare the two aspect ratios without dividing. When the container is
      // relatively taller, the width fills and the height follows the video ratio. For example,
      // 1920*1920 > 1080*1080 makes a 1920x1080 video in a 1080x1920 container fit width at
      // 1080x607.5.
      if (containerHeight * videoWidth > videoHeight * containerWidth) {
        // fit width
        size.x = containerWidth.toFloat()
        size.y = videoHeight * 1.0f * size.x / videoWidth
      } else {
        // fit height
        size.y = containerHeight.toFloat()
        size.x = videoWidth * 1.0f * size.y / videoHeight
      }
      return size
    }

    /**
     * The mediaId is mapped through VideoThumbnailResolver on an IO thread, and the result is
     * handled on the main thread. A non-empty result is stored in item.title and loaded. An empty
     * result falls back to the video path. The item is marked checked either way.
     */
    private fun loadVideoThumbnail(item: MediaItem?, thumbnailView: ImageView) {
      if (item == null) {
        Logger2.e(TAG, "item is null")
        return
      }

      val uri = item.mediaId

      val observer = Observable.just(uri)

      observer.subscribeOn(Schedulers.io())
          .map(VideoThumbnailResolver(item)).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<String> { _thumbnail ->
        var thumbnail = _thumbnail
        if (!PathUtils.isEmptyPath(thumbnail)) {
          item.title = thumbnail
        }

        item.checked = true

        val screenWidth = FuUtil.getScreenWidth()
        var height = 0

        val op = BitmapFactory.Options()
        op.inJustDecodeBounds = true
        // The bounds decode runs on the main thread and only serves to size the request to screen
        // width, the same way as for pictures.
        BitmapFactory.decodeFile(if (PathUtils.isEmptyPath(thumbnail)) item.path else thumbnail, op)
        val w_rate = (op.outWidth * 1.0f / op.outHeight)
        height = (screenWidth / w_rate).toInt()

        val options = RequestOptions().placeholder(R.drawable.pic_thumb_bg).dontAnimate().override(screenWidth, height)

        val core = FuCore.getCore()
        val requestManager = Glide.with(core.getContext())

        requestManager.load(if (PathUtils.isEmptyPath(thumbnail)) item.path else thumbnail)
            .listener(object : RequestListener<Drawable> {
          override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>,
                                    isFirstResource: Boolean): Boolean {
            supportStartPostponedEnterTransition()
            return false
          }

          override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>,
                                       dataSource: DataSource, isFirstResource: Boolean): Boolean {
            supportStartPostponedEnterTransition()
            return false
          }
        }).apply(options).into(thumbnailView)
      })
    }

    /**
     * A View can have only one parent, so the shared TextureView is taken off a page being
     * destroyed before that page is removed. This keeps it free to be added to another page later.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      val view = `object` as View
      if (textureView.parent === view) {
        val parent = textureView.parent as ViewGroup
        parent.removeView(textureView)
      }
      container.removeView(view)
    }

    override fun getCount(): Int {
      return mediaItems.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
      // Each page view is also its own key object, as returned by instantiateItem.
      return view === `object`
    }
  }
}
