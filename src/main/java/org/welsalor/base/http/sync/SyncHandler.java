/*
 * Declares two callbacks, one for after updating and one for after uploading data.
 */
package org.welsalor.base.http.sync;

public interface SyncHandler {

	public void afterUpdateData();

	public void afterUploadData();
}
