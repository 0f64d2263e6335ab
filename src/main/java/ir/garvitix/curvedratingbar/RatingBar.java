/*
 * Displays a five-star rating as a row of ImageViews inflated from a layout, where the first N
 * stars show a checked drawable and the rest an unchecked one. The constructor inflates the
 * layout, loads both drawables, reads the initial star count and tint colors from XML attributes,
 * and passes the count to setStar. setStar clamps the count, resets every star to unchecked, then
 * marks stars 1..N as checked.
 */
package ir.garvitix.curvedratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;

public class RatingBar extends LinearLayout {

    /**
     * Each is a single Drawable object shared by every star view, so tinting it later also changes
     * the stars that already display it.
     */
    private Drawable checkedDrawable, uncheckedDrawable;
    private View rootView;
    private ImageView star1 , star2 , star3 , star4 ,star5;
    /**
     * Static, so one value is shared by every RatingBar instance, and getStars returns whatever
     * the most recent setStar call on any bar stored.
     */
    private static int stars = 0;

    private int getStars() {
        return stars;
    }

    /**
     * Clearing all five stars first lets setStar mark only the leading ones, so a lower rating
     * leaves no stale checked stars.
     */
    private void resetStars(){

        star1.setImageDrawable(uncheckedDrawable);
        star2.setImageDrawable(uncheckedDrawable);
        star3.setImageDrawable(uncheckedDrawable);
        star4.setImageDrawable(uncheckedDrawable);
        star5.setImageDrawable(uncheckedDrawable);
    }

    private void findStarViews(){
        star1 = (ImageView) rootView.findViewById(R.id.star_1);
        star2 = (ImageView) rootView.findViewById(R.id.star_2);
        star3 = (ImageView) rootView.findViewById(R.id.star_3);
        star4 = (ImageView) rootView.findViewById(R.id.star_4);
        star5 = (ImageView) rootView.findViewById(R.id.star_5);

        resetStars();
    }

    public void setStar(int number){
        findStarViews();

        // Clamped to 0..5; for example setStar(7) stores 5 and checks all stars, while setStar(-2)
        // stores 0.
        stars = number;
        if(stars < 0)
            stars = 0;
        if(stars > 5)
            stars = 5;

        resetStars();

        star1 = (ImageView) rootView.findViewById(R.id.star_1);
        star2 = (ImageView) rootView.findViewById(R.id.star_2);
        star3 = (ImageView) rootView.findViewById(R.id.star_3);
        star4 = (ImageView) rootView.findViewById(R.id.star_4);
        star5 = (ImageView) rootView.findViewById(R.id.star_5);

        // No case matches 0, so a zero rating leaves all five stars unchecked from the reset.
        switch (stars){
            case 1 :
                star1.setImageDrawable(checkedDrawable);
                break;
            case 2 :
                star1.setImageDrawable(checkedDrawable);
                star2.setImageDrawable(checkedDrawable);
                break;
            case 3 :
                star1.setImageDrawable(checkedDrawable);
                star2.setImageDrawable(checkedDrawable);
                star3.setImageDrawable(checkedDrawable);
                break;
            case 4 :
                star1.setImageDrawable(checkedDrawable);
                star2.setImageDrawable(checkedDrawable);
                star3.setImageDrawable(checkedDrawable);
                star4.setImageDrawable(checkedDrawable);
                break;
            case 5 :
                star1.setImageDrawable(checkedDrawable);
                star2.setImageDrawable(checkedDrawable);
                star3.setImageDrawable(checkedDrawable);
                star4.setImageDrawable(checkedDrawable);
                star5.setImageDrawable(checkedDrawable);
                break;
        }
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Attaching the inflated layout to this view makes rootView the RatingBar itself,
            // which findStarViews searches for the star ids.
            rootView = inflater.inflate(R.layout.curved_rating_bar, this, true);
        }

        findStarViews();

        checkedDrawable = getResources().getDrawable(R.drawable.star_checked);
        uncheckedDrawable = getResources().getDrawable(R.drawable.star_unchecked);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatingBar, 0, 0);
        try {
            // The count defaults to 0 when the attribute is absent.
            final int starNum = typedArray.getInt(R.styleable.RatingBar_star, 0);
            setStar(starNum);

            // The unchecked drawable takes the stroke color and the checked one the back color,
            // each falling back to a color resource.
            int strokeColor = typedArray.getColor(R.styleable.RatingBar_star_stroke_color, getResources().getColor(R.color.star_stroke_color));
            DrawableCompat.setTint(uncheckedDrawable, strokeColor);
            int backColor = typedArray.getColor(R.styleable.RatingBar_star_back_color, getResources().getColor(R.color.star_fill_color));
            DrawableCompat.setTint(checkedDrawable, backColor);


        } finally {
            // Recycling in finally returns the TypedArray even if setStar or a color lookup
            // throws.
            typedArray.recycle();
        }
    }
}
