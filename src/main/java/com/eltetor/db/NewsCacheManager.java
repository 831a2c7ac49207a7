/*
 * Keeps a local SQLite cache of feed items in three tables: news rows per channel, joke rows, and
 * image rows kept apart by a numeric type column. Save methods stamp each item with a createdTime
 * so that reading by createdTime descending returns a saved list in its original order. After
 * saving, they trim the affected rows to MAX_CACHE_NUM by deleting rows older than the 200th
 * newest. Read methods turn query rows back into NewsEntity objects, while the update methods
 * change counters, read state and collection state in place by id. All work goes through the
 * single LDBHelper instance, and getInstance must run first because it creates the tables.
 */
package com.eltetor.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.text.TextUtils;

import com.ZalvoLix.db.LDBHelper;
import com.ZalvoLix.util.L;
import com.eltetor.bean.ChannelItem;
import com.eltetor.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsCacheManager {
    /**
     * Row limit used by each deleteExcessed method: once the count passes 200, rows older than the
     * 200th newest are removed.
     */
    private static final int MAX_CACHE_NUM = 200;
    private static  NewsCacheManager newsCacheManager;
    /**
     * Holds the insert statement built in saveNews between choosing the user columns and running
     * it; it lives on the shared instance, so each loop pass overwrites it.
     */
    private String SQL;
    private LDBHelper dbHelper = LDBHelper.getInstance();

    /**
     * The first call builds the instance and creates the news, joker and beautyAndFunImage tables
     * if they are absent, so later queries find their tables. Later calls return the same instance
     * without running the DDL again.
     */
    public static NewsCacheManager getInstance(){
        if(newsCacheManager == null){
            newsCacheManager = new NewsCacheManager();
            // 新闻
            newsCacheManager.dbHelper.execute("create table if not exists news (id text, title text, channelId text,commentCnt integer,lookCnt integer,images text, newsUrl text, displayUrl text, source text, flag integer, isRead integer, isCollected integer, createdTime long, bigImage text, coverImages text, thumbnail text, contentType integer, videoUrl text ,userImage text,userName text,userId text)");
            // 段子
            newsCacheManager.dbHelper.execute("create table if not exists joker (id text, title text, commentCnt integer, praiseCnt integer, trampleCnt integer, content text, sequence long, createdTime long)");
            // 美女 + 娱乐
            newsCacheManager.dbHelper.execute("create table if not exists beautyAndFunImage " +
                    "(id text, title text, commentCnt integer, praiseCnt integer, trampleCnt integer, image text, originImage text, width integer, height integer, type integer, sequence long, createdTime long)");
        }
        return newsCacheManager;
    }

    /**
     * 根据频道id拉取本地缓存显示
     */
    public List<NewsEntity> getNewsByChannelId(int contentType, String channelId,
                                               Long lastTime, int pageFlag) {
        //先拉数据，后删除，写死200条
        String part1 = " where createdTime < ";
        // A lastTime of 0 means no upper bound, so the current time is used instead. lastTime must
        // be non-null because this comparison unboxes it, and the news query below does not use
        // this bound at all.
        lastTime = lastTime==0L? System.currentTimeMillis() : lastTime;

        String order = "";
        // pageFlag 0 takes only the 50 newest rows; any other value returns every matching row,
        // still newest first.
        if(pageFlag==0)
            order = " order by createdTime desc limit 0,50";
        else
            order = " order by createdTime desc ";

        List newsEntities = null;
        // Example: TYPE_NORMAL_INT with channelId abc and pageFlag 0 runs select * from news where
        // channelId = 'abc' order by createdTime desc limit 0,50. A contentType matching no case
        // leaves the result null.
        switch (contentType){
            case ChannelItem.TYPE_NORMAL_INT:
                newsEntities = getCacheNewsFromDb("select * from news where channelId = " + sqlString(channelId)+order);
                break;
            case ChannelItem.TYPE_JOKE_INT:
                newsEntities = getCacheJokerFromDb("select * from joker" + part1+lastTime+order);
                break;
            case ChannelItem.TYPE_FUNNY_INT:
                // The type value in this filter must equal the type passed to saveBeautyAndFun for
                // those rows to be returned.
                newsEntities = getCacheBeautyFromDb("select * from beautyAndFunImage" + part1+lastTime+" and type =  3"+order);
                break;
            case ChannelItem.TYPE_BEAUTIFUL_INT:
                newsEntities = getCacheBeautyFromDb("select * from beautyAndFunImage" + part1+lastTime+" and type =  5"+order);
                break;
        }

        return newsEntities;
    }

    public List<NewsEntity> getCollectedNews(){
        // Returns collected news from every channel; with no order by clause, SQLite gives no set
        // row order.
        return getCacheNewsFromDb("select * from news where isCollected = 1 ");

    }

    /**
     * 从数据库中分页拉取缓存好的数据显示
     */
    private List<NewsEntity> getCacheNewsFromDb(String sql) {
        long before = System.currentTimeMillis();
        List<NewsEntity> newsEntities = null;
        SQLiteCursor cursor = null;
        // Any exception while querying or mapping discards the partly built list and returns null,
        // so callers must handle null as well as an empty list. The cursor is closed in every
        // case.
        try {
            cursor = dbHelper.query(sql);
            newsEntities = new ArrayList<>(cursor.getCount());
            NewsEntity newsEntity;
            while (cursor.moveToNext()) {
                newsEntity = new NewsEntity();
                newsEntity.id = cursor.getString(cursor.getColumnIndex("id"));
                // isCollected is stored as an integer, and only the value 1 counts as collected.
                newsEntity.isStar = cursor.getInt(cursor.getColumnIndex("isCollected"))==1;
                newsEntity.title = cursor.getString(cursor.getColumnIndex("title"));
                newsEntity.commentCnt = cursor.getInt(cursor.getColumnIndex("commentCnt"));
                newsEntity.lookCnt = cursor.getInt(cursor.getColumnIndex("lookCnt"));

                // 封装图片列表
                String imagesStr = cursor.getString(cursor.getColumnIndex("images"));
                // saveNews writes each image followed by a comma, and split drops the trailing
                // empty piece, so a,b, becomes [a, b]. An empty or null column gives an empty
                // list.
                String images[]  = TextUtils.isEmpty(imagesStr) ? new String[0] : imagesStr.split(",");
                newsEntity.images = new ArrayList<String>(images.length);
                for (String image:images){
                    newsEntity.getImages().add(image);
                }

                newsEntity.newsUrl = cursor.getString(cursor.getColumnIndex("newsUrl"));
                newsEntity.displayUrl = cursor.getString(cursor.getColumnIndex("displayUrl"));
                newsEntity.from = cursor.getString(cursor.getColumnIndex("source"));
                newsEntity.type = cursor.getInt(cursor.getColumnIndex("flag"));
                newsEntity.isRead = (cursor.getInt(cursor.getColumnIndex("isRead")) == 1);
                newsEntity.setCreatedTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
                newsEntity.bigImage = cursor.getString(cursor.getColumnIndex("bigImage"));

                // Unlike images, this column has no empty check: an empty stored value splits into
                // one empty string. A null value throws, which sends the method to its catch
                // block, so it returns null.
                String coverImages[]  = cursor.getString(cursor.getColumnIndex("coverImages")).split(",");
                newsEntity.coverImages = new ArrayList<String>(coverImages.length);
                for (String coverImage:coverImages)
                    newsEntity.getCoverImages().add(coverImage);
                newsEntity.thumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
                newsEntity.contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
                newsEntity.videoUrl = cursor.getString(cursor.getColumnIndex("videoUrl"));

                // For rows saved without a user, these three columns hold the string 1.
                newsEntity.user.image = cursor.getString(cursor.getColumnIndex("userImage"));
                newsEntity.user.name = cursor.getString(cursor.getColumnIndex("userName"));
                newsEntity.user.id = cursor.getString(cursor.getColumnIndex("userId"));

                newsEntities.add(newsEntity);
            }
        } catch (Exception e) {
            newsEntities = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Logs the milliseconds spent on the query and the mapping together.
        L.e("cache time used :"+String.valueOf(System.currentTimeMillis()-before));
        return newsEntities;
    }

    /**
     * Copies the image row fields into NewsEntity objects; the width, height and type columns are
     * not read. Returns null on any exception.
     */
    private List<NewsEntity> getCacheBeautyFromDb(String sql) {
        List<NewsEntity> newsEntities = null;
        SQLiteCursor cursor = null;
        try {
            cursor = dbHelper.query(sql);
            newsEntities = new ArrayList<>(cursor.getCount());
            NewsEntity newsEntity;
            while (cursor.moveToNext()) {
                newsEntity = new NewsEntity();
                newsEntity.id = cursor.getString(cursor.getColumnIndex("id"));
                newsEntity.title = cursor.getString(cursor.getColumnIndex("title"));
                newsEntity.commentCnt = cursor.getInt(cursor.getColumnIndex("commentCnt"));
                newsEntity.praiseCnt = cursor.getInt(cursor.getColumnIndex("praiseCnt"));
                newsEntity.trampleCnt = cursor.getInt(cursor.getColumnIndex("trampleCnt"));
                newsEntity.image = cursor.getString(cursor.getColumnIndex("image"));
                newsEntity.originImage = cursor.getString(cursor.getColumnIndex("originImage"));
                newsEntity.seqence = cursor.getLong(cursor.getColumnIndex("sequence"));
                newsEntity.setCreatedTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
                newsEntities.add(newsEntity);
            }
        } catch (Exception e) {
            newsEntities = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return newsEntities;
    }

    /**
     * Copies joke rows, including content text and sequence, into NewsEntity objects. Returns null
     * on any exception.
     */
    private List<NewsEntity> getCacheJokerFromDb(String sql) {
        List<NewsEntity> newsEntities = null;
        SQLiteCursor cursor = null;
        try {
            cursor = dbHelper.query(sql);
            newsEntities = new ArrayList<>(cursor.getCount());
            NewsEntity newsEntity;
            while (cursor.moveToNext()) {
                newsEntity = new NewsEntity();
                newsEntity.id = cursor.getString(cursor.getColumnIndex("id"));
                newsEntity.title = cursor.getString(cursor.getColumnIndex("title"));
                newsEntity.commentCnt = cursor.getInt(cursor.getColumnIndex("commentCnt"));
                newsEntity.praiseCnt = cursor.getInt(cursor.getColumnIndex("praiseCnt"));
                newsEntity.trampleCnt = cursor.getInt(cursor.getColumnIndex("trampleCnt"));
                newsEntity.content = cursor.getString(cursor.getColumnIndex("content"));
                newsEntity.seqence = cursor.getLong(cursor.getColumnIndex("sequence"));
                newsEntity.setCreatedTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
                newsEntities.add(newsEntity);
            }
        } catch (Exception e) {
            newsEntities = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return newsEntities;
    }

    /**
     * 保存新闻到缓存
     */
    public void saveNews(List<NewsEntity> newsList, String channelId) {
        // For a null or empty list or an empty channelId, nothing is written and no trimming is
        // done.
        if (newsList == null || newsList.isEmpty() || TextUtils.isEmpty(channelId))
            return;
        int size = newsList.size();
        NewsEntity news;
        // Walks the list from last to first, so later passes get larger createdTime values. For
        // [A, B, C], C gets now+0, B gets now+1 and A gets now+2, so reading by createdTime
        // descending yields A, B, C again.
        for (int i = 0; i <= size - 1; i++) {
            news = newsList.get(size - 1 - i);
            String images = "";
            if(news.getImages() != null) {
                for (String image : news.getImages()) {
                    // Each entry is followed by a comma, which the reader's split discards.
                    images += image + ",";
                }
            }
            String coverImages = "";
            if(news.getCoverImages() != null){
                for (String coverImage:news.getCoverImages()){
                    coverImages += coverImage + ",";
                }
            }
            long createdTime = System.currentTimeMillis()+i;
            // Without a user, the three user columns are filled with the string 1.
            if(news.getUser()==null) {
                SQL = dbHelper.generateInsertSql("news",
                        new String[]{"id", "title", "channelId", "commentCnt", "lookCnt", "images",
                                "newsUrl", "displayUrl", "source", "flag", "isRead", "isCollected", "createdTime",
                                "bigImage", "coverImages", "thumbnail", "contentType", "videoUrl","userImage","userName","userId"},
                        new String[]{news.getId(), news.getTitle(), channelId, String.valueOf(news.getCommentCnt()), String.valueOf(news.getLookCnt()),
                                images, news.getNewsUrl(), news.getDisplayUrl(), news.getFrom(), String.valueOf(news.getType()),
                                String.valueOf(news.isRead), String.valueOf(news.isCollected), String.valueOf(createdTime),
                                news.getBigImage(), coverImages, news.getThumbnail(), String.valueOf(news.getContentType()),
                                news.getVideoUrl(),"1","1","1"});
            }else {
                SQL = dbHelper.generateInsertSql("news",
                        new String[]{"id", "title", "channelId", "commentCnt", "lookCnt", "images",
                                "newsUrl", "displayUrl", "source", "flag", "isRead", "isCollected", "createdTime",
                                "bigImage", "coverImages", "thumbnail", "contentType", "videoUrl","userImage","userName","userId"},
                        new String[]{news.getId(), news.getTitle(), channelId, String.valueOf(news.getCommentCnt()), String.valueOf(news.getLookCnt()),
                                images, news.getNewsUrl(), news.getDisplayUrl(), news.getFrom(), String.valueOf(news.getType()),
                                String.valueOf(news.isRead), String.valueOf(news.isCollected), String.valueOf(createdTime),
                                news.getBigImage(), coverImages, news.getThumbnail(), String.valueOf(news.getContentType()),
                                news.getVideoUrl(),news.getUser().getImage(),news.getUser().getName(),news.getUser().getId()});
            }
            SQLiteCursor cache = null;
            try {
                // An existing row is matched on id and channelId together.
                String sql = " select 1 from  news where id = "+sqlString(news.getId())+" and channelId="+sqlString(channelId);
                cache = dbHelper.query(sql);
                // An item already cached is not inserted again; only its createdTime is refreshed
                // so it takes its new place in the order. The update matches on id alone, so rows
                // with this id in other channels get the same time.
                if (cache != null&&cache.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put("createdTime", createdTime);
                    String whereargs[] = new String[]{news.getId()};
                    dbHelper.update("news", values, " id = ?", whereargs);
                }else{
                    dbHelper.execute(SQL, "ID 为 " + news.getId() + "的数据插入失败");
                }
            }catch (Exception e){
                // A failure for one item is printed, and the loop goes on with the next item.
                e.printStackTrace();
            }finally {
                if(cache != null){
                    cache.close();
                }
            }
        }
        // Trimming runs once after the whole list has been written.
        deleteExcessedNews(channelId);
    }

    /**
     * Inserts every joke without an existence check, so saving the same id twice gives two rows.
     * It uses the same reverse walk and createdTime stamps as saveNews, then trims the joker
     * table.
     */
    public void saveJoker(List<NewsEntity> jokerList) {
        if (jokerList == null || jokerList.isEmpty())
            return;
        int size = jokerList.size();
        NewsEntity joker;
        for (int i = 0; i <= size - 1; i++) {
            joker = jokerList.get(size - 1 - i);
            long createdTime = System.currentTimeMillis()+i;
            String sql = dbHelper.generateInsertSql("joker",
                    new String[]{"id", "title", "commentCnt", "praiseCnt", "trampleCnt",
                            "content", "sequence", "createdTime"},
                    new String[]{joker.getId(), joker.getTitle(), joker.getCommentCntStr(),
                            joker.getPraiseCntStr(), joker.getTrampleCntStr()
                            , joker.getContent(), String.valueOf(joker.getSeqence()), String.valueOf(createdTime)});
            dbHelper.execute(sql, "ID 为 " + joker.getId() + "的数据插入失败");
        }
        deleteExcessedJoker();
    }

    /**
     * Stores type in each row so that reads and trimming keep the kinds apart; trimming counts
     * only rows of this type.
     */
    public void saveBeautyAndFun(List<NewsEntity> beautyList, int type) {
        if (beautyList == null || beautyList.isEmpty())
            return;
        int size = beautyList.size();
        NewsEntity beautyAndFun;
        for (int i = 0; i <= size - 1; i++) {
            beautyAndFun = beautyList.get(size - 1 - i);
            long createdTime = System.currentTimeMillis()+i;
            String sql = dbHelper.generateInsertSql("beautyAndFunImage",
                    new String[]{"id", "title", "commentCnt", "praiseCnt", "trampleCnt",
                            "image", "originImage", "sequence", "createdTime","type"},
                    new String[]{beautyAndFun.getId(), beautyAndFun.getTitle(), beautyAndFun.getCommentCntStr(),
                            beautyAndFun.getPraiseCntStr(), beautyAndFun.getTrampleCntStr()
                            , beautyAndFun.getImage(), beautyAndFun.getOriginImage()
                            , String.valueOf(beautyAndFun.getSeqence()), String.valueOf(createdTime) ,String.valueOf(type)});
            dbHelper.execute(sql, "ID 为 " + beautyAndFun.getId() + "的数据插入失败");
        }
        deleteExcessedBeauty(type);
    }

    /**
     * Example: with 250 uncollected rows in this channel, OFFSET 199 picks the createdTime of the
     * 200th newest row. Rows strictly older are then deleted, leaving 200, or more if several rows
     * share that time.
     */
    public void deleteExcessedNews(String channelId) {
        // 新闻收藏的不自动删除
        SQLiteCursor countCursor = dbHelper.query("select 1 from news where isCollected = 0 ");
        int count = countCursor.getCount();
        countCursor.close();
        if(count<=MAX_CACHE_NUM) return;
        String sql = "select createdTime from news where channelId =  "+sqlString(channelId)+" and isCollected = 0 order by createdTime desc LIMIT  1  "+" OFFSET "+(MAX_CACHE_NUM-1);
        SQLiteCursor cursor = dbHelper.query(sql);
        long createdTime = 0l;
        // With fewer than 200 matching rows the cursor is empty and createdTime stays 0, so the
        // delete condition createdTime < 0 removes none of the rows stamped by saveNews.
        if (cursor.moveToLast())
            createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
        cursor.close();

        String deleteSql = dbHelper.generateDeleteSql("news", " channelId = "+sqlString(channelId)+" and isCollected = 0 and createdTime < "+createdTime);
        dbHelper.execute(deleteSql, "根据频道删除超过数量的新闻失败");
    }

    public void deleteLocalNews(String channelId){
        // Collected rows of the channel are kept.
        String sql = dbHelper.generateDeleteSql("news", " channelId = "+sqlString(channelId)+" and isCollected = 0 ");
        dbHelper.execute(sql, "删除本地频道缓存的新闻失败");
    }

    public void deleteExcessedJoker() {
        // Counts and trims the joker table as a whole, with no channel or type filter.
        SQLiteCursor countCursor = dbHelper.query("select 1 from joker");
        int count = countCursor.getCount();
        countCursor.close();
        if(count<=MAX_CACHE_NUM) return;
        SQLiteCursor cursor = dbHelper.query("select createdTime from joker order by createdTime desc LIMIT  1  "+" OFFSET "+(MAX_CACHE_NUM-1));
        long createdTime = 0l;
        if (cursor.moveToLast())
            createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
        cursor.close();

        String deleteSql = dbHelper.generateDeleteSql("joker", " createdTime < "+createdTime);
        dbHelper.execute(deleteSql, "根据频道删除超过数量的段子失败");
    }

    public void deleteExcessedBeauty(int type) {
        // type is an int, so it is concatenated without quoting.
        SQLiteCursor countCursor = dbHelper.query("select 1 from beautyAndFunImage where type ="+type);
        int count = countCursor.getCount();
        countCursor.close();
        if(count<=MAX_CACHE_NUM) return;
        String sql = "select createdTime from beautyAndFunImage where type ="+type+" order by createdTime desc LIMIT  1  "+" OFFSET "+(MAX_CACHE_NUM-1);
        SQLiteCursor cursor = dbHelper.query(sql);
        long createdTime = 0l;
        if (cursor.moveToLast())
            createdTime = cursor.getLong(cursor.getColumnIndex("createdTime"));
        cursor.close();

        String deleteSql = dbHelper.generateDeleteSql("beautyAndFunImage", " type = "+type+" and createdTime < "+createdTime);
        dbHelper.execute(deleteSql, "根据频道删除超过数量的囧图或者美女失败");
    }

    public void updatePraiseCnt(int contentType, String id){
        // The table comes from getTableNameByChannelType, and every row with the given id in that
        // table is incremented.
        String sql = " update "+getTableNameByChannelType(contentType)+" set praiseCnt = praiseCnt + 1 where id = "+sqlString(id);
        dbHelper.execute(sql, "更新新闻的点踩数失败");
    }

    public void updateTrampeCnt(int contentType, String id){
        String sql = " update "+getTableNameByChannelType(contentType)+" set trampleCnt = trampleCnt + 1 where id = "+sqlString(id);
        dbHelper.execute(sql, "更新新闻的点赞数失败");
    }

    public void updateCommentCnt(int contentType, String id){
        String sql = " update "+getTableNameByChannelType(contentType)+" set commentCnt = commentCnt + 1 where id = "+sqlString(id);
        dbHelper.execute(sql, "更新新闻的评论数失败");
    }

    public void updateNewsReadStatus(String id){
        String sql = " update news set isRead = 1 where id = "+sqlString(id);
        dbHelper.execute(sql, "更新新闻的已读状态失败");
    }

    public void collectOrCancel(int status, String id){
        String sql;
        // A status of 0 clears the collected flag; any other status sets it.
        if(status==0)
            sql = " update news set isCollected = 0 where id = "+sqlString(id);
        else
            sql = " update news set isCollected = 1 where id = "+sqlString(id);
        dbHelper.execute(sql, "更新新闻的收藏状态失败");
    }

    public void deleteCachedNewsById(String id) {
            // Deletes rows with this id in every channel, whether collected or not.
            String sql = dbHelper.generateDeleteSql("news", " id = "+sqlString(id));
            dbHelper.execute(sql, "根据新闻id删除新闻失败");
    }

    private static String sqlString(String value) {
        // String.valueOf turns null into the text null. sqlEscapeString wraps the value in single
        // quotes and doubles any embedded quotes, so the result can go straight into a WHERE
        // clause.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Types 3 and 5 map to beautyAndFunImage, type 4 maps to joker. Every other value maps to news.
     */
    private String getTableNameByChannelType(int channelType){
        String tableName = "news";
        switch (channelType){

            case ChannelItem.TYPE_FUNNY_INT:
            case ChannelItem.TYPE_BEAUTIFUL_INT:
                tableName = "beautyAndFunImage";
                break;
            case ChannelItem.TYPE_JOKE_INT:
                tableName = "joker";
                break;
            default:
                break;
        }

        return tableName;
    }
}
