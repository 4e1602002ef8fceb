/*
 * Hosts a vertical form: a scroll view holding an input container, above a 60dp ads area. Inputs
 * created by subclasses register through onInputCreate, joining mInputList and the current group.
 * onCreate then wires listeners, indexes and flags in a fixed order, restores saved state and
 * finishes init. Stop, activity-result and save or restore events are forwarded to each input that
 * asks for them.
 */
package org.welsalor.base.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.InputContainer;
import org.welsalor.base.input.InputGroup;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;

public class InputableActivityWrapper extends ActivityWrapper implements BaseInput.OnValueChangedListener {
    public static final String KEY_READ_ONLY = "base_key_input_read_only";
    /**
     * The group that receives newly created inputs; it is replaced by newGroup or newLastGroup and
     * created lazily if still null.
     */
    protected InputGroup mCurrentGroup;

    private boolean mReadOnly;
    /**
     * False until onAllInputInitFinished, so subclasses can tell setup-time value changes from
     * user edits.
     */
    protected boolean mInitFinished;
    protected ScrollView mScrollView;
    protected InputContainer mContainer;
    protected List<BaseInput> mInputList = new ArrayList<BaseInput>();
    /**
     * Inputs that are themselves listeners, collected in list order during onCreate.
     */
    protected List<BaseInput.InputListener> mInputListeners = new ArrayList<BaseInput.InputListener>();

    public InputableActivityWrapper(Activity activity) {
        super(activity);
    }

    protected void hideAllInput() {
        for (BaseInput input : mInputList) {
            input.hide();
        }
    }

    /**
     * Posted so the scroll runs after pending layout, when getBottom reflects the input's final
     * position.
     */
    protected final void scroolToInput(final BaseInput input) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, input.getBottom());
            }
        });
    }

    @Override
    public View createContentView() {
        LinearLayout layout = VB.linearLayout(getActivity()).vertical().getLinearLayout();
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The container must exist before newGroup, which adds to it; the initial group catches
        // inputs created without an explicit newGroup call.
        mScrollView = createInputContentView();
        mContainer = addInputContainer(mScrollView);
        newGroup();
        layout.addView(mScrollView);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2pix(getApplicationContext(), 60));
        layout.addView(getLayoutInflater().inflate(R.layout.ads_layout, null), lp);
        return layout;
    }

    @Override
    public void onStop() {
        super.onStop();
        for (BaseInput input : mInputList) {
            if (input.needReceiveActivityStop()) {
                input.onReceiveActivityStop();
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // initData runs first so flags such as mId and read-only are set before inputs are created
        // and configured.
        initData();
        createAllInput();
        onAllInputCreate();
        // An input that is a listener is added to every input, itself included, and remembered;
        // other inputs get each listener remembered so far. Each input's index is its position in
        // mInputList.
        for (int p = 0; p < mInputList.size(); p++) {
            BaseInput input = mInputList.get(p);
            if (input instanceof BaseInput.InputListener) {
                for (BaseInput i : mInputList) {
                    i.addInputListener((BaseInput.InputListener) input);
                }
                mInputListeners.add((BaseInput.InputListener) input);
            } else {
                for (BaseInput.InputListener listener : mInputListeners) {
                    input.addInputListener(listener);
                }
            }
            input.setIndex(p);
            input.addValueChangedListener(this);
            // These flags are set before initView, so the view starts with the right default and
            // preference behaviour.
            input.setApplyDefaultValue(applyDefaultValue());
            input.setForceReadPreferValue(forceReadPreferedValue());
            input.initView();
            input.addToGroup();
        }
        initAllInput();
        // Restores only on recreation, reading myBundle, which onSaveInstanceState fills through
        // saveAllInput.
        if (state != null) {
            restoreAllInput(getActivity(), myBundle);
        }
        onAllInputInitFinished();
    }

    @Override
    protected int getNavigationBarColor() {
        return Color.parseColor("#E3E3E3");
    }

    protected boolean forceReadPreferedValue() {
        return true;
    }

    /**
     * Runs last in onCreate: each input applies defaults, takes the read-only flag and finishes
     * init. mInitFinished is set only after all inputs are done.
     */
    protected void onAllInputInitFinished() {
        for (BaseInput input : mInputList) {
            input.applyDefaultValue();
            input.setReadOnly(isReadOnly());
            input.onInitFinished();
        }
        mInitFinished = true;
    }

    protected void initAllInput() {

    }

    protected void initData() {
        // Read-only comes from the "_read_only_" key and defaults to false.
        mReadOnly = myBundle.getBoolean("_read_only_", false);
    }

    protected boolean applyDefaultValue() {
        return true;
    }

    @Override
    protected boolean isInputable() {
        return true;
    }

    /**
     * Registers each listener input on every other input, skipping itself.
     */
    protected void onAllInputCreate() {
        for (BaseInput input : mInputList) {
            if (input instanceof BaseInput.InputListener) {
                BaseInput.InputListener listener = (BaseInput.InputListener) input;
                for (BaseInput cand : mInputList) {
                    if (input != cand) {
                        cand.addInputListener(listener);
                    }
                }
            }
        }
    }

    protected boolean needGroupMargin() {
        return true;
    }

    protected void createAllInput() {
    }

    private void restoreAllInput(Activity activity, Bundle b) {
        for (BaseInput input : mInputList) {
            input.onRestoreState(getActivity(), b);
        }
    }

    @Override
    public boolean enableQuickEntry() {
        return false;
    }

    private void saveAllInput(Activity activity, Bundle b) {
        for (BaseInput input : mInputList) {
            input.onSaveState(getActivity(), b);
        }
    }

    protected InputGroup createGroup() {
        return new InputGroup(getActivity());
    }

    /**
     * Differs from newLastGroup only in passing false as the last addGroup argument.
     */
    protected InputGroup newGroup() {
        mCurrentGroup = createGroup();
        mContainer.addGroup(mCurrentGroup, needGroupMargin(), false);
        return mCurrentGroup;
    }

    protected InputGroup newLastGroup() {
        mCurrentGroup = createGroup();
        mContainer.addGroup(mCurrentGroup, needGroupMargin(), true);
        return mCurrentGroup;
    }

    @Override
    protected void onInputCreate(BaseInput input) {
        // Lazily opens a group so an input created before any group still has one.
        if (mCurrentGroup == null) {
            newGroup();
        }
        mInputList.add(input);
        mCurrentGroup.addInput(input);
        input.setInputGroup(mCurrentGroup);
    }

    @Override
    public void onPostCreate(Bundle state) {
        super.onPostCreate(state);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Inputs write into myBundle rather than the passed bundle, matching where restoreAllInput
        // reads from.
        saveAllInput(getActivity(), myBundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public  void onChanged(BaseInput input, Object oldValue,
            Object newValue) {
    }

    public boolean isReadOnly() {
        return mReadOnly;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BaseInput input : mInputList) {
            if (input.needReceiveActivityResult()) {
                input.onReceiveActivityResult(requestCode, resultCode, data);
            }
        }
    }

    protected void addView(View detail) {
        mContainer.addView(detail);
    }
}
