/*
 * Renders Chat records from a Firebase query as list rows. The superclass supplies the rows and
 * calls populateView for each one, which sets the author and message text, picks an avatar from
 * the image index and colors the message by whether the current user wrote it. getView then styles
 * the author label by reading the authorText field that populateView last assigned, so the two
 * methods share per-row state through fields and must run in that order. decodeFile downsamples
 * avatar drawables to about 100 pixels to keep bitmaps small.
 */
package com.dev.e3xpert.karim.palestinedardesh;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.client.Query;

import java.util.Random;

public class ChatListAdapter extends FirebaseListAdapter<Chat> {
    private ImageView authorImage;
    private TextView authorText,messText;
    private int[] colors = {822082813, 822080761};
    Random rnd = new Random();
    int color;

    private String mUsername;
    private int mImgId;
    Activity context;

    boolean check =false;


    private int[] usercolor={
            0xFF99FF,0x9999FF,0xCC66CC,0x996633,0xFF33CC,0x993333,0xFF0000,0x990000,0x3399FF,0x0099FF,
            0x006600,0x0033CC,0x660066
    };

    /**
     * @param mUsername the name of the current user
     */
    public ChatListAdapter(Query ref, Activity activity, int modelLayout,String mUsername,int mImgId) {
        // mUsername decides which rows count as the current user's own messages.
        super(ref, Chat.class, modelLayout, activity);
        this.mUsername = mUsername;
        this.mImgId = mImgId;
        context = activity;

    }

    /**
     * Bind an instance of the <code>Chat</code> class to our view. This method is called by <code>FirebaseListAdapter</code>
     * when there is a data change, and we are given an instance of a View that corresponds to the layout that we passed
     * to the constructor, a <code>Chat</code> instance which represents the current data in our ListView.
     */
    @Override
    protected void populateView(View view, Chat chat) {
        String author = chat.getAuthor();
        authorText = (TextView)view.findViewById(R.id.A_Mess);
        messText = (TextView)view.findViewById(R.id.Mess);
        authorImage = (ImageView)view.findViewById(R.id.A_Image);
        // Set on every bind because rows are recycled; a view reused from another position would
        // otherwise keep what was applied before.
        messText.setBackground(view.getResources().getDrawable(R.drawable.bubble_white_normal));

        authorText.setText(author);
        messText.setText(chat.getMessage());

        // Image indexes 0 to 19 pick smily1 to smily20, index n giving smily(n+1), so 4 gives
        // smily5; any other value, including negatives, falls through to asheq.
        if(chat.getImage()==0){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily1));
        }else if(chat.getImage()==1){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily2));
        }else if(chat.getImage()==2){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily3));
        }else if(chat.getImage()==3){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily4));
        }else if(chat.getImage()==4){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily5));
        }
        else if(chat.getImage()==5){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily6));
        }
        else if(chat.getImage()==6){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily7));
        }
        else if(chat.getImage()==7){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily8));
        }
        else if(chat.getImage()==8){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily9));
        }
        else if(chat.getImage()==9){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily10));
        }
        else if(chat.getImage()==10){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily11));
        }
        else if(chat.getImage()==11){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily12));
        }
        else if(chat.getImage()==12){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily13));
        }
        else if(chat.getImage()==13){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily14));
        }
        else if(chat.getImage()==14){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily15));
        }
        else if(chat.getImage()==15){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily16));
        }
        else if(chat.getImage()==16){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily17));
        }
        else if(chat.getImage()==17){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily18));
        }
        else if(chat.getImage()==18){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily19));
        }
        else if(chat.getImage()==19){
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.smily20));
        }
        else{
            authorImage.setImageBitmap(decodeFile(context.getResources(), R.drawable.asheq));
        }
        // Resetting the label background to white on each bind clears the yellow that getView puts
        // on admin rows when such a view is recycled for another author.
        authorText.setBackgroundColor(Color.WHITE);
        // Own messages are matched by exact, case-sensitive name; a null author takes the else
        // branch, and so does every author when mUsername is null.
        if (author != null && author.equals(mUsername)) {

            authorText.setText(author);
            messText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));


        } else {
            messText.setTextColor(context.getResources().getColor(R.color.date));

        }




    }
    /**
     * Returns the drawable decoded at a reduced sample size, or null if decoding throws; callers
     * pass the result straight to setImageBitmap.
     */
    private static Bitmap decodeFile(Resources res, int resId){
        try{
            //decodes bitmap dimensions without storing the whole bitmap
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;



            // With inJustDecodeBounds set, this call only fills outHeight and outWidth, so the
            // size is known before any pixel memory is used.
            BitmapFactory.decodeResource(res, resId, decodeOptions);
            //choosing REQUIRED dimension
            final int REQUIRED = 100;

            //choosing size as power of 2 close to REQUIRED dimension
            int scale = 1;
            int height = decodeOptions.outHeight;
            int width = decodeOptions.outWidth;
            if(height > REQUIRED || width > REQUIRED){
                // Picks the power of two nearest the shrink ratio: for a 400x300 image, 100/400 =
                // 0.25 and log(0.25)/log(0.5) = 2, so scale is 4 and the bitmap decodes at 100x75;
                // for 150x150 the exponent 0.58 rounds to 1, giving scale 2. Images no larger than
                // 100 on both sides keep scale 1.
                scale= (int) Math.pow(2, (int) Math.round( Math.log( REQUIRED/ (double) Math.max(height, width)) / Math.log(0.5)) );
            }
            BitmapFactory.Options actualOptions = new BitmapFactory.Options();
            actualOptions.inSampleSize = scale;

            Bitmap actual = BitmapFactory.decodeResource(res, resId, actualOptions);

            return actual;
        }
        catch (Exception e){}
        return null;

    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The checks below read the authorText field, not this view, so they depend on
        // super.getView having just bound this row through populateView.
        view = super.getView(i, view, viewGroup);

        // admins are highlighted, other authors are colored by name length
        if(authorText.getText().equals("AdminUser1")||authorText.getText().equals("AdminUser2")) {
            authorText.setTextColor(Color.RED);
            authorText.setTypeface(null, Typeface.BOLD_ITALIC);
            authorText.setBackgroundColor(Color.YELLOW);

        }else {
            // Reset here because a recycled admin row would otherwise stay bold italic.
            authorText.setTypeface(null, Typeface.NORMAL);
            // Names of 3 to 15 characters map to userColor1 to userColor13, length n using
            // userColor(n-2), so a 7-character name gets userColor5; shorter or longer names are
            // blue.
            if(authorText.getText().length()==3){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor1));


            }else if(authorText.getText().length()==4){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor2));

            }else if(authorText.getText().length()==5){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor3));

            }else if(authorText.getText().length()==6){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor4));

            }else if(authorText.getText().length()==7){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor5));

            }else if(authorText.getText().length()==8){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor6));

            }else if(authorText.getText().length()==9){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor7));

            }else if(authorText.getText().length()==10){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor8));

            }else if(authorText.getText().length()==11){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor9));

            }else if(authorText.getText().length()==12){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor10));

            }else if(authorText.getText().length()==13){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor11));

            }else if(authorText.getText().length()==14){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor12));

            }else if(authorText.getText().length()==15){
                authorText.setTextColor(context.getResources().getColor(R.color.userColor13));

            }else{
                authorText.setTextColor(Color.BLUE);

            }




        }

        return view;
    }
}
