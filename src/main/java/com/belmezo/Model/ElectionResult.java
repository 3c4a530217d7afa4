/*
 * Carries the data for one election-result entry: text and image fields, three URLs, a key, a
 * click-handler string, a timer string with an on/off flag, and a count of live days. The whole
 * class is plain state, filled either all at once through the full constructor or field by field
 * through the setters, and read back through the matching getters. No method checks or changes a
 * value on the way in or out, so any rule about these strings lives with the code that fills or
 * reads them.
 */
package com.belmezo.Model;

public class ElectionResult {

private String title;
private String desc;
private String image;
/**
 * Seat totals are kept as text, so callers must parse them before doing any arithmetic.
 */
private String totalSeats;
private String timer;
private String detailsUrl;
private String partywiseUrl;
private String seatwiseUrl;
private String key;
private String detailsOnclick;
/**
 * Stored separately from the timer text, so the flag and the string can disagree unless the caller
 * keeps them in step.
 */
private boolean timerStatus;
/**
 * -1 is the value an object keeps when built with the empty constructor and never given a count;
 * the full constructor always overwrites it.
 */
private int liveDays = -1;

public ElectionResult() {
        }

/**
 * Arguments are assigned in declaration order; the last two are the timer flag and the live-day
 * count.
 */
public ElectionResult(String title, String desc, String image, String totalSeats, String timer, String detailsUrl, String partywiseUrl, String seatwiseUrl, String key, String detailsOnclick, boolean timerStatus,int liveDays) {
        this.title = title;
        this.desc = desc;
        this.image = image;
        this.totalSeats = totalSeats;
        this.timer = timer;
        this.detailsUrl = detailsUrl;
        this.partywiseUrl = partywiseUrl;
        this.seatwiseUrl = seatwiseUrl;
        this.key = key;
        this.detailsOnclick = detailsOnclick;
        this.timerStatus = timerStatus;
        this.liveDays = liveDays;

        }

public String getTitle() {
        return title;
        }

public void setTitle(String title) {
        this.title = title;
        }

public String getDesc() {
        return desc;
        }

public void setDesc(String desc) {
        this.desc = desc;
        }

public String getImage() {
        return image;
        }

public void setImage(String image) {
        this.image = image;
        }

public String getTotalSeats() {
        return totalSeats;
        }

public void setTotalSeats(String totalSeats) {
        this.totalSeats = totalSeats;
        }

public String getTimer() {
        return timer;
        }

public void setTimer(String timer) {
        this.timer = timer;
        }

public String getDetailsUrl() {
        return detailsUrl;
        }

public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
        }

public String getPartywiseUrl() {
        return partywiseUrl;
        }

public void setPartywiseUrl(String partywiseUrl) {
        this.partywiseUrl = partywiseUrl;
        }

public String getSeatwiseUrl() {
        return seatwiseUrl;
        }

public void setSeatwiseUrl(String seatwiseUrl) {
        this.seatwiseUrl = seatwiseUrl;
        }

public String getKey() {
        return key;
        }

public void setKey(String key) {
        this.key = key;
        }

public String getDetailsOnclick() {
        return detailsOnclick;
        }

public void setDetailsOnclick(String detailsOnclick) {
        this.detailsOnclick = detailsOnclick;
        }

/**
 * Boolean getter in the is-prefix form, paired with setTimerStatus below.
 */
public boolean isTimerStatus() {
        return timerStatus;
        }

public void setTimerStatus(boolean timerStatus) {
        this.timerStatus = timerStatus;
        }

public int getLiveDays() {
        return liveDays;
}

public void setLiveDays(int liveDays) {
        this.liveDays = liveDays;
}
}
