package com.raldevio.rental.utils;

import com.raldevio.rental.model.SortModel;

import java.util.Comparator;

/**
 * Orders cities by their index letter, then pinyin; "#" (no letter) comes last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return o1.getPinyin().compareToIgnoreCase(o2.getPinyin());
		}
		if (o1.getSortLetters().equals("#")) {
			return 1;
		}
		if (o2.getSortLetters().equals("#")) {
			return -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
