/*
 * Captures this process's logcat output at debug level and above into one text file per day under
 * a log directory, and keeps the list of days it has logged in shared preferences. getInstance
 * creates a single writer, whose init picks the directory and may wipe old logs. start builds a
 * LogcatReader thread, which records today's date, opens that day's file and runs a shell logcat
 * pipeline, appending matching lines until stop clears its flag. loggedDates and logDir are shared
 * between the writer and the inner thread.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将应用自身的log输出到到文件中。
 */
public class LogcatWriter {
    /**
     * Created lazily by getInstance; later calls reuse it and ignore their context argument.
     */
    private static LogcatWriter instance;
    /**
     * Comma-separated "yyyy-MM-dd" dates, read in init, extended by LogcatReader and written back
     * to the same preference key.
     */
    private String loggedDates;
    private static String logDir;
    /**
     * Null until start builds it; stop cancels it and resets it to null.
     */
    private LogcatReader readerThread = null;
    private int pid;
    private Context context;

    private LogcatWriter(Context context) {
        this.init(context);
        // Set after init; start passes it as text, and it serves as both the grep pattern and the
        // per-line filter.
        pid = android.os.Process.myPid();
    }

    public void stop() {
        if (null != readerThread) {
            readerThread.cancel();
            readerThread = null;
        }
    }

    public static LogcatWriter getInstance(Context context) {
        if (null == instance) {
            instance = new LogcatWriter(context);
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        String sdLogDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The OBB directory is preferred; the external storage root is used only when getObbDir
        // returns null.
        if (null != this.context.getObbDir()) {
            sdLogDir = this.context.getObbDir().getAbsolutePath();
        }
        logDir = sdLogDir + "/ToSdk_Log";
        Logger.debug("ToSdk", "logcat local path = " + logDir);
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE);
        loggedDates = sharedPreferences.getString("sp_key_logcat_dates", "");
        File f = new File(logDir);
        // A freshly created directory has no old logs, so pruning is only considered when it
        // already exists.
        if (!f.exists()) {
            f.mkdirs();
        } else if (!TextUtils.isEmpty(loggedDates) && loggedDates.contains(",")) {
            String[] dateArray = loggedDates.split(",");
            // Example: seven or more dates are stored and today is not among them, so the whole
            // directory is deleted and the list emptied; the reader then restarts the list with
            // today alone. If today is already listed, nothing is deleted.
            if (dateArray.length >= 7) {
                String nowDate = getDateString();
                if (!loggedDates.contains(nowDate)) {
                    FileUtils.deleteDir(logDir);
                    f.mkdirs();
                    loggedDates = "";
                }
            }
        }
    }

    public void start() {
        if (null == readerThread) {
            // The reader is built only once, capturing the pid and the logDir current at that
            // time.
            readerThread = new LogcatReader(String.valueOf(pid), logDir);
        }
        readerThread.start();
    }

    /**
     * Log的读取线程。
     */
    private class LogcatReader extends Thread {
        private Process process;
        private BufferedReader reader = null;
        /**
         * Checked before and after each blocking read; cancel clears it.
         */
        private boolean running = true;
        String command;
        private String filter;
        private FileOutputStream outputStream = null;

        /**
         * Appends today's date once and persists the list. It then opens today's file in
         * append mode, so an existing file for the same day is kept. If opening fails,
         * outputStream stays null and run reads lines but writes none.
         */
        public LogcatReader(String pid, String filePath) {
            this.filter = pid;
            try {
                String nowDate = getDateString();
                // Today's date is added only once, so repeated starts on the same day keep the
                // list unchanged.
                if (TextUtils.isEmpty(loggedDates)) {
                    loggedDates = nowDate;
                } else {
                    if (!loggedDates.contains(nowDate)) {
                        loggedDates = loggedDates + "," + nowDate;
                    }
                }
                context.getSharedPreferences("sp_name_common", Context.MODE_PRIVATE).edit().putString("sp_key_logcat_dates", loggedDates).apply();
                // Append mode keeps earlier output from the same day in the same file.
                outputStream = new FileOutputStream(new File(filePath, "log-" + nowDate + ".txt"), true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Example: for pid 1234 the shell keeps only logcat lines containing "(1234)", as
            // printed in logcat's default line format.
            command = "logcat *:d | grep \"(" + this.filter + ")\"";
        }

        @Override
        public void run() {
            try {
                // Running through sh -c lets the shell handle the pipe to grep.
                process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
                reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()), 1024);
                String line;
                // readLine blocks until a line arrives, so a cancel takes effect only after the
                // next line or the end of output.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (null != outputStream) {
                        if (line.contains(filter)) {
                            // Each kept line ends with CRLF and is encoded with the platform
                            // default charset.
                            line += "\r\n";
                            outputStream.write(line.getBytes());
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Whatever ends the loop, the process is destroyed and both streams are closed
                // here.
                if (null != process) {
                    process.destroy();
                    process = null;
                }
                if (null != reader) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }
            }
        }

        public void cancel() {
            running = false;
        }
    }

    public String getDateString() {
        // Local time zone; the same format names the daily file and fills the dates list.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

}
