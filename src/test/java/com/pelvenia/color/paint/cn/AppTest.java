/*
 * Base class for the app tests. Once per class it starts a config server on a temporary folder and
 * points PowerNet's base property at it, so every fetch the app makes reads files that the tests
 * write. Before each test it writes the default files, resets the ad singleton by reflection,
 * clears the share map and creates a new host.
 */
package com.pelvenia.color.paint.cn;

import com.library.feature_apt.PowerNet;
import com.pelvenia.color.paint.cn.social.ShareUtil;
import com.priletec.ads.AdsManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import configserver.ConfigServer;

/**
 * The app on a fresh host, with PowerNet pointed at a config server that serves what each test
 * writes. Statics that live across tests (the ad singleton, the share map) start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String WEEK_CONFIG = "paopaotianse/xiaomi/weekconfig.json";
    static final String REMOTE_CONFIG = "paopaotianse/xiaomi/remoteconfig.json";
    private static Path root;
    private static ConfigServer server;
    protected AppHost host;

    @BeforeClass
    public static void startServer() throws IOException {
        root = Files.createTempDirectory("config");
        server = new ConfigServer(0, root);
        // Set before any activity starts, so every resolve call in PowerNet already sees it.
        System.setProperty(PowerNet.BASE_PROPERTY, server.baseAddress());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshApp() throws Exception {
        serve("iplocation.json", "{\"127.0.0.1\": \"北京\"}");
        // Leaves no weekly config file, so that fetch finds nothing there unless a test serves
        // one.
        serve(WEEK_CONFIG, null);
        serve(REMOTE_CONFIG, "{\"iC\": \"上海\", \"aev\": 10}");
        Field instance = AdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is set through reflection because it is not public.
        instance.set(null, null);
        ShareUtil.mSharePath.clear();
        host = new AppHost();
    }

    /** Serves json at path; null serves nothing there. */
    static void serve(String path, String json) throws IOException {
        Path file = root.resolve(path);
        Files.createDirectories(file.getParent());
        // Deleting first means that a null json leaves no file from an earlier test behind.
        Files.deleteIfExists(file);
        if (json != null) {
            Files.writeString(file, json);
        }
    }
}
