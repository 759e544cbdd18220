package com.raldevio.rental.model;

/**
 * A city in the city chooser: name, pinyin and its index letter (A-Z or "#").
 */
public class SortModel {
	private String name;
	private String pinyin;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
