/*
 * Runs the five modem drivers against a ModemStandIn on loopback. Each test compares what a driver
 * reads back (addresses, firmware, CRC, Wi-Fi stations, LAN hosts, gateway, WAN status, SNMP
 * counters) with the fields the modem serves. The modem field holds the one running instance:
 * driver(model) stops it and starts a fresh one with default state, and stopModem frees its ports
 * after each test. Tests that change the password or the PPP link do so on the running instance.
 */
package tn.gnet.gcm.core.modem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ModemStandIn;
import tn.gnet.gcm.util.SnmpCalcul;

/** The modem drivers' calls beyond the screen, against the modem stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriverTest {

    /**
     * These spell the model names exactly as ModemStandIn and the driver switch do; the letter
     * case differs between "Ct-5367" and "CT-5361T".
     */
    private static final String[] MODELS = {"AR-5310", "AR-5340", "AR-5377ug", "Ct-5367", "CT-5361T"};
    private ModemStandIn modem;

    @After
    public void stopModem() {
        if (modem != null) {
            modem.stop();
        }
    }

    /** Starts the stand-in as the model and returns the driver that MainActivity builds for it. */
    private MainManager driver(String model) throws Exception {
        if (modem != null) {
            modem.stop();
        }
        modem = new ModemStandIn(model).start();
        return driver(model, "127.0.0.1", "ctAdmin");
    }

    /**
     * Builds the driver class for a model, with "root" as user. Any name not listed, CT-5361T
     * included, gives a CT5361T.
     */
    private static MainManager driver(String model, String ip, String pass) {
        switch (model) {
            case "AR-5310": return new AR5310(ip, "root", pass);
            case "AR-5340": return new AR5340(ip, "root", pass);
            case "AR-5377ug": return new AR5377(ip, "root", pass);
            case "Ct-5367": return new CT5367(ip, "root", pass);
            default: return new CT5361T(ip, "root", pass);
        }
    }

    @Test
    public void deviceDetails() throws Exception {
        for (String model : MODELS) {
            MainManager driver = driver(model);
            // These tests call getDebitUpStreamStream on a fresh driver before reading details,
            // the gateway or the WAN status.
            driver.getDebitUpStreamStream();
            assertEquals(model, modem.mac, driver.getAdressMac());
            assertEquals(model, modem.dns1, driver.getAdressDnsPrimary());
            assertEquals(model, modem.dns2, driver.getAdressDnsSecondery());
            // The AR5340 driver is expected to report "0" CRC errors. The other drivers return the
            // modem's crcErrors, "12" unless changed.
            assertEquals(model, model.equals("AR-5340") ? "0" : modem.crcErrors, driver.getCRC());
            // Spaces are removed from the firmware before the comparison, so each driver must
            // return the version with none.
            assertEquals(model, modem.firmware.replace(" ", ""), driver.getVersion());
        }
        assertEquals(((AR5310) driver("AR-5310")).getCurrectChannel(), modem.channel);
    }

    @Test
    public void connectedWifiStations() throws Exception {
        for (String model : MODELS) {
            // Only "00:11:22:33:44:02" is associated, so every driver must list that MAC with one
            // trailing newline.
            assertEquals(model, "00:11:22:33:44:02\n", driver(model).getMacConnect());
        }
    }

    @Test
    public void lanHostsAreTheDhcpLeasesSeenInArp() throws Exception {
        for (String model : MODELS) {
            String hosts = driver(model).getAdressConnecteModem();
            assertTrue(model, hosts.contains("192.168.1.2") && hosts.contains("192.168.1.3"));
            // Three leases exist but only .2 and .3 are in the ARP table, so .4 must be left out
            // and exactly two lines remain.
            assertTrue(model, !hosts.contains("192.168.1.4") && hosts.split("\n").length == 2);
        }
    }

    @Test
    public void defaultGatewayFromTheRouteTable() throws Exception {
        for (String model : new String[]{"AR-5310", "AR-5377ug"}) {
            MainManager driver = driver(model);
            driver.getDebitUpStreamStream();
            // The gateway must equal peer, which the modem lists only as the host (UH) row of its
            // route table while PPP is up.
            assertEquals(model, modem.peer, driver.getdefaultGateway());
        }
    }

    @Test
    public void passwordChange() throws Exception {
        driver("AR-5340");
        // The modem's Basic auth now wants "nouveau". With "ctAdmin" the driver reads "0"; after
        // setPasswordMainManager it reads the upstream rate of 1024.
        modem.password = "nouveau";
        AR5340 ar5340 = new AR5340("127.0.0.1", "root", "ctAdmin");
        assertEquals("0", ar5340.getDebitUpStreamStream());
        ar5340.setPasswordMainManager("nouveau");
        assertEquals("1024", ar5340.getDebitUpStreamStream());

        driver("AR-5310");
        modem.password = "nouveau";
        AR5310 ar5310 = new AR5310("127.0.0.1", "root", "ctAdmin");
        ar5310.setPasswordMainManager("nouveau");
        assertEquals("00:11:22:33:44:02\n", ar5310.getMacConnect());
        assertTrue(ar5310.Reboot());
        // The reboots field counts HTTP and telnet reboots alike, so 1 holds whichever way the
        // driver reboots.
        assertEquals(1, modem.reboots);
    }

    @Test
    public void bandwidthCountersComeFromEachModelsInterfaceRow() throws Exception {
        driver("Ct-5367").CalculBandwidh();
        // k is static, so each value is checked right after its own CalculBandwidh call. Rows 5
        // and 4 are ppp0.1 and atm0, the only SNMP rows with non-zero octets.
        assertEquals("ppp0.1", 5, MainManager.k);
        driver("AR-5340").CalculBandwidh();
        assertEquals("ppp0.1", 5, AR5340.k);
        MainManager ar5310 = driver("AR-5310");
        ar5310.CalculBandwidh();
        assertEquals("atm0", 4, AR5310.k);
        assertTrue(ar5310.getInOctect() > 0 && ar5310.getOutOctect() > 0);
    }

    @Test
    public void wanStatusFollowsThePppLink() throws Exception {
        for (String model : MODELS) {
            MainManager driver = driver(model);
            driver.getDebitUpStreamStream();
            // getStatusWAN must be exactly "up" or "connected" while PPP is up, and anything else
            // after setPppUp(false).
            assertTrue(model, driver.getStatusWAN().matches("up|connected"));
            modem.setPppUp(false);
            driver.getDebitUpStreamStream();
            assertFalse(model, driver.getStatusWAN().matches("up|connected"));
        }
    }

    /** Reboots on another thread, and fails when that takes more than 40 s. */
    private static boolean rebootWithin40s(MainManager driver) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get throws TimeoutException after 40 s, which fails the test, so a telnet shell that
            // never answers cannot stall it. shutdownNow then interrupts the worker.
            return executor.submit(driver::Reboot).get(40, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void aTelnetRebootFailsWhenTheShellHangsOrTheLoginIsRefused() throws Exception {
        modem = new ModemStandIn("AR-5377ug");
        modem.telnetHangs = true;
        modem.start();
        assertFalse(rebootWithin40s(new AR5377("127.0.0.1", "root", "ctAdmin")));
        modem.telnetHangs = false;
        // With the shell answering again, the driver's "ctAdmin" is now refused at login. Neither
        // attempt may count a reboot.
        modem.password = "other";
        assertFalse(rebootWithin40s(new AR5377("127.0.0.1", "root", "ctAdmin")));
        assertEquals(0, modem.reboots);
    }

    @Test
    public void errorPaths() throws Exception {
        assertEquals("a malformed OID", "unknown", new SnmpCalcul().getResultSNMP("127.0.0.1", "public", "1.3.x.y"));
        for (String model : MODELS) {
            // nothing answers at the address
            MainManager unreachable = driver(model, "127.0.0.9", "ctAdmin");
            assertEquals(model, "", unreachable.getMacConnect());
            assertEquals(model, "nada", unreachable.getArpTable());
            assertEquals(model, "", unreachable.getAdressConnecteModem());
        }
        // a web server whose pages have none of the modem's tables
        modem = new ModemStandIn("AR-5377ug").start();
        // INTERNET answers every path with a plain page and asks for no login, so the driver finds
        // none of the tables it parses.
        MainManager notAModem = driver("AR-5377ug", ModemStandIn.INTERNET, "ctAdmin");
        assertEquals("", notAModem.getMacConnect());
        assertEquals("nada", notAModem.getArpTable());
        assertEquals("", notAModem.getdefaultGateway());
    }
}
