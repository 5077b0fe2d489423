/*
 * Plain data holder filled through setters. Only label_name can be read back through a getter; the
 * id and the score list have none.
 */
package net.jalvivo.huixinyatai_andoid_brain.entity;

import java.util.List;
import java.util.Map;

/**
 * One self-test symptom label: its id, name, and the cate_id/cur_score maps it adds to.
 */
public class Label {
	private String label_id;
	private String label_name;
	/**
	 * Holds the list passed to the setter, not a copy.
	 */
	private List<Map<String, String>> list_IdAndScore;

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public String getLabel_name() {
		return label_name;
	}

	public void setLabel_name(String label_name) {
		this.label_name = label_name;
	}

	public void setList_IdAndScore(List<Map<String, String>> list_IdAndScore) {
		this.list_IdAndScore = list_IdAndScore;
	}
}
