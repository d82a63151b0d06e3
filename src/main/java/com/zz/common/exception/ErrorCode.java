package com.zz.common.exception;

/**
 * 负责所有错误号的维护
 * 
 * 
 */
public class ErrorCode {

	//程序运行出错
	public static final int CODE_RUNTIME = -1;
	
	//DB出错
	public static final int CODE_DB = 1;
	
	//网络出错
	public static final int CODE_NET = 2;
	
	//服务出错
	public static final int CODE_SERVICE = 3;
	
	//java 出错
	public static final int CODE_JAVA = 4;
	

}
