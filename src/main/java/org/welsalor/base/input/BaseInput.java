package org.welsalor.base.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.offer.NeedOffersListener;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;

public abstract class BaseInput extends LinearLayout {
	/**
	 * Maximum text count, as measured by Utils.getTextCount, that setTextLimit shows unchanged.
	 */
	protected static final int TEXT_LIMIT = 10;
	protected static final int PADDING = 8;
	protected static final int PADDING_V = 15;
	protected ImageView mIntoView;
	protected TextView mTipsView;
	protected TextView mLabelView;
	protected LinearLayout mLabelContainer;
	protected boolean mReadOnly;
	protected TextView mHintView;
	protected TextView mIconView;
	protected String mHint;
	protected String mPermissionDescription;
	protected LinearLayout mMainView;
	/**
	 * Text size for label, value and hint views. It is static and not final, so changing it
	 * affects every view created after the change, in every instance.
	 */
	protected static int SIZE_LABEL = 16;
	/**
	 * Static counter shared by all instances: nextId post-increments it, so ids run 100, 101, 102
	 * and so on for the whole process.
	 */
	private static int ID_FEED = 100;
	protected String mPreferValueKey;
	protected boolean mForceReadPreferValue;
	protected TextView mTextView;
	protected String mDisableTips;
	/**
	 * Combined with the activity's simple class name to form the Bundle key in onSaveState and
	 * onRestoreState, so each input in one activity needs its own index.
	 */
	private int mIndex;
	/**
	 * Set only by notifyStartInput; until then isInputModified returns false whatever the values
	 * are.
	 */
	boolean mInputStarted;
	private List<InputListener> mInputListeners;
	protected InputValueValidator mInputValueValidator;
	/**
	 * Lets setValidState undo the red label and error icon only after setInvalidState has marked
	 * the field.
	 */
	private boolean mInvalidState;
	private InputEventListener mInputEventListener;
	private InputGroup mInputGroup;
	/**
	 * Held as a string for every value kind and parsed back by the getPrefer* methods and
	 * setValueString.
	 */
	private String mDefaultValue;
	protected String mForceValue;
	private List<OnValueChangedListener> mValueChangedListeners;
	/**
	 * True once a value was applied through setValueStringInternal or read from preferences;
	 * applyDefaultValue uses it to keep a valid value already set.
	 */
	private boolean mIsValueSet;
	private boolean mIsOnlyDefValueSet;

	public static int COLOR_LABEL = Color.parseColor("#4A4A4A");
	public static int COLOR_HINT = Color.parseColor("#7F8081");
	public static int COLOR_LABEL_DISABLE = Color.parseColor("#979595");

	public static int COLOR_TEXT = Color.parseColor("#385487");
	public static int COLOR_TEXT_DISABLE = Color.parseColor("#8093B5");
	/**
	 * Comes only from saved state, so a change made before a restore still counts even though old
	 * and new are equal afterwards.
	 */
	private boolean mModified;
	private boolean mMustFill;
	private NeedOffersManager.Params mNeedOffersParams;
	/**
	 * Turned on by every setDefaultValue overload; applyDefaultValue does nothing while it is
	 * false.
	 */
	private boolean mApplyDefaultValue;
	private String mTips;
	protected boolean mForceShowValid;
	/**
	 * Only chooses colours for the label and value text; nothing in this class blocks clicks on
	 * it.
	 */
	private boolean mEnable = true;

