/*
 * Wraps one Android View and configures it through chainable calls that each return the same
 * builder, covering layout params, RelativeLayout rules, gravity, background, visibility, margins,
 * padding and children. A null view is replaced by an instance of the class that getViewClass
 * returns, and generated views get ids from a static counter so RelativeLayout rules can refer to
 * them. Each layout-params method builds a fresh params object for the parent type and then calls
 * onLayoutParamsReady, so subclasses can size the view once params exist. Rule methods such as
 * below or parentLeft need RelativeLayout params to be set first. Key-value storage comes in two
 * forms: mState is shared by every builder, mParams belongs to one.
 */
package org.welsalor.base.viewbuilder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.util.Utils;
import org.welsalor.base.util.ViewUtils;

public class BaseViewBuilder extends ViewUtils {
	/**
	 * Static, so every builder instance reads and writes the same map; a value set through one
	 * builder is visible through all others for the life of the process. LinkedHashMap keeps
	 * insertion order.
	 */
	private static Map<String, Object> mState = new LinkedHashMap<String, Object>();
	/**
	 * Next generated view id; starts at 100 and grows by one for each builder created with gen
	 * true, shared across all builder classes.
	 */
	private static int ID_FEED = 100;

	protected View mView;

	/**
	 * Per-builder key-value store; unlike mState it goes away with the builder.
	 */
	private Map<String, Object> mParams = new LinkedHashMap<String, Object>();

	public BaseViewBuilder(View view) {
		this(view, true);
	}

	/**
	 * Class that mockViewIfNull instantiates when no view is passed; subclasses return their
	 * widget type so a null argument still yields a view of the right kind.
	 */
	protected Class getViewClass() {
		return View.class;
	}
	/**
	 * With gen true the view gets a fresh id from nextId, replacing any id it already had; with
	 * gen false the view keeps its existing id.
	 */
	public BaseViewBuilder(View view, boolean gen) {
		mView = mockViewIfNull(view);
		if (gen) {
			mView.setId(nextId());
		}
	}
	
	/**
	 * Creates the view reflectively through its public one-argument Context constructor, using the
	 * application context from Config. If that constructor is missing or throws, the exception is
	 * swallowed and null is returned, so mView stays null.
	 */
	protected View mockViewIfNull(View view) {
		if(view == null) {
			try {
				view = (View) getViewClass().getConstructor(Context.class).newInstance(Config.me().getAppContext());
			} catch (Exception e) {
			}
		}
		return view;
	}
	
	/**
	 * Post-increment: returns the current counter and then advances it, so the first call yields
	 * 100 and the next 101.
	 */
	protected int nextId() {
		return ID_FEED++;
	}
	
