/* Stand-in for the pickerview UI library: an option of the first column. */
package com.bigkoo.pickerview.bean;

public class ProvinceBean {
	private String name;

	public ProvinceBean(long id, String name, String description, String others) {
		this.name = name;
	}

	public String getPickerViewText() {
		return name;
	}
}
