/*
 * List adapter base for rows that have a check box and a title. It draws the checked state and
 * hands clicks to a listener.
 */
package org.welsalor.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.viewbuilder.VB;

public abstract class BaseCheckableListAdapter extends BaseListAdapter {
    
    protected OnCheckChangedListener mListener;
    
    public BaseCheckableListAdapter(Context context, List data, OnCheckChangedListener listener) {
        super(context, data);
        mListener = listener;
    }
    
    /**
     * Checked rows get a grey, struck-through title and the checked icon. A click does not flip
     * the state here: it passes id, position and both views to the listener, which must update
     * them. Because of this, mListener must be non-null before any click.
     */
    protected void inflateCheckerView(final View parentView, final long id, final int position, final boolean checked) {
        if (checked) {
            VB.textView(parentView, R.id.title).colorResource(R.color.mygray).deleteLine();
        }
        VB.imageView(parentView, R.id.stateChecker).image(checked ? 
                R.drawable.check_box_checked_blue : R.drawable.check_box_blue).clickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCheckChanged(id, position, 
                        VB.imageView(parentView, R.id.stateChecker).getImageView(), 
                        VB.textView(parentView, R.id.title).getTextView());
            }
        });
    }
    
    /**
     * Callback invoked from the checker's click handler with the row's id and position and the
     * current checker and title views.
     */
    public interface OnCheckChangedListener {
        public void onCheckChanged(long id, int position, ImageView checker, TextView title);
    }
}
