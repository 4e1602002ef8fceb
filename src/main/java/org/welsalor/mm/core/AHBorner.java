/*
 * born builds one MMActivityHelper and stores it in four inherited static fields. It then attaches
 * a GDBaseActivityHelper wrapper and one implementation of each bridge: ads, privacy, repeat,
 * static, toast and backup.
 */
package org.welsalor.mm.core;

import org.welsalor.ads.AdsBridgeImpl;
import org.welsalor.backup.BackupBridgeImpl;
import org.welsalor.gdbase.core.GDBaseActivityHelper;
import org.welsalor.privacy.PrivacyBridgeImpl;
import org.welsalor.repeat.RepeatBridgeImpl;
import org.welsalor.statics.StaticBridgeImpl;
import org.welsalor.toast.ToastBridgeImpl;

public class AHBorner extends MMActivityHelper {
    public static void born() {
        MMActivityHelper helper = new MMActivityHelper();
        // All four fields share one object, so the wrapper and bridges set below are seen through
        // each of them.
        instance = helper;
        instanceWrapper = helper;
        instanceBase = helper;
        instanceSuper = helper;
        instance.setWrapper(new GDBaseActivityHelper());
        instance.setAdsBridge(new AdsBridgeImpl());
        instance.setPrivacyBridge(new PrivacyBridgeImpl());
        instance.setRepeatBridge(new RepeatBridgeImpl());
        instance.setStaticBridge(new StaticBridgeImpl());
        instance.setToastBridge(new ToastBridgeImpl());
        instance.setBackupBridge(new BackupBridgeImpl());
    }
}
