/*
 * Holds one per-process network configuration fetched from config servers and cached in the
 * ss_app_config preferences, and applies it to requests: URL prefix and host rewriting,
 * regex-based http-to-https upgrades with error counts, static or HTTP DNS answers, sampling,
 * cookie sharing and delay settings. getInstance creates the singleton and registers it, or
 * helpers in other processes, as network-stack hooks. In the main process refreshConfig leads
 * through refreshIfDue and startRefresh to doRefresh on a worker thread; parseConfigResponse
 * applies and persists the result, and handleMsg on the main looper settles refresh state. Other
 * processes reread a config file instead. Lookups such as tryDnsMapping and filterUrl load cached
 * preferences on first use.
 */
package com.bytedance.ttnet.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.webkit.CookieManager;

import com.bytedance.common.httpdns.HttpDnsService;
import com.bytedance.common.httpdns.HttpDnsServiceFactory;
import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.NamedThread;
import com.bytedance.common.utility.concurrent.ThreadPools;
import com.bytedance.common.utility.persist.SharedPrefsCompat;
import com.bytedance.frameworks.baselib.network.connectionclass.BandwidthState;
import com.bytedance.frameworks.baselib.network.connectionclass.ConnectionClassManager;
import com.bytedance.frameworks.baselib.network.dispatcher.ThreadPoolSettings;
import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.SsCronetHttpClient;
import com.bytedance.frameworks.baselib.network.http.impl.CookieManagerWrap;
import com.bytedance.frameworks.baselib.network.http.ok3.impl.OkHttp3Builder;
import com.bytedance.frameworks.baselib.network.http.util.HttpHost;
import com.bytedance.frameworks.baselib.network.http.util.InetAddressUtils;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.frameworks.baselib.network.http.util.URIUtils;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.bytedance.frameworks.core.encrypt.EncryptConfig;
import com.bytedance.retrofit2.y;
import com.bytedance.ttnet.DomainConstants;
import com.bytedance.ttnet.HttpClientConfig;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.delay.DelayUtils;
import com.bytedance.ttnet.dispatch.UrlDispatchManager;
import com.bytedance.ttnet.encrypt.TokenConfig;
import com.bytedance.ttnet.hostmonitor.HostMonitorConfig;
import com.bytedance.ttnet.hostmonitor.HostMonitorListener;
import com.bytedance.ttnet.hostmonitor.HostStatus;
import com.bytedance.ttnet.hostmonitor.MonitoredHost;
import com.bytedance.ttnet.http.RequestAccessLog;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.http.SimpleHttpClient;
import com.bytedance.ttnet.utils.ConfigFileStore;
import com.bytedance.ttnet.utils.HostUtils;
import com.bytedance.ttnet.utils.RequestTicketUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process implements every hook interface listed here, so getInstance can
 * register the same object for all of them in the main process. The int feature fields below are
 * read through getters that treat any value above 0 as on, so 0 and negative stored values both
 * mean off.
 */
