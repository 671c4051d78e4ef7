/*
 * Stamps every outgoing gRPC call with headers describing the session, device and current time,
 * and logs the headers the server sends back. GrpcClient wraps each new channel with it, so every
 * stub built on that channel carries these headers. Most values are read from DeviceInfo's static
 * fields each time a call starts. The appversion value is captured once, when the interceptor is
 * constructed.
 */
package com.mivobex.powertrain.util;

import android.os.Build;

import com.mivobex.powertrain.DeviceInfo;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

public class HeaderLoggingInterceptor implements ClientInterceptor {
    private static final Logger log = Logger.getLogger(HeaderLoggingInterceptor.class.getName());

    private static Metadata.Key<String> tokenKey
            = Metadata.Key.of("token", Metadata.ASCII_STRING_MARSHALLER);

    private static Metadata.Key<String> userDateKey
            = Metadata.Key.of("userdate", Metadata.ASCII_STRING_MARSHALLER);

    private static Metadata.Key<String> channelKey
            = Metadata.Key.of("channel", Metadata.ASCII_STRING_MARSHALLER);

    private static Metadata.Key<String> hwidKey
            = Metadata.Key.of("hwid", Metadata.ASCII_STRING_MARSHALLER);

    private static Metadata.Key<String> appIdKey
            = Metadata.Key.of("appid", Metadata.ASCII_STRING_MARSHALLER);

    private static Metadata.Key<String> appVersionKey
            = Metadata.Key.of("appversion", Metadata.ASCII_STRING_MARSHALLER);

    private static Metadata.Key<String> deviceModelKey
            = Metadata.Key.of("devicemodel", Metadata.ASCII_STRING_MARSHALLER);

    /**
     * Shared by every call; the trailing z renders the time zone, which start trims to its last
     * six characters.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
    /**
     * Read once per interceptor instance, so a later change to DeviceInfo.deviceToken does not
     * reach the appversion header on an existing channel.
     */
    private String appVersion = DeviceInfo.deviceToken;
    @Override public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {

        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions)) {
            @Override public void start(Listener<RespT> responseListener, Metadata headers) {
                headers.put(tokenKey, DeviceInfo.remark);
                headers.put(channelKey, DeviceInfo.language);
                // keeps the date and time and the last six characters of the zone
                String data = FormatUtils.formatDate(dateFormat, System.currentTimeMillis() / 1000);
                // The first 19 characters are exactly yyyy-MM-ddTHH:mm:ss; a zone rendered as
                // GMT+08:00 contributes +08:00.
                headers.put(userDateKey, data.substring(0, 19) + data.substring(data.length() - 6));
                headers.put(hwidKey, DeviceInfo.region);
                headers.put(appIdKey, "YOUR_APP_ID");
                headers.put(appVersionKey, appVersion);
                headers.put(deviceModelKey, Build.VERSION.RELEASE + "/" + Build.MANUFACTURER + "/" + Build.MODEL);
                super.start(new ForwardingClientCallListener.SimpleForwardingClientCallListener<RespT>(
                        responseListener) {
                    // Only logs at info level and forwards; the original listener receives the
                    // same headers unchanged.
                    @Override public void onHeaders(Metadata headers) {
                        log.info("header received from server:" + headers);
                        super.onHeaders(headers);
                    }
                }, headers);
            }
        };
    }
}
