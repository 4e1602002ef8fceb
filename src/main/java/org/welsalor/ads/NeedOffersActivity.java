/*
 * Shows a dialog-like screen that lists ways to earn offers and closes with RESULT_OK once the
 * balance reaches the amount passed in the "_value_" extra. The inner wrapper builds the list in
 * onPostCreate from delegate and Config flags, and each entry starts an ad screen, the market
 * page, a share or an upgrade screen. Results come back through onActivityResult or onResume,
 * which refresh the balance through updateOffers. The animated balance view then calls
 * onShowFinished, which posts a delayed message that finishes the screen. The mUpdating flag is
 * shared across these steps and blocks Back while the balance is animating.
 */
package org.welsalor.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseActivity;
import org.welsalor.base.ad.AdsDelegate;
import org.welsalor.base.ad.OfferStrategy;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.MagicTextView;
import org.welsalor.base.viewbuilder.VB;

/**
 * The activity itself only sets up the window; all behaviour lives in the wrapper returned by
 * createWrapper.
 */
public class NeedOffersActivity extends BaseActivity implements OfferStrategy.OffersCheckAware{
    @Override
    protected ActivityWrapper createWrapper() {
        return new NeedOffersActivityWrapper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_offers);
    }

    class NeedOffersActivityWrapper extends ActivityWrapper implements MagicTextView.ShowFinishListener {
        /**
         * Offers the caller needs; 0 or less means no target, so the screen never closes itself on
         * success.
         */
        private int mOffers;
        private TextView mDescView;
        private String mTitle;
        private String mSuccess;
        private MagicTextView mMyAmountView;
        /**
         * True from the start of a balance animation until onShowFinished; while it is set, Back
         * is ignored.
         */
        private boolean mUpdating;
        /**
         * Message 1 is the delayed close queued by onShowFinished; it reports success and
         * finishes.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    setResult(Activity.RESULT_OK);
                    Log.d("CFJ", "NeedOffersActivityWrapper handleMessage ");
                    finish();
                }
            }
        };
        /**
         * Set when the market page is opened for a review; an award for 8002 requires both this
         * and mIsToBackground.
         */
        private boolean mWaitingForComment;
        private boolean mIsToBackground;
        private boolean mCheckOnResume;
        protected boolean mLoadMoreOnResume;
        private boolean mCheckFinished;

        public NeedOffersActivityWrapper(Activity activity) {
            super(activity);
        }

        /**
         * Records that the app went to the background only during a pending review, taken as a
         * sign that the user really left to the market.
         */
        @Override
        protected void onToBackground() {
            super.onToBackground();
            if (mWaitingForComment) {
                mIsToBackground = true;
            }
        }

        @Override
        public void onBackPressed() {
            // Back is swallowed during the balance animation so the screen cannot close before the
            // success check runs.
            if (mUpdating) {
                return;
            }
            // Leaving with enough offers counts as success; for example a target of 50 with a
            // balance of 60 returns RESULT_OK instead of the default cancel.
            if (mOffers > 0 && AdsDelegate.me().getOffers(getActivity()) >= mOffers) {
                setResult(Activity.RESULT_OK);
                Log.d("CFJ", "NeedOffersActivityWrapper onBackPressed ");
                finish();
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            ActivityHelper.me().logEvent("show_need_offers_dialog");
            mTitle = getIntent().getStringExtra("_title_");
            mSuccess = getIntent().getStringExtra("_success_");
            // A missing extra yields 0, which hides the target row below and turns off the
            // automatic success close.
            mOffers = getIntent().getIntExtra("_value_", 0);
            mDescView = (TextView) findViewById(R.id.desc);
            if (!TextUtils.isEmpty(mTitle)) {
                mDescView.setText(mTitle);
            } else {
                mDescView.setVisibility(View.GONE);
            }
            if (mOffers > 0) {
                TextView view = (TextView) findViewById(R.id.need_amount);
                view.setText(String.valueOf(mOffers));
            } else {
                findViewById(R.id.need_amount_container).setVisibility(View.GONE);
            }
            mMyAmountView = (MagicTextView) findViewById(R.id.my_amount);
            mMyAmountView.setShowFinishListener(this);

            VB.view(getActivity(), R.id.need_offers_help).clickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityHelper.me().showHelpAlertDialog(NeedOffersActivity.this, getString(R.string.offers_help_content,
                                    getString(R.string.app_name)));
                        }
                    }
            );

            boolean rewardVideoAdded = false;
            LinearLayout container = (LinearLayout) findViewById(R.id.get_offers_container);
            // The reward-video entry appears only when videos are enabled and the
            // "setting_ads_offer_loop" config equals 2; it asks ShowAdsActivity for type 3 worth
            // 15 under request 8000.
            if (AdsDelegate.me().isRewardVideoEnabled(getActivity()) &&
                    Config.me().getInt("setting_ads_offer_loop") == 2) {
                addItem(container, R.string.view_reward_video_title, R.string.view_reward_video_desc, "+15",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityHelper.me().logEvent("get_need_offers_type", "type", "view_reward_video");
                                Intent intent = new Intent(NeedOffersActivity.this, ShowAdsActivity.class);
                                intent.putExtra("_value_", 15);
                                intent.putExtra("_type_", 3);
                                getActivity().startActivityForResult(intent, 8000);
                            }
                        });
                rewardVideoAdded = true;
            }
            boolean bannerHandled = false;
            // bannerHandled does not affect the banner entry below; it only suppresses the
            // offer-wall and interstitial entries.
            if (AdsDelegate.me().isBannerSupportNeedOffersMode() && AdsDelegate.me().canHandleBanner(getActivity())) {
                bannerHandled = true;
            }
            // The banner-click entry replaces the reward video, so at most one of the two is ever
            // listed.
            if (!rewardVideoAdded && AdsDelegate.me().isBannerSupportNeedOffersMode()) {
                addItem(container, R.string.click_banner_title, R.string.click_banner_desc, "+10",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityHelper.me().logEvent("get_need_offers_type", "type", "click_ads");
                                Intent intent = new Intent(NeedOffersActivity.this, ShowAdsActivity.class);
                                intent.putExtra("_value_", 10);
                                intent.putExtra("_type_", 1);
                                getActivity().startActivityForResult(intent, 8000);
                            }
                        });
            }

            // In debug builds with mock offers, the offer wall is listed whatever the other flags
            // say.
            if ((!bannerHandled && AdsDelegate.me().isRewardOffersEnabled(getActivity()) &&
                    AdsDelegate.me().isOffersSupportNeedOffersMode()) ||
                    (ActivityHelper.me().enableDebug() && AdsDelegate.me().enableMockOffers())) {
                addItem(container, R.string.download_recommend_apps_title, R.string.download_recommend_apps_desc, "+很多",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityHelper.me().logEvent("get_need_offers_type", "type", "offer_wall");
                                AdsDelegate.me().showRewardOffers(NeedOffersActivity.this);
                                // Offer-wall results do not return through onActivityResult, so
                                // the balance is rechecked on the next resume.
                                mCheckOnResume = true;
                            }
                        });
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            final Intent intentCopy = intent;
            AdsDelegate.me().log("Need offers comment enabled ? " + AdsDelegate.me().isCommentSupportNeedOffersMode());
            // The review entry needs a handler for the market intent, and it is hidden once
            // "finish_comment_app" is stored, unless debug is on.
            if (AdsDelegate.me().isCommentSupportNeedOffersMode() && ActivityHelper.me().canHandleIntent(intentCopy) &&
                    !(Config.me().getLocalBoolean("finish_comment_app") && !ActivityHelper.me().enableDebug())) {
                addItem(container, R.string.comment_app, R.string.comment_app_get_score, "+88",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityHelper.me().logEvent("get_need_offers_type", "type", "comment");
                                getActivity().startActivityForResult(intentCopy, 8002);
                                mWaitingForComment = true;
                            }
                        });
            }
            if (!bannerHandled && AdsDelegate.me().isIntersReady(getActivity()) &&
                    AdsDelegate.me().isIntersSupportNeedOffersMode()) {
                addItem(container, R.string.view_and_click_inters, R.string.view_and_click_inters_desc, "+50",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityHelper.me().logEvent("get_need_offers_type", "type", "view_click_inters");
                                Intent intent = new Intent(NeedOffersActivity.this, ShowAdsActivity.class);
                                intent.putExtra("_value_", 50);
                                intent.putExtra("_type_", 2);
                                getActivity().startActivityForResult(intent, 8000);
                                // After an interstitial screen is used, a new interstitial is
                                // requested on resume.
                                mLoadMoreOnResume = true;
                            }
                        });
            }
            // Sharing and membership entries are only offered outside the Google Play build.
            if (!ActivityHelper.me().forGooglePlay()) {
                String s = Config.me().getConfigParams("get_offers_by_share_to_friends");
                String url = Config.me().getConfigParams("recommend_download_url");
                Utils.debug(this, "Share configs " + s + "," + url);
                // Sharing is listed only when both config params exist and the flag equals "1",
                // ignoring case.
                if (url != null && s != null && s.equalsIgnoreCase("1")) {
                    addItem(container, R.string.share_to_friends, R.string.share_to_friends_desc, "+10",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityHelper.me().logEvent("get_need_offers_type", "type", "share_to_friends");
                                    ActivityHelper.me().shareToFriends(NeedOffersActivity.this);
                                    ActivityHelper.me().logEvent("recommend_to_friends", "from", "need_offers");
                                    mCheckOnResume = true;
                                }
                            });
                }
                if (ActivityHelper.me().isMemberEnabled()) {
                    addItem(container, R.string.need_offers_vip_title, R.string.need_offers_vip_desc,
                            getString(R.string.need_offers_donate_count), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityHelper.me().logEvent("get_need_offers_type", "type", "vip");
                                    Intent intent = new Intent(NeedOffersActivity.this, ActivityHelper.me().getUpgradeAccountActivityClass());
                                    intent.putExtra("_index_", 1);
                                    getActivity().startActivityForResult(intent, 8006);
                                }
                            });
                }
            }
            // Hides the divider of the last entry; when no entry was added, getChildAt(-1) returns
            // null and this is skipped.
            View lastItem = container.getChildAt(container.getChildCount() - 1);
            if (lastItem != null) {
                View seperatorView = lastItem.findViewById(R.id.seperator);
                if (seperatorView != null) {
                    seperatorView.setVisibility(View.GONE);
                }
            }
            NeedOffersActivity.this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Shows the starting balance, which for a positive balance also runs the animation and
            // success check.
            updateOffers();
        }

        private void updateOffers() {
            AdsDelegate.me().log("My offers " + AdsDelegate.me().getOffers(getActivity()));
            // A positive balance is animated with setValue and raises mUpdating until
            // onShowFinished; a zero or negative balance is simply shown as "0".
            if (AdsDelegate.me().getOffers(getActivity()) > 0) {
                mUpdating = true;
                mMyAmountView.setValue(AdsDelegate.me().getOffers(getActivity()));
            } else {
                mMyAmountView.setText("0");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 8000) {
                updateOffers();
            } else if (requestCode == 8002) {
                // The review reward of 88 is granted only if the user opened the market and the
                // app went to the background; storing "finish_comment_app" then hides that entry
                // on later visits.
                if (mWaitingForComment && mIsToBackground) {
                    AdsDelegate.me().awardOffers(getActivity(), 88);
                    updateOffers();
                    mWaitingForComment = false;
                    mIsToBackground = false;
                    Config.me().putBoolean("finish_comment_app", true);
                }
            } else if (requestCode == 8005) {
                // When a quick donation returns OK after the pay button was used or the app went
                // to the background, the list is swapped for the check panel.
                if (resultCode == Activity.RESULT_OK) {
                    String s = Config.me().getLocalString("donate_type", "normal");
                    if (s.equalsIgnoreCase("quick") && (Config.me().getLocalBoolean(
                            "setting_pay_clicked") || Config.me().getLocalBoolean(
                            "setting_pay_to_background"))) {
                        view(R.id.get_container).gone();
                        view(R.id.check_container).visible();
                    }
                }
            } else if (requestCode == 8006) {
                if (resultCode == Activity.RESULT_OK) {
                    // Closes as success only if the upgrade made the user a VIP; otherwise the
                    // screen stays open.
                    if (Config.me().isVipUser()) {
                        setResult(Activity.RESULT_OK);
                        finish();
                        return;
                    }
                }
            }
        }

        private void addItem(LinearLayout container, int titleRes, int descRes, String amount, View.OnClickListener listener) {
            // Inflating with a null root leaves layout params to be supplied by addView.
            View item = getLayoutInflater().inflate(R.layout.get_offers_item, null);
            TextView view = (TextView) item.findViewById(R.id.title);
            view.setText(titleRes);
            view = (TextView) item.findViewById(R.id.desc);
            view.setText(descRes);
            view = (TextView) item.findViewById(R.id.amount);
            view.setText(amount);
            item.setOnClickListener(listener);
            container.addView(item);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Refreshes only after actions that return no result, namely the offer wall and
            // sharing.
            if (mCheckOnResume) {
                updateOffers();
                mCheckOnResume = false;
            }
            if (mLoadMoreOnResume && !AdsDelegate.me().isIntersNeedShowInPlace(getActivity())) {
                AdsDelegate.me().loadInters(getActivity());
                mLoadMoreOnResume = false;
            }
            // Preloads a reward video on every resume while videos are enabled, so the entry has
            // one ready.
            if (AdsDelegate.me().isRewardVideoEnabled(getActivity())) {
                AdsDelegate.me().loadRewardVideo(getActivity());
            }
        }

        @Override
        public void onShowFinished() {
            mUpdating = false;
            // Reached at the end of each balance animation; when the target is met the text turns
            // green, shows the "_success_" extra and the screen closes 1.2 seconds later through
            // mHandler.
            if (mOffers > 0 && AdsDelegate.me().getOffers(getActivity()) >= mOffers) {
                mDescView.setTextColor(Color.parseColor("#7ed321"));
                mDescView.setText(mSuccess);
                mHandler.sendEmptyMessageDelayed(1, 1200);
            }
        }
    }
}
