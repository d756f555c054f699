/*
 * Models one whitelist entry for a phone or key and converts between the server's index numbering
 * and the UE's slots 1 to 19. list2Map uses server2ue to place server entries into a fixed table
 * of 19 slots and fills the gaps with entries whose MAC is NULL_MAC_ADDRESS; ue2server maps a slot
 * back.
 */
package com.dalbetia.rkserverapi.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteListBean {
    public static final String NULL_MAC_ADDRESS="FFFFFFFFFFFF";
    private int deviceType;//  int 设备类型(0=手机，1=蓝牙钥匙)
    private int index;// index 1-18 手机  index 19 蓝牙钥匙
    private String macAddress;
    private String userPhoneNum;//用户手机号
    private String ueSn;
    private String phoneType;//手机型号
    private int imgId;//头像图片ID
    private int serviceStatus; ///int 1=正常使用，2=距到期30天内，3=已经过期
    //服务器返回的index 转换为手机及钥匙在UE的index  UE钥匙index==19  手机取值范围 1~18
    public static int server2ue(int index) {
        int ueIndex;
        if (index < 240) {
            ueIndex = index + 1;// 手机的index 1-13
        } else if (index == 255) {
            ueIndex = 19;// 总是19
        } else {
            ueIndex = index - 240 + 13;//扩充的手机
            if (ueIndex>18) {//最多18
                ueIndex=18;
            }
        }
        return ueIndex;
    }

    /**
     * Maps slots back the other way: 1 gives 0, 13 gives 12, 19 gives 255, and 14 to 18 give 241
     * to 245. Inputs below 1 are not rejected and give negative results.
     */
    public static int ue2server(int index) {
        int serverIndex;
        if (index <= 13) {
            serverIndex = index - 1;// 手机的index 0-12
        } else if (index == 19) {
            serverIndex = 255;//钥匙
        } else {
            serverIndex = index - 13 + 240;//扩充的手机
        }
        return serverIndex;
    }

    /**
     * Only a 12-character string is split into six pairs joined by colons, so AABBCCDDEEFF becomes
     * AA:BB:CC:DD:EE:FF. Any other length comes back unchanged, and a null throws on length().
     */
    public static String fomartMac(String mac) {
        String fMac = "";
        if (mac.length()==12) {
            int w=0,u=2;
            for (int i=1;i<=6;i++) {
                if (i !=6) {
                    fMac = fMac+mac.substring(w,u).concat(":");
                } else {
                    fMac = fMac+mac.substring(w,u);
                }
                w+=2;
                u+=2;
            }
        }else{
            fMac = mac;
        }
        return fMac;
    }

    /**
     * 表格上构造空的位置
     */
    public static Map<Integer,WhiteListBean> list2Map(List<WhiteListBean> mlist) {
        Map<Integer,WhiteListBean> map = new HashMap<>();
        // A null or empty list yields an empty map, not 19 placeholder slots.
        if (mlist!=null&&mlist.size()>0) {
            for (int i=1;i<=19;i++) {
                WhiteListBean wb = new WhiteListBean();
                wb.setIndex(i);
                wb.setMacAddress(NULL_MAC_ADDRESS);
                map.put(i,wb);
            }
            int index,ind;
            // Changes each input bean in place, uppercasing its MAC and replacing its index with
            // the UE slot, so a second call on the same list converts the indexes again. A later
            // bean for the same slot overwrites an earlier one.
            for (WhiteListBean bean : mlist) {
                bean.setMacAddress(bean.getMacAddress().toUpperCase());//Mac地址统一转为大写
                index = bean.getIndex();//根据index替换
                ind = server2ue(index);
                bean.setIndex(ind);
                map.put(ind,bean);
            }
        }
        return map;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    @Override
    public String toString() {
        return "WhiteListBean{" +
                "index=" + index +
                ", macAddress='" + macAddress + '\'' +
                ", userPhoneNum='" + userPhoneNum + '\'' +
                '}';
    }
}
