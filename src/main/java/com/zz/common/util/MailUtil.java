/*
 * Sends SMTP mail with an optional byte-array attachment, reads mail from a POP3 or IMAP store,
 * and breaks fetched messages into MyMail parts. send builds one multipart body and mails it once
 * per comma-separated recipient. getMsg connects, flattens the folder tree into message-holding
 * folders through listAllFolderContainMessages, fetches a number range from each folder and wraps
 * the results in MailMessage. convertMsgToMyMail and isContainAttach both walk a message's MIME
 * tree recursively. send logs and swallows its errors, while getMsg logs and skips only failures
 * inside a single folder.
 */
package com.zz.common.util;

import com.sun.mail.util.BASE64DecoderStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.apache.log4j.Logger;

public class MailUtil {
	private static Logger log = Logger.getLogger(MailUtil.class);

	/**
	 * 发送邮件
	 * 
	 * @param smtp
	 *            服务器
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param filename
	 *            附件名称
	 * @param attach
	 *            附件
	 * @param from
	 *            为发送者
	 * @param to
	 *            为接收者,多个以逗号隔开
	 * @param password
	 *            密码
	 */
	public static void send(String smtp, String title, String content, String filename, byte[] attach, final String from, String to,
			final String password) {
		// Defaults the body to UTF-8 plain text; the longer overload lets a caller pass another
		// Content-Type.
		send(smtp, title, content, filename, attach, from, to, password, "text/plain;charset=utf-8");
	}

	/**
	 * 发送邮件
	 * 
	 * @param smtp
	 *            服务器
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param filename
	 *            附件名称
	 * @param attach
	 *            附件
	 * @param from
	 *            为发送者
	 * @param to
	 *            为接收者,多个以逗号隔开
	 * @param password
	 *            密码
	 */
	public static void send(String smtp, String title, String content, String filename, byte[] attach, final String from, String to,
			final String password, String type) {
		// Asks JavaMail to encode non-ASCII attachment file names; because it is a system
		// property, it applies to the whole JVM.
		System.setProperty("mail.mime.encodefilename", "true");
		// props is the live system Properties object rather than a copy, so the host and auth
		// settings stay set in the JVM after this call returns.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", smtp);
		props.put("mail.smtp.auth", "true");
		// The authenticator answers the server's login challenge with the sender address as the
		// user name, which is why from and password are final.
		Session session = Session.getInstance(props, new Authenticator() {
			public PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(from, password);
			}
		});

