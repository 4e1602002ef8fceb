/*
 * Static presets that build styled views through VB and return the builder for further changes.
 * Most of them style the view in one chain, attach it to the given parent, and cast the chain's
 * result back to the concrete builder type, because the trailing base-builder calls do not carry
 * that type. simpleListViewLayout instead builds a detached FrameLayout that holds a list and its
 * empty-state text.
 */
package org.welsalor.base.viewbuilder;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.welsalor.base.R;
import org.welsalor.base.util.ViewUtils;

public class VC extends ViewUtils {

    /**
     * Sets size 16 and black text, the same values as listViewTitleTextSize, but attaches the view
     * to nothing, so the caller must add it.
     */
    public static TextViewBuilder listViewTitleTextView(Context context) {
        TextViewBuilder bld = VB.textView(context);
        bld.textSize(16).colorValue(Color.BLACK);
        return bld;
    }
    
    public static LinearLayoutBuilder headView(Context context, LinearLayout parentView) {
        // Uses 8 vertical and 10 horizontal padding, the same inset as headTextView.
        LinearLayoutBuilder linear = (LinearLayoutBuilder) VB.linearLayout(context)
                .paddingVertical(8)
                .paddingHorizontal(10)
                .bkColorRes(R.color.light_gray)
                .fullWidth(parentView)
                .addTo(parentView);

        return linear;
    }
    
    
    public static TextViewBuilder headTextViewInHeadView(Context context, int textId, 
            LinearLayout parentView) {
        // padding(0) undoes the 8 and 10 padding from headTextView, for text placed inside a
        // headView that already supplies that padding.
        return (TextViewBuilder) headTextView(context, textId, parentView).padding(0);
    }

    public static TextViewBuilder headTextView(Context context, int textId, 
            LinearLayout parentView) {
        // The string comes from resource id textId through the int overload of text.
        TextViewBuilder text = (TextViewBuilder) VB.textView(context).textSize(12)
               .text(textId)
               .colorResource(R.color.light_gray_text)
               .leftCenterText()
               .paddingVertical(8)
               .paddingHorizontal(10)
               .bkColorRes(R.color.light_gray)
               .fullWidth(parentView)
               .addTo(parentView);

        return text;
    }
    
    public static TextViewBuilder menuTextView(Context context, int textId,
            LinearLayout parentView) {
        TextViewBuilder text = (TextViewBuilder) VB.textView(context).textSize(13)
                .text(textId)
                .colorResource(R.color.blue_deep) 
                .wrapContent(parentView)
                .addTo(parentView);

        return text;
   }
    
    public static TextViewBuilder titleTextView(Context context, LinearLayout parentView) {
        // Here addTo runs before fullWidth, which is the reverse of the order in headView and
        // headTextView.
        TextViewBuilder text = (TextViewBuilder) VB.textView(context).titleTextSize().blackTextColor().addTo(parentView).fullWidth(parentView);
        return text;
    }
    
	public static TextViewBuilder normalTextView(Context context, LinearLayout parentView) {
		TextViewBuilder text = (TextViewBuilder) VB.textView(context).normalTextSize().blackTextColor().addTo(parentView).fullWidth(parentView);
		return text;
	}
	
	public static ImageViewBuilder seperatorView(Context context, LinearLayout parentView) {
	    // Draws a one-unit light gray line using only the background color, stretches it to the
	    // parent's width, then applies the separator margin.
	    ImageViewBuilder line = (ImageViewBuilder) VB.imageView(context).scaleType(ImageView.ScaleType.FIT_XY).bkColor(Color.LTGRAY).addTo(parentView).fullWidth(parentView).heightNoScale(1).applySeperatorViewMargin();
	    return line;
	}
	
	   
    public static ImageViewBuilder seperatorViewNoMargin(Context context, LinearLayout parentView) {
        // Builds the same line as seperatorView but skips applySeperatorViewMargin.
        ImageViewBuilder line = (ImageViewBuilder) VB.imageView(context).scaleType(ImageView.ScaleType.FIT_XY).bkColor(Color.LTGRAY).addTo(parentView).fullWidth(parentView).heightNoScale(1);
        return line;
    }
    
    public static ImageViewBuilder	seperatorViewVertical(Context context, LinearLayout parentView) {
        // Vertical counterpart of the separator: it fills the parent's height and is one unit
        // wide.
        ImageViewBuilder line = (ImageViewBuilder) VB.imageView(context).scaleType(ImageView.ScaleType.FIT_XY).bkColor(Color.LTGRAY).addTo(parentView).fullHeight(parentView).widthNoScale(1).applySeperatorViewMargin();
        return line;
    }	
	
    public static ImageViewBuilder intoView(Context context, LinearLayout parentView) {
        // Shows the right_arrow drawable, sized through size(12).
        ImageViewBuilder intoView = (ImageViewBuilder) VB.imageView(context).image(R.drawable.right_arrow).scaleType(ImageView.ScaleType.FIT_XY).addTo(parentView).wrapContent(parentView).size(12);
        return intoView;
	}
	
	public static BaseViewBuilder simpleListViewLayout(Context context, String emptyText) {
	    FrameLayoutBuilder layout = VB.frameLayout(context);
	    FrameLayout frameLayout = layout.getFrameLayout();
	    
	    // android.R.id.list and android.R.id.empty are the ids that ListActivity and ListFragment
	    // look up, so this layout can serve as their content view, with the text shown when the
	    // list is empty.
	    VB.listView(context).id(android.R.id.list).addTo(frameLayout).matchParent(frameLayout);
	    VB.textView(context).text(emptyText).titleTextSize().blackTextColor().centerText().id(android.R.id.empty).addTo(frameLayout).matchParent(frameLayout);
        // Returns the frame's builder without attaching it to anything; the caller places it.
        return layout;
	}
	
}
