/*
 * Stores, reads, replaces and removes byte payloads keyed by a string id.
 */
package org.welsalor.base.dao;

import java.io.InputStream;

public interface JobDataAPI {

    void update(String id, byte[] data);

    InputStream get(String id);

    void delete(String id);

    void insert(String id, byte[] data);
}
