/*
 * Shows rental or for-sale housing estates as labelled markers on a Baidu map, and opens a
 * per-estate listing when a marker is tapped. Setup runs in a fixed order: initView registers for
 * EventBus events, initData attaches the map-loaded callback, and onMapLoaded makes the map
 * visible and starts the location client. The first location fix centres the camera. Every
 * finished camera move stores the visible bounds and posts them to the server, together with the
 * filter fields held in transMap, and the estate list that comes back replaces all markers. Filter
 * events rebuild transMap and may query again with the last bounds, while a search event replaces
 * the markers with one chosen estate.
 */
package com.welbelio.linlilinwai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.MapEstatesBean;
import com.welbelio.linlilinwai.bean.ReGetMapDataEventBus;
import com.welbelio.linlilinwai.bean.RefreshMapAndList;
import com.welbelio.linlilinwai.ui.houseservice.MapViewSetting;
import com.welbelio.linlilinwai.ui.houseservice.PerCommunityHouseNumberActivity;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 租房和楼盘的地图列表页面
 */

public class MapHouseFragment extends BaseFragment implements View.OnClickListener,
        BaiduMap.OnMapLoadedCallback {
    /**
     * Cleared after the first fix, so later fixes move the location dot without moving the camera.
     */
    boolean isFirstLoc = true;//是否首次定位
    @Bind(R.id.ivMyLocation)
    ImageView myLocation;
    @Bind(R.id.mapView)
    MapView mapView;
    private BaiduMap map;
    /**
     * In getMapDatas, 1 selects the rental services; any other value, including the -1 default
     * when the argument is missing, selects the for-sale ones.
     */
    private int sellType;
    private boolean mapStatus;
    /**
     * These are the visible bounds from the last finished camera move, with x holding latitude and
     * y holding longitude. They stay 0.0 until a move finishes, and filter events reuse them.
     */
    private double rightX;
    private double rightY;
    private double leftX;
    private double leftY;
    private List<MapEstatesBean.EstateListBean> estates = new ArrayList<>();
    private TextView tvMarker;
    private BitmapDescriptor bdMarker;
    /**
     * Extra request fields rebuilt from each filter event and merged into every map query.
     */
    private Map<String, Object> transMap = new HashMap<>();
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    private BitmapDescriptor bdIcon;
    private LatLng llMyPosition;
    /**
     * Raw filter list from the last event, also passed on to the listing screen when a marker is
     * tapped.
     */
    private List<Map<String, Object>> filterMap = new ArrayList<>();
    private LocationClient locationClient;

    @Override
    @OnClick(R.id.ivMyLocation)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMyLocation:
                reloadToMyLocation();
                break;
        }
    }

    /**
     * Releases the map view and the bitmap descriptors still held in the fields, then drops the
     * EventBus registration made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onDestroyView();
        if (mapView != null)
            mapView.onDestroy();
        if (bdIcon != null)
            bdIcon.recycle();
        if (bdMarker != null)
            bdMarker.recycle();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapLoaded() {
        mapView.setVisibility(View.VISIBLE);
        locationMyPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        // locationClient exists only after the map has loaded, so a fragment stopped earlier has
        // no client to stop.
        if (locationClient != null && mListener != null) {
            locationClient.unRegisterLocationListener(mListener);
            locationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void initArgumentData(Bundle bundle) {
        // A missing "type" gives -1, which getMapDatas treats as for-sale.
        sellType = bundle.getInt("type", -1);
    }

    @Override
    protected void initData() {
        initMap();
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_map;
    }

    //根据筛选条件重新组装请求参数
    @Subscribe
    public void refreshEventBus(ReGetMapDataEventBus bus) {
        int refresh = bus.getRefresh();
        // Cleared first so that a filter missing from the new list does not linger in later
        // requests.
        transMap.clear(); //清空
        if (filterMap.size() != 0) {
            filterMap.clear();
        }
        filterMap = bus.getList();
        // Entry 0 is read as the price range, and "min" and "max" are copied only when their text
        // is non-empty. Each later entry holds a category name under "key" and its chosen values
        // under "list".
        for (int i = 0; i < filterMap.size(); i++) {
            if (i == 0) {
                if (!StringUtil.isEmpty(filterMap.get(0).get("min").toString())) {
                    transMap.put("startMoney", filterMap.get(0).get("min"));
                }
                if (!StringUtil.isEmpty(filterMap.get(0).get("max").toString())) {
                    transMap.put("endMoney", filterMap.get(0).get("max"));
                }
                continue;
            }

            StringBuffer stringBuffer = new StringBuffer();
            Map<String, Object> stringObjectMap = filterMap.get(i);
            String key = (String) stringObjectMap.get("key");
            List<String> list = (List<String>) stringObjectMap.get("list");
            // Several values are joined with commas, so ["a","b"] becomes "a,b"; a single value is
            // used as it is.
            if (list.size() > 1) {
                for (int j = 0; j < list.size(); j++) {
                    stringBuffer.append(list.get(j));
                    if (j != list.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
            } else {
                stringBuffer.append(list.get(0));
            }

            // Each category name maps to one server field; a name matching none of these checks
            // adds nothing.
            if ("标签".equals(key)) {
                transMap.put("labelname", stringBuffer.toString());
            }
            if ("装修".equals(key)) {
                transMap.put("remodel_condition", stringBuffer.toString());
            }
            if ("朝向".equals(key)) {
                transMap.put("orientation", stringBuffer.toString());
            }
            if ("供暖".equals(key)) {
                transMap.put("heating_mode", stringBuffer.toString());
            }
            if ("楼层".equals(key)) {
                transMap.put("floor_type", stringBuffer.toString());
            }
            if ("房型".equals(key)) {
                transMap.put("hourse_type", stringBuffer.toString());
            }
            // Area text is either a range or a single bound. "50-90" sets start 50 and end 90.
            // "50以下" splits at 以 into "50" and, because it ends in 下, sets only end_floor_area 50.
            // Any other text, such as "120以上", sets only start_floor_area 120.
            if ("建筑面积（平）".equals(key)) {
                if (stringBuffer.toString().contains("-")) {
                    String[] split = stringBuffer.toString().split("-");
                    transMap.put("start_floor_area", Integer.valueOf(split[0]));
                    transMap.put("end_floor_area", Integer.valueOf(split[1]));
                } else {
                    String[] split = stringBuffer.toString().split("以");
                    if (stringBuffer.toString().endsWith("下")) {
                        transMap.put("end_floor_area", Integer.valueOf(split[0]));
                    } else {
                        transMap.put("start_floor_area", Integer.valueOf(split[0]));
                    }
                }
            }
            if ("电梯".equals(key)) {
                transMap.put("is_lift", stringBuffer.toString());
            }
        }
        // A refresh value of 0 queries at once with the stored bounds; any other value only
        // prepares the parameters for the next camera move.
        if (refresh == 0) {
            getMapDatas(rightX, rightY, leftX, leftY);
        }
    }

    //刷新楼盘
    @Subscribe
    public void refreshSearchEventBus(RefreshMapAndList refreshEvent) {
        refreshEvent.getRefresh();
        MapEstatesBean.EstateListBean content = refreshEvent.getContent();
        // Clears every marker so only the searched estate shows, then animates to it at zoom 17.
        // Its marker carries the same name and id extras as in setShowAddress, so tapping it opens
        // the same listing screen.
        map.clear();
        String name = content.getEstate_name();
        int num = content.getHouse_sum();
        // coordinate_x is used as latitude and coordinate_y as longitude, matching the order of
        // the LatLng arguments.
        double coordinate_x = Double.valueOf(content.getCoordinate_x());
        double coordinate_y = Double.valueOf(content.getCoordinate_y());
        LatLng latLng = new LatLng(coordinate_x, coordinate_y);
        tvMarker = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_lbs, mapView, false);
        tvMarker.setText(getResources().getString(R.string.map_house_num, name, num));
        bdMarker = BitmapDescriptorFactory.fromView(tvMarker);//将布局转换成bitmap
        MarkerOptions optionsMarker = new MarkerOptions().position(latLng).icon(bdMarker).zIndex(9).draggable(true);
        Bundle bundle = new Bundle();
        bundle.putString("name", content.getEstate_name());
        bundle.putInt("id", content.getId());
        optionsMarker.extraInfo(bundle);
        optionsMarker.animateType(MarkerOptions.MarkerAnimateType.grow);
        map.addOverlay(optionsMarker);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(17.0F);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Builds one request from the service and transaction names, the four corner coordinates and
     * every transMap entry. A transMap key equal to a fixed key overwrites it, because transMap is
     * copied last. A response goes to parseData, which closes the wait dialog; a failure only logs
     * and closes it.
     */
    private void getMapDatas(double right_up_x, double right_up_y, double left_down_x, double left_down_y) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", sellType == 1 ? "RantHouseAppService" : "SellHouseAppService");
        map.put("TransName", sellType == 1 ? "queryRantEstateInfoList" : "querySellEstateInfoList");
        map.put("left_down_x", left_down_x);
        map.put("left_down_y", left_down_y);
        map.put("right_up_x", right_up_x);
        map.put("right_up_y", right_up_y);
        for (Map.Entry<String, Object> entry : transMap.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        // The whole parameter map is sent as a single JSON string in one form field.
        OkHttpUtils.post()
                .url("http://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * Only the load callback is set here; the location, camera and marker listeners are installed
     * later in locationMyPosition.
     */
    private void initMap() {
        mapStatus = true;
        map = mapView.getMap();
        // MapViewSetting is constructed with the map view, and the instance is not kept.
        new MapViewSetting(mapView);
        map.setOnMapLoadedCallback(this);
    }

    //地图定位
    private void locationMyPosition() {
        // 开启定位图层
        locationClient = new LocationClient(getActivity());
        // The same listener instance is unregistered in onStop.
        locationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's latitude/longitude system, so fixes can be placed on the map's LatLng
        // directly.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        map.setMyLocationEnabled(true);
        locationClient.setLocOption(option);
        locationClient.start();

        // Zoom is limited to the range 12 to 19, so the zoom of 12 used for the first fix is the
        // widest view allowed.
        map.setMaxAndMinZoomLevel(19.0F, 12.0F);
        map.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                return false;
            }
        });
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // After each pan or zoom ends, the northeast and southwest corners are stored, and
                // the estates inside that box are requested.
                rightX = map.getMapStatus().bound.northeast.latitude; //东北
                rightY = map.getMapStatus().bound.northeast.longitude;
                leftX = map.getMapStatus().bound.southwest.latitude; //西南
                leftY = map.getMapStatus().bound.southwest.longitude;
                getMapDatas(rightX, rightY, leftX, leftY);
            }
        });
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The id and name come from the extras attached when the marker was drawn; -1 and
                // an empty name are the fallbacks for a marker without them.
                Bundle extraInfo = marker.getExtraInfo();
                int id = extraInfo.getInt("id", -1);
                String name = extraInfo.getString("name", "");
                Intent intent;
                intent = new Intent(getActivity(), PerCommunityHouseNumberActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                //租房和二手房
                intent.putExtra("sellType", sellType);
                //筛选的数据
                Bundle bundle = new Bundle();
                // The cast assumes the list received from the last filter event is serializable,
                // so the listing screen can apply the same filters.
                bundle.putSerializable("filter", (Serializable) filterMap);
                intent.putExtras(bundle);
                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Receives location fixes. Each fix places the location dot, and only the first one moves the
     * camera. After a fix that is not a server error has been logged, the client is stopped, so in
     * the usual case just one usable fix is taken.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix can arrive after the views have been unbound; it is ignored then.
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            map.setMyLocationData(locData);
            // The icon descriptor is created once, reused for every fix and recycled in onDestroy.
            if (bdIcon == null) {
                bdIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);
            }
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, bdIcon, accuracyCircleFillColor, accuracyCircleStrokeColor);
            map.setMyLocationConfiguration(config);
            if (isFirstLoc) {
                isFirstLoc = false;
                //更新到我的位置
                llMyPosition = new LatLng(location.getLatitude(), location.getLongitude());//我自己的位置
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(llMyPosition).zoom(12.0F);
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            // Server errors skip this block, so the client is not stopped and may deliver another
            // fix.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");// 位置语义化信息
                sb.append(location.getLocationDescribe());
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append(location.getGpsAccuracyStatus());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    sb.append("\noperationers : "); // 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                Logger.e(sb.toString());
                locationClient.stop();
            }
        }
    };

    //重新定位自己位置，恢复初始化地址
    private void reloadToMyLocation() {
        // Does nothing before the first fix, because there is no position to return to yet.
        if (llMyPosition == null) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        // Returns at zoom 17, closer than the zoom of 12 used for the first fix.
        builder.target(llMyPosition).zoom(17.0F);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    //获取当前视图地图中的所有坐标
    private void parseData(String response) {
        Logger.e(response);
        // The wait dialog opened in getMapDatas is closed on every response.
        dismissDialog();
        CommonResBean commonResBean = GsonUtil.json2Bean(response, CommonResBean.class);
        String errorText = commonResBean.getReturn().getText();
        // Return code 0 means success, and the received estates then replace all markers. Any
        // other code shows the server's text in a toast and leaves the current markers as they
        // are.
        if (commonResBean.getReturn().getCode() == 0) {
            estates = GsonUtil.json2ResponseBean(response, MapEstatesBean.class).getEstateList();
            setShowAddress(estates);
            mapStatus = true;
        } else {
            ToastUtils.makeShortText(getActivity(), errorText);
        }
    }

    //设置地图显示的地址
    private void setShowAddress(List<MapEstatesBean.EstateListBean> estates) {
        // All overlays are removed first, so an empty estate list leaves no estate markers.
        map.clear();
        for (MapEstatesBean.EstateListBean estate : estates) {
            String name = estate.getEstate_name();
            int num = estate.getHouse_sum();
            double coordinate_x = Double.valueOf(estate.getCoordinate_x());
            double coordinate_y = Double.valueOf(estate.getCoordinate_y());
            LatLng latLng = new LatLng(coordinate_x, coordinate_y);

            // Each marker's bitmap is rendered from an inflated text view showing the estate name
            // and house count; tvMarker and bdMarker keep only the latest one.
            tvMarker = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_lbs, mapView, false);
            tvMarker.setText(getResources().getString(R.string.map_house_num, name, num));
            bdMarker = BitmapDescriptorFactory.fromView(tvMarker);//将布局转换成bitmap
            MarkerOptions optionsMarker = new MarkerOptions().position(latLng).icon(bdMarker).zIndex(9).draggable(true);

            Bundle bundle = new Bundle();
            bundle.putString("name", estate.getEstate_name());
            // These extras are read back by the marker click listener to open the listing screen.
            bundle.putInt("id", estate.getId());
            optionsMarker.extraInfo(bundle);
            optionsMarker.animateType(MarkerOptions.MarkerAnimateType.grow);
            map.addOverlay(optionsMarker);
        }
    }

}
