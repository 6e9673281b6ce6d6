/*
 * Shows a searchable list of common questions and reports user actions to a
 * KZCommonQuestionViewListener: close, back, search with a keyword, and choosing a list row by
 * position. initListener binds the views by resource name, attaches a KZQuestionAdapter and an
 * empty-state text view to the list, and registers click handlers. adjustViewsLayout reads views
 * found there, so it must run afterwards. A search stores its keyword and passes it to the
 * listener. The caller then calls showItems, which redraws the list and puts the last keyword into
 * the no-results text when the question list held by KZMobGameInstance is empty.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellavik.kzmobgamesdk.activity.KZMobGameInstance;
import com.vellavik.kzmobgamesdk.data.KZQuestionAdapter;
import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZCommonQuestionView extends KZMobBaseView implements View.OnClickListener{
    private RelativeLayout mCaption;
    private ImageView mBackImg, mCloseImg;
    private RelativeLayout mSearchLayout;
    private ImageView mSearchBtn;
    private EditText mSearchEdit;
    private ListView mQuestionList;
    private KZQuestionAdapter mAdapter;
    private KZCommonQuestionViewListener mListener = null;
    private TextView mEmptyText;
    /**
     * Holds the last non-empty keyword sent to the listener; showItems quotes it in the no-results
     * message.
     */
    private String mKey = null;//搜索关键词

    public KZCommonQuestionView(Context context, View rootView) {
        super(context, rootView);
    }

    public void setListener(KZCommonQuestionViewListener listener){
        mListener = listener;
    }

    @Override
    protected void initListener() {
        mCaption = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_caption"));
        mBackImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_back_image"));
        mCloseImg = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_close_image"));
        mSearchLayout = (RelativeLayout)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_frame_image"));
        mSearchBtn = (ImageView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_search_image"));
        mSearchEdit = (EditText)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_search_content"));
        mQuestionList = (ListView)mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_listview"));
        mEmptyText = (TextView) mView.findViewById(KZSDKResourceReader.getId(mContext, "kz_common_question_listview_empty_text"));
        mAdapter = new KZQuestionAdapter(mContext);
        mQuestionList.setAdapter(mAdapter);
        // The list shows mEmptyText in place of rows whenever the adapter reports no items.
        mQuestionList.setEmptyView(mEmptyText);
        mQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null){
		            // Only the position is passed; the listener must map it to its own question
		            // data.
		            mListener.onCommQueItemClick(position);
		        }
			}
		});

        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
    }

    public void showItems(){
    	//刷新列表
        mAdapter.notifyDataSetChanged();
        // The no-results text is rewritten only when the result is empty; otherwise it keeps its
        // previous wording.
        if (KZMobGameInstance.getQuestionItems().size() == 0){
        	String text = "很抱歉，没有找到与“" + mKey + "”相关的问题";
        	mEmptyText.setText(text);
        }
    }

    @Override
    protected void adjustViewsLayout(float height, float width) {
        // Sizes are base values times the height factor, truncated: height 1.5 gives a 900 view,
        // 120 for both caption and search bar, and 67 square icons (67.5 truncated).
        mViewHeight = (int)(600*height);
        ViewGroup.LayoutParams params = mCaption.getLayoutParams();
        params.height = (int)(80*height);
        mCaption.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = mSearchLayout.getLayoutParams();
        params1.height = (int)(80*height);
        mSearchLayout.setLayoutParams(params1);

        params = mBackImg.getLayoutParams();
        params.width = (int)(45*height);
        params.height = (int)(45*height);
        mBackImg.setLayoutParams(params);

        params = mCloseImg.getLayoutParams();
        params.width = (int)(45*height);
        params.height = (int)(45*height);
        mCloseImg.setLayoutParams(params);
    }

    private void onCloseClick(){
        if (mListener != null){
            mListener.onCommQueCloseClick();
        }
    }

    private void onBackClick(){
        if (mListener != null){
            mListener.onCommQueBackClick();
        }
    }

    private void onSearchClick(){
    	// Without a listener the tap does nothing, not even the empty-keyword toast.
    	if (mListener != null){
    		String key = mSearchEdit.getEditableText().toString();
    		// An empty field shows a short toast and leaves both mKey and the listener untouched;
    		// whitespace-only text still counts as a keyword.
    		if (key != null && key.length() > 0){
    			// mKey is saved before the listener call, so a showItems triggered from inside the
    			// listener already uses the new keyword.
    			mKey = key;
    			mListener.onCommQueSearchClick(key);
    		} else {
    			Toast.makeText(mContext, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
    		}
    	}
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name on each click; any other view falls through with no action.
        if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_common_question_close_image")){
            onCloseClick();
        }
        else if(view.getId() == KZSDKResourceReader.getId(mContext, "kz_common_question_back_image")){
            onBackClick();
        }
        else if (view.getId() == KZSDKResourceReader.getId(mContext, "kz_common_question_search_image")){
            onSearchClick();
        }
    }

    public interface KZCommonQuestionViewListener{
        /*
         * User closed the view.
         */
        public void onCommQueCloseClick();

        /*
         * User click the back button, to resume the previous view.
         */
        public void onCommQueBackClick();

        /**
         * Query the questions by user's key.
         */
        public void onCommQueSearchClick(String key);
        
        /**
         * Click a item in question list
         * @param index position of the clicked item
         */
        public void onCommQueItemClick(int index);
    }
}
