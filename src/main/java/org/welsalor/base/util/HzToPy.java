/*
 * Looks up the pinyin of a Chinese character by binary search in two parallel lists read line by
 * line from raw resources: sortedhz holds characters in sorted order and sortedpy holds the pinyin
 * at the same index. Creating an instance stores the Context in a static field and loads both
 * lists once for the process. The loaders read through that field, so an instance must exist
 * before the first Char2Py call.
 */
package org.welsalor.base.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.welsalor.base.R;

// 汉字转拼音
public class HzToPy {
	private static Context mContext;
	private static ArrayList<String> sortedHzList;
	private static ArrayList<String> sortedPyList;
	public HzToPy(Context context) throws IOException {
		mContext = context;
		if(sortedHzList == null) {
			ensureSortedHzList();
		}
		if(sortedPyList == null) {
			ensureSortedPyList();
		}
	}

	private static void ensureSortedHzList() throws IOException {
		if(sortedHzList == null ) {
			InputStream is = mContext.getResources().openRawResource(R.raw.sortedhz);
			// Lines are decoded with the platform default charset.
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			sortedHzList = new ArrayList<String>();
			while( (line=br.readLine()) != null ) {
				sortedHzList.add(line);
			}
		}
	}
	private static void ensureSortedPyList() throws IOException {
		if(sortedPyList == null ) {
			InputStream is = mContext.getResources().openRawResource(R.raw.sortedpy);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			sortedPyList = new ArrayList<String>();
			while( (line=br.readLine()) != null ) {
				sortedPyList.add(line);
			}
		}
	}
	public static String Char2Py(char ch) throws IOException {
		String hz = String.valueOf(ch);;
		// A character that encodes to one UTF-8 byte is ASCII, so 'A' returns "a" without a
		// lookup.
		byte bts[] = hz.getBytes("UTF-8");
		if(bts.length == 1) { // 长度为1表示为英文字母等字符
			return hz.toLowerCase();
		}
		ensureSortedHzList();
		int index = -1;
		int first=0,last=sortedHzList.size()-1;
		// Needs sortedhz to be in String.compareTo order, and needs sortedpy to have the same line
		// order, because the index found here is reused there.
		while(first <= last){
			int mid = (first + last) / 2;
			int comp = sortedHzList.get(mid).compareTo(hz);
			if(comp < 0) {
				first = mid + 1;
			}
			else if(comp > 0 ) {
				last = mid - 1;
			}
			else {
				index = mid;
				break;
			}
		}
		String result = null;
		if(index != -1) {
			ensureSortedPyList();
			result = "" + sortedPyList.get(index);
		}
		// Characters that are missing from the list, including non-Chinese multi-byte characters,
		// give an empty string.
		if(result == null) // 非中文字符
			return "";
		else
			return result;
	}
	
	public static boolean isHzChar(char ch) {
		// Uses neither list; it only tests the code point against a fixed range of CJK ideographs.
		return ch >= 0x4e00 && ch <= 0x9fa5;
	}
	
}