	public BaseInput(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public BaseInput setPermissionDescription(String description) {
		mPermissionDescription = description;
		return this;
	}

	/**
	 * Insertion-ordered map of boxed values. Each getter casts to its own type, so a key must be
	 * read with the getter matching its setter: a value put with setParam(key, 5) is an Integer,
	 * and getParamLong(key) throws ClassCastException on it.
	 */
	private Map<String, Object> mParams = new LinkedHashMap<String, Object>();

	public BaseInput setParam(String key, String value) {
		mParams.put(key, value);
		return this;
	}

	public BaseInput setParam(String key, int value) {
		mParams.put(key, value);
		return this;
	}

	public BaseInput setParam(String key, long value) {
		mParams.put(key, value);
		return this;
	}

	public BaseInput setParam(String key, boolean value) {
		mParams.put(key, value);
		return this;
	}

	public String getParamString(String key) {
		return (String) mParams.get(key);
	}

	/**
	 * The key must be present, because the null returned for a missing key cannot be unboxed to
	 * int.
	 */
	public int getParamInt(String key) {
		return (int) mParams.get(key);
	}

	public long getParamLong(String key) {
		// A missing key yields -1 here and false in getParamBoolean.
		if (mParams.containsKey(key)) {
			return (long) mParams.get(key);
		} else {
			return -1;
		}
	}

	public boolean getParamBoolean(String key) {
		if (mParams.containsKey(key)) {
			return (boolean) mParams.get(key);
		} else {
			return false;
		}
	}

	public void setLabelColor(int color) {
		if (mLabelView != null) {
			mLabelView.setTextColor(color);
		}
	}

	/**
	 * Recolours views that already exist; views made later pick their colour from mEnable in
	 * createLabelView and newTextView.
	 */
	public void setEnable(boolean enable) {
		mEnable = enable;
		if (mLabelView != null) {
			mLabelView.setTextColor(mEnable ? COLOR_LABEL : COLOR_LABEL_DISABLE);
		}
		if (mTextView != null) {
			mTextView.setTextColor(mEnable ? COLOR_TEXT : COLOR_TEXT_DISABLE);
		}
	}

	public boolean isEnable() {
		return mEnable;
	}

	public void setDisableTips(String tips) {
		mDisableTips = tips;
	}

	public void setForceShowValid(boolean forceShowValid) {
		mForceShowValid = forceShowValid;
	}

	public void setForceReadPreferValue(boolean value) {
		mForceReadPreferValue = value;
	}

	public boolean isForceShowValid() {
		return mForceShowValid;
	}

	public void setLabel(int labelRes) {
		if (mLabelView != null) {
			mLabelView.setText(labelRes);
		}
	}

	public void setInputValueValidator(InputValueValidator validator) {
		mInputValueValidator = validator;
	}

	/**
	 * The string is kept in mTips because mTipsView exists only after addMainView, which shows the
	 * saved tips if they are non-empty.
	 */
	public void setTips(int labelRes) {
		mTips = getContext().getString(labelRes);
		if (mTipsView != null) {
			mTipsView.setText(labelRes);
		}
	}

	/**
	 * Needs addMainView to have run with a label container, since mTipsView is not null-checked
	 * here or in hideTips and updateTips.
	 */
	public void showTips() {
		mTipsView.setVisibility(VISIBLE);
	}

	public void hideTips() {
		mTipsView.setVisibility(GONE);
	}

	public void hideLabel() {
		if (mLabelView != null) {
			mLabelView.setVisibility(GONE);
		}
	}

	public void showText() {
		if (mTextView != null) {
			mTextView.setVisibility(VISIBLE);
		}
	}

	public void hideText() {
		if (mTextView != null) {
			mTextView.setVisibility(GONE);
		}
	}

	public void showHint() {
		if (mHintView != null) {
			mHintView.setVisibility(VISIBLE);
		}
	}

	public void hideHint() {
		if (mHintView != null) {
			mHintView.setVisibility(GONE);
		}
	}

	/**
	 * Looks at mNewValueString whatever the value kind is, so for int, long and boolean inputs it
	 * shows the hint unless a subclass also fills that string.
	 */
	public void toggleHint() {
		if (TextUtils.isEmpty(mNewValueString)) {
			showHint();
			hideText();
		} else {
			hideHint();
			showText();
		}
	}

	/**
	 * Only stores the text; it reaches the screen only if set before addMainView builds the tips
	 * view.
	 */
	public void setTips(String tips) {
		mTips = tips;
	}

	public void updateTips(String tips) {
		mTips = tips;
		mTipsView.setText(tips);
		mTipsView.setVisibility(VISIBLE);
	}

	public void setIntoImg(int resId) {
		if (mIntoView != null) {
			mIntoView.setImageResource(resId);
		}
	}

	public void setLabel(String label) {
		if (mLabelView != null) {
			mLabelView.setText(label);
		}
	}

	public void setHint(String hint) {
		if (mHintView != null) {
			mHintView.setText(hint);
		}
	}

	public void setText(int text) {
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}

	public void setTextColor(int color) {
		if (mTextView != null) {
			mTextView.setTextColor(color);
		}
	}

	public void setText(String text) {
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}

	public String getText() {
		if (mTextView != null) {
			return String.valueOf(mTextView.getText());
		}
		return null;
	}

	public void setTextWithLimit(String text) {
		if (mTextView != null) {
			setTextLimit(mTextView, text);
		}
	}

	/**
	 * Shakes the whole input and turns the label red with an error icon; the next notifyStartInput
	 * calls setValidState, which clears these.
	 */
	public void setInvalidState() {
		mInvalidState = true;
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
		if (mLabelView != null) {
			mLabelView.setTextColor(Color.RED);
		}
		if (mIntoView != null) {
			mIntoView.setImageResource(R.drawable.error);
		}
	}

	public void setInputGroup(InputGroup group) {
		mInputGroup = group;
	}

	/**
	 * setInputGroup must be called first. The input is added to the group at full width, and a
	 * 1-pixel divider is added inside this input, below its main row, unless the group reports it
	 * as the last input.
	 */
	public void addToGroup() {
		LinearLayout.LayoutParams lp;
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mInputGroup.addView(this, lp);
		if (!mInputGroup.isLastInput(this)) {
			View line = new View(getContext());
			// Night mode uses a flat colour for the divider; otherwise the shape drawable.
			if (Config.me().isInNight()) {
				line.setBackgroundColor(Color.parseColor("#081d2e"));
			} else {
				line.setBackgroundResource(R.drawable.shape_line);
			}
			addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public BaseInput addValueChangedListener(OnValueChangedListener listener) {
		if (mValueChangedListeners == null) {
			mValueChangedListeners = new ArrayList<>();
		}
		mValueChangedListeners.add(listener);
		return this;
	}

	/**
	 * Clears any earlier listeners, so afterwards exactly this one is registered.
	 */
	public BaseInput reAddValueChangedListener(OnValueChangedListener listener) {
		if (mValueChangedListeners != null) {
			mValueChangedListeners.clear();
		}
		return addValueChangedListener(listener);
	}

	public BaseInput clearValueChangedListeners() {
		if (mValueChangedListeners != null) {
			mValueChangedListeners.clear();
		}
		return this;
	}

	/**
	 * Null listeners are skipped, so notifyStartInput only ever calls non-null entries.
	 */
	public BaseInput addInputListener(InputListener listener) {
		if (listener == null) {
			return this;
		}
		if (mInputListeners == null) {
			mInputListeners = new ArrayList<>();
		}
		mInputListeners.add(listener);
		return this;
	}

	public BaseInput setInputEventListener(InputEventListener listener) {
		mInputEventListener = listener;
		return this;
	}

	public BaseInput setFloatValueFormatter(FloatValueFormatter formatter) {
		mFloatValueFormatter = formatter;
		return this;
	}

	protected void notifyInputEvent(String event) {
		if (mInputEventListener != null) {
			mInputEventListener.onEvent(event);
		}
	}

	protected int dip2pix(int dip) {
		return Utils.dip2pix(getContext(), dip);
	}

	protected LinearLayout createButtonContainer() {
		LinearLayout view = new LinearLayout(getContext());
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	protected void createLabelView(int text) {
		createLabelView(getContext().getString(text));
	}

	/**
	 * The label sits in its own vertical container so that addMainView can put the tips text under
	 * it; the addLabelView* helpers later place the container in mMainView.
	 */
	protected void createLabelView() {
		mLabelView = new TextView(getContext());
		mLabelView.setTextSize(SIZE_LABEL);
		mLabelView.setTextColor(mEnable ? COLOR_LABEL : COLOR_LABEL_DISABLE);
		mLabelContainer = VB.linearLayout(getContext()).vertical().gravityCenterVertical().getLinearLayout();
	}

	protected void createLabelView(String text) {
		createLabelView();
		mLabelView.setText(text);
	}

	protected void addButton(Button view, LinearLayout container) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2pix(30));
		lp.leftMargin = dip2pix(15);
		container.addView(view, lp);
	}

	protected void createTextView(String text) {
		createTextView();
		setTextLimit(mTextView, text);
	}

	protected void createTextView() {
		mTextView = newTextView();
	}

	protected void createHintView(String text) {
		mHintView = newHintView();
		setHint(text);
	}

	/**
	 * The icon is a text glyph, 24 units in size, in blue; addIconView needs createMainView to
	 * have run.
	 */
	protected void createIconView(String icon) {
		mIconView = VB.textView(getContext())
				.icon(icon)
				.textSize(24)
				.blueTextColor()
				.getTextView();
	}

	protected void addIconView() {
		mMainView.addView(mIconView);
		VB.view(mIconView).marginRight(15);
	}

	/**
	 * Single line, ellipsized in the middle, so a long value keeps both its start and its end
	 * visible.
	 */
	protected TextView newTextView() {
		TextView view;
		view = new TextView(getContext());
		view.setTextSize(SIZE_LABEL);
		view.setTextColor(mEnable ? COLOR_TEXT : COLOR_TEXT_DISABLE);
		view.setSingleLine();
		view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		return view;
	}

	protected TextView newHintView() {
		TextView view;
		view = new TextView(getContext());
		view.setTextSize(SIZE_LABEL);
		view.setTextColor(COLOR_HINT);
		view.setSingleLine();
		return view;
	}

	protected void createTextViewNoLimit(String text) {
		mTextView = newTextView();
		mTextView.setText(text);
	}

	protected Button createButton(int textResId) {
		Button btn = Utils.createSubmitButton(getContext(), getContext().getString(textResId));
		btn.setPadding(dip2pix(8), 0, dip2pix(8), 0);
		return btn;
	}

	/**
	 * Text counting at most 10 is shown whole; longer text is passed through Utils.extratText with
	 * the same limit before display.
	 */
	protected static void setTextLimit(TextView view, String text) {
		if (Utils.getTextCount(text) <= TEXT_LIMIT) {
			view.setText(text);
		} else {
			view.setText(Utils.extratText(text, TEXT_LIMIT));
		}
	}

	/**
	 * The arrow gets an id from the shared nextId counter; setInvalidState and setValidState swap
	 * its image.
	 */
	protected void createIntoView() {
		mIntoView = new ImageView(getContext());
		mIntoView.setImageResource(R.drawable.right_arrow);
		mIntoView.setId(nextId());
	}

	/**
	 * A 12 by 12 dp image with an 8 dp gap on its left.
	 */
	protected void addIntoView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2pix(12), dip2pix(12));
		lp.leftMargin = dip2pix(8);
		mMainView.addView(mIntoView, lp);
	}

