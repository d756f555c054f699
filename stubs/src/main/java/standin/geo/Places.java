/*
 * Stand-in data for the map, location and city-picker stand-ins: the GPS and map search servers'
 * knowledge of places, cut down to China's provincial capitals and a few other large cities.
 */
package standin.geo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A small gazetteer: each city with its province and the WGS-84 position of its centre. Reverse
 * geocoding picks the nearest centre within {@link #REACH_METERS}.
 */
public final class Places {

    /** Farther than this from every centre, a point lies in no known city. */
    public static final double REACH_METERS = 200000;

    /** One city: short name as the city picker lists it (e.g. "杭州"), province, centre. */
    public static final class City {
        public final String name;
        public final String province;
        public final double lat;
        public final double lon;

        City(String name, String province, double lat, double lon) {
            this.name = name;
            this.province = province;
            this.lat = lat;
            this.lon = lon;
        }

        /** The name as the map SDK spells it, e.g. "杭州市". */
        public String fullName() {
            return name + "市";
        }

        /** The province followed by the city, or the city alone where the two are one ("北京市"). */
        public String region() {
            return province.equals(fullName()) ? province : province + fullName();
        }
    }

    private static final List<City> CITIES = new ArrayList<>();

    static {
        add("北京", "北京市", 39.9042, 116.4074);
        add("上海", "上海市", 31.2304, 121.4737);
        add("天津", "天津市", 39.3434, 117.3616);
        add("重庆", "重庆市", 29.5630, 106.5516);
        add("石家庄", "河北省", 38.0428, 114.5149);
        add("太原", "山西省", 37.8706, 112.5489);
        add("呼和浩特", "内蒙古自治区", 40.8424, 111.7490);
        add("沈阳", "辽宁省", 41.8057, 123.4315);
        add("大连", "辽宁省", 38.9140, 121.6147);
        add("长春", "吉林省", 43.8171, 125.3235);
        add("哈尔滨", "黑龙江省", 45.8038, 126.5350);
        add("南京", "江苏省", 32.0603, 118.7969);
        add("苏州", "江苏省", 31.2990, 120.5853);
        add("杭州", "浙江省", 30.2741, 120.1551);
        add("宁波", "浙江省", 29.8683, 121.5440);
        add("合肥", "安徽省", 31.8206, 117.2272);
        add("福州", "福建省", 26.0745, 119.2965);
        add("厦门", "福建省", 24.4798, 118.0894);
        add("南昌", "江西省", 28.6820, 115.8579);
        add("济南", "山东省", 36.6512, 117.1201);
        add("青岛", "山东省", 36.0671, 120.3826);
        add("郑州", "河南省", 34.7466, 113.6254);
        add("武汉", "湖北省", 30.5928, 114.3055);
        add("长沙", "湖南省", 28.2282, 112.9388);
        add("广州", "广东省", 23.1291, 113.2644);
        add("深圳", "广东省", 22.5431, 114.0579);
        add("东莞", "广东省", 23.0207, 113.7518);
        add("佛山", "广东省", 23.0215, 113.1214);
        add("南宁", "广西壮族自治区", 22.8170, 108.3665);
        add("海口", "海南省", 20.0440, 110.1999);
        add("成都", "四川省", 30.5728, 104.0668);
        add("贵阳", "贵州省", 26.6470, 106.6302);
        add("昆明", "云南省", 24.8801, 102.8329);
        add("拉萨", "西藏自治区", 29.6520, 91.1721);
        add("西安", "陕西省", 34.3416, 108.9398);
        add("兰州", "甘肃省", 36.0611, 103.8343);
        add("西宁", "青海省", 36.6171, 101.7782);
        add("银川", "宁夏回族自治区", 38.4872, 106.2309);
        add("乌鲁木齐", "新疆维吾尔自治区", 43.8256, 87.6168);
    }

    private Places() {
    }

    private static void add(String name, String province, double lat, double lon) {
        CITIES.add(new City(name, province, lat, lon));
    }

    /** An address at a map point of a region, as the reverse geocoder gives it. */
    public static String address(String region, double lat, double lon) {
        return String.format(Locale.US, "%s(%.5f,%.5f)", region, lat, lon);
    }

    public static List<City> all() {
        return Collections.unmodifiableList(CITIES);
    }

    /** The city whose centre is nearest to the WGS-84 point, or null when none is in reach. */
    public static City nearest(double lat, double lon) {
        City best = null;
        double bestDistance = REACH_METERS;
        for (City city : CITIES) {
            double d = Datums.distance(lat, lon, city.lat, city.lon);
            if (d <= bestDistance) {
                best = city;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The city with this name, with or without the trailing "市", or null. */
    public static City byName(String name) {
        if (name == null) {
            return null;
        }
        String shortName = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (City city : CITIES) {
            if (city.name.equals(shortName)) {
                return city;
            }
        }
        return null;
    }
}
