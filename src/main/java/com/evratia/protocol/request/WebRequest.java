package com.evratia.protocol.request;

/**
 * 全局Web请求数据包装类
 */
public class WebRequest extends BizRequest
{

	/** 版本号 */
	private static final long serialVersionUID = 6969674089841820681L;
}
