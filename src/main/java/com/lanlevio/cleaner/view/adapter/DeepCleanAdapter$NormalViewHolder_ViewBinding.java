/*
 * Connects a DeepCleanAdapter.NormalViewHolder to its row views. The constructor looks up four
 * required views by id, stores them in the holder's fields, and routes clicks on the root view to
 * target.onClick through a debouncing listener. unbind undoes this by clearing the fields and the
 * listener. unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.lanlevio.cleaner.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepCleanAdapter$NormalViewHolder_ViewBinding implements Unbinder {

	private DeepCleanAdapter.NormalViewHolder target;

	/**
	 * Kept so unbind can detach the click listener from the same view it was set on.
	 */
	private View rootView;

	@UiThread
	public DeepCleanAdapter$NormalViewHolder_ViewBinding(final DeepCleanAdapter.NormalViewHolder target,
																												 View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
		target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
		rootView = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
		// DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on the row
		// reports its type once.
		rootView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		DeepCleanAdapter.NormalViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields, which is what lets a repeated unbind be detected.
		this.target = null;

		target.ivIcon = null;
		target.tvTitle = null;
		target.tvSubtitle = null;
		target.tvSize = null;

		rootView.setOnClickListener(null);
		rootView = null;
	}
}
