package app.util2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import android.text.TextUtils;

import app.util.Logger;

/**
 * Wakes a sleeping TV over the LAN: save takes the TV's Wi-Fi and Ethernet MACs
 * ("aa:bb:cc:dd:ee:ff"; an empty one is skipped) and broadcasts a Wake-on-LAN magic packet
 * (six 0xFF bytes, then the MAC sixteen times) for each to the LAN broadcast address, UDP port 9.
 * The address is the setting "lan.broadcast" (255.255.255.255 unless set; runs and tests set this machine's).
 * Blocking network I/O: call it off the UI thread.
 */
public class MacStore {
    private static final int WOL_PORT = 9;

    public static void save(String wlan0, String eth0) {
        send(wlan0);
        send(eth0);
    }

    private static void send(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        String[] parts = mac.split("[:-]");
        byte[] packet = new byte[6 + 16 * 6];
        for (int i = 0; i < 6; i++) {
            packet[i] = (byte) 0xff;
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            for (int i = 6; i < packet.length; i++) {
                packet[i] = (byte) Integer.parseInt(parts[(i - 6) % 6], 16);
            }
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(System.getProperty("lan.broadcast", "255.255.255.255")), WOL_PORT));
        } catch (Exception e) {
            Logger.error("wakeup send fail: " + mac, e);
        }
    }
}
