/*
 * Static helpers for a Baidu map. They fit the view to a stored bound, a point list or a store
 * list, and densify a point list so that neighbouring points lie closer than a given distance.
 * They also thin out points that lie too close together and compute direction angles between two
 * coordinates. generateMovePoints picks one of three densifiers through the GENERATE_MOVE_POINTS
 * constants.
 */
package com.fennonor.car.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.fennonor.car.model.CurrentBound;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图相关工具类
 */
public class MapUtil {

	public static final String TAG = "MapUtil";

	/**
	 * Selector values for generateMovePoints: 1 runs generateMovePoints1, 2 runs
	 * generateMovePoints0, and every other value runs generateMovePoints2.
	 */
	public static final int GENERATE_MOVE_POINTS_PRIORITY_MEMORY = 1;
	public static final int GENERATE_MOVE_POINTS_PRIORITY_CPU = 2;
	public static final int GENERATE_MOVE_POINTS_BEST = 3;


	/**
	 * 动画适应屏幕
	 */

	public static void showMapBounds(BaiduMap baiduMap, CurrentBound bound) {
		// A null bound is ignored, and a bound that is not enabled leaves the map unchanged.
		if (bound == null) {
			return;
		}
		if (bound.isEnable()) {
			LatLng leftBottom = new LatLng(bound.getLeftBottomLat(), bound.getLeftBottomLng());
			LatLng rightTop = new LatLng(bound.getRightTopLat(), bound.getRightTopLng());
			LatLngBounds bounds = new LatLngBounds.Builder().include(leftBottom)
					.include(rightTop).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
			baiduMap.setMapStatus(u);
		}
	}

	/**
	 * 动画适应多个点到屏幕
	 */
	public static void animateBounds(MapView mMapView, List<LatLng> latLonPointSet) {
		// The start values are the opposite extremes, so the first point sets all four edges; an
		// empty list keeps these start values as the box.
		double north = -90, west = 180, south = 90, east = -180;
		for (LatLng p : latLonPointSet) {
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			south = Math.min(south, p.latitude);
			east = Math.max(east, p.longitude);
		}
		LatLng northWest = new LatLng(north, west);
		LatLng southEast = new LatLng(south, east);
		LatLngBounds bounds = new LatLngBounds.Builder().include(southEast)
				.include(northWest).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mMapView.getMap().animateMapStatus(u);
	}

	/**
	 * 动画适应可停车点
	 */
	public static void animateBoundsByEbikeStore(MapView mMapView, List<EbikeStore> ebikeStoreList) {
		// Same box search as animateBounds, using each store's latitude and longitude.
		double north = -90, west = 180, south = 90, east = -180;
		for (EbikeStore store : ebikeStoreList) {
			north = Math.max(north, store.getLat());
			west = Math.min(west, store.getLon());
			south = Math.min(south, store.getLat());
			east = Math.max(east, store.getLon());
		}
		LatLng northWest = new LatLng(north, west);
		LatLng southEast = new LatLng(south, east);
		LatLngBounds bounds = new LatLngBounds.Builder().include(southEast)
				.include(northWest).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
		mMapView.getMap().animateMapStatus(u);
	}

	public static void animateBounds(MapView mMapView, List<LatLng> latLonPointSet, int padingw, int padingh) {
		double north = -90, west = 180, south = 90, east = -180;
		for (LatLng p : latLonPointSet) {
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			south = Math.min(south, p.latitude);
			east = Math.max(east, p.longitude);
		}
		LatLng northWest = new LatLng(north, west);
		LatLng southEast = new LatLng(south, east);
		LatLngBounds bounds = new LatLngBounds.Builder().include(southEast)
				.include(northWest).build();
		// Builds the same box as the two-argument version; only the status update also receives
		// padingw and padingh.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds, padingw, padingh);
		mMapView.getMap().animateMapStatus(u);
	}

	public static ArrayList<LatLng> generateMovePoints(int algorithm, ArrayList<LatLng> pointsInput, int dis) {
		return algorithm == GENERATE_MOVE_POINTS_PRIORITY_MEMORY
				? generateMovePoints1(pointsInput, dis)
				: algorithm == GENERATE_MOVE_POINTS_PRIORITY_CPU
				? generateMovePoints0(pointsInput, -1, dis)
				: generateMovePoints2(pointsInput, dis);
	}

