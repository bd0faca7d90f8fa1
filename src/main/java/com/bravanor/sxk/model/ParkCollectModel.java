/*
 * Reply listing saved parks; each ResultCollect keeps a name, an address, a distance and the
 * t_lon/t_lat coordinates.
 */
package com.bravanor.sxk.model;

import java.util.List;

/**
 * 收藏的车场
 */
public class ParkCollectModel {

	public int status;
	public String msg;
	public List<ResultCollect> data;

	public List<ResultCollect> getData() {
		return data;
	}

	public static class ResultCollect {
		public String parkName;
		public String address;
		public String distance;
		public String t_lon;
		/**
		 * Distance and both coordinates are kept as strings, so callers must parse them before
		 * doing any arithmetic.
		 */
		public String t_lat;

		public String getParkName() {
			return parkName;
		}

		public String getAddress() {
			return address;
		}

		public String getDistance() {
			return distance;
		}

		public String getT_lon() {
			return t_lon;
		}

		public String getT_lat() {
			return t_lat;
		}
	}
}
