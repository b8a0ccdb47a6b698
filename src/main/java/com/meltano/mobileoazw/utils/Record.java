/*
 * A string map that also carries an id: two Records are equal only when they share the same class,
 * hold equal entries and have equal ids, and the hash code mixes the map's hash with the id's hash
 * to match.
 */
package com.meltano.mobileoazw.utils;

import java.util.HashMap;
import java.util.Map;

public class Record extends HashMap<String, String> {

	// 简单来说在hash存储区域中，HashCode()是用来找存放位置的，equals()是来找是否已经存在的一个函数。
	private String id;

	public Record(String id, Map<? extends String, ? extends String> map) {
		super(map);
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (this == o) {
			result = true;
		} else if (o != null && getClass() == o.getClass() && super.equals(o)) {
			Record record = (Record) o;
			result = id.equals(record.id);
		}

		return result;
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
		return hashCode * 31 + id.hashCode();
	}
}
