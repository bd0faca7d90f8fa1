package com.bravanor.sxk.model;

/**
 * 充电结果："00" 成功，"01"~"06" 各种失败原因，"F0" 正在充电
 */
public class ChargingResultModel extends DataStringModel {
}
