/*
 * Stores, replaces, reads and removes a byte payload for each job id.
 */
package org.welsalor.repeat;

import java.io.InputStream;

public interface JobDataAPI {
    void insert(String jobId, byte[] data);

    void update(String jobId, byte[] data);

    InputStream get(String jobId);

    void delete(String jobId);
}
