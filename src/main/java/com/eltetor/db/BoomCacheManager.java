package com.eltetor.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;

import com.ZalvoLix.db.LDBHelper;
import com.eltetor.bean.BoomEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Local cache of the tip-offs the user has seen, with the user's praise mark on each (isGood 1
 * when praised). The tip-off lists read the marks back through getBoomGoodMap. A single instance
 * is kept per process.
 */
public class BoomCacheManager {
    private static final int MAX_CACHE_NUM = 200;
    private static BoomCacheManager boomCacheManager;
    private LDBHelper dbHelper = LDBHelper.getInstance();

    /**
     * The table is created on the first call only; existing rows are kept.
     */
    public static synchronized BoomCacheManager getInstance() {
        if (boomCacheManager == null) {
            boomCacheManager = new BoomCacheManager();
            // 爆料
            boomCacheManager.dbHelper.execute("create table if not exists boom (tipoffId text, isGood integer, createdTime long)");
        }
        return boomCacheManager;
    }

    /**
     * Records the tip-offs of a list. A tip-off already cached keeps its praise mark; a new one
     * takes the mark it carries. Afterwards only the newest unpraised rows are kept.
     */
    public void saveBoom(List<BoomEntity> boomList) {
        if (boomList == null || boomList.isEmpty())
            return;
        long now = System.currentTimeMillis();
        for (BoomEntity boom : boomList) {
            if (boom.getTipoffId() == null)
                continue;
            SQLiteCursor cursor = null;
            try {
                cursor = dbHelper.query("select 1 from boom where tipoffId = ?", new String[]{boom.getTipoffId()});
                if (!cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put("tipoffId", boom.getTipoffId());
                    values.put("isGood", boom.isGood ? 1 : 0);
                    values.put("createdTime", now);
                    dbHelper.insert("boom", values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        deleteExcessedBoom();
    }

    /**
     * Sets the praise mark of a tip-off, adding the tip-off when it is not cached yet.
     */
    public void updateBoomGood(String tipoffId, int isGood) {
        if (tipoffId == null)
            return;
        ContentValues values = new ContentValues();
        values.put("isGood", isGood);
        if (dbHelper.update("boom", values, "tipoffId = ?", new String[]{tipoffId}) == 0) {
            values.put("tipoffId", tipoffId);
            values.put("createdTime", System.currentTimeMillis());
            dbHelper.insert("boom", values);
        }
    }

    /**
     * Every cached tip-off id with its praise mark. A failed read returns null.
     */
    public HashMap<String, Integer> getBoomGoodMap() {
        HashMap<String, Integer> map = null;
        SQLiteCursor cursor = null;
        try {
            cursor = dbHelper.query("select tipoffId, isGood from boom", null);
            map = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                map.put(cursor.getString(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            map = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return map;
    }

    /**
     * Keeps the newest 200 unpraised rows. Praised rows are never removed here.
     */
    private void deleteExcessedBoom() {
        dbHelper.delete("boom", "isGood = 0 and rowid not in (select rowid from boom where isGood = 0 order by createdTime desc limit "
                + MAX_CACHE_NUM + ")", null);
    }
}
