/*
 * Finds devices by UDP broadcast: search sends a six-byte request to the broadcast address and
 * port, then collects replies on its own thread. A reply can span several frames, so frames are
 * grouped by sender address and frame number until the announced total has arrived. The frames are
 * then joined and parsed as JSON into a DeviceBean for the SearchListener. The receive loop has no
 * exit of its own. It ends when receive throws, normally after timeoutMs with no packet, and then
 * onSearchFinished is reported.
 */
package dlna.control;

import android.text.TextUtils;

import com.aldenex.remote.multicomm.sdk.bean.DeviceBean;

import app.log.AppLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class UdpDeviceSearcher {
    /**
     * Read from the lan.broadcast system property, or else the limited broadcast address.
     */
    private String broadcastAddress = System.getProperty("lan.broadcast", "255.255.255.255");
    /**
     * Each receive waits at most this long, so a search ends 5 seconds after the last packet.
     */
    private int timeoutMs = 5000 ;// Wait for response overTime
    private int port = 36671;
    private SearchListener listener;

    private static UdpDeviceSearcher instance;

    public UdpDeviceSearcher( ) {
    }

    public static UdpDeviceSearcher getInstance() {
        synchronized (UdpDeviceSearcher.class) {
            if (instance == null) {
                instance = new UdpDeviceSearcher();
            }
        }
        return instance;
    }


    /**
     * Request layout: byte 0 is 1, byte 1 is the session id, bytes 2 and 3 are a frame count and a
     * frame number of 1, then two fixed bytes follow. Only the low 8 bits of sessionId fit, so 300
     * is sent as 44.
     */
    public byte[] buildSearchPacket(int sessionId) {
        byte[] sendData = new byte[6];
        sendData[0] = 1;
        sendData[1] = (byte) sessionId; // Session id
        sendData[2] = 1; // Total frame
        sendData[3] = 1; // SerialNumber
        sendData[4] = 'H';
        sendData[5] = 'S';
        return sendData;
    }

    /**
     * Only clears the shared instance; an object already held keeps its listener and can still
     * search.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void search(int sessionId) {
        // Each call starts a separate thread with its own socket and frame map, so concurrent
        // searches share no state, though they report to the same listener.
        new Thread() {
            @Override
            public void run() {
                super.run();
                AppLog.info("VdsManager sensionid == " + sessionId);
                HashMap<String, HashMap<Integer, String>> map = new HashMap<>();

                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(timeoutMs);

                    InetAddress inetAddress = InetAddress.getByName(broadcastAddress);
                    byte[] sendData = buildSearchPacket(sessionId);
                    DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, inetAddress, port);
                    socket.send(sendPacket);
                    byte[] receive = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(receive, receive.length);
                    // One buffer is reused for every packet, so only the first getLength() bytes
                    // of receive belong to the current packet.
                    while (true) {
                        socket.receive(packet);
                        String ip = packet.getAddress().toString();
                        // Packets shorter than the 4-byte header are skipped; the rest of the
                        // packet after the header is the payload text.
                        if (packet.getLength() < 4) {
                            continue;
                        }
                        byte[] data = new byte[packet.getLength() - 4];
                        System.arraycopy(receive, 4, data, 0, data.length);
                        String da = new String(data);
                        AppLog.info("VdsManager data == " + da + ",receive[1] =" + receive[1] + ",receive[2] = " + receive[2] + ",receive[3] = " + receive[3]);
                        // A reply must carry type byte 0x02 and this search's session id, so late
                        // replies to an older search are ignored.
                        if (receive[1] != (byte) sessionId || receive[0] != 0x02) {
                            continue;
                        }
                        HashMap<Integer, String> result;
                        // Frames are keyed first by the sender's address string and then by frame
                        // number, so a resent frame replaces the earlier copy.
                        if (map.containsKey(ip)) {
                            result = map.get(ip);
                        } else {
                            result = new HashMap<Integer, String>();
                            map.put(ip, result);
                        }
                        result.put((int) receive[3], da);
                        // A device is complete once the number of distinct frames equals the total
                        // in byte 2. With a total of 2, frames 1 and 2 are joined in order into
                        // one JSON string.
                        if (result.size() == receive[2]) {
                            AppLog.info("data ==== " + joinResponses(result));
                            if (listener != null) {
                                DeviceBean deviceBean = app.common.JsonUtils.fromJson(joinResponses(result), DeviceBean.class);

                                // Devices whose brand is "pol" are only logged; the others are
                                // parsed again and passed to onDeviceFound.
                                if (deviceBean != null && TextUtils.equals(deviceBean.getBrand(),"pol")) {
                                    AppLog.info("brand -== " + deviceBean.getBrand());
                                } else {
                                    listener.onDeviceFound(app.common.JsonUtils.fromJson(joinResponses(result), DeviceBean.class));
                                }
                            }
                        }
                    }
                } catch (SocketException e) {
                    AppLog.error("VdsManager socketException == " + e.toString());
                } catch (UnknownHostException e) {
                    AppLog.error("VdsManager UnknownHostException == " + e.toString());
                } catch (IOException e) {
                    // Exception or timeout occurred
                    AppLog.error("VdsManager IOException == " + e.toString());
                }
                // onSearchFinished is reported only when the socket was created, so a failure in
                // the DatagramSocket constructor ends the search without it.
                if (socket != null) {
                    if (listener != null) {
                        listener.onSearchFinished(sessionId);
                    }
                    socket.close();

                }
            }
        }.start();
    }


    /**
     * Concatenates frames 1 to size in order; the frame numbers must run from 1 up to the total
     * for the text to be whole.
     */
    private String joinResponses(HashMap<Integer, String> map) {
        String data = "";
        for (int i = 1; i <= map.size(); i++) {
            data += map.get(i);
        }
        return data;
    }




    /**
     * Both methods are called from the search thread, not the caller's thread.
     */
    public interface SearchListener {
        void onSearchFinished(int sessionId);

        void onDeviceFound(DeviceBean deviceBean);


    }

}
