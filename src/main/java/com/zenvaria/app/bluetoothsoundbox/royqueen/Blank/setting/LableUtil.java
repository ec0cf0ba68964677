/*
 * Static helpers for label strings: one maps a label to one of four category names by looking it
 * up in four string-array resources, and the rest convert between comma-joined strings and arrays
 * or lists, which SettingPrefences uses to store lists as single preference values.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting;

import android.content.Context;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Lable;

import java.util.ArrayList;
import java.util.List;

public class LableUtil {

	/**
	 * Returns "" for a null or empty label and null when no array holds it. Arrays are checked
	 * music, story, study, habit in that order, so a label in two arrays gets the first category.
	 */
	public static String getLableString(Context mcontext, String lable) {

		String[] musics = mcontext.getResources().getStringArray(R.array.musics);
		String[] storys = mcontext.getResources().getStringArray(R.array.storys);
		String[] studys = mcontext.getResources().getStringArray(R.array.studys);
		String[] habits = mcontext.getResources().getStringArray(R.array.habits);

		if (lable == null || lable.equals("")) {
			lable = "";
			return lable;
		} else {
			if (contains(musics, lable)) {
				lable = mcontext.getString(R.string.music);
			} else if (contains(storys, lable)) {
				lable =  mcontext.getString(R.string.story);
			} else if (contains(studys, lable)) {
				lable =  mcontext.getString(R.string.study);
			} else if (contains(habits, lable)) {
				lable =  mcontext.getString(R.string.habit);
			} else {
				lable = null;
			}
			return lable;
		}
	}

	/**
	 * Splits on commas; null or "" gives null rather than an empty array.
	 */
	public static String[] getStringByArray(String inWord) {
		String[] temp;
		if (inWord == null || inWord.equals("")) {
			return null;
		} else {
			temp = inWord.split(",");
		}

		return temp;
	}

	public static <T> boolean contains(T[] arr, T targetValue) {
		boolean result = false;
		for (T s : arr) {
			if (s == targetValue || (targetValue != null && targetValue.equals(s))) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Appends each name plus a comma, then cuts the last character: names a and b build "a,b," and
	 * return "a,b". A null or empty list gives "".
	 */
	public static String getStringByList(List<Lable> array) {
		String arrays = "";
		if (array != null && array.size() > 0) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < array.size(); i++) {
				sb.append(array.get(i).getName()+",");
			}
			arrays = sb.toString().substring(0, sb.length() - 1);
		} else {
			arrays = "";
		}
		return arrays;
	}


	public static String getStringByLists(List<String> array) {
		String arrays = "";
		if (array != null && array.size() > 0) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < array.size(); i++) {
				sb.append(array.get(i)+",");
			}
			arrays = sb.toString().substring(0, sb.length() - 1);
		} else {
			arrays = "";
		}
		return arrays;
	}

	/**
	 * Null or "" gives null, not an empty list; String.split drops trailing empty pieces, so
	 * "a,b," yields [a, b].
	 */
	public static List<String> getListByArray(String inWord) {
		List<String> arrys = new ArrayList<String>();
		if (inWord == null || inWord.equals("")) {
			arrys = null;
		} else {
			String[] strA = inWord.split(",");
			for (int i = 0; i < strA.length; i++) {
				arrys.add(strA[i]);
			}
		}
		return arrys;
	}
}
