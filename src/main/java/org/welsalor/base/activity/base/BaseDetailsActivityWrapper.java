/*
 * Shows a details screen as a centred DialogPlus popup rather than as a normal activity layout.
 * onPostCreate stores the display size in Config and inflates one layout holding four containers:
 * title, data, button and footer. The newData, newTitleData, newFooterData, newContentData and
 * newButton helpers then append rows to those containers. show wraps the layout in the dialog,
 * which is built on the first call. Closing the dialog by dismiss, cancel or back finishes the
 * activity. The helpers and show need onPostCreate to have run first, because the containers are
 * null until then.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;

public class BaseDetailsActivityWrapper extends ActivityWrapper {
	/**
	 * Null Integer fields leave the view's own default; valueCentered matters only for rows
	 * without a label.
	 */
	public static class DataParams{
		public String label;
		public String value;
		public Integer textSize;
		public boolean bold;
		public Integer paddingTop;
		public Integer paddingBottom;
		public Integer paddingLeft;
		public Integer paddingRight;
		public boolean valueCentered = true;
		public Integer textColor;

		public Integer maxLines;
	}
	protected LinearLayout mDataContainer;
	protected ViewGroup mContainer;
	protected LinearLayout mButtonContainer;
	protected LinearLayout mTitleContainer;
	protected LinearLayout mFooterContainer;
	protected DialogPlus mDialog;
	/**
	 * Read only when the dialog is first built, so changing it after the first show has no effect.
	 */
	protected boolean mCancelable = true;

	public BaseDetailsActivityWrapper(Activity activity) {
		super(activity);
	}

	private void initWindow(){
		// getWindowWidth reads this width back from the shared Config to size the dialog.
		Config.me().setWindowWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
		Config.me().setWindowHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		initWindow();
		// Inflated with no parent; the dialog's ViewHolder attaches it later.
		mContainer = (ViewGroup)getLayoutInflater().inflate(R.layout.details_main, null);
		mDataContainer = (LinearLayout)mContainer.findViewById(R.id.data_container);
		mTitleContainer = (LinearLayout)mContainer.findViewById(R.id.title_container);
		mButtonContainer = (LinearLayout)mContainer.findViewById(R.id.btn_container);
		mFooterContainer = (LinearLayout)mContainer.findViewById(R.id.footer_container);
	}

	/**
	 * Empties the rows but keeps the containers and the dialog, so the screen can be refilled and
	 * shown again.
	 */
	protected void resetAll() {
		mDataContainer.removeAllViews();
		mButtonContainer.removeAllViews();
		mTitleContainer.removeAllViews();
		mFooterContainer.removeAllViews();
	}
	
	protected void newData(int label, String value){
		newData(getString(label), value);
	}
	
	protected void newData(int label, String value, Integer textSize){
		newData(getString(label), value, textSize);
	}
	
	protected void newData(String label, String value){
		newData(label, value, null);
	}
	
	protected void newData(String label, String value, Integer textSize){
		DataParams params = new DataParams();
		params.label = label;
		params.value = value;
		params.textSize = textSize;
		// Plain label/value rows indent the value text by 25.
		params.paddingLeft = 25;
		newData(params, mDataContainer);
	}
	
	protected void newData(DataParams params){
		newData(params, mDataContainer);
	}
	
	/**
	 * Row with a caller-supplied value view in place of text. The label is sized like text rows,
	 * the value view fills the FrameLayout, and the row is returned.
	 */
	protected View newData(int labelResId, View valueView, LinearLayout dataContainer){
		View container = getLayoutInflater().inflate(R.layout.details_item_custom_value, null);
		FrameLayout valueContainer = (FrameLayout) container.findViewById(R.id.value);
		TextView txtLabel = (TextView)container.findViewById(R.id.label);
		txtLabel.setText(labelResId);
		VB.view(txtLabel).width(getLabelWidth());
		VB.view(container).addTo(dataContainer).matchParent(dataContainer);
		
		VB.view(valueView).addTo(valueContainer).matchParent(valueContainer);
		return container;
	}
	
	private View newData(DataParams params, LinearLayout dataContainer){
		View container = getLayoutInflater().inflate(R.layout.details_item, null);
		TextView txtLabel = (TextView)container.findViewById(R.id.label);
		txtLabel.setText(params.label);
		
		TextView txtValue = (TextView)container.findViewById(R.id.value);
		// A null or empty value shows the "none" string, which is greyed further down.
		if(!TextUtils.isEmpty(params.value))
			txtValue.setText(params.value);
		else
			txtValue.setText(R.string.none);
		
		VB.view(container).addTo(dataContainer).matchParent(dataContainer);
		
		// A labelled row fixes the label width. A row without a label may centre its value
		// instead: newContentData("x") has no label and valueCentered true, so its text is
		// centred.
		if(!TextUtils.isEmpty(params.label)){
			VB.view(txtLabel).width(getLabelWidth());
		}else if(params.valueCentered)
			VB.textView(txtValue).centerText();
		if(params.textSize != null)
			VB.textView(txtValue).textSize(params.textSize);
		
		// Grey takes precedence: an empty value stays grey even when textColor is set.
		if(TextUtils.isEmpty(params.value)){
			VB.textView(txtValue).colorResource(R.color.common_color_gray);
		}else if(params.textColor != null) 
			VB.textView(txtValue).colorValue(params.textColor);
		
		if(params.paddingTop != null)
			VB.textView(txtValue).paddingTop(params.paddingTop);
		if(params.paddingBottom != null)
			VB.textView(txtValue).paddingBottom(params.paddingBottom);
		if(params.paddingLeft != null)
			VB.textView(txtValue).paddingLeft(params.paddingLeft);
		if(params.paddingRight != null)
			VB.textView(txtValue).paddingRight(params.paddingRight);
		// Only a positive maxLines is applied; null or 0 leaves the line count unlimited.
		if(params.maxLines != null && params.maxLines > 0)
			VB.textView(txtValue).maxLines(params.maxLines);
		
		
		return container;
	}
	
	protected void newTitleData(String txt){
		// Default title size 15, padded 10 above, 15 at the sides and 20 below.
		newTitleData(txt, 15);
	}
	
	protected void newTitleData(String txt, int textSize){
		DataParams params = new DataParams();
		params.value = txt;
		params.paddingTop = 10;
		params.paddingLeft = params.paddingRight = 15; 
		params.paddingBottom = 20;
		params.textSize = textSize;
		newTitleData(params);
	}
	
	protected void newBigTitleData(String txt){
		// Larger variant: size 24 with 30 top and 10 bottom padding.
		DataParams params = new DataParams();
		params.value = txt;
		params.paddingTop = 30;
		params.paddingLeft = params.paddingRight = 15; 
		params.paddingBottom = 10;
		params.textSize = 24;
		params.bold = true;
		newTitleData(params);
	}
	
	protected void newTitleData(DataParams params){
		newData(params, mTitleContainer);
	}
	
	protected View newFooterData(String txt){
		DataParams params = new DataParams();
		params.value = txt;
		params.paddingTop = 5;
		params.paddingLeft = params.paddingRight = 20;
		// Footer rows have no label, so this keeps their text left-aligned rather than centred.
		params.valueCentered = false; 
		params.textSize = 14;
		return newData(params, mFooterContainer);
	}

	protected View newFooterView(View view) {
		// Footer views get 20 horizontal and 10 bottom padding and wrap their content.
		return VB.view(view).paddingHorizontal(20).paddingBottom(10).addTo(mFooterContainer).wrapContent(mFooterContainer).getView();
	}
	protected View newContentData(String txt){
		return newContentData(txt, true);
	}
	
	protected View newContentData(String txt, boolean valueCentered){
		DataParams params = new DataParams();
		params.value = txt;
		params.paddingTop = 10;
		params.paddingLeft = params.paddingRight = 20;
		params.valueCentered = valueCentered; 
		params.textSize = 14;
		return newData(params, mDataContainer);
	}
	
	protected void show(){
		// 15 dip converted to pixels for the screen density, used as the dialog's left and right
		// margin.
		int padding = Utils.dip2pix(this.getApplicationContext(), 15);
		// Built only once. Later calls reshow the same dialog, so cancelability, width and
		// listeners are fixed at the first show.
		if(mDialog == null){
			mDialog = DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(mContainer))
	            .setGravity(Gravity.CENTER)
	            .setCancelable(mCancelable)
	            .setMargin(padding, 0, padding, 0)
	            .setContentWidth(getWindowWidth())
	            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
	            .setOnDismissListener(new OnDismissListener(){
					@Override
					public void onDismiss(DialogPlus dialog) {
						// Each way of closing the popup ends the whole activity, since the dialog
						// is the screen's only visible content.
						BaseDetailsActivityWrapper.this.finish();
					}
	            })
	            .setOnCancelListener(new OnCancelListener(){
					@Override
					public void onCancel(DialogPlus dialog) {
						BaseDetailsActivityWrapper.this.finish();
					}
	            })
	            .setOnBackPressListener(new OnBackPressListener(){
					@Override
					public void onBackPressed(DialogPlus dialog) {
						BaseDetailsActivityWrapper.this.finish();
					}
	            })
	            .create();
		}
		mDialog.show();
	}
	
	protected int getWindowWidth() {
		return Config.me().getWindowWidth();
	}

	protected TextView newButton(int strId, View.OnClickListener listener){
		// Buttons default to the blue_deep colour resource.
		return newButton(strId, getResources().getColor(R.color.blue_deep), listener);
	}
	
	protected TextView newButton(int strId, int color, View.OnClickListener listener){
		// Each button gets centred text on a round_body_bg background and goes into
		// mButtonContainer. It is sized by remainWidth, given 8 vertical padding and wired to the
		// listener.
		return VB.textView(getActivity()).text(strId).colorValue(color).centerText().buttonTextSize().bkResource(R.drawable.round_body_bg).addTo(mButtonContainer).remainWidth().paddingVertical(8).clickListener(listener).getTextView();
	}
	
	/**
	 * Label column width shared by text rows and custom-value rows; subclasses override it to
	 * widen or narrow labels.
	 */
	protected int getLabelWidth() {
		return 80;
	}
}
