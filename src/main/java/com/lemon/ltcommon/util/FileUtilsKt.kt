/*
 * Adds extension functions that treat a String as a file path for deleting, sizing, copying and
 * opening files, creating parent directories or the file itself where noted.
 */
package com.lemon.ltcommon.util

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

fun String.deleteFile() {
    File(this).delete()
}

/**
 * Creates only the parent directories; the file itself appears once something writes to it.
 */
fun String.makeFile(): File {
    val file = File(this)
    file.parentFile?.mkdirs()
    return file
}

fun String.fileSize() = File(this).length()

fun String.makeDir(): File {
  val dir = File(this)
  dir.mkdirs()
  return dir
}

fun String.copyFileToPath(path: String) {
  // Overwrites an existing target; makeFile first creates the target's parent directories.
  File(this).copyTo(path.makeFile(), true)
}

fun String.copyFileToFile(file: File) {
  File(this).copyTo(file, true)
}

/**
 * 如果文件不存在, 会自动创建文件
 */
fun String.outputStream(): OutputStream {
  val file = File(this)
  if (!file.exists()) file.createNewFile()
  return FileOutputStream(file)
}

/**
 * 如果文件不存在, 会自动创建文件
 */
fun String.outputBufferedStream(bufferSize: Int = DEFAULT_BUFFER_SIZE): OutputStream {
  val file = File(this)
  if (!file.exists()) {
    // Unlike outputStream, missing parent directories are created too.
    file.parentFile?.mkdirs()
    file.createNewFile()
  }
  var stream: OutputStream = FileOutputStream(file)
  stream =  when(stream) {
    is BufferedOutputStream -> stream
    else -> stream.buffered(bufferSize)
  }
  // Writes are held in a buffer of bufferSize bytes, so the stream must be flushed or closed for
  // data to reach the file.
  return stream
}

fun String.inputStream(): InputStream {
  val file = File(this)
  return FileInputStream(file)
}

fun String.inputBufferedStream(bufferSize: Int = DEFAULT_BUFFER_SIZE): InputStream {
  val file = File(this)
  var stream: InputStream = FileInputStream(file)
  stream =  when(stream) {
    is BufferedInputStream -> stream
    else -> stream.buffered(bufferSize)
  }
  return stream
}

/**
 * Example: "" gives null, "a" gives "a".
 */
fun String.emptyAsNull() = takeIf { isNotEmpty() }
