/*
 * Runs the reporting calls against a local socket server under Robolectric and checks the request
 * lines it receives. receive answers one connection with an empty 204 reply and returns the
 * request line, which holds the full URL with its query. One test configures key, channel and
 * device id, then expects a page visit and an error code, each on its own connection; the other
 * expects starting without an app key to throw.
 */
package com.welvilio.statistics;

import static org.junit.Assert.*;

import android.app.Activity;

import java.net.ServerSocket;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsProcessorTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private static String receive(ServerSocket server) throws Exception {
        try (var socket = server.accept()) {
            // The reply is written before reading so the client's openStream can finish; only the
            // first line, the GET request line, is returned.
            socket.getOutputStream().write("HTTP/1.0 204\r\n\r\n".getBytes());
            return new Scanner(socket.getInputStream()).nextLine();
        }
    }

    @Test
    public void reportsVisitAndError() throws Exception {
        // Port 0 picks a free port, which is passed to setHostName; the ten-second timeout makes
        // accept fail rather than hang if no request arrives.
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(10000);
            StatisticsProcessor.setAppKey("key1").setChannel("store").reNameDevieceId("dev7").start(activity);
            StatisticsProcessor.setHostName("127.0.0.1:" + server.getLocalPort());
            StatisticsProcessor.setCustomData("user", "ann");
            StatisticsProcessor.onResume(activity);
            StatisticsProcessor.onPause(activity);
            String visit = receive(server);
            // duration= is checked without a value because the elapsed time varies between runs.
            for (var part : "page=android.app.Activity appkey=key1 channel=store deviceid=dev7 user=ann duration=".split(" "))
                assertTrue(visit, visit.contains(part));
            StatisticsProcessor.sendInfo(404);
            assertTrue(receive(server).contains("errorcode=404"));
        }
    }

    @Test
    public void startWithoutAppKeyThrows() {
        assertThrows(RuntimeException.class, () -> StatisticsProcessor.setAppKey(null).start(activity));
    }
}
