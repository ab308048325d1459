/*
 * Loads and shows an interstitial ad over an anchor view. requestAd resets state and calls
 * mAdCache.a with the ad id, and mNativeAdNetworkListener then either reports an error or hands
 * the response to buildViewAync, which renders ad info into a fresh NativeAdView whose load
 * callback sets mIsReady. show places that view in a new container sized MATCH_PARENT both ways,
 * shows it centered on the anchor and clears mIsReady, so each loaded ad is shown at most once.
 * mIsRunning blocks overlapping requests until a load or error ends the current one.
 */
package com.xiaomi.ad.Interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.xiaomi.ad.AdInfoResponse;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdListenerImpl;
import com.xiaomi.ad.AdResponse;
import com.xiaomi.ad.NativeAdNetworkListener;
import com.xiaomi.ad.NativeAdView;
import com.xiaomi.ad.cache.AdCache;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.ad.common.pojo.NativeAdInfo;
import com.xiaomi.ad.internal.b.a;
import com.xiaomi.ad.internal.common.b.h;

public class InterstitialAd {

	static final String TAG = InterstitialAd.class.getSimpleName();
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * ad广告包装容器
	 */
	private a mViewContainer;
	/**
	 * 弹出容器显示时所依附的外部view
	 */
	private View mAnchor;
	/**
	 * 广告缓存仓库
	 */
	private AdCache mAdCache;
	/**
	 * 数据是否ready
	 */
	boolean mIsReady;
	/**
	 * 是否跳过
	 */
	boolean mSkipped;
	/**
	 * 请求是否进行
	 */
	boolean mIsRunning;
	/**
	 * 广告数据
	 */
	NativeAdInfo mAdInfo;
	/**
	 * 展示广告的view
	 */
	NativeAdView mInterstitialAdView;
	/**
	 * 广告加载listener
	 */
	AdListenerImpl mAdListenerImpl;
	
	/**
	 * The activity's window decor view becomes the anchor that show draws over.
	 */
	public InterstitialAd(Context context, Activity activity) {
		this.init(context, activity.getWindow().getDecorView());
	}

	public InterstitialAd(Context context, View anchor) {
		this.init(context, anchor);
	}

	/**
	 * Runs only for a non-empty response. Any exception while wiring the listener, converting or
	 * rendering is reported as a no-fill error and clears mIsRunning, so a failure here cannot
	 * block later requests.
	 */
	final void buildViewAync(AdInfoResponse infoResponse) {
		try {
			h.e(TAG, "buildViewAync in ");
			// Wraps the view's callbacks. Events update mSkipped before the caller hears them. A
			// load marks the ad ready and ends the running request; an error ends it too.
			AdListener innerListener = new AdListenerImpl() {
				@Override
				public void onAdEvent(AdEvent event) {
					InterstitialAd.this.handleEvent(event);
					mAdListenerImpl.onAdEvent(event);
				}
				@Override
				public void onAdLoaded() {
					h.e(TAG, "mIsReady = true; mIsRunning = false;");
					mIsReady = true;
					mIsRunning = false;
					mAdListenerImpl.onAdLoaded();
				}
				@Override
				public void onAdError(AdError adError) {
					mIsRunning = false;
					mAdListenerImpl.onAdError(adError);
				}
			};
			mInterstitialAdView.setAdListener(innerListener);;
			mAdInfo = mAdCache.a(infoResponse);
			mInterstitialAdView.render(mAdInfo);
		} catch (Exception e) {
			h.b(TAG, "buildViewAync e : ", e);
			mIsRunning = false;
			mAdListenerImpl.onAdError(new AdError(AdError.ERROR_NO_FILL, "No fill for ad: " + e));
		}
	}

	final void handleEvent(AdEvent event) {
		try {
			// mSkipped records whether the latest event had type 2; such an event also cancels the
			// container if it is showing.
			mSkipped = event.mType == 2;
			if (event.mType == 2 && mViewContainer != null
					&& mViewContainer.isShowing()) {
				mViewContainer.cancel();
			}
		} catch (Exception e) {
			h.b(TAG, "handleEvent e : ", e);
		}
	}

