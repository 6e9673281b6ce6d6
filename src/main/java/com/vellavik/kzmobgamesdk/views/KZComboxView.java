/*
 * Builds an account picker: an editable name field with a type icon and an arrow, plus a drop-down
 * list of account names shown in a popup below the field. The array mItems is shared by setItems,
 * the inner adapter and the click handlers, and setItems refreshes the adapter after each change.
 * Tapping the control toggles the popup. Choosing a row puts its name in the field, notifies the
 * listener through ItemChanged and closes the popup. Each row's delete icon passes that row's name
 * to the listener, if one is set. mShowing tracks whether the popup is open and is reset whenever
 * the popup is dismissed.
 */
package com.vellavik.kzmobgamesdk.views;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vellavik.kzmobgamesdk.utils.KZSDKResourceReader;

public class KZComboxView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private KZComboxViewListener mListener = null;

    private String[] abAccount;
    private LayoutInflater mInflater = null;

    private KZComboxItemAdapter mAdapter = null;
    private EditText mAccountName = null;
    private ImageView mArrow = null;
    private ImageView mAccountType = null;
    private String[] mItems = null;
    private Boolean mShowing;
    private String mIndex = null;

    private ViewFlipper mFlipper = null;
    private PopupWindow mPopupWin = null;
    private ListView mListView = null;

    public KZComboxView(Context context, String[] account) {
        super(context);
        abAccount = account;

        mInflater = LayoutInflater.from(getContext());
        View v = mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_combox_title"),null);
        mArrow = (ImageView)v.findViewById(KZSDKResourceReader.getId(context, "kz_combox_right_arrow"));
        mAccountType = (ImageView)v.findViewById(KZSDKResourceReader.getId(context, "kz_combox_title_type"));
        mAccountName = (EditText)v.findViewById(KZSDKResourceReader.getId(context, "kz_combox_account_name"));
        addView(v, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

        mShowing = false;
        // createComboxList must run before setItems, which refreshes the adapter created there and
        // may call showDropdownList.
        createComboxList();
        // The whole control is its own click target, so onClick sees this view when the user taps
        // it.
        this.setOnClickListener(this);
        setItems(abAccount);
    }

    public void setUserType(String accountType){
    	mIndex = accountType;
    }

    public void setAccountType(String type) {
    }
    
    /*
     * Adjust the metrics by density.
     */
    public void setMetric(float density){
    	ViewGroup.LayoutParams layoutParams = mAccountType.getLayoutParams();
    	// Sizes are base values times density, truncated: density 2.0 makes the type icon 150 wide
    	// by 144 high and the arrow 50 wide by 30 high.
    	layoutParams.height = (int)(72.0f*density);
    	layoutParams.width = (int)(75.0f*density);
    	mAccountType.setLayoutParams(layoutParams);
    	
    	layoutParams = mArrow.getLayoutParams();
    	layoutParams.height = (int)(15.0f*density);
    	layoutParams.width = (int)(25.0f*density);
    	mArrow.setLayoutParams(layoutParams);
    	Log.d("kzcomboxview", "setmetric:"+ density);
    }

    private void createComboxList() {
        // The flipper is built once and reused as the content of every popup that showDropdownList
        // creates.
        mFlipper = new ViewFlipper(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

        mListView = new ListView(getContext());
        mListView.setVerticalScrollBarEnabled(true);
        mListView.setFadingEdgeLength(0);
        mListView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

        mAdapter = new KZComboxItemAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(true);
        mListView.setOnItemClickListener(this);
        layout.addView(mListView);

        mFlipper.addView(layout);
    }

    /**
     * A null array is replaced by an empty one, so the adapter and later indexing never see null.
     * With no items, the arrow is hidden and any open popup is closed; the name text is left as it
     * was. With items, the arrow shows.
     */
    public void setItems(String[] items) {
        mItems = items;
        if(mItems == null)
            mItems = new String[0];
        
        if(mItems != null && mItems.length > 0) {
        	mAccountName.setText(mItems[0]);
        	mArrow.setVisibility(View.VISIBLE);
        }
        else {
        	mArrow.setVisibility(View.GONE);
        	showDropdownList(false);
        }

        // The adapter is always present after construction, because createComboxList runs before
        // the constructor calls setItems.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void showDropdownList(boolean bShow) {
        if (bShow) {
            // A new popup is created on each open, as wide as this control at that moment.
            mPopupWin = new PopupWindow(mFlipper, this.getWidth(), LayoutParams.WRAP_CONTENT);
            // A PaintDrawable with color 0 gives a fully transparent background.
            mPopupWin.setBackgroundDrawable(new PaintDrawable(0));
            mPopupWin.setOutsideTouchable(true);
            mPopupWin.setFocusable(true);
            mPopupWin.setTouchable(true);
            mArrow.setSelected(true);
            // Every dismissal, including the one from showDropdownList(false), resets mShowing, so
            // the next tap on the control opens the popup again.
            mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                	mShowing = false;
                }
            });
            mPopupWin.showAsDropDown(this, 0, 0);
        } else {
            mArrow.setSelected(false);
            // Only a popup that is showing is dismissed; closing before any popup exists just
            // clears the arrow's selected state.
            if (mPopupWin != null && mPopupWin.isShowing())
                mPopupWin.dismiss();
        }
    }

    private class KZComboxItemAdapter extends BaseAdapter {

        public KZComboxItemAdapter(Context context) {
            super();
        }

        @Override
        public int getCount() {
            // The row count reads mItems directly, so notifyDataSetChanged after replacing the
            // array is enough to redraw.
            return mItems != null ? mItems.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            KZComboxItemHolder holder = null;

            View view = null;
            // Rows are inflated once and then recycled; the holder kept in the view's tag avoids
            // repeated findViewById lookups.
            if (convertView == null) {
                view = (View)mInflater.inflate(KZSDKResourceReader.getLayoutId(getContext(), "kz_combox_item"), null);
                holder = new KZComboxItemHolder();
                holder.mCaption = (TextView)view.findViewById(KZSDKResourceReader.getId(getContext(), "kz_combox_item_caption"));
                holder.mDeleteImg = (ImageView)view.findViewById(KZSDKResourceReader.getId(getContext(), "kz_combox_item_delete_image"));
                view.setTag(holder);
            } else {
                view = (View)convertView;
                holder = (KZComboxItemHolder)view.getTag();
            }

            if (holder != null) {
                holder.mCaption.setText(mItems[position]);
            }

            holder.mDeleteImg.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each bind, so a recycled row deletes the item at its
            // current position rather than the one it was first built for.
            holder.mDeleteImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                    	mListener.DeleteAccount(mItems[position]);
                    }
                }
            });
            return view;
        }
    }

    private class KZComboxItemHolder {
        public TextView mCaption;
        public ImageView mDeleteImg;
    }

    public void setKZSDKComboxListener(KZComboxViewListener listener){
    	mListener = listener;
    }

    public interface KZComboxViewListener{
        /*
         * Switch to other type of logon.
         */
        public void OtherLogon();
        
        /*
         * Change the account.
         */
        public void ItemChanged(String name);
        
        /*
         * Deleting specify account from list.
         */
        public void DeleteAccount(String name);
    }

    @Override
    public void onClick(View view) {
    	Log.d("combox", "onclick");
        if (view == this){
            mShowing = !mShowing;
            showDropdownList(mShowing);
        }
        else if (view.getId() == mListView.getId()){
        	Log.d("Combox", "Onclick listview");
        }
    }
    
    public String getItemText() {
    	// Returns whatever the field holds, which may be text the user typed rather than one of
    	// the items.
    	return mAccountName.getEditableText().toString();
    }
    
    public EditText getEditText() {
    	return mAccountName;
    }
    
    /**
     * Selects the first item when more than one account is listed.
     */
    public void selectDefaultItem() {
    	// Needs at least two items: with ["a","b"] it calls ItemChanged("a"). With one item
    	// setItems already put it in the field, but the listener is not notified.
    	if(mItems != null && mItems.length > 1){
    		ItemChanged(mItems[0]);
    	}
    }
    
    public void ItemChanged(String name){
        // The field is updated before the listener runs, so a listener calling getItemText sees
        // the new name.
        mAccountName.setText(name);
        if(mListener != null){
        	mListener.ItemChanged(name);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mItems directly, since the adapter's rows match the array one to one.
		ItemChanged(mItems[position]);
		showDropdownList(false);
	}
}
