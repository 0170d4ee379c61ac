/*
 * Runs tasks on the main thread when a cellular or Wi-Fi network becomes available, and reports
 * whether the active network is connected. Each Runnable maps to at most one NetworkCallback in a
 * concurrent map, so unregister needs the same Runnable that was registered. The shared
 * NetworkRequest is built once, on the first register.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import app.runtime.ActivityTracker;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class NetworkUtils {
    /**
     * Keyed by the Runnable's equals and hashCode, so a Runnable that does not override equals is
     * matched by identity.
     */
    private static final Map<Runnable, ConnectivityManager.NetworkCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * volatile lets the unsynchronized first check in register see a fully built request.
     */
    private static volatile NetworkRequest request;

    private NetworkUtils() {
    }

    public static void unregister(Runnable task) {
        // 要反注册以前的任务
        ConnectivityManager.NetworkCallback remove = callbacks.remove(task);
        if (remove != null) {
            ConnectivityManager cm = (ConnectivityManager) ActivityTracker.getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            cm.unregisterNetworkCallback(remove);
        }
    }

    public static void register(Runnable task) {
        // 创建网络请求
        if (request == null) {
            synchronized (NetworkUtils.class) {
                if (request == null) {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    request = builder
                            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build();
                }
            }
        }

        registerCallback(task, request);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ActivityTracker.getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void registerCallback(Runnable task, NetworkRequest request) {
        if (callbacks.containsKey(task)) {
            // 不需要重复注册
            return;
        }

        ConnectivityManager cm = (ConnectivityManager) ActivityTracker.getCurrentActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        ConnectivityManager.NetworkCallback cb = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                if (task != null) {
                    TaskRunner.runOnMain(task);
                }
            }
        };
        // 添加网络状态观察
        callbacks.put(task, cb);
        cm.registerNetworkCallback(request, cb);
    }
}