	private void init(Context ctx, View anchor) {
		this.mContext = ctx;
		this.mAnchor = anchor;
		this.mAdCache = AdCache.a(ctx);
	}
	
	/**
	 * Marks the request running and not ready, and replaces the ad view and listener wrapper, so
	 * each request renders into a new NativeAdView and reports to the listener passed with it.
	 */
	private void reset(AdListener adListener) {
		mIsReady = false;
		mIsRunning = true;
		mAdInfo = null;
		mInterstitialAdView = new NativeAdView(mContext, AdType.AD_INTERSTITIAL);
		mAdListenerImpl = new AdListenerImpl(adListener);
	}

	public boolean isReady() {
		return mIsReady;
	}

	public void requestAd(String adId,AdListener adListener) throws Exception {
		h.e(TAG, "request ad in ");
		// Only one request at a time. reset sets mIsRunning, and the load or an error clears it.
		if (mIsRunning) {
			// 正在运行之中.
			throw new Exception("There is a task running, please wait.");
		}
		reset(adListener);
		// The anonymous listener reads the mNativeAdNetworkListener field when each callback
		// arrives.
		this.mAdCache.a(adId, AdType.AD_INTERSTITIAL, 1, new NativeAdNetworkListener() {
			@Override
			public void onAdinfoResponse(AdInfoResponse infoResponse) {
				mNativeAdNetworkListener.onAdinfoResponse(infoResponse);
			}

			@Override
			public void onAdinfoError(AdResponse response) {
				mNativeAdNetworkListener.onAdinfoError(response);
			}
		});
	}

	/**
	 * Throws before touching any view unless there is an anchor and a loaded ad.
	 */
	public void show() throws Exception {

		if (this.mAnchor == null) {
			throw new Exception("InterstitialAd don't have an anchor!");
		}
		if (!this.mIsReady) {
			throw new Exception("ad is not ready!");
		}

		try {
			this.mViewContainer = new a(this.mContext);
			this.mViewContainer.setHeight(LayoutParams.MATCH_PARENT);
			this.mViewContainer.setWidth(LayoutParams.MATCH_PARENT);
			this.mViewContainer.c(false);
			this.mViewContainer.b(this.mInterstitialAdView);
			this.mViewContainer.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
			this.mViewContainer.a(new a.a_2() {

				@Override
				public void onShow(a ad) {

				}

				@Override
				public void onDismiss(a ad) {
					// A dismissal not preceded by a type-2 event is reported to the caller as a
					// type-2 event with the current ad info, so the caller hears it once either
					// way.
					if (!mSkipped) {
						mAdListenerImpl.onAdEvent(new AdEvent(2, mAdInfo));
					}
				}
			});
		} catch (Exception e) {
			h.b(TAG, "show e : ", e);
			throw e;
		} finally {
			// Cleared even when showing fails, so another show needs a new requestAd first.
			this.mIsReady = false;
		}

	}
	
	
	/**
	 * Both failure paths clear mIsRunning before telling the caller, which lets requestAd run
	 * again.
	 */
	NativeAdNetworkListener mNativeAdNetworkListener = new NativeAdNetworkListener(){
		@Override
		public void onAdinfoResponse(AdInfoResponse infoResponse) {
			h.e(TAG, "onAdinfoResponse() in ");
			
			// 第三方接口，鬼知道会放回啥东西
			if (infoResponse == null || infoResponse.a().size() < 1) {
				// A null response or an empty a() list ends the request as no fill without
				// building a view.
				mIsRunning = false;
				mAdListenerImpl.onAdError(new AdError(AdError.ERROR_NO_FILL, "No fill for ad: ndoe return suc but empty array"));
				return;
			}
			// 构建view
			buildViewAync(infoResponse);
		}

		@Override
		public void onAdinfoError(AdResponse response) {
			mIsRunning = false;
			mAdListenerImpl.onAdError(new AdError(response.getErrorCode()));
		}
	};
}
