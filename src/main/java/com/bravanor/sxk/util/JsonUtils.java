/*
 * One lazily made Gson is reused. parseJson2Obj returns null on malformed JSON or a type mismatch,
 * and Gson also yields null for empty input.
 */
package com.bravanor.sxk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON 转对象，字段名即 JSON 的键
 */
public class JsonUtils {

	private static JsonUtils instance;
	private Gson gson = new Gson();

	public static JsonUtils shareJsonUtils() {
		if (instance == null) {
			instance = new JsonUtils();
		}
		return instance;
	}

	/** 解析失败返回 null */
	public <T> T parseJson2Obj(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
