package standin.tv;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (test scope) for the Bluetooth LE side of a new TV waiting for its first-time setup, through
 * Robolectric's Bluetooth shadows. It advertises "MFTE" in its manufacturer data to the phone's LE scanner and
 * serves the setup GATT service: requests are written to the characteristic as {page, action, data} JSON and the
 * TV answers with notifications of the same shape. It asks for the 4-digit PIN it shows before anything else,
 * lists the Wi-Fi networks around it, and joins the one it is given when the password is right (or, with a cable
 * plugged in, offers Ethernet and joins through it), then reports the
 * address of its MQTT side (the running StandInTv it belongs to), whose TvSetupSteps lead the rest of the setup.
 */
public class TvSetupBle {
    public static final UUID SERVICE = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final StandInTv tv;
    private final String address;
    /** The networks the TV sees: SSID -> the password of that access point. */
    private final Map<String, String> networks;
    private final String pin;
    private static final long ADVERTISING_INTERVAL_MS = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable advertising;
    private final Gson gson = new Gson();

    private boolean authorized;
    private final List<String> pinsTried = new ArrayList<>();
    private String joinedSsid;
    private String joinedPassword;
    private boolean cable;
    private boolean joinedByCable;

    public TvSetupBle(StandInTv tv, String address, Map<String, String> networks) {
        this.tv = tv;
        this.address = address;
        this.networks = new LinkedHashMap<>(networks);
        this.pin = String.format("%04d", new SecureRandom().nextInt(10000));
        tv.setup().begin();
    }

    /** The PIN the TV shows on its screen. */
    public String pin() {
        return pin;
    }

    public synchronized List<String> pinsTried() {
        return new ArrayList<>(pinsTried);
    }

    /** A network cable is plugged into the TV: it offers Ethernet instead of its Wi-Fi list. */
    public synchronized void plugCable() {
        cable = true;
    }

    public synchronized boolean joinedByCable() {
        return joinedByCable;
    }

    /** The SSID of the network the TV joined, or null. */
    public synchronized String joinedSsid() {
        return joinedSsid;
    }

    public synchronized String joinedPassword() {
        return joinedPassword;
    }

    /**
     * Puts the TV's advertisement on the air of the phone's LE scanner, every ADVERTISING_INTERVAL_MS until stop():
     * each scan running then hears it unless its filters all reject it (no filters: every advertisement).
     */
    public BluetoothDevice advertise(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(tv.name());
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        ScanRecord record = ScanRecord.parseFromBytes(advertisement(tv.name()));
        ShadowBluetoothLeScanner air = shadowOf(adapter.getBluetoothLeScanner());
        advertising = new Runnable() {
            @Override
            public void run() {
                ScanResult result = new ScanResult(device, record, -45, SystemClock.elapsedRealtimeNanos());
                for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(air.getActiveScans())) {
                    List<ScanFilter> filters = scan.scanFilters();
                    boolean heard = filters == null || filters.isEmpty();
                    for (int i = 0; !heard && i < filters.size(); i++) {
                        heard = filters.get(i).matches(result);
                    }
                    if (heard && scan.scanCallback() != null) {
                        scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
                main.postDelayed(this, ADVERTISING_INTERVAL_MS);
            }
        };
        main.post(advertising);
        return device;
    }

    /** Stops advertising. */
    public void stop() {
        main.removeCallbacks(advertising);
    }

    /** Flags, the complete local name, and manufacturer data reading "MFTE" (setup pending). */
    private static byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        byte[] setup = "MFTE".getBytes(StandardCharsets.US_ASCII);
        out.write(setup.length + 1);
        out.write(0xFF);
        out.write(setup, 0, setup.length);
        return out.toByteArray();
    }

