/*
 * Maps a file name to a path string; each implementation chooses the location.
 */
package com.rensaro.dataStoreCreator;

public interface FileResolver {
    String getPathForFile(String fileName);
}
