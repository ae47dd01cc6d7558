/*
 * Defines four calls to the configuration service and their binder wire format. Stub is the
 * service side: onTransact checks the interface token, reads arguments in declaration order, and
 * writes a no-exception header plus the result. Proxy is the client side: each method writes the
 * token and arguments in that same order, sends the transaction and reads the result back.
 * asInterface picks between the two, returning the local object in-process and a Proxy across
 * processes.
 */
package com.prilevik.configuration;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the configuration service (com.prilevik.configuration/.ConfigurationService),
 * in the form the AIDL compiler gives.
 */
public interface IConfigServiceInterface extends IInterface {

    String getConfigPropertyDirectAccess(int type, String configName, String token) throws RemoteException;

    boolean setConfigPropertyDirectAccess(String pkg, int type, String configJson, String category, String token,
                                          int priorityLevel) throws RemoteException;

    String getConfigProperty(String pkg, int type, String configName, String token) throws RemoteException;

    boolean setConfigProperty(String pkg, int type, String configJson, String category, String token,
                              int priorityLevel) throws RemoteException;

    abstract class Stub extends Binder implements IConfigServiceInterface {
        private static final String DESCRIPTOR = "com.prilevik.configuration.IConfigServiceInterface";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; the range check in onTransact and
         * the dispatch on client and service alike depend on this order, so a new method must take
         * the next number on both.
         */
        static final int TRANSACTION_getConfigPropertyDirectAccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setConfigPropertyDirectAccess = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getConfigProperty = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setConfigProperty = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IConfigServiceInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process the binder is this Stub, so calls go directly without
            // parcels; otherwise a Proxy marshals them.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IConfigServiceInterface) {
                return (IConfigServiceInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION asks for the descriptor and carries no token, so it is
            // answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the four methods go to Binder's own handling instead of reaching the
            // switch.
            if (code < TRANSACTION_getConfigPropertyDirectAccess || code > TRANSACTION_setConfigProperty) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose leading token names another interface, throwing
            // SecurityException before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getConfigPropertyDirectAccess:
                    reply.writeNoException();
                    // Arguments are read in the exact order Proxy writes them: int type, then
                    // configName, then token.
                    reply.writeString(getConfigPropertyDirectAccess(data.readInt(), data.readString(), data.readString()));
                    return true;
                case TRANSACTION_setConfigPropertyDirectAccess:
                    boolean set = setConfigPropertyDirectAccess(data.readString(), data.readInt(), data.readString(),
                            data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0; Proxy.set reads any non-zero value as true.
                    reply.writeInt(set ? 1 : 0);
                    return true;
                case TRANSACTION_getConfigProperty:
                    String value = getConfigProperty(data.readString(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                // After the range check only TRANSACTION_setConfigProperty is left, so it is
                // handled as the default case.
                default:
                    boolean result = setConfigProperty(data.readString(), data.readInt(), data.readString(),
                            data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
            }
        }

        private static class Proxy implements IConfigServiceInterface {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared send path: data is always recycled, reply only when transact or readException
             * throws, so on success the caller must read and recycle reply.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows on this thread an exception the service wrote into the reply, such
                    // as SecurityException.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private static Parcel data() {
                Parcel data = Parcel.obtain();
                // Every request starts with the interface token that the Stub checks with
                // enforceInterface.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public String getConfigPropertyDirectAccess(int type, String configName, String token) throws RemoteException {
                Parcel data = data();
                data.writeInt(type);
                data.writeString(configName);
                data.writeString(token);
                Parcel reply = call(TRANSACTION_getConfigPropertyDirectAccess, data);
                // A null string written by the service reads back as null.
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public boolean setConfigPropertyDirectAccess(String pkg, int type, String configJson, String category,
                                                         String token, int priorityLevel) throws RemoteException {
                return set(TRANSACTION_setConfigPropertyDirectAccess, pkg, type, configJson, category, token, priorityLevel);
            }

            @Override
            public String getConfigProperty(String pkg, int type, String configName, String token) throws RemoteException {
                Parcel data = data();
                data.writeString(pkg);
                data.writeInt(type);
                data.writeString(configName);
                data.writeString(token);
                Parcel reply = call(TRANSACTION_getConfigProperty, data);
                String result = reply.readString();
                reply.recycle();
                return result;
            }

            @Override
            public boolean setConfigProperty(String pkg, int type, String configJson, String category, String token,
                                             int priorityLevel) throws RemoteException {
                return set(TRANSACTION_setConfigProperty, pkg, type, configJson, category, token, priorityLevel);
            }

            /**
             * Writes pkg, type, configJson, category, token and priorityLevel in the order
             * onTransact reads them; both setters share this layout and differ only in code.
             */
            private boolean set(int code, String pkg, int type, String configJson, String category, String token,
                                int priorityLevel) throws RemoteException {
                Parcel data = data();
                data.writeString(pkg);
                data.writeInt(type);
                data.writeString(configJson);
                data.writeString(category);
                data.writeString(token);
                data.writeInt(priorityLevel);
                Parcel reply = call(code, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }
        }
    }
}
