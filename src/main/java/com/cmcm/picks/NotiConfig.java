/*
 * Mutable settings for ad notifications: enabled and heads-up flags, display duration, interval,
 * priority, expiry hours, sound, and the activity to open. AdLoader.loadWithConfig hands a config
 * to the core before starting the load.
 */
package com.cmcm.picks;

public class NotiConfig {
	private boolean notiEnabled = true;
	private boolean notiHeadsUp = true;
	private int displayDuration = 10 * 1000;
	private int interval = 1;
	private int priority = 1;
	private int expireHours = 72;
	private boolean soundEnabled = true;
	private Class targetActivity;

	/**
	 * Each new config targets NotiActivity until setTargetActivity replaces it.
	 */
	public NotiConfig() {
		targetActivity = NotiActivity.class;
	}

	public int getDisplayDuration() {
		return displayDuration;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public int getInterval() {
		return interval;
	}

	/**
	 * The setters do no range checks, so zero or negative values are stored as given.
	 */
	public void setExpireHours(int expireHours) {
		this.expireHours = expireHours;
	}

	public Class getTargetActivity() {
		return targetActivity;
	}

	public int getPriority() {
		return priority;
	}

	public int getExpireHours() {
		return expireHours;
	}

	public void setDisplayDuration(int displayDuration) {
		this.displayDuration = displayDuration;
	}

	public void setTargetActivity(Class targetActivity) {
		this.targetActivity = targetActivity;
	}

	public void setNotiEnabled(boolean notiEnabled) {
		this.notiEnabled = notiEnabled;
	}

	public boolean isNotiEnabled() {
		return notiEnabled;
	}

	public void setInterval(int minutes) {
		interval = minutes;
	}

	public void setNotiHeadsUp(boolean notiHeadsUp) {
		this.notiHeadsUp = notiHeadsUp;
	}

	public boolean isNotiHeadsUp() {
		return notiHeadsUp;
	}
}
