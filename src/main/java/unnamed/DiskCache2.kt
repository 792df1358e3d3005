/*
 * Stores one text payload per url as a UTF-8 file under baseDir, named by cacheFileName, and reads
 * it back or reports when it was last changed. readCache and writeCache do the file work at once.
 * readAsync and writeAsync wait until each subscription and then run it through emitCache and
 * emitSave, which turn the outcome into onNext/onComplete or onError.
 */
package unnamed

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 磁盘缓存
 */
object DiskCache2 {

    /**
     * 缓存目录
     */
    var baseDir: String = ""

    private fun emitCache(url: String, emitter: ObservableEmitter<String>) {
        val json = try {
            // A read failure is printed and replaced by an empty string, so readAsync never
            // signals onError and a failed read looks the same as a missing file.
            readCache(url)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        emitter.onNext(json)
        emitter.onComplete()
    }

    private fun emitSave(url: String, jsonResult: String, emitter: ObservableEmitter<Boolean>) {
        // writeCache returns either true or the caught Exception, and this type check picks
        // between onError and a single true value.
        when (val result = writeCache(url, jsonResult)) {
            is Exception -> emitter.onError(result)
            else -> {
                emitter.onNext(true)
                emitter.onComplete()
            }
        }
    }

    /**
     * 读取Cache
     */
    fun readCache(url: String): String {
        val f = File(baseDir, cacheFileName(url))
        val sb = StringBuffer()
        if (FileUtils.isFileExists(f)) {
            val bis = BufferedInputStream(FileInputStream(f))
            bis.use {
                val utf8 = Charset.forName("utf-8")
                // 先收集全部字节再解码, 避免多字节字符被分块截断
                val bytes = ByteArrayOutputStream()
                val b = ByteArray(2048)
                var len: Int
                do {
                    len = it.read(b)
                    if (len != -1) {
                        bytes.write(b, 0, len)
                    }
                } while (len != -1)
                sb.append(String(bytes.toByteArray(), utf8))
            }
        }
        // Empty when the file is absent; errors from opening or reading the file are thrown to the
        // caller.
        return sb.toString()
    }

    /**
     * 缓存写入
     */
    fun writeCache(url: String, jsonResult: String): Any {
        val f = File(baseDir, cacheFileName(url))
        return try {
            // The old file is removed first, so the new content fully replaces it; an exception at
            // any step is returned as the result instead of thrown.
            if (f.exists()) f.delete()
            FileUtils.createFile(f)
            BufferedOutputStream(FileOutputStream(f)).use {
                it.write(jsonResult.toByteArray(Charset.forName("utf-8")))
            }
            true
        } catch (e: Exception) {
            e
        }
    }

    /**
     * 获取上次修改的时间
     */
    fun getLastModified(url: String): Long {
        val f = File(baseDir, cacheFileName(url))
        if (f.exists()) {
            return f.lastModified()
        }
        // 0 stands for a url with no cache file.
        return 0
    }

    /** One file a url: the MD5 of the url, so any url gives a valid file name. */
    private fun cacheFileName(url: String): String = FileHashUtils.md5(url)

    private fun File.isExistingFile(): Boolean = exists() && isFile

    private fun File.createFileIfAbsent() {
        parentFile?.mkdirs()
        if (!exists()) createNewFile()
    }

    /**
     * 异步调用读
     */
    fun readAsync(url: String): Observable<String> {
        // Nothing is read until subscription, and every subscriber triggers its own read.
        return Observable.create { emitCache(url, it) }
    }

    /**
     * 异步调用写
     */
    fun writeAsync(url: String, jsonResult: String): Observable<Boolean> {
        return Observable.create { emitSave(url, jsonResult, it) }
    }

}
