/*
 * Stores download records in SQLite across two tables. Static methods read and write
 * download_info, which holds one row per download thread of a task; each takes the writable
 * database straight from the shared helper. Instance methods work on download_info_temp and
 * bracket their work with acquireDatabase and releaseDatabase. Those open the database for the
 * first user and close it when the count returns to zero. getInstance must run before any other
 * method, because it is the only place dbHelper is assigned.
 */
package com.af.fw.inner.framwork;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.net.down.DownloadInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述:
 * 下载信息数据库封装
 * 主要操作下载信息
 */
public final class DownloadDatabase {
    /**
     * SQLiteOpenHelper
     */
    private static DownloadDbHelper dbHelper;

    /**
     * DownloadDatabase
     */
    private static DownloadDatabase instance = null;

    /**
     * SQLiteDatabase
     */
    private SQLiteDatabase database;
    /**
     * Cursor
     */
    private Cursor cursor;
    /**
     * AtomicInteger
     */
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * SQLiteDatabase
     *
     * @return
     */
    private synchronized SQLiteDatabase acquireDatabase() {
        // Only the step from 0 to 1 opens the database; nested or concurrent users reuse the same
        // handle. Example: two acquires and one release leave the count at 1 and the database
        // open.
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 释放SQLiteDatabase
     *
     * @return
     */
    private synchronized boolean releaseDatabase() {
        boolean close = false;
        // Closes only when the last holder releases, and the return value reports whether that
        // happened.
        if (refCount.decrementAndGet() == 0) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            close = true;
        }
        return close;
    }

    /**
     * 更新下载进度
     *
     * @param threadId
     * @param completeSize
     * @param taskId
     * @param loadStatus
     */
    public static void updateDownloadProgress(int threadId, int completeSize, long taskId, int loadStatus) {
        // Targets the single row for one thread of one task, matched by the task_id and thread_id
        // pair.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("compelete_size", completeSize);
        values.put("load_status", loadStatus);
        db.update("download_info", values, "task_id=? and thread_id=?", new String[]{String.valueOf(taskId), String.valueOf(threadId)});
    }

    /**
     * 将指定任务和url的下载状态更新为3
     *
     * @param url
     * @param taskId
     */
    public static void markDownloadComplete(String url, long taskId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Matches every row of the task with this url, which covers all of its threads.
        values.put("load_status", 3);
        db.update("download_info", values, "task_id=? and url=?", new String[]{String.valueOf(taskId), url});
    }

