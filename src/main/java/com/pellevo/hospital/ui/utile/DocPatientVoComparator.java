/*
 * Orders patients by pinyin name with plain string comparison, except that the name "#" sorts
 * after every other name.
 */
package com.pellevo.hospital.ui.utile;

import com.pellevo.hospital.net.parameters.result.DocPatientVo;

import java.util.Comparator;

/** 按拼音首字母排序，"#" 在最后 */
public class DocPatientVoComparator implements Comparator<DocPatientVo> {

	@Override
	public int compare(DocPatientVo o1, DocPatientVo o2) {
		String a = o1.getPinYinName();
		String b = o2.getPinYinName();
		// Checked first so that two "#" names compare as 0, not 1.
		if (a.equals(b)) {
			return 0;
		}
		if (a.equals("#")) {
			return 1;
		}
		if (b.equals("#")) {
			return -1;
		}
		return a.compareTo(b);
	}
}
