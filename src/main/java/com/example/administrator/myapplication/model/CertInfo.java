/*
 * Holds the certificate fields that AuthHelper.getCertInfo fills from a code 214 reply, one setter
 * for each XML tag it reads. Fields whose tags are absent stay null, or 0 for the two int fields.
 */
package com.example.administrator.myapplication.model;

/**
 * @ClassName: CertInfo
 * @Description: 证书信息
 */
public class CertInfo {

	private String userId;		//用户ID
	private String beginTime;		//有效开始日期
	private String dnCode;				//国标机构码
	/**
	 * Parsed with Integer.valueOf from the AlgoBytes text.
	 */
	private int algoBytes;		//公钥类型
	/**
	 * Parsed with Integer.valueOf from the Versions text.
	 */
	private int versions;				//版本
	private String disName;		//CN
	private String dnStringAll;		//dn字段	
	private String issuerDisName;		//签发者CN	
	private String issuerDnStringAll;		//签发者DN字段
	private String certSerial;		//证书序号	
	private String email;		//EMail
	private String org;		//组织
	private String orgUnit;		//组织单位
	private String city;		//城市
	private String state;		//省份
	private String description;		//描述
	private String uniqueId;		//唯一ID
	private String endTime;		//有效结束日期

	public void setAlgoBytes(int algoBytes) {
		this.algoBytes = algoBytes;
	}

	public void setVersions(int versions) {
		this.versions = versions;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDnCode(String dnCode) {
		this.dnCode = dnCode;
	}

	public void setDnStringAll(String dnStringAll) {
		this.dnStringAll = dnStringAll;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisName(String disName) {
		this.disName = disName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIssuerDnStringAll(String issuerDnStringAll) {
		this.issuerDnStringAll = issuerDnStringAll;
	}

	public void setIssuerDisName(String issuerDisName) {
		this.issuerDisName = issuerDisName;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public void setOrgUnit(String orgUnit) {
		this.orgUnit = orgUnit;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Lists the fields in a fixed order under their XML tag names, except description, which is
	 * not included. Null strings print as "null".
	 */
	@Override
	public String toString() {
		String usefullifestart = "UserID = "+ userId+",DNCode = "+ dnCode+",AlgoBytes = "+ algoBytes+",Versions = "+ versions+",DisName = "+ disName+",DNStringAll = "+ dnStringAll+
				",IssuerDisName = "+ issuerDisName+" ,IssuerDNStringAll = "+ issuerDnStringAll+",CertSerial = "+certSerial+
				",EMail = "+ email+",Org = "+ org+",OrgUnit = "+ orgUnit+",City = "+ city+",State = "+ state+
				" ,UniqueId = "+ uniqueId+",beginTime = "+ beginTime+",endTime = "+ endTime;
		return usefullifestart;
	}

	/**
	 * certSerial is the only field that can be read other than through toString.
	 */
	public String getCertSerial() {
		return certSerial;
	}

	public void setCertSerial(String certSerial) {
		this.certSerial = certSerial;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
