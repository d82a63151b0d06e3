/*
 * Holds the messages read from one mail folder together with that folder's message count. open and
 * close act on that same folder, and message contents are read only between those two calls.
 */
package com.zz.common.util;

import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * 一个邮件文件夹中读到的邮件。MailUtil.getMsg返回前已关闭文件夹，读取邮件内容前要先open()
 */
public class MailMessage {
	private Folder folder;
	private List<Message> msg;
	private int total;

	public MailMessage(Folder folder, List<Message> msg, int total) {
		this.folder = folder;
		this.msg = msg;
		this.total = total;
	}

	/**
	 * 以只读方式重新打开文件夹
	 */
	public void open() throws MessagingException {
		folder.open(Folder.READ_ONLY);
	}

	/**
	 * 关闭文件夹，不删除已标记删除的邮件
	 */
	public void close() throws MessagingException {
		folder.close(false);
	}

	public List<Message> getMsg() {
		return msg;
	}

	/**
	 * 文件夹中的邮件总数
	 */
	public int getTotal() {
		return total;
	}
}
