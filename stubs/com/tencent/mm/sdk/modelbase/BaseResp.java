/* Stand-in for the WeChat SDK (billing): WeChat's answer; errCode 0 is success, -2 a cancel. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
