/*
 * Uploads local files and whole directory trees to an FTP server using Apache Commons Net. Each
 * public upload or mkdirs method opens its own client through getFTPClient. That method logs in,
 * switches to passive mode and binary type, and returns null on any failure. Uploads first create
 * the remote path level by level with mkdirs, then write the data. uploadFile and uploadDir
 * release the connection through logout in a finally block, so their early returns still
 * disconnect. Failures are logged and reported as false rather than thrown.
 */
package com.zz.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * ftp文件工具类
 * 
 */
public class FTPUtils {

	private static Logger log = Logger.getLogger(FTPUtils.class);

	/**
	 * 把sfile文件内容上传到dpath+dfilename的文件上
	 * 
	 * @param sfile
	 * @param dpath
	 * @param dfilename
	 * @param ftpurl
	 * @return
	 */
	public static boolean uploadFile(String sfile, String dpath,
			String dfilename, String ftpurl, String uname, String passw) {
		// b holds the outcome of the latest step, so it ends as the result of
		// completePendingCommand, or false once any step fails.
		boolean b = false;
		// Checked before connecting, so a missing local file never opens an FTP session.
		if (StringUtils.hasLength(sfile) && FileUtils.isFileExist(sfile)) {
			FTPClient client = FTPUtils.getFTPClient(ftpurl, uname, passw);
			if (client == null) {
				log.error("连接ftp服务器失败");
				return false;
			}
			try {
				String filename = FileUtils.getFileName(sfile);// 上传文件名
				if (!StringUtils.hasLength(dfilename))
					dfilename = filename;// 如果没有指定远程文件名，那么就取上传文件名
				
				// The directory chain is created before the transfer. Levels that already exist
				// are accepted, so repeated uploads to the same dpath still pass.
				b = FTPUtils.mkdirs(dpath, client);
				if (!b) {
					log.error("创建远程目录失败");
					return false;
				}
				
				// Returns inside this block still run the outer finally, so the client is logged
				// out on every path.
				try {
					// The store below uses the bare file name, which relies on the working
					// directory being dpath.
					b = client.changeWorkingDirectory(dpath);
					if (!b) {
						log.error("切换远程目录失败 " + "path+" + dpath);
						return false;
					}

					// Both streams close when this block ends. The output stream must be closed
					// before completePendingCommand, which then reads the server's final reply for
					// the transfer.
					try (InputStream fis = new FileInputStream(sfile);
							OutputStream os = client.storeFileStream(dfilename)) {
						// Copies in 8 KB chunks until read returns -1 at end of file.
						byte[] buf = new byte[8192];
						int bytesRead = fis.read(buf);
						while (bytesRead != -1) {
							os.write(buf, 0, bytesRead);
							bytesRead = fis.read(buf);
						}
					}

					b = client.completePendingCommand();
				} catch (Exception e) {
					// Any exception from the transfer is logged and turns the result into false.
					log.error("上传远程文件", e);
					b = false;
				}
			} finally {
				logout(client);
			}
		} else
			log.error("原文件不存在 sfile=" + sfile);
		return b;
	}

	/**
	 * 创建目录 <br>
	 * 视远程文件系统不同，此方法可有如下几种取值：
	 * <ol>
	 * <li>/root/folder1/folder2/ ： 起始结束符都是绝对路径</li>
	 * <li>/root/folder1/folder2 ： 起始是绝对路径，结束是相对路径</li>
	 * <li>root/folder1/folder2/ ： 起始是相对路径，结束是绝对路径</li>
	 * <li>root/folder1/folder2 ： 起始结束符都是相对路径</li>
	 * </ol>
	 * 起始符是根据FTP 登录用户而来
	 * 
	 * @param path
	 * @param client
	 *            FTP客户端
	 * @return 创建成功标志
	 */
	private static boolean mkdirs(String path, FTPClient client) {
		// A blank path or a missing client fails at once, without contacting the server.
		if (!StringUtils.hasText(path) || client == null)
			return false;
		// Splits on the local platform separator. Empty pieces from a leading or doubled separator
		// only add a separator to the prefix, so "/a/b" sends MKD "/a/" then "/a/b/", and "1/2/3"
		// sends "1/", "1/2/", "1/2/3/".
		String[] s = path.split(File.separator);
		int code;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length; i++) {
			if (StringUtils.hasLength(s[i])) {
				sb.append(s[i]);
				sb.append(File.separator);
				try {
					// Each MKD receives the whole prefix built so far, not just the new segment.
					code = client.mkd(sb.toString());
					// Reply 257 (created) is accepted with 550, so a level that already exists does
					// not stop the chain.
					if (code == FTPReply.PATHNAME_CREATED || code == FTPReply.FILE_UNAVAILABLE)
						continue;
					else {
						// Any other reply code stops the chain, so the deeper levels are never
						// attempted.
						log.error("make dir fail! path=" + sb.toString());
						return false;
					}
				} catch (IOException e) {
					log.error("make dir fail! path=" + path, e);
					return false;
				}
			} else
				sb.append(File.separator);
		}

