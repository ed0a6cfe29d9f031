/*
 * Inflates index_notice_board into itself and shows the title of one notice in its notice_board
 * text view.
 */
package com.valnolor.wcf.index.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.index.model.GetNoticeBoardList;

/**
 * The notice line of the home page: shows one notice title at a time.
 */
public class NoticeBoard extends FrameLayout {

    private final TextView noticeText;

    public NoticeBoard(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.index_notice_board, this, true);
        noticeText = (TextView) findViewById(R.id.notice_board);
    }

    public void showNotice(GetNoticeBoardList.NoticeList notice) {
        // A null notice clears the text instead of throwing.
        noticeText.setText(notice == null ? "" : notice.title);
    }
}
