/*
 * Turns stack traces into text and JSON for crash reports. Single frames and frame arrays become "
 * at Class.method(File:line)" lines through appendStackElement. getThrowableStackTrace uses the
 * platform printout unless a StackOverflowError sits within the first levels of the cause chain.
 * In that case printThrowable and printNestedThrowable rebuild the printout with frame caps,
 * shared-tail elision and an identity set against cycles. getAllThreadStacks captures every live
 * thread's stack into JSON, dropping threads whose names match ThreadNameFilter or the caller's
 * prefix.
 */
package com.bytedance.crash.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StackTraceUtils {

    public static final String TIMEOUT_STACK_MESSAGE = "InvalidStack.TimeOutGetStackTrace: 卡顿发生有效，但抓取堆栈线程的调度延时，导致抓取堆栈无效.\n";
    public static final String NO_STACK_MESSAGE = "InvalidStack.NoStackAvailable: 确实发生了崩溃, 但无可用堆栈信息, 常见于OOM中.\n";
    private static final String SUPPRESSED_PREFIX = "Suppressed: ";
    private static final String CAUSED_BY_PREFIX = "Caused by: ";
    private static final int MAX_STACK_DEPTH = 256;

    private StackTraceUtils() {

    }

    /**
     * Joins one line per frame, each ending in a newline; an empty array gives the empty string.
     */
    public static String stackTraceToString(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : trace) {
            appendStackElement(element, sb);
        }

        return sb.toString();
    }

    /**
     * Appends to and returns the given builder so calls can chain; a frame with no file name
     * prints "null" in that position.
     */
    public static StringBuilder appendStackElement(StackTraceElement element, StringBuilder sb) {
        String className = element.getClassName();

        sb.append("  at ")
            .append(className)
            .append(".")
            .append(element.getMethodName())
            .append("(")
            .append(element.getFileName())
            .append(":")
            .append(element.getLineNumber())
            .append(")\n");

        return sb;
    }

    public static String stackElementToString(StackTraceElement element) {
        return appendStackElement(element, new StringBuilder()).toString();
    }

    @NonNull
    public static String getThrowableStackTrace(@NonNull Throwable thr) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);

        try {
            // Deep recursion can leave thousands of frames; the custom printer caps each trace
            // near 256 frames instead of printing them all.
            if (isStackOverflow(thr)) {
                printThrowable(thr, pw);
            } else {
                thr.printStackTrace(pw);
            }
            // Any exception while printing yields the empty string; the finally block closes the
            // writer on both paths.
            return writer.toString();
        } catch (Exception e) {
            return "";
        } finally {
            pw.close();
        }
    }

    @Nullable
    public static JSONObject getAllThreadStacks(String filterThreadPrefix) {
        try {
            Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();
            JSONObject infos = new JSONObject();

            if (threadMap == null) {
                return null;
            }

            // Counts every thread captured, including those skipped below, so this can exceed the
            // length of thread_stacks.
            infos.put("thread_all_count", threadMap.size());

            JSONArray allThread = new JSONArray();
            for (Map.Entry<Thread, StackTraceElement[]> entry : threadMap.entrySet()) {
                JSONObject thread = new JSONObject();
                Thread currentThread = entry.getKey();

                //黑名单中的线程，跳过处理
                String threadName = currentThread.getName();

                if (isIgnoredThread(threadName)) {
                    continue;
                }
                // A thread is also dropped when its name equals, starts with or ends with
                // filterThreadPrefix; passing null turns this check off.
                if (filterThreadPrefix != null && ( filterThreadPrefix.equals(threadName) || threadName.startsWith(filterThreadPrefix) || threadName.endsWith(filterThreadPrefix))) {
                    continue;
                }

                thread.put("thread_name", currentThread.getName() + "("+ currentThread.getId() +")");

                // A thread without a stack array is still reported; an empty stack is skipped.
                boolean hasData = true;
                StackTraceElement[] stackTraceElements = entry.getValue();
                if (stackTraceElements != null) {
                    JSONArray threadStack = new JSONArray();
                    for (StackTraceElement stackTraceElement : stackTraceElements) {
                        // Frames here carry only class, method and line number, without the file
                        // name that stackTraceToString prints.
                        threadStack.put(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "(" + stackTraceElement.getLineNumber() + ")");
                    }
                    thread.put("thread_stack", threadStack);
                    if (threadStack.length() <= 0) {
                        hasData = false;
                    }
                }

                if (hasData) {
                    allThread.put(thread);
                }
            }

            infos.put("thread_stacks", allThread);

            // Any throwable, including a JSON error, discards the partial result, so callers get
            // either the whole object or null.
            return infos;
        } catch (Throwable throwable) {
            //忽略
        }

        return null;
    }

    /**
     * Ignores a thread whose name equals a filter entry or starts with one; an empty name can
     * match only through the exact-match check.
     */
    private static boolean isIgnoredThread(String threadName) {
        Set<String> threadNameFilter = ThreadNameFilter.getFilters();

        if (threadNameFilter.contains(threadName)) {
            return true;
        } else {
            for (String filter : threadNameFilter) {
                if (!TextUtils.isEmpty(threadName) && threadName.startsWith(filter)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Walks the cause chain looking for OutOfMemoryError, checking the throwable itself and at
     * most 21 causes; the cap also ends chains whose causes loop back. A null argument gives
     * false.
     */
    public static boolean isOomError(Throwable t) {
        if (t == null) {
            return false;
        }

        int i = 0;
        while (t != null) {
            try {
                if (t instanceof OutOfMemoryError) {
                    return true;
                }

                if (i > 20) {
                    return false;
                }

                t = t.getCause();

                ++i;
            } catch (Throwable th) {
                return false;
            }
        }

        return false;
    }

    /**
     * Same bounded walk as isOomError, checking up to 22 throwables for StackOverflowError, but
     * without the try block.
     */
    private static boolean isStackOverflow(Throwable t) {
        int i = 0;
        while (t != null) {
            if (t instanceof StackOverflowError) {
                return true;
            }

            if (i > 20) {
                return false;
            }

            t = t.getCause();

            ++i;
        }

        return false;
    }

    private static void printThrowable(Throwable throwable, PrintWriter writer) {
        if (throwable != null && writer != null) {
            StackTraceUtils.LockedPrintWriter lockedPrinter = new StackTraceUtils.LockedPrintWriter(writer);
            // Identity set, so distinct but equal throwables still print, while a throwable
            // already printed is reported as a circular reference instead of recursing forever.
            Set circularReferenceSet = Collections.newSetFromMap(new IdentityHashMap());
            circularReferenceSet.add(throwable);
            Object lock = lockedPrinter.getLock();
            synchronized (lock) {
                // println on the throwable writes its toString, the class name plus message, as
                // the header line.
                lockedPrinter.println(throwable);
                StackTraceElement[] causeThreadTrace = throwable.getStackTrace();
                int causeFrames = 0;
                StackTraceElement[] main = causeThreadTrace;
                int traceLength = causeThreadTrace.length;

                int traceIndex;
                StackTraceElement suppressedTrace;
                // Prints at most 257 frames because the check runs before printing: with 1000
                // frames, indices 0 to 256 print and then "... skip 743 lines" follows.
                for (traceIndex = 0; traceIndex < traceLength; ++traceIndex) {
                    suppressedTrace = main[traceIndex];
                    if (causeFrames > 256) {
                        lockedPrinter.println("\t... skip " + (causeThreadTrace.length - causeFrames) + " lines");
                        break;
                    }
                    lockedPrinter.println("\tat " + suppressedTrace);
                    ++causeFrames;
                }

                // getSuppressed exists from API level 19, so older devices print no suppressed
                // exceptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {
                    Throwable[] throwables = throwable.getSuppressed();
                    Throwable[] suppressedList = throwables;
                    int suppressedCount = throwables.length;

                    for (int suppressedIndex = 0; suppressedIndex < suppressedCount; ++suppressedIndex) {
                        Throwable suppressed = suppressedList[suppressedIndex];
                        printNestedThrowable(suppressed, lockedPrinter, causeThreadTrace, "Suppressed: ", "\t", circularReferenceSet);
                    }
                }

                Throwable cause = throwable.getCause();
                if (cause != null) {
                    printNestedThrowable(cause, lockedPrinter, causeThreadTrace, "Caused by: ", "", circularReferenceSet);
                }

            }
        }
    }

    /**
     * Prints one suppressed or cause throwable in the JDK's layout. It then recurses into its own
     * suppressed list one tab deeper and into its cause at the same indent, passing its trace as
     * the next parent.
     */
    private static void printNestedThrowable(Throwable throwable, StackTraceUtils.LockedPrintWriter lockedPrinter, StackTraceElement[] parentTrace, String queuedPrefix, String indent, Set<Throwable> circularReferenceSet) {
        if (circularReferenceSet.contains(throwable)) {
            lockedPrinter.println("\t[CIRCULAR REFERENCE:" + throwable + "]");
        } else {
            circularReferenceSet.add(throwable);
            StackTraceElement[] trace = throwable.getStackTrace();

            int duplicates;
            int trimmedCount = Math.min(trace.length, 256);
            int parentTrimmedCount = Math.min(parentTrace.length, 256);
            int m = trimmedCount - 1;
            int n = parentTrimmedCount - 1;

            // Walks both traces backwards from their last kept frame while the frames match; for a
            // 10-frame trace whose last 6 frames equal the parent's tail, m stops at 3 and
            // duplicates is 6.
            while (m >= 0 && n >= 0 && trace[m].equals(parentTrace[n])) {
                --m;
                --n;
            }
            duplicates = trimmedCount - 1 - m;

            lockedPrinter.println(indent + queuedPrefix + throwable);

            int ii = 0;
            // Prints only frames 0 to m, the part not shared with the parent; the "... N more"
            // line stands for the shared tail.
            for (int end = m + 1; ii < end; ++ii) {
                lockedPrinter.println(indent + "\tat " + trace[ii]);
            }

            // Traces over 256 frames were trimmed before matching; with 300 frames, this line
            // reports 44 skipped lines.
            if (trimmedCount < trace.length) {
                lockedPrinter.println("\t... skip " + (trace.length - trimmedCount) + " lines");
            }

            if (duplicates != 0) {
                lockedPrinter.println(indent + "\t... " + duplicates + " more");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Throwable[] proguardMap = throwable.getSuppressed();
                Throwable[] suppressedList = proguardMap;
                int suppressedCount = proguardMap.length;

                for (int suppressedIndex = 0; suppressedIndex < suppressedCount; ++suppressedIndex) {
                    Throwable suppressed = suppressedList[suppressedIndex];
                    printNestedThrowable(suppressed, lockedPrinter, trace, "Suppressed: ", indent + "\t", circularReferenceSet);
                }
            }

            Throwable cause = throwable.getCause();
            if (cause != null) {
                printNestedThrowable(cause, lockedPrinter, trace, "Caused by: ", indent, circularReferenceSet);
            }

        }
    }

    /**
     * Pairs the writer with its lock object, the writer itself, so printThrowable can hold one
     * monitor while it writes a whole throwable.
     */
    private static class LockedPrintWriter {

        private final PrintWriter writer;

        LockedPrintWriter(PrintWriter writer) {
            this.writer = writer;
        }

        Object getLock() {
            return writer;
        }

        void println(Object line) {
            writer.println(line);
        }
    }
}
