// Stand-in for the Umeng social SDK's Gender: the gender of a signed-in account.
package com.umeng.socialize.bean;

public enum Gender {
	MALE, FEMALE
}
