/*
 * Picks which candidate host requests should use, and whether over https or http, by probing a
 * configured list of hosts and keeping the fastest acceptable one. Candidates live in an
 * insertion-ordered map keyed by host. trySelect snapshots them and, on a worker thread, sends a
 * GET to each host's network path. It tries https first and moves to http only if no https channel
 * can be picked, taking the first channel within its time limit or else the lowest weighted cost.
 * The pick, probe results and timing settings are shared under the class lock, saved to shared
 * preferences after each run and restored by loadFromPreferences. Runs are started by a repeating
 * main-thread timer, activity resume, connectivity changes, config updates and repeated request
 * errors on the picked host, and each probe and pick is sent as a monitor log.
 */
package com.bytedance.ttnet.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.common.util.Logger;
import com.bytedance.common.util.NetworkUtils;
import com.bytedance.common.util.StringUtils;
import com.bytedance.common.util.handler.SafeHandler;
import com.bytedance.common.util.prefs.SpUtils;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.frameworks.baselib.network.thread.PriorityThread;
import com.bytedance.frameworks.baselib.network.thread.priority.Priority;
import com.bytedance.ttnet.TTNetInit;

import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per process, created lazily by getInstance; it is also the callback of its own
 * main-looper handler, which delivers the periodic reselect message.
 */
public class NetChannelSelector implements SafeHandler.MessageCallback {

    /**
     * The first two keys are monitor log types. The i_host_* keys name entries in the
     * ss_app_config preferences; the list, intervals, fail limit and last select time are also
     * fields of the config JSON read by updateFromJson.
     */
    private final static String KEY_SELECT_LOG_TYPE = "ss_net_channel_select";
    private final static String KEY_SELECT_RESULT = "ss_net_channel_select_result"; //即时速度数据
    private final static String KEY_HOST_SELECT = "i_host_select";
    private final static String KEY_HOST_LIST = "i_host_list";
    private final static String KEY_HOST_SELECT_INTERVAL = "i_host_select_interval";
    private final static String KEY_HOST_SELECT_INTERVAL_HTTP_TIMEOUT = "i_host_select_interval_http_timeout";
    private final static String KEY_HOST_MAX_FAIL = "i_host_max_fail";
    private final static String KEY_HOST_SELECT_NETCHANNEL_HOST = "i_host_select_netchannel_host";
    private final static String KEY_HOST_LAST_SELECT_TIME = "i_host_last_select_time";
    private final static String KEY_HOST_ATOMIC_LONG = "i_host_atomic_long";
    private final static String KEY_HOST_LAST_BSSID = "i_host_last_bssid";
    private final static String KEY_HOST_LAST_NET_TYPE = "i_host_last_net_type";
    /**
     * Trigger name passed by onRequestError; inside a run it makes the probe loop skip the
     * currently picked host on its current scheme.
     */
    private final static String TRIGGER_ON_ERR = "onErr";
    // 连接类型
    public static final int TYPE_NONE = -1;
    //未知类型
    public static final int TYPE_UNKNOWN = -2;

    private static final String PATH_GET_NETWORK = "/network/get_network/";
    /**
     * What code of the reselect message; it is posted again after each delivery, so it works as a
     * repeating timer.
     */
    private static final int MSG_NET_CHANNEL_TIMEOUT = 105;


    /**
     * True while a probe run is in progress. It is set by compareAndSet in trySelect and cleared
     * by the worker on each exit path, which keeps runs from overlapping.
     */
    AtomicBoolean selecting = new AtomicBoolean(false);


    /**
     * Bound to the main looper, so handleMsg always runs on the main thread.
     */
    private final SafeHandler mHandler = new SafeHandler(Looper.getMainLooper(), this);
    /**
     * Wall-clock milliseconds at which the last run started; every interval check compares against
     * it. It is restored from preferences or config.
     */
    private long lastSelectTime;
    /**
     * The current pick. It is set to the map's own entry object, not a copy, so probe results
     * written into the map show up here. Guarded by the class lock.
     */
    private NetChannel selectedNetChannel;
    /**
     * In seconds and multiplied by 1000 where used; 30 * 60 = 1800 s, i.e. 1,800,000 ms between
     * timed runs.
     */
    private int selectInterval = 30 * 60;
    /**
     * In seconds; the least time since the last run before an error-triggered run may start.
     */
    private int httpTimeoutInterval = 60;
    /**
     * isOverFailLimit tests errorCount > this value, so with 2 a run needs a third matching
     * failure.
     */
    private int maxFailCount = 2;
    /**
     * Keyed by host. Insertion order follows the config list and sets the probe order, which
     * matters because the first fast-enough channel wins.
     */
    private Map<String, NetChannel> netChannelMap = Collections.synchronizedMap(new LinkedHashMap<String, NetChannel>());
    private static volatile NetChannelSelector instance;
    private final Context mContext;
    /**
     * Id of the current run, attached to every report; it starts at -1 so the first run gets 0.
     */
    private AtomicLong selectId = new AtomicLong(-1);
    /**
     * Network identity recorded at the last run; onConnectivityChange compares against these two
     * fields.
     */
    private String lastBssid = null;
    private int lastNetType = TYPE_NONE;
    /**
     * Detached copy of the pick for getUiSelectPair, refreshed whenever the pick changes.
     */
    private NetChannel uiSelectedNetChannel;

