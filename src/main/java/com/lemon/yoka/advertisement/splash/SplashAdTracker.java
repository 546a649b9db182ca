/*
 * Sends splash ad show, click and skip events to StatsManager, each tagged with the ad's name
 * under "ad_name". Every report method ignores a null name, so nothing is sent for an ad without
 * one.
 */
package com.lemon.yoka.advertisement.splash;

import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SplashAdTracker {

  public static final String SHOW_EVENT = "show_splash_ad";

  public static final String CLICK_EVENT = "click_splash_ad";

  public static final String SKIP_EVENT = "skip_splash_ad";

  public static final String AD_NAME_KEY = "ad_name";

  public void reportShow(String adName) {
    // When a hot patch is registered for a method, PatchProxy handles the call instead; each
    // method here begins with that guard.
    if (PatchProxy.isSupport(new Object[]{adName}, this, changeQuickRedirect, false, 4907, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{adName}, this, changeQuickRedirect, false, 4907, new Class[]{String.class}, Void.TYPE);
      return;
    }
    // A null name produces no event at all, rather than an event with a null parameter.
    if (adName != null) {
      StatsManager.reportWithChannels(SHOW_EVENT, buildParams(adName));
    }
  }

  public void reportClick(String adName) {
    if (PatchProxy.isSupport(new Object[]{adName}, this, changeQuickRedirect, false, 4908, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{adName}, this, changeQuickRedirect, false, 4908, new Class[]{String.class}, Void.TYPE);
      return;
    }
    if (adName != null) {
      StatsManager.reportWithChannels(CLICK_EVENT, buildParams(adName));
    }
  }

  public void reportSkip(String adName) {
    if (PatchProxy.isSupport(new Object[]{adName}, this, changeQuickRedirect, false, 4909, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{adName}, this, changeQuickRedirect, false, 4909, new Class[]{String.class}, Void.TYPE);
      return;
    }
    if (adName != null) {
      StatsManager.reportWithChannels(SKIP_EVENT, buildParams(adName));
    }
  }

  private Map<String, String> buildParams(String adName) {
    if (PatchProxy.isSupport(new Object[]{adName}, this, changeQuickRedirect, false, 4910, new Class[]{String.class}, Map.class)) {
      return (Map) PatchProxy.accessDispatch(new Object[]{adName}, this, changeQuickRedirect, false, 4910, new Class[]{String.class}, Map.class);
    }
    // Each event gets a fresh single-entry map. For example, reportClick("spring") sends
    // click_splash_ad with {ad_name=spring}.
    Map<String, String> extra = new HashMap<>();
    extra.put(AD_NAME_KEY, adName);
    return extra;
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
