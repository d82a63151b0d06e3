/*
 * Tests MailUtil against a local GreenMail server. Before all tests, one mail with an attachment
 * goes to both A and B and a plain mail goes to A only, so A's inbox holds two messages and B's
 * holds one. Tests read these back over POP3 and IMAP, check attachment detection and conversion
 * to MyMail parts, filtering through FilterChain, and reading of several folders per user.
 */
package com.zz.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.zz.stubs.StandInServers;

public class MailUtilTest {
	private static final String FROM = "from@localhost", A = "a@localhost", B = "b@localhost";
	/**
	 * Non-ASCII text checks that subject and body survive sending and reading.
	 */
	private static final String SUBJECT = "报告 report", TEXT = "正文 text";
	/**
	 * Zero, high bytes, CR and LF make the check compare raw attachment bytes exactly.
	 */
	private static final byte[] ATTACH = { 0, (byte) 0x80, (byte) 0xff, 10, 13, 'x' };
	private static GreenMail server;

	@BeforeClass
	public static void start() {
		server = StandInServers.startMail("secret", FROM, A, B);
		// Both recipients go in one comma-separated string.
		MailUtil.send("127.0.0.1", SUBJECT, TEXT, "report.bin", ATTACH, FROM, A + "," + B, "secret");
		MailUtil.send("127.0.0.1", "plain", "no attachment", null, null, FROM, A, "secret");
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static List<MailMessage> read(String protocol, String user, FilterChain filter) throws Exception {
		return MailUtil.getMsg("127.0.0.1", -1, protocol, user, "secret", 0, 0, null, filter);
	}

	@Test
	public void sendReachesEachRecipientAndConvertsToParts() throws Exception {
		for (String user : new String[] { A, B }) {
			List<MailMessage> folders = read("pop3", user, null);
			assertEquals(1, folders.size());
			MailMessage inbox = folders.get(0);
			inbox.open();
			Message m = inbox.getMsg().get(0);
			assertEquals(SUBJECT, m.getSubject());
			List<MyMail> parts = MailUtil.convertMsgToMyMail(m);
			// The attached mail splits into a text part first and the attachment second.
			assertEquals(2, parts.size());
			assertEquals(TEXT, parts.get(0).getMsg());
			assertFalse(parts.get(0).isAttach());
			assertTrue(parts.get(1).isAttach());
			assertArrayEquals(ATTACH, parts.get(1).getAttach());
			inbox.close();
			// getTotal still works after close; A counts 2 mails, B counts 1.
			assertEquals(A.equals(user) ? 2 : 1, inbox.getTotal());
		}
		assertNull(MailUtil.convertMsgToMyMail(null));
	}

	@Test
	public void getMsgOverImapTellsMailWithAttachment() throws Exception {
		List<MailMessage> folders = read("imap", A, null);
		assertEquals(1, folders.size());
		MailMessage inbox = folders.get(0);
		assertEquals(2, inbox.getTotal());
		inbox.open();
		// Message 1 is the attached mail and message 2 the plain one, in send order.
		assertTrue(MailUtil.isContainAttach(inbox.getMsg().get(0)));
		assertFalse(MailUtil.isContainAttach(inbox.getMsg().get(1)));
		assertEquals("no attachment", MailUtil.convertMsgToMyMail(inbox.getMsg().get(1)).get(0).getMsg());
		inbox.close();
	}

	/**
	 * Copies the list before removing, so the list passed in is left as it was.
	 */
	private static Filter dropping(final int number) {
		return data -> {
			List<Message> kept = new ArrayList<Message>(data);
			kept.removeIf(m -> m.getMessageNumber() == number);
			return kept;
		};
	}

	@Test
	public void filterChainKeepsWhatEveryFilterKeeps() throws Exception {
		// A holds messages 1 and 2: dropping 1, then 3, leaves only message 2.
		List<MailMessage> folders = read("imap", A, new FilterChain(dropping(1), dropping(3)));
		assertEquals(1, folders.get(0).getMsg().size());
		assertEquals(2, folders.get(0).getMsg().get(0).getMessageNumber());
		// Dropping 2 then 1 leaves nothing, and then getMsg returns no MailMessage at all.
		assertTrue(read("imap", A, new FilterChain(dropping(2), dropping(1))).isEmpty());
	}

	@Test
	public void getMsgReadsEveryFolderUnderFoldersThatHoldNoMessages() throws Exception {
		String c = "c@localhost";
		GreenMailUser user = server.setUser(c, c, "secret");
		for (String name : new String[] { "a.x", "b.y" }) {
			server.getManagers().getImapHostManager().createMailbox(user, name)
					.store(GreenMailUtil.createTextEmail(c, FROM, name, name, server.getImap().getServerSetup()));
		}
		// User c has folders a.x and b.y with one mail each, and both folders must come back.
		assertEquals(2, read("imap", c, null).size());
	}
}
