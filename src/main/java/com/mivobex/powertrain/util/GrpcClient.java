/*
 * Holds one lazily opened plaintext gRPC channel and the stub a subclass builds on it. It hands
 * that stub out with a per-call deadline.
 */
package com.mivobex.powertrain.util;

import io.grpc.Channel;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.stub.AbstractStub;

import java.util.concurrent.TimeUnit;

public abstract class GrpcClient<T extends AbstractStub> {

    private int idleTimeoutMinutes;
    private String host;
    private int port;
    private ManagedChannel channel;
    private T stub;

    /**
     * The idle timeout defaults to 5 minutes.
     */
    public GrpcClient(String host, int port){
        this(host, port, 5);
    }

    public GrpcClient(String host, int port, int idleTimeoutMinutes){
        this.host = host;
        this.port = port;
        this.idleTimeoutMinutes = idleTimeoutMinutes;

    }

    /**
     * Stores the raw ManagedChannel in the field for the liveness check in getStub, but returns it
     * wrapped so every call passes through HeaderLoggingInterceptor.
     */
    private Channel openChannel(){
        channel = ManagedChannelBuilder.forAddress(host, port)
                .idleTimeout(idleTimeoutMinutes, TimeUnit.MINUTES).usePlaintext(true).build();
        return ClientInterceptors.intercept(channel, new HeaderLoggingInterceptor());
    }

    public T getStub(){
        return getStub(10);
    }

    /**
     * The stub is rebuilt only when the channel is missing, shut down or terminated. Otherwise the
     * cached stub is reused, and withDeadlineAfter returns a copy whose deadline is period seconds
     * away, for example 10 from getStub().
     */
    public T getStub(int period){
        if(channel == null || channel.isShutdown() || channel.isTerminated()){
            Channel channel = openChannel();
            stub = createStub(channel);
        }
        return (T)stub.withDeadlineAfter(period, TimeUnit.SECONDS);
    }

    protected abstract T createStub(Channel channel);

    public interface Callback<K> extends GrpcStubTask.GrpcCallback<K>{

    }
}
