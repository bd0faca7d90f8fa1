package com.bravanor.sxk.model;

/**
 * 充电控制结果
 */
public class ChargeControlModel extends DataStringModel {
}
