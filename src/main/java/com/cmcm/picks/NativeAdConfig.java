/*
 * Holds one native ad's AdInfo with display rules parsed from its config JSON: excluded and
 * trigger package lists, scene type, date ranges and an st/et time pair. The constructor parses
 * them and keeps valid true unless every date range is bad or ended, st/et fail to parse or are
 * reversed, the ad is expired, or the scene type is not 0, 1 or 2. release() marks the config
 * consumed, reports a view when valid, and notifies the ConsumeListener once.
 */
package com.cmcm.picks;

import android.text.TextUtils;

import com.cmcm.base.EventReporter;
import com.cmcm.utils.Logger;
import com.cmcm.picks.internal.core.ConsumeListener;
import com.cmcm.picks.internal.core.ViewRecorder;
import com.cmcm.picks.internal.model.AdInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NativeAdConfig {
	private AdInfo adData = null;
	private List timeRanges;
	private boolean valid = true;
	private int sceneType;
	private String placementId = "";
	private List excludePkgs;
	private long startTime = 0;
	private long endTime = 0;
	private ConsumeListener listener;
	private boolean consumed = false;
	private List triggerPkgs;
	private int impressionCount = 0;
	private boolean reportView;

	public NativeAdConfig(@android.support.annotation.NonNull AdInfo adData, @android.support.annotation.NonNull String placementId, boolean reportView) {
		this.adData = adData;
		this.placementId = placementId;
		this.reportView = reportView;
		parseConfig();
		// A JSON parse failure does not clear valid, so such a config can still pass with
		// sceneType left at its 0 default.
		if (valid) {
			valid = isAdAvailable() && isValidSceneType(sceneType);
		}
	}

	/**
	 * Splits text into ranges of the form start-end, start or -end in yyyyMMddHHmm, skipping
	 * entries that do not parse or are reversed. Empty text returns null and leaves valid
	 * untouched; otherwise valid is cleared when no range survives or every range has ended.
	 * Example: "A-B;-C" with A after B drops the first range, so validity then depends only on
	 * whether now is before C.
	 */
	private List parseDateRanges(String text, String split) {
		List dateRanges = null;
		List dateRangesText = splitToList(text, split);
		if (dateRangesText != null && dateRangesText.size() > 0) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm");
			for (String dateRangeText : (List<String>) dateRangesText) {
				String[] datesText = dateRangeText.split("-");
				DateRange dateRange = new DateRange();
				try {
					if (datesText == null || datesText.length <= 0) {
						dateRange.startDate = fmt.parse(dateRangeText);
					}
					else if (datesText.length == 1 || datesText[0].length() == 0) {
						// "-B" splits into an empty start and B.
						if (dateRangeText.startsWith("-")) {
							dateRange.endDate = fmt.parse(datesText[datesText.length - 1]);
						}
						else {
							dateRange.startDate = fmt.parse(datesText[0]);
						}
					}
					else {
						dateRange.startDate = fmt.parse(datesText[0]);
						dateRange.endDate = fmt.parse(datesText[1]);

						if (dateRange.startDate.after(dateRange.endDate)) {
							continue;
						}
					}
					if (dateRanges == null) {
						dateRanges = new ArrayList();
					}
					dateRanges.add(dateRange);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (dateRanges == null || dateRanges.size() <= 0) {
				this.valid = false;
				if (Logger.DEBUG) {
					Logger.log("QRcmd", "parseDateRange, date invalid");
				}
			}
			else {
				Date currentDate = new Date();
				boolean valid = false;
				for (DateRange dateRange : (List<DateRange>) dateRanges) {
					// A range with no end, or an end after now, keeps the ad valid; start dates
					// are not checked here.
					if (dateRange.endDate == null || currentDate.before(dateRange.endDate)) {
						valid = true;
						break;
					}
				}

				if (!valid) {
					this.valid = false;
					if (Logger.DEBUG) {
						Logger.log("QRcmd", "parseDateRange, ad expired");
					}
				}
			}
		}
		return dateRanges;
	}

	private void parseConfig() {
		if (adData != null) {
			String config = adData.getConfigJson();
			try {
				JSONObject json = new JSONObject(config);
				// A missing key yields empty text, so the matching list stays null.
				String excludedPkgText = json.optString("exclude_pkgs");
				excludePkgs = splitToList(excludedPkgText, ";");
				sceneType = json.optInt("scene_type");
				String timeRangeText = json.optString("time_range");
				timeRanges = parseDateRanges(timeRangeText, ";");
				String triggerText = json.optString("trigger_pkgs");
				triggerPkgs = splitToList(triggerText, ";");
				String startText = json.optString("st");
				String endText = json.optString("et");
				parseStartEndTime(startText, endText);
			} catch (Exception e) {
				if (Logger.DEBUG)
					Logger.log("QRcmd", "qrcmd " + "nativead parse exception, e:" + e.toString());
			}
		}
	}

	/**
	 * splitChar is passed to String.split as a regex, and empty pieces are dropped. The method
	 * returns null when the text or separator is empty. Example: "a;;b;" gives [a, b].
	 */
	private List splitToList(String text, String splitChar) {
		List list = null;
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(splitChar)) {
			String[] subtext = text.split(splitChar);
			if (subtext == null || subtext.length <= 0) {
				subtext = new String[] { text };
			}
			list = new ArrayList();
			for (String subTxt : subtext) {
				if (!TextUtils.isEmpty(subTxt)) {
					list.add(subTxt);
				}
			}
		}

		return list;
	}

	public static boolean isValidSceneType(int sceneType) {
		return sceneType == 0 || 1 == sceneType || 2 == sceneType;
	}

	/**
	 * Both times default to 0, meaning unset. A parse failure, or a start after the end, clears
	 * valid; the reversal check applies only when both times are set.
	 */
	private void parseStartEndTime(String startText, String endText) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmm");
		startTime = 0;
		endTime = 0;
		try {
			if (!TextUtils.isEmpty(startText)) {
				startTime = fmt.parse(startText).getTime();
			}
			if (!TextUtils.isEmpty(endText)) {
				endTime = fmt.parse(endText).getTime();
			}
			if (endTime > 0 && startTime > 0 && startTime > endTime) {
				valid = false;
				if (Logger.DEBUG) {
					Logger.log("QRcmd", "parseStEtTime, date invalid");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
			if (Logger.DEBUG) {
				Logger.log("QRcmd", "parseStEtTime, date format invalid");
			}
		}
	}

	public void incrementCount() {
		impressionCount += 1;
	}

	/**
	 * Sets consumed even when invalid; only a valid config reports a view (if reportView) and
	 * records the placement with ViewRecorder.
	 */
	void markViewed() {
		setConsumed(true);
		if (valid) {
			if (reportView) {
				EventReporter.report("view", adData, placementId, "");
			}
			ViewRecorder.record(placementId);

		}
	}

	public List getExcludePkgs() {
		return excludePkgs;
	}

	public boolean isAdAvailable() {
		return !adData.isExpired();
	}

	public List getTimeRanges() {
		return timeRanges;
	}

	public int getImpressionCount() {
		return impressionCount;
	}

	/**
	 * The listener is notified at most once because it is cleared afterwards, but markViewed still
	 * runs on every call.
	 */
	public void release() {
		markViewed();
		if (listener != null) {
			listener.onConsumed(this);
			listener = null;
		}
	}

	public int getSceneType() {
		return sceneType;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public List getTriggerPkgs() {
		return triggerPkgs;
	}

	public AdInfo getAdData() {
		return adData;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public ConsumeListener getListener() {
		return listener;
	}

	public void setListener(ConsumeListener listener) {
		this.listener = listener;
	}

	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

	public boolean isValid() {
		return valid;
	}
}