		try {
			// Each address gets its own message, so "a,b" yields two sends; spaces around the
			// commas stay part of the address.
			String[] tos = to.split(",");
			MimeMultipart mcon = new MimeMultipart();
			MimeBodyPart part = new MimeBodyPart();
			// setHeader runs after setText so the caller's type replaces the text/plain type that
			// setText sets; since the text is encoded as UTF-8, type should name that charset too.
			part.setText(content, "utf-8");
			part.setHeader("Content-Type", type);
			mcon.addBodyPart(part);
			// The attachment is added only when both a name and non-empty bytes are given; a
			// failure here is logged and the mail goes out without it.
			if (StringUtils.hasText(filename) && attach != null && attach.length > 0) {
				try {
					part = new MimeBodyPart();
					DataSource fds = new ByteArrayDataSource(attach, "application/octet-stream");
					part.setDataHandler(new DataHandler(fds));
					part.setFileName(filename);
					mcon.addBodyPart(part);
				} catch (Exception e) {
					log.error("", e);
				}
			}

			// Every message reuses the same multipart body, and each Transport.send opens its own
			// connection; an exception on one recipient jumps to the outer catch, so the loop ends
			// there.
			for (int i = 0; i < tos.length; i++) {
				MimeMessage message = new MimeMessage(session);
				message.setFrom(new InternetAddress(from));
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(tos[i]));
				message.setSubject(title, "utf-8");
				message.setContent(mcon);
				Transport.send(message);
			}
		} catch (Exception e) {
			log.error("", e);
		}
	}

	/**
	 * @param start
	 *            开始msg下标,1开始
	 * @param folderName
	 *            收邮件的文件夹
	 * @throws Exception
	 */
	public static List<MailMessage> getMsg(String host, int port, String protocol, String username, String password, int start, int end,
			String folderName, FilterChain filter) throws Exception {
		List<Message> msgs = null;
		List<MailMessage> mailMsgs = null;
		Session mSession = null;
		Store mStore = null;
		Message[] rec_msgs = null;
		Folder[] fs = null;
		Properties props = new Properties();
		// getDefaultInstance returns the JVM-wide default session, so these empty props only
		// matter if no default session existed yet.
		mSession = Session.getDefaultInstance(props);
		mStore = mSession.getStore(protocol);
		mStore.connect(host, port, username, password);
		// A named folder is searched alone; otherwise the top-level folders under the default
		// folder form the starting set.
		if (StringUtils.hasText(folderName)) {
			fs = new Folder[] { mStore.getFolder(folderName) };
		} else {
			fs = mStore.getDefaultFolder().list();
		}
		// Copied into a mutable list because the loop below removes and appends entries while it
		// indexes them.
		List<Folder> folders = new LinkedList<Folder>(Arrays.asList(fs));
		//递归查找全部folder
		for (int i = 0; i < folders.size(); i++) {
			Folder folder = folders.get(i);
			if (folder.getType() == Folder.HOLDS_FOLDERS) {
				listAllFolderContainMessages(folder, folders);
				// folder was removed, so the next one now stands at i.
				i--;
			}
		}
		mailMsgs = new ArrayList<MailMessage>();
		for (Folder folder : folders) {
			try {
				log.info("folderName=" + folder.getURLName() + ",type=" + folder.getType());
				folder.open(Folder.READ_ONLY);
				// Numbers are 1-based and inclusive. start=end=0 takes every message; 1 and 10
				// take up to ten. When end is not above start the range runs to the last message,
				// so start=3, end=3 on 20 messages yields 3..20.
				if (start == 0 && end == 0) {
					rec_msgs = folder.getMessages();
				} else if (end > start) {
					rec_msgs = folder.getMessages(start, end);
				} else {
					rec_msgs = folder.getMessages(start, folder.getMessageCount());
				}
				if (null == rec_msgs) {
					continue;
				}
				msgs = new ArrayList<Message>();
				for (Message m : rec_msgs) {
					msgs.add(m);
				}
				// The filter may drop messages; a folder left with none is not reported.
				if (null != filter) {
					msgs = filter.doFilter(msgs);
				}
				if (msgs.size() > 0) {
					// MailMessage keeps the folder's full message count, not the size of the
					// fetched range. The folder is closed in finally, so callers reopen it with
					// MailMessage.open before reading contents, as main does.
					mailMsgs.add(new MailMessage(folder, msgs, folder.getMessageCount()));
				}
			} catch (Exception e) {
				log.error(folder.getFullName() + "##type=" + folder.getType(), e);
				continue;
			} finally {
				// false means deleted messages are not expunged on close. A folder that failed to
				// open is not closed.
				if (folder.isOpen())
					folder.close(false);
			}
		}
		return mailMsgs;
	}

	/**
	 * Replaces f in folders with its message-holding descendants, recursing only through folders
	 * whose type is exactly HOLDS_FOLDERS. A folder that holds both folders and messages has a
	 * combined type and is kept as a message folder. getMsg passes only holds-folders entries,
	 * which are removed before their children are appended.
	 */
	public static void listAllFolderContainMessages(Folder f, List<Folder> folders) throws MessagingException {
		if (null == folders) {
			return;
		}
		if (f.getType() == Folder.HOLDS_FOLDERS) {
			folders.remove(f);
			Folder[] fs = f.list();
			for (Folder folder : fs) {
				if (folder.getType() == Folder.HOLDS_FOLDERS) {
					listAllFolderContainMessages(folder, folders);
				} else {
					folders.add(folder);
				}
			}
		} else {
			folders.add(f);
		}
	}

	/**
	 * 判断邮件中是否包含附件
	 * 
	 * @param part
	 *            邮件内容
	 * @return 邮件中存在附件返回true，不存在返回false
	 * @throws Exception
	 */
	public static boolean isContainAttach(Part part) throws Exception {
		boolean attachflag = false;
		if (part.isMimeType("multipart/*")) {
			Multipart mp = (Multipart) part.getContent();
			for (int i = 0; i < mp.getCount(); i++) {
				BodyPart mpart = mp.getBodyPart(i);
				String disposition = mpart.getDisposition();
				// A part with an attachment or inline disposition counts; the |= on nested
				// multiparts keeps an earlier true from being reset to false.
				if ((disposition != null) && ((disposition.equals(Part.ATTACHMENT)) || disposition.equals(Part.INLINE))) {
					attachflag = true;
				} else if (mpart.isMimeType("multipart/*")) {
					attachflag |= isContainAttach(mpart);
				} else {
					String contype = mpart.getContentType();
					// A part without a disposition counts if its content type mentions application
					// or name anywhere; "text/plain; name=a.txt" matches on the name parameter.
					if (contype.toLowerCase().indexOf("application") != -1) {
						attachflag = true;
					}
					if (contype.toLowerCase().indexOf("name") != -1) {
						attachflag = true;
					}
				}
			}
		} else if (part.isMimeType("message/rfc822")) {
			// An attached whole message is judged by its own parts.
			attachflag = isContainAttach((Part) part.getContent());
		}
		return attachflag;
	}

	/**
	 * Returns one MyMail per leaf part in document order, or null for a null message.
	 */
	public static List<MyMail> convertMsgToMyMail(Message msg) throws Exception {
		if (null == msg) {
			return null;
		}
		List<MyMail> contents = new ArrayList<MyMail>();
		convertMsgToMyMail(msg, null, contents);
		return contents;
	}

	/**
	 * o is the content to walk; null means read msg's content. Recursive calls pass a non-null
	 * multipart with a null msg, so the msg.getContentType() branch is reached only at the top
	 * level.
	 */
	private static void convertMsgToMyMail(Message msg, Object o, List<MyMail> contents) throws Exception {
		if (null == o) {
			o = msg.getContent();
		}
		if (o instanceof MimeMultipart) {
			MimeMultipart part = (MimeMultipart) o;
			int c = part.getCount();
			BodyPart bp = null;
			for (int i = 0; i < c; i++) {
				bp = part.getBodyPart(i);
				Object obj = bp.getContent();
				String contentType = bp.getContentType();
				if (obj instanceof MimeMultipart) {
					convertMsgToMyMail(null, obj, contents);
				} else if (obj instanceof BASE64DecoderStream) {
					contents.add(new MyMail(null, true, IOUtils.toByteArray((BASE64DecoderStream) obj, true), contentType));
				} else {
					contents.add(new MyMail(String.valueOf(obj), false, null, contentType));
				}
			}
		} else {
			contents.add(new MyMail(String.valueOf(o), false, null, msg.getContentType()));
		}
	}

	/**
	 * Manual check of getMsg where only the last host, protocol and credentials assigned take
	 * effect. Port -1 makes the store use the protocol's default port, and 1 to 10 fetches up to
	 * ten messages from every folder.
	 */
	public static void main(String[] args) throws Exception {
		String mReceiveHost = "imap.gmail.com";
		String mReceiveProtocol = "imaps";
		String mUserName = "mailbox.user@mail.example";
		String mPassword = "PASSWORD";

		mReceiveHost = "mail.company.example";
		mReceiveProtocol = "pop3";
		mUserName = "support@company.example";
		mPassword = "PASSWORD";
		mReceiveProtocol = "pop3";
		mReceiveHost = "mail.corp.example";
		mUserName = "someone@corp.example";
		mPassword = "PASSWORD";

		List<MailMessage> msgs = getMsg(mReceiveHost, -1, mReceiveProtocol, mUserName, mPassword, 1, 10, null, null);
		for (MailMessage mailMessage : msgs) {
			mailMessage.open();
			List<Message> ms = mailMessage.getMsg();
			for (Message message : ms) {
				InternetAddress from = (InternetAddress) message.getFrom()[0];
				System.out.println(from.getAddress() + "#" + from.getPersonal() + "#" + from.getType());
				System.out.println(message.getSubject() + "@@@@@@@@@@@@@@" + mailMessage.getTotal());
				List<MyMail> mails = convertMsgToMyMail(message);
				for (MyMail myMail : mails) {
					System.out.println(myMail);
				}
			}
			mailMessage.close();
		}
	}
}
