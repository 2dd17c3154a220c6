/*
 * Creates the SQLite database af_download.db at version 1 with two tables. One holds per-thread
 * download progress for resuming downloads; the other holds the games the user clicked.
 */
package com.af.fw.inner.framwork;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * download_info: 每个下载线程的进度，用于断点续传
 * download_info_temp: 点击过的游戏
 */
final class DownloadDbHelper extends SQLiteOpenHelper {

    DownloadDbHelper(Context context) {
        super(context, "af_download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each row keeps one thread's byte range (start_pos to end_pos) and its completed size,
        // together with the url, task id, load status and the app details shown for it.
        db.execSQL("create table download_info(_id integer primary key autoincrement, thread_id integer, "
                + "start_pos integer, end_pos integer, compelete_size integer, url text, task_id integer, "
                + "load_status integer, app_name text, date integer, icn_url text, pkg_name text, app_des text)");
        db.execSQL("create table download_info_temp(_id integer primary key autoincrement, app_id integer, "
                + "app_name text, app_des text, app_url text, pkg_name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
