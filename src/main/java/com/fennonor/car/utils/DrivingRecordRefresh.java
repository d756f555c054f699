/*
 * Turns the GPS coordinates of queued refresh events into street addresses, one at a time, and
 * writes each address into the event's item and TextView. The address is also cached under the
 * coordinates. queue() keeps at most one pending event per TextView by dropping the older one. A
 * worker thread started by the constructor takes each event, converts its coordinates to Baidu
 * coordinates and asks the geocoder for the address. It then waits on a semaphore that
 * onGetReverseGeoCodeResult releases once it has filled in the result, cleared the current event
 * and, if nothing is waiting, posted a finish message.
 */
package com.fennonor.car.utils;

import android.util.Log;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.model.LatLonCache;
import com.fennonor.car.model.MessageEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DrivingRecordRefresh implements OnGetGeoCoderResultListener{

	/**
	 * Results come back to this object through the listener; the worker thread replaces this
	 * instance when a request times out.
	 */
	private GeoCoder mSearch = null;
	/**
	 * Made again with zero permits for each event, so the worker blocks until the callback
	 * releases it or 15000 ms pass.
	 */
	private Semaphore semaphore;
	private RefreshPriorityFifoBlockingQueue queue = new RefreshPriorityFifoBlockingQueue();
	/**
	 * Keeps the newest event for each TextView. The callback uses it to tell whether the current
	 * event has since been superseded.
	 */
	private Map<TextView, RefreshEvent> map = new HashMap<TextView, RefreshEvent>();
	
	// 当前正在被地图转换线程处理的event
	private RefreshEvent currentRefreshEvent;
	
	public DrivingRecordRefresh() {
		// 百度地图解析用
		if (mSearch == null) {
			mSearch = GeoCoder.newInstance();
		}
		mSearch.setOnGetGeoCodeResultListener(this);
		// 起动一个线程来处理queue中的event
		new Thread(() -> {
			while (true) {
				try {
					currentRefreshEvent = queue.take();
					semaphore = new Semaphore(0);
					//将gps坐标转成百度坐标
					CoordinateConverter converter = new CoordinateConverter();
					//传入的gpsLat, gpsLon是gps原始坐标
					LatLng baiduLatLng = converter.coord(new LatLng(Double.parseDouble(currentRefreshEvent.getLat()),
							Double.parseDouble(currentRefreshEvent.getLon()))).from(CoordinateConverter.CoordType.GPS).convert();
					
					//仅传入latlng参数
					mSearch.reverseGeoCode((new ReverseGeoCodeOption())
							.location(baiduLatLng));
			
					// After 15000 ms without a callback the geocoder is replaced, so a late answer
					// cannot reach the next event, and the loop moves on.
					if (!semaphore.tryAcquire(15000, TimeUnit.MILLISECONDS)) {
						mSearch.destroy();
						mSearch = GeoCoder.newInstance();
						mSearch.setOnGetGeoCodeResultListener(this);
					}
				} catch (InterruptedException e) {
					Log.e("cyy", "Error while processing reverse geocode");
				}
			}
		}).start();
	}
	/**
	 * Adding a second event for the same TextView removes the first from the queue, so only the
	 * newest request for a view gets geocoded.
	 */
	public void queue(RefreshEvent refreshEvent) {
		/*任务添加是以地址text为键的map来检查是不是已经有相同的TextView 任务在queue中了
		 * 如果有直接把老的任务从queue中移除
		 * 再把任务放到这个map以及queue中*/
	    
	    if(map.containsKey(refreshEvent.getTv())) {
	    		RefreshEvent exsitRefreshEvent = map.get(refreshEvent.getTv());
	    		queue.remove(exsitRefreshEvent);
	    }
	    
	    map.put(refreshEvent.getTv(), refreshEvent);
	    queue.add(refreshEvent);
	}
	
	
	/*百度地图解析用*/
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Releases even on failure, so the worker takes the next event instead of waiting out the
		// full timeout.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			semaphore.release();
			return;
		}
		
		//如果这个event已经被其他同类型低event冲掉了，那么释放信号量继续下一个event
		if(map.containsValue(currentRefreshEvent)) {
			// Removing the entry means a later queue() call for this TextView counts as a new
			// request.
			map.remove(currentRefreshEvent.getTv());
			
		}else {
			semaphore.release();
			return;
		}
		
		String address = result.getAddress();
		//转换成百度地址成功，缓存记录地址
		
		if(currentRefreshEvent != null) {
			
			cacheAddress(address);
			
			// Type 1 fills the start address and type 2 the end address; any other type is only
			// cached.
			switch (currentRefreshEvent.getType()) {
			case 1:
				currentRefreshEvent.getItem().setStartAddress(address);
				currentRefreshEvent.getTv().setText(address);
				break;
			case 2:
				currentRefreshEvent.getItem().setEndAddress(address);
				currentRefreshEvent.getTv().setText(address);
				break;
			default:
				break;
			}
		}
		
		if(currentRefreshEvent != null) {
			// Drops the view reference once its text is set.
			currentRefreshEvent.setTv(null);
			currentRefreshEvent = null;
		}
		
		// Posted only when no event is waiting, so listeners get the message after the last queued
		// address.
		if(queue.isEmpty()) {
			// 通知队列中的地址已全部解析完毕
			EventBus.getDefault().post(new MessageEvent("DRIVING_RECORD_QUEUE_FINISH"));
		
		}
		semaphore.release();
	}
	
	/**
	 * The cache id joins the raw GPS strings, for example "30.1" and "120.2" give "30.1|120.2". It
	 * reads currentRefreshEvent, so it must run before that field is cleared.
	 */
	private void cacheAddress(String address) {
		LatLonCache latLonCache = new LatLonCache();
		String cacheId = currentRefreshEvent.getLat() + "|" + currentRefreshEvent.getLon();
		latLonCache.setId(cacheId);
		latLonCache.setLat(currentRefreshEvent.getLat());
		latLonCache.setLon(currentRefreshEvent.getLon());
		latLonCache.setAddress(address);
		
		RealmManager.saveOrUpdateLatLonCache(latLonCache);  //缓存
	}
}
