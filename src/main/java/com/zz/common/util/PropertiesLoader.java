/*
 * Loads a properties file from the classpath through this class's loader, using config.properties
 * when the name is null or empty. It never throws: a missing file is logged as a warning, a load
 * failure as an error, and either way a Properties object comes back.
 */
package com.zz.common.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 从classpath读取properties文件
 */
public class PropertiesLoader {
	private static Logger log = Logger.getLogger(PropertiesLoader.class);

	// 名字为空时读取的默认文件
	private static final String DEFAULT_NAME = "config.properties";

	/**
	 * 读取classpath中名为name的文件，name为空时读取config.properties；文件不存在时返回空的Properties
	 */
	public static Properties loadProperties(String name) {
		if (StringUtils.isEmpty(name)) {
			name = DEFAULT_NAME;
		}
		Properties properties = new Properties();
		// try-with-resources closes the stream; when getResourceAsStream returns null no close is
		// attempted.
		try (InputStream in = PropertiesLoader.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				log.warn("properties file not found: " + name);
				return properties;
			}
			properties.load(in);
		} catch (Exception e) {
			// The returned Properties may already hold the keys loaded before the failure.
			log.error("load properties fail! name=" + name, e);
		}
		return properties;
	}
}
