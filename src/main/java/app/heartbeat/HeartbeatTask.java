package app.heartbeat;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import app.util.Logger;

/**
 * The debug log switch behind DlnaHeartbeat: while running, copies this process's logcat lines (by pid) into
 * log_{pid}.txt in the shared Download folder (hence the storage permission TestActivity asks for). Stopping takes
 * effect at the next log line.
 */
public class HeartbeatTask implements Runnable {
    private final String pid;
    private volatile boolean running;

    public HeartbeatTask(String pid) {
        this.pid = pid;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "log_" + pid + ".txt");
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "--pid=" + pid});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 FileWriter writer = new FileWriter(file, true)) {
                String line;
                while (running && (line = reader.readLine()) != null) {
                    writer.write(line);
                    writer.write('\n');
                    writer.flush();
                }
            }
        } catch (IOException e) {
            Logger.error("HeartbeatTask", "log capture failed: " + e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
