/*
 * Creates files and saves or loads Java-serialized objects. Each save and read first goes through
 * a createFile overload, which makes the file, and in the two-argument form its directory, if they
 * are missing. Failures are printed and not thrown, so callers see only a false result or a null
 * object. getRootFileDir picks external storage when isExistSdcard reports it available, and the
 * app's internal files directory otherwise.
 */
package com.telrilin.sdk.utils.string;

import android.content.Context;
import android.os.Environment;

import com.sdk.cn.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtil {

	/**
	 * 创建一文本文件，需要权限android:name="android.permission.WRITE_EXTERNAL_STORAGE"
	 * @param fileUrl 文件路径包括文件名
	 */
	public static File createFile(String fileUrl){
		// A File object is returned even if creation failed, so callers must check exists()
		// themselves.
		File file = null;
		try {
			file = new File(fileUrl);
			if (!file.exists()) {
				// Unlike the two-argument overload, this does not create missing parent
				// directories, so the call fails and the error is only printed.
				file.createNewFile();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static File createFile(String rootPath, String fileName){
		File file = null;
		try {
			File rootFile = new File(rootPath);
			if (!rootFile.exists()) {
				// The directory is created before the file, because createNewFile needs its parent
				// to exist.
				rootFile.mkdirs();
			}
			file = new File(rootFile, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * @return 应用程序根目录，sdcard或手机存储
	 */
	public static String getRootFileDir(Context context) {
		String rootPath;
		if (isExistSdcard()) {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			rootPath = context.getFilesDir().getAbsolutePath();
		}
		return rootPath;
	}

	/**
	 * @return 是否存在sd卡
	 */
	public static boolean isExistSdcard() {
		String status = Environment.getExternalStorageState();
		// The result is true only when the storage state string equals this decoded constant
		// exactly.
		if (status.equals(StringCipher.decode(""))){
			return true;
		}
		return false;
	}

	/**
	 * 保存对象信息
	 *
	 * @return 是否已保存
	 */
	public static boolean saveSerializableObject(Object obj, String fileUrl) {
		FileOutputStream fos = null;
		try {
			File f = createFile(fileUrl);
			if (f != null && f.exists()) {
				// Opening the stream truncates any existing contents, so the new object replaces
				// the old one.
				fos = new FileOutputStream(fileUrl);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				oos.flush();
				// True is returned only after the object has been written and flushed; the finally
				// block still closes the stream.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * 保存对象信息
	 *
	 * @return 是否已保存
	 */
	public static boolean saveSerializableObject(Object obj, String rootPath, String fileName) {
		FileOutputStream fos = null;
		try {
			File f = createFile(rootPath, fileName);
			if (f != null && f.exists()) {
				fos = new FileOutputStream(f);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				oos.flush();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	// 读取对象信息
	public static Object readSerializableObject(String filePath) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			// Reading a missing path creates an empty file as a side effect.
			File f = createFile(filePath);
			// The length check skips empty files, including one just created above, so the method
			// returns null rather than failing inside ObjectInputStream.
			if (f != null && f.exists() && f.length() > 0) {
				fis = new FileInputStream(filePath);
				ois = new ObjectInputStream(fis);
				obj = ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null means the file was missing, empty or unreadable, or that the stored object was
		// itself null.
		return obj;
	}

	// 读取对象信息
	public static Object readSerializableObject(String rootPath, String fileName) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			File f = createFile(rootPath, fileName);
			if (f != null && f.exists() && f.length() > 0) {
				fis = new FileInputStream(f);
				ois = new ObjectInputStream(fis);
				obj = ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}
}
