package ai.weng.mahjongbroker;

import app.model.SettingsStore;

import server.AnalysisServer;

/** Starts the stand-in analysis server once per JVM and points the app's serving_url at it. */
public final class StandInServer {

    private static String url;

    public static synchronized String use() throws Exception {
        if (url == null) {
            url = "http://127.0.0.1:" + AnalysisServer.start(0).getAddress().getPort() + "/";
        }
        SettingsStore.INSTANCE.getPreferences(App.appContext).edit().putString("serving_url", url).commit();
        return url;
    }
}
