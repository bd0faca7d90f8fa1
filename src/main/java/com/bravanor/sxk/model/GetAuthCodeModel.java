package com.bravanor.sxk.model;

/**
 * 会员的授权码，用来生成二维码
 */
public class GetAuthCodeModel extends DataStringModel {
}
