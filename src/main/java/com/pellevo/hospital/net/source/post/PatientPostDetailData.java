/*
 * Response pairing one PatientPostListData.Post with a list of PatientPostListData.Reply entries
 * that is initialized empty.
 */
package com.pellevo.hospital.net.source.post;

import com.common.net.AbstractNetData;

import java.util.ArrayList;
import java.util.List;

public class PatientPostDetailData extends AbstractNetData {
	public PatientPostListData.Post post;
	public List<PatientPostListData.Reply> replyList = new ArrayList<PatientPostListData.Reply>();
}
