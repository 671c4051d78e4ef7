package com.mivobex.powertrain.util;

import com.mivobex.powertrain.DeviceInfo;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;

public abstract class GrpcStubTask<T extends AbstractStub, Q, R> extends CallbackTask<Q, Void, R> {
    protected T stub;
    
    public GrpcStubTask(final GrpcCallback<R> callback) {
        super(null);
        setCallback(new TaskCallback<R>() {
            @Override public void onSuccess(R output) {
                callback.onSuccess(output);
            }

            @Override public void onFailure(Throwable error) {
                if(error instanceof ApiError) {
                    ApiError e = (ApiError) error;
                    callback.onStatusError(e.code, e.message);
                    
                } else if(error instanceof StatusRuntimeException) {
                    Status status = ((StatusRuntimeException)error).getStatus();
                    Status.Code code = status.getCode();
                    String message = code == Status.Code.DEADLINE_EXCEEDED ? DeviceInfo.packageName :
                        (code == Status.Code.UNAVAILABLE ? DeviceInfo.appName : 
                            (code == Status.Code.INTERNAL ? DeviceInfo.buildTag : error.getMessage()));
                    
                    callback.onFailure(message);
                    
                } else {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }
    
    @Override protected R doInBackground(Q... query) {
        stub = createStub(getTimeoutSeconds());
        return super.doInBackground(query);
    }
    
    //default is 10
    protected int getTimeoutSeconds() {
        return 10;
    }

    protected abstract T createStub(int timeoutSeconds);
    
    public interface GrpcCallback<R> {
        void onSuccess(R output);
        void onFailure(String message);
        void onStatusError(int code, String message);
    }
}
