package com.bravanor.sxk;

/**
 * 关于我们中的用户协议，与设置中的协议是同一页
 */
public class xieYActivity extends AgreementActivity {
}
