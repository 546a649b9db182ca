package com.lemon.yoka.uimodule.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.PackageUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds the share state in mutable fields that the click handlers and setFilePath read and write,
 * so it is meant to be driven from one owner.
 */
public class ShareItemsLayout extends LinearLayout {
    /**
     * Hot-patch hook used by every PatchProxy guard in this class; while it holds no patch, the
     * guards fall through to the normal bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ShareItemsLayout";

    /**
     * Bundle keys read by parseArguments; a missing key falls back to the default given there (for
     * example share type 2 and DEFAULT_SHOW_FLAGS).
     */
    public static final String KEY_SHARE = "key.share.key"; // Integer
    public static final String KEY_SHARE_DATA_PATH = "key.share.data.path"; // String path
    public static final String KEY_SHARE_DATA_URL = "key.share.data.url"; // String url
    public static final String KEY_SHARE_DATA_TITLE = "key.share.data.title"; // String title
    public static final String KEY_SHARE_DATA_SUB_TITLE = "key.share.data.sub.title"; // String sub title
    public static final String KEY_SHARE_DATA_WEIBO_TOPIC = "key.share.data.weibo.topic";
    /**
     * Read into showFlags and tested bit by bit against the FLAG_ constants to decide which
     * containers become visible.
     */
    public static final String KEY_SHARE_BIT_ALL = "key.share.bit.all"; // Integer bit mask
    public static final String KEY_SHARE_DATA_COVER_URL = "key.share.data.cover.url"; // String cover url
    public static final String KEY_SHARE_ENCODE_FLAG = "key.share.encode.flag"; // boolean
    public static final String KEY_SHARE_FAILED_CALLBACK = "key.share.failed.callback"; // boolean

	/*-----------------------+--->Share Platform<---------------------+
     * |      More  10 	 000|#####| QZone  1 0000||##|    QQ  1000||###|
	 * |###| Weibo  100	|#####|Circle   10	  ||##|Wechat   1||###|
	 * +--------------------+-----+---------------+--+---------+--+---+*/
    public static final int FLAG_WECHAT = 1;
    /**
     * Each flag is a distinct bit, so callers combine them with | and parseArguments tests each
     * with a mask, e.g. FLAG_QQ | FLAG_MORE = 8 | 32 = 40 shows only the QQ and More items.
     */
    public static final int FLAG_CIRCLE = 1 << 1;
    public static final int FLAG_SINA = 1 << 2;
    public static final int FLAG_QQ = 1 << 3;
    public static final int FLAG_QZONE = 1 << 4;
    public static final int FLAG_MORE = 1 << 5;

    /**
     * Evaluates to 1 | 2 | 4 | 16 | 32 = 55: every target except QQ, i.e. five items, which
     * matches the divide-by-five in itemWidth.
     */
    private static final int DEFAULT_SHOW_FLAGS = FLAG_WECHAT
            | FLAG_CIRCLE
            | FLAG_SINA
            | FLAG_QZONE
            | FLAG_MORE;

    private Context mContext;
    private View rootView;
    /**
     * Width in pixels given to every item container so the row is split evenly across the screen.
     */
    private int itemWidth;

    private OnShareItemsListener onShareItemsListener;
    private OnItemsClickEventListener onItemsClickEventListener;

    /**
     * Decides what share() sends: 0 or 1 shares the local file in filePath, 2 shares the web url;
     * any other value makes share() do nothing.
     */
    private int mShareType;
    /**
     * Internal name of the last tapped target ("qq", "qzone", "weibo", "wechat", "circle" or
     * "more"); share() and notifyItemClicked read it later, possibly from setFilePath after the
     * tap.
     */
    private String platform;

    /**
     * Stays 0 until parseArguments runs with a Bundle, so before that no container is turned
     * visible by this class.
     */
    private int showFlags;

    private ImageView wechatIcon;
    private ImageView circleIcon;
    private ImageView sinaIcon;
    private ImageView qqIcon;
    private ImageView qzoneIcon;
    private ImageView moreIcon;

    private String title;
    private String url; // shared url
    private String subTitle; // share sub title
    private String coverUrl; // share qq or qzone need it
    private String weiboTopic; // bind to weibo
    /**
     * Local file to share; may arrive after a tap, in which case setFilePath resumes the pending
     * share.
     */
    private String filePath;

