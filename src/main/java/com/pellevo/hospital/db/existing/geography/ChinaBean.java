/*
 * Region tree read from the asset china.json, where each entry holds an id, a name and nested
 * children. getProvinces() parses the whole file on its first call and keeps the top-level list in
 * a static field. Later calls return that same list. Being synchronized stops two simultaneous
 * first calls from parsing twice. A missing or unreadable asset surfaces as an
 * IllegalStateException.
 */
package com.pellevo.hospital.db.existing.geography;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellevo.hospital.ui.MainApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.List;

/**
 * A region (province, city or district) of the shipped asset china.json.
 */
public class ChinaBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private static List<ChinaBean> provinces;

	private long id;
	private String name;
	private List<ChinaBean> children;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ChinaBean> getChildren() {
		return children;
	}

	public static synchronized List<ChinaBean> getProvinces() {
		if (provinces == null) {
			try {
				Reader reader = new InputStreamReader(MainApplication.mainContext.getAssets().open("china.json"), "UTF-8");
				provinces = new Gson().fromJson(reader, new TypeToken<List<ChinaBean>>() {
				}.getType());
				reader.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return provinces;
	}
}
