/*
 * Shows messages through one shared Toast placed near the top of the screen. Each call cancels the
 * previous toast and any pending hide. It then schedules the hide runnable on the main looper to
 * cancel the new toast after 1200 ms or after the given duration.
 */
package com.fentara.tip.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
	private static Toast toast ; 

	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable hideToastRunnable = new Runnable() {
		@Override
		public void run() {
			// hide your toast
			toast.cancel();
		}
	};

	public static void showToast(Context context ,String msg){
		// Dropping the old hide first stops an earlier timer from cutting the new toast short.
		handler.removeCallbacks(hideToastRunnable);
		if(toast != null){
			toast.cancel();
			toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
		}else{
			toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
		}
		handler.postDelayed(hideToastRunnable,1200);
		// The y offset is 100 dp converted to pixels, measured down from the top edge.
		toast.setGravity(Gravity.TOP, 0, AppUtils.dpToPx(context, 100));
		toast.show();		
	}

	public static void showToastWithDuration(Context context,String msg ,long duration){
		handler.removeCallbacks(hideToastRunnable);
		if(toast != null){
			toast.cancel();
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else{
			toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
		}
		handler.postDelayed(hideToastRunnable,duration);
		toast.setGravity(Gravity.TOP, 0, AppUtils.dpToPx(context, 100));
		toast.show();		
	}
}