    /** A phone connects: the TV serves its setup service and the link comes up. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattCallback phone = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        // the shadow calls back at once; a real stack calls back later, so each callback is posted to the phone
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                main.post(() -> phone.onConnectionStateChange(g, status, newState));
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                main.post(() -> phone.onMtuChanged(g, mtu, status));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                main.post(() -> phone.onServicesDiscovered(g, status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                main.post(() -> phone.onDescriptorWrite(g, descriptor, status));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                String request = new String(c.getValue(), StandardCharsets.UTF_8);
                main.post(() -> phone.onCharacteristicWrite(g, c, status));
                JsonObject reply = answer(request);
                if (reply != null) {
                    byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                    main.post(() -> {
                        if (!shadowOf(g).isClosed()) {
                            c.setValue(bytes);
                            phone.onCharacteristicChanged(g, c, bytes);
                        }
                    });
                }
            }
        });
        main.post(gatt::connect);
    }

    /** The TV's answer to one request, or null when none is due. */
    private synchronized JsonObject answer(String request) {
        JsonObject message = JsonParser.parseString(request).getAsJsonObject();
        String action = message.get("action").getAsString();
        JsonObject data = message.has("data") && message.get("data").isJsonObject()
                ? message.getAsJsonObject("data") : new JsonObject();
        if ("auth".equals(action)) {
            String tried = text(data, "authNum");
            pinsTried.add(tried);
            authorized = pin.equals(tried);
            JsonObject result = new JsonObject();
            result.addProperty("success", authorized ? 1 : 0);
            return reply("Bluetooth", "auth", result);
        }
        if ("closeAuth".equals(action)) {
            return null;
        }
        if (!authorized) {
            // anything else first needs the PIN shown on the TV
            JsonObject ask = new JsonObject();
            ask.addProperty("transport_protocol", StandInTv.field(tv.deviceInfoJson(), "transport_protocol"));
            return reply("Bluetooth", "auth", ask);
        }
        if ("wifiList".equals(action) || "refresh".equals(action)) {
            return reply("Network", action, networkList());
        }
        if ("select".equals(action)) {
            String ssid = text(data, "SSID");
            String password = text(data, "password");
            JsonObject result = new JsonObject();
            if (!cable && networks.containsKey(ssid) && networks.get(ssid).equals(password)) {
                joinedSsid = ssid;
                joinedPassword = password;
                joined(result);
                result.addProperty("SSID", ssid);
            } else {
                result.addProperty("success", 0);
            }
            return reply("Network", "select", result);
        }
        if ("ethernetConnect".equals(action)) {
            JsonObject result = new JsonObject();
            if (cable) {
                joinedByCable = true;
                joined(result);
            } else {
                result.addProperty("success", 0);
            }
            return reply("Network", "ethernetConnect", result);
        }
        return null;
    }

    /** The TV is on the network: where its MQTT side answers. */
    private void joined(JsonObject result) {
        String info = tv.deviceInfoJson();
        result.addProperty("success", 1);
        result.addProperty("ip", StandInTv.field(info, "ip"));
        result.addProperty("port", Integer.parseInt(StandInTv.field(info, "mqttport")));
        result.addProperty("wlan0", StandInTv.field(info, "wlan0"));
        result.addProperty("eth0", StandInTv.field(info, "eth0"));
        result.addProperty("transport_protocol", StandInTv.field(info, "transport_protocol"));
        result.addProperty("brand", StandInTv.field(info, "brand"));
    }

    private JsonObject networkList() {
        JsonObject data = new JsonObject();
        data.addProperty("type", cable ? "Ethernet" : "WiFi");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        int i = 0;
        for (String ssid : cable ? new ArrayList<String>() : networks.keySet()) {
            JsonObject wifi = new JsonObject();
            wifi.addProperty("SSID", ssid);
            wifi.addProperty("id", String.valueOf(i));
            // WPA/WPA2 personal
            wifi.addProperty("secType", 2);
            wifi.addProperty("secTypeName", "WPA2");
            wifi.addProperty("signalLevel", 4 - Math.min(i, 3));
            wifi.addProperty("MacAddress", String.format("02:00:00:00:01:%02x", i));
            wifi.addProperty("isConnecting", 0);
            list.add(wifi);
            i++;
        }
        data.add("wifiList", list);
        return data;
    }

    /** A {page, action, data} message, the shape of the setup's requests and answers on both links. */
    static JsonObject reply(String page, String action, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("page", page);
        reply.addProperty("action", action);
        reply.add("data", data);
        return reply;
    }

    /** A text field of a setup message, or "" where it has none. */
    static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
