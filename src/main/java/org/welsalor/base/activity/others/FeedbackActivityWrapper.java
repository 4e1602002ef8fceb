/*
 * Shows a feedback conversation as a list, with a bottom input box for sending new messages.
 * onCreate reads the app id, device id, app name and reply flag from the extras, and these four
 * fields then decide which rows getDataList loads, how FeedbackAdapter renders them and what
 * send() posts through AdminHttpManager. A successful send fills gaps in the returned Feedback
 * from that same state, saves it through FeedbackDao and refreshes the list, and a
 * NewFeedbackReplyEvent also triggers a refresh. While the editor holds unsent text, the back key
 * is intercepted and a confirmation dialog is shown before leaving.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.adapter.FeedbackAdapter;
import org.welsalor.base.dao.FeedbackDao;
import org.welsalor.base.dao.FeedbackInfo;
import org.welsalor.base.event.NewFeedbackReplyEvent;
import org.welsalor.base.http.AdminHttpManager;
import org.welsalor.base.http.core.AbstractHttpListener;
import org.welsalor.base.http.core.Result;
import org.welsalor.base.http.result.Feedback;
import org.welsalor.base.viewbuilder.VB;

public class FeedbackActivityWrapper extends ListActivityWrapper {

    /**
     * Request code passed to startActivityForResult for the template picker and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_TEMPLATE = 33;
    protected long mAppId;
    protected String mDeviceId;
    private String mAppName;
    /**
     * When true the screen shows one app/device conversation; when false it shows every stored
     * feedback row. The same flag is also passed to the adapter and the send request.
     */
    private boolean mIsReply;
    private ListView mListView;

    public FeedbackActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mListView = (ListView) getListView();
        mListView.setDividerHeight(0);
        initBottomInput(getString(R.string.please_input_feedback), getString(R.string.send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        // The footer hints stay visible only while the list is empty, because afterRefresh hides
        // the footer once any row exists.
        LinearLayout layout = view(R.id.listFooter).marginBottom(20).getLinearLayout();
        VB.textView(getActivity()).darkGrayTextColor().text(R.string.feedback_contact_tips1).addTo(layout).wrapContent(layout);
        // The contact hint and its link appear only outside 23:00–08:00, using the same window as
        // isMyRestTime.
        if (!isMyRestTime()) {
            VB.textView(getActivity()).darkGrayTextColor().text(R.string.feedback_contact_tips2).addTo(layout).wrapContent(layout).paddingTop(3);
            VB.textView(getActivity()).blueTextColor().text(R.string.click_show_contact).addTo(layout).wrapContent(layout).paddingTop(5).clickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActivityHelper.me().getAboutActivityClass());
                }
            });
        }
        // The help hint is added only while the local flag "flag_enter_help" is false.
        if (!Config.me().getLocalBoolean("flag_enter_help")) {
            VB.textView(getActivity()).darkGrayTextColor().text(R.string.enter_help_tips).addTo(layout).wrapContent(layout).paddingTop(20);
            VB.textView(getActivity()).blueTextColor().text(R.string.click_show_help).addTo(layout).wrapContent(layout).paddingTop(5).clickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActivityHelper.me().getHelpListActivityClass());
                }
            });
        }
    }

    @Override
    protected void initBottomInput(String hint, String btnHint, View.OnClickListener listener) {
        super.initBottomInput(hint, btnHint, listener);
        // Runs after the base class has built the bottom input, so the editor already exists when
        // it is switched to multiline.
        VB.textView(getActivity(), R.id.editor).multiline();
    }

    @Override
    public void onActionBarItemClicked(int itemId) {
        // Item 0 opens the template picker, and its result comes back through onActivityResult.
        // Any other item marks this app/device thread as read and finishes the screen, then passes
        // the id on to the base class.
        if (itemId == 0) {
            Intent intent = new Intent(getActivity(), ActivityHelper.me().getFeedbackTemplateActivityClass());
            getActivity().startActivityForResult(intent, REQUEST_TEMPLATE);
            return;
        }
        FeedbackDao.me().updateRead(mAppId, mDeviceId);
        requireRefresh();
        finish();
        super.onActionBarItemClicked(itemId);
    }

    @Override
    protected boolean isInputable() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TEMPLATE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its text in the "_content_" extra, which replaces the editor
                // contents. Nothing changes when the result is not RESULT_OK.
                textView(R.id.editor).text(data.getStringExtra("_content_"));
            }
        }
    }

    @Override
    protected void afterRefresh() {
        super.afterRefresh();

        // With no rows, the editor is focused and the soft keyboard is requested 200 ms later,
        // after the focus request. With rows, the footer is hidden and the list jumps to the
        // newest (last) item.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            final EditText editor = (EditText) findViewById(R.id.editor);
            if (editor != null) {
                editor.requestFocus();
                editor.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editor, 0);
                    }
                }, 200);
            }
        } else {
            view(R.id.listFooter).gone();
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    @Override
    public void onEventMainThread(NewFeedbackReplyEvent event) {
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsReply = bundle().getBoolean("_isReply_");
        mAppId = bundle().getLong("_app_id_", 0);
        mAppName = bundle().getString("_app_name_");
        // A "_device_id_" key that is present but null becomes "" rather than falling back to this
        // device's own id, which is used only when the key is absent.
        if (bundle().containsKey("_device_id_")) {
            mDeviceId = bundle().getString("_device_id_");
            if (mDeviceId == null) {
                mDeviceId = "";
            }
        } else {
            mDeviceId = Config.me().getDeviceId();
        }
        // With no app id (0), and outside personal mode, the dao's updateRead(0) is called.
        if (mAppId == 0) {
            if (!ActivityHelper.me().isPersonalMode()) {
                FeedbackDao.me().updateRead(0);
            }
        }
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new FeedbackAdapter(getApplicationContext(), getDataList(), mIsReply, mAppName);
    }

    @Override
    protected List getDataList() {
        if (mIsReply) {
            return FeedbackDao.me().getByAppIdAndDeviceId(mAppId, mDeviceId);
        } else {
            return FeedbackDao.me().getAll();
        }
    }

    protected void onBackNotSaved() {
        ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.feedback_back_alert), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the Yes choice leaves the screen, and it calls the base onBackPressed
                // directly, which skips this class's key handling.
                FeedbackActivityWrapper.super.onBackPressed();
            }
        });
    }

    protected boolean isModified() {
        return !TextUtils.isEmpty(textView(R.id.editor).getText());
    }

    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (isModified()) {
            // Only the first, non-repeated back press is tracked and consumed here; onKeyUp
            // completes it. With an empty editor, both key methods fall through to the base class.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                // 处理返回键的逻辑
                event.startTracking();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(final int keyCode, KeyEvent event) {
        if (isModified()) {
            // Only a tracked press that was not cancelled opens the discard dialog, so a back
            // press started elsewhere does not trigger it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                    && !event.isCanceled()) {
                onBackNotSaved();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private boolean isMyRestTime() {
        Calendar calendar = Calendar.getInstance();
        // True from 23:00 to 07:59. For example, 23:30 gives hour 23, so true; 07:59 gives hour 7,
        // so true; 08:00 gives hour 8, so false.
        return calendar.get(Calendar.HOUR_OF_DAY) >= 23 || calendar.get(Calendar.HOUR_OF_DAY) < 8;
    }

    @Override
    protected boolean isDefaultTheme() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        FeedbackInfo feedback = (FeedbackInfo) mAdapter.getItem(position);
        // Only rows that are not replies and have a positive uid open the user detail screen, with
        // the uid passed as "_user_id_".
        if (!feedback.isReply && feedback.uid > 0) {
            Intent intent = new Intent(getActivity(), ActivityHelper.me().getUserDetailActivityClass());
            intent.putExtra("_user_id_", feedback.uid);
            startActivity(intent);
        }
    }

    private void send() {
        // During rest hours the user only gets a tip that the reply may be delayed; the message is
        // still sent.
        if (isMyRestTime()) {
            this.toastLong(R.string.feedback_reply_tips);
        }

        String content = textView(R.id.editor).getText();
        if (TextUtils.isEmpty(content)) {
            toastShort(R.string.feedback_cannot_be_empty);
            return;
        }

        // The keyboard is hidden right after the request is issued, without waiting for the
        // listener's response.
        AdminHttpManager.me().sendFeedbackAddRequest(mAppId, mDeviceId, content, mIsReply, new AbstractHttpListener<Feedback>() {
            @Override
            public void onSuccess(Result<Feedback> result) {
                super.onSuccess(result);

                if (result == null || result.getData() == null) {
                    toastLong(R.string.server_error);
                    return;
                }
                Feedback feedback = result.getData();
                // Fields the server left empty (app id ≤ 0, blank device id or app name) are
                // filled from this screen's state before saving, so the saved row matches the
                // getByAppIdAndDeviceId query used in reply mode.
                if (feedback.getAppId() <= 0) {
                    feedback.setAppId(mAppId);
                }
                if (TextUtils.isEmpty(feedback.getDeviceId())) {
                    feedback.setDeviceId(mDeviceId);
                }
                if (mIsReply) {
                    feedback.setIsReply(1);
                }
                if (TextUtils.isEmpty(feedback.getAppName())) {
                    feedback.setAppName(mAppName);
                }

                // In personal mode the thread is marked read; otherwise the local
                // "setting_check_feedback" flag is set to true.
                if (ActivityHelper.me().isPersonalMode()) {
                    FeedbackDao.me().updateRead(mAppId, mDeviceId);
                } else {
                    Config.me().putLocalBoolean("setting_check_feedback", true);
                }
                FeedbackDao.me().save(feedback);
                textView(R.id.editor).text("");

                refresh();
                // After refresh, the list jumps to the last item so the message just sent is
                // visible.
                if (mListView != null && mAdapter != null && mAdapter.getCount() > 0) {
                    mListView.setSelection(mAdapter.getCount() - 1);
                }
            }

            @Override
            public void onFailed(Result<Feedback> result) {
                super.onFailed(result);
                if (result != null) {
                    int resultCode = result.getResultCode();
                    // Result codes 3, 4 and 5 end without any toast. Every other failure,
                    // including a null result, reaches the message handling below.
                    if (resultCode == 3) {
                        return;
                    } else if (resultCode == 4) {
                        return;
                    } else if (resultCode == 5) {
                        return;
                    }
                }
                String resultMsg = null;
                if (result != null) {
                    resultMsg = result.getMessage();
                }
                // A blank message or the literal "failure" shows the generic server error string;
                // any other text is shown as is.
                if (TextUtils.isEmpty(resultMsg) || "failure".equals(resultMsg)) {
                    toastLong(R.string.server_error);
                } else {
                    toastLong(resultMsg);
                }
            }
        });
        hideSoftInput();
    }

}