	/**
	 * 每次只在第一对间距过大的相邻点之间插入一个中点，然后从插入位置继续递归处理
	 */
	public static ArrayList<LatLng> generateMovePoints0(ArrayList<LatLng> pointsInput, int lastInsertIndex, int minMoveDis) {
		// Inserts one midpoint per call and recurses. On the first call lastInsertIndex is -1 and
		// becomes 1, so the scan starts at index 0. Later calls copy the points before
		// lastInsertIndex - 1 unchanged and rescan from the point before the new midpoint. For A
		// and B 100 m apart with minMoveDis 30, the half gap of 50 gives [A, M, B]. The recursion
		// then sees half gaps of 25 and stops.
		ArrayList<LatLng> movePoints = new ArrayList<LatLng>();
		int sizeToEnd = pointsInput.size();
		int insertIndex = -1;
		int index = -1;

		if (lastInsertIndex != -1) {
			if (lastInsertIndex - 1 > 0) {
				movePoints.addAll(pointsInput.subList(0, lastInsertIndex - 1));
			}
		} else {
			lastInsertIndex = 1;
		}

		for (int i = lastInsertIndex - 1; i < sizeToEnd; i++) {
			LatLng latLng1 = pointsInput.get(i);
			movePoints.add(latLng1);
			if (i + 1 < sizeToEnd) {
				LatLng latLng2 = pointsInput.get(i + 1);
				double dis = DistanceUtil.getDistance(latLng1, latLng2) / 2;
				// The half gap is compared, so a gap gets a midpoint once it reaches twice
				// minMoveDis.
				if (dis >= minMoveDis) {
					index = i;
					LatLng centerPoint = calculateCenterPoint(latLng1, latLng2);
					movePoints.add(centerPoint);
					insertIndex = movePoints.indexOf(centerPoint);
					break;
				}
			}
		}
		if (insertIndex != -1) {
			// Appends the rest of the input, starting at latLng2, after the midpoint.
			movePoints.addAll(pointsInput.subList(index + 1, sizeToEnd));
			movePoints = generateMovePoints0(movePoints, insertIndex, minMoveDis);
		}
		return movePoints;
	}

	/**
	 * 每轮在所有间距过大的相邻点之间插入中点，直到不再需要插入
	 */
	public static ArrayList<LatLng> generateMovePoints1(ArrayList<LatLng> points, int minMoveDis) {
		// Each pass inserts a midpoint in every gap whose half reaches minMoveDis, then recurses
		// on the longer list. For 100 m with minMoveDis 20, pass one gives gaps of 50 m and pass
		// two gives four gaps of 25 m. Pass three sees half gaps of 12.5, so the result has 5
		// points.
		ArrayList<LatLng> movePoints = new ArrayList<LatLng>();
		int sizeToStart = points.size(), sizeToEnd = points.size();
		boolean needCenter = false;
		for (int i = 0; i < sizeToStart; i++) {
			LatLng latLng1 = points.get(i);
			movePoints.add(latLng1);
			if (i + 1 < sizeToEnd) {
				LatLng latLng2 = points.get(i + 1);
				double dis = DistanceUtil.getDistance(latLng1, latLng2) / 2;
				if (dis >= minMoveDis) {
					LatLng centerPoint = calculateCenterPoint(latLng1, latLng2);
					movePoints.add(centerPoint);
					needCenter = true;
				}

			}
		}
		if (needCenter) movePoints = generateMovePoints1(movePoints, minMoveDis);

		return movePoints;

	}


	/**
	 * Shared by every call and overwritten for each pair before use.
	 */
	static JWD jwdA = new JWD();
	static JWD jwdB = new JWD();

	public static ArrayList<LatLng> generateMovePoints2(ArrayList<LatLng> points, int minMoveDis) {
		ArrayList<LatLng> movePoints = new ArrayList<LatLng>();
		int sizeToStart = points.size(), sizeToEnd = points.size();
		for (int i = 0; i < sizeToStart; i++) {
			LatLng latLng1 = points.get(i);
			movePoints.add(latLng1);
			if (i + 1 < sizeToEnd) {
				LatLng latLng2 = points.get(i + 1);
				double distance = DistanceUtil.getDistance(latLng1, latLng2);
				// The count is the floor of distance / minMoveDis. For example, 95 m with
				// minMoveDis 30 gives 3 added points before latLng2 is added on the next pass of
				// the loop.
				int pointCount = (int) (distance / minMoveDis);
				if (pointCount > 0) {
					jwdA.setJWD(latLng1.longitude, latLng1.latitude);
					jwdB.setJWD(latLng2.longitude, latLng2.latitude);
					double jiao = JWD.angle(jwdA, jwdB);
					// Each new point comes from GetJWDB applied to the previous one with
					// minMoveDis and the angle from jwdA to jwdB, starting at latLng1.
					JWD a = jwdA;
					for (int j = 0; j < pointCount; j++) {
						a = JWD.GetJWDB(a, minMoveDis, jiao);
						movePoints.add(new LatLng(a.m_Latitude, a.m_Longitude));

					}
				}

			}
		}
		return movePoints;

	}

