/*
 * Lays out payment icons as rows of equal-width items and returns one selection mark per icon.
 * setResource clears the layout, fills full rows through setRowItem and, when the count does not
 * divide evenly, adds a last row padded with invisible items so every cell keeps an equal weight.
 * Each visible item is tagged with its icon index, which is also its slot in the returned array.
 */
package com.zennobex.android.paycenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class PayStyleLayout extends LinearLayout
{

	// 每行显示个数
	private int per_row_num = 4;

	// 总item数量
	private int item_num;

	private String TAG = "Platform";

	private List<Integer> icons = null;

	private Context context;

	public PayStyleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;

	}

	/**
	 * A null list reuses the icons from the previous call, so the first call must pass one.
	 * Example: five icons at three per row give getRowNum 2, so setRowItem builds one full row for
	 * indexes 0 to 2 and the last row holds 3 and 4 plus one invisible item; six icons fill two
	 * full rows. An empty list adds nothing and returns an empty array.
	 */
	public ImageView[] setResource(List<Integer> _icons, int per_num)
	{
		this.removeAllViews();
		if (_icons != null)
		{
			icons = _icons;
		}

		per_row_num = per_num;
		item_num = icons.size();
		ImageView[] selectView = new ImageView[item_num];

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (item_num % per_num != 0)
		{

			setRowItem(getRowNum() - 1, selectView, inflate);

			// num is how many real icons the last row gets; they take the final num indexes of
			// icons.
			int num = item_num % per_row_num;

			LinearLayout linear = new LinearLayout(context);

			linear.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			linear.setOrientation(LinearLayout.HORIZONTAL);

			linear.setGravity(Gravity.CENTER_HORIZONTAL);

			for (int i = 0; i < per_row_num; i++)
			{
				LinearLayout style_item = (LinearLayout) inflate.inflate(
						Util.getResourceId(getContext(), "layout",
								"pay_style_item"), null);

				if (i < num)
				{
					((ImageView) style_item.findViewById(Util.getResourceId(
							getContext(), "id", "pay_style_image")))
							.setBackgroundResource(icons.get(item_num - num + i));

					selectView[item_num - num + i] = (ImageView) style_item
							.findViewById(Util.getResourceId(getContext(),
									"id", "pay_style_selected"));

					style_item.setTag(item_num - num + i);
				} else
				{
					// Invisible rather than gone, so the item still takes its share of the row's
					// width.
					style_item.setVisibility(View.INVISIBLE);
				}

				style_item.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));

				linear.addView(style_item);
			}

			addView(linear);
		} else
		{

			setRowItem(getRowNum(), selectView, inflate);

		}

		return selectView;
	}

	private void setRowItem(int rows, ImageView[] selectView,
			LayoutInflater inflate)
	{
		if (rows > 0)
		{
			// Item j of row i takes icon per_row_num * i + j, so rows hold consecutive indexes.
			for (int i = 0; i < rows; i++)
			{

				LinearLayout linear = new LinearLayout(context);

				linear.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				linear.setGravity(Gravity.CENTER_HORIZONTAL);

				linear.setOrientation(LinearLayout.HORIZONTAL);

				for (int j = 0; j < per_row_num; j++)
				{

					LinearLayout style_item = (LinearLayout) inflate.inflate(
							Util.getResourceId(getContext(), "layout",
									"pay_style_item"), null);

					((ImageView) style_item.findViewById(Util.getResourceId(
							getContext(), "id", "pay_style_image")))
							.setBackgroundResource(icons.get(per_row_num * i + j));

					selectView[per_row_num * i + j] = (ImageView) style_item
							.findViewById(Util.getResourceId(getContext(),
									"id", "pay_style_selected"));

					style_item.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));

					style_item.setTag(per_row_num * i + j);

					linear.addView(style_item);

				}

				this.addView(linear);
			}
		}

	}

	// 获取行数
	private int getRowNum()
	{
		// Rounds up: seven icons at four per row give two rows.
		int rows = item_num / per_row_num;

		if (item_num % per_row_num > 0)
		{
			rows++;
		}

		return rows;
	}

}