public class AppConfig implements WeakHandler.IHandler, ConnectionClassManager.BandwidthStateListener,
        NetworkParams.ApiRequestInterceptor, NetworkParams.CdnConnectionQualitySamplerHook,
        NetworkParams.ConnectionQualitySamplerHook, NetworkParams.CookieShareInterceptor,
        SsCronetHttpClient.ICronetHttpDnsConfig, EncryptConfig.Hook, y.a_2,
        HttpClientConfig.Provider, TokenConfig.Hook {
   static final String TAG = "AppConfig";
   /**
    * Key names shared by the ss_app_config preferences and the config response; the methods below
    * spell the same strings as literals, so renaming a constant alone changes nothing that is read
    * or written.
    */
   static final String KEY_HTTPS_RETRY_HTTP = "https_retry_http";
   static final String KEY_HTTP_SHOW_HIJACK = "http_show_hijack";
   static final String KEY_HTTP_VERIFY_SIGN = "http_verify_sign";
   static final String KEY_ENCRYPT_SWITCH = "android_log_encrypt_switch";
   static final String KEY_OK_HTTP_OPEN = "ok_http_open";
   static final String KEY_OK_HTTP3_OPEN = "ok_http3_open";
   static final String KEY_DETECT_OPEN = "detect_open";
   static final String KEY_DETECT_NATIVE_PAGE = "detect_native_page";
   static final String KEY_COLLECT_RECENT_PAGE_INFO = "collect_recent_page_info_enable";
   static final String KEY_I_HOST_SELECT_OPEN = "i_host_select_open";
   static final String KEY_I_HOST_SELECT_OPEN_V2 = "i_host_select_open_v2";
   static final String KEY_REPLACE_URL_OPEN = "replace_url_open";
   static final String KEY_URL_REPLACE_MAPPING = "url_replace_mapping";
   static final String KEY_CHROMIUM_OPEN = "chromium_open";
   static final String KEY_CHROMIUM_BOOT_FAILURES = "chromium_boot_failures";
   static final String KEY_CHROMIUM_BOOT_FAILURES_TIME = "chromium_boot_failures_timestamp";
   static final String KEY_HTTP_DNS_ENABLED = "http_dns_enabled";
   static final String KEY_ADD_SS_QUERIES_OPEN = "add_ss_queries_open";
   static final String KEY_ADD_SS_QUERIES_HEADER_OPEN = "add_ss_queries_header_open";
   static final String KEY_ADD_SS_QUERIES_PLAINTEXT_OPEN = "add_ss_queries_plaintext_open";
   static final String KEY_IMAGE_TTNET_ENABLED = "image_ttnet_enabled";
   static final String KEY_WAIT_CONFIG_TIMES = "wait_config_times";
   static final String KEY_SAMPLE_BAND_WIDTH_ENABLED = "sample_band_width_enabled";
   static final String KEY_CDN_SAMPLE_BAND_WIDTH_ENABLED = "cdn_sample_band_width_enabled";
   static final String KEY_DYNAMIC_TIMEOUT_ENABLED = "dynamic_timeout_enabled";
   static final String KEY_ADD_DEVICE_FINGERPRINT_OPEN = "add_device_fingerprint_open";
   /**
    * When set, isFilterEnabled returns false, so buildFilteredUrl neither switches schemes from
    * the host selector nor upgrades matched URLs to https.
    */
   public static boolean sFilterDisabled;
   static final String PREFS_NAME = "ss_app_config";
   static final String KEY_CONFIG_MAPPING = "config_mapping";
   static final String KEY_LAST_REFRESH_TIME = "last_refresh_time";
   static final String KEY_STATIC_DNS_MAPPING = "static_dns_mapping";
   static final String KEY_SHUFFLE_DNS = "shuffle_dns";
   static final String KEY_HTTPS_DNS = "https_dns";
   static final String KEY_HTTPS_DNS_ERR_MAX = "https_dns_err_max";
   static final String KEY_HTTPS_DNS_ERR_POLICY = "https_dns_err_policy";
   static final String KEY_HS_OPEN = "hs_open";
   public static final String KEY_USE_DNS_MAPPING = "use_dns_mapping";
   static final String KEY_USE_HTTP_DNS = "use_http_dns";
   static final String KEY_USE_HTTP_DNS_REFETCH_ON_EXPIRE = "use_http_dns_refetch_on_expire";
   static final String KEY_SEND_API_EXCEPTION_SAMPLE = "send_api_exception_sample";
   static final String KEY_SEND_SS_ETAG_SAMPLE = "send_ss_etag_sample";
   static final String KEY_HTTPS_TO_HTTP = "https_to_http";
   static final String KEY_HTTP_TO_HTTPS = "http_to_https";
   /**
    * Shared by every HttpsFilter: a filter keeps upgrading to https while its errCount is at most
    * this value. With the default 3, errCount 3 still upgrades and errCount 4 does not.
    */
   private static int httpsDnsErrMax = 3;
   static final String KEY_DYNAMIC_THREADPOOL_OPEN = "dynamic_adjust_threadpool_size_open";
   static final String KEY_TTNET_TOKEN_ENABLED = "ttnet_token_enabled";
   static final String KEY_TTNET_TOKEN_API = "ttnet_token_api";
   static final String KEY_TTNET_TOKEN_CONFIG_TIME = "ttnet_token_config_time";
   static final String KEY_REQUEST_RANDOM_DELAY_APIS = "request_random_delay_apis";
   static final String KEY_REQUEST_MAX_DELAY_TIME = "request_max_delay_time";
   static final String KEY_REQUEST_DELAY_TIME_RANGE = "request_delay_time_range";
   static final String KEY_SHARE_COOKIE_HOST_LIST = "share_cookie_host_list";
   static final String KEY_DISABLE_FRAMED_TRANSPORT = "disable_framed_transport";
   /**
    * Posted to mHandler by doRefresh and onCronetConfigResult; handleMsg consumes both on the main
    * looper and clears the refresh flags.
    */
   static final int MSG_REFRESH_SUCCESS = 101;
   static final int MSG_REFRESH_ERROR = 102;
   /**
    * Matches the literal 3 in loadWaitConfigTimes: that many starts with Cronet on and no config
    * result switch Cronet off.
    */
   static final int MAX_WAIT_CONFIG_TIMES = 3;
   static final int RESET_FAILURE_DELAY_SECONDS = 10;
   static final int DEFAULT_HTTPS_DNS_ERR_MAX = 3;
   private static AppConfig sInstance;
   private static int sendApiExceptionSample;
   private static int sendSsEtagSample;
   /**
    * resolveInetAddresses shuffles static addresses unless this is exactly 0, so the default -1
    * shuffles.
    */
   private static int shuffleDns = -1;
   static boolean cronetDisabled;
   static boolean forceCronet;
   private static boolean cronetHttpDnsDisabled;
   private static boolean forceSsQueries;
   private static boolean forceDeviceFingerprint;
   /**
    * These five flags default to 1 and are read through the static getters above, so the features
    * stay on until a loaded or fetched config stores 0 or less.
    */
   private static int httpsToHttp = 1;
   private static int httpToHttps = 1;
   private static int httpsRetryHttp = 1;
   private static int httpShowHijack = 1;
   private static int httpVerifySign = 1;
   /**
    * HTTP DNS is used only when this is above 0 or debug logging is on; -1 is the unset default
    * from preferences and responses.
    */
   private static int useHttpDns = -1;
   private static int useHttpDnsRefetchOnExpire = -1;
   /**
    * Host to at most three IPv4 addresses, built by parseDnsArray into a new map and swapped in
    * under the instance lock, so readers never see a half-filled map.
    */
   private HashMap<String, InetAddress[]> staticDnsMapping;
   /**
    * Keyed by the filter itself so an equal regex looks up the stored instance with its live
    * errCount; a LinkedHashMap here keeps order, and matchHttpsFilter returns the first match.
    */
   private Map<HttpsFilter, HttpsFilter> httpsFilters;
   /**
    * Snapshot read without locking by the main-thread path; putAll shares the HttpsFilter objects,
    * so error counts raised through httpsFilters show here too.
    */
   private HashMap<HttpsFilter, HttpsFilter> httpsFiltersCopy;
   private Set<String> ttnetTokenApis;
   /**
    * getEncryptSwitch reports true only while this is 0; it is loaded lazily once, and
    * parseConfigResponse may overwrite it from the response.
    */
   private volatile int encryptSwitch;
   private volatile boolean encryptSwitchLoaded;
   /**
    * Counts starts that had Cronet on and have not yet received a Cronet config result; raised in
    * loadWaitConfigTimes and lowered in saveWaitConfigTimes.
    */
   private int waitConfigTimes;
   /**
    * When true, fetchConfigFromHosts adds force=1 to the config request URL.
    */
   private volatile boolean forceRefresh = false;
   /**
    * Starts true so the first refreshIfDue zeroes both timestamps and refreshes at once;
    * setForceRefresh sets it again, and handleMsg re-runs a refresh if it is set when a fetch
    * ends.
    */
   private boolean needRefreshReset;
   /**
    * Set on the worker thread in doRefresh and cleared only in handleMsg; refreshIfDue does
    * nothing while it is true.
    */
   private boolean refreshing;
   private long lastRefreshTime;
   /**
    * Set only for attempts made with network available; refreshIfDue waits two minutes after it
    * before another attempt.
    */
   private long lastRefreshAttemptTime;
   /**
    * Compare-and-set guard that lets a single AppConfigThread run; released in handleMsg, or in
    * doRefresh when Cronet is on or the result JSON fails.
    */
   private AtomicBoolean refreshRunning;
   /**
    * Set at the start of loadConfigFromPrefs so the preferences are parsed once per instance, even
    * if parsing later fails.
    */
   private volatile boolean configLoaded;
   /**
    * Config key to replacement host, validated by parseMappingObject; the Copy is a snapshot read
    * by filterUrlOnMain without locking.
    */
   private HashMap<String, String> configMapping;
   private HashMap<String, String> configMappingCopy;
   /**
    * Host to config key; filterUrl looks a host up here and then looks the key up in configMapping
    * to find the replacement host.
    */
   private Map<String, String> hostToConfigKey;
   /**
    * Origin prefix of the form host[:port]/path to target prefix, used by replaceUrl; the Copy
    * serves the main-thread path.
    */
   private HashMap<String, String> urlReplaceMapping;
   private HashMap<String, String> urlReplaceMappingCopy;
   /**
    * Passed on to the dependency's saveMapToProvider; parseConfigResponse updates it only when a
    * non-empty, different value arrives.
    */
   private String frontierUrls;
   private int hsOpen;
   private int okHttpOpen;
   private int okHttp3Open;
   private int chromiumOpen;
   private int chromiumBootFailures;
   private long chromiumBootFailuresTime;
   private int httpDnsEnabled;
   private int detectOpen;
   private int detectNativePage;
   private int collectRecentPageInfo;
   private int iHostSelectOpen;
   private int iHostSelectOpenV2;
   private int replaceUrlOpen;
   private int addSsQueriesOpen;
   private int addSsQueriesHeaderOpen;
   private int addSsQueriesPlaintextOpen;
   private int imageTtnetEnabled;
   private int sampleBandWidthEnabled;
   private int cdnSampleBandWidthEnabled;
   private int dynamicTimeoutEnabled;
   private int addDeviceFingerprintOpen;
   private int dynamicThreadpoolOpen;
   private int ttnetTokenEnabled;
   /**
    * Inputs for the delay hook methods: a maximum passed to DelayUtils (600000 by default), the
    * two halves of a "min,max" range string, and the API names to delay.
    */
   private int requestMaxDelayTime;
   private String requestDelayMin;
   private String requestDelayMax;
   private Set<String> requestRandomDelayApis;
   /**
    * Copy-on-write so cookie hooks can iterate while parseConfigResponse clears and refills it
    * under the lock.
    */
   private List<String> shareCookieHosts;
   private int httpsDnsErrPolicy;
   /**
    * Created lazily by resolveHttpDns and kept afterwards; handleMsg clears its cache when HTTP
    * DNS is turned off.
    */
   private volatile HttpDnsService httpDnsService;
   /**
    * Assigned only in loadConfigFromPrefs when i_host_select_open is above 0; while null, no
    * scheme or host selection happens and errors are not reported to it.
    */
   private volatile NetChannelSelector hostSelector;
   private final boolean mIsMainProcess;
   /**
    * Bound to the main looper, so handleMsg and the refresh state it touches run on the main
    * thread.
    */
   final WeakHandler mHandler;
   final HostMonitorListener hostMonitorListener;
   /**
    * Probe of the main domain on port 80 and the monitor that checks it; both stay null outside
    * the main process or if setup throws.
    */
   private MonitoredHost hostMonitorProbe;
   private HostMonitorConfig hostMonitorClient;
   private final Context mContext;

   /**
    * Sets the defaults used until preferences or a fetched config replace them; these defaults
    * match the fallback values read in loadConfigFromPrefs.
    */
   private AppConfig(Context context, boolean isMainProcess) {
      this.waitConfigTimes = 0;
      this.needRefreshReset = true;
      this.refreshing = false;
      this.lastRefreshTime = 0L;
      this.lastRefreshAttemptTime = 0L;
      this.refreshRunning = new AtomicBoolean(false);
      this.configLoaded = false;
      this.configMapping = new HashMap();
      this.configMappingCopy = new HashMap();
      this.hostToConfigKey = new HashMap();
      this.urlReplaceMapping = new HashMap();
      this.urlReplaceMappingCopy = new HashMap();
      this.frontierUrls = "";
      this.hsOpen = 0;
      this.okHttpOpen = 0;
      this.okHttp3Open = 0;
      this.chromiumOpen = 0;
      this.chromiumBootFailures = 0;
      this.chromiumBootFailuresTime = 0L;
      this.httpDnsEnabled = 0;
      this.detectOpen = 0;
      this.detectNativePage = 1;
      this.collectRecentPageInfo = 1;
      this.iHostSelectOpen = 0;
      this.iHostSelectOpenV2 = 1;
      this.replaceUrlOpen = 1;
      this.addSsQueriesOpen = 0;
      this.addSsQueriesHeaderOpen = 1;
      this.addSsQueriesPlaintextOpen = 1;
      this.imageTtnetEnabled = 1;
      this.sampleBandWidthEnabled = 1;
      this.cdnSampleBandWidthEnabled = 1;
      this.dynamicTimeoutEnabled = 1;
      this.addDeviceFingerprintOpen = 1;
      this.dynamicThreadpoolOpen = 1;
      this.ttnetTokenEnabled = 0;
      this.requestMaxDelayTime = 600000;
      this.requestDelayMin = "";
      this.requestDelayMax = "";
      this.requestRandomDelayApis = new HashSet();
      this.shareCookieHosts = new CopyOnWriteArrayList();
      this.httpsDnsErrPolicy = 0;
      this.httpDnsService = null;
      this.hostSelector = null;
      // The weak handler calls back into this instance on the main looper.
      this.mHandler = new WeakHandler(Looper.getMainLooper(), this);
      // Reacts to reachability changes only in the main process: a reachable host tells the
      // selector the network is back, and a changed network type re-resolves the configured hosts
      // through HTTP DNS. Errors are printed and dropped.
      this.hostMonitorListener = new HostMonitorListener() {
         @Override
         public void onHostStatusChanged(HostStatus info) {
            if (info != null) {
               try {
                  if (ProcessUtils.isMainProcess(AppConfig.this.mContext)) {
                     super.onHostStatusChanged(info);
                     if (info.isReachable()) {
                        if (AppConfig.this.hostSelector != null) {
                           AppConfig.this.hostSelector.onNetworkAvailable(AppConfig.this.mContext);
                        }

                        if (info.isNetworkTypeChanged()) {
                           AppConfig.this.prefetchHttpDns();
                        }
                     }
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }

            }
         }
      };
      this.mContext = context;
      // Replaces the empty map assigned above with the dependency's host-to-config-key table.
      this.hostToConfigKey = TTNetInit.getTTNetDepend().getHostConfigKeyMap();
      String host = DomainConstants.decode(DomainConstants.getMainDomain());
      this.mIsMainProcess = isMainProcess;
      if (this.mIsMainProcess) {
         // Runs on its own thread, so waitConfigTimes and chromiumOpen may change after the
         // constructor returns.
         this.loadWaitConfigTimes();

         try {
            this.hostMonitorProbe = new MonitoredHost(host, 80);
            // The monitor is given a check interval of 30, registers the listener above and saves
            // its host list; any failure leaves monitoring off without stopping construction.
            this.hostMonitorClient = (new HostMonitorConfig(this.mContext)).setCheckInterval(30).addHost(this.hostMonitorProbe);
            this.hostMonitorListener.register(this.mContext);
            this.hostMonitorClient.save();
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Creates the singleton under the class lock with the application context, so the first
    * caller's process decides the hook wiring. The main process registers this instance for
    * encryption, Cronet DNS, client config, bandwidth listening, sampling, token and cookie hooks;
    * other processes get separate helper objects instead. A cookie share interceptor is installed
    * only if none is set yet, so one installed earlier is kept. Both kinds of process use this
    * instance as the API request interceptor.
    */
   public static AppConfig getInstance(Context context) {
      synchronized(AppConfig.class) {
         if (sInstance == null) {
            boolean isMainProcess = ProcessUtils.isMainProcess(context);
            sInstance = new AppConfig(context.getApplicationContext(), isMainProcess);
            if (isMainProcess) {
               EncryptConfig.setHook(sInstance);
               SsCronetHttpClient.setCronetHttpDnsConfig(sInstance);
               HttpClientConfig.setProvider(sInstance);
               ConnectionClassManager.getInstance().addListener(sInstance);
               NetworkParams.setConnectionQualitySamplerHook(sInstance);
               NetworkParams.setCdnConnectionQualitySamplerHook(sInstance);
               TokenConfig.setHook(sInstance);
               y.a(sInstance);
               if (NetworkParams.getCookieShareInterceptor() == null) {
                  NetworkParams.setCookieShareInterceptor(sInstance);
               }
            } else {
               EncryptConfig.setHook(new EncryptHookImpl());
               HttpDnsConfigImpl httpDnsConfig = new HttpDnsConfigImpl();
               SsCronetHttpClient.setCronetHttpDnsConfig(httpDnsConfig);
               HttpClientConfig.setProvider(httpDnsConfig);
               TokenConfig.setHook(new TtnetEncryptHookImpl());
               y.a(new RetrofitDnsImpl());
               if (NetworkParams.getCookieShareInterceptor() == null) {
                  NetworkParams.setCookieShareInterceptor(new CookieShareInterceptorImpl());
               }
            }

            NetworkParams.setApiRequestInterceptor(sInstance);
            ConfigChangeNotifier.init(context);
         }
      }

      return sInstance;
   }

   /**
    * These static getters read values assigned by loadConfigFromPrefs and parseConfigResponse; a
    * stored value of 0 or less turns the feature off.
    */
   public static boolean isApiExceptionSampling() {
      return sendApiExceptionSample > 0;
   }

   public static boolean isEtagSampling() {
      return sendSsEtagSample > 0;
   }

   public static boolean isHttpsRetryHttp() {
      return httpsRetryHttp > 0;
   }

   public static boolean isHttpsToHttp() {
      return httpsToHttp > 0;
   }

   public static boolean isHttpShowHijack() {
      return httpShowHijack > 0;
   }

   public static boolean isHttpVerifySign() {
      return httpVerifySign > 0;
   }

   /**
    * Acts only on a real change: needRefreshReset makes the next refreshIfDue zero its timestamps,
    * so the refresh below runs at once instead of waiting out the due period.
    */
   public void setForceRefresh(boolean force) {
      if (force != this.forceRefresh) {
         this.forceRefresh = force;
         this.needRefreshReset = true;
         this.refreshConfigAsync();
      }
   }

   /**
    * On a background thread, reads the stored wait count and Cronet flag. With Cronet off the
    * count is reset to 0. With Cronet on each start adds one: stored 0, 1, 2 become 1, 2, 3, and a
    * fourth start finding 3 turns chromium_open off, resets the count and then adds one, storing 1
    * with Cronet off. saveWaitConfigTimes undoes the increment when a Cronet result arrives.
    */
   private void loadWaitConfigTimes() {
      (new NamedThread("AppConfig-WaitConfigTimesTask") {
         @Override
         public void run() {
            SharedPreferences prefs = AppConfig.this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE);
            AppConfig.this.waitConfigTimes = prefs.getInt("wait_config_times", 0);
            AppConfig.this.chromiumOpen = prefs.getInt("chromium_open", 0);
            if (Logger.debug()) {
               Logger.d("AppConfig", "get mWaitConfigTimes = " + AppConfig.this.waitConfigTimes);
            }

            if (AppConfig.this.chromiumOpen <= 0) {
               AppConfig.this.waitConfigTimes = 0;
            } else {
               // Too many waits for the config: turn cronet off for this start
               if (AppConfig.this.waitConfigTimes >= 3) {
                  AppConfig.this.chromiumOpen = 0;
                  AppConfig.this.waitConfigTimes = 0;
               }

               ++AppConfig.this.waitConfigTimes;
            }

            // Takes the instance lock so this write does not interleave with the other preference
            // writers in this class.
            synchronized(AppConfig.this) {
               SharedPreferences.Editor editor = prefs.edit();
               editor.putInt("chromium_open", AppConfig.this.chromiumOpen);
               editor.putInt("wait_config_times", AppConfig.this.waitConfigTimes);
               SharedPrefsCompat.apply(editor);
            }

         }
      }).start();
   }

   /**
    * False outside the main process, where the monitor is never created.
    */
   public boolean checkHostMonitor() {
      return this.hostMonitorClient != null && this.hostMonitorClient.isHostReachable(this.hostMonitorProbe);
   }

   public void refreshConfigAsync() {
      this.refreshConfig(false);
   }

   /**
    * In the main process the async flag picks the due period inside refreshIfDue and the selector
    * may refresh too. Other processes never fetch: while lastRefreshTime is still 0 they start a
    * thread that rereads the config the main process stored, at most hourly through
    * reloadDomainConfig.
    */
   public void refreshConfig(boolean async) {
      if (this.mIsMainProcess) {
         this.refreshIfDue(async);
         if (this.hostSelector != null) {
            this.hostSelector.tryRefresh(this.mContext);
         }
      } else if (this.lastRefreshTime <= 0L) {
         try {
            (new NamedThread("LoadDomainConfig4Other-Thread") {
               @Override
               public void run() {
                  AppConfig.this.reloadDomainConfig();
               }
            }).start();
         } catch (Throwable e) {
         }
      }

   }

   /**
    * Does nothing before getInstance has run; in the main process it uses the shorter three-hour
    * due period.
    */
   public static void triggerRefresh(Context context) {
      AppConfig config = sInstance;
      if (config != null) {
         if (ProcessUtils.isMainProcess(context)) {
            config.refreshConfig(true);
         } else {
            config.refreshConfigAsync();
         }
      }

   }

   /**
    * Runs at most once an hour per instance; lastRefreshTime is set before reading, so a failed
    * read also waits the full hour. It rereads the config file written by parseConfigResponse and
    * the framed-transport value saved through the provider, then notifies the dispatch listener.
    * Exceptions are swallowed.
    */
   synchronized void reloadDomainConfig() {
      if (System.currentTimeMillis() - this.lastRefreshTime > 3600000L) {
         this.lastRefreshTime = System.currentTimeMillis();

         try {
            String configStr = ConfigFileStore.read(this.mContext, 2);
            this.applyLocalMapping(configStr);
            int disableTransport = TTNetInit.getTTNetDepend().getProviderInt(this.mContext, "disable_framed_transport", 0);
            if (disableTransport > 0) {
               try {
                  OkHttp3Builder.disableFramedTransport(disableTransport);
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            if (UrlDispatchManager.getInstance().getConfigListener() != null) {
               UrlDispatchManager.getInstance().getConfigListener().onConfigReloaded();
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * async true gives a due period of 3 hours, false 12 hours. Example: async true, last success 4
    * hours ago, last attempt 5 minutes ago gives 4 h > 3 h and 5 min > 2 min, so a refresh starts.
    * Offline, it still starts once while config is not loaded, so doRefresh can load preferences
    * and report an error.
    */
   private void refreshIfDue(boolean async) {
      if (!this.refreshing) {
         if (this.needRefreshReset) {
            this.needRefreshReset = false;
            this.lastRefreshTime = 0L;
            this.lastRefreshAttemptTime = 0L;
         }

         long dueTime = async ? 10800000L : 43200000L;
         long nowTime = System.currentTimeMillis();
         if (nowTime - this.lastRefreshTime > dueTime && nowTime - this.lastRefreshAttemptTime > 120000L) {
            boolean available = NetworkUtils.isNetworkAvailable(this.mContext);
            if (!this.configLoaded || available) {
               this.startRefresh(available);
            }
         }
      }

   }

   /**
    * Only one refresh thread may run; a second caller gets false. The attempt time is recorded
    * only when online, so an offline attempt does not hold back the next online one for two
    * minutes.
    */
   public boolean startRefresh(final boolean available) {
      Logger.d("TNCManager", "doRefresh: updating state" + this.refreshRunning.get());

      if (!this.refreshRunning.compareAndSet(false, true)) {
         Logger.d("TNCManager", "doRefresh, already running");
         return false;
      } else {
         if (available) {
            this.lastRefreshAttemptTime = System.currentTimeMillis();
         }

         (new NamedThread("AppConfigThread") {
            @Override
            public void run() {
               AppConfig.this.doRefresh(available);
            }
         }).start();
         return true;
      }
   }

   /**
    * Runs on the main looper. Success records the time, releases the guard, re-runs a refresh if
    * setForceRefresh asked for one meanwhile, prefetches HTTP DNS and clears its cache when HTTP
    * DNS is off. Error leaves lastRefreshTime alone, so the next call may retry once the
    * two-minute attempt window passes.
    */
   @Override
   public void handleMsg(Message msg) {
      switch(msg.what) {
      case MSG_REFRESH_SUCCESS:
         this.refreshing = false;
         this.lastRefreshTime = System.currentTimeMillis();
         this.refreshRunning.set(false);
         if (Logger.debug()) {
            Logger.d("TNCManager", "doRefresh, succ");
         }

         if (this.needRefreshReset) {
            this.refreshConfigAsync();
         }

         try {
            this.prefetchHttpDns();
            if (useHttpDns <= 0 && this.httpDnsService != null) {
               this.httpDnsService.clear();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         break;
      case MSG_REFRESH_ERROR:
         this.refreshing = false;
         this.refreshRunning.set(false);
         if (this.needRefreshReset) {
            this.refreshConfigAsync();
         }

         if (Logger.debug()) {
            Logger.d("TNCManager", "doRefresh, error");
         }

         break;
      default:
         break;
      }

   }

   /**
    * Loads every cached setting once per instance while holding the lock; configLoaded is set
    * first, so concurrent callers wait on the lock and later calls return at once. Each JSON
    * section is parsed into a new map and swapped in, and a bad section is skipped without
    * affecting the rest.
    */
   public void loadConfigFromPrefs() {
      synchronized(this) {
         if (this.configLoaded) {
            return;
         }

         this.configLoaded = true;

         SharedPreferences prefs = this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE);
         String configMapping = prefs.getString("config_mapping", null);
         long lastRefreshTime = prefs.getLong("last_refresh_time", 0L);
         long nowTime = System.currentTimeMillis();
         // A stored time ahead of the clock is cut to now, so the due check counts from now
         // instead of stalling until the future time passes.
         this.lastRefreshTime = lastRefreshTime > nowTime ? nowTime : lastRefreshTime;
         this.applyLocalMapping(configMapping);
         String dnsJson = prefs.getString("static_dns_mapping", null);
         String httpsDnsJson = prefs.getString("https_dns", null);
         String replaceUrlJson = prefs.getString("url_replace_mapping", null);
         httpsDnsErrMax = prefs.getInt("https_dns_err_max", 3);
         // Loaded before the https_dns section below, because parseHttpsFilters reads it to decide
         // whether stored error counts are kept.
         this.httpsDnsErrPolicy = prefs.getInt("https_dns_err_policy", 0);
         this.hsOpen = prefs.getInt("hs_open", 0);
         this.okHttpOpen = prefs.getInt("ok_http_open", 0);
         this.okHttp3Open = prefs.getInt("ok_http3_open", 0);
         this.chromiumOpen = prefs.getInt("chromium_open", 0);
         this.chromiumBootFailures = prefs.getInt("chromium_boot_failures", 0);
         this.chromiumBootFailuresTime = prefs.getLong("chromium_boot_failures_timestamp", 0L);
         // Must follow loading both boot-failure values; it may lower the count enough for
         // isChromiumOpen to allow Cronet again.
         this.clampChromiumBootFailures();
         this.httpDnsEnabled = prefs.getInt("http_dns_enabled", 0);
         this.detectOpen = prefs.getInt("detect_open", 0);
         this.detectNativePage = prefs.getInt("detect_native_page", 1);
         this.collectRecentPageInfo = prefs.getInt("collect_recent_page_info_enable", 1);
         this.iHostSelectOpen = prefs.getInt("i_host_select_open", 0);
         // The selector is kept as a field only when the flag is on, but its preferences are
         // loaded into the shared selector either way.
         if (this.isIHostSelectOpen()) {
            this.hostSelector = NetChannelSelector.getInstance(this.mContext);
         }

         NetChannelSelector.getInstance(this.mContext).loadFromPreferences(this.mContext, prefs);
         this.iHostSelectOpenV2 = prefs.getInt("i_host_select_open_v2", 1);
         this.replaceUrlOpen = prefs.getInt("replace_url_open", 1);
         this.addSsQueriesOpen = prefs.getInt("add_ss_queries_open", 0);
         this.addSsQueriesHeaderOpen = prefs.getInt("add_ss_queries_header_open", 1);
         this.addSsQueriesPlaintextOpen = prefs.getInt("add_ss_queries_plaintext_open", 1);
         this.addDeviceFingerprintOpen = prefs.getInt("add_device_fingerprint_open", 1);
         this.dynamicThreadpoolOpen = prefs.getInt("dynamic_adjust_threadpool_size_open", 1);
         this.ttnetTokenEnabled = prefs.getInt("ttnet_token_enabled", 0);
         String ttnetTokenApis = prefs.getString("ttnet_token_api", "[]");
         this.requestMaxDelayTime = prefs.getInt("request_max_delay_time", 600000);
         String randomDelayApis = prefs.getString("request_random_delay_apis", "");
         // Comma list of API names; an empty stored value splits into one empty string, which then
         // sits in the set.
         String[] selfHttpsApis = randomDelayApis.split(",");
         this.requestRandomDelayApis = new HashSet();
         String[] apiArray = selfHttpsApis;
         int apiCount = selfHttpsApis.length;

         for(int index = 0; index < apiCount; ++index) {
            String api = apiArray[index];
            this.requestRandomDelayApis.add(api);
         }

         String timeRange = prefs.getString("request_delay_time_range", "");
         // Used only when the range splits into exactly two parts: "100,200" gives min "100" and
         // max "200", while "100" leaves both empty.
         List<String> delayTimeRangeList = Arrays.asList(timeRange.split(","));
         if (delayTimeRangeList.size() == 2) {
            this.requestDelayMin = delayTimeRangeList.get(0);
            this.requestDelayMax = delayTimeRangeList.get(1);
         }

         ThreadPoolSettings.setDynamicAdjustEnabled(this.dynamicThreadpoolOpen > 0);
         this.imageTtnetEnabled = prefs.getInt("image_ttnet_enabled", 1);
         this.sampleBandWidthEnabled = prefs.getInt("sample_band_width_enabled", 1);
         this.cdnSampleBandWidthEnabled = prefs.getInt("cdn_sample_band_width_enabled", 1);
         this.dynamicTimeoutEnabled = prefs.getInt("dynamic_timeout_enabled", 1);
         NetworkParams.setDynamicTimeOutEnable(this.dynamicTimeoutEnabled > 0);
         sendApiExceptionSample = prefs.getInt("send_api_exception_sample", 1);
         sendSsEtagSample = prefs.getInt("send_ss_etag_sample", 1);
         shuffleDns = prefs.getInt("shuffle_dns", -1);
         NetworkParams.setUseDnsMapping(prefs.getInt("use_dns_mapping", -1));
         useHttpDns = prefs.getInt("use_http_dns", -1);
         useHttpDnsRefetchOnExpire = prefs.getInt("use_http_dns_refetch_on_expire", -1);
         HashMap hm = new HashMap();
         if (!StringUtils.isEmpty(dnsJson)) {
            try {
               JSONArray cachedDns = new JSONArray(dnsJson);
               this.parseDnsArray(hm, cachedDns);
               synchronized(this) {
                  this.staticDnsMapping = hm;
               }
            } catch (Exception e) {
            }
         }

         HashMap cur = new HashMap();
         if (!StringUtils.isEmpty(replaceUrlJson)) {
            try {
               JSONArray temp = new JSONArray(replaceUrlJson);
               this.parseUrlReplaceArray(cur, temp);
               synchronized(this) {
                  this.urlReplaceMapping = cur;
                  HashMap mappingCopy = new HashMap();
                  mappingCopy.putAll(cur);
                  this.urlReplaceMappingCopy = mappingCopy;
               }
            } catch (Exception e) {
            }
         }

         // Insertion order is kept, so the stored order decides which filter matchHttpsFilter
         // finds first.
         LinkedHashMap httpsDns = new LinkedHashMap();
         if (!StringUtils.isEmpty(httpsDnsJson)) {
            try {
               JSONArray cachedHttpsDns = new JSONArray(httpsDnsJson);
               // The stored form carries error counts, which survive only when httpsDnsErrPolicy
               // is above 0; otherwise they restart at 0 on each load.
               this.parseHttpsFilters(httpsDns, cachedHttpsDns, true);
               synchronized(this) {
                  this.httpsFilters = httpsDns;
                  HashMap filtersCopy = new HashMap();
                  filtersCopy.putAll(httpsDns);
                  this.httpsFiltersCopy = filtersCopy;
               }
            } catch (Exception e) {
            }
         }

         this.ttnetTokenApis = parseTokenApis(ttnetTokenApis);
         httpsToHttp = prefs.getInt("https_to_http", 1);
         httpToHttps = prefs.getInt("http_to_https", 1);
         httpsRetryHttp = prefs.getInt("https_retry_http", 1);
         httpShowHijack = prefs.getInt("http_show_hijack", 1);
         httpVerifySign = prefs.getInt("http_verify_sign", 1);
         this.frontierUrls = prefs.getString("frontier_urls", "");
         String cookieHostsStr = prefs.getString("share_cookie_host_list", "");
         // Comma list of hosts allowed to share cookies; empty parts are skipped, and the
         // dependency's main cookie domain is appended unless the list already matches it.
         String[] hosts = cookieHostsStr.split(",");
         String[] hostArray = hosts;
         int hostCount = hosts.length;

         for(int index = 0; index < hostCount; ++index) {
            String host = hostArray[index];
            if (!StringUtils.isEmpty(host)) {
               this.shareCookieHosts.add(host);
            }
         }

         String defaultHost = TTNetInit.getTTNetDepend().getShareCookieMainDomain();
         if (!StringUtils.isEmpty(defaultHost) && !HostUtils.matchesHost(defaultHost, this.shareCookieHosts)) {
            this.shareCookieHosts.add(defaultHost);
         }

         if (UrlDispatchManager.getInstance().getConfigListener() != null) {
            UrlDispatchManager.getInstance().getConfigListener().onConfigLoaded();
         }

         // Applied here too, because OkHttp3Builder settings are not stored by this class.
         int disableTransport = prefs.getInt("disable_framed_transport", 0);
         if (disableTransport > 0) {
            try {
               OkHttp3Builder.disableFramedTransport(disableTransport);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

         // Only the main process passes selected values to the dependency's saveMapToProvider;
         // reloadDomainConfig reads the framed-transport value back through getProviderInt.
         if (this.mIsMainProcess) {
            try {
               LinkedHashMap params = new LinkedHashMap();
               if (!StringUtils.isEmpty(this.frontierUrls)) {
                  params.put("frontier_urls", this.frontierUrls);
               }

               params.put("chromium_open", this.chromiumOpen);
               params.put("chromium_boot_failures", this.chromiumBootFailures);
               params.put("http_dns_enabled", this.httpDnsEnabled);
               params.put("add_ss_queries_open", this.addSsQueriesOpen);
               params.put("add_ss_queries_header_open", this.addSsQueriesHeaderOpen);
               params.put("add_ss_queries_plaintext_open", this.addSsQueriesPlaintextOpen);
               params.put("ttnet_token_enabled", this.ttnetTokenEnabled);
               params.put("ttnet_token_api", ttnetTokenApis);
               params.put("ttnet_token_config_time", String.valueOf(System.currentTimeMillis()));
               params.put("request_max_delay_time", this.requestMaxDelayTime);
               params.put("request_random_delay_apis", randomDelayApis);
               params.put("request_delay_time_range", timeRange);
               params.put("share_cookie_host_list", cookieHostsStr);
               params.put("disable_framed_transport", disableTransport);
               TTNetInit.getTTNetDepend().saveMapToProvider(this.mContext, params);
               if (this.isChromiumOpen()) {
                  // Counted as a boot failure until the reset below runs
                  SharedPreferences.Editor editor = prefs.edit();
                  // If the process dies within the 10 seconds before the reset below, the raised
                  // count stays; after more than three such starts isChromiumOpen returns false,
                  // until clampChromiumBootFailures caps the count a day later.
                  editor.putInt("chromium_boot_failures", this.chromiumBootFailures + 1);
                  editor.putLong("chromium_boot_failures_timestamp", System.currentTimeMillis());
                  SharedPrefsCompat.apply(editor);
                  ThreadPools.getScheduledExecutor().schedule(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           synchronized(AppConfig.this) {
                              SharedPreferences.Editor editor = AppConfig.this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE).edit();
                              editor.putInt("chromium_boot_failures", 0);
                              SharedPrefsCompat.apply(editor);
                           }
                        } catch (Throwable e) {
                           e.printStackTrace();
                        }

                     }
                  }, 10L, TimeUnit.SECONDS);
               }
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Turns a JSON array string into an ordered set of API names. Empty input or an empty array
    * gives an immutable empty set; bad JSON is printed, and whatever was added before the failure
    * is returned.
    */
   static Set<String> parseTokenApis(String value) {
      if (StringUtils.isEmpty(value)) {
         return Collections.emptySet();
      } else {
         Set<String> tokenApis = Collections.emptySet();

         try {
            JSONArray arr = new JSONArray(value);
            if (arr.length() > 0) {
               tokenApis = new LinkedHashSet();

               for(int i = 0; i < arr.length(); ++i) {
                  tokenApis.add(arr.getString(i));
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         return tokenApis;
      }
   }

   /**
    * Once a day has passed since the last recorded boot failure, a count above 3 is capped at 3.
    * Example: stored 5, timestamp 25 hours old, becomes 3, and since isChromiumOpen rejects only
    * counts above 3, Cronet may run again.
    */
   private void clampChromiumBootFailures() {
      long currentTime = System.currentTimeMillis();
      if (currentTime - this.chromiumBootFailuresTime >= TimeUnit.DAYS.toMillis(1L)) {
         if (this.chromiumBootFailures > 3) {
            this.chromiumBootFailures = 3;
         }

      }
   }

   /**
    * Replaces both host-mapping maps only if every entry validates; callers hold the instance
    * lock, and empty input or a parse error leaves the current maps in place.
    */
   private void applyLocalMapping(String json) {
      if (!StringUtils.isEmpty(json)) {
         try {
            JSONObject cur = new JSONObject(json);
            HashMap configMap = new HashMap();
            if (this.parseMappingObject(configMap, cur)) {
               this.configMapping = configMap;
               HashMap temp = new HashMap();
               temp.putAll(configMap);
               this.configMappingCopy = temp;
            }
         } catch (Exception e) {
            Logger.w("AppConfig", "load local config exception: " + e);
         }
      }

   }

   @Override
   public String tryDnsMapping(String url, String[] hostHolder) {
      if (!StringUtils.isEmpty(url) && this.mIsMainProcess && hostHolder != null && hostHolder.length > 0) {
         String ret = url;
         hostHolder[0] = null;
         this.loadConfigFromPrefs();
         InetAddress[] arr = null;
         synchronized(this) {
            try {
               URI uri = URIUtils.safeCreateUri(url);
               if (uri == null) {
                  return url;
               }

               String host = uri.getHost();
               if (host != null && host.length() != 0) {
                  int port = uri.getPort();
                  if (port <= 0 || port == 80) {
                     if (this.staticDnsMapping != null) {
                        arr = (InetAddress[])this.staticDnsMapping.get(host);
                     }

                     if (arr != null && arr.length >= 1) {
                        List<InetAddress> addresses = new ArrayList();
                        Collections.addAll(addresses, arr);
                        Collections.shuffle(addresses);
                        if (addresses.get(0) instanceof Inet4Address) {
                           String ip = ((InetAddress)addresses.get(0)).getHostAddress();
                           String result = URIUtils.rewriteURI(uri, new HttpHost(ip)).toString();
                           // rewriteURI may drop the query, so it is copied back from the original
                           // string when missing.
                           if (!result.contains("?") && url.contains("?")) {
                              ret = result + url.substring(url.indexOf("?"));
                           } else {
                              ret = result;
                           }

                           hostHolder[0] = host;
                        }

                        return ret;
                     }
                  }

                  return url;
               }

               ret = url;
            } catch (Exception e) {
               return url;
            }

            return ret;
         }
      } else {
         return url;
      }
   }

   /**
    * Static addresses come first, shuffled unless shuffleDns is 0; otherwise the host goes to HTTP
    * DNS. Returns null outside the main process, for an empty host, or when neither source
    * answers.
    */
   @Override
   public List<InetAddress> resolveInetAddresses(String host) {
      if (!StringUtils.isEmpty(host) && this.mIsMainProcess) {
         this.loadConfigFromPrefs();
         synchronized(this) {
            InetAddress[] arr = null;
            if (this.staticDnsMapping != null) {
               arr = (InetAddress[])this.staticDnsMapping.get(host);
            }

            if (arr != null && arr.length > 0) {
               List<InetAddress> addresses = new ArrayList();
               Collections.addAll(addresses, arr);
               if (shuffleDns != 0) {
                  Collections.shuffle(addresses);
               }

               return addresses;
            }
         }

         return this.resolveHttpDns(host);
      } else {
         return null;
      }
   }

   /**
    * Creates the HTTP DNS service on first use under the lock, with a cache and the
    * refetch-on-expire setting, and keeps it afterwards. Only hosts under the API suffix or the
    * two listed suffixes are resolved; all other hosts, empty results and errors return null.
    */
   public List<InetAddress> resolveHttpDns(String host) {
      try {
         HttpDnsService dnsService = null;
         if (useHttpDns > 0 || Logger.debug()) {
            synchronized(this) {
               if (this.httpDnsService == null) {
                  this.httpDnsService = HttpDnsServiceFactory.create(this.mContext, "HTTPDNS_ACCOUNT_ID", 300L, useHttpDnsRefetchOnExpire > 0);
                  this.httpDnsService.setCacheEnabled(true);
                  if (Logger.debug()) {
                     this.httpDnsService.setDebugEnabled(true);
                  }
               }

               dnsService = this.httpDnsService;
            }
         }

         if (dnsService == null) {
            return null;
         }

         if (host.endsWith(DomainConstants.getApiDomainSuffix()) || host.endsWith(".content-host.example") || host.endsWith(".media-cdn.example")) {
            List addresses = dnsService.resolve(host);
            if (addresses != null && addresses.size() > 0) {
               if (Logger.debug()) {
                  Logger.d("AppConfig", "httpdns: " + host + " " + addresses);
               }

               return addresses;
            }

            if (Logger.debug()) {
               Logger.d("AppConfig", "httpdns: " + host + " no result");
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * True only for URLs whose host ends with the API domain suffix while bandwidth sampling is on;
    * empty or unparsable URLs return false.
    */
   @Override
   public boolean shouldSampling(String url) {
      if (StringUtils.isEmpty(url)) {
         return false;
      } else if (this.sampleBandWidthEnabled <= 0) {
         return false;
      } else {
         try {
            URI uri = URIUtils.safeCreateUri(url);
            if (uri == null) {
               return false;
            } else {
               String host;
               return !StringUtils.isEmpty(host = uri.getHost()) && host.endsWith(DomainConstants.getApiDomainSuffix());
            }
         } catch (Throwable e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * Same test as shouldSampling, using the CDN suffix and the CDN sampling flag.
    */
   @Override
   public boolean cdnShouldSampling(String url) {
      if (StringUtils.isEmpty(url)) {
         return false;
      } else if (this.cdnSampleBandWidthEnabled <= 0) {
         return false;
      } else {
         try {
            URI uri = URIUtils.safeCreateUri(url);
            if (uri == null) {
               return false;
            } else {
               String host;
               return !StringUtils.isEmpty(host = uri.getHost()) && host.endsWith(DomainConstants.getCdnDomainSuffix());
            }
         } catch (Throwable e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   /**
    * The main thread gets the lock-free version built on the snapshot maps; other threads get the
    * locking version without a request context.
    */
   public String filterUrl(String url) {
      return Looper.myLooper() == Looper.getMainLooper() ? this.filterUrlOnMain(url) : this.filterUrl(url, null);
   }

   @Override
   public String filterUrl(String url, BaseRequestContext requestContext) {
      if (StringUtils.isEmpty(url)) {
         return url;
      } else {
         try {
            // An unparsable URL makes replaceUrl return null, the next line throws, and the catch
            // returns the input unchanged.
            URI uri = this.replaceUrl(URIUtils.safeCreateUri(url), false);
            String host = uri.getHost();
            int port = uri.getPort();
            String scheme = uri.getScheme();
            String[] configHosts = this.getConfigHosts();

            // Requests to config servers are returned untouched, so the config fetch is not
            // rerouted by the config it fetches.
            for (String configHost : configHosts) {
               if (configHost.equals(host)) {
                  return url;
               }
            }

            // The main process loads preferences once; other processes reread the stored file, at
            // most hourly.
            if (this.mIsMainProcess) {
               this.loadConfigFromPrefs();
            } else {
               this.reloadDomainConfig();
            }

            String alterHost = null;
            String alterScheme = null;
            synchronized(this) {
               String key = null;
               if (this.hostToConfigKey != null) {
                  key = this.hostToConfigKey.get(host);
               }

               if (key != null && this.configMapping != null) {
                  alterHost = this.configMapping.get(key);
               }

               try {
                  // The selector applies when either the original host or the mapped host is the
                  // decoded main domain, and its pair then overrides both the mapped host and the
                  // scheme.
                  if (DomainConstants.decode(DomainConstants.getMainDomain()).equals(host) || alterHost != null && DomainConstants.decode(DomainConstants.getMainDomain()).equals(alterHost)) {
                     if (this.hostSelector != null) {
                        Pair<String, String> selectPair = this.hostSelector.getSelectPair();
                        if (selectPair != null) {
                           alterScheme = selectPair.first;
                           alterHost = selectPair.second;
                        }
                     }
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            if (!StringUtils.isEmpty(alterHost)) {
               // Keeps the original port and scheme; a scheme from the selector is applied later
               // by buildFilteredUrl.
               uri = URIUtils.rewriteURI(uri, new HttpHost(alterHost, port, scheme));
            }

            String filterUrl = this.buildFilteredUrl(uri, requestContext, alterScheme, false);
            if (!filterUrl.contains("?") && url.contains("?")) {
               filterUrl = filterUrl + url.substring(url.indexOf("?"));
            }

            url = filterUrl;
            url = UrlDispatchManager.getInstance().dispatchUrl(url);
         } catch (Throwable e) {
            e.printStackTrace();
         }

         return url;
      }
   }

   /**
    * Same pipeline as filterUrl but without the lock, reading the Copy maps and the selector's UI
    * pair. It never loads preferences, so before the first load the copies are empty and hosts
    * pass through unmapped.
    */
   public String filterUrlOnMain(String url) {
      if (StringUtils.isEmpty(url)) {
         return url;
      } else {
         try {
            URI uri = this.replaceUrl(URIUtils.safeCreateUri(url), true);
            String host = uri.getHost();
            int port = uri.getPort();
            String scheme = uri.getScheme();
            String[] configHosts = this.getConfigHosts();

            for (String configHost : configHosts) {
               if (configHost.equals(host)) {
                  return url;
               }
            }

            String alterScheme = null;
            String key = this.hostToConfigKey.get(host);
            String alterHost = null;
            if (key != null && this.configMappingCopy != null) {
               alterHost = this.configMappingCopy.get(key);
            }

            try {
               if (DomainConstants.decode(DomainConstants.getMainDomain()).equals(host) || alterHost != null && DomainConstants.decode(DomainConstants.getMainDomain()).equals(alterHost)) {
                  if (this.hostSelector != null) {
                     Pair<String, String> selectPair = this.hostSelector.getUiSelectPair();
                     if (selectPair != null) {
                        alterScheme = selectPair.first;
                        alterHost = selectPair.second;
                     }
                  }
               }
            } catch (Throwable e) {
               e.printStackTrace();
            }

            if (!StringUtils.isEmpty(alterHost)) {
               uri = URIUtils.rewriteURI(uri, new HttpHost(alterHost, port, scheme));
            }

            String filterUrl = this.buildFilteredUrl(uri, null, alterScheme, true);
            if (!filterUrl.contains("?") && url.contains("?")) {
               filterUrl = filterUrl + url.substring(url.indexOf("?"));
            }

            url = filterUrl;
            url = UrlDispatchManager.getInstance().dispatchUrl(url);
         } catch (Throwable e) {
            e.printStackTrace();
         }

         return url;
      }
   }

   boolean parseMappingObject(HashMap<String, String> configMapping, JSONObject jsonObject) throws JSONException {
      Pattern p = Pattern.compile("^([0-9a-zA-Z-]{1,40}\\.){1,5}[0-9a-zA-Z]{1,20}$");
      Matcher m = p.matcher("");
      Iterator iterator = jsonObject.keys();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         String value = jsonObject.getString(key);
         if (StringUtils.isEmpty(key)) {
            return false;
         }

         if (!m.reset(value).matches()) {
            return false;
         }

         configMapping.put(key, value);
      }

      return true;
   }

   /**
    * Reads objects with origin and target strings; entries missing either are skipped, and a later
    * duplicate origin overwrites an earlier one.
    */
   void parseUrlReplaceArray(HashMap<String, String> urlReplaceMap, JSONArray jsonArray) {
      if (urlReplaceMap != null && jsonArray != null) {
         try {
            int length = jsonArray.length();

            for(int i = 0; i < length; ++i) {
               JSONObject jsonObj = jsonArray.optJSONObject(i);
               String originUrl = jsonObj.optString("origin");
               if (!StringUtils.isEmpty(originUrl)) {
                  String targetUrl = jsonObj.optString("target");
                  if (!StringUtils.isEmpty(targetUrl)) {
                     urlReplaceMap.put(originUrl, targetUrl);
                  }
               }
            }
         } catch (Exception e) {
            Logger.w("AppConfig", "parseUrlReplaceMap exception: " + e);
         }

      }
   }

   /**
    * Per entry, up to the first three ip strings are read and only IPv4 literals kept;
    * getByAddress attaches the host name without any lookup. A bad entry is skipped alone, and
    * entries with no usable address are left out. The address list is reused but copied into a new
    * array per host.
    */
   void parseDnsArray(HashMap<String, InetAddress[]> dns, JSONArray jsonDns) {
      if (dns != null && jsonDns != null) {
         try {
            int length = jsonDns.length();
            List<InetAddress> addressList = new ArrayList();

            for(int i = 0; i < length; ++i) {
               try {
                  addressList.clear();
                  JSONObject jsonObj = jsonDns.optJSONObject(i);
                  String host = jsonObj.getString("host");
                  if (!StringUtils.isEmpty(host)) {
                     JSONArray jsonAddr = jsonObj.optJSONArray("ip");
                     int alen = jsonAddr.length();
                     int count = Math.min(alen, 3);

                     for(int j = 0; j < count; ++j) {
                        String ip = jsonAddr.getString(j);
                        if (InetAddressUtils.isIPv4Address(ip)) {
                           InetAddress address = InetAddress.getByAddress(host, InetAddress.getByName(ip).getAddress());
                           if (address != null) {
                              addressList.add(address);
                           }
                        }
                     }

                     if (addressList.size() > 0) {
                        InetAddress[] addresses = new InetAddress[addressList.size()];
                        addressList.toArray(addresses);
                        dns.put(host, addresses);
                     }
                  }
               } catch (Exception e) {
               }
            }
         } catch (Exception e) {
            Logger.w("AppConfig", "parseDnsMap exception: " + e);
         }

      }
   }

   /**
    * Accepts two forms: stored objects with url_regex and err_count when isLocal, or plain regex
    * strings from the server with counts starting at 0. An invalid regex throws and is skipped; an
    * empty one leaves urlRegex null, hashing it throws, and it is skipped too.
    */
   void parseHttpsFilters(Map<HttpsFilter, HttpsFilter> urlFilters, JSONArray jsonFilters, boolean isLocal) {
      if (urlFilters != null && jsonFilters != null) {
         try {
            if (Logger.debug()) {
               Logger.w("AppConfig", "parseDnsMap fromLocal = " + isLocal + " data = " + jsonFilters.toString());
            }

            int length = jsonFilters.length();

            for(int i = 0; i < length; ++i) {
               try {
                  HttpsFilter filter = new HttpsFilter();
                  if (isLocal) {
                     JSONObject jsonObj = jsonFilters.optJSONObject(i);
                     filter.setUrlRegex(jsonObj.optString(HttpsFilter.URL_REGEX_KEY));
                     int errCount = jsonObj.optInt(HttpsFilter.ERR_COUNT_KEY);
                     if (this.httpsDnsErrPolicy > 0) {
                        if (Logger.debug()) {
                           Logger.w("AppConfig", "addHttpsUrlErrCount Need Load");
                        }

                        filter.errCount = errCount;
                     } else {
                        if (Logger.debug()) {
                           Logger.w("AppConfig", "addHttpsUrlErrCount No Need Load");
                        }

                        filter.errCount = 0;
                     }
                  } else {
                     filter.setUrlRegex(jsonFilters.optString(i));
                     filter.errCount = 0;
                  }

                  urlFilters.put(filter, filter);
               } catch (Exception e) {
               }
            }

            // Keep the error counts of filters that are already known
            synchronized(this) {
               if (this.httpsFilters != null && this.httpsFilters.size() > 0) {
                  Iterator iterator = this.httpsFilters.keySet().iterator();

                  while(iterator.hasNext()) {
                     HttpsFilter filter = (HttpsFilter)iterator.next();
                     if (urlFilters.containsKey(filter)) {
                        urlFilters.remove(filter);
                        urlFilters.put(filter, filter);
                     }
                  }
               }
            }
         } catch (Throwable e) {
            Logger.w("AppConfig", "parseHttpsFilter exception: " + e);
         }

      }
   }

   public boolean isUseHttpDnsRefetch() {
      return useHttpDnsRefetchOnExpire > 0;
   }

   private boolean isFilterEnabled() {
      if (sFilterDisabled) {
         return false;
      } else {
         return this.hsOpen > 0;
      }
   }

   @Override
   public boolean isOkHttpOpen() {
      return this.okHttpOpen > 0;
   }

   /**
    * Debug builds report OkHttp3 as open regardless of config.
    */
   @Override
   public boolean isOkHttp3Open() {
      if (Logger.debug()) {
         return true;
      } else {
         return this.okHttp3Open > 0;
      }
   }

   public void setCronetDisabled(boolean disabled) {
      cronetDisabled = disabled;
   }

   public void setForceCronet(boolean force) {
      forceCronet = force;
   }

   /**
    * Checks in order: the disable flag, an unsupported CPU, more than three boot failures. Past
    * those, it returns true when debug logging or forceCronet is on and the dependency allows
    * forcing; otherwise it follows chromium_open.
    */
   @Override
   public boolean isChromiumOpen() {
      if (cronetDisabled) {
         return false;
      } else if (isCronetUnsupportedCpu()) {
         return false;
      } else if (this.chromiumBootFailures > 3) {
         return false;
      } else {
         return !Logger.debug() && !forceCronet || !TTNetInit.getTTNetDepend().isCronetForceAllowed() ? this.chromiumOpen > 0 : true;
      }
   }

   /**
    * True below API level 21 or when the primary ABI is x86 or x86_64; if reading the ABI throws,
    * abi stays null and the CPU counts as supported.
    */
   public static boolean isCronetUnsupportedCpu() {
      String abi = null;

      try {
         if (Build.VERSION.SDK_INT < 21) {
            return true;
         }

         abi = Build.SUPPORTED_ABIS[0];
      } catch (Throwable e) {
         e.printStackTrace();
      }

      if (!"x86".equalsIgnoreCase(abi) && !"x86_64".equalsIgnoreCase(abi)) {
         return false;
      } else {
         Logger.w("AppConfig", "Cronet unsupported CPU arch: " + abi);
         return true;
      }
   }

   public void setCronetHttpDnsDisabled(boolean disabled) {
      cronetHttpDnsDisabled = disabled;
   }

   @Override
   public boolean isCronetHttpDnsOpen() {
      if (cronetHttpDnsDisabled) {
         return false;
      } else {
         return this.httpDnsEnabled > 0;
      }
   }

   public boolean isDetectOpen() {
      return this.detectOpen > 0;
   }

   public static void setForceSsQueries(boolean force) {
      forceSsQueries = force;
   }

   /**
    * forceSsQueries overrides three flags together: queries on, header form off, plaintext form
    * on.
    */
   @Override
   public boolean isAddSsQueriesOpen() {
      return forceSsQueries ? true : this.addSsQueriesOpen > 0;
   }

   @Override
   public boolean isAddSsQueriesHeaderOpen() {
      return forceSsQueries ? false : this.addSsQueriesHeaderOpen > 0;
   }

   @Override
   public boolean isAddSsQueriesPlaintextOpen() {
      return forceSsQueries ? true : this.addSsQueriesPlaintextOpen > 0;
   }

   @Override
   public boolean isTokenEnabled() {
      return this.ttnetTokenEnabled > 0;
   }

   @Override
   public Set<String> getTokenApis() {
      return this.ttnetTokenApis;
   }

   public static void setForceDeviceFingerprint(boolean force) {
      forceDeviceFingerprint = force;
   }

   public boolean isDeviceFingerprintOn() {
      return forceDeviceFingerprint ? true : this.addDeviceFingerprintOpen > 0;
   }

   public boolean isImageTtnetEnabled() {
      return this.imageTtnetEnabled > 0;
   }

   public boolean isDetectNativePage() {
      return this.detectNativePage > 0;
   }

   public boolean isCollectRecentPage() {
      return this.collectRecentPageInfo > 0;
   }

   public boolean isIHostSelectOpen() {
      return this.iHostSelectOpen > 0;
   }

   public boolean isIHostSelectOpenV2() {
      return this.iHostSelectOpenV2 > 0;
   }

   /**
    * Scans the live map, or the snapshot when isDefault, and reports the first filter whose regex
    * fully matches; with foundFilters given, the match is stored in slot 0.
    */
   private boolean matchHttpsFilter(String url, HttpsFilter[] foundFilters, boolean isDefault) {
      if (StringUtils.isEmpty(url)) {
         return false;
      } else {
         Map<HttpsFilter, HttpsFilter> filters = this.httpsFilters;
         if (isDefault) {
            filters = this.httpsFiltersCopy;
         }

         if (filters != null && filters.size() > 0) {
            Iterator iterator = filters.keySet().iterator();

            HttpsFilter filter;
            do {
               if (!iterator.hasNext()) {
                  return false;
               }

               filter = (HttpsFilter)iterator.next();
            } while(!filter.matchesUrl(url));

            if (foundFilters != null && foundFilters.length > 0) {
               foundFilters[0] = filter;
            }

            return true;
         } else {
            return false;
         }
      }
   }

   private URI replaceUrl(URI oldUri, boolean isDefault) {
      if (this.replaceUrlOpen <= 0) {
         return oldUri;
      } else if (oldUri == null) {
         return oldUri;
      } else {
         try {
            Map<String, String> mapping = this.urlReplaceMapping;
            if (isDefault) {
               mapping = this.urlReplaceMappingCopy;
            }

            if (mapping != null && !mapping.isEmpty()) {
               StringBuilder urlBuilder = new StringBuilder();
               String host = oldUri.getHost();
               int port = oldUri.getPort();
               String originPath = oldUri.getRawPath();
               if (host != null) {
                  urlBuilder.append(host);
                  if (port > 0) {
                     urlBuilder.append(':');
                     urlBuilder.append(port);
                  }
               }

               // A path that is missing or does not start with a slash still gets one, so keys
               // always have the host/path shape.
               if (originPath == null || !originPath.startsWith("/")) {
                  urlBuilder.append('/');
               }

               if (originPath != null) {
                  urlBuilder.append(originPath);
               }

               String originUrlPrefix = urlBuilder.toString();
               if (Logger.debug()) {
                  Logger.d("AppConfig", "tryReplaceUrl originUrlPrefix = " + originUrlPrefix);
               }

               String targetUrlPrefix = mapping.get(originUrlPrefix);
               if (StringUtils.isEmpty(targetUrlPrefix)) {
                  String key = null;
                  String value = null;
                  Iterator iterator = mapping.entrySet().iterator();

                  while(iterator.hasNext()) {
                     Map.Entry<String, String> item = (Map.Entry)iterator.next();
                     if (item != null) {
                        key = item.getKey();
                        value = item.getValue();
                        if (originUrlPrefix.startsWith(key)) {
                           targetUrlPrefix = originUrlPrefix.replaceFirst(key, value);
                           break;
                        }
                     }
                  }
               }

               if (!StringUtils.isEmpty(targetUrlPrefix)) {
                  urlBuilder = new StringBuilder();
                  if (oldUri.getScheme() != null) {
                     urlBuilder.append(oldUri.getScheme());
                     urlBuilder.append("://");
                  }

                  urlBuilder.append(targetUrlPrefix);
                  URI mappingUri = new URI(urlBuilder.toString());
                  URI newUri = URIUtils.createURI(mappingUri.getScheme(), mappingUri.getHost(), mappingUri.getPort(), mappingUri.getRawPath(), oldUri.getRawQuery(), oldUri.getRawFragment());
                  if (Logger.debug()) {
                     Logger.d("AppConfig", "tryReplaceUrl resultUri = " + newUri.toString());
                  }

                  return newUri;
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         return oldUri;
      }
   }

   private String buildFilteredUrl(URI filteredUri, BaseRequestContext requestContext, String alterScheme, boolean isDefault) {
      if (filteredUri == null) {
         return null;
      } else {
         RequestContext ttNetUrlContext = null;
         if (requestContext instanceof RequestContext) {
            ttNetUrlContext = (RequestContext)requestContext;
         }

         String filterUrl;
         if (ttNetUrlContext == null || !ttNetUrlContext.bypassUrlFilter) {
            if (!this.isFilterEnabled()) {
               return filteredUri.toString();
            } else {
               filterUrl = filteredUri.toString();

               try {
                  if (NetworkUtils.is2G(this.mContext)) {
                     return filterUrl;
                  } else {
                     if (Logger.debug()) {
                        Logger.w("AppConfig", "filterUrl origin url = " + filterUrl);
                     }

                     if (this.isIHostSelectOpenV2() && !StringUtils.isEmpty(alterScheme)) {
                        filterUrl = URIUtils.rewriteURI(filteredUri, new HttpHost(filteredUri.getHost(), filteredUri.getPort(), alterScheme)).toString();
                        if (ttNetUrlContext != null && alterScheme.equals("https")) {
                           ttNetUrlContext.upgradedToHttps = true;
                        }

                        if (Logger.debug()) {
                           Logger.w("AppConfig", "filterUrl replace alterScheme = " + alterScheme + " url = " + filterUrl);
                        }

                        return filterUrl;
                     }

                     HttpsFilter[] filters = new HttpsFilter[1];
                     if (!this.matchHttpsFilter(filterUrl, filters, isDefault)) {
                        return filterUrl;
                     }

                     HttpsFilter filter = filters[0];
                     boolean isHostChangeEnable = filter != null && filter.isHostChangeEnabled();
                     if (ttNetUrlContext != null) {
                        ttNetUrlContext.httpsFilterErrCount = filter == null ? -1 : filter.errCount;
                     }

                     if (!filterUrl.startsWith("http")) {
                        return filterUrl;
                     }

                     // Upgrade to https unless the selected scheme is explicitly http
                     if (isHostChangeEnable && (StringUtils.isEmpty(alterScheme) || !"http".equals(alterScheme))) {
                        filterUrl = filterUrl.replaceFirst("http", "https");
                        if (ttNetUrlContext != null) {
                           ttNetUrlContext.upgradedToHttps = true;
                        }
                     }

                     if (Logger.debug()) {
                        Logger.w("AppConfig", "filterUrl replace url = " + filterUrl);
                     }
                  }
               } catch (Throwable e) {
               }

               return filterUrl;
            }
         } else {
            return filteredUri.toString();
         }
      }
   }

   /**
    * Reports the failure to the selector for hosts it manages; a failed https URL is turned back
    * into its http form so the regex that upgraded it matches again and its error count rises.
    */
   public void onRequestError(String url) {
      if (StringUtils.isEmpty(url)) {
         return;
      }

      try {
         if (Logger.debug()) {
            Logger.d("AppConfig", "onRequestErr url = " + url);
         }

         URI filteredUri = URIUtils.safeCreateUri(url);
         if (this.hostSelector != null && this.hostSelector.containsHost(filteredUri)) {
            this.hostSelector.onRequestError(this.mContext, filteredUri);
         }

         if (url.startsWith("https")) {
            String origUrl = url.replaceFirst("https", "http");
            this.addHttpsErrorCount(origUrl);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Matches against the live filters under the lock; the snapshot shares the same objects, so it
    * sees the raised count as well.
    */
   private void addHttpsErrorCount(String url) {
      try {
         synchronized(this) {
            HttpsFilter[] filters = new HttpsFilter[1];
            if (this.matchHttpsFilter(url, filters, false)) {
               HttpsFilter filter = filters[0];
               filter.increaseErrCount(this.mContext);
               if (Logger.debug()) {
                  Logger.w("AppConfig", "addHttpsUrlErrCount urlRegex = " + filter.urlRegex + " errCount = " + filter.errCount);
               }

               this.persistHttpsFilter(filter);
            }
         }
      } catch (Throwable e) {
      }

   }

   /**
    * On a new thread and under the lock, replaces httpsFilters with a fresh ordered copy that has
    * this filter moved to the end, then writes all filters with their counts and commits
    * synchronously. Replacing the map instead of editing it leaves any map a lock-free reader is
    * iterating unchanged.
    */
   private void persistHttpsFilter(final HttpsFilter filter) {
      if (filter != null) {
         try {
            (new NamedThread("SaveHttpsFilters-Thread") {
               @Override
               public void run() {
                  try {
                     synchronized(AppConfig.this) {
                        Map<HttpsFilter, HttpsFilter> updated = new LinkedHashMap<HttpsFilter, HttpsFilter>(AppConfig.this.httpsFilters);
                        updated.remove(filter);
                        updated.put(filter, filter);
                        AppConfig.this.httpsFilters = updated;
                        String json = AppConfig.this.serializeHttpsFilters(AppConfig.this.httpsFilters);
                        SharedPreferences.Editor editor = AppConfig.this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE).edit();
                        editor.putString("https_dns", json);
                        editor.commit();
                     }
                  } catch (Throwable e) {
                     e.printStackTrace();
                  }

               }
            }).start();
         } catch (Throwable e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Writes the stored form that parseHttpsFilters reads with isLocal true; null or empty input
    * gives "[]", and a failure gives an empty string.
    */
   String serializeHttpsFilters(Map<HttpsFilter, HttpsFilter> filters) {
      try {
         JSONArray ja = new JSONArray();
         if (filters != null && filters.size() > 0) {
            Iterator iterator = filters.keySet().iterator();

            while(iterator.hasNext()) {
               HttpsFilter filter = (HttpsFilter)iterator.next();
               JSONObject jsonObj = new JSONObject();
               jsonObj.put(HttpsFilter.URL_REGEX_KEY, filter.urlRegex);
               jsonObj.put(HttpsFilter.ERR_COUNT_KEY, filter.errCount);
               ja.put(jsonObj);
            }
         }

         return ja.toString();
      } catch (Throwable e) {
         return "";
      }
   }

   /**
    * Runs on AppConfigThread after startRefresh took the guard. Preferences are loaded first so
    * isChromiumOpen sees stored flags; with Cronet on, this path only releases the guard. Offline
    * it posts an error; online it tries each config host, reports the access logs to the
    * dependency, and posts success only when a host's response parsed.
    */
   void doRefresh(boolean available) {
      JSONObject tncJson;
      if (Logger.debug()) {
         Logger.d("TNCManager", "doRefresh, actual request");
      }

      this.loadConfigFromPrefs();
      if (this.isChromiumOpen()) {
         this.refreshRunning.set(false);
      } else {
         this.refreshing = true;
         int state = MSG_REFRESH_ERROR;
         if (!available) {
            this.mHandler.sendEmptyMessage(MSG_REFRESH_ERROR);
         } else {
            tncJson = new JSONObject();

            try {
               JSONArray accessLogJson = new JSONArray();
               boolean netResp = this.fetchConfigFromHosts(accessLogJson);
               if (netResp) {
                  state = MSG_REFRESH_SUCCESS;
               }

               tncJson.put("https", accessLogJson);
               tncJson.put("from", "app");
               tncJson.put("available_state", netResp ? 1 : 0);
            } catch (JSONException e) {
               e.printStackTrace();
               // The guard is released early here, yet the state is still posted below, so
               // handleMsg releases it again.
               this.refreshRunning.set(false);
            }

            TTNetInit.getTTNetDepend().onNetConfigUpdate(this.mContext, tncJson);
            this.mHandler.sendEmptyMessage(state);

         }
      }
   }

   /**
    * Never returns null: a missing or empty server list becomes an empty array, so loops over it
    * simply do nothing.
    */
   private String[] getConfigHosts() {
      String[] configHosts = TTNetInit.getTTNetDepend().getConfigServers();
      if (configHosts == null || configHosts.length <= 0) {
         configHosts = new String[0];
      }

      return configHosts;
   }

   /**
    * Undoes one loadWaitConfigTimes increment on a background thread, floored at 0. Example:
    * stored 1 after start, a Cronet result arrives, 0 is saved, so the next start begins counting
    * again from 1.
    */
   private void saveWaitConfigTimes() {
      (new NamedThread("AppConfig-SaveWaitConfigTimesTask") {
         @Override
         public void run() {
            --AppConfig.this.waitConfigTimes;
            if (AppConfig.this.waitConfigTimes < 0) {
               AppConfig.this.waitConfigTimes = 0;
            }

            if (Logger.debug()) {
               Logger.d("AppConfig", "save mWaitConfigTimes = " + AppConfig.this.waitConfigTimes);
            }

            synchronized(AppConfig.this) {
               SharedPreferences.Editor editor = AppConfig.this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE).edit();
               editor.putInt("wait_config_times", AppConfig.this.waitConfigTimes);
               SharedPrefsCompat.apply(editor);
            }

         }
      }).start();
   }

   /**
    * Handles a config body delivered by Cronet: empty bodies are ignored and leave the wait count
    * alone. Otherwise the count is lowered, the body is parsed and applied, the dependency is told
    * the source was cronet, and the result is posted to handleMsg like a direct fetch.
    */
   public void onCronetConfigResult(String configResult) {
      if (!StringUtils.isEmpty(configResult)) {
         boolean result = false;
         int state = MSG_REFRESH_ERROR;

         try {
            this.saveWaitConfigTimes();
            result = this.parseConfigResponse(configResult);
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (result) {
            state = MSG_REFRESH_SUCCESS;
         }

         try {
            JSONObject tncJson = new JSONObject();
            tncJson.put("from", "cronet");
            TTNetInit.getTTNetDepend().onNetConfigUpdate(this.mContext, tncJson);
         } catch (Throwable e) {
            e.printStackTrace();
         }

         this.mHandler.sendEmptyMessage(state);
      }
   }

    /**
     * Accepts the raw body, which must carry message "success", or an already checked JSONObject;
     * a missing data object throws to the caller. Applies every section to fields, persists them,
     * writes the mapping file for other processes and notifies listeners. Returns true once data
     * was read, even if some sections were skipped.
     */
    private boolean parseConfigResponse(Object resp) throws Exception {
        JSONObject jResponse = null;
        if (resp instanceof String) {
         String responseText = (String)resp;
         if (StringUtils.isEmpty(responseText)) {
            return false;
         }

         jResponse = new JSONObject(responseText);
         String message = jResponse.getString("message");
         if (!"success".equals(message)) {
            return false;
         }
      } else if (resp instanceof JSONObject) {
         jResponse = (JSONObject)resp;
      }

      if (jResponse == null) {
         return false;
      } else {
         JSONObject data = jResponse.getJSONObject("data");
         JSONObject jo = data.optJSONObject("mapping");
         // A response without mapping parses as an empty object, which passes validation and
         // clears the host mapping.
         if (jo == null) {
            jo = new JSONObject();
         }

         HashMap cfgMapping = new HashMap();
         boolean ok = this.parseMappingObject(cfgMapping, jo);
         if (ok) {
            synchronized(this) {
               this.configMapping = cfgMapping;
               HashMap temp = new HashMap();
               temp.putAll(cfgMapping);
               this.configMappingCopy = temp;
            }
         }

         String cfg = jo.toString();
         JSONArray dnsArray = data.optJSONArray("dns_mapping");
         HashMap staticDnsData = new HashMap();
         this.parseDnsArray(staticDnsData, dnsArray);
         String dnsJson = "";
         // The raw DNS JSON is kept only when at least one valid entry was parsed; otherwise an
         // empty string is stored and the next load has no static mapping.
         if (dnsArray != null && staticDnsData.size() > 0) {
            dnsJson = dnsArray.toString();
         }

         // Unlike the preference default of -1, a missing shuffle_dns here gives 0, which turns
         // shuffling off in resolveInetAddresses.
         shuffleDns = data.optInt("shuffle_dns");
         NetworkParams.setUseDnsMapping(data.optInt("use_dns_mapping", -1));
         useHttpDns = data.optInt("use_http_dns", -1);
         useHttpDnsRefetchOnExpire = data.optInt("use_http_dns_refetch_on_expire", -1);
         synchronized(this) {
            this.staticDnsMapping = staticDnsData;
         }

         sendApiExceptionSample = data.optInt("send_api_exception_sample", 1);
         sendSsEtagSample = data.optInt("send_ss_etag_sample", 1);

         int errMax;
         int httpsDnsErrPolicy;
         int hsOpen;
         int okHttpOpen;
         int okHttp3Open;
         int chromiumOpen;
         int httpDnsEnabled;
         int detectOpen;
         int detectNativePage;
         int collectRecentPageInfo;
         int iHostSelectOpen;
         int iHostSelectOpenV2;
         int replaceUrlOpen;
         int addSsQueriesOpen;
         int addSsQueriesHeaderOpen;
         int addSsQueriesPlaintextOpen;
         int addDeviceFingerprintOpen;
         int dynamicThreadpoolOpen;
         int ttnetTokenEnabled;
         int imageTtnetEnabled;
         int sampleBandWidthEnabled;
         int cdnSampleBandWidthEnabled;
         int dynamicTimeoutEnabled;
         // Fields are set under the lock and copied into locals so the preference writes below
         // store exactly the applied values. iHostSelectOpen changes here do not create or drop
         // hostSelector, which only loadConfigFromPrefs assigns.
         synchronized(this) {
            AppConfig.httpsDnsErrMax = data.optInt("https_dns_err_max", 3);
            errMax = AppConfig.httpsDnsErrMax;
            this.httpsDnsErrPolicy = data.optInt("https_dns_err_policy", 0);
            httpsDnsErrPolicy = this.httpsDnsErrPolicy;
            this.hsOpen = data.optInt("hs_open", 0);
            hsOpen = this.hsOpen;
            this.okHttpOpen = data.optInt("ok_http_open", 0);
            okHttpOpen = this.okHttpOpen;
            this.okHttp3Open = data.optInt("ok_http3_open", 0);
            okHttp3Open = this.okHttp3Open;
            this.chromiumOpen = data.optInt("chromium_open", 0);
            chromiumOpen = this.chromiumOpen;
            this.httpDnsEnabled = data.optInt("http_dns_enabled", 0);
            httpDnsEnabled = this.httpDnsEnabled;
            this.detectOpen = data.optInt("detect_open", 0);
            detectOpen = this.detectOpen;
            this.detectNativePage = data.optInt("detect_native_page", 1);
            detectNativePage = this.detectNativePage;
            this.collectRecentPageInfo = data.optInt("collect_recent_page_info_enable", 1);
            collectRecentPageInfo = this.collectRecentPageInfo;
            this.iHostSelectOpen = data.optInt("i_host_select_open", 0);
            iHostSelectOpen = this.iHostSelectOpen;
            this.iHostSelectOpenV2 = data.optInt("i_host_select_open_v2", 1);
            iHostSelectOpenV2 = this.iHostSelectOpenV2;
            this.replaceUrlOpen = data.optInt("replace_url_open", 1);
            replaceUrlOpen = this.replaceUrlOpen;
            this.addSsQueriesOpen = data.optInt("add_ss_queries_open", 0);
            addSsQueriesOpen = this.addSsQueriesOpen;
            this.addSsQueriesHeaderOpen = data.optInt("add_ss_queries_header_open", 1);
            addSsQueriesHeaderOpen = this.addSsQueriesHeaderOpen;
            this.addSsQueriesPlaintextOpen = data.optInt("add_ss_queries_plaintext_open", 1);
            addSsQueriesPlaintextOpen = this.addSsQueriesPlaintextOpen;
            this.addDeviceFingerprintOpen = data.optInt("add_device_fingerprint_open", 1);
            addDeviceFingerprintOpen = this.addDeviceFingerprintOpen;
            this.dynamicThreadpoolOpen = data.optInt("dynamic_adjust_threadpool_size_open", 1);
            dynamicThreadpoolOpen = this.dynamicThreadpoolOpen;
            this.ttnetTokenEnabled = data.optInt("ttnet_token_enabled", 0);
            ttnetTokenEnabled = this.ttnetTokenEnabled;
            this.imageTtnetEnabled = data.optInt("image_ttnet_enabled", 1);
            imageTtnetEnabled = this.imageTtnetEnabled;
            this.sampleBandWidthEnabled = data.optInt("sample_band_width_enabled", 1);
            sampleBandWidthEnabled = this.sampleBandWidthEnabled;
            this.cdnSampleBandWidthEnabled = data.optInt("cdn_sample_band_width_enabled", 1);
            cdnSampleBandWidthEnabled = this.cdnSampleBandWidthEnabled;
            this.dynamicTimeoutEnabled = data.optInt("dynamic_timeout_enabled", 1);
            dynamicTimeoutEnabled = this.dynamicTimeoutEnabled;
         }

         ThreadPoolSettings.setDynamicAdjustEnabled(dynamicThreadpoolOpen > 0);
         NetworkParams.setDynamicTimeOutEnable(dynamicTimeoutEnabled > 0);

         // Server filters start at count 0 and regain counts from current instances inside
         // parseHttpsFilters; the serialized form keeps those counts for the next load. On failure
         // the fields stay and an empty string is stored.
         String httpsFiltersJson = "";
         try {
            JSONArray httpsDns = data.optJSONArray("https_dns");
            LinkedHashMap newHttpsFilters = new LinkedHashMap();
            this.parseHttpsFilters(newHttpsFilters, httpsDns, false);
            httpsFiltersJson = this.serializeHttpsFilters(newHttpsFilters);
            synchronized(this) {
               this.httpsFilters = newHttpsFilters;
               HashMap temp = new HashMap();
               temp.putAll(newHttpsFilters);
               this.httpsFiltersCopy = temp;
            }
         } catch (Throwable e) {
         }

         // The raw JSON is stored only when some pair parsed, but the maps are replaced either
         // way, so an empty or missing list clears URL replacement.
         JSONArray urlReplaceMapping = data.optJSONArray("url_replace_mapping");
         HashMap newUrlReplaceMapping = new HashMap();
         String replaceUrlJson = "";

         try {
            this.parseUrlReplaceArray(newUrlReplaceMapping, urlReplaceMapping);
            if (urlReplaceMapping != null && newUrlReplaceMapping.size() > 0) {
               replaceUrlJson = urlReplaceMapping.toString();
            }

            synchronized(this) {
               this.urlReplaceMapping = newUrlReplaceMapping;
               HashMap temp = new HashMap();
               temp.putAll(newUrlReplaceMapping);
               this.urlReplaceMappingCopy = temp;
            }
         } catch (Throwable e) {
         }

         String ttnetTokenApis = data.optString("ttnet_token_api", "[]");
         this.ttnetTokenApis = parseTokenApis(ttnetTokenApis);
         synchronized(this) {
            httpsToHttp = data.optInt("https_to_http", 1);
            httpToHttps = data.optInt("http_to_https", 1);
            httpsRetryHttp = data.optInt("https_retry_http", 1);
            httpShowHijack = data.optInt("http_show_hijack", 1);
            httpVerifySign = data.optInt("http_verify_sign", 1);
         }
         // Ticket use stays on unless the response sets enable_req_ticket to 0 or less; this value
         // is not stored in preferences.
         RequestTicketUtil.setEnable(data.optInt("enable_req_ticket", 1) > 0);
         String frontierUrls = data.optString("frontier_urls", "");
         String shareCookieHostsJson = data.optString("share_cookie_host_list", "");
         this.encryptSwitch = data.optInt("disable_encrypt_switch", 0);
         // A value of 2 also zeroes a failure counter kept in a separate preferences file.
         if (this.encryptSwitch == 2) {
            synchronized(this) {
               SharedPreferences.Editor editor = this.mContext.getSharedPreferences("app_log_encrypt_switch_count", Context.MODE_PRIVATE).edit();
               editor.putInt("app_log_encrypt_faild_count", 0);
               SharedPrefsCompat.apply(editor);
            }
         }

         int disableTransport = data.optInt("disable_framed_transport", 0);
         if (disableTransport > 0) {
            try {
               OkHttp3Builder.disableFramedTransport(disableTransport);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

         int requestMaxDelayTime = data.optInt("request_max_delay_time", 600000);
         String randomDelayApis = data.optString("request_random_delay_apis", "");
         String delayTimeRange = data.optString("request_delay_time_range", "");
         synchronized(this) {
            SharedPreferences prefs = this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE);
            // The cookie host list is cleared and then refilled from the new comma list below,
            // with the main cookie domain appended as in loadConfigFromPrefs.
            this.shareCookieHosts.clear();
            if (!StringUtils.isEmpty(shareCookieHostsJson)) {
                ShareCookieManager.getInstance().saveHostList(prefs, shareCookieHostsJson);
            }

            SharedPreferences.Editor editor = prefs.edit();
            // config_mapping is written only when the mapping validated, so an invalid mapping
            // keeps the previously stored one while the other keys are overwritten.
            if (ok) {
                editor.putString("config_mapping", cfg);
            }

            editor.putString("static_dns_mapping", dnsJson);
            editor.putString("https_dns", httpsFiltersJson);
            editor.putString("url_replace_mapping", replaceUrlJson);
            editor.putInt("https_dns_err_max", errMax);
            editor.putInt("https_dns_err_policy", httpsDnsErrPolicy);
            editor.putInt("hs_open", hsOpen);
            editor.putInt("ok_http_open", okHttpOpen);
            editor.putInt("ok_http3_open", okHttp3Open);
            editor.putInt("chromium_open", chromiumOpen);
            editor.putInt("http_dns_enabled", httpDnsEnabled);
            editor.putInt("detect_open", detectOpen);
            editor.putInt("detect_native_page", detectNativePage);
            editor.putInt("collect_recent_page_info_enable", collectRecentPageInfo);
            editor.putInt("i_host_select_open", iHostSelectOpen);
            if (this.hostSelector != null) {
                this.hostSelector.saveToPreferences(editor);
            }

            editor.putInt("i_host_select_open_v2", iHostSelectOpenV2);
            editor.putInt("replace_url_open", replaceUrlOpen);
            editor.putInt("add_ss_queries_open", addSsQueriesOpen);
            editor.putInt("add_ss_queries_header_open", addSsQueriesHeaderOpen);
            editor.putInt("add_ss_queries_plaintext_open", addSsQueriesPlaintextOpen);
            editor.putInt("add_device_fingerprint_open", addDeviceFingerprintOpen);
            editor.putInt("dynamic_adjust_threadpool_size_open", dynamicThreadpoolOpen);
            editor.putInt("ttnet_token_enabled", ttnetTokenEnabled);
            editor.putString("ttnet_token_api", ttnetTokenApis);
            editor.putInt("request_max_delay_time", requestMaxDelayTime);
            editor.putString("request_random_delay_apis", randomDelayApis);
            editor.putString("request_delay_time_range", delayTimeRange);
            this.requestMaxDelayTime = requestMaxDelayTime;
            // Rebuilds the delay API set from the comma list; as at load, an empty list yields a
            // set holding one empty string.
            final String[] curCronetApis = randomDelayApis.split(",");
            this.requestRandomDelayApis = new HashSet<String>() {
                {
                    String[] apiArray = curCronetApis;
                    int apiCount = apiArray.length;

                    for(int index = 0; index < apiCount; ++index) {
                        String api = apiArray[index];
                        this.add(api);
                    }

                }
            };
            List<String> timeDelayRangeList = Arrays.asList(delayTimeRange.split(","));
            if (timeDelayRangeList.size() == 2) {
                this.requestDelayMin = timeDelayRangeList.get(0);
                this.requestDelayMax = timeDelayRangeList.get(1);
            }

            editor.putInt("image_ttnet_enabled", imageTtnetEnabled);
            editor.putInt("send_api_exception_sample", sendApiExceptionSample);
            editor.putInt("send_ss_etag_sample", sendSsEtagSample);
            editor.putInt("shuffle_dns", shuffleDns);
            editor.putInt("use_http_dns", useHttpDns);
            editor.putInt("use_http_dns_refetch_on_expire", useHttpDnsRefetchOnExpire);
            // Stored so the next loadConfigFromPrefs counts the due period from this success.
            editor.putLong("last_refresh_time", System.currentTimeMillis());
            editor.putInt("https_to_http", httpsToHttp);
            editor.putInt("http_to_https", httpToHttps);
            editor.putInt("https_retry_http", httpsRetryHttp);
            editor.putInt("http_show_hijack", httpShowHijack);
            editor.putInt("http_verify_sign", httpVerifySign);
            editor.putString("frontier_urls", frontierUrls);
            editor.putString("share_cookie_host_list", shareCookieHostsJson);
            String[] cookieHosts = shareCookieHostsJson.split(",");
            String[] hostArray = cookieHosts;
            int hostCount = cookieHosts.length;

            for(int index = 0; index < hostCount; ++index) {
                String host = hostArray[index];
                if (!StringUtils.isEmpty(host)) {
                    this.shareCookieHosts.add(host);
                }
            }

            String defaultHost = TTNetInit.getTTNetDepend().getShareCookieMainDomain();
            if (!StringUtils.isEmpty(defaultHost) && !HostUtils.matchesHost(defaultHost, this.shareCookieHosts)) {
                this.shareCookieHosts.add(defaultHost);
            }

            editor.putInt("android_log_encrypt_switch", this.encryptSwitch);
            editor.putInt("image_ttnet_enabled", imageTtnetEnabled);
            editor.putInt("sample_band_width_enabled", sampleBandWidthEnabled);
            editor.putInt("cdn_sample_band_width_enabled", cdnSampleBandWidthEnabled);
            editor.putInt("dynamic_timeout_enabled", dynamicTimeoutEnabled);
            editor.putInt("disable_framed_transport", disableTransport);
            SharedPrefsCompat.apply(editor);

            try {
               LinkedHashMap params = new LinkedHashMap();
               // frontier_urls is passed on only when it is non-empty and differs from the current
               // value; the other values are always passed.
               if (!StringUtils.isEmpty(frontierUrls) && !frontierUrls.equals(this.frontierUrls)) {
                  this.frontierUrls = frontierUrls;
                  params.put("frontier_urls", frontierUrls);
               }

               params.put("chromium_open", chromiumOpen);
               params.put("http_dns_enabled", httpDnsEnabled);
               params.put("add_ss_queries_open", addSsQueriesOpen);
               params.put("add_ss_queries_header_open", addSsQueriesHeaderOpen);
               params.put("add_ss_queries_plaintext_open", addSsQueriesPlaintextOpen);
               params.put("ttnet_token_enabled", ttnetTokenEnabled);
               params.put("ttnet_token_api", ttnetTokenApis);
               params.put("ttnet_token_config_time", String.valueOf(System.currentTimeMillis()));
               params.put("request_max_delay_time", requestMaxDelayTime);
               params.put("request_random_delay_apis", randomDelayApis);
               params.put("request_delay_time_range", delayTimeRange);
               params.put("share_cookie_host_list", shareCookieHostsJson);
               params.put("disable_framed_transport", disableTransport);
               TTNetInit.getTTNetDepend().saveMapToProvider(this.mContext, params);
            } catch (Throwable e) {
               e.printStackTrace();
            }
         }

         if (ConfigChangeNotifier.getListener() != null) {
            ConfigChangeNotifier.getListener().onConfigChanged(data);
         }

         if (UrlDispatchManager.getInstance().getConfigListener() != null) {
            UrlDispatchManager.getInstance().getConfigListener().onConfigUpdated(data);
         }

         // Written to the same store id that reloadDomainConfig reads in other processes.
         ConfigFileStore.write(this.mContext, 2, cfg);
         return true;
      }
    }

    private boolean fetchConfigFromHosts(JSONArray accessLogJson) throws JSONException {
        String[] hosts = this.getConfigHosts();
        RequestAccessLog configAccessLog = null;

        for (String host : hosts) {
            try {
                configAccessLog = new RequestAccessLog();
                configAccessLog.isConfigRequest = true;
                Address ret = TTNetInit.getTTNetDepend().getLocationAddress(this.mContext);
                String url = "https://" + host + "/get_domains/v4/";
                UrlBuilder ub = new UrlBuilder(url);
                if (ret != null && ret.hasLatitude() && ret.hasLongitude()) {
                    ub.addParam("latitude", ret.getLatitude());
                    ub.addParam("longitude", ret.getLongitude());
                    String city = ret.getLocality();
                    if (!StringUtils.isEmpty(city)) {
                        ub.addParam("city", Uri.encode(city));
                    }
                }

                if (this.forceRefresh) {
                    ub.addParam("force", 1);
                }

                try {
                    // Below API level 21 the older single ABI field is sent, otherwise the first
                    // supported ABI.
                    ub.addParam("abi", Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String requestUrl = configAccessLog.url = ub.toString();
                long timestamp = System.currentTimeMillis();
                String response = SimpleHttpClient.execute(requestUrl, null, null, configAccessLog);
                configAccessLog.duration = System.currentTimeMillis() - timestamp;
                accessLogJson.put(configAccessLog.toJson());
                if (StringUtils.isEmpty(response)) {
                    continue;
                }

                JSONObject jResponse = new JSONObject(response);
                String message = jResponse.getString("message");
                if ("success".equals(message)) {
                    return this.parseConfigResponse(jResponse);
                }
            } catch (Throwable e) {
                if (configAccessLog != null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);
                    configAccessLog.errMsg = sw.toString();
                    accessLogJson.put(configAccessLog.toJson());
                }

                Logger.w("AppConfig", "try app config exception: " + e);
            }
        }

        return false;
    }

    /**
     * Only when HTTP DNS is on and prefetch is not disabled, resolves every host in
     * hostToConfigKey and every selector channel key on the caller's thread, warming the service
     * cache. resolveHttpDns skips hosts outside its suffix list, and errors are printed.
     */
    private void prefetchHttpDns() {
        try {
            if (useHttpDns <= 0) {
               return;
            }
            if (HttpClientConfig.isHttpDnsPrefetchDisabled()) {
               return;
            }

            if (this.hostToConfigKey != null) {
               Iterator<Map.Entry<String, String>> hostIterator = this.hostToConfigKey.entrySet().iterator();
               while(hostIterator.hasNext()) {
                  Map.Entry<String, String> entry = hostIterator.next();
                  if (entry != null) {
                     this.resolveHttpDns(entry.getKey());
                  }
               }
            }

            if (this.hostSelector != null) {
               Map<String, NetChannelSelector.NetChannel> channels = this.hostSelector.getNetChannelMap();
               if (channels != null) {
                  Iterator<Map.Entry<String, NetChannelSelector.NetChannel>> channelIterator = channels.entrySet().iterator();

                  while(channelIterator.hasNext()) {
                     Map.Entry<String, NetChannelSelector.NetChannel> entry = channelIterator.next();
                     if (entry != null) {
                        this.resolveHttpDns(entry.getKey());
                     }
                  }
               }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True means encryption stays on: only a switch value of 0 gives true.
     */
    public boolean getEncryptSwitch() {
        this.loadEncryptSwitch();
        return this.encryptSwitch == 0;
    }

    /**
     * Reads the stored switch once under the class lock; a value set before that first read is
     * replaced by the stored one.
     */
    private void loadEncryptSwitch() {
        if (!this.encryptSwitchLoaded) {
            synchronized(AppConfig.class) {
                this.encryptSwitch = this.mContext.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE).getInt("android_log_encrypt_switch", 0);
                this.encryptSwitchLoaded = true;
            }

        }
    }

    /**
     * Changes only the in-memory value; nothing is written to preferences here.
     */
    public void setEncryptSwitch(int encryptSwitch) {
        if (this.encryptSwitch != encryptSwitch) {
            this.encryptSwitch = encryptSwitch;
        }
    }

    @Override
    public void onBandwidthStateChange(BandwidthState bandwidthState) {
        if (Logger.debug() && bandwidthState != null) {
            Logger.d("AppConfig", "onBandwidthStateChange bandwidthState = " + bandwidthState);
        }

    }

    /**
     * True when the current time lies within the configured "min,max" range; both strings stay
     * empty until a two-part range is loaded.
     */
    @Override
    public boolean Pk() {
        return DelayUtils.isInDelayTimeRange(this.requestDelayMin, this.requestDelayMax);
    }

    /**
     * True when DelayUtils finds method in the configured delay API set.
     */
    @Override
    public boolean eO(String method) {
        return DelayUtils.isDelayApi(method, this.requestRandomDelayApis);
    }

    /**
     * Passes requestMaxDelayTime, 600000 by default, to DelayUtils for a random delay.
     */
    @Override
    public int getDelayTime() {
        return DelayUtils.getRandomDelayTime(this.requestMaxDelayTime);
    }

    /**
     * For a URI whose host matches the share list, returns cookies of the dependency's main cookie
     * domain: first from the WebView CookieManager, then from CookieManagerWrap's Cookie header
     * using the request's scheme. Returns null for non-matching hosts or an empty main domain, and
     * an empty list or null when neither source has cookies.
     */
    @Override
    public List<String> getShareCookie(CookieManager cookieManager, CookieManagerWrap cookieManagerWrap, URI uri) {
        if (uri != null && (cookieManager != null || cookieManagerWrap != null)) {
            String host = null;

            try {
                host = uri.getHost();
            } catch (Exception e) {
            }

            if (!StringUtils.isEmpty(host) && HostUtils.matchesHost(host, this.shareCookieHosts)) {
                if (StringUtils.isEmpty(TTNetInit.getTTNetDepend().getShareCookieMainDomain())) {
                    return null;
                }

                List<String> cookies = new ArrayList<>();
                if (cookieManager != null) {
                    String cookie = cookieManager.getCookie(TTNetInit.getTTNetDepend().getShareCookieMainDomain());
                    if (!StringUtils.isEmpty(cookie)) {
                        cookies.add(cookie);
                        return cookies;
                    }
                }

                if (CollectionUtils.isEmpty(cookies) && cookieManagerWrap != null) {
                    try {
                        Map<String, List<String>> headers = cookieManagerWrap.get(URI.create(uri.getScheme() + "://"
                                + TTNetInit.getTTNetDepend().getShareCookieMainDomain()), new LinkedHashMap<>());
                        if (headers != null && !headers.isEmpty()) {
                            cookies = headers.get("Cookie");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                return cookies;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public List<String> getShareCookieHostList(String host) {
        // Returns the shared list itself, not a copy, when the host matches; otherwise null.
        return HostUtils.matchesHost(host, this.shareCookieHosts) ? this.shareCookieHosts : null;
    }

    /**
     * One https-upgrade rule: a URL regex plus a mutable error count. Equality and hash use only
     * urlRegex, so a filter can serve as its own map key and count changes do not disturb hashing.
     */
    static class HttpsFilter {
        static String URL_REGEX_KEY = "url_regex";
        static String ERR_COUNT_KEY = "err_count";
        String urlRegex;
        /**
         * Kept only for its pattern; matchesUrl builds a fresh matcher per call, so threads do not
         * share matcher state.
         */
        Matcher urlMatcher;
        int errCount;

        HttpsFilter() {
        }

        void setUrlRegex(String urlRegex) {
            if (!StringUtils.isEmpty(urlRegex)) {
                this.urlRegex = urlRegex;
                this.urlMatcher = Pattern.compile(urlRegex).matcher("");
            }

        }

        boolean matchesUrl(String url) {
            if (StringUtils.isEmpty(url)) {
                return false;
            } else {
                return this.urlMatcher != null ? this.urlMatcher.pattern().matcher(url).matches() : false;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && this.getClass() == obj.getClass()) {
                HttpsFilter httpsFilter = (HttpsFilter)obj;
                return this.urlRegex.equals(httpsFilter.urlRegex);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.urlRegex.hashCode();
        }

        /**
         * Host change, that is the https upgrade, stays allowed while errCount is at most the
         * shared maximum: with max 3, counts 0 to 3 allow it and 4 does not.
         */
        public boolean isHostChangeEnabled() {
          boolean enabled = this.errCount <= AppConfig.httpsDnsErrMax;
          if (Logger.debug()) {
             Logger.w("AppConfig", "isHostChangeEnable = " + enabled + " urlRegex = " + this.urlRegex + " errCount = " + this.errCount);
          }

          return enabled;
       }

        /**
         * Reports the https2http event only on the step that crosses the maximum: with max 3,
         * going from 3 to 4 reports, and 4 to 5 does not. A null context or a failing event call
         * changes nothing but the count.
         */
        public void increaseErrCount(Context context) {
            int oldErrCount = this.errCount++;

            try {
                // Report once when the error count first passes the limit
                if (oldErrCount <= AppConfig.httpsDnsErrMax && this.errCount > AppConfig.httpsDnsErrMax && context != null) {
                    TTNetInit.getTTNetDepend().onEvent(context, "https", "https2http", null);
                }
            } catch (Throwable e) {
            }

        }

        /**
         * Lowers the count by one but not below 0, and returns whether it changed.
         */
        public boolean decreaseErrCount(Context context) {
            if (this.errCount > 0) {
                --this.errCount;
                return true;
            } else {
                return false;
            }
        }
    }
}
