/*
 * A lazily created process-wide singleton. Its constructor registers a creator for the
 * "DataBridge" service with the service bridge: the major data service in the main process, the
 * minor one in a component process. Every public method then looks the service up by name and
 * forwards the call. When the bridge gives no service, a void call does nothing, getValue answers
 * null and hasRemoteDataReceiver answers false. Registration happens inside getInstance, so no
 * call made through the singleton can come before it.
 */
package com.baidu.bainuo.component.servicebridge.data;

import com.baidu.bainuo.component.servicebridge.MajorService;
import com.baidu.bainuo.component.servicebridge.MajorServiceCreator;
import com.baidu.bainuo.component.servicebridge.MinorService;
import com.baidu.bainuo.component.servicebridge.MinorServiceCreator;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;

/**
 * Data shared between processes by tag. In the main process it is the major data service, in a
 * component process the minor one; the bridge gives the one of this process.
 */
public class DataBridge implements IDataHookerService {

    private static final String SERVICE_NAME = "DataBridge";
    private static DataBridge sInstance;

    /**
     * Synchronized, so two threads that race on first use create, and register with the bridge, a
     * single instance.
     */
    public static synchronized DataBridge getInstance() {
        if (sInstance == null) {
            sInstance = new DataBridge();
        }
        return sInstance;
    }

    private DataBridge() {
        // In a process that is neither the main nor a component process, no creator is registered
        // here, and the forwarding methods below depend on queryService for what they find.
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            ServiceBridge.getInstance().registerMajorService(SERVICE_NAME, new MajorServiceCreator() {
                @Override
                public MajorService createMajorService() {
                    return new MajorDataHookerService();
                }
            });
        } else if (ServiceBridge.getInstance().isRunningOnCompProcess()) {
            ServiceBridge.getInstance().registerMinorService(SERVICE_NAME, new MinorServiceCreator() {
                @Override
                public MinorService createMinorService() {
                    return new MinorDataHookerService();
                }
            });
        }
    }

    private IDataHookerService service() {
        // Looked up on every call rather than cached, so each call reaches whatever service the
        // bridge holds at that moment. The cast throws ClassCastException if the service under
        // this name does not implement IDataHookerService.
        return (IDataHookerService) ServiceBridge.getInstance().queryService(SERVICE_NAME);
    }

    @Override
    public void registerDataHooker(AsyncDataHooker asyncDataHooker) {
        IDataHookerService service = service();
        if (service != null) {
            service.registerDataHooker(asyncDataHooker);
        }
    }

    @Override
    public void unregisterDataHooker(AsyncDataHooker asyncDataHooker) {
        IDataHookerService service = service();
        if (service != null) {
            service.unregisterDataHooker(asyncDataHooker);
        }
    }

    @Override
    public void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        IDataHookerService service = service();
        if (service != null) {
            service.addAsyncDataHookerInterceptor(interceptor);
        }
    }

    @Override
    public void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        IDataHookerService service = service();
        if (service != null) {
            service.removeAsyncDataHookerInterceptor(interceptor);
        }
    }

    @Override
    public void firePropertyChange(String tag, String propertyName, byte[] value) {
        IDataHookerService service = service();
        if (service != null) {
            service.firePropertyChange(tag, propertyName, value);
        }
    }

    @Override
    public void firePropertyChange(String tag, byte[] value) {
        IDataHookerService service = service();
        if (service != null) {
            service.firePropertyChange(tag, value);
        }
    }

    @Override
    public byte[] getValue(String tag) {
        IDataHookerService service = service();
        // Null here means either that no service was found or that the service itself had no value
        // for the tag; callers cannot tell these apart.
        return service != null ? service.getValue(tag) : null;
    }

    @Override
    public boolean hasRemoteDataReceiver() {
        IDataHookerService service = service();
        // With no service there is nobody to receive, so the answer is false.
        return service != null && service.hasRemoteDataReceiver();
    }
}
