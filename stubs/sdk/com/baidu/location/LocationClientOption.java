// Stand-in for the Baidu location SDK's LocationClientOption: the settings the app gives its
// LocationClient; the stand-in client needs none of them, so they are taken and not kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setScanSpan(int millis) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