    // UI related
    private View wechatProgress = null;
    private View circleProgress = null;
    private View qqProgress = null;
    private View qzoneProgress = null;
    private View sinaProgress = null;
    private View moreProgress = null;
    private ViewGroup wechatContainer = null;
    private ViewGroup circleContainer = null;
    private ViewGroup qqContainer = null;
    private ViewGroup qzoneContainer = null;
    private ViewGroup sinaContainer = null;
    private ViewGroup moreContainer = null;

    // PRIVATE DATA STATE MARKER
    private boolean sharing = false;
    /**
     * Filled only by parseArguments; until then all three stay false and every target except More
     * answers a tap with a not-installed toast.
     */
    private boolean qqInstalled;
    private boolean weixinInstalled;
    private boolean weiboInstalled;

    // SHARE URL ENCODE
    private boolean encodeEnabled = true;
    /**
     * Copied as-is into every share URI as show_failed_tip.
     */
    private boolean showFailedTip;

    public ShareItemsLayout(Context context) {
        this(context, null);
    }

    public ShareItemsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the content into this layout, looks up every icon, spinner and container, wires the
     * click handlers and sizes each container to itemWidth.
     */
    public ShareItemsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Passing this as the root attaches the inflated views to this layout, so rootView is this
        // layout and findViewById searches the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_share_platform_content, this);
        // Screen width minus 8dp of margin on each side, split into five; e.g. a 1080px screen
        // where 8dp is 24px gives (1080 - 48) / 5 = 206px after integer division.
        itemWidth = (FuUtil.getScreenWidth() - FuUtil.dipToPx(8.0F) * 2) / 5;

        wechatIcon = rootView.findViewById(R.id.iv_share_to_wechat);
        circleIcon = rootView.findViewById(R.id.iv_share_to_circle);
        sinaIcon = rootView.findViewById(R.id.iv_share_to_sina);
        qqIcon = rootView.findViewById(R.id.iv_share_to_qq);
        qzoneIcon = rootView.findViewById(R.id.iv_share_to_qzone);
        moreIcon = rootView.findViewById(R.id.iv_share_more);

        wechatProgress = rootView.findViewById(R.id.pb_wechat_share);
        circleProgress = rootView.findViewById(R.id.pb_circle_share);
        qqProgress = rootView.findViewById(R.id.pb_qq_share);
        qzoneProgress = rootView.findViewById(R.id.pb_qzone_share);
        sinaProgress = rootView.findViewById(R.id.pb_sina_share);
        moreProgress = rootView.findViewById(R.id.pb_more_share);

        wechatContainer = rootView.findViewById(R.id.rl_share_wechat);
        circleContainer = rootView.findViewById(R.id.rl_share_circle);
        qqContainer = rootView.findViewById(R.id.rl_share_qq);
        qzoneContainer = rootView.findViewById(R.id.rl_share_qzone);
        sinaContainer = rootView.findViewById(R.id.rl_share_sina);
        moreContainer = rootView.findViewById(R.id.rl_share_more);

