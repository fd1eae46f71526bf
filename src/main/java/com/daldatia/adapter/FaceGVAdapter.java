/*
 * Shows a fixed grid of nine face images from the assets face folder and edits a text field with
 * them. The first eight cells insert their face at the cursor as bracketed text covered by an
 * image span. The ninth cell deletes backward, removing a whole face token when the text before
 * the cursor ends in one. Asset names are listed once at construction, and each cell decodes its
 * bitmap from assets when it is shown.
 */
package com.daldatia.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldatia.R;
import com.daldatia.view.KeyBackObservableEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发送图片gridview的adapter
 */
public class FaceGVAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private KeyBackObservableEditText mInput;

    public FaceGVAdapter(Context context, KeyBackObservableEditText et) {
        mContext = context;
        mInput = et;
        initStaticFaces();
    }

    /**
     * The list is created before the asset listing, so a failed listing leaves it empty rather
     * than null.
     */
    private void initStaticFaces() {
        try {
            list = new ArrayList<>();
            list.clear();
            AssetManager am = mContext.getAssets();
            // Grid positions index directly into this array in the order the asset manager returns
            // it.
            String[] stringArray = am.list("face");
            for (int i = 0; i < stringArray.length; i++) {
                list.add(stringArray[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // The count is fixed and does not depend on how many assets were found, so getView needs
        // at least nine names in the list.
        return 9;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler vh;
        if (convertView == null) {
            vh = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_face_image_wb, parent, false);
            vh.iv = (ImageView) convertView;
            convertView.setTag(vh);
        } else {
            vh = (ViewHodler) convertView.getTag();
        }
        try {
            if (position < 8) {
                Bitmap bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("face/" + list.get(position)));
                vh.iv.setImageBitmap(bitmap);
            }
            // Position 8 is the delete cell. Its image comes from the ninth asset in the same way
            // as the other cells.
            if (position == 8) {
                Bitmap bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("face/" + list.get(8)));
                vh.iv.setImageBitmap(bitmap);
            }

            // A new listener is set on each bind, replacing the one a recycled view held for its
            // earlier position.
            vh.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (position == 8) {
                            delete();
                        }
                        if (position < 8) {
                            insert(getFace(list.get(position)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHodler {
        ImageView iv;
    }

    private void delete() {
        if (mInput == null) {
            return;
        }
        if (mInput.getText().length() != 0) {
            //判断光标开始和结束位置，如果它们的位置在同一个地方：一般都是首尾，开头时点删除，应该什么都不做；结尾点删除成对删除最后的[em_1]图片
            int end = Selection.getSelectionEnd(mInput.getText());
            int start = Selection.getSelectionStart(mInput.getText());
            // With the cursor at offset 0 there is nothing before it to delete.
            if (end > 0) {
                if (end == start) {
                    // Example: in "hi[em_3]" with the cursor at 8, the last six characters form a
                    // face token, so offsets 2 to 8 are removed. Otherwise only one character
                    // goes.
                    if (isDeletePng(end)) {
                        mInput.getText().delete(end - "[em_1]".length(), end);
                    } else {
                        mInput.getText().delete(end - 1, end);
                    }
                } else {//如果选中了一段区域进行删除
                    mInput.getText().delete(start, end);
                }
            }
        }
    }

    /**
     * Tests whether the six characters just before the cursor are "[em_" plus one digit plus "]".
     * A two-digit token such as "[em_12]" does not match, because its last six characters begin
     * with "e", not "[".
     */
    private boolean isDeletePng(int cursor) {
        String st = "[em_1]";
        String content = mInput.getText().toString().substring(0, cursor);
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(), content.length());
            String regex = "(\\[em_)\\d{1}(\\])";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }

    /**
     * Any selected range is removed first, and the text then goes in at the cursor end read after
     * that removal, so it replaces the selection.
     */
    private void insert(CharSequence text) {
        if (mInput == null) {
            return;
        }
        int iCursorStart = Selection.getSelectionStart(mInput.getText());
        int iCursorEnd = Selection.getSelectionEnd(mInput.getText());
        int icusor = 0;
        if (iCursorStart != iCursorEnd) {
            mInput.getText().replace(iCursorStart, iCursorEnd, "");
        }
        icusor = Selection.getSelectionEnd(mInput.getText());
        mInput.getText().insert(icusor, text);
    }

    /**
     * Builds the token from the file name up to its first dot, so "em_3.png" becomes "[em_3]". The
     * image is a square half the input's measured height on each side, so before layout it has
     * zero size. If decoding throws, the builder comes back empty.
     */
    private SpannableStringBuilder getFace(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            String tempText = "[" + png.split("\\.")[0] + "]";
            Bitmap bitmap = BitmapFactory.decodeStream(mContext.getAssets().open("face/" + png));
            Drawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, mInput.getMeasuredHeight() / 2, mInput.getMeasuredHeight() / 2);
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            sb.append(tempText);
            // The span covers exactly the token just appended, and because it is inclusive at its
            // start, text later inserted at that start is also covered.
            sb.setSpan(span, sb.length() - tempText.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }
}
