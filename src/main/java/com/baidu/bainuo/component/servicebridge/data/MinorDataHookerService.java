/*
 * Client side of the data hooker bridge: it registers its own IAsyncDataReceiver stub with a
 * remote IAsyncDataProvider, so that provider can push value and property changes into the hookers
 * held here. Local changes are sent to the provider tagged with this process's name, and values
 * are read from the provider. The provider comes from the RemoteServiceFactory given to bind, so
 * bind must run before any remote call. Each remote call is wrapped in RemoteMethodCall.call and
 * throws CallException when the factory returns no binder.
 */
package com.baidu.bainuo.component.servicebridge.data;

import android.os.RemoteException;

import com.baidu.bainuo.component.servicebridge.MinorService;
import com.baidu.bainuo.component.servicebridge.RemoteServiceFactory;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.policy.RemoteMethodCall;
import com.baidu.bainuo.component.servicebridge.util.CallException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MinorDataHookerService implements MinorService<IAsyncDataProvider>,
        IDataHookerService {

    public static final String TAG = "MinorDataHooker";
    /**
     * Set in bind; null until then, so firing or reading before bind dereferences null inside the
     * wrapped call.
     */
    RemoteServiceFactory<IAsyncDataProvider> remoteServiceFactory;
    private final Map<String, AsyncDataHooker> asyncDataHookerMap = new ConcurrentHashMap<String, AsyncDataHooker>();

    private final AsyncDataHookerInterceptorSet interceptorSet = new AsyncDataHookerInterceptorSet();

    /**
     * Callback handed to the provider: getProcessName identifies this process so it is skipped for
     * its own changes, and the setters apply incoming changes to the local hookers.
     */
    IAsyncDataReceiver.Stub receiver = new IAsyncDataReceiver.Stub() {

        @Override
        public String getProcessName() throws RemoteException {
            return MinorDataHookerService.this.getProcessName();
        }

        @Override
        public void setProprtyValue(String tag, String propertyName, byte[] bs)
                throws RemoteException {
            notifyValueChanged(tag, propertyName, bs);
        }

        @Override
        public void setValue(String tag, byte[] bs) throws RemoteException {
            notifyValueChanged(tag, bs);
        }

    };

    /**
     * Same lookup chain as the provider side but with false as the second argument; falls back to
     * EMPTY rather than null.
     */
    private AsyncDataHooker getAsyncDataHooker(String tag) {
        AsyncDataHooker asyncDataHooker = interceptorSet
                .interceptor(tag, false);
        if (null == asyncDataHooker) {
            asyncDataHooker = asyncDataHookerMap.get(tag);
            if (null == asyncDataHooker) {
                asyncDataHooker = interceptorSet.onGetAsyncDataHookerFailed(
                        tag, false);
                if (null == asyncDataHooker) {
                    asyncDataHooker = AsyncDataHooker.EMPTY;
                }
            }
        }
        return asyncDataHooker;
    }

    final String getProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }

    /**
     * Applies a property change pushed from the provider to the hooker for the tag, or to EMPTY
     * when none matches.
     */
    final void notifyValueChanged(String tag, String propertyName, byte[] bs) {
        AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
        if (null != asyncDataHooker) {
            asyncDataHooker.setNewProperty(propertyName, bs);
        }
    }

    final void notifyValueChanged(String tag, byte[] bs) {
        AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
        if (null != asyncDataHooker) {
            asyncDataHooker.setNewValue(bs);
        }
    }

    @Override
    public void addAsyncDataHookerInterceptor(
            AsyncDataHookerInterceptor interceptor) {
        interceptorSet.addAsyncDataHookerInterceptor(interceptor);
    }

    /**
     * Stores the factory before registering the receiver, since every later remote call reads the
     * field.
     */
    @Override
    public void bind(final RemoteServiceFactory<IAsyncDataProvider> remoteServiceFactory) {
        this.remoteServiceFactory = remoteServiceFactory;
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider remoteService = remoteServiceFactory
                        .getRemoteService();
                if (null == remoteService) {
                    throw new CallException("Get Service Binder NULL!");
                }
                remoteService.addAsyncDataReceiver(receiver);
            }
        });
    }

    /**
     * Both branches send setPropertyChang with this process's name, so the provider skips this
     * process's receiver. A real hooker goes through firePropertyChanged with its own tag;
     * otherwise the raw tag is sent.
     */
    @Override
    public void firePropertyChange(final String tag, final String propertyName,
            final byte[] bs) {
        final AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
        if (null != asyncDataHooker && AsyncDataHooker.EMPTY != asyncDataHooker) {
            firePropertyChanged(asyncDataHooker, propertyName, bs);
        } else {
            RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
                @Override
                public void call() throws Exception {
                    IAsyncDataProvider remoteService = remoteServiceFactory
                            .getRemoteService();
                    if (null == remoteService) {
                        throw new CallException("Get Service Binder NULL!");
                    }
                    remoteService.setPropertyChang(getProcessName(), tag,
                            propertyName, bs);
                }
            });
        }
    }

    /**
     * When a real hooker exists, the value sent is read from the hooker at call time rather than
     * taken from bs.
     */
    @Override
    public void firePropertyChange(final String tag, final byte[] bs) {
        final AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
        if (null != asyncDataHooker && AsyncDataHooker.EMPTY != asyncDataHooker) {
            firePropertyChanged(asyncDataHooker);
        } else {
            RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
                @Override
                public void call() throws Exception {
                    IAsyncDataProvider remoteService = remoteServiceFactory
                            .getRemoteService();
                    if (null == remoteService) {
                        throw new CallException("Get Service Binder NULL!");
                    }
                    remoteService.setPropertyChange(getProcessName(), tag, bs);
                }
            });
        }
    }

    /**
     * Pushes the hooker's current value under its tag to the provider.
     */
    public void firePropertyChanged(final AsyncDataHooker hooker) {
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider remoteService = remoteServiceFactory
                        .getRemoteService();
                if (null == remoteService) {
                    throw new CallException("Get Service Binder NULL!");
                }
                remoteService.setPropertyChange(getProcessName(),
                        hooker.getTag(), hooker.getValue());
            }
        });
    }

    public void firePropertyChanged(final AsyncDataHooker hooker,
            final String propertyName, final byte[] bs) {
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider remoteService = remoteServiceFactory
                        .getRemoteService();
                if (null == remoteService) {
                    throw new CallException("Get Service Binder NULL!");
                }
                remoteService.setPropertyChang(getProcessName(),
                        hooker.getTag(), propertyName, bs);
            }
        });
    }

    @Override
    public Class<IAsyncDataProvider> getRemoteServiceClass() {
        return IAsyncDataProvider.class;
    }

    /**
     * Always reads from the provider, even when a hooker for the tag is registered here.
     */
    @Override
    public byte[] getValue(final String tag) {
        return RemoteMethodCall
                .call(new RemoteMethodCall.MethodCallableNullable<byte[]>() {
                    @Override
                    public byte[] call() throws Exception {
                        IAsyncDataProvider remoteService = remoteServiceFactory
                                .getRemoteService();
                        if (null == remoteService) {
                            throw new CallException("Get Service Binder NULL!");
                        }
                        return remoteService.getValue(tag);
                    }
                });
    }

    @Override
    public boolean hasRemoteDataReceiver() {
        // Always true, so callers always treat changes as worth sending.
        return true;
    }

    /**
     * Registers the same receiver stub again with the provider the factory now returns, so pushes
     * keep arriving after the connection is re-established.
     */
    @Override
    public void onRebind() {
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
            @Override
            public void call() throws Exception {
                IAsyncDataProvider remoteService = remoteServiceFactory
                        .getRemoteService();
                if (null == remoteService) {
                    throw new CallException("Get Service Binder NULL!");
                }
                remoteService.addAsyncDataReceiver(receiver);
            }
        });
    }

    /**
     * After storing the hooker, it seeds it with the provider's current value, which costs a
     * remote call during registration.
     */
    @Override
    public void registerDataHooker(AsyncDataHooker asyncDataHooker) {
        asyncDataHookerMap.put(asyncDataHooker.getTag(), asyncDataHooker);
        asyncDataHooker.setNewValue(getValue(asyncDataHooker.getTag()));
    }

    @Override
    public void removeAsyncDataHookerInterceptor(
            AsyncDataHookerInterceptor interceptor) {
        interceptorSet.removeAsyncDataHookerInterceptor(interceptor);
    }

    @Override
    public void unregisterDataHooker(AsyncDataHooker asyncDataHooker) {
        // Removes whatever hooker is stored under that tag, even if it is a different instance.
        asyncDataHookerMap.remove(asyncDataHooker.getTag());
    }
}
