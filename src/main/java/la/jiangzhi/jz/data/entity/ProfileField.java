/*
 * Pairs a string key with a ProfileFieldType; UserEntity.putAttribute stores the type as the map
 * key and this key as its value.
 */
package la.jiangzhi.jz.data.entity;

public class ProfileField {
	private String key;
	private ProfileFieldType type;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ProfileFieldType getType() {
		return type;
	}

	/**
	 * valueOf matches constant names exactly and case-sensitively: "EMAIL" gives EMAIL, while
	 * "email", an unknown name or null all fall back to UNKNOWN.
	 */
	public void parseType(String type) {
		try {
			this.type = ProfileFieldType.valueOf(type);
		} catch (Exception e) {
			this.type = ProfileFieldType.UNKNOWN;
		}
	}
}
