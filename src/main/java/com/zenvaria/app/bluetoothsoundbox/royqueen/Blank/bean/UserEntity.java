/*
 * Wraps one UserBody in content; toString embeds the content's string form, or null when unset.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class UserEntity {

	private UserBody content;

	public UserBody getContent() {
		return content;
	}

	public void setContent(UserBody content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "UserEntity [content=" + content + "]";
	}
	
}
