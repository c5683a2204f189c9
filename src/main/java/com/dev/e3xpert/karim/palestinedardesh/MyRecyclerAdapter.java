/*
 * Shows rooms as animated cards built from two parallel arrays, title and img, indexed by
 * position. onBindViewHolder loads the image with Picasso, renders the title as HTML and fades the
 * card in. Tapping the title opens Dardesh with the room name plus the user name and image id
 * given at construction.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.squareup.picasso.Picasso;

public class MyRecyclerAdapter extends  RecyclerView.Adapter<MyRecyclerAdapter.CustomViewHolder> {
    private String[] title;
    private int[] img;
    private Context mContext;
    private String mUsername;
    private int mImageId;

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        protected ImageView imageView;
        protected TextView textView;
        CardView roomCard;

        public CustomViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageView1);
            this.textView = (TextView) view.findViewById(R.id.textView1);
            roomCard = (CardView) itemView.findViewById(R.id.room_card);

        }
    }
    /**
     * title and img must line up by index, and img must be at least as long as title, since
     * getItemCount counts only title.
     */
    public MyRecyclerAdapter(Context context, String[] title, int[] img,String mUsername,int mImageId) {
        this.title = title;
        this.img = img;
        this.mContext = context;
        this.mUsername = mUsername;
        this.mImageId = mImageId;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list, null);

        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        Picasso.with(mContext).load(img[i])
                .error(R.drawable.nophoto)
                .placeholder(R.drawable.nophoto)
                .into(customViewHolder.imageView);
        // The title is parsed as HTML, so the room name sent on a tap is the displayed text with
        // markup removed.
        customViewHolder.textView.setText(Html.fromHtml(title[i]));

        // Plays on every bind, so recycled cards fade in again while scrolling.
        YoYo.with(Techniques.FadeIn).playOn(customViewHolder.roomCard);

        customViewHolder.textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The holder comes from the tag set right after this listener is installed, so the
                // listener and the tag must always be set together.
                CustomViewHolder holder=(CustomViewHolder)v.getTag();

                Intent intent = new Intent(mContext,Dardesh.class);
                intent.putExtra("room_name", holder.textView.getText().toString());
                intent.putExtra("user_name", mUsername);
                intent.putExtra("img_id", mImageId);
                // Needed for startActivity to work when mContext is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);
            }
        });
        customViewHolder.textView.setTag(customViewHolder);

    }
    @Override
    public int getItemCount() {
        // A null title array gives an empty list instead of a NullPointerException.
        if(title != null){
        return title.length;
        }
        return 0;
    }
}
