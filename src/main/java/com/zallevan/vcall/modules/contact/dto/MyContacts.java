package com.zallevan.vcall.modules.contact.dto;

import com.zallevan.vcall.utils.StringUtil;

import java.io.Serializable;

/**
 * A contact. selectType picks the number a call uses: 3 is the SIP (video terminal) number, any
 * other value the mobile number.
 */
public class MyContacts implements Serializable, Cloneable {
	private String userId;
	private String name;
	private String mobileNumber;
	private String sipNumber;
	private String email;
	private String photoUrl;
	private boolean adType;
	private int selectType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getSipNumber() {
		return sipNumber;
	}

	public void setSipNumber(String sipNumber) {
		this.sipNumber = sipNumber;
	}

	/** Blank when the contact has no mail address (a phone contact). */
	public String getEmail() {
		return StringUtil.null2blank(email);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setAdType(boolean adType) {
		this.adType = adType;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	/** A copy that can take its own selectType while this contact stays as it is. */
	public MyContacts copy() {
		try {
			return (MyContacts) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The same user id, or for contacts without one the same mobile number.
	 */
	private String identity() {
		return StringUtil.isNotBlank(userId) ? userId : StringUtil.null2blank(mobileNumber);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MyContacts && identity().equals(((MyContacts) o).identity());
	}

	@Override
	public int hashCode() {
		return identity().hashCode();
	}
}
