/*
 * Wraps one progress indicator (a ProgressBar, a ProgressDialog, an Activity's window progress or
 * a plain View) and drives it through a request. short__6 resets and shows it under a request tag,
 * short__5 sets the expected total, this__5 adds increments, this__6 fills it and this__7 hides
 * it. A hide runs at once on the UI thread, or is posted through AQUtility with the tag kept in
 * char__2 for run(). The tag stored on the view lets a hide take effect only for the request that
 * last showed that view.
 */
package com.androidquery.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;

public class catch__2 implements Runnable{

	private Activity native__4;
	private ProgressBar import__4;
	private ProgressDialog void__4;
	private View switch__3;
	
	private int instanceof__3;
	private int protected__2;
	private boolean strictfp__3;
	
	private String char__2;
	
	/**
	 * Only the first matching type is stored, and ProgressBar is tested before View because a
	 * ProgressBar is also a View. Any other object leaves all four fields null, so every method
	 * then does nothing.
	 */
	public catch__2(Object progress){
		if(progress instanceof ProgressBar){
			this.import__4 = (ProgressBar) progress;
		}else if(progress instanceof ProgressDialog){
			this.void__4 = (ProgressDialog) progress;
		}else if(progress instanceof Activity){
			this.native__4 = (Activity) progress;
		}else if(progress instanceof View){
			this.switch__3 = (View) progress;
		}
	}	
	
	@Override
	public void run() {
		// char__2 is written by this__7 just before posting, so run() hides using the tag from the
		// latest off-thread call.
		implements__4(char__2);
	}
	
	private void implements__4(String tag){
		
		if(void__4 != null){
			new com.androidquery.AQuery(void__4.getContext()).dismiss(void__4);
		}
		
		if(native__4 != null){
			native__4.setProgressBarIndeterminateVisibility(false);
			native__4.setProgressBarVisibility(false);
		}
		
		// 1090453505 is the view tag key that holds the owning request tag
		if(import__4 != null){
			import__4.setTag(1090453505, tag);
			import__4.setVisibility(View.VISIBLE);
		}
		
		
		// For a ProgressBar the tag was just set, so the check below always matches. A plain view
		// and an indeterminate bar are hidden; a determinate bar stays visible at its last value.
		View pv = (import__4 != null) ? import__4 : switch__3;
		
		if(pv != null){
			Object check = pv.getTag(1090453505);
			if(check == null || check.equals(tag)){
				pv.setTag(1090453505, null);
				if(import__4 == null || import__4.isIndeterminate()){
					pv.setVisibility(View.GONE);
				}
			}
		}
	}
	

	/**
	 * Starts a request clean: both bars go to 0 of 10000, the Activity bar to 0, counting mode is
	 * reset to scaled, and the running total is cleared; short__6 calls this first.
	 */
	public void short__4(){
		
		if(import__4 != null){
			import__4.setProgress(0);
			import__4.setMax(10000);
		}
		
		if(void__4 != null){
			void__4.setProgress(0);
			void__4.setMax(10000);
		}
		
		if(native__4 != null){
			native__4.setProgress(0);
		}
		
		strictfp__3 = false;
		protected__2 = 0;
		instanceof__3 = 10000;
	}
	

	/**
	 * When strictfp__3 is set, each call advances by 1 whatever the argument, because the real
	 * total is unknown.
	 */
	public void this__5(int progress){
		
		if(import__4 != null){
			import__4.incrementProgressBy(strictfp__3 ? 1 : progress);
		}
		
		if(void__4 != null){
			void__4.incrementProgressBy(strictfp__3 ? 1 : progress);
		}
		
		if(native__4 != null){
			int p;
			if(strictfp__3){
				// Post-increment uses the old total, so three calls give 0, 1, 2 on the Activity
				// bar.
				p = this.protected__2++;
			}else{
				this.protected__2 += progress;
				// Scales the running total to 0..10000, e.g. 2500 of max 5000 gives 5000. The
				// product is computed in long arithmetic.
				p = (int) ((long) this.protected__2 * 10000 / instanceof__3);
			}
			// Keeps the Activity value below 10000, the window progress end value, so the bar
			// stays shown until an explicit hide.
			int ap = p > 9999 ? 9999 : p;
			native__4.setProgress(ap);
		}
		
	}
	