	protected void createMainView() {
		mMainView = VB.linearLayout(getContext()).gravityCenterVertical().getLinearLayout();
	}

	/**
	 * Zero width with weight 1 makes the label container take all spare width, pushing views added
	 * after it to the right edge.
	 */
	protected void addLabelViewRemain() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		mMainView.addView(mLabelContainer, lp);
		mLabelContainer.addView(mLabelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	protected void addLabelViewRemainRight() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
		lp.gravity = Gravity.RIGHT;
		mMainView.addView(mLabelContainer, lp);
		mLabelContainer.addView(mLabelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		VB.view(mLabelContainer).gravityRight();
		mLabelView.setGravity(Gravity.RIGHT);
	}

	/**
	 * The same wrap-content params object is used both for the label in its container and for the
	 * container in the row.
	 */
	protected void addLabelView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLabelContainer.addView(mLabelView, lp);
		mMainView.addView(mLabelContainer, lp);
	}

	protected void addHintView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mMainView.addView(mHintView, lp);
	}

	protected void addTextView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mMainView.addView(mTextView, lp);
	}

	/**
	 * Gives the value text all spare width in the row, left-aligned.
	 */
	protected void addTextViewRemain() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		mMainView.addView(mTextView, lp);
	}

	/**
	 * As addTextViewRemain, but the text is aligned to the right edge of its share.
	 */
	protected void addTextViewRemainRight() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.gravity = Gravity.RIGHT;
		mMainView.addView(mTextView, lp);
		mTextView.setGravity(Gravity.RIGHT);
	}

	protected void addHintViewRemainRight() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.gravity = Gravity.RIGHT;
		mMainView.addView(mHintView, lp);
		mHintView.setGravity(Gravity.RIGHT);
	}

	/**
	 * Defaults: 15 dp top and bottom, 8 dp left and right.
	 */
	protected void addMainView() {
		addMainView(PADDING_V, PADDING);
	}

	/**
	 * Uses the one value for both vertical and horizontal padding.
	 */
	protected void addMainView(int paddingV) {
		addMainView(paddingV, paddingV);
	}

	/**
	 * Padding is given in dp and converted here. The tips view is built only when a label
	 * container exists; it starts gone and is shown only if mTips is already non-empty.
	 */
	protected void addMainView(int paddingV, int paddingH) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paddingV = dip2pix(paddingV);
		paddingH = dip2pix(paddingH);
		mMainView.setPadding(paddingH, paddingV, paddingH, paddingV);
		addView(mMainView, lp);
		if (mLabelContainer != null) {
			mTipsView = VB.textView(getContext()).text(mTips)
					.colorValue(R.color.light_gray).textSize(12)
					.paddingTop(2)
					.gone()
					.getTextView();
			mLabelContainer.addView(mTipsView, lp);
			if (!TextUtils.isEmpty(mTips)) {
				mTipsView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Unlike addMainView, these values are used as pixels with no dp conversion.
	 */
	public void updateMainViewPadding(int paddingV, int paddingH) {
		mMainView.setPadding(paddingH, paddingV, paddingH, paddingV);
	}

	protected int nextId() {
		return ID_FEED++;
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * True only when the subclass is modify-aware, input has started, and either the restored flag
	 * is set or the current old and new values differ.
	 */
	public boolean isInputModified() {
		return isModifyAware() && mInputStarted && (mModified || isModified());
	}

	public abstract void initView();


	public void onInitFinished() {

	}

	/**
	 * The activity-result and activity-stop hooks below do nothing by default; subclasses override
	 * them together with these flags.
	 */
	public boolean needReceiveActivityResult() {
		return false;
	}

	public boolean needReceiveActivityStop() {
		return false;
	}

	public void onReceiveActivityResult(int requestCode, int resultCode, Intent result) {

	}

	public void onReceiveActivityStop() {

	}

	protected boolean isModifyAware() {
		return true;
	}

	/**
	 * Must return one of the VALUE_TYPE_* constants; for any other value isInvalid and
	 * getValueString use the string fields, while setValueString, readPreferValue and
	 * notifyValueChange do nothing.
	 */
	protected abstract int getValueType();

	protected final static int VALUE_TYPE_INT = 1;
	protected final static int VALUE_TYPE_BOOLEAN = 2;
	protected final static int VALUE_TYPE_STRING = 3;
	protected final static int VALUE_TYPE_LONG = 4;

	/**
	 * -1 means unset: isInvalid treats an int below 0 and a long of 0 or less as empty, so 0 is a
	 * valid int but not a valid long.
	 */
	protected int mNewValueInt = -1;
	protected int mOldValueInt = -1;
	protected long mNewValueLong = -1;
	protected long mOldValueLong = -1;

	protected String mNewValueString;
	protected String mOldValueString;

	protected boolean mNewValueBoolean;
	protected boolean mOldValueBoolean;

	/**
	 * Request codes for activities started by subclasses, running from 990 to 999.
	 */
	protected static final int REQUEST_ALARM = 990;
	protected static final int REQUEST_APP = REQUEST_ALARM + 1;
	protected static final int REQUEST_RINGTONE = REQUEST_ALARM + 2;
	protected static final int REQUEST_CONTACTS = REQUEST_ALARM + 3;
	protected static final int REQUEST_AUDIO = REQUEST_ALARM + 4;
	protected static final int REQUEST_TAKE_PICTURE = REQUEST_ALARM + 5;
	protected static final int REQUEST_SELECT_IMAGE = REQUEST_ALARM + 6;
	protected static final int REQUEST_SELECT_DIR = REQUEST_ALARM + 7;
	protected static final int REQUEST_SELECT_TEAM = REQUEST_ALARM + 8;
	protected static final int REQUEST_ADD_MEDIA = REQUEST_ALARM + 9;


	/**
	 * The preference is saved before the listeners run, so a listener reading Config sees the new
	 * value.
	 */
	protected void notifyValueChange(int oldValue, int newValue) {
		savePrefertInt(newValue);
		onChanged(oldValue, newValue);
	}

	protected void notifyValueChange(long oldValue, long newValue) {
		savePrefertLong(newValue);
		onChanged(oldValue, newValue);
	}

	protected void notifyValueChange(String oldValue, String newValue) {
		savePreferString(newValue);
		onChanged(oldValue, newValue);
	}

	protected void notifyValueChange(boolean oldValue, boolean newValue) {
		savePreferBoolean(newValue);
		onChanged(oldValue, newValue);
	}

	/**
	 * The must-fill label colour is refreshed before the listeners run, so they see the field
	 * already marked for its new value.
	 */
	private void onChanged(Object old, Object newValue) {
		updateMustFillState();
		if (mValueChangedListeners != null) {
			for (OnValueChangedListener listener : mValueChangedListeners) {
				listener.onChanged(this, old, newValue);
			}
		}
	}

	/**
	 * Any invalid mark is cleared as soon as the user starts input, before the input listeners are
	 * called.
	 */
	protected void notifyStartInput() {
		mInputStarted = true;
		setValidState();
		if (mInputListeners != null) {
			for (InputListener listener : mInputListeners) {
				listener.onInputStart();
			}
		}
	}

	/**
	 * Restores the label to black and the arrow image, not to the enable-dependent colour.
	 */
	protected void setValidState() {
		if (mInvalidState) {
			if (mLabelView != null) {
				mLabelView.setTextColor(Color.BLACK);
			}
			if (mIntoView != null) {
				mIntoView.setImageResource(R.drawable.right_arrow);
			}
			mInvalidState = false;
		}
	}

	public void setMustFill(boolean mustFill) {
		mMustFill = mustFill;
		updateMustFillState();
	}

	public void setNeedOffersParams(NeedOffersManager.Params needOffersParams) {
		mNeedOffersParams = needOffersParams;
	}

	/**
	 * Red when the field must be filled and isInvalid is true, otherwise black; this replaces
	 * whatever colour setEnable set.
	 */
	protected void updateMustFillState() {
		if (mMustFill && isInvalid()) {
			if (mLabelView != null) {
				mLabelView.setTextColor(Color.RED);
			}
		} else {
			if (mLabelView != null) {
				mLabelView.setTextColor(Color.BLACK);
			}
		}
	}

	public void setPreferValueKey(String key) {
		mPreferValueKey = key;
	}

	/**
	 * Example: an int input with a key not in Config and default "3" skips the preference read, so
	 * set stays false and setValueStringInternal("3") makes old and new both 3. With a stored
	 * value of 5, readPreferValue gives 5, which is valid, so the default is not applied.
	 */
	public void applyDefaultValue() {
		if (mApplyDefaultValue) {
			// A valid value set earlier is kept only when there is no preference key; with a key,
			// the stored value is read again.
			if (!isInvalid() && mIsValueSet && mPreferValueKey == null) {
				return;
			}
			boolean set = false;
			// mForceReadPreferValue reads even when Config lacks the key, and the getter then
			// falls back to the parsed default.
			if (mPreferValueKey != null && (Config.me().containsKey(mPreferValueKey) || mForceReadPreferValue)) {
				readPreferValue();
				if (!isInvalid()) {
					onValueSet();
					mIsValueSet = true;
					set = true;
					mIsOnlyDefValueSet = true;
				}
			}
			// A stored value that reads as invalid, such as -1 for an int, falls through to the
			// default string.
			if (isInvalid() || !set) {
				if (mDefaultValue != null) {
					setValueStringInternal(mDefaultValue);
					mIsOnlyDefValueSet = true;
				}
			}
		}
	}

	public void setApplyDefaultValue(boolean apply) {
		mApplyDefaultValue = apply;
	}

	/**
	 * With no key the result is -1; otherwise the fallback for a missing key is the parsed
	 * default, or -1 when there is none.
	 */
	protected int getPreferInt() {
		if (mPreferValueKey == null) {
			return -1;
		}
		return Config.me().getInt(mPreferValueKey, mDefaultValue != null ? Utils.parseInt(mDefaultValue) : -1);
	}

	/**
	 * The given fallback is used instead of mDefaultValue.
	 */
	protected int getPreferInt(int defaultValue) {
		if (mPreferValueKey == null) {
			return -1;
		}
		return Config.me().getInt(mPreferValueKey, defaultValue);
	}

	protected long getPreferLong() {
		if (mPreferValueKey == null) {
			return -1;
		}
		return Config.me().getLong(mPreferValueKey, mDefaultValue != null ? Utils.parseLong(mDefaultValue) : -1);
	}

	protected boolean getPreferBoolean() {
		if (mPreferValueKey == null) {
			return false;
		}
		return Config.me().getBoolean(mPreferValueKey, mDefaultValue != null ? Utils.parseBoolean(mDefaultValue) : false);
	}

	protected String getPreferString() {
		if (mPreferValueKey == null) {
			return null;
		}
		return Config.me().getString(mPreferValueKey, mDefaultValue);
	}

	/**
	 * Each save* method stores nothing when no preference key is set.
	 */
	protected void savePrefertInt(int value) {
		if (mPreferValueKey == null) {
			return;
		}
		Config.me().putInt(mPreferValueKey, value);
	}

	protected void savePrefertLong(long value) {
		if (mPreferValueKey == null) {
			return;
		}
		Config.me().putLong(mPreferValueKey, value);
	}

	protected void savePreferString(String value) {
		if (mPreferValueKey == null) {
			return;
		}
		Config.me().putString(mPreferValueKey, value);
	}

	protected void savePreferBoolean(boolean value) {
		if (mPreferValueKey == null) {
			return;
		}
		Config.me().putBoolean(mPreferValueKey, value);
	}

	/**
	 * The hook runs only when the flag actually changes.
	 */
	public void setReadOnly(boolean readOnly) {
		if (mReadOnly != readOnly) {
			mReadOnly = readOnly;
			onReadOnlyChanged(mReadOnly);
		}
	}

	protected void onReadOnlyChanged(boolean readOnly) {
	}

	public abstract void onValueSet();

	/**
	 * Fields first, then the subclass refreshes its views in onValueSet, then the value counts as
	 * set. Old and new end up equal and no listener is called.
	 */
	private void setValueStringInternal(String str) {
		setValueString(str);
		onValueSet();
		mIsValueSet = true;
	}

	/**
	 * Each overload only stores the default as a string and turns on applying; nothing changes
	 * until applyDefaultValue runs.
	 */
	public void setDefaultValue(int value) {
		setApplyDefaultValue(true);
		mDefaultValue = String.valueOf(value);
	}

	public void setDefaultValue(String value) {
		setApplyDefaultValue(true);
		mDefaultValue = value;
	}

	public void setDefaultValue(boolean value) {
		setApplyDefaultValue(true);
		mDefaultValue = String.valueOf(value);
	}

	public void setDefaultValue(long value) {
		setApplyDefaultValue(true);
		mDefaultValue = String.valueOf(value);
	}

	/**
	 * Each overload only stores the value as a string in mForceValue for subclasses to read.
	 */
	public void setForceValue(int value) {
		mForceValue = String.valueOf(value);
	}

	public void setForceValue(String value) {
		mForceValue = value;
	}

	public void setForceValue(boolean value) {
		mForceValue = String.valueOf(value);
	}

	public void setForceValue(long value) {
		mForceValue = String.valueOf(value);
	}

	/**
	 * Clears the default-only mark; the value becomes both old and new, so isModified is false
	 * right after.
	 */
	public void setInputValue(int value) {
		mIsOnlyDefValueSet = false;
		setValueStringInternal(String.valueOf(value));
	}

	public void setInputValue(long value) {
		mIsOnlyDefValueSet = false;
		setValueStringInternal(String.valueOf(value));
	}

	/**
	 * The formatter, when set, turns the float into the string that setValueString then parses for
	 * the input's value kind.
	 */
	public void setInputValue(float value) {
		mIsOnlyDefValueSet = false;
		setValueStringInternal(mFloatValueFormatter != null ? mFloatValueFormatter.format(value) : String.valueOf(value));
	}

	public void setInputValue(String value) {
		mIsOnlyDefValueSet = false;
		setValueStringInternal(value);
	}

	public void setInputValue(boolean value) {
		mIsOnlyDefValueSet = false;
		setValueStringInternal(String.valueOf(value));
	}

	protected FloatValueFormatter mFloatValueFormatter;

	/**
	 * 获得Input是否无效
	 */
	public boolean isInvalid() {
		// A boolean input is never invalid; for the others an unset sentinel or an empty string
		// counts as invalid.
		switch (getValueType()) {
			case VALUE_TYPE_BOOLEAN:
				return false;
			case VALUE_TYPE_INT:
				return mNewValueInt < 0;
			case VALUE_TYPE_LONG:
				return mNewValueLong <= 0;
			case VALUE_TYPE_STRING:
			default:
				return TextUtils.isEmpty(mNewValueString);
		}
	}

	/**
	 * 将Input的值域列表存在的index转成字符串
	 * 如果是Boolean/String的Input,返回其值
	 * 如果是Int的Input,返回值域列表存的index
	 */
	public String getValueString() {
		// For a string input this returns null when nothing is set, which onSaveState leaves out.
		switch (getValueType()) {
			case VALUE_TYPE_BOOLEAN:
				return String.valueOf(mNewValueBoolean);
			case VALUE_TYPE_INT:
				return String.valueOf(mNewValueInt);
			case VALUE_TYPE_LONG:
				return String.valueOf(mNewValueLong);
			case VALUE_TYPE_STRING:
			default:
				return mNewValueString;
		}
	}

	/**
	 * Old and new get the same value, which is the baseline isModified compares later changes
	 * against.
	 */
	protected void setValueString(String value) {
		switch (getValueType()) {
			case VALUE_TYPE_BOOLEAN:
				mNewValueBoolean = Utils.parseBoolean(value);
				mOldValueBoolean = Utils.parseBoolean(value);
				break;
			case VALUE_TYPE_INT:
				mOldValueInt = Utils.parseInt(value);
				mNewValueInt = Utils.parseInt(value);
				break;
			case VALUE_TYPE_LONG:
				mOldValueLong = Utils.parseLong(value);
				mNewValueLong = Utils.parseLong(value);
				break;
			case VALUE_TYPE_STRING:
				mOldValueString = value;
				mNewValueString = value;
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the current old and new values for the value kind; old values are not updated here, so
	 * isModified stays true after notifying.
	 */
	protected void notifyValueChange() {
		switch (getValueType()) {
			case VALUE_TYPE_BOOLEAN:
				notifyValueChange(mOldValueBoolean, mNewValueBoolean);
				break;
			case VALUE_TYPE_INT:
				notifyValueChange(mOldValueInt, mNewValueInt);
				break;
			case VALUE_TYPE_LONG:
				notifyValueChange(mOldValueLong, mNewValueLong);
				break;
			case VALUE_TYPE_STRING:
				notifyValueChange(mOldValueString, mNewValueString);
				break;
			default:
				break;
		}
	}

	/**
	 * Old and new both take the stored value, so a value read from preferences does not count as a
	 * modification.
	 */
	protected void readPreferValue() {
		switch (getValueType()) {
			case VALUE_TYPE_BOOLEAN:
				mNewValueBoolean = mOldValueBoolean = getPreferBoolean();
				break;
			case VALUE_TYPE_INT:
				mNewValueInt = mOldValueInt = getPreferInt();
				break;
			case VALUE_TYPE_LONG:
				mNewValueLong = mOldValueLong = getPreferLong();
				break;
			case VALUE_TYPE_STRING:
				mNewValueString = mOldValueString = getPreferString();
				break;
			default:
				break;
		}
	}

	protected boolean isModified() {
		switch (getValueType()) {
			case VALUE_TYPE_BOOLEAN:
				return mNewValueBoolean != mOldValueBoolean;
			case VALUE_TYPE_INT:
				return mNewValueInt != mOldValueInt;
			case VALUE_TYPE_LONG:
				return mNewValueLong != mOldValueLong;
			case VALUE_TYPE_STRING:
				// String values are compared by content.
				return !TextUtils.equals(mNewValueString, mOldValueString);
			default:
				break;
		}
		return false;
	}

	/**
	 * The key is the activity's simple class name, an underscore and mIndex, for example
	 * "MainActivity_2". When no value was saved the fields stay as they are, but both flags are
	 * still read and default to false.
	 */
	public void onRestoreState(Activity activity, Bundle savedInstanceState) {
		String key = activity.getClass().getSimpleName() + "_" + mIndex;
		String value = savedInstanceState.getString(key);
		if (value != null) {
			setValueString(value);
			onValueSet();
		}
		mModified = savedInstanceState.getBoolean(key + "_Modified");
		mMustFill = savedInstanceState.getBoolean(key + "_MustFill");
	}

	/**
	 * Paired with onRestoreState: the same key layout, with "_Modified" and "_MustFill" suffixes
	 * for the flags.
	 */
	public void onSaveState(Activity activity, Bundle outState) {
		String key = activity.getClass().getSimpleName() + "_" + mIndex;
		String value = getValueString();
		if (value != null) {
			outState.putString(key, value);
		}
		// This saves mModified together with the live comparison, so a change carried over from an
		// earlier restore is kept.
		outState.putBoolean(key + "_Modified", mModified || isModified());
		outState.putBoolean(key + "_MustFill", mMustFill);
	}

	/**
	 * Normal click listeners run first through super. With need-offers params, onClick runs only
	 * when needOffers calls back through onOffersGet; otherwise it runs at once. The result from
	 * super is returned either way.
	 */
	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		if (mNeedOffersParams != null) {
			ActivityHelper.me().createNeedOffersManager(mNeedOffersParams).needOffers(getContext(), mNeedOffersParams.value, new NeedOffersListener() {
				@Override
				public void onOffersGet() {
					BaseInput.this.onClick();
				}
			});
		} else {
			onClick();
		}
		return result;
	}

	protected void onClick() {

	}

	/**
	 * Returns true whenever applying defaults is turned on, whatever mIsOnlyDefValueSet holds.
	 */
	protected boolean isOnlyDefaultValueSet() {
		return mApplyDefaultValue || mIsOnlyDefValueSet;
	}

	/**
	 * Writes to the debug log only when the preference key contains "exclude_hours"; for other
	 * inputs it writes nothing.
	 */
	protected void log(String msg) {
		if (mPreferValueKey != null && mPreferValueKey.contains("exclude_hours")) {
			Log.d("CFJ", msg);
		}
	}

	public interface InputListener {
		void onInputStart();
	}

	public interface InputValueValidator {
		String validateInputValue(String str);
	}

	/**
	 * Gets the input plus the old and new values, boxed to match the input's value kind.
	 */
	public interface OnValueChangedListener {
		void onChanged(BaseInput input, Object old, Object newValue);
	}

	public interface InputEventListener {
		void onEvent(String event);
	}

	public interface FloatValueFormatter {
		String format(float data);
	}
}
