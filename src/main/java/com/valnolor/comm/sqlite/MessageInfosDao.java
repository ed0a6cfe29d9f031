/*
 * Keeps GetNews.News messages in the table "message", one row per message with string columns for
 * ids, title, links, summary, time, state and content. Messages are written either as a single row
 * through insertMsg or as a batch through saveData. Reads either filter the full table cursor by
 * member id in Java or take the rows from a member-filtered query. Deletes remove rows by message
 * id, by message and member id, or by member id alone. The memberid column ties each row to a
 * user, and UserBaseInfo calls clear with it when pruning its own entries.
 */
package com.valnolor.comm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valnolor.wcf.message.mode.GetNews;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageInfosDao extends BaseDao {

    public MessageInfosDao(Context context) {
        super(context);
    }

    /**
     * Public and static, so other classes can name the table without an instance.
     */
    public static final String table = "message";
    /**
     * These private fields hold the column names; each is used as a map key on save and as a
     * cursor column on read.
     */
    private String messageId = "messageid";
    private String memberId = "memberid";
    private String title = "title";
    private String imageURL = "imageurl";
    private String summary = "summary";
    private String detailURL = "detailurl";
    private String content = "content";
    private String newsTime = "newstime";
    private String state = "state";

    /**
     * Stores one message with messageid fixed to "-1" and memberid taken from the news object
     * itself, unlike saveData, which uses news.msgId and a member id supplied by the caller.
     */
    public void insertMsg(GetNews.News news) {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        map.put(messageId, "-1");
        map.put(memberId, news.memberId);
        map.put(title, news.title);
        map.put(imageURL, news.imgURL);
        map.put(summary, news.summary);
        map.put(detailURL, news.detailURL);
        map.put(newsTime, news.newsTime);
        map.put(state, news.state);
        map.put(content, news.getContent());
        super.save(map, table);
    }

    /**
     * Stamps every row with userNo instead of news.memberId, then saves the batch in one call; an
     * empty res list saves an empty batch.
     */
    public void saveData(List<GetNews.News> res, String userNo) {
        ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();

        LinkedHashMap<String, String> map;

        GetNews.News news;
        for (int i = 0; i < res.size(); i++) {
            news = res.get(i);
            map = new LinkedHashMap<String, String>();

            map.put(messageId, news.msgId);
            map.put(memberId, userNo);
            map.put(title, news.title);
            map.put(imageURL, news.imgURL);
            map.put(summary, news.summary);
            map.put(detailURL, news.detailURL);
            map.put(newsTime, news.newsTime);
            map.put(state, news.state);
            map.put(content, news.getContent());
            list.add(map);
        }
        super.save(list, table);

    }

    /**
     * 根据消息id删除消息
     *
     * @param msgId
     */
    public void deleteMsg(String msgId) {
        // Matches rows on messageid alone, whatever their member.
        delete(table, messageId, msgId);
    }

    /**
     * The first argument is matched against the messageid column and the second against memberid,
     * following the order of the two arrays.
     */
    public void deleteMsg(String id, String msgId) {
        delete(table, new String[]{messageId, memberId}, new String[]{id, msgId});
    }

    public Cursor getAllMsgCursor() {
        // Passes the messageid column as the last argument of the inherited findAll; the caller
        // must close the returned cursor.
        return findAll(table, null, null, null, null, messageId);
    }

    /**
     * 获取最新一条消息
     *
     * @param userNo
     */
    public Cursor getMaxMsgIdCursor(String userNo) {
        // Filters on memberid equal to userNo and passes "1" together with the messageid column to
        // findAll; getMaxMsg reads whatever rows this returns.
        return findAll(table, null, new String[]{
                memberId}, new String[]{userNo}, "1", messageId);

    }

    public String getLastMsgTime(String userNo) {
        // Delegates to the inherited getlastColumn with newstime as the column to read and
        // memberid equal to userNo as the filter.
        return getlastColumn(table, newsTime, memberId, new String[]{userNo});
    }

    public void updateMsg(GetNews.News news) {
        // Only the state column is written; every other column keeps its stored value.
        ContentValues values = new ContentValues();
        values.put(state, news.state);
        LinkedHashMap<String, String> where = new LinkedHashMap<String, String>();
        where.put(messageId, news.msgId);
        // The where map holds only messageid, so the member id plays no part in choosing the rows.
        update(table, values, where);
    }

    /**
     * 获取最新的一条消息
     *
     * @param userNo
     */
    public GetNews.News getMaxMsg(String userNo) {
        Cursor cursor = getMaxMsgIdCursor(userNo);
        // Stays null when the cursor is empty, so callers get null for a member with no stored
        // message.
        GetNews.News news = null;
        // Each row overwrites news, so when several rows come back the last one is returned; for
        // example, rows A then B yield B.
        while (cursor.moveToNext()) {
            news = new GetNews.News();

            news.msgId = cursor.getString(cursor
                    .getColumnIndex(messageId));
            news.memberId = cursor
                    .getString(cursor.getColumnIndex(memberId));

            news.title = cursor.getString(cursor
                    .getColumnIndex(title));

            news.imgURL = cursor
                    .getString(cursor.getColumnIndex(imageURL));

            news.summary = cursor
                    .getString(cursor.getColumnIndex(summary));

            news.detailURL = cursor
                    .getString(cursor.getColumnIndex(detailURL));
            news.newsTime = cursor
                    .getString(cursor.getColumnIndex(newsTime));
            news.state = cursor.getString(cursor.getColumnIndex(state));
            news.setContent(cursor.getString(cursor.getColumnIndex(content)));

        }
        cursor.close();
        return news;
    }

    public List<GetNews.News> getALLMsg(String id) {
        List<GetNews.News> list = new ArrayList<GetNews.News>();
        // Reads every row of the table and filters by member in Java rather than in the query.
        Cursor cursor = getAllMsgCursor();
        GetNews.News news = null;
        while (cursor.moveToNext()) {

            // id must not be null because equals is called on it; rows whose memberid is null
            // never match.
            if (id.equals(cursor.getString(cursor.getColumnIndex(memberId)))) {
                news = new GetNews.News();

                news.msgId = cursor.getString(cursor
                        .getColumnIndex(messageId));
                news.memberId = cursor.getString(cursor
                        .getColumnIndex(memberId));

                news.title = cursor.getString(cursor
                        .getColumnIndex(title));

                news.imgURL = cursor.getString(cursor
                        .getColumnIndex(imageURL));

                news.summary = cursor.getString(cursor
                        .getColumnIndex(summary));

                news.detailURL = cursor.getString(cursor
                        .getColumnIndex(detailURL));
                news.newsTime = cursor.getString(cursor
                        .getColumnIndex(newsTime));
                news.state = cursor.getString(cursor.getColumnIndex(state));
                news.setContent(cursor.getString(cursor.getColumnIndex(content)));

                list.add(news);
            }

        }
        cursor.close();
        // An empty list, not null, is returned when no row matches.
        return list;
    }

    public void clear(String id) {
        // Deletes by memberid equal to id; UserBaseInfo.deleteInactivityItem uses this to drop a
        // pruned entry's messages.
        delete(table, memberId, id);
    }
}