	public void this__6(){
		
		if(import__4 != null){
			import__4.setProgress(import__4.getMax());
		}
		
		if(void__4 != null){
			void__4.setProgress(void__4.getMax());
		}
		
		if(native__4 != null){
			native__4.setProgress(9999);
		}
	}
	
	/**
	 * A max of 0 or less means the total is unknown: it switches to one-per-call counting on a
	 * 10000 scale, e.g. max -1 gives strictfp__3 true and instanceof__3 10000. Only short__4
	 * clears strictfp__3, so this should follow short__6.
	 */
	public void short__5(int max){
		
		if(max <= 0){
			this.strictfp__3 = true;
			max = 10000;
		}
		
		this.instanceof__3 = max;
		
		if(import__4 != null){
			import__4.setProgress(0);
			import__4.setMax(max);
		}
		
		if(void__4 != null){
			void__4.setProgress(0);
			void__4.setMax(max);
		}
		
		
	}
	
	/**
	 * Either hides now, or stores the tag in char__2 and hands this object to AQUtility.post so
	 * run() can use it.
	 */
	public void this__7(String tag){
		if(AQUtility.isUIThread()){
			implements__4(tag);
		}else{
			this.char__2 = tag;
			AQUtility.post(this);
		}
	}
	
	/**
	 * Resets the counters before showing, then tags the ProgressBar or View so that a later hide
	 * carrying a different tag leaves it visible.
	 */
	public void short__6(String tag){
		short__4();
		
		if(void__4 != null){
			new com.androidquery.AQuery(void__4.getContext()).show(void__4);
		}
		
		if(native__4 != null){
			native__4.setProgressBarIndeterminateVisibility(true);
			native__4.setProgressBarVisibility(true);
		}
		
		if(import__4 != null){
			import__4.setTag(1090453505, tag);
			import__4.setVisibility(View.VISIBLE);
		}
		
		if(switch__3 != null){
			switch__3.setTag(1090453505, tag);
			switch__3.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Shows or hides any supported indicator object given as an argument, with the same tag rule
	 * as implements__4; a ProgressBar being shown is reset to 0 of 100.
	 */
	private void this__8(Object pv, String tag, boolean visible){
		
		
		if(pv == null) return;
		
		if(pv instanceof View){
			
			View vv = (View) pv;
			ProgressBar pb = null;
			
			if(pv instanceof ProgressBar){
				pb = (ProgressBar) pv;
			}
			
			if(visible){
				vv.setTag(1090453505, tag);
				vv.setVisibility(View.VISIBLE);
				if(pb != null){
					pb.setProgress(0);
					pb.setMax(100);
				}
			}else{
				Object check = vv.getTag(1090453505);
				if(check == null || check.equals(tag)){
					vv.setTag(1090453505, null);
					if(pb == null || pb.isIndeterminate()){
						vv.setVisibility(View.GONE);
					}
				}
			}
			
		}else if(pv instanceof Dialog){
			
			Dialog pdialog = (Dialog) pv;
			com.androidquery.AbstractAQuery<com.androidquery.AQuery> indicator = new com.androidquery.AQuery(pdialog.getContext());
			
			if(visible){
				indicator.show(pdialog);
			}else{
				indicator.dismiss(pdialog);
			}
			
		}else if(pv instanceof Activity){
			
			Activity act = (Activity) pv;
			
			act.setProgressBarIndeterminateVisibility(visible);
			act.setProgressBarVisibility(visible);
			
			if(visible){
				act.setProgress(0);
			}
		}
		
	}
	
}