    /**
     * Static queue that addToMonitor fills with (log type, record) pairs while monitorReady is
     * false.
     */
    private static final Queue<Pair<String, JSONObject>> pendingMonitorQueue = new LinkedBlockingQueue<>();
    private static boolean monitorReady = true;

    /**
     * Double-checked creation: the volatile field lets later calls skip the lock. Only the context
     * of the first call is kept; contexts passed later are ignored.
     */
    public static NetChannelSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (NetChannelSelector.class) {
                if (instance == null) {
                    instance = new NetChannelSelector(context);
                }
            }
        }
        return instance;
    }

    private NetChannelSelector(Context context) {
        mContext = context;
    }

    /**
     * 获取选择结果，此处加锁读取
     */
    public Pair<String, String> getSelectPair() {
        // Reads under the class lock because the worker replaces the pick and sets its scheme
        // under the same lock. Returns (scheme, host), or null when nothing is picked.
        synchronized (NetChannelSelector.class) {
            if (selectedNetChannel != null) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "getSelectPair mSelectedNetChannel = " + selectedNetChannel.toString());
                }
                return new Pair<>(selectedNetChannel.scheme, selectedNetChannel.host);
            }
            return null;
        }
    }

    /**
     * Reads the copy made at the last change of pick without taking the lock; its scheme and host
     * stay as they were then even if the live entry is probed again.
     */
    public Pair<String, String> getUiSelectPair() {
        if (uiSelectedNetChannel != null) {
            if (Logger.debug()) {
                Logger.d("NetChannelSelect", "getSelectPair mUiSelectedNetChannel = " + uiSelectedNetChannel.toString());
            }
            return new Pair<>(uiSelectedNetChannel.scheme, uiSelectedNetChannel.host);
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so callers see the same entries the probes update.
     */
    public Map<String, NetChannel> getNetChannelMap() {
        return netChannelMap;
    }

    /**
     * host, maxTime and weightTime are set here because copyFrom carries only probe results and
     * scheme; errorCount is not copied and starts at 0.
     */
    private NetChannel copyNetChannel(NetChannel netChannel) {
        if (netChannel == null) {
            return null;
        }
        NetChannel copy = new NetChannel();
        copy.host = netChannel.host;
        copy.maxTime = netChannel.maxTime;
        copy.weightTime = netChannel.weightTime;
        copy.copyFrom(netChannel);
        return copy;
    }

    /**
     * Every change of pick goes through here so the UI copy stays in step; passing null clears
     * both.
     */
    private void setSelectedNetChannel(NetChannel selectedNetChannel) {
        this.selectedNetChannel = selectedNetChannel;
        this.uiSelectedNetChannel = copyNetChannel(this.selectedNetChannel);
    }

    /**
     * Starts one probe run tagged with from, the trigger name that goes into every report. It
     * returns silently if a run is active, the map is empty, context is null, this is not the main
     * process, the feature switch or host monitor check is off, or no network is available.
     */
    public void trySelect(final Context context, final String from) {
        // Cheap early out; the compareAndSet below is what stops two runs from starting at once.
        if (selecting.get()) {
            return;
        }
        if (netChannelMap != null && netChannelMap.size() > 0) {
            if (context == null) {
                return;
            }
            try {
                if (!ProcessUtils.isMainProcess(context)) {
                    return;
                }
                if (!AppConfig.getInstance(context).isIHostSelectOpen()) {
                    return;
                }
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "trySelect");
                }
                // 网络不可用，无需选择
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    return;
                }
                if (!AppConfig.getInstance(context).checkHostMonitor()) {
                    return;
                }
                // Map values are copied under the lock so the worker iterates a private list while
                // updateFromJson may refill the map. The entries themselves are shared objects.
                final List<NetChannel> netChannels = new LinkedList<>();
                synchronized (NetChannelSelector.class) {
                    Iterator<Map.Entry<String, NetChannel>> iterator = netChannelMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, NetChannel> next = iterator.next();
                        netChannels.add(next.getValue());
                    }
                }
                // Claims the run; if another thread claimed it after the check at the top, this
                // call stops here.
                if (!selecting.compareAndSet(false, true)) {
                    return;
                }
                // The run counts as started now even if every probe fails. The interval checks in
                // onActivityResume, onConnectivityChange and onRequestError measure from this
                // moment.
                lastSelectTime = System.currentTimeMillis();
                // Restarts the repeating timer so the next timed run comes a full interval after
                // this one.
                mHandler.removeMessages(MSG_NET_CHANNEL_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_NET_CHANNEL_TIMEOUT, selectInterval * 1000);
                // Recorded so onConnectivityChange can later tell whether the network type or
                // Wi-Fi access point changed since this run.
                lastNetType = getNetworkType(context);
                if (lastNetType == ConnectivityManager.TYPE_WIFI) {
                    //保存每次选择时bssid
                    lastBssid = getWifiBssid(context);
                }
                //选择id
                if (selectId.get() >= Long.MAX_VALUE) {
                    selectId.getAndSet(-1);//重新从零计数
                }
                selectId.getAndIncrement();
                // Probes run on a separate thread because each executeGet is a network round trip;
                // start() returns to the caller at once.
                new PriorityThread("SelectThread", Priority.NORMAL) {
                    @Override
                    public void run() {
                        try {
                            // An empty snapshot still saves state and releases the run flag before
                            // returning.
                            if (netChannels == null || netChannels.size() <= 0) {
                                saveAndApply(context);
                                selecting.getAndSet(false);
                                return;
                            }
                            // Round 0 probes over https and round 1 over http; round 1 is reached
                            // only when round 0 ends without a pick.
                            for (int i = 0; i < 2; i++) {
                                // Pick as it stood before this probe's update, sent as pre in the
                                // report; null when nothing was picked.
                                JSONObject jsonPre = null;
                                String scheme;
                                boolean isHttp = false;
                                if (i == 1) {
                                    scheme = "http";
                                    isHttp = true;
                                } else {
                                    scheme = "https";
                                }
                                // Counts probes that threw in this round. onErr skips are not
                                // counted, so when one host is skipped the all-failed test below
                                // cannot pass.
                                int errCount = 0;
                                for (NetChannel netChannel : netChannels) {
                                    String host = netChannel.host;
                                    String url = scheme + "://" + host + PATH_GET_NETWORK;
                                    long record = System.currentTimeMillis();
                                    try {
                                        // After repeated errors on the current pick, that host is
                                        // not probed again on the failing scheme. Its figures for
                                        // that scheme are reset to -1 and it is skipped without
                                        // counting as an error.
                                        if (TRIGGER_ON_ERR.equals(from)) {
                                            if (selectedNetChannel != null && host.equals(selectedNetChannel.host)) {
                                                if (scheme.equals(selectedNetChannel.scheme)) {
                                                    //onErr，不请求oldSelectedNetChannel
                                                    if (isHttp) {
                                                        netChannel.httpSelectCost = -1;
                                                        netChannel.httpSelectTime = -1L;
                                                        netChannel.httpStatus = -1;
                                                        netChannel.scheme = "http";
                                                    } else {
                                                        netChannel.httpsSelectCost = -1;
                                                        netChannel.httpsSelectTime = -1L;
                                                        netChannel.httpsStatus = -1;
                                                        netChannel.scheme = "https";
                                                    }
                                                    continue;
                                                }
                                            }
                                        }
                                        // Checked before each host, so a network lost mid-run ends
                                        // the round at once instead of letting each remaining
                                        // probe fail.
                                        if (NetworkUtils.isNetworkAvailable(context)) {
                                            // The response body is only logged; returning without
                                            // an exception is what counts as success, and the
                                            // status is recorded as 200.
                                            String response = TTNetInit.getTTNetDepend().executeGet(-1, url);
                                            if (Logger.debug()) {
                                                Logger.d("NetChannelSelect", "response = " + response);
                                            }
                                            // Wall-clock milliseconds around the request; started
                                            // at 1000 and returned at 1180 gives a cost of 180.
                                            int abcost = (int) (System.currentTimeMillis() - record);
                                            if (selectedNetChannel != null) {
                                                jsonPre = selectedNetChannel.toJson();
                                            }
                                            if (isHttp) {
                                                netChannel.httpSelectCost = abcost;
                                                netChannel.httpSelectTime = record;
                                                netChannel.httpStatus = 200;
                                            } else {
                                                netChannel.httpsSelectCost = abcost;
                                                netChannel.httpsSelectTime = record;
                                                netChannel.httpsStatus = 200;
                                            }
                                            // A failing report is printed and ignored so it cannot
                                            // affect the selection.
                                            try {
                                                long time = isHttp ? netChannel.httpSelectTime : netChannel.httpsSelectTime;
                                                String host_result = netChannel.host;
                                                int cost = isHttp ? netChannel.httpSelectCost : netChannel.httpsSelectCost;
                                                String scheme_result = isHttp ? "http" : "https";
                                                int status = isHttp ? netChannel.httpStatus : netChannel.httpsStatus;
                                                reportSelectResult(context, from, time, host_result, cost, scheme_result, status);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            // If this host is the current pick and the fresh
                                            // figures exceed its maxTime, the pick is cleared. If
                                            // updateFromJson refilled the map during the run, the
                                            // map's new entry for the host differs from the
                                            // snapshot object and receives the figures through
                                            // copyFrom.
                                            synchronized (NetChannelSelector.class) {
                                                if (selectedNetChannel != null && selectedNetChannel.host != null && selectedNetChannel.host.equals(netChannel.host)) {
                                                    // 保存数据发现原来已选择的被更新的temp数据替换掉了 不可用，清空他
                                                    if (!selectedNetChannel.isFastEnough()) {
                                                        setSelectedNetChannel(null);
                                                    }
                                                }
                                                if (netChannelMap.containsKey(netChannel.host)) {
                                                    NetChannel oldNetChannel = netChannelMap.get(netChannel.host);
                                                    if (oldNetChannel != netChannel) {// do nothing if equals
                                                        oldNetChannel.copyFrom(netChannel);
                                                    }
                                                }
                                            }
                                            // First-fit. On 2G any successful probe is accepted;
                                            // otherwise the first host in map order whose cost is
                                            // within its maxTime is taken and later hosts are not
                                            // probed. The pick is the map's entry for that host,
                                            // with its scheme set to this round's scheme.
                                            if (NetworkUtils.is2G(context) || netChannel.isFastEnough()) {
                                                synchronized (NetChannelSelector.class) {
                                                    if (netChannelMap.containsKey(netChannel.host)) {
                                                        NetChannel oldNetChannel = netChannelMap.get(netChannel.host);
                                                        if (isHttp) {
                                                            oldNetChannel.scheme = "http";
                                                        } else {
                                                            oldNetChannel.scheme = "https";
                                                        }
                                                        setSelectedNetChannel(oldNetChannel);
                                                        reportSelect(from, context, true, jsonPre, null);
                                                    } else {
                                                        setSelectedNetChannel(null);
                                                        try {
                                                            JSONObject jsonCur = new JSONObject();
                                                            jsonCur.put("net_channel", netChannel.toJson());
                                                            jsonCur.put("map_net_channel", "null");
                                                            reportSelect(from, context, false, jsonPre, jsonCur);
                                                        } catch (Throwable e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                // Save, release the run flag and stop; every exit
                                                // from the worker must clear selecting or later
                                                // triggers are ignored.
                                                saveAndApply(context);
                                                selecting.getAndSet(false);
                                                return;
                                            }
                                        } else {
                                            // 网络不可用，结束本轮检测
                                            break;
                                        }
                                    } catch (Throwable e) {
                                        // Any exception from the probe counts as a failure: cost
                                        // becomes -1, the time keeps the start of the attempt, and
                                        // the status is whatever the dependency's
                                        // checkHttpRequestException returns for the exception.
                                        if (selectedNetChannel != null) {
                                            jsonPre = selectedNetChannel.toJson();
                                        }

                                        int status = TTNetInit.getTTNetDepend().checkHttpRequestException(e,null);
                                        if (isHttp) {
                                            netChannel.httpSelectCost = -1;
                                            netChannel.httpSelectTime = record;
                                            netChannel.httpStatus = status;
                                            netChannel.scheme = "http";
                                        } else {
                                            netChannel.httpsSelectCost = -1;
                                            netChannel.httpsSelectTime = record;
                                            netChannel.httpsStatus = status;
                                            netChannel.scheme = "https";
                                        }
                                        try {
                                            long time = isHttp ? netChannel.httpSelectTime : netChannel.httpsSelectTime;
                                            String host_result = netChannel.host;
                                            int cost = isHttp ? netChannel.httpSelectCost : netChannel.httpsSelectCost;
                                            String scheme_result = isHttp ? "http" : "https";
                                            reportSelectResult(context, from, time, host_result, cost, scheme_result, status);
                                        } catch (Throwable th) {
                                            th.printStackTrace();
                                        }
                                        // Same clearing and write-back as on success, plus this
                                        // round's error count.
                                        synchronized (NetChannelSelector.class) {
                                            if (selectedNetChannel != null && selectedNetChannel.host != null && selectedNetChannel.host.equals(netChannel.host)) {
                                                // 保存数据发现原来已选择的被更新的temp数据替换掉了 不可用，清空他
                                                if (!selectedNetChannel.isFastEnough()) {
                                                    setSelectedNetChannel(null);
                                                }
                                            }
                                            if (netChannelMap.containsKey(netChannel.host)) {
                                                NetChannel oldNetChannel = netChannelMap.get(netChannel.host);
                                                if (oldNetChannel != netChannel) {// do nothing if equals
                                                    oldNetChannel.copyFrom(netChannel);
                                                }
                                            }
                                            errCount++;
                                        }
                                    }
                                }

                                // 当httpsPort 都无法请求到时retry httpPort
                                if (i == 0 && errCount == netChannels.size()) {
                                    continue;
                                }
                                // Fallback pick: the lowest getWeightedCost among channels with a
                                // measured cost, skipping those at Integer.MAX_VALUE. A with https
                                // cost 500 and weight 100 scores 600, B with cost 300 and weight
                                // 400 scores 700, so A wins though B answered faster. Ties keep
                                // the earlier host.
                                NetChannel selectedFastNetChannel = null;
                                for (NetChannel netChannel : netChannels) {
                                    if (selectedFastNetChannel == null// first set as smallest
                                            && netChannel.getWeightedCost() < Integer.MAX_VALUE) {
                                        selectedFastNetChannel = netChannel;
                                        continue;
                                    }
                                    if (selectedFastNetChannel == null) {//finding first is 200
                                        continue;
                                    }
                                    if (netChannel.getWeightedCost() < selectedFastNetChannel.getWeightedCost()) {
                                        selectedFastNetChannel = netChannel;//finding smallest
                                    }
                                }

                                // Same commit as the first-fit path: pick the map entry with this
                                // round's scheme, or clear and report if the host is gone, then
                                // save and finish.
                                if (selectedFastNetChannel != null) {
                                    synchronized (NetChannelSelector.class) {
                                        if (netChannelMap.containsKey(selectedFastNetChannel.host)) {
                                            NetChannel oldNetChannel = netChannelMap.get(selectedFastNetChannel.host);
                                            if (isHttp) {
                                                oldNetChannel.scheme = "http";
                                            } else {
                                                oldNetChannel.scheme = "https";
                                            }
                                            setSelectedNetChannel(oldNetChannel);
                                            reportSelect(from, context, true, jsonPre, null);
                                        } else {
                                            setSelectedNetChannel(null);
                                            try {
                                                JSONObject jsonCur = new JSONObject();
                                                jsonCur.put("net_channel", selectedFastNetChannel.toJson());
                                                jsonCur.put("map_net_channel", "null");
                                                reportSelect(from, context, false, jsonPre, jsonCur);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    saveAndApply(context);
                                    selecting.getAndSet(false);
                                    return;
                                }
                            }
                            // Reached when both rounds end without a pick, including when the
                            // network was lost in each: the pick is cleared and the whole map is
                            // reported.
                            synchronized (NetChannelSelector.class) {
                                // 所有线路均不可用，清空选择
                                JSONObject jsonPre = null;
                                if (selectedNetChannel != null) {
                                    jsonPre = selectedNetChannel.toJson();
                                }
                                setSelectedNetChannel(null);
                                reportSelect(from, context, false, jsonPre, null);
                            }
                            saveAndApply(context);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        selecting.getAndSet(false);
                    }
                }.start();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Builds one record per probe tagged with the current run id; errors while building or sending
     * it are swallowed.
     */
    private void reportSelectResult(Context context, String from, long time, String host, int cost, String scheme, int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", selectId.get());
            jsonObject.put("from", from);
            jsonObject.put("time", time);
            jsonObject.put("host", host);
            jsonObject.put("cost", cost);
            jsonObject.put("scheme", scheme);
            jsonObject.put("status", status);
            addToMonitor(context, KEY_SELECT_RESULT, jsonObject);
        } catch (Throwable e) {
        }
    }

    /**
     * Sends one of three record shapes. A given jsonCur, used when the host left the map, is sent
     * with from added. A successful pick sends the id, the previous pick and the new one.
     * Otherwise the id, the previous pick and the whole map from toJson are sent; pre is an empty
     * string when nothing was picked before.
     */
    private void reportSelect(String from, Context context, boolean hasSelected, JSONObject jsonPre, JSONObject jsonCur) {
        try {
            JSONObject json;
            if (jsonCur != null) {//选择失败
                jsonCur.put("from", from);
                addToMonitor(context, KEY_SELECT_LOG_TYPE, jsonCur);
            } else {//选择成功 || 所有线路均不可用
                if (hasSelected && selectedNetChannel != null) {//选择成功
                    json = new JSONObject();
                    json.put("id", selectId.get());
                    json.put("pre", jsonPre == null ? "" : jsonPre);
                    json.put("cur", selectedNetChannel.toJson());
                    json.put("from", from);
                    addToMonitor(context, KEY_SELECT_LOG_TYPE, json);
                } else {// 所有线路均不可用
                    json = new JSONObject();
                    json.put("id", selectId.get());
                    json.put("pre", jsonPre == null ? "" : jsonPre);
                    json.put("all", toJson());
                    json.put("from", from);
                    addToMonitor(context, KEY_SELECT_LOG_TYPE, json);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the record silently on a null context, empty log type or null JSON. Otherwise it sends
     * the record through the network dependency when monitorReady is set, or queues it.
     */
    private void addToMonitor(Context context, String logType, JSONObject jsonObject) {
        if (context == null || StringUtils.isEmpty(logType) || jsonObject == null) {
            return;
        }
        try {
            if (monitorReady) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", " logType = " + logType + " json = " + jsonObject);
                }
                TTNetInit.getTTNetDepend().sendMonitorLog(logType, jsonObject);
            } else {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "addToMonitor enqueue");
                }
                pendingMonitorQueue.offer(new Pair<String, JSONObject>(logType, jsonObject));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Runs on the main thread each time the timer fires. onActivityResume starts a run only if the
     * interval has passed, and the message is posted again so the timer keeps going.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        try {
            if (msg.what == MSG_NET_CHANNEL_TIMEOUT) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "get MSG_NET_CHANNEL_TIME_OUT");
                }
                onActivityResume(mContext);
                mHandler.sendEmptyMessageDelayed(MSG_NET_CHANNEL_TIMEOUT, selectInterval * 1000);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * False for a null URI; otherwise the URI's host is looked up as a map key.
     */
    public boolean containsHost(URI uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        //判断 netChannelMap 中是否包含
        if (netChannelMap != null) {
            return netChannelMap.containsKey(host);
        }
        return false;
    }

    /**
     * Counts a failed request against the current pick, but only when its host and scheme match.
     * Once errorCount exceeds maxFailCount and more than httpTimeoutInterval seconds have passed
     * since the last run, an onErr run is tried. With defaults 2 and 60, the third matching
     * failure triggers, but only if the last run began over 60,000 ms ago.
     */
    public void onRequestError(final Context context, final URI oldUri) {
        if (context == null || oldUri == null) {
            return;
        }
        // 执行可行性判断
        try {
            // trySelect is called while this lock is held; Java monitors are reentrant, so its own
            // synchronized block on the same class does not block.
            synchronized (NetChannelSelector.class) {
                if (selectedNetChannel != null) {
                    // 记录失败次数加1
                    selectedNetChannel.addErrorCount(oldUri);
                    long curTime = System.currentTimeMillis();
                    //当前选择的网络是否失败超过次数
                    if (selectedNetChannel.isOverFailLimit()
                            && curTime - lastSelectTime > httpTimeoutInterval * 1000) {// 避免频发
                        if (Logger.debug()) {
                            Logger.d("NetChannelSelect", "select from addErrCount");
                        }
                        trySelect(context, TRIGGER_ON_ERR);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Tries an onActivityResume run only when more than selectInterval seconds have passed since
     * the last run started; with 1800, a resume 20 minutes after a run does nothing.
     */
    public void onActivityResume(Context context) {
        if (context == null) {
            return;
        }
        try {
            long curTime = System.currentTimeMillis();
            if (curTime - lastSelectTime > selectInterval * 1000) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "select from onActivityResume");
                }
                trySelect(context, "onActivityResume");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Tries a run if the Wi-Fi BSSID differs from the one stored at the last run, the network type
     * differs, or the interval has passed. A null BSSID on its own never counts as a change.
     */
    public void onConnectivityChange(Context context) {
        if (context == null) {
            return;
        }
        if (Logger.debug()) {
            Logger.d("NetChannelSelect", "select from onConnectivityChange");
        }
        try {
            boolean needTrySelect = false;
            // 网络类型变化
            int netType = getNetworkType(context);
            if (netType == ConnectivityManager.TYPE_WIFI) {
                String bssid = getWifiBssid(context);
                if (bssid != null && !bssid.equals(lastBssid)) {
                    needTrySelect = true;
                }
            }
            if (lastNetType != netType) {
                needTrySelect = true;
            }
            long curTime = System.currentTimeMillis();
            if (curTime - lastSelectTime > selectInterval * 1000) {
                needTrySelect = true;
            }
            if (needTrySelect) {
                trySelect(context, "onConnectivityChange");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Replaces the candidate set with the hosts in i_host_list, in list order, and sets the
     * intervals and fail limit from the config or their defaults (1800 s, 60 s, 2). A host already
     * known keeps its probe results and scheme, but maxTime and weightTime come from the new
     * config and errorCount starts at 0 on the new object.
     */
    public void updateFromJson(final Context context, JSONObject jsonObject) {
        if (context == null || jsonObject == null) {
            return;
        }
        try {
            JSONArray hostList = jsonObject.optJSONArray(KEY_HOST_LIST);
            if (Logger.debug()) {
                Logger.d("NetChannelSelect", "fromJson = " + hostList.toString());
            }
            // The last select time is taken only when present, so a config without it keeps the
            // current value.
            if (jsonObject.has(KEY_HOST_LAST_SELECT_TIME)) {
                this.lastSelectTime = jsonObject.optLong(KEY_HOST_LAST_SELECT_TIME);
            }
            this.selectInterval = jsonObject.optInt(KEY_HOST_SELECT_INTERVAL, 1800);
            this.httpTimeoutInterval = jsonObject.optInt(KEY_HOST_SELECT_INTERVAL_HTTP_TIMEOUT, 60);
            this.maxFailCount = jsonObject.optInt(KEY_HOST_MAX_FAIL, 2);
            int length = hostList.length();
            // Built outside the lock so parsing does not hold it. A host listed twice keeps the
            // later entry's values at the first entry's position, since LinkedHashMap keeps the
            // original insertion order when a key is put again.
            Map<String, NetChannel> map = new LinkedHashMap<>();
            for (int i = 0; i < length; i++) {
                // A bad entry is skipped without dropping the others.
                try {
                    NetChannel channel = new NetChannel();
                    channel.parseFrom(hostList.optJSONObject(i));
                    NetChannel oldChannel = netChannelMap.get(channel.host);
                    if (oldChannel != null) {
                        channel.copyFrom(oldChannel);
                    }
                    map.put(channel.host, channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared and refilled under the lock so locked readers never see a half-built map. If
            // the current pick's host is gone, a new run is tried; the old pick stays set until a
            // run replaces or clears it.
            synchronized (NetChannelSelector.class) {
                netChannelMap.clear();
                netChannelMap.putAll(map);
                if (selectedNetChannel != null) {
                    String result = selectedNetChannel.host;
                    if (!netChannelMap.containsKey(result)) {// 已保存的选择结果被更新
                        if (Logger.debug()) {
                            Logger.d("NetChannelSelect", "select from update");
                        }
                        trySelect(context, "onUpdate");
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Wraps every channel in an object under i_host_list, for preferences and the all-unavailable
     * report. Returns null when the map is empty, so saveToPreferences writes nothing. A channel
     * whose toJson throws is left out.
     */
    private JSONObject toJson() {
        if (netChannelMap != null && netChannelMap.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            // synchronized in updateFromJson
            synchronized (NetChannelSelector.class) {
                Iterator<Map.Entry<String, NetChannel>> iterator = netChannelMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, NetChannel> next = iterator.next();
                    if (next != null) {
                        try {
                            jsonArray.put(next.getValue().toJson());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_HOST_LIST, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
        return null;
    }


    /**
     * Restores settings, last run time, run id, last network identity, the channel list and the
     * picked host, then tries an onInit run if the feature switch is on. Without a stored channel
     * list it stops after the scalar values.
     */
    public void loadFromPreferences(Context context, SharedPreferences sp) {
        if (sp == null) {
            return;
        }
        try {
            String jsonStr = sp.getString(KEY_HOST_SELECT, null);
            this.selectInterval = sp.getInt(KEY_HOST_SELECT_INTERVAL, 1800);
            this.httpTimeoutInterval = sp.getInt(KEY_HOST_SELECT_INTERVAL_HTTP_TIMEOUT, 60);
            this.maxFailCount = sp.getInt(KEY_HOST_MAX_FAIL, 2);
            this.lastSelectTime = sp.getLong(KEY_HOST_LAST_SELECT_TIME, 0L);
            long congfigLong = sp.getLong(KEY_HOST_ATOMIC_LONG, -1);
            this.lastBssid = sp.getString(KEY_HOST_LAST_BSSID, null);
            this.lastNetType = sp.getInt(KEY_HOST_LAST_NET_TYPE, TYPE_NONE);
            // Same wrap guard as in trySelect: a stored Long.MAX_VALUE becomes -1 so the next run
            // id is 0.
            if (congfigLong >= Long.MAX_VALUE) {
                congfigLong = -1;//重新从零计数
            }
            if (selectId != null) {
                selectId.getAndSet(congfigLong);
            }
            if (StringUtils.isEmpty(jsonStr)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                updateFromJson(context, jsonObject);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // The pick is restored by host lookup after the map is rebuilt; a host no longer
            // listed gives null, i.e. no pick.
            String result = sp.getString(KEY_HOST_SELECT_NETCHANNEL_HOST, "");
            if (!StringUtils.isEmpty(result)) {
                synchronized (NetChannelSelector.class) {
                    setSelectedNetChannel(netChannelMap.get(result));
                }
            }
            if (AppConfig.getInstance(context).isIHostSelectOpen()) {
                if (Logger.debug()) {
                    Logger.d("NetChannelSelect", "select from init");
                }
                trySelect(context, "onInit");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes nothing when the map is empty. Otherwise it stores the channel list, the picked host
     * or an empty string, the settings, last run time, run id and last network identity. It only
     * fills the editor; saveAndApply applies it.
     */
    public void saveToPreferences(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        try {
            JSONObject jsonObject = toJson();
            if (Logger.debug()) {
                Logger.d("NetChannelSelect", "saveToSp = " + jsonObject.toString());
            }
            if (jsonObject != null) {
                editor.putString(KEY_HOST_SELECT, jsonObject.toString());
                if (selectedNetChannel != null) {
                    editor.putString(KEY_HOST_SELECT_NETCHANNEL_HOST, selectedNetChannel.host);
                } else {
                    editor.putString(KEY_HOST_SELECT_NETCHANNEL_HOST, "");
                }
                editor.putInt(KEY_HOST_SELECT_INTERVAL, selectInterval);
                editor.putInt(KEY_HOST_SELECT_INTERVAL_HTTP_TIMEOUT, httpTimeoutInterval);
                editor.putInt(KEY_HOST_MAX_FAIL, maxFailCount);
                editor.putLong(KEY_HOST_LAST_SELECT_TIME, lastSelectTime);
                editor.putLong(KEY_HOST_ATOMIC_LONG, selectId.longValue());
                editor.putString(KEY_HOST_LAST_BSSID, lastBssid);
                editor.putInt(KEY_HOST_LAST_NET_TYPE, lastNetType);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the AppConfig class lock while filling and applying an editor for ss_app_config, so it
     * cannot interleave with other code holding that lock.
     */
    public void saveAndApply(Context context) {
        if (context == null) {
            return;
        }
        try {
            synchronized (AppConfig.class) {
                SharedPreferences.Editor editor = context.getSharedPreferences("ss_app_config", Context.MODE_PRIVATE).edit();
                saveToPreferences(editor);
                SpUtils.apply(editor);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a ConnectivityManager type such as TYPE_WIFI for an active, available network;
     * TYPE_NONE (-1) when there is none or it is unavailable; TYPE_UNKNOWN (-2) if the lookup
     * throws.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //noinspection MissingPermission
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return TYPE_NONE;
            } else {
                return info.getType();
            }
        } catch (Throwable t) {
            return TYPE_UNKNOWN;
        }
    }


    /**
     * Reads the BSSID of the current Wi-Fi connection through the LogHelper call; any failure is
     * logged and gives null.
     */
    static String getWifiBssid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            @SuppressWarnings("MissingPermission")
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return LogHelper.com_lemon_yoka_login_legal_SensitiveUserInfoMonitor_getBSSID(wifiInfo);
        } catch (Throwable th) {
            Logger.d("failed to get BSSID: " + th);
        }
        return null;
    }

    /**
     * One candidate host with its limits from config and its latest probe results per scheme. As
     * an inner class, isOverFailLimit reads the selector's current maxFailCount. A cost or time of
     * -1 means not measured or failed; scheme holds the last one assigned by a probe or a pick and
     * is empty until then.
     */
    class NetChannel {

        private static final String KEY_HOST = "host";
        private static final String KEY_MAX_TIME = "max_time"; //需选择小于maxTime的通道
        private static final String KEY_WEIGHT_TIME = "weight_time";//若没有小于maxTime的通道，按 cost + weightTime 选择最小者
        private static final String KEY_HTTPS_SELECT_COST = "https_select_cost";
        private static final String KEY_HTTPS_SELECT_TIME = "https_select_time";
        private static final String KEY_HTTPS_STATUS = "https_status";
        private static final String KEY_HTTP_SELECT_COST = "http_select_cost";
        private static final String KEY_HTTP_SELECT_TIME = "http_select_time";
        private static final String KEY_HTTP_STATUS = "http_status";
        private static final String KEY_SCHEME = "scheme"; //choose scheme

        String host;
        /**
         * maxTime is the cost limit in milliseconds for first-fit; weightTime is added to the cost
         * in the fallback pick.
         */
        int maxTime;
        int weightTime;
        int httpsSelectCost = -1;
        long httpsSelectTime = -1L;
        int httpsStatus = -1;

        int httpSelectCost = -1;
        long httpSelectTime = -1L;
        int httpStatus = -1;

        String scheme = "";//select channel is https or http，default = ""


        /**
         * Matching request failures counted by addErrorCount; toJson does not save it.
         */
        int errorCount = 0;

        public boolean isOverFailLimit() {
            return errorCount > maxFailCount;
        }

        /**
         * Counts only failures whose URI host and scheme both match this channel; the other scheme
         * is ignored.
         */
        public void addErrorCount(URI url) {
            if (host != null && host.equals(url.getHost())) {
                if (scheme != null && scheme.equals(url.getScheme())) {
                    errorCount++;
                }
            }
        }

        /**
         * Uses the https cost whenever it was measured and falls back to http only if not. With
         * maxTime 300, https 400 and http 100 gives false, since the https figure decides.
         */
        public boolean isFastEnough() {
            if (httpsSelectCost != -1) {
                if (httpsSelectCost <= maxTime) {
                    return true;
                }
            } else if (httpSelectCost != -1) {
                if (httpSelectCost <= maxTime) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Same scheme preference as isFastEnough; Integer.MAX_VALUE when neither cost was
         * measured, which the fallback pick treats as ineligible.
         */
        public int getWeightedCost() {
            if (httpsSelectCost != -1) {
                return httpsSelectCost + weightTime;
            } else if (httpSelectCost != -1) {
                return httpSelectCost + weightTime;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        /**
         * Copies probe results and scheme only. host, maxTime, weightTime and errorCount stay with
         * the target, which lets new config limits and carried-over results combine.
         */
        public void copyFrom(NetChannel netChannel) {
            if (netChannel == null) {
                return;
            }
            httpsSelectCost = netChannel.httpsSelectCost;
            httpsSelectTime = netChannel.httpsSelectTime;
            httpsStatus = netChannel.httpsStatus;
            httpSelectCost = netChannel.httpSelectCost;
            httpSelectTime = netChannel.httpSelectTime;
            httpStatus = netChannel.httpStatus;
            scheme = netChannel.scheme;
        }

        /**
         * Missing probe fields default to -1 (not measured); missing max_time and weight_time
         * become 0, and a missing host or scheme becomes an empty string.
         */
        public void parseFrom(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            host = jsonObject.optString(KEY_HOST);
            maxTime = jsonObject.optInt(KEY_MAX_TIME);
            weightTime = jsonObject.optInt(KEY_WEIGHT_TIME);
            httpsSelectCost = jsonObject.optInt(KEY_HTTPS_SELECT_COST, -1);
            httpsSelectTime = jsonObject.optLong(KEY_HTTPS_SELECT_TIME, -1L);
            httpsStatus = jsonObject.optInt(KEY_HTTPS_STATUS, -1);
            httpSelectCost = jsonObject.optInt(KEY_HTTP_SELECT_COST, -1);
            httpSelectTime = jsonObject.optLong(KEY_HTTP_SELECT_TIME, -1L);
            httpStatus = jsonObject.optInt(KEY_HTTP_STATUS, -1);
            scheme = jsonObject.optString(KEY_SCHEME);
        }

        /**
         * Uses the same field names parseFrom reads, so a channel survives a trip through
         * preferences; errorCount is not written.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_HOST, host);
            jsonObject.put(KEY_MAX_TIME, maxTime);
            jsonObject.put(KEY_WEIGHT_TIME, weightTime);
            jsonObject.put(KEY_HTTPS_SELECT_COST, httpsSelectCost);
            jsonObject.put(KEY_HTTPS_SELECT_TIME, httpsSelectTime);
            jsonObject.put(KEY_HTTPS_STATUS, httpsStatus);
            jsonObject.put(KEY_HTTP_SELECT_COST, httpSelectCost);
            jsonObject.put(KEY_HTTP_SELECT_TIME, httpSelectTime);
            jsonObject.put(KEY_HTTP_STATUS, httpStatus);
            jsonObject.put(KEY_SCHEME, scheme);
            return jsonObject;
        }

        /**
         * Used in debug logs of the current pick.
         */
        @Override
        public String toString() {
            return "NetChannel{" +
                    "host='" + host + '\'' +
                    ", maxTime=" + maxTime +
                    ", weightTime=" + weightTime +
                    ", httpsSelectCost=" + httpsSelectCost +
                    ", httpsSelectTime=" + httpsSelectTime +
                    ", httpsStatus=" + httpsStatus +
                    ", httpSelectCost=" + httpSelectCost +
                    ", httpSelectTime=" + httpSelectTime +
                    ", httpStatus=" + httpStatus +
                    ", scheme='" + scheme + '\'' +
                    '}';
        }
    }


}
