/*
 * Adapts CallbackTask to gRPC calls. A stub is created on the background thread before doRequest
 * runs, and the resulting Throwable is translated into GrpcCallback's three outcomes.
 */
package com.mivobex.powertrain.util;

import com.mivobex.powertrain.DeviceInfo;

import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;

public abstract class GrpcStubTask<Q, R> extends CallbackTask<Q, Void, R> {
    protected AbstractStub stub;
    
    public GrpcStubTask(final GrpcCallback<R> callback) {
        super(null);
        // The wrapper calls the given callback without a null check. A null callback throws inside
        // onPostExecute, where CallbackTask prints the exception.
        setCallback(new TaskCallback<R>() {
            @Override public void onSuccess(R output) {
                callback.onSuccess(output);
            }

            @Override public void onFailure(Throwable error) {
                // An ApiError goes to onStatusError with its own code and message. Every other
                // error reaches onFailure as text only.
                if(error instanceof ApiError) {
                    ApiError e = (ApiError) error;
                    callback.onStatusError(e.code, e.message);
                    
                } else if(error instanceof StatusRuntimeException) {
                    io.grpc.Status status = ((StatusRuntimeException)error).getStatus();
                    io.grpc.Status.Code code = status.getCode();
                    // For a gRPC status of DEADLINE_EXCEEDED, UNAVAILABLE or INTERNAL, the text
                    // sent is a DeviceInfo field chosen per code; any other status passes on the
                    // exception's message.
                    String message = code == io.grpc.Status.Code.DEADLINE_EXCEEDED ? DeviceInfo.packageName :
                        (code == io.grpc.Status.Code.UNAVAILABLE ? DeviceInfo.appName : 
                            (code == io.grpc.Status.Code.INTERNAL ? DeviceInfo.buildTag : error.getMessage()));
                    
                    callback.onFailure(message);
                    
                } else {
                    callback.onFailure(error.getMessage());
                }
            }
        });
    }
    
    /**
     * The stub must exist before super.doInBackground runs doRequest, because subclasses'
     * doRequest uses the protected stub field.
     */
    @Override protected R doInBackground(Q... query) {
        stub = createStub(getTimeoutSeconds());
        return super.doInBackground(query);
    }
    
    //default is 10
    protected int getTimeoutSeconds() {
        return 10;
    }

    protected abstract AbstractStub createStub(int timeoutSeconds);
    
    public interface GrpcCallback<R> {
        void onSuccess(R output);
        void onFailure(String message);
        void onStatusError(int code, String message);
    }
}
