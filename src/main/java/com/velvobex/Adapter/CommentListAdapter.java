/*
 * Binds a list of Comment objects to ListView rows, each row showing a star image, the commenter,
 * the time and the comment text from the comment layout. The list is supplied through setComments
 * after construction and is kept by reference. Until a list is set, getCount reports 0, so the
 * ListView asks for no rows.
 */
package com.velvobex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvobex.Date.Comment;
import com.velvobex.R;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{
	private Context context = null;
	private LayoutInflater inflater = null;
	ArrayList<Comment> comments = null;
	public CommentListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	public void setComments(ArrayList<Comment> comments){
		this.comments = comments;
	}
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not the Comment stored at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Comment c = comments.get(position);
		// A new row is inflated on every call, so the recycled view passed in is replaced and
		// never reused.
		view = inflater.inflate(R.layout.comment, null);
		
		ImageView starlevel = (ImageView)view.findViewById(R.id.starlevel);
		// Only the text before the first 星 is parsed, e.g. "4星" gives 4. Text that is not an
		// integer counts as 0.
		String[] s = c.getS().split("星", -1);
		String starStr = s[0] == null ? "0" : s[0];
		int starNumber;
		try {
			starNumber = Integer.parseInt(starStr);
		} catch (NumberFormatException e) {
			starNumber = 0;
		}

		// Values are clamped to the six images: 7 shows starlevel_5, and -2 or text that could not
		// be parsed shows starlevel_0.
		if(starNumber <= 0){
			starlevel.setImageResource(R.drawable.starlevel_0);
		}else if(starNumber == 1){
			starlevel.setImageResource(R.drawable.starlevel_1);
		}else if(starNumber == 2){
			starlevel.setImageResource(R.drawable.starlevel_2);
		}else if(starNumber == 3){
			starlevel.setImageResource(R.drawable.starlevel_3);
		}else if(starNumber == 4){
			starlevel.setImageResource(R.drawable.starlevel_4);
		}else if(starNumber >= 5){
			starlevel.setImageResource(R.drawable.starlevel_5);
		}
		
		TextView client = (TextView)view.findViewById(R.id.client);
		client.setText(c.getP());
		
		TextView time = (TextView)view.findViewById(R.id.time);
		time.setText(c.getT());
		
		TextView comment = (TextView)view.findViewById(R.id.comment);
		comment.setText(c.getR());
		return view;
	}

}
