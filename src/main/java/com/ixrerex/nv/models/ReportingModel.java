/*
 * Collects analytics for one SDK run: a start timestamp, the screen and side where the user
 * dropped off, and per-step times in milliseconds that callers add up. getMap turns these into a
 * MetaInfo of whole seconds.
 */
package com.ixrerex.nv.models;

import com.ixrerex.analytics.MetaInfo;
import com.ixrerex.analytics.Screen;
import com.ixrerex.commons.PersistWith;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.mvp.model.StaticModel;

@PersistWith("ReportingModel")
public class ReportingModel implements StaticModel {

	private long sdkStartTimestamp = 0;

	private Screen dropOffScreen;
	private ScanSide dropOffSide;

	private int selectionMs = 0;
	private int frontMs = 0;
	private int backMs = 0;
	private int faceMs = 0;
	private int nfcMs = 0;
	private int submissionMs = 0;

	public void setDropOff(final Screen dropOffScreen, final ScanSide dropOffSide) {
		this.dropOffScreen = dropOffScreen;
		this.dropOffSide = dropOffSide;
	}

	public void setSdkStartTimestamp(long sdkStartTimestamp) {
		this.sdkStartTimestamp = sdkStartTimestamp;
	}

	/**
	 * Each add method accumulates rather than replaces, so several passes through the same step
	 * sum together.
	 */
	public void addSelectionMs(int ms) {
		this.selectionMs += ms;
	}

	public void addFrontMs(int ms) {
		frontMs += ms;
	}

	public void addBackMs(int ms) {
		backMs += ms;
	}

	public void addFaceMs(int ms) {
		faceMs += ms;
	}

	public void addNfcMs(int ms) {
		nfcMs += ms;
	}

	public void addSubmissionMs(int ms) {
		submissionMs += ms;
	}

	public MetaInfo getMap() {
		MetaInfo m = new MetaInfo();

		// drop off
		if (dropOffScreen != null) {
			m.put("dropOffScreen", dropOffScreen.toString());
		}
		if (dropOffSide != null) {
			m.put("dropOffSide", dropOffSide.name());
		}

		// durations in seconds
		m.put("secTotal", (int) ((System.currentTimeMillis() - sdkStartTimestamp) / 1000));
		// Steps with zero time are left out, but integer division still truncates, so 999 ms is
		// written as 0.
		if (selectionMs != 0) {
			m.put("secSelection", selectionMs / 1000);
		}
		if (frontMs != 0) {
			m.put("secFront", frontMs / 1000);
		}
		if (backMs != 0) {
			m.put("secBack", backMs / 1000);
		}
		if (faceMs != 0) {
			m.put("secFace", faceMs / 1000);
		}
		if (nfcMs != 0) {
			m.put("secNfc", nfcMs / 1000);
		}
		if (submissionMs != 0) {
			m.put("secSubmission", submissionMs / 1000);
		}
		return m;
	}
}
