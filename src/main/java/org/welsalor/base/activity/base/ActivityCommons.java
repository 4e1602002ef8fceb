/*
 * Binds one Activity to shared helpers for building screens: view builders, one progress dialog,
 * background tasks and factories for form inputs. The field mProgressDialog is shared state:
 * showProgress creates or reuses it, updateProgressMsg changes its text, and hideProgress
 * dismisses it and clears the field. startAsyncTask wraps a handler's work in that dialog, showing
 * it before the work and hiding it after. Every create method builds its input on the held
 * activity and passes it to onInputCreate before returning it. Subclasses can override
 * onCancelProgress, useParentActivity and onInputCreate, which do nothing or return false here.
 */
package org.welsalor.base.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.dao.TagInfo;
import org.welsalor.base.input.AlarmInput;
import org.welsalor.base.input.ApplicationInput;
import org.welsalor.base.input.ArrayMultibleSelectInput;
import org.welsalor.base.input.ArraySingleSelectInput;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.BrightnessInput;
import org.welsalor.base.input.ButtonInput;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.ColorInput;
import org.welsalor.base.input.ContactsInput;
import org.welsalor.base.input.CursorSingleSelectInput;
import org.welsalor.base.input.DatePeriodInput;
import org.welsalor.base.input.DateTimeInput;
import org.welsalor.base.input.DirectoryInput;
import org.welsalor.base.input.EditDlgInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.input.EditWithOptionsInput;
import org.welsalor.base.input.ExpandableOptionsInput;
import org.welsalor.base.input.FontColorInput;
import org.welsalor.base.input.FontSizeInput;
import org.welsalor.base.input.HeaderListInput;
import org.welsalor.base.input.InputContainer;
import org.welsalor.base.input.InputGroup;
import org.welsalor.base.input.LabelInput;
import org.welsalor.base.input.LabelValueInput;
import org.welsalor.base.input.LabelValueIntoInput;
import org.welsalor.base.input.MediaInput;
import org.welsalor.base.input.MoreOptionsInput;
import org.welsalor.base.input.MultiColorInput;
import org.welsalor.base.input.NumberInput;
import org.welsalor.base.input.NumberSeekInput;
import org.welsalor.base.input.PasswordInput;
import org.welsalor.base.input.PhotoInput;
import org.welsalor.base.input.RingtoneInput;
import org.welsalor.base.input.SoundInput;
import org.welsalor.base.input.StarInput;
import org.welsalor.base.input.StringArraySingleSelectInput;
import org.welsalor.base.input.TagInput;
import org.welsalor.base.input.TagMultiSelectInput;
import org.welsalor.base.input.TagSingleSelectInput;
import org.welsalor.base.input.ToggleCheckboxInput;
import org.welsalor.base.input.ToggleInput;
import org.welsalor.base.input.TypeInput;
import org.welsalor.base.input.VolumeInput;
import org.welsalor.base.input.WeekInput;
import org.welsalor.base.other.IdNameInfo;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.BaseViewBuilder;
import org.welsalor.base.viewbuilder.ImageViewBuilder;
import org.welsalor.base.viewbuilder.LinearLayoutBuilder;
import org.welsalor.base.viewbuilder.TextViewBuilder;
import org.welsalor.base.viewbuilder.VB;

public class ActivityCommons {

	/**
	 * Unit of work for startAsyncTask: runInBackground runs on the AsyncTask worker thread, then
	 * runInMainThread runs on the UI thread after the progress dialog is hidden; the default
	 * runInMainThread does nothing.
	 */
	public static abstract class AsyncTaskHandler {
		protected abstract void runInBackground();
		protected void runInMainThread() {
		}
	}

	/**
	 * Called when the user cancels the progress dialog, for example with the back key, since the
	 * dialog is cancelable; nothing in this class stops a running task on cancel.
	 */
	protected void onCancelProgress() {

	}

	/**
	 * Each of these builders passes the held activity and the given id to the matching VB factory.
	 */
	protected TextViewBuilder textView(int id) {
		return VB.textView(getActivity(), id);
	}

	protected BaseViewBuilder view(int id) {
		return VB.view(getActivity(), id);
	}