        // The Weibo handler is bound to sinaIcon; naming differs (sina vs weibo) but both refer to
        // the same target.
        qqIcon.setOnClickListener(qqClickListener);
        qzoneIcon.setOnClickListener(qzoneClickListener);
        wechatIcon.setOnClickListener(wechatClickListener);
        circleIcon.setOnClickListener(circleClickListener);
        sinaIcon.setOnClickListener(weiboClickListener);
        moreIcon.setOnClickListener(moreClickListener);
        // The cast assumes each container sits directly in a LinearLayout in the inflated layout;
        // another parent type would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wechatContainer.getLayoutParams();
        params.width = itemWidth;
        wechatContainer.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) circleContainer.getLayoutParams();
        params.width = itemWidth;
        circleContainer.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) qqContainer.getLayoutParams();
        params.width = itemWidth;
        qqContainer.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) qzoneContainer.getLayoutParams();
        params.width = itemWidth;
        qzoneContainer.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) sinaContainer.getLayoutParams();
        params.width = itemWidth;
        sinaContainer.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) moreContainer.getLayoutParams();
        params.width = itemWidth;
        moreContainer.setLayoutParams(params);
    }

    /**
     * @param filePath The path of the file to share.
     */
    public void setFilePath(String filePath) {
        // When a patch is registered for this method, PatchProxy runs it instead and the body
        // below is skipped; the same guard opens every method carrying one.
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 9954, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 9954, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Called when the file finishes generating; storing the path first matters because share()
        // reads filePath.
        this.filePath = filePath;
        // sharing is only true after isShareDataReady found the data missing while a listener was
        // set, so this resumes exactly that deferred tap. The flag is cleared before share() so a
        // second setFilePath does not share again; notifyItemClicked is not called on this path.
        if (sharing) { // already click one of platform before file generated.
            sharing = false;
            share(); // call share() directly
        }
    }

    private void hideAllProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9955, new Class[0], Void.TYPE);
            return;
        }

        // setFilePath may be called from a worker thread once the file is ready, so off the main
        // thread the view updates are posted to the main looper instead of touching views
        // directly.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9972, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9972, new Class[0], Void.TYPE);
                        return;
                    }
                    wechatProgress.setVisibility(View.GONE);
                    circleProgress.setVisibility(View.GONE);
                    qqProgress.setVisibility(View.GONE);
                    qzoneProgress.setVisibility(View.GONE);
                    sinaProgress.setVisibility(View.GONE);
                    moreProgress.setVisibility(View.GONE);
                }
            });
        }else {
            wechatProgress.setVisibility(View.GONE);
            circleProgress.setVisibility(View.GONE);
            qqProgress.setVisibility(View.GONE);
            qzoneProgress.setVisibility(View.GONE);
            sinaProgress.setVisibility(View.GONE);
            moreProgress.setVisibility(View.GONE);
        }
    }

    private void share() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9956, new Class[0], Void.TYPE);
            return;
        }

        // Clears any spinner left from a deferred tap before the URI is handed out.
        hideAllProgress();
        // Type 2 shares the url; an empty url reports the generic error string and stops without
        // notifying the platform.
        if (mShareType == 2) {
            if (StringUtils.isNullOrEmpty(url)) {
                if (onShareItemsListener != null) {
                    onShareItemsListener.onError(mContext.getString(R.string.str_error_tips));
                }
                return;
            }

            // onPlatformSelected fires before onShareUri, so the listener learns the target before
            // receiving the URI.
            notifyPlatform(platform);
            Uri uri = buildShareUri(platform, 2, url);
            if (onShareItemsListener != null) {
                onShareItemsListener.onShareUri(uri);
            }
        } else if (mShareType == 0 || mShareType == 1) {
            // Types 0 and 1 both share the local file and are sent as share_type 0; with no file
            // the listener's own default error text is reported.
            if (StringUtils.isNullOrEmpty(filePath)) {
                if (onShareItemsListener != null) {
                    onShareItemsListener.onError(onShareItemsListener.getDefaultErrorTips());
                }
                return;
            }

            notifyPlatform(platform);
            Uri uri = buildShareUri(platform, 0, filePath);
            if (onShareItemsListener != null) {
                onShareItemsListener.onShareUri(uri);
            }
        }
    }

    /**
     * Returns whether the data for the current share type is present; when it is not, it records a
     * pending share (only if a listener exists) and asks for the data via onShareDataMissing. A
     * type outside 0 to 2 counts as ready.
     */
    private boolean isShareDataReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9957, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9957, new Class[0], Boolean.TYPE);
        }
        boolean result;
        switch (mShareType) {
            case 0:
            case 1:
                result = !StringUtils.isNullOrEmpty(filePath);
                break;
            case 2:
                result = StringUtils.isNullOrEmpty(coverUrl);
                result |= filePath != null;
                break;
            default:
                result = true;
                break;
        }

        // Check share prerequisite
        if (!result) {
            // sharing is set only when there is a listener to supply the data; without one the tap
            // is simply dropped and no spinner appears.
            if (onShareItemsListener != null) {
                sharing = true;
                onShareItemsListener.onShareDataMissing();
            }
            hideAllProgress();
        } else {
            // A ready check also cancels any earlier pending share, so a stale deferred tap cannot
            // fire later from setFilePath.
            sharing = false;
        }

        return result;
    }

    public void setOnShareItemsListener(OnShareItemsListener mCallback) {
        onShareItemsListener = mCallback;
    }

    public Uri buildShareUri(String platform, int type, String data) {
        if (PatchProxy.isSupport(new Object[]{platform, new Integer(type), data}, this, changeQuickRedirect, false, 9958, new Class[]{String.class, Integer.TYPE, String.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{platform, new Integer(type), data}, this, changeQuickRedirect, false, 9958, new Class[]{String.class, Integer.TYPE, String.class}, Uri.class);
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("uoka://");
        buffer.append("main");
        buffer.append("/share?");
        buffer.append("platform=" + platform + "&");
        buffer.append("share_type=" + type + "&");
        // For a local file only Weibo gets a title, and the Weibo topic wins over the plain title
        // when both are set.
        if (type != 2) {
            // local file share
            buffer.append("share_url=" + "file://" + encodeUrl(data));
            if (platform.equals("weibo")) {
                if (!StringUtils.isNullOrEmpty(weiboTopic)) {
                    buffer.append("&share_title=" + encodeUrl(weiboTopic));
                } else if (!StringUtils.isNullOrEmpty(title)) {
                    buffer.append("&share_title=" + encodeUrl(title));
                }
            }
        } else {
            // For a web share every platform may get a title, but Weibo still prefers weiboTopic
            // over title.
            buffer.append("share_url=" + encodeUrl(data));
            if (platform.equals("weibo")) {
                if (!StringUtils.isNullOrEmpty(weiboTopic)) {
                    buffer.append("&share_title=" + encodeUrl(weiboTopic));
                } else if (!StringUtils.isNullOrEmpty(title)) {
                    buffer.append("&share_title=" + encodeUrl(title));
                }
            } else if (!StringUtils.isNullOrEmpty(title)) {
                buffer.append("&share_title=" + encodeUrl(title));
            }

            if (!StringUtils.isNullOrEmpty(subTitle)) {
                buffer.append("&share_subtitle=" + encodeUrl(subTitle));
            }

            // The preview cover is added only when a file path exists; QQ and QZone get coverUrl
            // while the other targets get the file path itself.
            if (!StringUtils.isNullOrEmpty(filePath)) {
                if ("qzone".equals(platform) || "qq".equals(platform)) {
                    buffer.append("&share_prev_cover=" + encodeUrl(coverUrl));
                } else {
                    buffer.append("&share_prev_cover=" + encodeUrl(filePath));
                }
            }
        }

        // Always appended last, so each generated URI ends with show_failed_tip=true or false.
        buffer.append("&show_failed_tip=" + showFailedTip);
        return Uri.parse(buffer.toString());
    }

    /**
     * Form-encodes the value so it can sit inside the query string, e.g. "a b&c" becomes
     * "a+b%26c". Null, empty or encoding-disabled input is returned unchanged.
     */
    public String encodeUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 9959, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 9959, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isNullOrEmpty(url) || !encodeEnabled) {
            return url;
        }

        try {
            // Charset names are matched case-insensitively, so "Utf-8" selects UTF-8; if the
            // charset were rejected the raw string is returned after logging.
            return URLEncoder.encode(url, "Utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger2.e(TAG, "URLEncoder exception", e);
        }
        return url;
    }

    /**
     * Loads share data from the Bundle, refreshes the installed-app flags and shows the containers
     * whose bits are set. A null Bundle leaves the earlier data as it was but still rechecks
     * installs and reapplies the current flags.
     */
    public void parseArguments(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 9960, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 9960, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        if (bundle != null) {
            filePath = bundle.getString(KEY_SHARE_DATA_PATH);
            url = bundle.getString(KEY_SHARE_DATA_URL);
            title = bundle.getString(KEY_SHARE_DATA_TITLE);
            subTitle = bundle.getString(KEY_SHARE_DATA_SUB_TITLE);
            // With no KEY_SHARE entry the share type falls back to 2, the url share.
            mShareType = bundle.getInt(KEY_SHARE, 2);
            showFlags = bundle.getInt(KEY_SHARE_BIT_ALL, DEFAULT_SHOW_FLAGS);
            weiboTopic = bundle.getString(KEY_SHARE_DATA_WEIBO_TOPIC);
            coverUrl = bundle.getString(KEY_SHARE_DATA_COVER_URL);
            encodeEnabled = bundle.getBoolean(KEY_SHARE_ENCODE_FLAG, true);
            showFailedTip = bundle.getBoolean(KEY_SHARE_FAILED_CALLBACK, true);
        }

        // Install state is sampled here only, so an app installed or removed afterwards is not
        // noticed until parseArguments runs again.
        qqInstalled = PackageUtils.isPackageInstalled(mContext, "com.tencent.mobileqq");
        weixinInstalled = PackageUtils.isPackageInstalled(mContext, "com.tencent.mm");
        weiboInstalled = PackageUtils.isPackageInstalled(mContext, "com.sina.weibo");

        // Each test only makes a container visible; a cleared bit leaves that container at
        // whatever visibility it already had.
        if ((showFlags & FLAG_WECHAT) == FLAG_WECHAT) {
            wechatContainer.setVisibility(View.VISIBLE);
        }

        if ((showFlags & FLAG_CIRCLE) == FLAG_CIRCLE) {
            circleContainer.setVisibility(View.VISIBLE);
        }

        if ((showFlags & FLAG_SINA) == FLAG_SINA) {
            sinaContainer.setVisibility(View.VISIBLE);
        }

        if ((showFlags & FLAG_QQ) == FLAG_QQ) {
            qqContainer.setVisibility(View.VISIBLE);
        }

        if ((showFlags & FLAG_QZONE) == FLAG_QZONE) {
            qzoneContainer.setVisibility(View.VISIBLE);
        }

        if ((showFlags & FLAG_MORE) == FLAG_MORE) {
            moreContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Long toast used for the not-installed messages from the click handlers.
     */
    private void showToast(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9961, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9961, new Class[]{String.class}, Void.TYPE);
            return;
        }

        ToastHelper.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }


    /**
    * Share platform Listener
    */
    View.OnClickListener qqClickListener = new View.OnClickListener() {
        // Each handler carries its own hook field so it can be patched separately from the outer
        // class.
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            // Reports the click to the instrumentation before any early return, so even rejected
            // taps are recorded.
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9966, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9966, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // QQ and QZone both depend on the QQ client, so both handlers check qqInstalled.
            if (!qqInstalled) {
                showToast(mContext.getString(R.string.str_qq_not_found_tips));
                return;
            }

            // platform must be set before updateShareType, which passes it to getShareType, and
            // before isShareDataReady, whose deferred path later shares to this platform.
            platform = "qq";
            updateShareType();
            // When the data is missing, the spinner is shown only if a share was actually
            // deferred; with no listener the tap ends silently.
            if (!isShareDataReady()) {
                if (sharing) {
                    qqProgress.setVisibility(View.VISIBLE);
                }
                return;
            }

            // share() runs before notifyItemClicked, so onShare is reported after the URI has been
            // sent.
            share();
            notifyItemClicked();
        }
    };

    View.OnClickListener qzoneClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9967, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9967, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Same QQ client check as the QQ item, since QZone sharing goes through that app.
            if (!qqInstalled) {
                showToast(mContext.getString(R.string.str_qq_not_found_tips));
                return;
            }

            platform = "qzone";
            updateShareType();
            if (!isShareDataReady()) {
                if (sharing) {
                    qzoneProgress.setVisibility(View.VISIBLE);
                }
                return;
            }

            share();
            notifyItemClicked();
        }
    };

    View.OnClickListener weiboClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9968, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9968, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Weibo is gated on its own client being installed.
            if (!weiboInstalled) {
                showToast(mContext.getString(R.string.str_wb_not_found_tips));
                return;
            }

            platform = "weibo";
            updateShareType();
            if (!isShareDataReady()) {
                if (sharing) {
                    sinaProgress.setVisibility(View.VISIBLE);
                }
                return;
            }

            share();
            notifyItemClicked();
        }
    };

    View.OnClickListener moreClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9969, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9969, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // More has no install check, so it proceeds even before parseArguments has run.
            platform = "more";
            updateShareType();
            if (!isShareDataReady()) {
                if (sharing) {
                    moreProgress.setVisibility(View.VISIBLE);
                }
                return;
            }

            share();
            notifyItemClicked();
        }
    };

    View.OnClickListener wechatClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9970, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9970, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // WeChat and Moments both depend on the WeChat client, so both handlers check
            // weixinInstalled.
            if (!weixinInstalled) {
                showToast(mContext.getString(R.string.str_wx_not_found_tips));
                return;
            }

            platform = "wechat";
            updateShareType();
            if (!isShareDataReady()) {
                if (sharing) {
                    wechatProgress.setVisibility(View.VISIBLE);
                }

                return;
            }

            share();
            notifyItemClicked();
        }
    };

    View.OnClickListener circleClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9971, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9971, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (!weixinInstalled) {
                showToast(mContext.getString(R.string.str_wx_not_found_tips));
                return;
            }

            // "circle" is later reported to the listener as "wx_moments" by notifyPlatform.
            platform = "circle";
            updateShareType();
            if (!isShareDataReady()) {
                if (sharing) {
                    circleProgress.setVisibility(View.VISIBLE);
                }
                return;
            }

            share();
            notifyItemClicked();
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            ClickInstrumentation.onClick(v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9973, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9973, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Forwards a cancel tap to the share listener; nothing happens when none is set.
            if (onShareItemsListener != null) {
                onShareItemsListener.onCancel();
            }
        }
    };

    /**
     * Maps the internal target name to the name reported through onPlatformSelected: "wechat"
     * becomes "weixin", "circle" becomes "wx_moments", the rest keep their name, and an unmatched
     * name reports an empty string.
     */
    public void notifyPlatform(String platform){
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 9962, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 9962, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String futurePlatform = "";
        if(platform == "qzone"){
            futurePlatform = "qzone";
        }else if(platform == "wechat"){
            futurePlatform = "weixin";
        }else if(platform == "weibo"){
            futurePlatform = "weibo";
        }else if(platform == "circle"){
            futurePlatform = "wx_moments";
        }else if(platform == "more"){
            futurePlatform = "more";
        }else if(platform == "qq"){
            futurePlatform = "qq";
        }
        if (onShareItemsListener != null){
            onShareItemsListener.onPlatformSelected(futurePlatform);
        }
    }

    /**
     * Callbacks the host supplies: share() uses onError, onShareUri and getDefaultErrorTips,
     * isShareDataReady uses onShareDataMissing, and notifyPlatform uses onPlatformSelected.
     */
    public interface OnShareItemsListener {
        void onError(String tips);

        void onCancel();

        void onShareDataMissing();

        void onShareUri(Uri uri);

        void onPlatformSelected(String platform);

        void onShareFailed(String errorInfo);

        void onShareResult(String platform);

        /**
         * Supplies the error text shown when a file share finds no file path.
         */
        String getDefaultErrorTips();
    }

    public interface OnItemsClickEventListener {
        /**
         * Called after a platform item was clicked and sharing was started.
         */
        void onShare(String platform);
        /**
         * Returns the share type to use for the clicked platform.
         */
        int getShareType(String platform);
    }

    public void setOnItemsClickEventListener(OnItemsClickEventListener listener) {
        this.onItemsClickEventListener = listener;
    }

    /**
     * Lets the host choose a share type per platform just before the data check; without a
     * listener the type from parseArguments is kept.
     */
    private void updateShareType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9964, new Class[0], Void.TYPE);
            return;
        }

        if (onItemsClickEventListener != null) {
            mShareType = onItemsClickEventListener.getShareType(platform);
        }
    }

    /**
     * Tells the click listener which platform was shared; only the immediate tap path calls this,
     * not the deferred setFilePath path.
     */
    private void notifyItemClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9965, new Class[0], Void.TYPE);
            return;
        }

        if (onItemsClickEventListener != null) {
            onItemsClickEventListener.onShare(platform);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Hides every spinner and drops any pending share, so a later setFilePath just stores the path
     * instead of sharing.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9963, new Class[0], Void.TYPE);
            return;
        }

        hideAllProgress();
        sharing = false;
    }
}