	/**
	 * 计算两个点的中心点
	 */
	public static LatLng calculateCenterPoint(LatLng latLng1, LatLng latLng2) {
		// The midpoint is the plain average of latitudes and longitudes, not a great-circle
		// midpoint.
		double lat1 = latLng1.latitude, lon1 = latLng1.longitude, lat2 = latLng2.latitude, lon2 = latLng2.longitude;

		LatLng centerPoint = new LatLng((lat1 + lat2) / 2, (lon1 + lon2) / 2);

		return centerPoint;
	}

	/***
	 * 过滤无效点 并按一定距离顺序方式 输出线路点
	 * 与上一个输出点距离小于disRange的点会替换掉上一个输出点
	 */
	public static ArrayList<LatLng> filtrationInvalidPoint(ArrayList<LatLng> mThridPoints, int disRange) {
		// Null or empty input returns null rather than an empty list.
		if (mThridPoints == null || mThridPoints.size() == 0) return null;
		ArrayList<LatLng> mThridPointsOutput = new ArrayList<LatLng>();
		int size = mThridPoints.size();
		// The loop also starts at 0, so the first point is first compared with itself. For points
		// at 0, 5 and 50 m with disRange 10, the 5 m point replaces the first one and 50 m is
		// added, giving two points.
		mThridPointsOutput.add(mThridPoints.get(0));
		for (int i = 0; i < size; i++) {
			LatLng nextLatlng = mThridPoints.get(i);
			LatLng lastLatlng = mThridPointsOutput.get(mThridPointsOutput.size() - 1);
			double d = DistanceUtil.getDistance(lastLatlng, nextLatlng);
			if (d >= disRange) {
				mThridPointsOutput.add(nextLatlng);
			} else {
				mThridPointsOutput.set(mThridPointsOutput.size() - 1, nextLatlng);
			}
		}
		return mThridPointsOutput;
	}

	/**
	 * 根据经纬度算出两个点的方向变量angle
	 *
	 * @param lat_a 纬度
	 * @param lng_a 经度a点
	 * @param lat_b 纬度
	 * @param lng_b 经度b点
	 */
	public static double gps2d(double lat_a, double lng_a, double lat_b, double lng_b) {
		// Converts the inputs to radians and uses the spherical law of cosines to get the cosine
		// of the central angle; sqrt(1 - d*d) turns it into the sine. asin then gives an angle
		// between -90 and 90 degrees. Identical points make that divisor zero.
		double d = 0;
		lat_a = lat_a * Math.PI / 180;
		lng_a = lng_a * Math.PI / 180;
		lat_b = lat_b * Math.PI / 180;
		lng_b = lng_b * Math.PI / 180;

		d = Math.sin(lat_a) * Math.sin(lat_b) + Math.cos(lat_a) * Math.cos(lat_b) * Math.cos(lng_b - lng_a);
		d = Math.sqrt(1 - d * d);
		d = Math.asin(Math.cos(lat_b) * Math.sin(lng_b - lng_a) / d);
		d = d * 180 / Math.PI;
		return d;
	}

	/**
	 * Treats x as east and y as north and measures clockwise from +y in degrees from 0 up to 360.
	 * For example, (0,0) to (1,1) gives 45, straight down gives 180 and no movement gives 0.
	 */
	public static double azimuthAngle(double x1, double y1, double x2, double y2) {
		double angle = 0.0;
		double dx = x2 - x1;
		double dy = y2 - y1;
		if (x2 == x1) {
			angle = 0.0;
			if (y2 == y1) {
				angle = 0.0;
			} else if (y2 < y1) {
				angle = Math.PI;
			}
		} else if (y2 == y1) {
			angle = x2 > x1 ? Math.PI / 2.0 : 3.0 * Math.PI / 2.0;
		} else if (x2 > x1 && y2 > y1) {
			angle = Math.atan(dx / dy);
		} else if (x2 > x1 && y2 < y1) {
			angle = Math.PI / 2 + Math.atan(-dy / dx);
		} else if (x2 < x1 && y2 < y1) {
			angle = Math.PI + Math.atan(dx / dy);
		} else if (x2 < x1 && y2 > y1) {
			angle = 3.0 * Math.PI / 2.0 + Math.atan(dy / -dx);
		}
		return (angle * 180 / Math.PI);

	}


	/**
	 * Uses the atan2 bearing formula and shifts the result into 0 to 360. Subtracting from 360
	 * then reverses the direction, so an atan2 result of 0 comes back as 360.
	 */
	public static double angleFromCoordinate(double lat1, double long1, double lat2,
											 double long2) {

		double dLon = (long2 - long1);

		double y = Math.sin(dLon) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
				* Math.cos(lat2) * Math.cos(dLon);

		double brng = Math.atan2(y, x);

		brng = Math.toDegrees(brng);
		brng = (brng + 360) % 360;
		brng = 360 - brng; // count degrees counter-clockwise

		return brng;
	}


}
