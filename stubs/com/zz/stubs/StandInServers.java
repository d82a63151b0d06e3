package com.zz.stubs;

import java.util.Collections;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in servers for the tests and the example, on this machine only: Apache FtpServer on
 * 127.0.0.1 port 21, the port FTPUtils connects to, and GreenMail with SMTP on port 25 (the port
 * MailUtil.send uses), POP3 on 110 and IMAP on 143. Ports below 1024 need root.
 */
public class StandInServers {

	/**
	 * Starts an FTP server with one user who may write, whose home is the folder home (it must
	 * exist). The caller stops it with stop().
	 */
	public static FtpServer startFtp(String user, String password, String home) throws FtpException {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser u = new BaseUser();
		u.setName(user);
		u.setPassword(password);
		u.setHomeDirectory(home);
		u.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		users.save(u);
		serverFactory.setUserManager(users);
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}

	/**
	 * Starts a mail server with one user for each address, whose login is the address. The caller
	 * stops it with stop().
	 */
	public static GreenMail startMail(String password, String... addresses) {
		GreenMail mail = new GreenMail(new ServerSetup[] { new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(110, "127.0.0.1", ServerSetup.PROTOCOL_POP3),
				new ServerSetup(143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
		for (String address : addresses) {
			mail.setUser(address, address, password);
		}
		mail.start();
		return mail;
	}
}
