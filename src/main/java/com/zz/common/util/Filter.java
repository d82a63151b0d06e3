/*
 * Declares one hook that takes a list of mail messages and returns a list.
 */
package com.zz.common.util;

import java.util.List;

import javax.mail.Message;

/**
 * 邮件过滤接口
 */
public interface Filter {
	
	public List<Message> doFilter(List<Message> data);

}
