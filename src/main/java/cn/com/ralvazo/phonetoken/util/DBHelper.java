/*
 * Stores scanned token records in one SQLite table and maps its rows back into QrCodeBean objects.
 * The read and insert methods open a handle and close it when done. The two delete methods reuse
 * the handle cached in the db field, which onCreate also sets and close() shuts.
 */
package cn.com.ralvazo.phonetoken.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.ralvazo.phonetoken.bean.QrCodeBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Token.db";
    private static final String DB_TABLE = "Token";
    /**
     * Column order fixes the indexes the readers use: 0 _id, 1 user_name, 2 web_name, 3
     * local_time, 4 fa_time, 5 token.
     */
    private static final String DATABASE_CREATE = "create table " + DB_TABLE + "(_id integer primary key autoincrement,"
            + "user_name text not null, web_name text,local_time text,fa_time text,token text )";

    public DBHelper(Context mcontext) {
        // Opens or creates Token.db at schema version 2; the framework calls onCreate only when
        // the file does not exist yet.
        super(mcontext, DB_NAME, null, 2);
    }

    /**
     * Handle kept from onCreate or opened by the delete methods, which reopen it when it is null
     * or has been closed elsewhere.
     */
    private SQLiteDatabase db;


    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Keys in values must match the column names above; a row without user_name breaks its not
     * null constraint and is not stored.
     */
    public void insert(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(DB_TABLE, null, values);
        db.close();
    }

    public List<QrCodeBean> query() {
        SQLiteDatabase db = getWritableDatabase();
        // All columns of every row, in the table's default order.
        Cursor c = db.query(DB_TABLE, null, null, null, null, null, null);
        List<QrCodeBean> result = new ArrayList<>();
        while (c.moveToNext()) {
            int _id = c.getInt(0);
            String user_name = c.getString(1);
            String web_name = c.getString(2);
            // Index 3 (local_time) is skipped; fa_time becomes the bean's expiration and web_name
            // its sys name.
            String fa_time = c.getString(4);
            String token = c.getString(5);
            QrCodeBean vo = new QrCodeBean();
            // The integer row id is kept on the bean as a string.
            vo.setQrCodeId(String.valueOf(_id));
            vo.setUserName(user_name);
            vo.setSysName(web_name);
            vo.setExpiration(fa_time);
            vo.setToken(token);
            result.add(vo);
        }
        c.close();
        db.close();
        return result;
    }

    public List<QrCodeBean> queryByIds(List<Integer> ids) {
        SQLiteDatabase db = getReadableDatabase();
        String[] strIds = new String[ids.size()];
        // 每个id对应一个占位符
        StringBuilder selection = new StringBuilder("_id in (");
        // For ids [3, 7] this yields "_id in (?,?)" with arguments {"3", "7"}; ids not in the
        // table are simply absent from the result.
        for (int i = 0; i < strIds.length; i++) {
            strIds[i] = ids.get(i).toString();
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        Cursor c = db.query(DB_TABLE, null, selection.toString(), strIds, null, null, null);
        List<QrCodeBean> result = new ArrayList<>();
        while (c.moveToNext()) {
            int _id = c.getInt(0);
            String user_name = c.getString(1);
            String web_name = c.getString(2);
            String fa_time = c.getString(4);
            String token = c.getString(5);
            QrCodeBean vo = new QrCodeBean();
            vo.setQrCodeId(String.valueOf(_id));
            vo.setUserName(user_name);
            vo.setSysName(web_name);
            vo.setExpiration(fa_time);
            vo.setToken(token);
            result.add(vo);
        }
        c.close();
        db.close();
        return result;
    }

    /**
     * A null where clause deletes every row; the cached handle stays open afterward.
     */
    public void delete() {
        if (this.db == null || !this.db.isOpen()) {
            this.db = getWritableDatabase();
        }
        db.delete(DB_TABLE, null, null);
    }

    /**
     * Removes at most one row because _id is the primary key; an unknown id deletes nothing.
     */
    public void delete(int id) {
        if (this.db == null || !this.db.isOpen()) {
            this.db = getWritableDatabase();
        }
        db.delete(DB_TABLE, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Closes only the handle in the db field; the read methods close the handles they open
     * themselves.
     */
    @Override
    public void close() {
        if (this.db != null)
            this.db.close();
    }
}
