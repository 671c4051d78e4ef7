// Backend stand-in (not the app): builds one gRPC service of the stand-in from one line per call.
package com.mivobex.standin;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

/**
 * {@code new Handlers("RPC.AccountService").on(AccountServiceGrpc.METHOD_LOGIN, this::login).build()}:
 * each call is answered by a method taking the request and returning the response, under the
 * service's lock. The "token" header of the call is in {@link #TOKEN} while the method runs.
 */
final class Handlers {

    interface Handler<Q, R> {
        R answer(Q request);
    }

    static final Context.Key<String> TOKEN = Context.key("token");
    private static final Metadata.Key<String> TOKEN_HEADER =
            Metadata.Key.of("token", Metadata.ASCII_STRING_MARSHALLER);

    private final ServerServiceDefinition.Builder builder;
    private final Object lock;

    Handlers(String serviceName, Object lock) {
        this.builder = ServerServiceDefinition.builder(serviceName);
        this.lock = lock;
    }

    <Q, R> Handlers on(MethodDescriptor<Q, R> method, final Handler<Q, R> handler) {
        builder.addMethod(method, ServerCalls.asyncUnaryCall(new ServerCalls.UnaryMethod<Q, R>() {
            @Override
            public void invoke(Q request, StreamObserver<R> observer) {
                R response;
                try {
                    synchronized (lock) {
                        response = handler.answer(request);
                    }
                } catch (RuntimeException e) {
                    observer.onError(Status.INTERNAL.withDescription(String.valueOf(e)).asRuntimeException());
                    return;
                }
                observer.onNext(response);
                observer.onCompleted();
            }
        }));
        return this;
    }

    ServerServiceDefinition build() {
        return ServerInterceptors.intercept(builder.build(), new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata headers,
                                                              ServerCallHandler<Q, R> next) {
                String token = headers.get(TOKEN_HEADER);
                return Contexts.interceptCall(Context.current().withValue(TOKEN, token == null ? "" : token),
                        call, headers, next);
            }
        });
    }
}
