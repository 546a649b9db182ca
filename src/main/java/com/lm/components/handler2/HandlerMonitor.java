/*
 * Collects timing samples for handler messages, grouped under a name built from the calling
 * thread, whether the call is a send or a dispatch, the message what, and the code that handles
 * it. record adds each sample to a per-name TaskInfo2 holding max, min, average and count. Once
 * there are more distinct names than maxTaskCount, flushLog sorts all entries by sortMode, writes
 * them to logcat and to a file on external storage, then empties the map. The map is only touched
 * from synchronized methods.
 */
package com.lm.components.handler2;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.util.Printer;
import android.util.StringBuilderPrinter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;

public class HandlerMonitor {

    private static HandlerMonitor instance;

    private final String tag = "HandlerMonitor";
    /**
     * Keyed by the string from getTaskName.
     */
    private HashMap<String, TaskInfo2> taskInfos = new HashMap<>();
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private final String logDir = "DemoApp/thread-log";
    private int maxTaskCount = 50_000;
    private SortMode sortMode = SortMode.TOTAL_TIME_COST;

    private HandlerMonitor() {

    }

    public static HandlerMonitor getInstance() {
        if (instance == null) {
            instance = new HandlerMonitor();
        }
        return instance;
    }

    public void setSortMode(SortMode sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * The first sample for a name creates its entry. The size check runs after insertion, so with
     * the limit of 50,000 the flush happens when the 50,001st distinct name arrives, and that
     * entry is cleared along with the rest.
     */
    public synchronized void record(long startTime, long endTime, TimedHandler handler, Message msg, boolean send) {
        String taskName = getTaskName(handler, msg, send);
        TaskInfo2 taskInfo = taskInfos.get(taskName);
        if (taskInfo == null) {
            taskInfo = new TaskInfo2();
            taskInfo.taskName = taskName;
            taskInfos.put(taskName, taskInfo);
        }
        taskInfo.addSample(startTime, endTime);
        if (taskInfos.size() > maxTaskCount) {
            flushLog();
        }
    }

    /**
     * Entries are rendered into a string and cleared before any file work, so the file only
     * receives that string. A file is written only when external storage is mounted and writable.
     * Its name carries the time to the second and it is opened in append mode, so two flushes
     * within one second go to the same file.
     */
    private synchronized void flushLog() {
        StringBuilder sb = new StringBuilder();
        printInfo(new StringBuilderPrinter(sb));
        Log.d(tag, sb.toString());
        taskInfos.clear();
        String content = sb.toString();
        OutputStreamWriter writer = null;
        BufferedWriter bw = null;
        try {
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)
                && Environment.getExternalStorageDirectory().canWrite()) {
                File file = new File(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + logDir);
                if (!file.exists()) {
                    file.mkdirs(); // can make more than one directory
                }
                String filePath = file.getAbsolutePath() + "/HandlerMonitor-"
                    + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt";
                writer = new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8");
                bw = new BufferedWriter(writer);
                bw.write("\t\n**********************\t\n");
                Time t = new Time();
                t.setToNow();
                bw.write(t.format("%Y-%m-%d %H:%M:%S") + "\n");
                bw.write(content);
                bw.write("\t\n");
                bw.flush();
                bw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty map prints nothing, not even the header. Entries are copied into a list and sorted
     * largest first by the chosen measure; if the copy hits a ConcurrentModificationException the
     * dump is abandoned.
     */
    private void printInfo(Printer printer) {
        if (taskInfos == null || taskInfos.size() <= 0) {
            return;
        }
        printer.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        printer.println("Handler log begin");
        printer.println("----------Start Handler Monitor------------");
        ArrayList<TaskInfo2> tasks;
        try {
            tasks = new ArrayList<>(taskInfos.values());
        } catch (ConcurrentModificationException e) {
            Log.e(tag, "printInfo-ConcurrentModificationException");
            e.printStackTrace();
            return;
        }
        switch (sortMode) {
            case CALL_TIMES:
                Collections.sort(tasks, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareCount((TaskInfo2) lhs, (TaskInfo2) rhs);
                    }

                    public int compareCount(TaskInfo2 lhs, TaskInfo2 rhs) {
                        // Subtracting lhs from rhs puts the larger value first: counts 3 and 7
                        // give 4, so the task with 7 calls sorts ahead.
                        return (int) (rhs.count - lhs.count);
                    }
                });
                break;
            case AVERAGE_TIME_COST:
                Collections.sort(tasks, new Comparator<TaskInfo2>() {
                    @Override
                    public int compare(TaskInfo2 lhs, TaskInfo2 rhs) {
                        return compareAverageCost(lhs, rhs);
                    }

                    public int compareAverageCost(TaskInfo2 lhs, TaskInfo2 rhs) {
                        return (int) (rhs.averageCost - lhs.averageCost);
                    }
                });
                break;
            case TOTAL_TIME_COST:
            default:
                Collections.sort(tasks, new Comparator<TaskInfo2>() {
                    @Override
                    public int compare(TaskInfo2 lhs, TaskInfo2 rhs) {
                        return compareTotalCost(lhs, rhs);
                    }
                    public int compareTotalCost(TaskInfo2 lhs, TaskInfo2 rhs) {
                        // Total cost is rebuilt from the truncated average, so it is approximate:
                        // an average of 3 over 4 calls counts as 12.
                        return (int) ((rhs.averageCost * rhs.count) - (lhs.averageCost * lhs.count));
                    }
                });
                break;
        }
        for (TaskInfo2 taskInfo : tasks) {
            taskInfo.dumpTo(printer);
        }
        printer.println("-----------End Handler Monitor-------------");
    }

