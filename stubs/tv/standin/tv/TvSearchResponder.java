package standin.tv;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a TV's answer to the phone's UDP search (not a real device): listens on 127.0.0.1 UDP port 36671
 * for the 6-byte request [1, sessionId, 1, 1, 'H', 'S'] that dlna/control/UdpDeviceSearcher sends and answers the
 * sender with the TV's device JSON in frames [2, sessionId, totalFrames, serial, ...JSON] of at most 1024 bytes.
 */
public class TvSearchResponder {
    public static final int PORT = 36671;
    // the searcher receives into a 1024-byte buffer, 4 of which are the frame header
    private static final int MAX_PAYLOAD = 1020;

    private final StandInTv tv;
    private DatagramSocket socket;
    private Thread thread;

    public TvSearchResponder(StandInTv tv) {
        this.tv = tv;
    }

    public void start() throws SocketException {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        thread = new Thread(this::serve, "standin-tv-search");
        thread.start();
    }

    private void serve() {
        byte[] buffer = new byte[64];
        while (!socket.isClosed()) {
            DatagramPacket request = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(request);
            } catch (IOException e) {
                return; // closed by stop()
            }
            byte[] data = request.getData();
            if (request.getLength() != 6 || data[0] != 1 || data[4] != 'H' || data[5] != 'S') {
                continue;
            }
            try {
                reply(data[1], request);
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private void reply(byte sessionId, DatagramPacket request) throws IOException {
        byte[] json = tv.deviceInfoJson().getBytes(StandardCharsets.UTF_8);
        int frames = (json.length + MAX_PAYLOAD - 1) / MAX_PAYLOAD;
        for (int serial = 1; serial <= frames; serial++) {
            int from = (serial - 1) * MAX_PAYLOAD;
            int length = Math.min(MAX_PAYLOAD, json.length - from);
            byte[] frame = new byte[4 + length];
            frame[0] = 2;
            frame[1] = sessionId;
            frame[2] = (byte) frames;
            frame[3] = (byte) serial;
            System.arraycopy(json, from, frame, 4, length);
            socket.send(new DatagramPacket(frame, frame.length, request.getSocketAddress()));
        }
    }

    public void stop() throws InterruptedException {
        if (socket != null) {
            socket.close();
        }
        if (thread != null) {
            thread.join(2000);
        }
    }
}