    /**
     * insert download info
     *
     * @param infos
     */
    public static void insertDownloadInfos(List<DownloadInfo> infos) {
        // Each info is a separate insert with no surrounding transaction. If one fails partway,
        // the rows inserted before it remain.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        for (DownloadInfo info : infos) {
            // The bound values follow the order of the column list, so adding or moving a column
            // means changing both together.
            database.execSQL(
                    "insert into download_info(thread_id,start_pos, end_pos,compelete_size,url,task_id,load_status,app_name"
                            + ",date,icn_url,pkg_name,app_des) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            info.getThreadId(),
                            info.getStartPos(),
                            info.getEndPos(),
                            info.getCompleteSize(),
                            info.getUrl(),
                            info.getTaskId(),
                            info.getLoadStatus(),
                            info.getName(),
                            info.getDate(),
                            info.getIcnUrl(),
                            info.getPkgName(),
                            info.getDescription()
                    });
        }
    }

    /**
     * query download info by task_id
     *
     * @param taskId
     * @return
     */
    public static List<DownloadInfo> queryDownloadInfos(long taskId) {
        // Returns an empty list when the task has no rows.
        List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                "select thread_id, start_pos, end_pos,compelete_size,url,task_id,load_status,app_name,date,icn_url,pkg_name,app_des" +
                        " from download_info where task_id=?",
                new String[]{String.valueOf(taskId)});
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo();
            // Indexes 0 to 11 follow the order of the select list, so the query text and these
            // getters must change together.
            info.setThreadId(cursor.getInt(0));
            info.setStartPos(cursor.getInt(1));
            info.setEndPos(cursor.getInt(2));
            info.setCompleteSize(cursor.getInt(3));
            info.setUrl(cursor.getString(4));
            info.setTaskId(cursor.getLong(5));
            info.setLoadStatus(cursor.getInt(6));
            info.setName(cursor.getString(7));
            info.setDate(cursor.getLong(8));
            info.setIcnUrl(cursor.getString(9));
            info.setPkgName(cursor.getString(10));
            info.setDescription(cursor.getString(11));
            downloadInfos.add(info);
        }
        cursor.close();
        return downloadInfos;
    }

    /**
     * 获取类实例
     *
     * @param context
     * @return DownloadDatabase
     */
    public static synchronized DownloadDatabase getInstance(Context context) {
        // Only the first call creates the instance and the helper; contexts from later calls are
        // ignored. Using the application context keeps the long-lived helper from holding on to
        // the caller's context.
        if (DownloadDatabase.instance == null) {
            instance = new DownloadDatabase();
            dbHelper = new DownloadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * delete download info by url
     *
     * @param url
     */
    public static void deleteDownloadByUrl(String url) {
        // Removes the rows of every task that uses this url.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("download_info", "url=?", new String[]{url});
    }

    /**
     * delete download info by pkgName
     *
     * @param pkgName
     */
    public static void deleteDownloadByPkg(String pkgName) {
        // Removes the rows of every task with this package name.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("download_info", "pkg_name=?", new String[]{pkgName});
    }

    /**
     * insert an entry
     *
     * @param entry
     * @return long
     */
    public long insertTempEntry(DataEntry entry) {
        // Returns the new row id, or -1 when entry is null, when insert itself reports a database
        // error, or when the call throws.
        long insertId = -1;
        if (entry != null && !"".equals(entry)) {
            try {
                SQLiteDatabase db = this.acquireDatabase();
                ContentValues values = new ContentValues();
                values.put("app_id", entry.getAppId());
                values.put("app_name", entry.getAppName());
                values.put("app_des", entry.getDescription());
                values.put("app_url", entry.getAppUrl());
                values.put("", entry.getIconUrl());
                values.put("pkg_name", entry.getPkgName());
                insertId = db.insert("download_info_temp", null, values);
                this.releaseDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                insertId = -1;
            }
        }
        return insertId;
    }

    /**
     * query an entry by app_id
     *
     * @param appId
     * @return DataEntry
     */
    public DataEntry queryTempEntryById(long appId) {
        DataEntry entry = null;
        try {
            SQLiteDatabase database = this.acquireDatabase();
            cursor = database.query("download_info_temp", null, " app_id= " + appId, null, null, null, null);
            if (cursor != null) {
                // Each matching row overwrites entry, so with several rows for one app_id the last
                // row read is returned. With no match, the result stays null.
                while (cursor.moveToNext()) {
                    entry = new DataEntry();
                    entry.setAppId(cursor.getLong(cursor.getColumnIndex("app_id")));
                    entry.setAppUrl(cursor.getString(cursor.getColumnIndex("app_url")));
                    entry.setIconUrl(cursor.getString(cursor.getColumnIndex("")));
                    entry.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
                    entry.setDescription(cursor.getString(cursor.getColumnIndex("app_des")));
                    entry.setPkgName(cursor.getString(cursor.getColumnIndex("pkg_name")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Runs even when the query throws, so every acquire in this method is paired with a
            // release.
            this.releaseDatabase();
        }
        return entry;
    }

    /**
     * query an entry from download info by pkgName
     *
     * @param pkgName
     * @return DataEntry
     */
    public DataEntry queryTempEntryByPkg(String pkgName) {
        DataEntry entry = null;
        try {
            SQLiteDatabase database = this.acquireDatabase();
            // pkgName is bound as an argument instead of being concatenated into the selection
            // text.
            cursor = database.query("download_info_temp", null, " pkg_name= ?", new String[]{pkgName}, null, null, null);
            if (cursor != null) {
                // As in queryTempEntryById, the last matching row wins and no match returns null.
                while (cursor.moveToNext()) {
                    entry = new DataEntry();
                    entry.setAppId(cursor.getLong(cursor.getColumnIndex("app_id")));
                    entry.setAppUrl(cursor.getString(cursor.getColumnIndex("app_url")));
                    entry.setIconUrl(cursor.getString(cursor.getColumnIndex("")));
                    entry.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
                    entry.setDescription(cursor.getString(cursor.getColumnIndex("app_des")));
                    entry.setPkgName(cursor.getString(cursor.getColumnIndex("pkg_name")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.releaseDatabase();
        }
        return entry;
    }

    /**
     * delete an inserted row from temp database by pkgName
     *
     * @param pkgName
     */
    public int deleteTempEntryByPkg(String pkgName) {
        int effectRows = -1;
        try {
            SQLiteDatabase db = this.acquireDatabase();
            // The result is the number of rows removed: 0 when none match, -1 if the call throws.
            effectRows = db.delete("download_info_temp", "pkg_name =?", new String[]{pkgName});
            this.releaseDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            effectRows = -1;
        }
        return effectRows;
    }

}
