/* The push SDK's shaded Gson, handing on to the served Gson. */
package com.google.gson.jpush;

public final class Gson {
	private final com.google.gson.Gson gson;

	Gson(com.google.gson.Gson gson) {
		this.gson = gson;
	}

	public Object fromJson(String json, Class<?> type) {
		return gson.fromJson(json, type);
	}
}
