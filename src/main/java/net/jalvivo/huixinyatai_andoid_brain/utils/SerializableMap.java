/*
 * Wraps a Map so it can travel in an Intent as one Serializable. The map it holds must itself be
 * serializable for writing to succeed.
 */
package net.jalvivo.huixinyatai_andoid_brain.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a score map through an Intent bundle.
 */
public class SerializableMap implements Serializable {
	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
