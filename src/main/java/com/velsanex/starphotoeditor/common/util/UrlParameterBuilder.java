/*
 * Builds a URL with query parameters in one StringBuilder. init or set first clears the buffer and
 * writes the base URL plus '?'; each add then appends "&key=value", and toString returns the text
 * built so far. Keys and values are appended exactly as given, so init("a") followed by add("n",
 * 3) gives "a?&n=3".
 */
package com.velsanex.starphotoeditor.common.util;

/**
 * <p>Title: UrlParameterBuilder</p>
 * <p>Description: URL 매개변수의 문자열을 만들기 위한 클래스</p>
 */
public class UrlParameterBuilder {
	private StringBuilder builder = new StringBuilder();
		
	public UrlParameterBuilder() {
	}
	
	public UrlParameterBuilder(String url) {
		this();
		init(url);
	}
	
	public String toString() {
		return builder.toString();
	}
	
	public void set(String url) {
		clear();
		builder.append(url);
		builder.append('?');
	}
	
	public void init(String url) {
		clear();
		builder.append(url);
		builder.append('?');
	}
	
	/**
	 * Every pair starts with '&', including the first one right after '?'.
	 */
	public void add(String key, String value) {
		builder.append('&');
		builder.append(key);
		builder.append('=');
		builder.append(value);
	}
	
	/**
	 * Each typed overload turns its value into text with String.valueOf and then goes through
	 * add(String, String).
	 */
	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, long value) {
		add(key, String.valueOf(value));
	}
	
	public void add(String key, boolean value) {
		add(key, String.valueOf(value));
	}
	
	public void add(String key, float value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, double value) {
		add(key, String.valueOf(value));
	}
	
	public void add(String key, char value) {
		add(key, String.valueOf(value));
	}
	
	public void clear() {
		builder.setLength(0);
	}
}
