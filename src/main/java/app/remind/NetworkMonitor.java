/*
 * Reports network connectivity changes by posting ConnectivityEvent objects on the default
 * EventBus. The constructor picks a strategy by API level: ConnectivityManager callbacks on
 * Lollipop and later, or a CONNECTIVITY_ACTION broadcast receiver before it. Callers start
 * listening with strategy.register() and must stop with unregister() on the same strategy.
 * notifyConnectivity can also be called directly to post the current state once.
 */
package app.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import de.greenrobot.event.EventBus;

public class NetworkMonitor {

    public ConnectivityManager connectivityManager;
    public ConnectionStrategy strategy;
    public Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = new NetworkCallbackStrategy();
        } else {
            strategy = new BroadcastStrategy();
        }
    }

    /**
     * The active network is queried fresh on each call; a null NetworkInfo (no active network)
     * counts as disconnected.
     */
    public final void notifyConnectivity() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean connected = (info != null && info.isConnected());
        ConnectivityEvent event = new ConnectivityEvent(connected);
        EventBus.getDefault().post(event);
    }

    public interface ConnectionStrategy {

        void register();

        void unregister();

    }


    public class BroadcastStrategy implements ConnectionStrategy {
        /**
         * The broadcast carries no state itself; the receiver re-queries through
         * notifyConnectivity. The callback strategy instead posts a fixed true or false per
         * callback.
         */
        public BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                notifyConnectivity();
            }
        };
        public IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        @Override public void register() {
            context.registerReceiver(receiver, filter);
        }

        @Override public void unregister() {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, so this must follow a matching register().
            context.unregisterReceiver(receiver);
        }
    }


    public class NetworkCallbackStrategy implements ConnectionStrategy {
        public ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override public void onAvailable(Network network) {
                super.onAvailable(network);
                EventBus.getDefault().post(new ConnectivityEvent(true));
            }

            @Override public void onUnavailable() {
                super.onUnavailable();
                EventBus.getDefault().post(new ConnectivityEvent(false));
            }

            @Override public void onLost(Network network) {
                super.onLost(network);
                EventBus.getDefault().post(new ConnectivityEvent(false));
            }
        };

        /**
         * From Nougat on, the callback tracks whichever network is the default. On Lollipop and
         * Marshmallow the request matches cellular or Wi-Fi, and callbacks fire per matching
         * network, so losing one network posts false even while another stays up.
         */
        @Override public void register() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(callback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                NetworkRequest request = builder.build();
                connectivityManager.registerNetworkCallback(request, callback);
            }
        }

        @Override public void unregister() {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that was
            // never registered, so register() must come first.
            connectivityManager.unregisterNetworkCallback(callback);
        }
    }

    public static class ConnectivityEvent {
        public boolean connected;

        public ConnectivityEvent(boolean connected) {
            this.connected = connected;
        }
    }
}
