/*
 * Holds the effect choices to be reported: filter and face-slimming items keyed by type, reshape
 * levels, the buffing rate and body levels. addInfoToJson writes them as flat keys into a JSON
 * report by running the filter, reshape and body writers in that order on the same object. A
 * static helper looks up an effect's remark name through the data center's effect store.
 */
package com.lemon.yoka.report2;

import android.util.Log;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.config.BodyConfig;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRecord {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "FilterSelectedRecord";

	public static final int MAX_RATE = 500;
	/**
	 * Fallback value for every body key when bodyParams is unset.
	 */
	public static final int DEFAULT_RATE = 200;

	public long selectedTime;
	public String filterName;
	public int stickerId;
	public int makeupRate;
	public int buffingRate;
	public int smoothRate;
	public FaceAdjustConfigData.FaceAdjustItem reshapeParams;
	public BodyConfig.BodyLevels bodyParams;
	/**
	 * Keyed by item type. Only keys 4 and 5 are written to the report, and other types are
	 * ignored.
	 */
	public Map<Integer, FilterItem> itemsByType;

	/**
	 * With a null map, addFilterInfo writes no filter keys until a caller assigns one.
	 */
	public FilterRecord() {
		itemsByType = null;
	}

	// 将之前选择的滤镜/情景模式记录信息添加到 json 对象中
	public void addInfoToJson(JSONObject jsonContent) {
		if (PatchProxy.isSupport(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6151, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6151, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		if (jsonContent == null) {
			return;
		}
		// One JSONException stops the remaining writers. If addFilterInfo fails, for example on a
		// rate that is NaN (JSONObject rejects NaN and infinite numbers), no reshape or body keys
		// are written, while keys already put stay in the object.
		try {
			addFilterInfo(jsonContent);
			addReshapeInfo(jsonContent);
			addBodyInfo(jsonContent);
		} catch (JSONException e) {
			Log.i(TAG, "addInfoToJson has JSONException", e);
		}
	}

	private void addFilterInfo(JSONObject jsonContent) throws JSONException {

		if (PatchProxy.isSupport(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6152, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6152, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		if (itemsByType == null) {
			return;
		}

		for (Map.Entry<Integer, FilterItem> item : itemsByType.entrySet()) {
			// Type 4 fills the thinface keys and type 5 fills the filter keys. The float rate is
			// widened to a double when it is put.
			switch (item.getKey()) {
				case 4:
					jsonContent.put("thinface", item.getValue().name);
					jsonContent.put("thinface_id", item.getValue().filterId);
					jsonContent.put("thinface_rate", item.getValue().rate);
					break;
				case 5:
					jsonContent.put("filter", item.getValue().name);
					jsonContent.put("filter_id", item.getValue().filterId);
					jsonContent.put("filter_rate", item.getValue().rate);
					break;
				default:
					break;
			}
		}
	}

	private void addReshapeInfo(JSONObject jsonContent) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6153, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6153, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
		// This key is written even without reshapeParams, so the buffing rate is present whenever
		// the method gets past its patch guard. The five level keys appear only when reshapeParams
		// is set.
		jsonContent.put("reshape_buffing_rate", buffingRate);
		if (reshapeParams == null) {
			return;
		}
		jsonContent.put("reshape_thinface_rate", reshapeParams.faceLevel);
		jsonContent.put("reshape_bigeye_rate", reshapeParams.bigEyeLevel);
		jsonContent.put("reshape_thinnose_rate", reshapeParams.thinNoseLevel);
		jsonContent.put("reshape_jaw_rate", reshapeParams.jawLevel);
		jsonContent.put("reshape_mouth_rate", reshapeParams.mouthLevel);
	}

	private void addBodyInfo(JSONObject jsonContent) throws JSONException {
		if (PatchProxy.isSupport(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6154, new Class[]{JSONObject.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{jsonContent}, this, changeQuickRedirect, false, 6154, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}

		// Each rate starts at DEFAULT_RATE, so with bodyParams null all six body keys are reported
		// as 200. With bodyParams set, all six come from it and none keep the default.
		int wholeRate = DEFAULT_RATE;
		int headRate = DEFAULT_RATE;
		int legRate = DEFAULT_RATE;
		int thinLegRate = DEFAULT_RATE;
		int waistRate = DEFAULT_RATE;
		int chestRate = DEFAULT_RATE;

		if (bodyParams != null) {
			wholeRate = bodyParams.wholeLevel;
			headRate = bodyParams.smallHeadLevel;
			legRate = bodyParams.longLegLevel;
			thinLegRate = bodyParams.thinLegLevel;
			waistRate = bodyParams.thinWaistLevel;
			chestRate = bodyParams.chestLevel;
		}

		jsonContent.put("body_whole_rate", wholeRate);
		jsonContent.put("body_head_rate", headRate);
		jsonContent.put("body_leg_rate", legRate);
		jsonContent.put("body_thinleg_rate", thinLegRate);
		jsonContent.put("body_waist_rate", waistRate);
		jsonContent.put("body_chest_rate", chestRate);
	}


	/**
	 * Looks up the effect by id in the data center's effect store and returns its remark name, or
	 * an empty string when no effect has that id.
	 */
	public static String getEffectRemarkName(long effectId) {
		if (PatchProxy.isSupport(new Object[]{effectId}, null, changeQuickRedirect, true, 6155, new Class[]{long.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{effectId}, null, changeQuickRedirect, true, 6155, new Class[]{long.class}, String.class);
		}
		IEffectInfo effectInfo = DataCenter.getInstance().getEffectDao().getEffectById(effectId);
		if (effectInfo != null) {
			return effectInfo.getRemarkName();
		}
		return "";
	}


	/**
	 * One chosen item of a type: its effect id, display name and strength, copied into the report
	 * as the prefix key, the prefix with _id and the prefix with _rate.
	 */
	public static class FilterItem {
		public long filterId;
		public String name;
		public float rate;
	}
}
