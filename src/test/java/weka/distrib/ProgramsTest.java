/*
 * Starts the site, main site and client programs through their main methods, all in this JVM. It
 * checks that the client's printed predictions match the training classes and that an unserved
 * site URL ends the client with an error.
 */
package weka.distrib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.rmi.ConnectException;
import java.rmi.ServerException;

import org.junit.Test;

/**
 * The programs started from their command lines, each with its own registry on this machine.
 */
public class ProgramsTest {

    /**
     * Lets the system pick a port and closes the socket, so the returned port is free for a
     * registry to bind.
     */
    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String startMain(String... siteUrls) throws Exception {
        String port = String.valueOf(freePort());
        String[] args = new String[2 + siteUrls.length];
        args[0] = port;
        args[1] = "data/weather.nominal.arff";
        System.arraycopy(siteUrls, 0, args, 2, siteUrls.length);
        // SiteMain.main binds the main site and returns, leaving it served in this JVM.
        SiteMain.main(args);
        return "//localhost:" + port + "/SiteMain";
    }

    @Test
    public void clientClassifiesEveryRecordThroughTheStartedSites() throws Exception {
        String[] urls = new String[3];
        for (int i = 0; i < urls.length; i++) {
            String port = String.valueOf(freePort());
            SiteOther.main(new String[] {port, "site" + i});
            urls[i] = "//localhost:" + port + "/site" + i;
        }
        String mainUrl = startMain(urls);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // SiteMain prints its tree and the client prints its lines on System.out, which the whole
        // JVM shares, so both are captured; the finally block restores the stream.
        System.setOut(new PrintStream(printed, true));
        try {
            Client.main(new String[] {mainUrl, "data/weather.nominal.arff"});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("outlook = overcast: yes"));
        int records = 0;
        for (String line : text.split("\n")) {
            if (line.matches("\\d+: class .*")) {
                records++;
                // Takes the true class from a line such as "3: class yes, predicted yes, ..." and
                // requires the same predicted class.
                String actual = line.replaceAll(".*class (\\w+),.*", "$1");
                assertTrue(line, line.contains("predicted " + actual + ","));
            }
        }
        // The weather data has 14 records, each printed once.
        assertEquals(14, records);
    }

    @Test
    public void clientEndsWithTheErrorOfASiteNothingServes() throws Exception {
        String dead = "//localhost:" + freePort() + "/site";
        // Both URLs use one free port where nothing listens, and two URLs meet the main program's
        // minimum.
        String mainUrl = startMain(dead + 0, dead + 1);
        ServerException e = assertThrows(ServerException.class,
            () -> Client.main(new String[] {mainUrl, "data/weather.nominal.arff"}));
        // The lookup fails inside the main site's buildClassifier, so the client gets that
        // ConnectException wrapped in a ServerException.
        assertTrue(e.getCause() instanceof ConnectException);
    }
}