	protected ImageViewBuilder imageView(int id) {
		return VB.imageView(getActivity(), id);
	}

	protected LinearLayoutBuilder linearLayout(int id) {
		return VB.linearLayout(getActivity(), id);
	}

	/**
	 * At most one dialog is tracked; null before the first showProgress and after a successful
	 * hideProgress, but left set after a user cancel.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * A second call while the dialog is showing only replaces its text, so nested or repeated
	 * calls never stack dialogs; a cancelled dialog is not showing, so the next call builds a new
	 * one.
	 */
	public void showProgress(String msg) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			updateProgressMsg(msg);
			return;
		}

		// Builds on the parent activity only when a subclass overrides useParentActivity to return
		// true; the default builds on the held activity.
		mProgressDialog = new ProgressDialog(useParentActivity() ? getActivity().getParent() : getActivity());
		mProgressDialog.setMessage(msg);
		// Touches outside the dialog are ignored, but the back key still cancels it and triggers
		// onCancelProgress.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				onCancelProgress();
			}
		});
		mProgressDialog.show();
	}

	/**
	 * Does nothing before the first showProgress; after a user cancel the field still points at
	 * the closed dialog, so the new text is set but not seen.
	 */
	public void updateProgressMsg(String msg) {
		if (mProgressDialog != null)
			mProgressDialog.setMessage(msg);
	}

	/**
	 * Dismisses and clears only a showing dialog; any exception from dismiss is swallowed, and in
	 * that case the field is not cleared.
	 */
	public void hideProgress() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the progress dialog while the work runs.
	 */
	public void startAsyncTask(final AsyncTaskHandler taskHandler) {
		startAsyncTask(false, taskHandler);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so dialog calls happen before and after the work, never during it. With silent true no
	 * dialog is shown or hidden. An exception from runInBackground is not caught here.
	 */
	public void startAsyncTask(final boolean silent, final AsyncTaskHandler taskHandler) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// The message comes from the string resource waiting_in_progress of the held
				// activity.
				if (!silent)
					showProgress(getActivity().getString(R.string.waiting_in_progress));
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				taskHandler.runInBackground();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// A silent task skips hiding as well, so a dialog opened by other code stays up.
				if (!silent) {
					hideProgress();
				}

				// Runs after hideProgress has cleared the field, so the handler may call
				// showProgress to open a new dialog.
				taskHandler.runInMainThread();
			}
		}.execute();
	}


	/**
	 * Activity on which every dialog, view and input here is built; set once by the constructor.
	 */
	protected Activity mActivity;

	public ActivityCommons(Activity fa) {
		mActivity = fa;
	}

	public Activity getActivity() {
		return mActivity;
	}



	/**
	 * Casts the held activity, so this throws ClassCastException unless it is a FragmentActivity.
	 */
	public FragmentManager getSupportFragmentManager(){
		return ((FragmentActivity) mActivity).getSupportFragmentManager();
	}

	/**
	 * Hook read by showProgress to decide which activity owns the dialog; false here.
	 */
	public boolean useParentActivity() {
		return false;
	}

	/**
	 * Zero height with weight 1 lets the scroll view fill whatever height is left inside a
	 * vertical LinearLayout parent.
	 */
	protected ScrollView createInputContentView() {
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		scrollView.setBackgroundColor(Color.parseColor("#E3E3E3"));
		return scrollView;
	}

	/**
	 * Same scroll view, but it fills the parent in both directions without a weight, so it also
	 * fits parents that are not LinearLayouts.
	 */
	protected ScrollView createInputContentViewNoWeight() {
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setBackgroundColor(Color.parseColor("#E3E3E3"));
		return scrollView;
	}

	/**
	 * Order: the input's view is built first, then the input is added to the group, then the input
	 * gets a reference back to that group.
	 */
	protected void addInputToGroup(BaseInput input, InputGroup group) {
		input.initView();
		group.addInput(input);
		input.setInputGroup(group);
	}

	/**
	 * The button comes from Utils.createSubmitButton, gets the listener, and is appended to the
	 * container through addNormalView rather than as an input.
	 */
	protected Button createSubmitButton(String text, View.OnClickListener listener, InputContainer container) {
		Button button = Utils.createSubmitButton(getActivity(), text);
		button.setOnClickListener(listener);
		container.addNormalView(button);
		return button;
	}

	/**
	 * Small, centered, dark gray hint text, built on the container's own context and appended with
	 * addNormalView.
	 */
	protected TextView createSubmitButtonTips(String text, InputContainer container) {
		TextView tv = VB.textView(container.getContext()).text(text).darkGrayTextColor().smallTextSize().centerText().getTextView();
		container.addNormalView(tv);
		return tv;
	}

	/**
	 * Same steps as createSubmitButton, with the button styled by Utils.createDangerButton.
	 */
	protected Button createDangerButton(String text, View.OnClickListener listener, InputContainer container) {
		Button button = Utils.createDangerButton(getActivity(), text);
		button.setOnClickListener(listener);
		container.addNormalView(button);
		return button;
	}


	/**
	 * The container spans the full width, takes the height of its content, and gets 10 bottom
	 * padding through the view builder.
	 */
	public InputContainer addInputContainer(ViewGroup content) {
		InputContainer container = new InputContainer(getActivity());
		content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		VB.view(container).paddingBottom(10);
		return container;
	}

	/**
	 * The group is added to the container with false as the second argument of addGroup.
	 */
	public InputGroup addInputGroup(InputContainer container) {
		InputGroup group = new InputGroup(getActivity());
		container.addGroup(group, false);
		return group;
	}

	/**
	 * All create methods below share one pattern: construct the input with the held activity and
	 * the given arguments, pass it to onInputCreate, and return it; only the cases that differ are
	 * noted.
	 */
	public DateTimeInput createDateTimeInput(int titleId, int type) {
		DateTimeInput input = new DateTimeInput(getActivity(), titleId, type);
		onInputCreate(input);
		return input;
	}

	public DateTimeInput createDateTimeInput(String title, int type) {
		DateTimeInput input = new DateTimeInput(getActivity(), title, type);
		onInputCreate(input);
		return input;
	}

	public ArraySingleSelectInput createArraySingleSelectInput(int titleId, int arrayId) {
		ArraySingleSelectInput input = new ArraySingleSelectInput(getActivity(), titleId, arrayId);
		onInputCreate(input);
		return input;
	}

	public ArraySingleSelectInput createArraySingleSelectInput(int titleId, String[] items) {
		ArraySingleSelectInput input = new ArraySingleSelectInput(getActivity(), titleId, items);
		onInputCreate(input);
		return input;
	}

	public ArraySingleSelectInput createArraySingleSelectInput(String titleId, String[] items) {
		ArraySingleSelectInput input = new ArraySingleSelectInput(getActivity(), titleId, items);
		onInputCreate(input);
		return input;
	}

	public StringArraySingleSelectInput createStringArraySingleSelectInput(String titleId, String[] items) {
		StringArraySingleSelectInput input = new StringArraySingleSelectInput(getActivity(), titleId, items);
		onInputCreate(input);
		return input;
	}

	/**
	 * Passes -1 as the week type id.
	 */
	public WeekInput createWeekInput() {
		WeekInput input = new WeekInput(getActivity(), -1);
		onInputCreate(input);
		return input;
	}

	public TypeInput createTypeInput(int titleId, Cursor typeCursor, int idColumn, int nameColumn, TypeInput.TypeDataProvider provider) {
		TypeInput input = new TypeInput(getActivity(), titleId, typeCursor, idColumn, nameColumn, provider);
		onInputCreate(input);
		return input;
	}

	public WeekInput createWeekInput(int weekTypeId) {
		WeekInput input = new WeekInput(getActivity(), weekTypeId);
		onInputCreate(input);
		return input;
	}

	public LabelValueInput createLabelValueInput(int titleId) {
		LabelValueInput input = new LabelValueInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public LabelValueInput createLabelValueInput(String titleId) {
		LabelValueInput input = new LabelValueInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public CursorSingleSelectInput createCursorSingleSelectInput(int titleId, Cursor cursor, int idColumn, int nameColumn) {
		CursorSingleSelectInput input = new CursorSingleSelectInput(getActivity(), titleId, cursor, idColumn, nameColumn);
		onInputCreate(input);
		return input;
	}

	public ButtonInput createButtonInput(int titleId, View.OnClickListener listener) {
		ButtonInput input = new ButtonInput(getActivity(), titleId, listener);
		onInputCreate(input);
		return input;
	}

	public ButtonInput createButtonInput(String title, View.OnClickListener listener) {
		ButtonInput input = new ButtonInput(getActivity(), title, listener);
		onInputCreate(input);
		return input;
	}

	public ButtonInput createButtonInput(int titleId, boolean addAutoMakred, View.OnClickListener listener) {
		ButtonInput input = new ButtonInput(getActivity(), titleId, addAutoMakred, listener);
		onInputCreate(input);
		return input;
	}

	public ButtonInput createButtonInput(String title, boolean addAutoMakred, View.OnClickListener listener) {
		ButtonInput input = new ButtonInput(getActivity(), title, addAutoMakred, listener);
		onInputCreate(input);
		return input;
	}

	public LabelValueIntoInput createLabelValueIntoInput(int titleId, View.OnClickListener listener) {
		LabelValueIntoInput input = new LabelValueIntoInput(getActivity(), titleId, listener);
		onInputCreate(input);
		return input;
	}

	public LabelValueIntoInput createLabelValueIntoInput(String title, View.OnClickListener listener) {
		LabelValueIntoInput input = new LabelValueIntoInput(getActivity(), title, listener);
		onInputCreate(input);
		return input;
	}

	/**
	 * Delegates with weekPreferData set to false.
	 */
	public DatePeriodInput createDatePeriodInput(int settingName) {
		return createDatePeriodInput(settingName, false);
	}

	public DatePeriodInput createDatePeriodInput(int settingName, boolean weekPreferData) {
		DatePeriodInput input = new DatePeriodInput(getActivity(), settingName, weekPreferData);
		onInputCreate(input);
		return input;
	}

	/**
	 * Passes -1 as the setting.
	 */
	public DatePeriodInput createDatePeriodInput() {
		DatePeriodInput input = new DatePeriodInput(getActivity(), -1);
		onInputCreate(input);
		return input;
	}

	/**
	 * The setting is the int stored in Config under setting_period_type, or 1 when none is stored.
	 */
	public DatePeriodInput createPreferDatePeriodInput() {
		DatePeriodInput input = new DatePeriodInput(getActivity(), Config.me().getInt("setting_period_type", 1));
		onInputCreate(input);
		return input;
	}

	/**
	 * With parentActivity true the input is built on getParent(), which is null when the activity
	 * is not embedded in a parent.
	 */
	public DatePeriodInput createPreferDatePeriodInput(boolean parentActivity) {
		DatePeriodInput input = new DatePeriodInput(parentActivity?getActivity().getParent():getActivity(), Config.me().getInt("setting_period_type", 1));
		onInputCreate(input);
		return input;
	}

	public LabelInput createLabelInput(int titleId) {
		LabelInput input = new LabelInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}
	public LabelInput createLabelInput(String title) {
		LabelInput input = new LabelInput(getActivity(), title);
		onInputCreate(input);
		return input;
	}

	public RingtoneInput createRingtoneInput(int settingName) {
		RingtoneInput input = new RingtoneInput(getActivity(), settingName);
		onInputCreate(input);
		return input;
	}

	public AlarmInput createAlarmInput(int settingName) {
		AlarmInput input = new AlarmInput(getActivity(), settingName);
		onInputCreate(input);
		return input;
	}

	public TagSingleSelectInput createTagSingleSelectInput(int settingName, List<TagInfo> tags) {
		TagSingleSelectInput input = new TagSingleSelectInput(getActivity(), settingName, tags);
		onInputCreate(input);
		return input;
	}

	public TagMultiSelectInput createTagMultiSelectInput(int settingName, List<TagInfo> tags) {
		TagMultiSelectInput input = new TagMultiSelectInput(getActivity(), settingName, tags);
		onInputCreate(input);
		return input;
	}

	public TagInput createTagInput(int settingName) {
		TagInput input = new TagInput(getActivity(), settingName);
		onInputCreate(input);
		return input;
	}

	public MediaInput createMediaInput(int settingName, long mediaId) {
		MediaInput input = new MediaInput(getActivity(), settingName, mediaId);
		onInputCreate(input);
		return input;
	}

	public MultiColorInput createMultiColorInput(int settingName) {
		MultiColorInput input = new MultiColorInput(getActivity(), settingName);
		onInputCreate(input);
		return input;
	}

	public ArrayMultibleSelectInput createArrayMultibleSelectInput(int settingName, int arrayResId) {
		ArrayMultibleSelectInput input = new ArrayMultibleSelectInput(getActivity(), settingName, arrayResId);
		onInputCreate(input);
		return input;
	}

	public ArrayMultibleSelectInput createArrayMultibleSelectInput(String[] entries, int settingName) {
		ArrayMultibleSelectInput input = new ArrayMultibleSelectInput(getActivity(), entries, settingName);
		onInputCreate(input);
		return input;
	}


	public ToggleInput createToggleInput(int titleId) {
		ToggleInput input = new ToggleInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public ToggleInput createToggleInput(String label) {
		ToggleInput input = new ToggleInput(getActivity(), label);
		onInputCreate(input);
		return input;
	}

	public ApplicationInput createApplicationInput(int titleId) {
		ApplicationInput input = new ApplicationInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public ContactsInput createContactsInput(int titleId) {
		ContactsInput input = new ContactsInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public SoundInput createSoundInput(int settingName) {
		SoundInput input = new SoundInput(getActivity(), settingName);
		onInputCreate(input);
		return input;
	}



	public VolumeInput createVolumeInput(int id, long value, int streamType) {
		VolumeInput input = new VolumeInput(getActivity(), id, value, streamType);
		onInputCreate(input);
		return input;
	}

	public VolumeInput createVolumeInput(int id, Uri uri, int streamType) {
		VolumeInput input = new VolumeInput(getActivity(), id, uri, streamType);
		onInputCreate(input);
		return input;
	}


	public MoreOptionsInput createMoreOptionsInput() {
		MoreOptionsInput input = new MoreOptionsInput(getActivity());
		onInputCreate(input);
		return input;
	}

	public ExpandableOptionsInput createExpandableOptionsInput() {
		ExpandableOptionsInput input = new ExpandableOptionsInput(getActivity());
		onInputCreate(input);
		return input;
	}

	/**
	 * Passes true as the third constructor argument.
	 */
	public EditInput createEditInput(int titleId) {
		EditInput input = new EditInput(getActivity(), titleId, true);
		onInputCreate(input);
		return input;
	}

	/**
	 * Uses the two-argument EditInput constructor, which takes no label flag.
	 */
	public EditInput createNoLabelEditInput(int labelId) {
		EditInput input = new EditInput(getActivity(), labelId);
		onInputCreate(input);
		return input;
	}

	public EditInput createEditInput(int titleId, boolean showLabel) {
		EditInput input = new EditInput(getActivity(), titleId, showLabel);
		onInputCreate(input);
		return input;
	}

	/**
	 * Calls the same four-argument constructor as createNumberInput(titleId, min, max), so
	 * initValue fills the min slot and -1 the max slot.
	 */
	public NumberInput createNumberInput(int titleId, int initValue) {
		NumberInput input = new NumberInput(getActivity(), titleId, initValue, -1);
		onInputCreate(input);
		return input;
	}

	public EditInput createEditInput(String label, boolean noLabel) {
		EditInput input = new EditInput(getActivity(), label, noLabel);
		onInputCreate(input);
		return input;
	}

	/**
	 * Passes true as the third constructor argument, the same as createEditInput(int).
	 */
	public EditInput createEditInput(String label) {
		EditInput input = new EditInput(getActivity(), label, true);
		onInputCreate(input);
		return input;
	}

	public EditDlgInput createEditDlgInput(int titleId) {
		EditDlgInput input = new EditDlgInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public EditDlgInput createEditDlgInput(String title) {
		EditDlgInput input = new EditDlgInput(getActivity(), title);
		onInputCreate(input);
		return input;
	}

	public EditWithOptionsInput createEditOptionsInput(String title, int defId, List<IdNameInfo> options) {
		EditWithOptionsInput input = new EditWithOptionsInput(getActivity(), title, defId, options);
		onInputCreate(input);
		return input;
	}

	public NumberInput createNumberInput(int titleId, int min, int max) {
		NumberInput input = new NumberInput(getActivity(), titleId, min, max);
		onInputCreate(input);
		return input;
	}

	public NumberInput createNumberInput(int titleId, int min, int max, int step, int defValue) {
		NumberInput input = new NumberInput(getActivity(), titleId, min, max, step, defValue);
		onInputCreate(input);
		return input;
	}

	public CheckboxInput createCheckboxInput(String title) {
		CheckboxInput input = new CheckboxInput(getActivity(), title);
		onInputCreate(input);
		return input;
	}

	public CheckboxInput createCheckboxInput(int title) {
		CheckboxInput input = new CheckboxInput(getActivity(), title);
		onInputCreate(input);
		return input;
	}

	public ToggleCheckboxInput createToggleCheckboxInput(int parentTitleId) {
		ToggleCheckboxInput input = new ToggleCheckboxInput(getActivity(), parentTitleId);
		onInputCreate(input);
		return input;
	}

	public ToggleCheckboxInput createToggleCheckboxInput(String parentTitle) {
		ToggleCheckboxInput input = new ToggleCheckboxInput(getActivity(), parentTitle);
		onInputCreate(input);
		return input;
	}

	public ToggleCheckboxInput createToggleCheckboxInput(int mainSetting, String subKey) {
		ToggleCheckboxInput input = new ToggleCheckboxInput(getActivity(), mainSetting, subKey);
		onInputCreate(input);
		return input;
	}

	public ColorInput createColorInput(int titeId) {
		ColorInput input = new ColorInput(getActivity(), titeId);
		onInputCreate(input);
		return input;
	}

	public FontColorInput createFontColorInput(int titeId) {
		FontColorInput input = new FontColorInput(getActivity(), titeId);
		onInputCreate(input);
		return input;
	}

	public FontSizeInput createFontSizeInput(int titeId) {
		FontSizeInput input = new FontSizeInput(getActivity(), titeId);
		onInputCreate(input);
		return input;
	}

	public BrightnessInput createBrightnessInput(int titeId) {
		BrightnessInput input = new BrightnessInput(getActivity(), titeId);
		onInputCreate(input);
		return input;
	}

	public DirectoryInput createDirInput(int titleId) {
		DirectoryInput input = new DirectoryInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	/**
	 * Delegates with null media types.
	 */
	public DirectoryInput createFileInput(int titleId) {
		return createFileInput(titleId, null);
	}

	public DirectoryInput createFileInput(int titleId, String mediaTypes) {
		DirectoryInput input = new DirectoryInput(getActivity(), titleId, mediaTypes);
		// Mode 0 is set before onInputCreate, so the hook sees the input in this mode;
		// createDirInput does not set a mode.
		input.setMode(0);
		onInputCreate(input);
		return input;
	}

	public PhotoInput createPhotoInput(int titleId) {
		PhotoInput input = new PhotoInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public NumberSeekInput createNumberSeekInput(int titleId, int min, int max, int defValue) {
		NumberSeekInput input = new NumberSeekInput(getActivity(), titleId, min, max, defValue);
		onInputCreate(input);
		return input;
	}

	public PasswordInput createPasswordInput(int titleId) {
		PasswordInput input = new PasswordInput(getActivity(), titleId);
		onInputCreate(input);
		return input;
	}

	public PasswordInput createPasswordInput(String title) {
		PasswordInput input = new PasswordInput(getActivity(), title);
		onInputCreate(input);
		return input;
	}

	public HeaderListInput createHeaderListInput(HeaderListInput.HeaderListHandler handler) {
		HeaderListInput input = new HeaderListInput(getActivity(), handler);
		onInputCreate(input);
		return input;
	}

	public StarInput createStarInput(int titleId) {
		StarInput input = new StarInput(getActivity(),titleId);
		onInputCreate(input);
		return input;
	}

	/**
	 * Hook called for every input made by the create methods, right after construction and before
	 * the caller gets it; addInputToGroup does not call it. Empty here.
	 */
	protected void onInputCreate(BaseInput input) {
	}
}
