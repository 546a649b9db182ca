/*
 * Extracts a zip archive, given either as a file path or as an open ZipInputStream, into a
 * destination directory on a background worker, then reports the written paths or the thrown
 * exception on the UI thread. Each public function builds a Result from the caller's block and
 * wraps a list task that does the extraction. An async wrapper runs that task through Anko doAsync
 * on a shared, lazily created executor. That executor has at most one thread and an unbounded
 * queue, so extractions run one after another in submission order.
 */
package com.lemon.ltcommon.permission

import com.lemon.ltcommon.util.makeDir
import com.lemon.ltcommon.util.makeFile
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class ZipUtils private constructor() {

    /**
     * Extracts through random access with ZipFile and returns destination paths, directories
     * included, in archive entry order.
     */
    private class FileListTask(
        private val zipFile: String,
        private val filter: CharSequence?,
        private val destDir: String
    ) : () -> List<String> {
        override fun invoke(): List<String> {
            val files = mutableListOf<String>()
            val zip = ZipFile(zipFile)
            try {
            val enumeration = zip.entries()
            while (enumeration.hasMoreElements()) {
                val entry = enumeration.nextElement()
                // Skip entries that do not match the filter
                if (!filter.isNullOrBlank()) {
                    // The filter is matched case-insensitively against the name returned by
                    // PathUtils.removeFirstSegment, not against the raw entry name.
                    val pathName = PathUtils.removeFirstSegment(entry.name)
                    if (!pathName.contains(filter, true)) continue
                }
                val destFilePath = destDir + File.separator + entry.name
                // Reject entries whose path leaves the target directory
                val destRoot = File(destDir).canonicalPath
                val destCanonical = File(destFilePath).canonicalPath
                // With destDir "/data/out", an entry "../x" resolves to "/data/x" and throws.
                // Appending the separator also stops "/data/outside" from passing as a child of
                // "/data/out". Entries already written before the throw stay on disk.
                if (destCanonical != destRoot && !destCanonical.startsWith(destRoot + File.separator)) {
                    throw SecurityException("Zip entry outside of target dir: ${entry.name}")
                }
                // The path is recorded before writing, so if the write fails the exception
                // propagates and the list is never returned.
                files.add(destFilePath)
                if (entry.isDirectory) {
                    destFilePath.makeDir()
                } else {
                    val destFile = destFilePath.makeFile()
                    FileOutputStream(destFile).buffered().use { output ->
                        zip.getInputStream(entry).buffered().use { input ->
                            input.copyTo(output)
                        }
                    }
                }
            }
            } finally {
                // Closing in finally releases the archive handle even when the loop stops on a
                // SecurityException or an I/O error.
                zip.close()
            }
            return files
        }
    }

    /**
     * Reads entries sequentially from the stream and never closes zipInputStream, so the caller
     * keeps ownership of it.
     */
    private class StreamListTask(
        private val zipInputStream: ZipInputStream,
        private val filter: CharSequence?,
        private val destDir: String
    ) : () -> List<String> {
        override fun invoke(): List<String> {
            val files = mutableListOf<String>()
            // Assigning the entry inside the loop condition with also moves the stream to the
            // start of that entry's data.
            var entry: ZipEntry?
            while (zipInputStream.nextEntry.also { entry = it } != null) {
                // Skip entries that do not match the filter
                if (!filter.isNullOrBlank()) {
                    val pathName = PathUtils.removeFirstSegment(entry!!.name)
                    if (!pathName.contains(filter, true)) continue
                }
                val destFilePath = destDir + File.separator + entry!!.name
                // Reject entries whose path leaves the target directory
                val destRoot = File(destDir).canonicalPath
                val destCanonical = File(destFilePath).canonicalPath
                if (destCanonical != destRoot && !destCanonical.startsWith(destRoot + File.separator)) {
                    throw SecurityException("Zip entry outside of target dir: ${entry!!.name}")
                }
                files.add(destFilePath)
                if (entry!!.isDirectory) {
                    destFilePath.makeDir()
                } else {
                    destFilePath.makeFile()
                    var fos: FileOutputStream? = null
                    try {
                        fos = FileOutputStream(destFilePath)
                        val buffer = ByteArray(1024 * 8)
                        var count: Int
                        // On a ZipInputStream, read returns -1 at the end of the current entry, so
                        // this loop copies exactly one entry in 8192-byte chunks.
                        while (zipInputStream.read(buffer).also { count = it } != -1) {
                            fos.write(buffer, 0, count)
                        }
                    } finally {
                        // The output is closed even if reading the entry throws midway.
                        fos?.close()
                    }
                }
            }
            return files
        }
    }

    private class FileUnzipAsync(
        private val task: () -> List<String>,
        private val result: Result<List<String>, Exception>
    ) : (AnkoAsyncContext<ZipUtils.Companion>) -> Unit {
        override fun invoke(context: AnkoAsyncContext<ZipUtils.Companion>) = execute(context)

        /**
         * Runs the task on the worker thread and posts whichever outcome runCatching reports
         * through context.uiThread, so Result callbacks run on the UI thread.
         */
        private fun execute(context: AnkoAsyncContext<ZipUtils.Companion>) {
            runCatching(task) {
                observeSuccess { files ->
                    context.uiThread { result.emitSuccess(files) }
                }
                observeFailure { error ->
                    context.uiThread { result.emitFailure(error) }
                }
            }
        }
    }

    private class StreamUnzipAsync(
        private val task: () -> List<String>,
        private val result: Result<List<String>, Exception>
    ) : (AnkoAsyncContext<ZipUtils.Companion>) -> Unit {
        override fun invoke(context: AnkoAsyncContext<ZipUtils.Companion>) = execute(context)

        /**
         * Same flow as FileUnzipAsync, kept as a separate type for the stream task.
         */
        private fun execute(context: AnkoAsyncContext<ZipUtils.Companion>) {
            runCatching(task) {
                observeSuccess { files ->
                    context.uiThread { result.emitSuccess(files) }
                }
                observeFailure { error ->
                    context.uiThread { result.emitFailure(error) }
                }
            }
        }
    }

    private class ThreadPoolFactory : () -> ThreadPoolExecutor {
        override fun invoke(): ThreadPoolExecutor = createExecutor()
        private fun createExecutor(): ThreadPoolExecutor {
            // Core size is 0 with an unbounded queue, so the pool never exceeds one worker. That
            // worker ends after 30 idle seconds and is recreated for the next queued task.
            return ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        }

        companion object {
            val instance = ThreadPoolFactory()
        }
    }

    companion object {
        /**
         * The lazy delegate creates the executor only when the first unzip call reads thread.
         */
        private val executorLazy = lazy(ThreadPoolFactory.instance)
        private val thread: ExecutorService by executorLazy

        fun unzipFile(
            zipFile: String,
            destDir: String,
            filter: CharSequence? = null,
            block: Result<List<String>, Exception>.() -> Unit
        ) {
            // The block runs before the task is queued, so its observers are registered before any
            // emit can happen.
            val result = Result<List<String>, Exception>().also(block)
            val task = FileListTask(zipFile, filter, destDir)
            doAsync(executorService = thread, task = FileUnzipAsync(task, result))
        }

        fun unzipStream(
            zipInputStream: ZipInputStream,
            destDir: String,
            filter: CharSequence? = null,
            block: Result<List<String>, Exception>.() -> Unit
        ) {
            val result = Result<List<String>, Exception>().also(block)
            val task = StreamListTask(zipInputStream, filter, destDir)
            // The stream is read on the worker thread, so the caller must not use it until the
            // Result reports back.
            doAsync(executorService = thread, task = StreamUnzipAsync(task, result))
        }
    }
}