	/**
	 * Needs RelativeLayout.LayoutParams already on the view, for example from
	 * wrapContent(RelativeLayout) or matchParent(RelativeLayout); another params type fails the
	 * cast and missing params give null. The same holds for every rule method below.
	 */
	public BaseViewBuilder parentLeft() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		return this;
	}
	
	public BaseViewBuilder idTitle() {
		return id(R.id.vb_title);
	}
	
	public BaseViewBuilder idChecker() {
		return id(R.id.vb_checker);
	}
	
	public BaseViewBuilder id(int id) {
		mView.setId(id);
		return this;
	}
	public BaseViewBuilder parentRight() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		return this;
	}
	
	public BaseViewBuilder parentTop() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return this;
	}
	
	public BaseViewBuilder parentBottom() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		return this;
	}
	
	public BaseViewBuilder parentCenter() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return this;
	}

	public BaseViewBuilder parentCenterHorizontal() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return this;
	}

	public BaseViewBuilder parentCenterVertical() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
		.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		return this;
	}

	/**
	 * Stores other's current id in the rule, so other must have its id before this call; a later
	 * change of that id is not followed.
	 */
	public BaseViewBuilder leftTo(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
				.getLayoutParams();
		params.addRule(RelativeLayout.LEFT_OF, other.getId());
		return this;
	}
	
	public BaseViewBuilder rightTo(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
				.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, other.getId());
		return this;
	}
	public BaseViewBuilder below(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
				.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, other.getId());
		return this;
	}
	
	public BaseViewBuilder above(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView
				.getLayoutParams();
		params.addRule(RelativeLayout.ABOVE, other.getId());
		return this;
	}

	/**
	 * Assumes a background drawable is set; bkAlpha is the variant that checks for null first.
	 */
	public BaseViewBuilder opacity(int i) {
		mView.getBackground().setAlpha(i);
		return this;
	}
	
	public BaseViewBuilder alignLeft(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_LEFT, other.getId());
		return this;
	}
	
	public BaseViewBuilder alignRight(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_RIGHT, other.getId());
		return this;
	}
	public BaseViewBuilder alignTop(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_TOP, other.getId());
		return this;
	}
	
	public BaseViewBuilder alignBottom(View other) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mView.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_BOTTOM, other.getId());
		return this;
	}

	/**
	 * The gravity methods cast the wrapped view to LinearLayout and set how it places its
	 * children, so they only work when the builder wraps a LinearLayout.
	 */
	public BaseViewBuilder gravityLeft() {
		getLinearLayout().setGravity(Gravity.LEFT);
		return this;
	}

	public BaseViewBuilder gravityRight() {
		getLinearLayout().setGravity(Gravity.RIGHT);
		return this;
	}

	public BaseViewBuilder gravityTop() {
		getLinearLayout().setGravity(Gravity.TOP);
		return this;
	}

	public BaseViewBuilder gravityBottom() {
		getLinearLayout().setGravity(Gravity.BOTTOM);
		return this;
	}

	public BaseViewBuilder gravityCenter() {
		getLinearLayout().setGravity(Gravity.CENTER);
		return this;
	}

	public BaseViewBuilder gravityCenterHorizontal() {
		getLinearLayout().setGravity(Gravity.CENTER_HORIZONTAL);
		return this;
	}

	public BaseViewBuilder gravityFillHorizontal() {
		getLinearLayout().setGravity(Gravity.FILL_HORIZONTAL);
		return this;
	}

	public BaseViewBuilder gravityCenterVertical() {
		getLinearLayout().setGravity(Gravity.CENTER_VERTICAL);
		return this;
	}

	public BaseViewBuilder bkColor(int color) {
		mView.setBackgroundColor(color);
		return this;
	}

	public BaseViewBuilder bkColorRes(int colorRes) {
		// Resolves the colour resource id to an ARGB value through the view's resources before
		// applying it.
		mView.setBackgroundColor(mView.getResources().getColor(colorRes));
		return this;
	}

	public BaseViewBuilder bkHalfTransparent() {
		// 127 on the 0 to 255 alpha scale, just under half opacity.
		return bkAlpha(127);
	}

	/**
	 * Does nothing when the view has no background.
	 */
	public BaseViewBuilder bkAlpha(int alpha) {
		if (mView.getBackground() != null) {
			mView.getBackground().setAlpha(alpha);
		}
		return this;
	}

	public BaseViewBuilder bkWhite() {
		mView.setBackgroundColor(Color.WHITE);
		return this;
	}

	public BaseViewBuilder bkResource(int resource) {
		mView.setBackgroundResource(resource);
		return this;
	}

	/**
	 * The layout argument only selects the overload and the params type; it is not read and the
	 * view is not added to it. Each such method replaces any earlier params and drops the rules
	 * set on them, so rule methods must come after it.
	 */
	public BaseViewBuilder matchParent(RelativeLayout layout) {
		LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder matchParent(FrameLayout layout) {
		LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	/**
	 * ScrollView extends FrameLayout, so it takes FrameLayout params.
	 */
	public BaseViewBuilder matchParent(ScrollView layout) {
		LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder matchParent(LinearLayout layout) {
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder wrapContent(RelativeLayout layout) {
		LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	/**
	 * Plain ViewGroup params carry no rules, so the RelativeLayout rule methods fail their cast
	 * after this call.
	 */
	public BaseViewBuilder wrapContent() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}
	
	/**
	 * Same params as fullWidth().
	 */
	public BaseViewBuilder matchParentWidth() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}
	

	public BaseViewBuilder wrapContent(ScrollView layout) {
		LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder wrapContent(FrameLayout layout) {
		LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder wrapContent(LinearLayout layout) {
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder fullWidth() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}
	
	public BaseViewBuilder fullWidth(LinearLayout layout) {
		LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	/**
	 * The height passes through getScaledSize before it becomes the minimum height, as the padding
	 * methods do.
	 */
	public BaseViewBuilder minHeight(int height) {
		mView.setMinimumHeight((getScaledSize(height)));
		return this;
	}
	public BaseViewBuilder fullWidth(ScrollView layout) {
		LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder fullWidth(RelativeLayout layout) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder fullHeight(RelativeLayout layout) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}
	

	public BaseViewBuilder fullHeight(LinearLayout layout) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	/**
	 * Zero width plus weight 1 makes the view take a share of the leftover horizontal space in a
	 * LinearLayout; two such siblings split it equally.
	 */
	public BaseViewBuilder remainWidth() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				-0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	/**
	 * Vertical counterpart of remainWidth: zero height, weight 1, full width.
	 */
	public BaseViewBuilder remainHeight() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				0, 1f);
		mView.setLayoutParams(params);
		onLayoutParamsReady();
		return this;
	}

	public BaseViewBuilder addTo(ViewGroup group) {
		group.addView(mView);
		return this;
	}

	/**
	 * Silently does nothing when view is not a ViewGroup, unlike addChild which logs an error.
	 */
	public BaseViewBuilder addTo(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.addView(mView);
		}
		return this;
	}

	public BaseViewBuilder size(int size) {
		setViewSize(mView, size);
		return this;
	}

	/**
	 * Keeps an existing listener: if one is already set, the new one is ignored. A CheckboxBuilder
	 * created with gen true has registered itself, so a later clickListener call on it has no
	 * effect.
	 */
	public BaseViewBuilder clickListener(OnClickListener listener) {
		if(!mView.hasOnClickListeners())
			mView.setOnClickListener(listener);
		return this;
	}
	
	public BaseViewBuilder longClickListener(View.OnLongClickListener listener) {
		mView.setOnLongClickListener(listener);
		return this;
	}

	public BaseViewBuilder visibility(int visibility) {
		mView.setVisibility(visibility);
		return this;
	}

	public BaseViewBuilder visibility(boolean visible) {
		// False hides with GONE, so the view also gives up its layout space; use visibility(int)
		// for INVISIBLE.
		mView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseViewBuilder toggleVisible() {
		// INVISIBLE and GONE both count as not visible, so either becomes VISIBLE; VISIBLE becomes
		// GONE.
		mView.setVisibility(isVisible() ? View.GONE : View.VISIBLE);
		return this;
	}

	public BaseViewBuilder visible() {
		mView.setVisibility(View.VISIBLE);
		return this;
	}

	public BaseViewBuilder setTagBoolean(int key, boolean value) {
		mView.setTag(key, Boolean.valueOf(value));
		return this;
	}

	/**
	 * Returns false when no tag is stored under key; a tag of another type fails the Boolean cast.
	 */
	public boolean getTagBoolean(int key) {
		Object tag = mView.getTag(key);
		if (tag != null) {
			return (Boolean) tag;
		}
		return false;
	}

	public boolean isVisible() {
		return mView.getVisibility() == View.VISIBLE;
	}

	public BaseViewBuilder gone() {
		mView.setVisibility(View.GONE);
		return this;
	}

	/**
	 * Same as removeAllChild but without logging when the view is not a ViewGroup.
	 */
	public BaseViewBuilder clear() {
		if(mView instanceof ViewGroup)
			((ViewGroup)mView).removeAllViews();
		return this;
	}
	
	public BaseViewBuilder invisible() {
		mView.setVisibility(View.INVISIBLE);
		return this;
	}

	public BaseViewBuilder width(int width) {
		setViewWidth(mView, width);
		return this;
	}

	public BaseViewBuilder height(int height) {
		setViewHeight(mView, height);
		return this;
	}

	public BaseViewBuilder heightNoScale(int height) {
		setViewHeightNoScale(mView, height);
		return this;
	}

	public BaseViewBuilder widthNoScale(int width) {
		setViewWidthNoScale(mView, width);
		return this;
	}
	
	public BaseViewBuilder margin(int pad) {
		setViewMargin(mView, pad);
		return this;
	}
	
	public BaseViewBuilder marginLeft(int pad) {
		setViewMarginLeft(mView, pad);
		return this;
	}

	public BaseViewBuilder marginRight(int pad) {
		setViewMarginRight(mView, pad);
		return this;
	}

	public BaseViewBuilder marginTop(int pad) {
		setViewMarginTop(mView, pad);
		return this;
	}

	public BaseViewBuilder marginBottom(int pad) {
		setViewMarginBottom(mView, pad);
		return this;
	}
	
	public BaseViewBuilder marginHorizontal(int pad) {
		return marginLeft(pad).marginRight(pad);
	}
	
	public BaseViewBuilder marginVertical(int pad) {
		return marginTop(pad).marginBottom(pad);
	}
	

	public BaseViewBuilder padding(int pad) {
		setViewPadding(mView, pad);
		return this;
	}
	
	public BaseViewBuilder padding(int padLeft, int padTop, int padRight, int padBottom) {
		setViewPadding(mView, padLeft, padTop, padRight, padBottom);
		return this;
	}
	/**
	 * Replaces only the left padding with the scaled value and keeps the other three sides; the
	 * other single-side methods follow the same pattern.
	 */
	public BaseViewBuilder paddingLeft(int pad) {
		mView.setPadding(
				getScaledSize(pad), 
				mView.getPaddingTop(), 
				mView.getPaddingRight(), 
				mView.getPaddingBottom());
		return this;
	}

	public BaseViewBuilder paddingRight(int pad) {
		mView.setPadding(
				mView.getPaddingLeft(), 
				mView.getPaddingTop(), 
				getScaledSize(pad), 
				mView.getPaddingBottom());
		return this;
	}

	public BaseViewBuilder paddingTop(int pad) {
		mView.setPadding(
				mView.getPaddingLeft(), 
				getScaledSize(pad), 
				mView.getPaddingRight(), 
				mView.getPaddingBottom());
		return this;
	}

	public BaseViewBuilder paddingBottom(int pad) {
		mView.setPadding(
				mView.getPaddingLeft(), 
				mView.getPaddingTop(), 
				mView.getPaddingRight(), 
				getScaledSize(pad));
		return this;
	}
	
	/**
	 * Both horizontal sides get the same scaled value; top and bottom are kept.
	 */
	public BaseViewBuilder paddingHorizontal(int pad) {
		mView.setPadding(
				getScaledSize(pad), 
				mView.getPaddingTop(), 
				getScaledSize(pad), 
				mView.getPaddingBottom());
		return this;
	}
	
	public BaseViewBuilder paddingVertical(int pad) {
		mView.setPadding(
				mView.getPaddingLeft(), 
				getScaledSize(pad), 
				mView.getPaddingRight(), 
				getScaledSize(pad));
		return this;
	}

	/**
	 * For a view that is not a ViewGroup, only an error is logged through Utils.error and the
	 * child is not added.
	 */
	public BaseViewBuilder addChild(View otherChild) {
		if(mView instanceof ViewGroup){
			((ViewGroup)mView).addView(otherChild);
		}else {
			Utils.error(this, "Not group view");
		}
		return this;
	}
	

	public BaseViewBuilder removeAllChild() {
		if (mView instanceof ViewGroup) {
			((ViewGroup)mView).removeAllViews();
		}else {
			Utils.error(this, "Not group view");
		}
		return this;
	}

	/**
	 * The typed getters cast mView and throw ClassCastException when the wrapped view is of
	 * another type.
	 */
	public TextView getTextView() {
		return (TextView) mView;
	}
	
	public EditText getEditText() {
		return (EditText) mView;
	}
	
	public ImageView getImageView() {
		return (ImageView) mView;
	}

	public LinearLayout getLinearLayout() {
		return (LinearLayout) mView;
	}
	
	public ListView getListView() {
		return (ListView) mView;
	}
	
	public RelativeLayout getRelativeLayout() {
		return (RelativeLayout) mView;
	}
	
	public FrameLayout getFrameLayout() {
		return (FrameLayout) mView;
	}
	
	public ScrollView getScrollView() {
		return (ScrollView) mView;
	}
		
	public Button getButton() {
		return (Button) mView;
	}
	
	public ImageButton getImageButton() {
		return (ImageButton) mView;
	}

	/**
	 * Values are in the unscaled units that paddingHorizontal and paddingVertical take, so the
	 * final pixels come from getScaledSize.
	 */
	public BaseViewBuilder applyListViewItemPadding() {
		return paddingHorizontal(5).paddingVertical(8);
	}
	
	public BaseViewBuilder applyListViewItemPaddingSmall() {
		return paddingHorizontal(2).paddingVertical(2);
	}
	
	public BaseViewBuilder applyContentViewPadding() {
		return padding(8);
	}

	public BaseViewBuilder applyTitleViewPadding() {
		return padding(6);
	}

	/**
	 * Sets top and bottom margins to 10 through marginTop and marginBottom.
	 */
	public BaseViewBuilder applySeperatorViewMargin() {
		return marginVertical(10);
	}

	public View getView() {
		return mView;
	}
	
	/**
	 * Writes to the static mState, so the value is seen by all builders.
	 */
	public BaseViewBuilder setState(String key, String value) {
		mState.put(key, value);
		return this;
	}
	
	public BaseViewBuilder setState(String key, int value) {
		mState.put(key, value);
		return this;
	}
	
	public BaseViewBuilder setState(String key, long value) {
		mState.put(key, value);
		return this;
	}

	public BaseViewBuilder setState(String key, boolean value) {
		mState.put(key, value);
		return this;
	}
	
	public String getStateString(String key) {
		return (String) mState.get(key);
	}
	
	/**
	 * Unboxing the null of a missing key throws NullPointerException, and a value stored with
	 * another type fails the cast: setState("n", 5) stores an Integer, so getStateLong("n") fails
	 * the Long cast. The same applies to the other state and param getters.
	 */
	public int getStateInt(String key) {
		return (Integer) mState.get(key);
	}
	
	public long getStateLong(String key) {
		return (Long) mState.get(key);
	}
	public boolean getStateBoolean(String key) {
		return (Boolean) mState.get(key);
	}
	
	/**
	 * Stored only in this builder's mParams.
	 */
	public BaseViewBuilder setParam(String key, String value) {
		mParams.put(key, value);
		return this;
	}
	
	public BaseViewBuilder setParam(String key, int value) {
		mParams.put(key, value);
		return this;
	}
	
	public BaseViewBuilder setParam(String key, long value) {
		mParams.put(key, value);
		return this;
	}

	public BaseViewBuilder setParam(String key, boolean value) {
		mParams.put(key, value);
		return this;
	}
	
	public String getParamString(String key) {
		return (String) mParams.get(key);
	}
	
	public int getParamInt(String key) {
		return (Integer) mParams.get(key);
	}
	
	public long getParamLong(String key) {
		return (Long) mParams.get(key);
	}
	public boolean getParamBoolean(String key) {
		return (Boolean) mParams.get(key);
	}
	 
	/**
	 * Hook called after each layout-params method sets new params; empty here. CheckboxBuilder
	 * overrides it to apply its fixed size, which needs params to exist.
	 */
	protected void onLayoutParamsReady() {
	}
}
