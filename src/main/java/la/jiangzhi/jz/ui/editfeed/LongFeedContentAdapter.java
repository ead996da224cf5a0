/*
 * Backs the long-feed editor list with an ordered list of text and image items, each tagged with
 * an id from a counter that only grows. getView turns each item into an editable text row or an
 * image row with a delete button. Those rows' listeners are given this adapter and their item,
 * while the owning activity supplies the focused item index and cursor position. Inserting an
 * image splits the focused text item at the cursor into head, image and rear; removing the image
 * merges the two neighbouring text items again. getContentText, getImagePaths and getInputMode
 * flatten the list when the content is read out.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.StringUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.utils.DisplayOptions;
import la.jiangzhi.jz.ui.utils.ViewUtils;

public class LongFeedContentAdapter extends BaseAdapter {
    
    /**
     * Used as the inflater context and as the source of the item index and cursor position to
     * restore; the constructor also stores it as the image-delete listener.
     */
    EditLongFeedActivity activity;
    /**
     * List order is display order; setItems replaces this reference with the caller's list rather
     * than copying it.
     */
    ArrayList<ContentItem> items;
    private ImageDeleteListener listener;

    // unique id for feed item input, could not repeat
    private int idCounter;
    
    
    /**
     * Starts with an empty list; the first text item comes from addEmptyTextItem, setItems or
     * addImageContent.
     */
    public LongFeedContentAdapter(EditLongFeedActivity activity) {
        super();
        this.activity = activity;
        this.items = new ArrayList<ContentItem>();

        this.listener = activity;
    }

    /**
     * Always inflates a fresh row and ignores convertView, so each text row gets exactly one text
     * watcher and focus listener instead of adding more to a recycled EditText.
     */
    private View createTextView(final int position, View convertView, ViewGroup parent, final ContentItem item) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_long_feed_txt, null);
        ItemViewHolder holder = ItemViewHolder.forText(convertView);
        holder.editText.setText(item.text);
        holder.editText.setSelectorListener(activity);
        holder.editText.addTextChangedListener(new ItemTextWatcher(this, item));
        holder.editText.setOnFocusChangeListener(new ItemFocusListener(this, item));
        
        // 恢复正在编辑的item的焦点和光标位置
        if (activity.getItemIndex() == position) {
            // A negative cursor becomes 0, and a cursor past the end is clamped; e.g. cursor 12 on
            // a 5-character text selects position 5.
            int index = activity.getCursorIndex() < 0 ? 0 : activity.getCursorIndex();
            holder.editText.requestFocus();
            int length = holder.editText.getText().length();
            holder.editText.setSelection(index > length ? length : index);
        }
        
        return convertView;
    }

    /**
     * Reuses convertView when given, expecting its tag to be the holder of an image row;
     * getItemViewType keeps text and image rows from being recycled into each other.
     */
    private View createImageView(final int position, View convertView, ViewGroup parent, final ContentItem item) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.listview_item_long_feed_img, null);
            holder = ItemViewHolder.forImage(convertView);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        // The click listener is reset on every bind because a recycled row may have shown a
        // different item.
        holder.deleteView.setOnClickListener(new ItemClickListener(this, item));
        ViewUtils.setBackgroundRes((View) holder.imageView, R.drawable.bg_pic_loading_l);
        // For image items, text holds the local file path, so a file URI is built from it.
        ImageLoader.getInstance().displayImage("file://" + item.text, holder.imageView, DisplayOptions.getImageOptions(), new ImageLoadListener(this, holder));
        return convertView;
    }
    
    /**
     * Finds the item by id rather than by reference. After the image is removed, the text items
     * that stood before and after it sit at index-1 and index; they are joined with a newline,
     * trimmed, and the second is removed, undoing the split made by addImageContent. E.g. "ab",
     * image, "cd" becomes "ab\ncd". The listener then gets the index where the removed item was.
     */
    final void removeItem(final ContentItem item) {
        int index = findIndexById(item.id); 
        Log.v("LongFeedContentAdapter", "onClick: " + item.id + "; item: " + index);
        if (index >= 0 && index < items.size()) {
            items.remove(index);

            if (items.get(index).type == ContentItem.TYPE_TEXT && items.get(index - 1).type == ContentItem.TYPE_TEXT) {
                String str = "";
                if (items.get(index - 1).text != null && !items.get(index - 1).text.isEmpty()) {
                    str += items.get(index - 1).text;
                }

                if (items.get(index).text != null && !items.get(index).text.isEmpty()) {
                    str += "\n";
                    str += items.get(index).text;
                }
                items.get(index - 1).text = str.trim();
                items.remove(index);
            }
            if (listener != null) {
                listener.onImageDelete(index);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Post-increment returns the current value and then advances it, so consecutive calls give
     * distinct ids.
     */
    public int nextId() {
        return idCounter++;
    }

    /**
     * Linear scan that returns the first matching position, or -1 when no item has that id.
     */
    public int findIndexById(int id) {
        int index = -1;
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).id == id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 在文本光标处添加图片
     * 
     * @param itemIndex 文本输入光标所在item索引
     * @param cursorIndex 文本输入光标所在输入的位置
     * @param path 图片保存的文件路径
     * @param imageid original path of the image
     * @return index of the text item following the added image, -1 for failed
     */
    public int addImageContent(int itemIndex, int cursorIndex, String path, String imageid) {

        int indexAdded = -1;
        Log.v("LongFeedContentAdapter", "addImgContent itemIndex=" + itemIndex + "; cursorIndex=" + cursorIndex
                + "; data=" + path + "; orgPath=" + imageid);
        // An empty list first gets one empty text item, so there is a text item to split.
        if (items.size() == 0) {
            addEmptyTextItem();
        }
        // An item index past the end is clamped to the last item.
        if (itemIndex >= items.size()) {
            itemIndex = items.size() - 1;
        }

        // A negative item index means no item is focused, so the image goes after the whole text
        // of the last item.
        if (itemIndex < 0) {
            itemIndex = items.size() - 1;
            if (items.get(itemIndex).text == null) {
                Log.e("LongFeedContentAdapter", "addImagContent ERROR, " + itemIndex + " item data error");
                return -1;
            }
            cursorIndex = items.get(itemIndex).text.length();
        }

        if (items.get(itemIndex).type == ContentItem.TYPE_TEXT) {
            String txt = items.get(itemIndex).text;
            if (txt != null) {
                if (cursorIndex < 0 || cursorIndex > txt.length()) {
                    // maybe it is focus outside the inputbox, so it cannot get the cursor index. add image at tail
                    // instead
                    cursorIndex = txt.length();
                }
            } else {
                Log.e("LongFeedContentAdapter", "addImagContent ERROR, " + itemIndex + " item is not text input");
                return -1;
            }
            // E.g. "hello world" with cursor 5 keeps "hello" in place, then inserts the image
            // item, then a new text item holding " world" after normalizing; the returned index,
            // itemIndex + 2, points at that new text item.
            String head = txt.substring(0, cursorIndex);
            String rear = txt.substring(cursorIndex);

            items.get(itemIndex).text = StringUtils.normalize(head);
            // The image path is stored as the item's text, which createImageView and getImageItems
            // read; imageid goes to orgPath, and imagePath stays unset.
            items.add(itemIndex + 1, new ContentItem(path, ContentItem.TYPE_IMG, imageid, nextId()));
            items.add(itemIndex + 2, new ContentItem(StringUtils.normalize(rear), ContentItem.TYPE_TEXT, nextId()));
            notifyDataSetChanged();
            indexAdded = itemIndex + 2;
        } else {
            // If the target item is an image, nothing is inserted and -1 is returned.
            Log.e("LongFeedContentAdapter", "addImagContent ERROR, " + itemIndex + " item is not text input");
        }

        return indexAdded;
    }

    public String getContentText() {
        // 6: text only input mode
        if (getInputMode() == 6) {
            String text = "";
            
            for (int i = 0; i != items.size(); i++) {
                //立取第条一纯文本item
                ContentItem item = items.get(i);
                if(item.type == ContentItem.TYPE_TEXT && item.text != null) {
                    text += item.text;
                    break;
                }
            }
            return text!= null?text:"";
        } else {
            String text = "";
            for (int i = 0; i < items.size(); i++) {
                ContentItem item = items.get(i);
                if (item.type == ContentItem.TYPE_TEXT && item.text != null) {
                    text += StringUtils.normalize(item.text);
                }
                if (item.type == ContentItem.TYPE_IMG) {
                    text += "@@jz-img@@";
                }
            }
            return text;
        }
    }
    
    /**
     * Returns the live list, not a copy; changes made through it show only after
     * notifyDataSetChanged.
     */
    public ArrayList<ContentItem> getItems() {
        return items;
    }
    
    public ContentItem getItemAt(int position) {
        return items.get(position);
    }
    
    /**
     * Inserts at the head, not the tail, and takes a fresh id.
     */
    public void addEmptyTextItem() {
        // add empty input item
        items.add(0, new ContentItem("", ContentItem.TYPE_TEXT, nextId()));
        notifyDataSetChanged();
    }

    /**
     * Leaves the counter one above the larger of its old value and every loaded id, so nextId does
     * not reuse a loaded id; e.g. ids 0, 3, 7 with counter 2 leave the counter at 8.
     */
    public void setItems(ArrayList<ContentItem> items) {
        this.items = items;

        for (ContentItem item : this.items) {
            if (idCounter < item.id) {
                idCounter = item.id;
            }
        }
        idCounter++;

        notifyDataSetChanged();
    }
    
    /**
     * 替换一个Item数据
     */
    public void replaceItem(ContentItem item) {
        // Matches by id and ignores an unknown id; it does not call notifyDataSetChanged, so the
        // list is not redrawn by this call.
        final int index = findIndexById(item.id);
        if(-1 != index) {
            this.items.set(index, item);
        }
    }
    
    // check if any text in the items
    public boolean hasText() {
        // Text counts only if it is non-empty after StringUtils.normalize; image items are
        // skipped.
        if (items == null || items.size() == 0) {
            return false;
        }

        for (ContentItem item : items) {
            if (item.type == ContentItem.TYPE_TEXT && item.text != null && !StringUtils.normalize(item.text).isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty array, when there are no image items. Entries come from
     * getImagePath, which is null unless setImagePath was called, so the array can hold nulls.
     */
    public String[] getImagePaths() {
        List<ContentItem> items = getImageItems();
        if (items == null || items.size() == 0) {
            return null;
        } else {
            int size = items.size();
            String[] paths = new String[size];
            for (int i = 0; i < size; i++) {
                paths[i] = items.get(i).getImagePath();
            }
            return paths;
        }
    }

    public int getIdCounter() {
        return idCounter;
    }
    
    /**
     * Keeps only image items whose text path is non-empty; returns an empty list rather than null.
     */
    public ArrayList<ContentItem> getImageItems() {
        ArrayList<ContentItem> list = new ArrayList<ContentItem>();
        if (items == null || items.size() == 0) {
            return list;
        }

        for (ContentItem item : items) {
            if (ContentItem.TYPE_IMG == item.type && item.text != null && !item.text.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    // 6: text only, 105: text and images
    public int getInputMode() {
        // Starts at 6 and switches to 105 when there is more than one item and at least one image.
        // With exactly one image and an empty last text item, the result goes back to 6. E.g.
        // "hi", image, "" gives 6, while "hi", image, "x" gives 105.
        int mod = 6;
        if (this.items.size() != 1 && getImageItems().size() != 0) {
            mod = 105;
        }

        if (getImageItems().size() == 1) {
            ContentItem item = this.items.get(this.items.size() - 1);
            if (ContentItem.TYPE_TEXT == item.type && (item.text == null || item.text.isEmpty())) {
                mod = 6;
            }
        }
        return mod;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public long getItemId(int pos) {
        return items.get(pos).id;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item type, 0 or 1, which fits getViewTypeCount returning 2 so that
        // text rows and image rows are recycled apart.
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContentItem item = items.get(position);
        // Any other type value returns convertView unchanged.
        switch (item.type) {
        case ContentItem.TYPE_TEXT: {
            convertView = createTextView(position, convertView, parent, item);
            break;
        }
        case ContentItem.TYPE_IMG: {
            convertView = createImageView(position, convertView, parent, item);
            break;
        }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    /**
     * Holds either a text segment or an image whose file path is kept in text; it implements
     * Parcelable so items can be written to and read from a Parcel.
     */
    public static class ContentItem implements Parcelable {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMG = 1;
        
        public String text;
        public int type;

        /**
         * unique id, not changed for the item
         */
        public int id;

        /**
         * local image file path
         */
        private String imagePath;

        /**
         * original path of the image
         */
        private String orgPath;
        
        ContentItem(String text, int type, int id) {
            // Null text is stored as an empty string, so items built by these constructors never
            // hold null text; items read from a Parcel still can.
            this.text = text != null?text:"";
            this.type = type;
            this.id = id;
            imagePath = null;
            orgPath = null;
        }

        ContentItem(String text, int type, String orgPath, int id) {
            this.text = text != null?text:"";
            this.type = type;
            this.id = id;
            imagePath = null;
            this.orgPath = orgPath;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them (text, type, id, imagePath,
         * orgPath), so changing one order requires changing the other.
         */
        ContentItem(Parcel in) {
            text = in.readString();
            type = in.readInt();
            id = in.readInt();
            imagePath = in.readString();
            orgPath = in.readString();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(text);
            out.writeInt(type);
            out.writeInt(id);
            out.writeString(imagePath);
            out.writeString(orgPath);
        }
        
        /**
         * Android looks up this static CREATOR field to rebuild items from a Parcel.
         */
        public static final Parcelable.Creator<ContentItem> CREATOR = new ContentItemCreator();

        /**
         * imagePath only for editing
         */
        public String getImagePath() {
            // Returns null for text items and for images with no path set, so callers get null
            // rather than an empty string.
            if (this.type != TYPE_IMG) {
                return null;
            }

            if (this.imagePath == null || this.imagePath.isEmpty()) {
                return null;
            }
            return this.imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
    
}
