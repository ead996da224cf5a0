/*
 * The kinds of profile attribute used as keys in UserEntity's attribute map; each label equals its
 * constant name, so toString gives the same text as name().
 */
package la.jiangzhi.jz.data.entity;

public enum ProfileFieldType {

	UNKNOWN("UNKNOWN"),BIRTHDAY("BIRTHDAY"),SCHOOL("SCHOOL"),TELEPHONE("TELEPHONE")
	,EMAIL("EMAIL"),QQ("QQ"),CONTACT("CONTACT"),AGE("AGE"),INTRO("INTRO"),OFFI_CERT("OFFI_CERT");

	private String label;
	ProfileFieldType(String label){
		this.label = label;
	}
	@Override
	public String toString(){
		return label;
	}
}