    /**
     * The target part is the first that applies: the message's Runnable class, then the handler's
     * Callback class, then the handler's own class. An exception keeps the name built so far; a
     * null msg, for example, leaves it ending at "What:".
     */
    private String getTaskName(TimedHandler handler, Message msg, boolean send) {
        String taskName = "Thread-" + Thread.currentThread().getName()
            + (send ? "  Message-Send What:" : "  Message-Handler What:");
        try {
            taskName += msg.what;
            if (msg.getCallback() != null) {
                taskName += " Runnable-" + msg.getCallback().getClass().toString();
            } else if (handler.getCallback() != null) {
                taskName += " Callback-" + handler.getCallback().getClass().toString();
            } else {
                taskName += " handleMessage-" + handler.getClass().toString();
            }
        } catch (Exception e) {
            // ignored: keep the name built so far
        }
        return taskName;
    }

    /**
     * Picks the measure printInfo sorts by; TOTAL_TIME_COST is the default.
     */
    enum SortMode {
        TOTAL_TIME_COST,
        CALL_TIMES,
        AVERAGE_TIME_COST,
    }

    private class TaskInfo2 {
        private String taskName;
        private long maxCost = 0;
        private long maxTime;
        /**
         * Starts high so that the first sample below it becomes the minimum, just as maxCost
         * starts at 0.
         */
        private long minCost = 10_000_000;
        private long minTime;
        private long averageCost;
        private long count;
        @SuppressLint("SimpleDateFormat")
        private final SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss:SSS a");

        /**
         * Cost is endTime minus startTime. Because of >= and <=, an equal cost moves the recorded
         * time to the latest sample. The average is an integer running mean: an average of 10 over
         * 2 samples plus a cost of 15 gives (20 + 15) / 3 = 11.
         */
        public void addSample(long startTime, long endTime) {
            long cost = endTime - startTime;
            if (cost >= maxCost) {
                maxCost = cost;
                maxTime = startTime;
            }
            if (cost <= minCost) {
                minCost = cost;
                minTime = startTime;
            }
            averageCost = (count * averageCost + cost) / (count + 1);
            count++;
        }

        /**
         * Start times are formatted as epoch milliseconds, so record expects timestamps like those
         * of System.currentTimeMillis.
         */
        void dumpTo(Printer printer) {
            printer.println(">>TaskInfo:" + taskName);
            printer.println("  MaxCost:" + maxCost + ",MaxTime:" + format.format(new Date(maxTime)));
            printer.println("  MinCost:" + minCost + ",MinTime:" + format.format(new Date(minTime)));
            printer.println("  AverageCost:" + averageCost + ",count:" + count);
        }
    }
}
