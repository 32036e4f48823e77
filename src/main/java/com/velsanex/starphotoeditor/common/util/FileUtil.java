/*
 * Static helpers for file-system work: recursively deleting a path, logging a directory's entries,
 * and copying files through FileChannel transfers. A copy goes either from one source path to one
 * target path, or from a list of open input streams paired by index with target paths. Failures
 * are reported through Logger and a false return rather than exceptions. Both copy methods close
 * their channels and streams in a finally block, each close wrapped on its own so one failure does
 * not skip the rest.
 */
package com.velsanex.starphotoeditor.common.util;

import com.velsanex.starphotoeditor.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtil {
	// Folder, File Delete
	public static boolean deleteFile(String delTarget) {
		// Deletion is depth-first: a directory's children are deleted before the directory itself,
		// because File.delete() fails on a non-empty directory. Returns false if the path does not
		// exist or its own delete fails. A child that cannot be deleted is not reported here, but
		// it leaves the parent non-empty, so the parent's delete then returns false.
		File delDir = new File(delTarget);
		if (delDir.isDirectory()) {
			// listFiles() returns null on an I/O error or missing permission; the children are
			// then skipped and the delete below fails.
			File[] allFiles = delDir.listFiles();
			if (allFiles != null)
				for (File child : allFiles)
					deleteFile(child.getAbsolutePath());
		}
		return delDir.delete();
	}

	// logs the names of the entries in a directory
	public static void searchDir(String path) {
		// For each index, the entry type is taken from listFiles() and the name from list(), and
		// both are logged at error level.
		File fileDir = new File(path);

		for (int i = 0; i < fileDir.list().length; i++)
		{
			if (fileDir.listFiles()[i].isDirectory())
				Logger.e("directory : " + (fileDir.list())[i]);
			else
				Logger.e("file : " +(fileDir.list())[i]);

		}
	}

	/* file copy */
	public static boolean fileCopy(String originalFullPath, String targetFullPath) {
        // FileOutputStream creates the target or truncates an existing one. Returns true only when
        // the whole transfer finished; any exception while opening or copying logs its message and
        // returns false, and the finally block still runs before that return.
        File sourceFile = new File(originalFullPath);
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel fcin = null;
        FileChannel fcout = null;

        try {
            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(targetFullPath);

            fcin = inputStream.getChannel();
            fcout = outputStream.getChannel();
            // size is the length of the whole source file. transferTo reads from explicit
            // positions starting at 0 without moving the channel's position, so the copy starts at
            // the file's first byte.
            long size = fcin.size();

            // transferTo may move fewer bytes than asked, so it is repeated until all size bytes
            // are copied.
            for (long done = 0; done < size; )
                done += fcin.transferTo(done, size - done, fcout);
        } catch(Exception e) {
            Logger.d("fileCopy  process : " + e.getMessage());
            return false;
        } finally {
            if(fcout != null) {
                try {
                    fcout.close();
                } catch (IOException ioe) {
                    Logger.d("fileCopy  fcout.close() : " + ioe.getMessage());
                }
            }

            if(fcin != null) {
                try {
                    fcin.close();
                } catch (IOException ioe) {
                    Logger.d("fileCopy  fcin.close() : " + ioe.getMessage());
                }
            }

            if(outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {
                    Logger.d("fileCopy  outputStream.close() : " + ioe.getMessage());
                }
            }

            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioe) {
                    Logger.d("fileCopy  inputStream.close() :  " + ioe.getMessage());
                }
            }
        }

        return true;
	}

    /* file copy multiple */
    public static boolean fileCopy(ArrayList<InputStream> originalInputStreamList, ArrayList<String> targetFullPathList) {
        // Streams and paths are paired by index, so stream i is copied to path i. If the list
        // sizes differ, nothing is copied or closed and false is returned. Two empty lists return
        // true with no work done.
        int totalSize = originalInputStreamList.size();

        if (totalSize == targetFullPathList.size()) {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            FileChannel fcin = null;
            FileChannel fcout = null;
            boolean copyFailed = false;

            for (int i = 0; i < totalSize; i++) {
                try {
                    // Each stream must really be a FileInputStream, because copying goes through
                    // its channel; any other InputStream throws ClassCastException, which the
                    // catch handles like any other copy failure. As in the single-file copy, each
                    // source is copied from its file's first byte to the end, whatever was already
                    // read from it.
                    inputStream = (FileInputStream) originalInputStreamList.get(i);
                    outputStream = new FileOutputStream(targetFullPathList.get(i));

                    fcin = inputStream.getChannel();
                    fcout = outputStream.getChannel();
                    long size = fcin.size();

                    for (long done = 0; done < size; )
                        done += fcin.transferTo(done, size - done, fcout);
                } catch (Exception e) {
                    Logger.d("fileCopy  process : " + e.getMessage());
                    copyFailed = true;
                    // The first failure stops the loop, and targets already written for earlier
                    // indices stay on disk.
                    break;
                } finally {
                    if (fcout != null) {
                        try {
                            fcout.close();
                        } catch (IOException ioe) {
                            Logger.d("fileCopy  fcout.close() : " + ioe.getMessage());
                        }
                    }

                    if (fcin != null) {
                        try {
                            fcin.close();
                        } catch (IOException ioe) {
                            Logger.d("fileCopy  fcin.close() : " + ioe.getMessage());
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ioe) {
                            Logger.d("fileCopy  outputStream.close() : " + ioe.getMessage());
                        }
                    }

                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ioe) {
                            Logger.d("fileCopy  inputStream.close() :  " + ioe.getMessage());
                        }
                    }
                }
            }

            // On success each source stream was already closed by the finally block, so only the
            // failure path goes over the whole list.
            if (copyFailed) {
                // The streams after the failing one, and a failing one that is not a file stream,
                // are still open.
                for (InputStream originalInputStream : originalInputStreamList) {
                    try {
                        originalInputStream.close();
                    } catch (IOException ioe) {
                        Logger.d("fileCopy  inputStream.close() :  " + ioe.getMessage());
                    }
                }
                return false;
            }

            return true;
        } else {
            Logger.d("Not File Size Equal");
        }

        return false;
    }
}
