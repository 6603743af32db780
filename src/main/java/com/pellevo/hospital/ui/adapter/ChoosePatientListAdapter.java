/*
 * Shows patients in an expandable list, grouped under headers. groupList holds the group headers,
 * and childList holds that group's patients at the same index. setData replaces both at once, and
 * every count and child lookup indexes childList by group position, so the two lists must stay the
 * same length. Child rows reuse PagerPatientAdapter.getPatientView, so they look like the main
 * patient rows but have the letter header hidden.
 */
package com.pellevo.hospital.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pellevo.hospital.net.parameters.result.DocPatientVo;
import com.pellevo.hospital.net.parameters.result.GroupBean;
import com.pellevo.hospital.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**按分组选择患者
 *
 */
public class ChoosePatientListAdapter extends BaseExpandableListAdapter {
	private BaseActivity activity;
	private List<GroupBean> groupList = new ArrayList<GroupBean>();
	public ArrayList<ArrayList<DocPatientVo>> childList = new ArrayList<ArrayList<DocPatientVo>>();

	public ChoosePatientListAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	public void setData(List<GroupBean> groupList, ArrayList<ArrayList<DocPatientVo>> childList) {
		this.groupList = groupList;
		this.childList = childList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they repeat across groups; hasStableIds returns
		// false, so the list does not rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The header shows the group name followed by its patient count in full-width
			// parentheses. For example, a group with 3 children renders as its name plus （3）.
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				groupList.get(groupPosition).getGroupName() + "（" + getChildrenCount(groupPosition) + "）");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return PagerPatientAdapter.getPatientView(activity, convertView, parent, childList.get(groupPosition).get(childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows deliver the expandable list's child click callback.
		return true;
	}
}
