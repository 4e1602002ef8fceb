/*
 * Shows free and VIP account features side by side and drives the upgrade flow. onCreate builds
 * the list adapter with the free items. onPostCreate sets up the segment control, the list, the
 * upgrade button and the price, then opens the tab named by the "_index_" extra. The upgrade
 * button starts login for a result. A successful login starts the pay screen under request 8009,
 * and a successful return from that screen finishes this one with RESULT_OK.
 */
package org.welsalor.base.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.OnSelectSegmentListener;
import org.welsalor.base.adapter.BaseListAdapter;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;

public class UpgradeAccountActivityWrapper extends ActivityWrapper implements OnSelectSegmentListener {
    /**
     * Created in onCreate, so it exists before onPostCreate attaches it to the list and before
     * onSelectSegement swaps its data.
     */
    private AccountSpecItemsAdapter mAdapter;
	private ListView mListView;

	public UpgradeAccountActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new AccountSpecItemsAdapter(getApplicationContext(), ActivityHelper.me().getFreeAccountSpecItems());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ActivityHelper.me().logEvent("show_upgrade_account_info");
        // The tab to open on. It defaults to 0, the free tab, when the caller passes no "_index_"
        // extra.
        int selected = bundle().getInt("_index_", 0);
    	getActivityHandler().initSegment(new String[] {getString(R.string.account_free), getString(R.string.account_vip)}, selected, this);

        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        view(R.id.upgrade).clickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            ActivityHelper.me().logEvent("click_upgrade_button");
	            startUserLoginActivityForResult(0);
	        }
        });
        // The segment control is told the selection, but this call loads the matching items itself
        // so the list agrees with the tab from the first frame.
        onSelectSegement(selected);
        // Under market verification the price label is hidden. Otherwise it shows the configured
        // "vip_fee" after Utils.roundFloat, falling back to 1.9 when that parameter is absent.
        if (Config.me().isUnderMarketVerify()) {
            textView(R.id.price).gone();
        } else {
            textView(R.id.price).text(getString(R.string.vip_fee, Utils.roundFloat(Config.me().getConfigParamsFloat("vip_fee", 1.9f))));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8009: back from the pay activity, 8007: back from the login activity
        if (requestCode == 8009 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 8007) {
            if (resultCode == Activity.RESULT_OK) {
                startActivityForResult(ActivityHelper.me().getAccountPayActivityClass(), 8009);
            }
        } else {
            // Every other request code goes to the base class, and so does 8009 when it comes back
            // without RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectSegement(int which) {
        // Index 0 is the free tab, and every other value shows the VIP items.
        if (which == 0) {
            mAdapter.updateList(ActivityHelper.me().getFreeAccountSpecItems());
        } else {
            mAdapter.updateList(ActivityHelper.me().getVipAccountSpecItems());
        }
    }

    class AccountSpecItemsAdapter extends BaseListAdapter {
        public AccountSpecItemsAdapter(Context context,
                List specList) {
            super(context, specList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, so convertView is never reused.
            View item = View.inflate(getApplicationContext(), R.layout.upgrade_account_item, null);
            ActivityHelper.AccountSpecItem spec = (ActivityHelper.AccountSpecItem) getItem(position);
            // The icon is set and then hidden, so each row shows only a title and a description.
            VB.imageView(item, R.id.icon).image(spec.icon).gone();
            VB.textView(item, R.id.title).text(spec.title);
            VB.textView(item, R.id.desc).text(spec.desc);
            return item;
        }
    }
}
