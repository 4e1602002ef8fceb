/*
 * Deletes one memo, named by the "_id_" long extra, only when the delete-expired setting is on; a
 * missing extra reads as -1 and is ignored, as is zero.
 */
package org.welsalor.mmw.other;

import android.content.Intent;

import org.welsalor.base.service.BaseIntentService;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWActivityHelper;

public class DeleteExpiredMemoService extends BaseIntentService{
	public DeleteExpiredMemoService(String name) {
		super(name);
	}
	
	/**
	 * No-argument constructor so the platform can create the service; it uses a fixed worker name.
	 */
	public DeleteExpiredMemoService(){
		super("Delete Expired Memo");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		MMConfig config = MMConfig.me();
		if(config.isDeleteExpired()){
			long memoId = intent.getLongExtra("_id_", -1);
			if(memoId > 0){
				MMWActivityHelper.me().delMemo(memoId);
			}
		}
	}
}
