/*
 * Stores the application context in a static field for code outside activities, then turns on
 * logging and pre-initializes the Umeng SDK.
 */
package ai.weng.mahjongbroker;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class App extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // 开启日志
        UMConfigure.setLogEnabled(true);

        /**
         * 预初始化友盟SDK
         * appkey 和 channel 传 null
         */
        UMConfigure.preInit(this,null,null);
    }

}
