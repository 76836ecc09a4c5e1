/*
 * Exposes the app's one custom permission name as a compile-time string constant.
 */
package com.cydaza.brand.price;

public final class Manifest { 
    public final static class permission {
         public final static java.lang.String
BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
