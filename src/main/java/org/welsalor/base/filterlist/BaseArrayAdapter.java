/*
 * Holds a list of items for an AdapterView. Subclasses supply getView, and each change made
 * through add, addAll or clear refreshes the views.
 */
package org.welsalor.base.filterlist;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * An ArrayAdapter without its filter and its row layout: subclasses build the views. Every change
 * to the list notifies the observers.
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mObjects;

	public BaseArrayAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	/**
	 * The given list is used as is, not copied, so later outside changes appear after the next
	 * notifyDataSetChanged.
	 */
	public BaseArrayAdapter(Context context, List<T> objects) {
		mContext = context;
		mObjects = objects;
	}

	public BaseArrayAdapter(Context context, T[] objects) {
		this(context, objects, false);
	}

	/**
	 * Without copyList the adapter works on a fixed-size view of the array, so add and clear
	 * throw.
	 */
	public BaseArrayAdapter(Context context, T[] objects, boolean copyList) {
		// Arrays.asList is backed by the array, so without a copy, writes to the array show
		// through the adapter.
		this(context, copyList ? new ArrayList<T>(Arrays.asList(objects)) : Arrays.asList(objects));
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when the list changes.
		return position;
	}

	public void add(T object) {
		mObjects.add(object);
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> collection) {
		// The whole collection is added before a single notification.
		mObjects.addAll(collection);
		notifyDataSetChanged();
	}

	public void clear() {
		mObjects.clear();
		notifyDataSetChanged();
	}
}
