/*
 * Wraps an Android Context so that database files are resolved under a root directory given by the
 * caller instead of the base context's default location. Both openOrCreateDatabase overloads go
 * through getDatabasePath, which prepares the root and joins it with the database name, then open
 * that file directly through SQLiteDatabase. All other Context calls fall through to the wrapped
 * base context.
 */
package com.lemon.faceu.common.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DirectoryDatabaseContext extends ContextWrapper {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Root directory given at construction. It is joined to the name with File.separator, so a
	 * root of "/data/x" and a name of "a.db" give "/data/x/a.db". A null root would produce a path
	 * beginning with "null".
	 */
	private String mSqliteRootDirPath = null;

	public DirectoryDatabaseContext(Context base, String rootDirPath) {
		super(base);
		mSqliteRootDirPath = rootDirPath;
	}

	@Override
	public File getDatabasePath(String name) {
		if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 1601, new Class[]{String.class}, File.class)) {
			return (File) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 1601, new Class[]{String.class}, File.class);
		}
		// The root is passed to StringUtils.ensureDir every time a path is built, before any
		// database file under it is opened.
		StringUtils.ensureDir(mSqliteRootDirPath);
		return new File(mSqliteRootDirPath + File.separator + name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory) {
		if (PatchProxy.isSupport(new Object[]{name, new Integer(mode), factory}, this, changeQuickRedirect, false, 1602, new Class[]{String.class, Integer.TYPE, CursorFactory.class}, SQLiteDatabase.class)) {
			return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{name, new Integer(mode), factory}, this, changeQuickRedirect, false, 1602, new Class[]{String.class, Integer.TYPE, CursorFactory.class}, SQLiteDatabase.class);
		}
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, CursorFactory factory, DatabaseErrorHandler errorHandler) {
		if (PatchProxy.isSupport(new Object[]{name, new Integer(mode), factory, errorHandler}, this, changeQuickRedirect, false, 1603, new Class[]{String.class, Integer.TYPE, CursorFactory.class, DatabaseErrorHandler.class}, SQLiteDatabase.class)) {
			return (SQLiteDatabase) PatchProxy.accessDispatch(new Object[]{name, new Integer(mode), factory, errorHandler}, this, changeQuickRedirect, false, 1603, new Class[]{String.class, Integer.TYPE, CursorFactory.class, DatabaseErrorHandler.class}, SQLiteDatabase.class);
		}
		// This overload passes the absolute path string so that the error handler can be supplied
		// alongside the factory.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
	}
}
