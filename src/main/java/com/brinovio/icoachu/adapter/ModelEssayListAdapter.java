/*
 * Shows lead-reading entries as list rows, each with a decoded title and content, an info line
 * built from follow count, support count and last follow time, and an optional cover taken from
 * the first picture. Row views are reused through a HolderView stored as the view's tag, so every
 * bind sets texts, cover visibility and the click listener again. Tapping a row opens a native or
 * an H5 reading detail screen, chosen by the entry's jump type.
 */
package com.brinovio.icoachu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.entity.ReadLeadingResp;
import com.brinovio.icoachu.models.lead_reading.H5ReadingDetailActivity;
import com.brinovio.icoachu.models.lead_reading.LeadReadingDetailActivity;
import com.brinovio.icoachu.ui.RoundedImageView;
import com.brinovio.icoachu.utils.AsciiDecode;
import com.brinovio.icoachu.utils.DateUtils;

import java.util.ArrayList;

public class ModelEssayListAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<ReadLeadingResp> list;
    private String columnBackPic;

    public ModelEssayListAdapter(Activity mContext, ArrayList<ReadLeadingResp> list, String columnBackPic) {
        this.mContext = mContext;
        this.list = list;
        this.columnBackPic = columnBackPic;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are not called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_model_essay_list, null);
            holderView = new HolderView();
            holderView.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holderView.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holderView.imgCover = (RoundedImageView) view.findViewById(R.id.img_cover);
            holderView.tvInfo = (TextView) view.findViewById(R.id.tv_info);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        final ReadLeadingResp readLeadingResp = (ReadLeadingResp) getItem(i);

        String title = "";
        String content = "";
        // Only non-blank text is passed through AsciiDecode.decode; a blank or whitespace-only
        // title or content is shown as an empty string.
        if (!TextUtils.isEmpty(readLeadingResp.getReadTitle().trim())) {
            title = AsciiDecode.decode(readLeadingResp.getReadTitle());
        }
        if (!TextUtils.isEmpty(readLeadingResp.getReadContent().trim())) {
            content = AsciiDecode.decode(readLeadingResp.getReadContent());
        }
        holderView.tvTitle.setText(title);
        holderView.tvContent.setText(content);
        int followNum = readLeadingResp.getFollowReadNum();
        int supportNum = readLeadingResp.getSupportNum();
        String bigString = "";
        String smailString = "";
        String time = "";
        // The plural string is chosen only above 1, so 3 follows give read_column_list_info1_s
        // with "3", while 0 or 1 give the singular form; supports below follow the same rule.
        if (followNum > 1) {
            bigString = String.format(mContext.getString(R.string.read_column_list_info1_s), String.valueOf(followNum));
        } else {
            bigString = String.format(mContext.getString(R.string.read_column_list_info1), String.valueOf(followNum));
        }

        if (supportNum > 1) {
            smailString = String.format(mContext.getString(R.string.read_column_list_info2_s), String.valueOf(supportNum));
        } else {
            smailString = String.format(mContext.getString(R.string.read_column_list_info2), String.valueOf(supportNum));
        }
        // The last follow time is turned into a String before DateUtils formats it into the time
        // part of the info line.
        time = DateUtils.getFormatTime(mContext, String.valueOf(readLeadingResp.getLastFollowTime()));

        // The follow text, support text and time fill the three placeholders of
        // read_column_list_info in that order.
        String info = String.format(mContext.getString(R.string.read_column_list_info), bigString, smailString, time);

        holderView.tvInfo.setText(info);

        // The cover is shown only when the picture list is non-null and non-empty; Glide then
        // loads the first picture's URL, with the default column cover as both placeholder and
        // error image. It is hidden explicitly otherwise, so a recycled row does not keep the
        // previous entry's cover.
        if (readLeadingResp.getPictureList() != null) {
            int pageSize = readLeadingResp.getPictureList().size();
            if (pageSize > 0) {
                holderView.imgCover.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.bg_read_column_default_cover)
                        .error(R.mipmap.bg_read_column_default_cover);
                Glide.with(mContext).load(readLeadingResp.getPictureList().get(0).getReadPicUrl()).apply(options).into(holderView.imgCover);
            } else if (pageSize == 0) {
                holderView.imgCover.setVisibility(View.GONE);
            }
        } else {
            holderView.imgCover.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpTo 0 opens the native detail with the reading id, 1 opens the H5 detail with
                // the id and column_id, and any other value makes the tap do nothing.
                if (readLeadingResp.getJumpTo() == 0) {
                    Intent intent = new Intent(mContext, LeadReadingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lead_reading_id", readLeadingResp.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (readLeadingResp.getJumpTo() == 1) {
                    Intent intent = new Intent(mContext, H5ReadingDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("lead_reading_id", readLeadingResp.getId());
                    bundle.putInt("column_id", readLeadingResp.getColumnId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Caches one row's child views so getView can skip findViewById when a row is reused.
     */
    public class HolderView {
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvInfo;
        private RoundedImageView imgCover;
    }

}
