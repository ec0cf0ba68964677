/*
 * Holds a user profile as fourteen String fields, each with a getter and setter and no checks.
 * Dates, expiry and sex are all text, so any parsing or comparison happens in the callers. No
 * toString is overridden, so printing a User shows the default Object form, not its fields.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

/**
 * The signed-in user's profile.
 */
public class User {

	private String username;
	private String name;
	/**
	 * Kept as a plain String like every other field; the class neither transforms nor hides it.
	 */
	private String pwd;
	private String sid;
	private String uid;
	private String email;
	/**
	 * Text rather than a number or date, so any expiry check must parse it and agree on its
	 * format.
	 */
	private String expires;
	private String sex;
	private String province;
	private String city;
	/**
	 * Text with no format enforced; a value like "1990-01-01" and one like "01/01/1990" are stored
	 * the same way.
	 */
	private String birthday;
	private String horoscope;
	/**
	 * Stored exactly as set; nothing here loads or checks what it points to.
	 */
	private String avatar;
	private String signature;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getExpires() {
		return expires;
	}

	public void setExpires(String expires) {
		this.expires = expires;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHoroscope() {
		return horoscope;
	}

	public void setHoroscope(String horoscope) {
		this.horoscope = horoscope;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
