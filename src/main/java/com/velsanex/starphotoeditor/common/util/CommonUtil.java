/*
 * Provides app-wide helpers for returning to the start screen and checking whether a mobile, Wi-Fi
 * or WiMAX connection is up. Others read the app's package name and version from the package
 * manager, open the app's page in whichever store MarketType reports, and read the device's
 * country. Package and locale lookups get their context from GlobalApplication.getInstance()
 * rather than from a parameter. The two goMarket overloads share the same store switch and differ
 * only in where the GOOGLE_PLAY and SAMSUNG_APPS targets come from.
 */
package com.velsanex.starphotoeditor.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.velsanex.starphotoeditor.StartActivity;
import com.velsanex.starphotoeditor.common.global.GlobalApplication;
import com.velsanex.starphotoeditor.common.global.MarketType;

public class CommonUtil {
    public static void finishApp(Activity activity) {
        if (activity == null)
            return;

        // An activity that is already finishing launches nothing. With CLEAR_TOP plus SINGLE_TOP,
        // an existing StartActivity instance in the task is brought forward and the activities
        // above it are finished, rather than a new copy being created.
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, StartActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            activity.startActivity(intent);
        }
    }

    public static boolean isCurrMobileNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no network of that type; the network
        // counts as up only if it is both available and connected.
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(ni != null && ni.isAvailable() && ni.isConnected()) return true;

        return false;
    }

    public static boolean isCurrWifiNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(ni != null) {
            if(ni.isAvailable() && ni.isConnected()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isCurrWimaxNetwork(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        if(ni != null && ni.isAvailable() && ni.isConnected())
            return true;
        else
            return false;
    }

    public static boolean isCurrNetwork(Context ctx) {
        // Short-circuits in the order mobile, Wi-Fi, WiMAX, so a device on mobile data never
        // queries the other two; other transport types are not checked.
        return isCurrMobileNetwork(ctx) || isCurrWifiNetwork(ctx) || isCurrWimaxNetwork(ctx);
    }

    public static String getPackageName() {
        Context context = GlobalApplication.getInstance();
        String packageName = context.getPackageName();

        return packageName;
    }

    /**
     * Returns 0 when the package lookup throws, so 0 also serves as the failure value.
     */
    public static int getVersionCode() {
        int versionCode = 0;

        try {
            Context context = GlobalApplication.getInstance();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);

            versionCode = packageInfo.versionCode;
        } catch (Exception e) { }

        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";

        // Any exception from the lookup is swallowed and the initial value is returned.
        try {
            Context context = GlobalApplication.getInstance();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (Exception e) { }

        return versionName;
    }

    public static void goMarket(Activity activity) throws Exception {
        // Dispatches on the current market. A value matching none of the four cases starts nothing
        // and returns normally, while exceptions from startActivity, such as no app handling the
        // intent, propagate to the caller.
        switch (com.velsanex.starphotoeditor.common.global.MarketType.getCurrentMarket()){
            case GOOGLE_PLAY:{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The store link is built from this app's own package name, so no per-market id is
                // needed in this case.
                intent.setData(Uri.parse("market://details?id=" + com.velsanex.starphotoeditor.common.util.CommonUtil.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            }

            case NAVER:{
                // Unlike the package-name cases, this one identifies the app by the market id
                // carried on the MarketType value.
                Uri uri = Uri.parse("http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=" + com.velsanex.starphotoeditor.common.global.MarketType.getCurrentMarket().getMarketId());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            }

            case T_STORE:{
                Intent smartStoreIntent = new Intent();
                smartStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Targets one explicit component of the store app instead of resolving a URI, and
                // passes the product-page request as a byte-array extra.
                smartStoreIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");// 클래스 명

                smartStoreIntent.setAction("COLLAB_ACTION");

                // The request string has the form PRODUCT_VIEW/<market id>/0; getBytes() encodes
                // it with the platform default charset.
                String strSendUri = "PRODUCT_VIEW/" + com.velsanex.starphotoeditor.common.global.MarketType.getCurrentMarket().getMarketId() + "/0";
                smartStoreIntent.putExtra("com.skt.skaf.COL.URI", strSendUri.getBytes()); // 여기서 원하는 페이지를 지정하여 이동 가능
                smartStoreIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040"); // Intent 호출화면 구분자
                activity.startActivity(smartStoreIntent);
                break;
            }

            case SAMSUNG_APPS:{
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/" + com.velsanex.starphotoeditor.common.util.CommonUtil.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Only the GOOGLE_PLAY and SAMSUNG_APPS cases use marketUrl as given; the other two cases
     * ignore it and build the same targets as goMarket(Activity).
     */
    public static void goMarket(Activity activity, String marketUrl) throws Exception {
        switch (com.velsanex.starphotoeditor.common.global.MarketType.getCurrentMarket()){
            case GOOGLE_PLAY:{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(marketUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            }

            case NAVER:{
                Uri uri = Uri.parse("http://m.nstore.naver.com/appstore/web/detail.nhn?originalProductId=" + com.velsanex.starphotoeditor.common.global.MarketType.getCurrentMarket().getMarketId());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            }

            case T_STORE:{
                Intent smartStoreIntent = new Intent();
                smartStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                smartStoreIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040"); // 클래스 명

                smartStoreIntent.setAction("COLLAB_ACTION");

                String strSendUri = "PRODUCT_VIEW/" + com.velsanex.starphotoeditor.common.global.MarketType.getCurrentMarket().getMarketId() + "/0";
                smartStoreIntent.putExtra("com.skt.skaf.COL.URI", strSendUri.getBytes());  // 여기서 원하는 페이지를 지정하여 이동 가능
                smartStoreIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040"); // Intent 호출화면 구분자
                activity.startActivity(smartStoreIntent);
                break;
            }

            case SAMSUNG_APPS:{
                Intent intent = new Intent();
                intent.setData(Uri.parse(marketUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

    public static String getDeviceCountry() {
        // Reads the country part of the locale in the app's resource configuration, a two-letter
        // code such as KR, taken from the app's resources and not from the network or SIM.
        return GlobalApplication.getInstance().getResources().getConfiguration().locale.getCountry();
    }
}
