/*
 * Adapter that fills an ExpandableListView with symbol groups: each group row shows a group name,
 * and each child row shows a symbol name and an image read from that symbol's file path. Every
 * count, item and name is read from i.iHelper.symbolAllGroups at call time, not from the
 * symbolAllGroups field the constructor stores. There are two row layouts, one per row kind, and
 * each is inflated only when the list offers no recycled view.
 */
package se.zaltanor.evacuationplans.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolAllGroups;
import se.zaltanor.evacuationplans.ClassesForSymbols.ACSymbolInfo;
import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACExpandableListview extends BaseExpandableListAdapter
{
	/**
	 * Set by the constructor; none of the methods here read it.
	 */
	ACSymbolAllGroups symbolAllGroups;
	private boolean isSymbolSelected=false;


	Context context;

	public ACExpandableListview(Context context, ACSymbolAllGroups pSymbolAllGroups) {

		this.context = context;
		symbolAllGroups=pSymbolAllGroups;
	}

	@Override
	public int getGroupCount()
	{
		return i.iHelper.symbolAllGroups.groupsCount;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return   i.iHelper.symbolAllGroups.getGroupCountAtGroupIndex(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return  i.iHelper.symbolAllGroups.allGroupsArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  i.iHelper.symbolAllGroups.getSymbolInfoAtGroupIndex(groupPosition,childPosition);
	}

	/**
	 * Ids are just positions, so they change when the data is reordered, which is why hasStableIds
	 * returns false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids restart in every group, so child 0 of any group has id 0.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout parameters on the XML root are not
			// applied to the row.
			convertView = inflater.inflate(R.layout.item, null);
		}
		// The label is looked up again on every bind, so a recycled row always shows the current
		// group's name.
		String groupName =  i.iHelper.symbolAllGroups.getGroupNameAtGroupIndex(groupPosition);

		TextView txt_groupName = (TextView) convertView.findViewById(R.id.txt_header);
		txt_groupName.setText(groupName);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.symbol_listitem, null);
		}
		TextView symbolName = (TextView) convertView.findViewById(R.id.id_txt_listsymbolname);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.id_img_listsymbol);

		// This is the same lookup getChild makes; the row reads only the name and the file path.
		ACSymbolInfo pSymbolItem = i.iHelper.symbolAllGroups.getSymbolInfoAtGroupIndex(groupPosition, childPosition);
		symbolName.setText(pSymbolItem.symbolName);

		File imgFile = new  File(pSymbolItem.symbolPathFile);

		// If the file is missing, the image view is cleared, so a recycled row does not keep the
		// bitmap it last showed.
		if(imgFile.exists())
		{
			Log.e("getView","imgFile");
			// BitmapFactory.decodeFile returns null for a file it cannot decode, so the image view
			// is cleared in that case as well.
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			imageView.setImageBitmap(myBitmap);

		}
		else
			imageView.setImageBitmap(null);
		return convertView;
	}

	/**
	 * Every child is selectable. Each query also sets isSymbolSelected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		isSymbolSelected=true;
		return true;
	}


}
