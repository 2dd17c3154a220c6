/*
 * Wraps a three-column GridView in a LinearLayout and fills it through EntryAdapter. setEntries
 * builds a new adapter from the given list, or from six placeholder entries when the list is null
 * or empty. updateEntries hands a new list to that adapter. The grid's click, long-click and
 * selection listeners are each built with this view, and setListener stores the
 * EntrySelectListener in a package-visible field.
 */
package com.af.framework.inner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.framwork.EntryAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameCentreView extends LinearLayout {

	public GameCentreView(Context context)  {  
    	super(context);   
    	initViews(context);  
	}

  
 	public GameCentreView(Context context, AttributeSet attrs)  
 	{  
     	super(context, attrs);  
     	initViews(context);   
 	}
 
 	private GridView gridView;
	EntrySelectListener listener;

	private void initViews(Context context) {

		 gridView=new GridView(context);    
	     gridView.setNumColumns(3); 
		 // Below KitKat the selector drawn behind a pressed item is transparent; from KitKat on it
		 // is the opaque color 0xff1b2540.
		 if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
			 gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		 }else{
				gridView.setSelector(new ColorDrawable(0xff1b2540));
		 }
 
			LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			this.addView(gridView,layoutParams);
			gridView.setOnItemClickListener(new GameItemClickListener(this));
			gridView.setOnItemLongClickListener(new GameItemLongClickListener(this));
			gridView.setOnItemSelectedListener(new GameItemSelectListener(this)); 
	}

	public final void setListener(EntrySelectListener listener) {
		this.listener = listener;
	}

	EntryAdapter adapter;
	public final void setEntries(List<DataEntry> entries,Context context ){
		
		if(entries==null||entries.isEmpty()){
			// Placeholder entries shown until real data arrives
			List<DataEntry> entryslist=new ArrayList<DataEntry>();
			for(int i=0;i<6;i++){
                DataEntry entry=new DataEntry();
                // Each placeholder has a fixed URL and the status Waiting.
                entry.setAppUrl("www.baidu.com");
				entry.setStatus("Waiting");
                entryslist.add(entry);
            }
			adapter=new EntryAdapter(context, entryslist);
			gridView.setAdapter(adapter);
			return;
		}
		
		adapter=new EntryAdapter(context, entries);
		gridView.setAdapter(adapter);
			
	}
 
	public final void updateEntries(List<DataEntry> entryslist){
		
		// Before the first setEntries call there is no adapter, so the new list is ignored.
		if(adapter!=null){
			adapter.entries(entryslist);
		}
			
	}
  
}
