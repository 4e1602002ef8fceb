/*
 * Lets the user pick an installed application through a picker activity, and keeps its package
 * name as the string value. initView builds the row with an icon view between the label and the
 * text. It must run before a result or onValueSet arrives, because both use that icon view. A
 * result for request code 991 stores the package and name, then shows the label and the package
 * manager's icon. onValueSet instead reloads the label and icon from the package manager for a
 * value that was set directly.
 */
package org.welsalor.base.input;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;

public class ApplicationInput extends BaseLabelInput
{
	private Activity mActivity;
	private PackageManager mPM;
	private ImageView mIconView;
	private String mName;
	public ApplicationInput(Activity act, int attrId)
	{
		super(act, attrId);
		mActivity = act;
		mPM = mActivity.getPackageManager();
	}

	
	protected void onClick()
	{
		super.onClick();
		notifyStartInput();
		Intent click = new Intent(mActivity, ActivityHelper.me().getSelectApplicationActivityClass());
		// request code of the application picker
		mActivity.startActivityForResult(click,
				991);	
	}
	
	public void onReceiveActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for other request codes, and any result other than RESULT_OK, leave the value
		// and the views unchanged.
		if (requestCode != 991 || resultCode != Activity.RESULT_OK)
		{
			return;
		}
		
		mNewValueString = data.getStringExtra("_pkg_");
		mName = data.getStringExtra("_name_");
		notifyValueChange();
		mTextView.setText(mName);
		try
		{
			// The icon is made visible before the lookup, so a package that cannot be found keeps
			// a visible icon with its previous drawable.
			mIconView.setVisibility(View.VISIBLE);
			mIconView.setImageDrawable(mPM.getApplicationIcon(mNewValueString));
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	public String getName()
	{
		return mName;
	}


	@Override
	public void onValueSet()
	{
		CharSequence name = null;
		if( mNewValueString != null )
		{
			try
			{
				ApplicationInfo info = mPM.getApplicationInfo(mNewValueString, 0);
				name = info.loadLabel(mPM);
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		// Covers both a null package and one that cannot be found; in either case the not-selected
		// text becomes the name.
		if( name == null )
		{
			name = getContext().getString(R.string.not_select);
		}
		mName = name.toString();
		try
		{
			if( mNewValueString != null )
			{
				mIconView.setImageDrawable(mPM.getApplicationIcon(mNewValueString));
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// Only a null value hides the icon; a package that cannot be found keeps whatever drawable
		// and visibility the view already had.
		if( mNewValueString == null )
		{
			mIconView.setVisibility(View.GONE);
		}
		setText(mName);
	}

	public void initView()
	{
		setClickable(true);
		setBackgroundResource(R.drawable.list_item_background);
		createMainView();
		createLabelView(getLabel());
		addLabelViewRemain();
		mIconView = new ImageView(mActivity);
		// The icon is a square of dip2pix(36) with dip2pix(8) on its right, added after the label
		// and before the text view so it sits between them.
		int size = dip2pix(36);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = dip2pix(8);
		mMainView.addView(mIconView, lp);
		createTextView();
		addTextView();
		createIntoView();
		addIntoView();
		addMainView();
	}
	public String getValue()
	{
		return mNewValueString;
	}
	
	@Override
	protected int getValueType()
	{
		return 3;
	}


	@Override
	public boolean needReceiveActivityResult()
	{
		return true;
	}
}
