/*
 * Maps a file name to an absolute path under the app's files directory.
 */
package com.rensaro.dataStoreCreator

import android.content.Context

class FileResolverImpl(private val context: Context) : FileResolver {
    override fun getPathForFile(fileName: String): String {
        return context.filesDir.resolve(fileName).absolutePath
    }
}
