/*
 * Android service that owns a thread pool of three threads and returns START_NOT_STICKY, so the
 * system does not recreate it after killing it. Binding returns a binder with no methods. A static
 * handler holds only a weak reference to the service and stops it when it receives message code 3.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.base.sv;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service for downloading.
 */
public class DownloadService extends Service {

    /**
     * Static and weakly referenced, so messages waiting in the queue do not keep a destroyed
     * service alive, and messages that arrive after the service is collected are dropped.
     */
    public static class DownloadHandler extends Handler {
        public WeakReference<DownloadService> serviceRef;
        public DownloadHandler(DownloadService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadService service = serviceRef.get();
            if (service == null) return;

            switch (msg.what) {
                case 1:
                case 2:
                    break;
                case 3:
                    service.stopSelf();
                    break;
            }
        }
    }

    public class DownloadBinder extends Binder {
    }

    /**
     * Created together with the service instance, and runs at most three tasks at once.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(3);

    public DownloadService() {
        new LinkedHashMap<>();

        new DownloadHandler(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
