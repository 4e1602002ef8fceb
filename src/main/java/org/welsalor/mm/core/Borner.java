/*
 * bornAll installs the activity helper first, then the config, DAO and ad singletons, in that
 * fixed order.
 */
package org.welsalor.mm.core;

import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.dao.MMBaseDao;

public class Borner {
    public static void bornAll() {
        AHBorner.born();
        MMConfig.born();
        MMBaseDao.born();
        ADBorner.born();
    }
}
