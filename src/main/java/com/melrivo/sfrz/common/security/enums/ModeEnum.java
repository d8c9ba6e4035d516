package com.melrivo.sfrz.common.security.enums;

/**
 * SM4分组密码工作模式
 */
public enum ModeEnum {
	/** 电码本模式 */
	ECB,
	/** 密文分组链接模式，需要IV */
	CBC
}
