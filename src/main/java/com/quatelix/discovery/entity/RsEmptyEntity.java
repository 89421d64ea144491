package com.quatelix.discovery.entity;

/**
 * 空数据
 *
 */
public class RsEmptyEntity {
	// 需要解释的，这里不添加任何的内容
}
