/*
 * Supplies list rows from the shared question list in KZMobGameInstance and reads that list afresh
 * on every call, so the rows follow whatever the list currently holds. Each row shows only the
 * question's title.
 */
package com.vellavik.kzmobgamesdk.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

// 问题适配器
public class KZQuestionAdapter extends BaseAdapter {
    private Context mContext;

    public KZQuestionAdapter(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        return KZMobGameInstance.getQuestionItems().size();
    }

    @Override
    public Object getItem(int position) {
        return KZMobGameInstance.getQuestionItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a new row is inflated, after its layout id is
        // looked up by name.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    KZSDKResourceReader
                            .getLayoutId(mContext, "kz_view_question_item"),
                    null);
        }

        TextView caption = (TextView) convertView
                .findViewById(KZSDKResourceReader.getId(mContext,
                        "kz_question_item_caption"));
        // The shared list must hold KZQuestionItem objects, or this cast throws
        // ClassCastException.
        KZQuestionItem info = (KZQuestionItem) getItem(position);
        caption.setText(info.mTitle);

        return convertView;
    }
}
