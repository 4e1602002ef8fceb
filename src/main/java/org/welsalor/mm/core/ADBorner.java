/*
 * born installs a new DomesticAdsDelegate as both the instance and the instanceSuper static
 * fields.
 */
package org.welsalor.mm.core;

import org.welsalor.ad.DomesticAdsDelegate;

public class ADBorner extends DomesticAdsDelegate {
    public static void born() {
        instanceSuper = instance = new DomesticAdsDelegate();
    }
}
