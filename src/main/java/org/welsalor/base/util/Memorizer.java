/*
 * Keeps named groups of selected long ids for the whole process. Memorizer.me returns one lazily
 * created instance, and selector(key) returns the same MemoSelector for each key, creating an
 * empty one on first use. Each MemoSelector keeps its ids in selection order without duplicates,
 * because select checks isSelected before adding.
 */
package org.welsalor.base.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Memorizer
{
	private Map<String, MemoSelector> mSelector = new LinkedHashMap<String, MemoSelector>();
	private static Memorizer instance = null;
	private Memorizer()
	{}
	public static Memorizer me()
	{
		// The first call creates the instance; later calls return it.
		if(instance == null)
			instance = new Memorizer();
		return instance;
	}

	public MemoSelector selector(String key)
	{
		MemoSelector selector = mSelector.get(key);
		if(selector == null)
		{
			selector = new MemoSelector();
			mSelector.put(key, selector);
		}
		return selector;
	}
	public static class MemoSelector
	{
		private List<Long> mSelectedItems = new ArrayList<Long>();
		
		public void select(long id)
		{
			if(isSelected(id))
				return;
			mSelectedItems.add(id);
		}
		
		public void select(long id, boolean selected)
		{
			if(selected)
				select(id);
			else
				unselect(id);
		}
		
		public void toggle(long id)
		{
			if(isSelected(id))
				unselect(id);
			else
				select(id);
		}
		
		public void select(List<Long> ids)
		{
			for(long id : ids)
				select(id);
		}
		
		public void unselect(long id)
		{
			Iterator<Long> it = mSelectedItems.iterator();
			while(it.hasNext())
			{
				Long item = it.next();
				// Unboxes item, so ids compare by value; the loop stops at the first match because
				// select never stores an id twice.
				if(item == id)
				{
					mSelectedItems.remove(item);
					break;
				}
			}
		}
		
		public void unselectAll()
		{
			mSelectedItems.clear();
		}
		
		public boolean isSelected(long id) 
		{
			return mSelectedItems.contains(id);
		}
		
		public boolean hasSelected()
		{
			return mSelectedItems.size() > 0;
		}
		public List<Long> getSelectedItems()
		{
			// Returns a read-only view, not a snapshot, so later select and unselect calls show
			// through it.
			return Collections.unmodifiableList(mSelectedItems);
		}
		
		public void reset()
		{
			mSelectedItems.clear();
		}
	}
}
