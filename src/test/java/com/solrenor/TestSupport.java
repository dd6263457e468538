package com.solrenor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solrenor.data.api.ApiFacade;
import com.solrenor.ui.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the stand-in API server (once per data folder) and waits on the main looper. */
public final class TestSupport {
    private static final Map<String, String> SERVERS = new HashMap<>();

    /** Points the app at a stand-in server serving the data folder, with an empty Realm. */
    public static void online(String data) throws Exception {
        Realm.getDefaultInstance().deleteAll();
        ApiFacade.BASE_URL = server(data);
    }

    /** No network: the connectivity service says so and nothing answers at the API's address. */
    public static void offline() {
        Realm.getDefaultInstance().deleteAll();
        ApiFacade.BASE_URL = "http://127.0.0.1:9/";
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static synchronized String server(String data) throws Exception {
        if (!SERVERS.containsKey(data)) {
            Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Ddata=" + data, "stubs/server/ApiServer.java", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = out.readLine();
            while (!line.startsWith("listening on ")) {
                line = out.readLine();
            }
            new Thread(() -> out.lines().forEach(l -> { })).start();
            SERVERS.put(data, "http://127.0.0.1:" + line.substring("listening on ".length()) + "/");
        }
        return SERVERS.get(data);
    }

    /** An API that answers every request with "{}", but only once the latch is opened. */
    public static String heldServer(CountDownLatch open) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                open.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the app as the launcher does: the splash screen, then the home screen it opens. */
    public static HomeActivity startHome() throws InterruptedException {
        return startHomeController().get();
    }

    public static ActivityController<HomeActivity> startHomeController() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        await(splash::isFinishing);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        await(() -> home.get().findViewById(R.id.bottom_navigation) != null);
        return home;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
