/*
 * Activity whose behaviour comes from a MemoDetailsActivityWrapper. It also acts as a
 * BannerRootProvider, pointing banner code at the banner_top view inside the wrapper's container.
 */
package org.welsalor.mm.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.other.BannerRootProvider;
import org.welsalor.mm.R;
import org.welsalor.mmw.activity.MemoDetailsActivityWrapper;

public class MemoDetailsActivity extends BaseActivity implements BannerRootProvider {
	@Override
	protected ActivityWrapper createWrapper() {
		return new MemoDetailsActivityWrapper(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The initial content is an empty FrameLayout; no layout resource is inflated here.
		this.setContentView(new FrameLayout(getApplicationContext()));
	}

	@Override
	public ViewGroup getBannerRoot() {
		// The cast relies on mWrapper being the object built by createWrapper, and the lookup
		// needs the wrapper's container to hold a view with id banner_top.
		return (ViewGroup) ((MemoDetailsActivityWrapper) mWrapper).getContainer().findViewById(R.id.banner_top);
	}
}
