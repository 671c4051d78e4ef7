// Backend stand-in (not the app): the gRPC server the tests and the start command run in the JVM.
package com.mivobex.standin;

import com.mivobex.powertrain.model.AppSettings;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * A plaintext gRPC server on 127.0.0.1 and a free port, answering the app's calls with the app's
 * own message classes and descriptors, its state in memory. A service is added with one
 * {@code addService} line below, a call with one {@code .on(...)} line in its service.
 *
 * <p>The app's clients read the server setting once, when first used, and keep it for the life of
 * the class loader (a Robolectric sandbox), so there is one stand-in per class loader:
 * {@link #startForApp()} in a test's {@code @Before}, before anything reaches ApiClient.
 */
public final class BackendStandIn {

    private static BackendStandIn shared;

    private final AccountService accounts = new AccountService();
    private final ExercisePlansService plans = new ExercisePlansService();
    private final Server server;

    private BackendStandIn() throws IOException {
        accounts.mediaPort = plans.mediaPort();
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(accounts.definition())
                .addService(plans.definition())
                .addService(new TeamService().teams()).addService(TeamService.started.pushes())
                .build()
                .start();
    }

    /** Starts the stand-in (once) and points the app's server setting at it. */
    public static synchronized BackendStandIn startForApp() throws IOException {
        if (shared == null) {
            shared = new BackendStandIn();
        }
        AppSettings settings = AppSettings.getCurrent();
        settings.apiHost = "127.0.0.1";
        settings.apiPort = shared.port();
        settings.fitnessHost = "127.0.0.1";
        settings.fitnessPort = shared.port();
        settings.uploadHost = "127.0.0.1:" + shared.plans.mediaPort();
        settings.save();
        return shared;
    }

    public int port() {
        return server.getPort();
    }

    /** The SMS code last issued for this number, as the user would read it; null if none. */
    public String codeSentTo(String mobile) {
        return accounts.codeSentTo(mobile);
    }

    /** The user of this session token has taken the physical test and started a week. */
    public void giveWeek(String token) {
        plans.giveWeek(token);
    }

    /** Days pass for the user of this session token (a week starts only when the last is over). */
    public void daysPass(String token, int days) {
        plans.daysPass(token, days);
    }

    /** An account as registration leaves it. */
    public void addAccount(String phone, String password) {
        accounts.addAccount(phone, password);
    }
}