		return true;
	}

	public static boolean mkdirs(String path, String ftpurl, String uname,
			String passw) {
		// A blank path is rejected before any connection is opened.
		if (!StringUtils.hasText(path))
			return false;
		FTPClient client = FTPUtils.getFTPClient(ftpurl, uname, passw);
		return mkdirs(path, client);
	}

	/**
	 * 把sfile复制到dfile上
	 * 
	 * @param client
	 * @param sfile
	 * @param dfile
	 * @return
	 */
	private static boolean uploadFileby(FTPClient client, String sfile,
			String dfile) {
		// storeFile sends the whole stream under dfile and reports the server's completion as a
		// boolean.
		try (InputStream fis = new FileInputStream(sfile)) {
			return client.storeFile(dfile, fis);
		} catch (IOException e) {
			log.error("上传文件失败 sfile=" + sfile, e);
			return false;
		}
	}

	/**
	 * 得到ftp的连接对象 创建对象类型--二进制文件 访问类型--被动访问 登陆 url ftp连接信息 uname 用户名 passw 密码
	 * 
	 * @param url
	 * @param uname
	 * @param passw
	 * @return
	 */
	private static FTPClient getFTPClient(String url, String uname,
			String passw) {
		// Any exception during connect, login or setup yields null, which callers treat as a
		// connection failure.
		try {
			FTPClient client = new FTPClient();
			// Echoes each FTP command and reply to standard output. The true flag suppresses the
			// login details in that echo.
			client.addProtocolCommandListener(new PrintCommandListener(
					new PrintWriter(System.out), true));
			client.connect(url);
			boolean b = client.login(uname, passw);
			// After a rejected login the socket is still open, so it is disconnected before
			// returning null.
			if (!b) {
				client.disconnect();
				return null;
			}
			log.info("login ftp server:" + url + " success!!");

			// Set after login so that every later transfer uses passive data connections. Binary
			// type sends the bytes unchanged.
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			return client;
		} catch (Exception e) {
			log.error("login ftp server:" + url + " fail!!", e);
			return null;
		}
	}

	/**
	 * 把sdir的文件夹上传到ftp上的ddir
	 * 
	 * @param sdir
	 * @param ddir
	 * @param ftpurl
	 * @return
	 */
	public static boolean uploadDir(String sdir, String ddir, String ftpurl,
			String uname, String passw) {
		// isDirectory is false both for a missing path and for a plain file, so either one is
		// refused.
		File dir = new File(sdir);
		if (!dir.isDirectory()) {
			log.error("原文件夹不存在 sdir=" + sdir);
			return false;
		}
		FTPClient client = FTPUtils.getFTPClient(ftpurl, uname, passw);
		if (client == null) {
			log.error("连接ftp服务器失败");
			return false;
		}
		try {
			return uploadDir(dir, ddir, client);
		} finally {
			logout(client);
		}
	}

	/**
	 * 退出登录并断开连接，失败只记日志
	 */
	private static void logout(FTPClient client) {
		// An exception from either call is logged and not rethrown, so cleanup never replaces the
		// caller's result.
		try {
			client.logout();
			client.disconnect();
		} catch (Exception e) {
			log.error("断开ftp服务器失败", e);
		}
	}

	/**
	 * 创建ddir，再把dir下的文件和子文件夹逐层上传到ddir
	 */
	private static boolean uploadDir(File dir, String ddir, FTPClient client) {
		// Results are combined with &=, so one failure makes the whole result false while the
		// remaining entries are still uploaded.
		boolean b = mkdirs(ddir, client);
		for (File f : dir.listFiles()) {
			// For ddir "up" holding file "a.png" and folder "sub", the file goes to "up/a.png" and
			// the recursion continues with "up/sub".
			String dfile = ddir + "/" + f.getName();
			if (f.isDirectory())
				b &= uploadDir(f, dfile, client);
			else
				b &= uploadFileby(client, f.getPath(), dfile);
		}
		return b;
	}

	public static void main(String[] args) {
		FTPUtils.uploadFile("/home/user/download/xdeltaforgo.c", "1/2/3",
				"tt.c", "ftp.cachefly.com", "FTP_USER", "FTP_PASSWORD");
	}
}
