/*
 * Lists bookmarks with a lock indicator and lets each row be toggled between locked and unlocked.
 * A bind sets the indicator's image from isLocked, plus a tag holding that drawable's id. A tap
 * reads the tag, flips the image and tag, and deletes or inserts the bookmark in the locked table
 * through SQLiteAdapter. It then calls the registered trigger listener with the row's position.
 */
package com.garbetix.socialhub.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.socialhub.Listeners.onTriggerListener;
import com.garbetix.socialhub.R;
import com.garbetix.socialhub.Utils.Bookmark;
import com.garbetix.socialhub.Utils.SQLiteAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LockDetailsAdapter extends RecyclerView.Adapter<LockDetailsAdapter.MyViewHolder> {
    private Activity context;
    private List<Bookmark> bookmarkList;
    View itemView;
    int width;
    /**
     * Must be set through setOnDataChangeListener before any row is tapped, because both branches
     * of the click handler call it.
     */
    onTriggerListener mOnTriggerListener;
    boolean isAllApps;
    /**
     * Copies the list and refreshes every visible row; changeAdapter below swaps the reference
     * with no refresh.
     */
    public void setFilter(List<Bookmark> bookmarks) {
        bookmarkList = new ArrayList<>();
        bookmarkList.addAll(bookmarks);
        notifyDataSetChanged();
    }

    public void setOnDataChangeListener(onTriggerListener onDataChangeListener) {
        mOnTriggerListener = onDataChangeListener;
    }
    public void changeAdapter(List<Bookmark> jsonData) {
        this.bookmarkList = jsonData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        ImageView catImage;
        ImageView lockStatus;
        LinearLayout lockLayout;

        MyViewHolder(View view) {
            super(view);
            lockLayout = view.findViewById(R.id.lockLayout);
            catImage = view.findViewById(R.id.catImage);
            catName = view.findViewById(R.id.catName);
            lockStatus = view.findViewById(R.id.lockStatus);
        }
    }


    public LockDetailsAdapter(Activity context, List<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarkList = bookmarks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lock, parent, false);
        // Dimension in pixels, truncated by the cast; it is set before any bind uses it for
        // resizing.
        width = (int) context.getResources().getDimension(R.dimen.iconSize);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Bookmark bookmark = bookmarkList.get(position);
        holder.catName.setText(bookmark.getName());
        // Looks the thumb name up as a drawable in this app's package; an unknown name gives 0.
        int imageres = context.getResources().getIdentifier(bookmark.getThumbImage(), "drawable", context.getPackageName());
        // Picasso refuses 0, so a thumb that names no drawable loads a null path instead, which
        // clears the row's image and cancels an earlier load into it.
        if (imageres != 0)
            Picasso.with(context).load(imageres).resize(width, width).into(holder.catImage);
        else
            Picasso.with(context).load((String) null).into(holder.catImage);
        // The tag mirrors the drawable shown, so the click handler can read the current state from
        // the view itself.
        if (bookmark.isLocked()){
            holder.lockStatus.setTag(R.drawable.ic_lock_green);
            holder.lockStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_lock_green));
        }else {
            holder.lockStatus.setTag(R.drawable.ic_unlock_transparent);
            holder.lockStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_unlock_transparent));
        }
        holder.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag, not bookmark.isLocked(), because a tap does not update the
                // Bookmark; a second tap therefore flips back correctly. Binding always sets the
                // tag first, so the unboxing cast does not meet null.
                if ((int)holder.lockStatus.getTag() == R.drawable.ic_lock_green) {
                    holder.lockStatus.setTag(R.drawable.ic_unlock_transparent);
                    holder.lockStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_unlock_transparent));
                    // Each tap opens its own write connection and closes it after the single
                    // change. Unlocking matches rows by name, while locking stores the id, name,
                    // website and thumb.
                    SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(context);
                    mySQLiteAdapter.openToWrite();
                    mySQLiteAdapter.deleteLockedByName(bookmark.getName());
                    mySQLiteAdapter.close();
                    // Reports the position captured when the row was bound, after the database
                    // change has been made.
                    mOnTriggerListener.onTrigger(position);

                }else {
                    holder.lockStatus.setTag(R.drawable.ic_lock_green);
                    holder.lockStatus.setBackground(context.getResources().getDrawable(R.drawable.ic_lock_green));
                    SQLiteAdapter mySQLiteAdapter = new SQLiteAdapter(context);
                    mySQLiteAdapter.openToWrite();
                    mySQLiteAdapter.insertLocked(bookmark.getId(), bookmark.getName(), bookmark.getWebsite(),bookmark.getThumbImage());
                    mySQLiteAdapter.close();
                    mOnTriggerListener.onTrigger(position);

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return bookmarkList.size();
    }
}
