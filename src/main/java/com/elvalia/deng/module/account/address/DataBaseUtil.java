/*
 * Makes sure the bundled region SQLite file exists in the app's database folder. The constructor
 * must run first, because it sets the static DATABASE_PATH that checkDataBase, copyDataBase and
 * RegionDb all use. checkDataBase's answer decides whether copyDataBase overwrites the file from
 * the raw resource.
 */
package com.elvalia.deng.module.account.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.elvalia.deng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseUtil {

	public static String dbName = "o2oregion.db";
	public static String DATABASE_PATH;
	private Context context;

	public DataBaseUtil(Context context) {
		this.context = context;
		// The path is static, so the most recently built instance sets it for every user; the
		// trailing slash lets callers append dbName directly.
		DATABASE_PATH = context.getDatabasePath(dbName).getParent() + "/";
	}

	public boolean checkDataBase() {
		boolean checkDBSuccess = true;
		SQLiteDatabase tempDatabase = null;
		try {
			tempDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + dbName, null, SQLiteDatabase.OPEN_READWRITE);
			// Only whether the query runs is tested; the count is never read. An empty region
			// table still passes, while a missing file or table throws and gives false.
			tempDatabase.rawQuery("select count(*) from region", null).close();
		} catch (SQLiteException e) {
			checkDBSuccess = false;
			Log.e("DbCheck", "############# 打开数据库失败, 可能是因为没有数据库. #############");
		}
		if (tempDatabase != null) {
			tempDatabase.close();
			tempDatabase = null;
		}
		return checkDBSuccess;
	}

	public void copyDataBase() throws IOException {
		// 检测目标文件夹是否存在，如果目标文件夹不存在，则创建。
		File dir = new File(DATABASE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String databaseFilenames = DATABASE_PATH + dbName;
		// Opening the stream creates the file, or truncates an existing one, before the resource
		// bytes are written into it.
		FileOutputStream os = new FileOutputStream(databaseFilenames);
		InputStream is = context.getResources().openRawResource(R.raw.o2oregion);
		try {
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at the end of the resource, which ends the loop.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
		} finally {
			is.close();
			os.close();
		}
	}
}
