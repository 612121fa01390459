package com.dorletix.googlemap.location;

import android.location.Location;

public class LocationUtils {


    /**
     * Two minutes in milliseconds: 120000.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /**
     * location must not be null; when currentBestLocation is null, any new fix counts as better.
     */
    protected static boolean isBetterLocation(Location location, Location currentBestLocation) {
        //判断是否为空：为空，返回true
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // 检查新定位是否更新
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // A fix 150000 ms newer wins however inaccurate it is, and one 150000 ms older always
        // loses.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // 新定位比原定位时间晚两分钟以上，返回更好的
        if (isSignificantlyNewer) {
            return true;
            // 新定位比原定位时间早两分钟以上，不好的
        } else if (isSignificantlyOlder) {
            return false;
        }

        // 新定位精度是否比原定位高，比较准确，返回更好的
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // 新原定位是否从同一个提供者
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // 确定定位是否更好
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }


    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

}
