/*
 * Static helpers for the app, most of which read the global App.appContext: converting dp to
 * pixels, drawing one bitmap onto another, building version and channel strings from the package
 * manager, looking up a string resource from display text, building an OS version label, and
 * finding a tile's drawable id by reflection. None keeps state of its own, and each call reads the
 * context again. Every helper except getVersionName uses the context without checking it, so
 * App.appContext must be set before those are called.
 */
package app.model;

import ai.weng.mahjongbroker.App;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;

import androidx.navigation.ui.R;

import java.lang.reflect.Field;

public class AppUtils {

    /**
     * Converts using the current display metrics, and the int cast truncates: on a screen with
     * density 1.5, 3dp gives 4.5 and returns 4.
     */
    public static int dpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.appContext.getResources().getDisplayMetrics());
    }

    public static void drawBitmapAt(Bitmap destination, Bitmap source, Point destinationPos) {
        // Draws into destination in place, with source's top-left corner at destinationPos. The
        // Canvas constructor throws IllegalStateException if destination is not a mutable bitmap.
        Canvas canvas = new Canvas(destination);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, destinationPos.x, destinationPos.y, paint);
    }

    public static String getVersionName() {
        //获取packagemanager的实例
        String versionName = "";
        Context ctx = App.appContext;
        if (ctx == null) {
            return versionName;
        }
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            // Joins the version name and version code with a dot, so name "1.2" and code 7 give
            // "1.2.7". The result stays empty when there is no context or the package lookup
            // throws.
            versionName = packInfo.versionName + "." + packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取友盟渠道
    public static String getUmengChannel() {
        Context context = App.appContext;
        String name = "";
        try {
            PackageManager pack = context.getPackageManager();
            ApplicationInfo app = pack.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Any failure is swallowed and leaves the empty string, including a null metaData
            // bundle when the manifest declares no meta-data. If the key is absent, getString
            // returns null.
            name = app.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        return name;
    }

    public static String getStringByName(String text) {
        Context context = App.appContext;
        String packageName = context.getPackageName();
        // Turns display text into a resource name: spaces become underscores and parentheses are
        // removed, so "Half Flush (2)" becomes "Half_Flush_2".
        String ress = text.replace(' ', '_').replaceAll("\\(|\\)", "");
        int resId = context.getResources().getIdentifier(ress, "string",
                packageName);
        // no such string resource: fall back to the normalized name
        if (resId == 0) {
            return ress;
        }
        String msg = context.getString(resId);
        if (msg == null) {
            msg = ress;
        }
        return msg;
    }

    /**
     * Formats the release name, a dash and the SDK level, for example "13-33".
     */
    public static String getOsVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.VERSION.RELEASE);
        sb.append("-");
        sb.append(Build.VERSION.SDK_INT);

        return sb.toString();

    }

    public static int getTileResourceId(MahjongTile tile) {

        // Builds the drawable field name from the tile's short code in lower case, so WIND_EAST
        // with str "E" gives "tile_e_orig".
        String tileStr = "tile_" + tile.str.toLowerCase() + "_orig";

        Field field = null;
        // This value is returned when the field is missing or cannot be read; each such failure is
        // only printed.
        int resourceId = R.animator.mtrl_fab_hide_motion_spec;

        try {
            field = ai.weng.mahjongbroker.R.drawable.class.getDeclaredField(tileStr);
            // The field is static, so the object passed to getInt is ignored.
            resourceId = field.getInt(ai.weng.mahjongbroker.R.drawable.class);//得到这个类的一个属性
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return resourceId;
    }
}
