/*
 * Forwards each ad callback to an optional delegate listener and does nothing when none is set.
 * Any exception the delegate throws is caught and handed to h.b instead of being rethrown, so a
 * failing caller callback does not propagate into the code that raised the event. The delegate can
 * be given at construction or replaced later with setAdListener.
 */
package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.internal.common.b.h;

public class AdListenerImpl implements AdListener {
	private static final String TAG = "AdListenerImpl";
	AdListener mAdListener;
	
	public AdListenerImpl(){
	}
	
	public AdListenerImpl(AdListener l){
		mAdListener = l;
	}
	
	@Override
	public void onAdError(AdError adError) {
		try {
			if(mAdListener != null){
				mAdListener.onAdError(adError);
			}
		} catch (Exception e) {
			h.b(TAG, "onAdError e : ", e);
		}
	}

	@Override
	public void onAdEvent(AdEvent event) {
		try {
			if(mAdListener != null){
				mAdListener.onAdEvent(event);
			}
		} catch (Exception e) {
			h.b(TAG, "onAdEvent e : ", e);
		}
	}

	@Override
	public void onAdLoaded() {
		try {
			if(mAdListener != null){
				mAdListener.onAdLoaded();
			}
		} catch (Exception e) {
			h.b(TAG, "onAdLoaded e : ", e);
		}
	}

	@Override
	public void onViewCreated(View v) {
		try {
			if(mAdListener != null){
				mAdListener.onViewCreated(v);
			}
		} catch (Exception e) {
			h.b(TAG, "onViewCreated e : ", e);
		}
	}
	
	/**
	 * Passing null makes every callback a no-op until a listener is set again.
	 */
	public void setAdListener(AdListener adListener){
		this.mAdListener = adListener;
	}

}
