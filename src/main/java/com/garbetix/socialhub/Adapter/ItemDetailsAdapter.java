/*
 * Binds a list of bookmarks to rows showing a name and a bundled drawable thumbnail, and opens the
 * bookmark's website on tap. A locked bookmark goes through PinLockActivity in webview mode with
 * the website attached. An unlocked one first asks for storage and fine-location permissions and
 * opens AdvWebViewActivity only once they are granted. setFilter swaps in a copy of a filtered
 * list and refreshes, while changeAdapter swaps the list reference without refreshing.
 */
package com.garbetix.socialhub.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.socialhub.Activities.AdvWebViewActivity;
import com.garbetix.socialhub.Activities.PinLockActivity;
import com.garbetix.socialhub.Listeners.onTriggerListener;
import com.garbetix.socialhub.R;
import com.garbetix.socialhub.Utils.Bookmark;
import com.garbetix.socialhub.Utils.PermissionHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemDetailsAdapter extends RecyclerView.Adapter<ItemDetailsAdapter.MyViewHolder> {
    private Activity context;
    private List<Bookmark> bookmarkList;
    View itemView;
    int width;
    onTriggerListener mOnTriggerListener;
    private static final String MY_PREFS_NAME = "SOCIAL_HUB";

    /**
     * Copies the list, so later changes to the passed list do not reach the adapter. The full
     * refresh rebinds every visible row.
     */
    public void setFilter(List<Bookmark> bookmarks) {
        bookmarkList = new ArrayList<>();
        bookmarkList.addAll(bookmarks);
        notifyDataSetChanged();
    }

    public void setOnDataChangeListener(onTriggerListener onDataChangeListener) {
        mOnTriggerListener = onDataChangeListener;
    }

    /**
     * Keeps the caller's list itself and sends no notification, so the rows only change after the
     * caller triggers a refresh. An empty list gives zero rows.
     */
    public void changeAdapter(List<Bookmark> jsonData) {
        this.bookmarkList = jsonData;
    }

    /**
     * Holds the row views, looked up once when the holder is created so that binding does not
     * repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        ImageView catImage;
        LinearLayout catItem;

        MyViewHolder(View view) {
            super(view);
            catImage = view.findViewById(R.id.catImage);
            catName = view.findViewById(R.id.catName);
            catItem = view.findViewById(R.id.catItem);
        }
    }


    public ItemDetailsAdapter(Activity context, List<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarkList = bookmarks;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_right_list, parent, false);
        // Pixel size from the dimension resource, truncated by the cast (48.75 px becomes 48).
        // RecyclerView creates a holder before binding it, so width is already set when the first
        // bind resizes an image.
        width = (int) context.getResources().getDimension(R.dimen.iconSize);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // position indexes the current list. A list swapped by changeAdapter without a refresh can
        // leave it pointing past the end.
        final Bookmark bookmark = bookmarkList.get(position);
        holder.catName.setText(bookmark.getName());
        // Resolves the thumb string as a drawable name in this app's own package; getIdentifier
        // gives 0 when no such drawable exists.
        int imageres = context.getResources().getIdentifier(bookmark.getThumbImage(), "drawable", context.getPackageName());
        // Picasso refuses 0, so a thumb that names no drawable loads a null path instead, which
        // clears the row's image and cancels an earlier load into it.
        if (imageres != 0)
            Picasso.with(context).load(imageres).resize(width, width).into(holder.catImage);
        else
            Picasso.with(context).load((String) null).into(holder.catImage);
        // Each bind sets a new listener that captures this row's bookmark, replacing the listener
        // from the holder's earlier use.
        holder.catItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bookmark.isLocked()) {
                    // A locked bookmark never opens directly. The PIN screen gets the webview mode
                    // and the website as extras.
                    Intent intent = new Intent(context, PinLockActivity.class);
                    intent.putExtra(context.getString(R.string.ic_page_initiate), context.getString(R.string.webview));
                    intent.putExtra(context.getString(R.string.website), bookmark.getWebsite());
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                } else {
                    // Both permissions are requested together. The web view starts only from
                    // onPermissionGranted, and a denial leaves the tap with no effect.
                    PermissionHelper.Builder
                            .goWithPermission(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionHelper.PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            Intent intent = new Intent(context, AdvWebViewActivity.class);
                                            intent.putExtra(context.getString(R.string.website), bookmark.getWebsite());
                                            context.startActivity(intent);
                                            context.overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                                        }

                                        @Override
                                        public void onPermissionDenied() {

                                        }
                                    }
                            ).start();

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // bookmarkList must not be null, whether it came from the constructor or from changeAdapter.
        return bookmarkList.size();
    }
}
