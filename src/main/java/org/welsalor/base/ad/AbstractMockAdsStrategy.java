/*
 * Mock strategies that show a banner image loaded from getBannerUrl and report fake events. A
 * click reports notifyClick for the holder's key, and every 5 seconds a handler on the main thread
 * reports notifyGetData for the same key. isAvailable always returns true, so the failure flag
 * from the base class is ignored.
 */
package org.welsalor.base.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import org.welsalor.base.viewbuilder.VB;

public abstract class AbstractMockAdsStrategy extends AbstractAdsStrategy
{
	@Override
	public void onInit(Context c)
	{
	}

	@Override
	public boolean isAvailable(Context c)
	{
		return true;
	}

	protected class MockViewHolder extends AdViewHolder
	{
		private View mAdv;
		
		public MockViewHolder(String key)
		{
			super(key);
		}

		@Override
		protected View createView(Activity activity)
		{
			// Starts the repeating data report, which first fires 5 seconds after the view is
			// created.
			mHandler.sendEmptyMessageDelayed(0, 5000);
			mAdv = VB.imageView(activity).imageAuto(getBannerUrl()).scaleType(ImageView.ScaleType.FIT_XY).clickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					notifyClick(mKey);
				}
			}).getView();
			return mAdv;
		}

		protected Handler mHandler = new Handler( Looper.getMainLooper() ) {

            /*
             * handleMessage() 定义了这个Handler要处理的信息
             */
            @Override
            public void handleMessage (Message msg)
            {
                super.handleMessage(msg);
                notifyGetData(mKey);
                // Reschedules itself, so the report repeats every 5 seconds.
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
        };
		
		@Override
		protected void load()
		{
		}

		@Override
		protected void destroy()
		{
			// Only drops the view reference.
			if (mAdv != null)
			{
				mAdv = null;
			}
		}
	}

	abstract String getBannerUrl();

	@Override
	protected AdViewHolder createBannerViewHolder(Activity a, String key)
	{
		return new MockViewHolder(key);
	}
}
