/*
 * Fetches the device advertising identifier and its limit-ad-tracking flag by binding to the
 * Google Play services identifier service and calling it through raw Binder transactions.
 * getAdvertisingIdInfo first checks that it is off the main thread and that the Play Store package
 * exists. It then binds with an AdvertisingServiceConnection and blocks until that connection
 * hands over the IBinder. It wraps the binder in AdvertisingIdProxy for two remote calls and
 * unbinds in a finally block. Any failure, checked or not, leaves through sneakyThrow unchanged.
 */
package com.anythink.core.common.adid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient {

    /**
     * Google Play上获取AdvertisingIdInfo
     *
     * @param context Context
     * @return AdvertisingIdInfo
     * @throws IOException           失败
     * @throws IllegalStateException 失败
     */
    public final AdvertisingIdInfo getAdvertisingIdInfo(Context context) {
        try {
            // getBinder blocks until onServiceConnected runs, and Android delivers that callback
            // on the main thread, so waiting here on the main thread would never return.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // exception propagates to the caller as it is.
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
            } catch (Exception e) {
                throw e;
            }
            AdvertisingServiceConnection adInfo = new AdvertisingServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
            // running.
            boolean bound = context.bindService(intent, adInfo, 1);
            if (bound) {
                try {
                    // getBinder waits with no timeout until the connection callback supplies the
                    // binder.
                    AdvertisingIdProxy idProxy = new AdvertisingIdProxy(adInfo.getBinder());
                    return new AdvertisingIdInfo(idProxy.getId(), idProxy.isLimitAdTrackingEnabled());
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Unbinding happens whether the proxy calls return or throw, and only on the
                    // path where bindService returned true.
                    context.unbindService(adInfo);
                }
            } else {
                throw new IOException("Google Play connection failed");
            }
        } catch (Throwable t) {
            // The cast inside sneakyThrow is erased, so the original Throwable, for example an
            // IOException, escapes without a throws clause; the RuntimeException return type
            // exists only so this line can be written as a throw.
            throw sneakyThrow(t);
        }
    }

    /**
     * 不声明受检异常，原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 广告信息封装
     */
    public final class AdvertisingIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        AdvertisingIdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        private boolean isLimitAdTracking() {
            return this.limitAdTracking;
        }

        public final String getId() {
            return this.id;
        }
    }

    /**
     * Google 广告ID服务的Binder代理
     */
    private final class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder binder) {
            this.binder = binder;
        }

        public final String getId() throws RemoteException {
            // Transaction code 1 returns the id string; the interface token written first must
            // match the descriptor the remote service checks.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply before
                // the result is read.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        public final boolean isLimitAdTrackingEnabled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // The flag starts as true, so only a reply int of exactly 0 turns it false; any other
            // value, for example 1 or 2, reports tracking as limited.
            boolean enabled = true;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(1);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    enabled = false;
                }
                return enabled;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

    }

    private final class AdvertisingServiceConnection implements ServiceConnection {
        /**
         * A queue of capacity 1 passes the single binder from the connection callback to the
         * thread blocked in getBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue;
        /**
         * The first getBinder call sets this, and any later call throws IllegalStateException
         * instead of waiting on an empty queue.
         */
        boolean consumed;

        private AdvertisingServiceConnection() {
            this.consumed = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder binder) {
            try {
                this.binderQueue.put(binder);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
        }

        public final IBinder getBinder() throws InterruptedException {
            if (!this.consumed) {
                this.consumed = true;
                // take blocks until onServiceConnected has put the binder into the queue.
                return this.binderQueue.take();
            }
            throw new IllegalStateException();
        }
    }
}
