/*
 * Holder pairing an application name with its list of database descriptions.
 */
package org.welsalor.base.dao;

import java.util.List;

public class DBApplictionInfo {
    public List<DBDatabaseInfo> databases;
    public String name;
}
