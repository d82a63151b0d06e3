/*
 * Runs the FTP and mail utilities end to end against local servers. It builds a temporary tree,
 * uploads one file and then the whole report folder over FTP, mails an attachment to the
 * configured user and reads every folder back over POP3. The values example.host, example.user and
 * example.password come from PropertiesUtils. Both servers are stopped in finally even when an
 * upload or mail call throws.
 */
package com.zz.common;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Message;

import org.apache.ftpserver.FtpServer;

import com.icegreen.greenmail.util.GreenMail;
import com.zz.common.util.FTPUtils;
import com.zz.common.util.MailMessage;
import com.zz.common.util.MailUtil;
import com.zz.common.util.MyMail;
import com.zz.common.util.PropertiesUtils;
import com.zz.stubs.StandInServers;

/**
 * Uploads a file and a folder over FTP, then sends a mail with an attachment and reads it back,
 * against the stand-in servers. Host, user and password come from config.properties.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String host = PropertiesUtils.getString("example.host");
		String user = PropertiesUtils.getString("example.user");
		String password = PropertiesUtils.getString("example.password");

		File work = Files.createTempDirectory("example").toFile();
		File home = new File(work, "ftp-home");
		File folder = new File(work, "report/images");
		// Creating report/images also creates report, which summary.txt is then written into.
		home.mkdirs();
		folder.mkdirs();
		File file = new File(work, "report/summary.txt");
		byte[] attach = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 };
		Files.write(file.toPath(), "summary".getBytes());
		// The same bytes become logo.png on disk and the mail attachment below.
		Files.write(new File(folder, "logo.png").toPath(), attach);

		FtpServer ftp = StandInServers.startFtp(user, password, home.getPath());
		// The FTP user name also serves as the mail address and login, so one host value must
		// reach both servers.
		GreenMail mail = StandInServers.startMail(password, user);
		try {
			System.out.println("uploadFile: " + FTPUtils.uploadFile(file.getPath(), "docs", null, host, user, password));
			// Uploads the whole report tree, summary.txt and images/logo.png, under backup.
			System.out.println("uploadDir: " + FTPUtils.uploadDir(new File(work, "report").getPath(), "backup", host, user, password));

			MailUtil.send(host, "Monthly report", "The report is attached.", "logo.png", attach, user, user, password);
			// getMsg returns folders already closed, so each box is opened before its messages are
			// read and closed afterwards.
			for (MailMessage box : MailUtil.getMsg(host, -1, "pop3", user, password, 0, 0, null, null)) {
				box.open();
				for (Message m : box.getMsg()) {
					System.out.println("subject: " + m.getSubject() + ", attachment: " + MailUtil.isContainAttach(m));
					for (MyMail part : MailUtil.convertMsgToMyMail(m)) {
						System.out.println(part);
					}
				}
				box.close();
			}
		} finally {
			mail.stop();
			ftp.stop();
		}
	}
}
