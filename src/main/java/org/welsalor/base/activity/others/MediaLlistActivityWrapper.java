/*
 * Lists the media records that belong to one module and parent, both read from the launch extras.
 * The template handler uses each MediaInfo's id as the row id.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;

import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.dao.MediaDao;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.other.TemplateItem;

public class MediaLlistActivityWrapper extends TemplateListActivityWrapper {
    private int mModule;
    private long mParentId;

    public MediaLlistActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt and getLong return 0 when "_module_" or "_parent_" is missing, so the
        // query then runs with 0.
        mModule = bundle().getInt("_module_");
        mParentId = bundle().getLong("_parent_");
    }

    @Override
    protected TemplateHandler createTemplateHandler() {
        return new TemplateHandler() {
            @Override
            public long getId(Object data) {
                return ((MediaInfo) data).id;
            }

            @Override
            public TemplateItem getIconLeft(Object data) {
                // Delegates to the default left icon unchanged.
                return super.getIconLeft(data);
            }
        };
    }

    @Override
    protected List getDataList() {
        return MediaDao.me().getByModuleAndParent(mModule, mParentId);
    }
}
