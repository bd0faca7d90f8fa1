package com.bravanor.sxk.model;

/**
 * 洗车下单结果：status 200 成功（余额支付时 data 为新余额），201 失败（msg 为原因），202 成功，500 系统异常
 */
public class XiCheZhiF extends DataStringModel {
}
