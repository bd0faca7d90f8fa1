/*
 * Single-park reply whose data reuses the NearbyParkModel.NearbyParkList entry type.
 */
package com.bravanor.sxk.model;

/**
 * 车场详情
 */
public class NearbyParkDetailModel {

	public int status;
	public String msg;
	public NearbyParkModel.NearbyParkList data;

	public NearbyParkModel.NearbyParkList getData() {
		return data;
	}
}
