/*
 * List adapter for message rows, used by MyInfoActivity. It reads a List of News whose reference
 * is shared with the activity and reports taps and long presses through ItemClickListion. getView
 * binds text, sets the read or unread background and sizes the image slot. Each row's position is
 * stored as the tag of its content view, so the shared click handlers know which item was touched.
 */
package com.valnolor.wcf.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.message.mode.GetNews.News;

import java.util.ArrayList;
import java.util.List;

public class MyInfoAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference rather than a copy, so the owner must call
     * notifyDataSetChanged after changing it.
     */
    private List<News> allMsgList = new ArrayList<News>();
    private Bitmap bmp;
    private float displayWidth;
    private float displayHeight;
    private LayoutInflater inflater;
    private Context mContext;

    public MyInfoAdapter(Context context) {

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MyInfoAdapter(Context context, List<News> list, int DeviceDisplayWidth,
            Context context2) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.allMsgList = list;
        // Image width is the screen width minus 34 dp converted to pixels, which leaves room for
        // row padding.
        this.displayWidth = DeviceDisplayWidth - App.instance().dip2px(34.0F);
        this.mContext = context2;
    }

    @Override
    public int getCount() {

        return allMsgList != null ? allMsgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return allMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList(List<News> list) {
        this.allMsgList = list;
        this.notifyDataSetChanged();
    }

    public List<News> getList() {
        return this.allMsgList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // Rows are inflated only when no recycled view is available; the ViewHolder stored as
            // a tag then avoids repeated findViewById calls.
            convertView = inflater.inflate(R.layout.myinfo_content_layout, null, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tv_timeSend = (TextView) convertView.findViewById(R.id.info_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.info_title);
            viewHolder.msgImageview = (InfoImageView) convertView.findViewById(R.id.info_image);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.info_descrip);
            viewHolder.info_content = (RelativeLayout) convertView.findViewById(R.id.info_content);
            convertView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_timeSend.setText(allMsgList.get(position).newsTime);
        holder.tv_title.setText(allMsgList.get(position).title);
        // The placeholder is sized and shown first, so a recycled row never keeps the previous
        // item's image while the new one downloads.
        scaleImg(holder.msgImageview);
        if (null != allMsgList.get(position).imgURL && !"".equals(allMsgList.get(position).imgURL)) {
            holder.msgImageview.downloadCache2Sd(allMsgList.get(position).imgURL);
        }
        holder.tv_info.setText(allMsgList.get(position).summary);
        if (allMsgList.size() > 0) {
            // "0" means unread and "1" means read; any other state leaves whatever background the
            // recycled view had.
            if ("0".equals(allMsgList.get(position).state)) {
                holder.info_content.setBackgroundResource(R.drawable.info_unread_effect_bg);
            } else if ("1".equals(allMsgList.get(position).state)) {
                holder.info_content.setBackgroundResource(R.drawable.info_read_effect_bg);
            }
        }

        // The tag is refreshed on every bind because recycled views move between positions.
        holder.info_content.setTag(position);
        holder.info_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = String.valueOf(v.getTag());
                int position = Integer.valueOf(tag);
                if (itemClickListion != null) {
                    itemClickListion.itemClick(position);
                }
            }
        });
        holder.info_content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                String tag = String.valueOf(v.getTag());
                int position = Integer.valueOf(tag);
                if (itemClickListion != null) {
                    itemClickListion.itemLongClick(position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView tv_timeSend;
        public TextView tv_title;
        public InfoImageView msgImageview;
        public TextView tv_info;
        public RelativeLayout info_content;
    }

    /**
     * Sizes the image view from the info_pic placeholder at displayWidth, keeping its aspect
     * ratio. Example: displayWidth 640 with a 320x160 bitmap gives scale 2 and height 320.
     */
    private void scaleImg(InfoImageView holder) {
        // 针对分辨率，调整图片大小

        Bitmap bitmap = BitmapFactory.decodeResource(holder.getContext().getResources(),
                R.drawable.info_pic);
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float scaleWidth = displayWidth / bitmapWidth;
        displayHeight = scaleWidth * bitmapHeight;

        ViewGroup.LayoutParams linearParams = holder.getLayoutParams();
        linearParams.width = (int) displayWidth;
        linearParams.height = (int) displayHeight;
        holder.setLayoutParams(linearParams);
        holder.setImageBitmap(bitmap);

    }

    ItemClickListion itemClickListion;

    public void setItemClickListion(ItemClickListion listion) {
        itemClickListion = listion;
    }

    /**
     * Callbacks receive the adapter position of the touched row.
     */
    public interface ItemClickListion {
        public void itemClick(int position);

        public void itemLongClick(int position);
    }

}
