package com.torvilor.utility;

/**
 * The checked state and name of a grid item's checkbox.
 */
public class Data {

	private boolean checked;
	private String name;

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setName(String name) {
		this.name = name;
	}
}
