/*
 * Serializable patient record holding identifiers (dpid, did, docId, patId, hosId), address parts,
 * grouping, remarks, three dates and a nested DocSchedule. Most members are plain getters and
 * setters. Three methods add behaviour: isStar reads the star string as a flag, setChnageStar
 * flips that string between "1" and "0", and getDefoutHead picks a default head image from yhxb.
 * The primitive select flag is independent of every other field.
 */
package com.pellevo.hospital.net.parameters.result;

import cn.hztywl.ddysys.htzx.R;
import java.io.Serializable;
import java.util.Date;

public class DocPatientVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dpid;
	private Long did;
	/**
	 * Boxed Integer, unlike the Long did, so either id may be null when unset, and unboxing a null
	 * one throws NullPointerException.
	 */
	private Integer docId;
	private String hosId;
	private Long patId;
	/**
	 * Boxed Long, so a missing age stays null rather than 0.
	 */
	private Long patAge;
	private String regInfo;
	private String status;
	private String reason;
	private Long groupId;
	private String groupName;
	/**
	 * Kept as a string. isStar treats only "1" as set, so null, "0" or any other text reads as not
	 * starred.
	 */
	private String star;
	private String hzxm;
	private String yhxb;
	private String sjhm;
	private String faceUrl;
	private String cityAreaId;
	private String cityAreaName;
	private Long villageId;
	private String villageName;
	private String build;
	private String unit;
	private String room;
	private String order;
	/**
	 * Boxed Integer, so an absent value is null and must be checked before it is unboxed.
	 */
	private Integer compliance;
	private String remarks;
	private String remarkName;
	private String ageGroup;
	private Date dlsj;
	private Date createTime;
	private Date regTime;
	/**
	 * Has a getter but no setter here, so this class offers no way to replace the nested schedule.
	 */
	private DocSchedule docSchedula;
	private String pinYinName;
	/**
	 * Primitive boolean, so it starts false and can never be null, unlike the boxed fields above.
	 */
	private boolean select;

	public String getDpid() {
		return dpid;
	}

	public void setDpid(String dpid) {
		this.dpid = dpid;
	}

	public Long getDid() {
		return did;
	}

	public void setDid(Long did) {
		this.did = did;
	}

	public Integer getDocId() {
		return docId;
	}

	public void setDocId(Integer docId) {
		this.docId = docId;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public Long getPatId() {
		return patId;
	}

	public void setPatId(Long patId) {
		this.patId = patId;
	}

	public Long getPatAge() {
		return patAge;
	}

	public void setPatAge(Long patAge) {
		this.patAge = patAge;
	}

	public String getRegInfo() {
		return regInfo;
	}

	public void setRegInfo(String regInfo) {
		this.regInfo = regInfo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getHzxm() {
		return hzxm;
	}

	public void setHzxm(String hzxm) {
		this.hzxm = hzxm;
	}

	public String getYhxb() {
		return yhxb;
	}

	public void setYhxb(String yhxb) {
		this.yhxb = yhxb;
	}

	public String getSjhm() {
		return sjhm;
	}

	public void setSjhm(String sjhm) {
		this.sjhm = sjhm;
	}

	public String getFaceUrl() {
		return faceUrl;
	}

	public void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public String getCityAreaId() {
		return cityAreaId;
	}

	public void setCityAreaId(String cityAreaId) {
		this.cityAreaId = cityAreaId;
	}

	public String getCityAreaName() {
		return cityAreaName;
	}

	public void setCityAreaName(String cityAreaName) {
		this.cityAreaName = cityAreaName;
	}

	public Long getVillageId() {
		return villageId;
	}

	public void setVillageId(Long villageId) {
		this.villageId = villageId;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public Integer getCompliance() {
		return compliance;
	}

	public void setCompliance(Integer compliance) {
		this.compliance = compliance;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}

	public Date getDlsj() {
		return dlsj;
	}

	public void setDlsj(Date dlsj) {
		this.dlsj = dlsj;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getRegTime() {
		return regTime;
	}

	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	/**
	 * Returns the nested schedule itself, so edits made through it change this record.
	 */
	public DocSchedule getDocSchedula() {
		return docSchedula;
	}

	public String getPinYinName() {
		return pinYinName;
	}

	public void setPinYinName(String pinYinName) {
		this.pinYinName = pinYinName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Uses "1".equals(star), so a null star yields false instead of throwing. For example, star
	 * "1" gives true, while "true" or " 1" gives false.
	 */
	public boolean isStar() {
		return "1".equals(star);
	}

	/**
	 * Toggles by way of isStar: "1" becomes "0", and null, "0" or any other value becomes "1".
	 * Starting from null, two calls end at "0", not back at null.
	 */
	public void setChnageStar() {
		star = isStar() ? "0" : "1";
	}

	/**
	 * Returns R.drawable.default_head_pat_woman only when yhxb is exactly "女". Null, empty, or the
	 * same character with surrounding spaces all give R.drawable.default_head_pat_man.
	 */
	public int getDefoutHead() {
		return "女".equals(yhxb) ? R.drawable.default_head_pat_woman : R.drawable.default_head_pat_man;
	}
}
