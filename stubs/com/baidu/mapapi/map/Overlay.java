/* Stand-in for the Baidu map SDK: something drawn on the map. */
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap map;

	public void remove() {
		map.overlays.remove(this);
	}
}
