/*
 * Grid adapter that shows each user as an image with a caption. setUsers replaces the list
 * contents. getView reuses one ImageTextHolder per cell, reads the image URL from getCity and the
 * caption from getAvatar, and loads the image through Universal Image Loader with a fixed 120 by
 * 120 query appended. Empty values fall back to a built-in head drawable or a placeholder caption.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.ui.utils.ImageOptions;

public class UserAdapter extends BaseAdapter {
	
	private Context context;
	private List<UserEntity> users;
	private DisplayImageOptions imageOptions;
	public UserAdapter(Context context){
		this.context = context;
		this.users = new ArrayList<UserEntity>();
		this.imageOptions = ImageOptions.avatarOptions();
	}
	
	public UserEntity getUser(int i){
		return users.get(i);
	}
	
	public void setUsers(List<UserEntity> users){
		this.users.clear();
		// The entries are copied into the adapter's own list, so later changes to the caller's
		// list do not show until setUsers is called again.
		this.users.addAll(users);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int i) {
		return getUser(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {		
		ImageTextHolder holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.gridview_item_user, null);
			holder = new ImageTextHolder();
			holder.icon = (ImageView)view.findViewById(R.id.img_user);
			holder.text = (TextView)view.findViewById(R.id.tv_user);
			view.setTag(holder);
		}else{
			holder = (ImageTextHolder)view.getTag();
		}
		UserEntity user = getUser(i);
		// A null or empty getCity value shows ic_head; otherwise the value is used as an image URL
		// with "?imageView2/1/w/120/h/120" appended, so "x.jpg" becomes
		// "x.jpg?imageView2/1/w/120/h/120".
		if(user.getCity() != null && user.getCity().length()>0){
			ImageLoader.getInstance().displayImage(user.getCity() + "?imageView2/1/w/"+ 120 +"/h/"+120, holder.icon, imageOptions);
		}else{
			holder.icon.setImageResource(R.drawable.ic_head);
		}
		
		String str = user.getAvatar();
		// A null or empty caption shows the user id when AppConfig.DEBUG is set, and the
		// user_unkown string otherwise.
		if(str == null || str.equals("")){
			if(AppConfig.DEBUG){
				str = String.valueOf(user.getId());
			}else{
				str = context.getString(R.string.user_unkown);
			}
		}				
		holder.text.setText(str);		
		return view;
	}

}
