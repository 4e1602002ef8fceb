/*
 * Callback that receives fetched data as a plain Object for the listener to cast.
 */
package org.welsalor.base.util;

public interface OnFetchDataListener
{
	void onDataFetched(Object data);
}
