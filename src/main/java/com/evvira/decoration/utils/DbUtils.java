/*
 * Wraps one writable SQLite database that is opened on first use, and turns its rows into History
 * objects. Every operation uses the history table when no table name is given. Each public method
 * reaches getInstance first, which builds the helper from the application instance and opens the
 * database once, then reuses both. add inserts only when exists finds no row with the same type
 * and name. Since exists is itself a query, each add runs that lookup twice, once for the log line
 * and once for the check, before inserting.
 */
package com.evvira.decoration.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvira.decoration.application.TApplication;
import com.evvira.decoration.model.History;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {


    private static DbHelper dbHelper;
    private static SQLiteDatabase database;
    /**
     * TApplication.instance must be set before the first call. The helper and database sit in
     * static fields and are shared by all later calls.
     */
    private static void getInstance(){
        if(dbHelper==null){
            dbHelper=new DbHelper(TApplication.instance);
        }
        if(database==null){
            database=dbHelper.getWritableDatabase();
        }
    }

    public static void add(ContentValues values){
       add(null,values);
    }
    public static void add(String name,ContentValues values){
        getInstance();
        name=name==null?"history":name;
       // values must carry a type entry, because getAsInteger returns an Integer that is unboxed
       // here.
       int type= values.getAsInteger("type");
        String dname=values.getAsString("name");
        LogUtils.e("type="+type+"   name="+dname+"   boolean="+exists(type,dname));
        if(!exists(type,dname)) {
            database.insert(name, null, values);
        }

    }

    public static void delete(String whereClause,String[] whereArgs){
        delete(null,whereClause,whereArgs);
    }
    public static void delete(String name,String whereClause,String[] whereArgs){
        getInstance();
        name=name==null?"history":name;
        database.delete(name, whereClause, whereArgs);
    }
    public static void deleteAll(){
        // A null whereClause deletes every row of the history table.
        delete(null,null,null);
    }
    /**
     * Forwards to update with a null name, so it always updates the history table.
     */
    public static void updata(ContentValues values,String whereClause, String[] whereArgs){
          update(null,values,whereClause,whereArgs);
    }

    public static void update(String name,ContentValues values,String whereClause, String[] whereArgs){
        getInstance();
        name=name==null?"history":name;
        database.update(name, values, whereClause, whereArgs);
    }

    public static List<History> query(String selection,String[] selectionArgs,String orderBy,String limit){
        return query(null,selection,selectionArgs,orderBy,limit);
    }


    public static List<History> query(String name,String selection,String[] selectionArgs,String orderBy,String limit){
        getInstance();
        List<History> histories=new ArrayList<>();
        name=name==null?"history":name;
        // With no orderBy, rows come highest id first. A limit of "10" then returns the ten
        // highest ids.
        orderBy= TextUtils.isEmpty(orderBy)?"id desc":orderBy;
        Cursor cursor=database.query(name,null,selection,selectionArgs,null,null,orderBy,limit);
        // Columns are looked up by name, so the table must have id, type, name and flag columns.
        while (cursor!=null&&cursor.moveToNext()){
            History history=new History();
            history.id=cursor.getInt(cursor.getColumnIndex("id"));
            history.type=cursor.getInt(cursor.getColumnIndex("type"));
            history.name=cursor.getString(cursor.getColumnIndex("name"));
            history.flag=cursor.getString(cursor.getColumnIndex("flag"));
            histories.add(history);
        }
        if(cursor!=null){
            cursor.close();
        }

        return histories;
    }

    public static List<History> queryAll(){
        return query(null,null,null,null);
    }


    // 返回 true 表示已存在相同 type 和 name 的记录
    public static boolean exists(int type,String name){
        String selection="type = ? and name = ?";
        // type is bound as text, so 3 becomes "3" and is compared against the type column.
        List<History> histories=query(selection,new String[]{type+"",name},null,null);
        return histories.size()>0;
    }








}
