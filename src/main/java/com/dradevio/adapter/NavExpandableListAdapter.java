/*
 * Supplies an expandable list with text group headers and text children, where each child list is
 * looked up in a map keyed by the header text. A group position indexes the header list, and a
 * child position then indexes the list stored under that header. getGroupView asks
 * getChildrenCount whether to show the expand indicator, and sets the indicator drawable's state
 * from the expanded flag. Group and child rows are inflated only when the list hands in no view to
 * reuse.
 */
package com.dradevio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevio.R;
import com.dradevio.utils.AppConstants;

import java.util.HashMap;
import java.util.List;

public class NavExpandableListAdapter extends BaseExpandableListAdapter {


    private Context mContext;
    /**
     * The order of this list sets the group positions, and each title is also the key into
     * mListDataChild.
     */
    private List<String> mListDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> mListDataChild;

    public NavExpandableListAdapter(Context context, List<String> listDataHeader,
                                    HashMap<String, List<String>> listChildData) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the header at groupPosition, then that header's child list at childPosititon. A
        // header with no map entry gets null from the map, so this call needs a group that has
        // children.
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not expect an
        // id to follow an item when the data shift.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied. The view is reused when the list passes it back.
            view = layoutInflater.inflate(R.layout.expandablelist_child_layout, null);
        }

        TextView txtListChild = (TextView) view
                .findViewById(R.id.ExpandableListChild);

        txtListChild.setText(childText);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0; // if there are no children for this group, then groupPosition's value given will return null
        try {
            // A null header list, or a header with no map entry, throws a NullPointerException
            // here. The catch turns that into a count of 0.
            childCount = this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
        } catch (NullPointerException e) {

        }
        // A positive count is looked up again and returned. For example, a header mapped to three
        // children gives 3, and an unmapped header gives 0.
        if (childCount > 0) {
            if (mListDataHeader != null) {
                return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
            } else {
                return 0;
            }
        } else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        View view = convertView;

        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.expandablelist_group_layout, null);
        }
        ImageView dropDownImage = (ImageView) view
                .findViewById(R.id.ivGroupIndicator);

        if (getChildrenCount(groupPosition) == 0) {
            // INVISIBLE keeps the indicator's space, so headers with and without children stay
            // aligned.
            dropDownImage.setVisibility(View.INVISIBLE);
        } else {
            dropDownImage.setVisibility(View.VISIBLE);
            Drawable drawable = dropDownImage.getDrawable();
            // Index 1 of GROUP_STATE_SETS is used when the group is expanded and index 0 when it
            // is collapsed, so the drawable shows the matching state.
            drawable.setState(AppConstants.GROUP_STATE_SETS[isExpanded ? 1 : 0]);
        }
        TextView expandlistHeader = (TextView) view
                .findViewById(R.id.Expandablelistheader);
        expandlistHeader.setText(headerTitle);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
