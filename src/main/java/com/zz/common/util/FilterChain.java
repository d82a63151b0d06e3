/*
 * Joins several Filter objects into one Filter, feeding each filter's output list into the next in
 * constructor order.
 */
package com.zz.common.util;

import java.util.List;

import javax.mail.Message;

/**
 * 邮件过滤链，按顺序执行每个过滤器
 */
public class FilterChain implements Filter {
	private Filter[] filters;

	public FilterChain(Filter... filters) {
		this.filters = filters;
	}

	/**
	 * 把data依次交给每个过滤器，返回最后一个过滤器的结果
	 */
	public List<Message> doFilter(List<Message> data) {
		// With no filters, the loop does not run and the input list comes back unchanged.
		for (Filter filter : filters) {
			data = filter.doFilter(data);
		}
		return data;
	}
}
