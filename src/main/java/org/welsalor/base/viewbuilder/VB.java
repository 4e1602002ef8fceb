/*
 * Static factories that wrap Android views in builders, either by creating a new view from a
 * Context or by casting one found by id under an Activity or parent View. Every lookup-by-id
 * factory passes isResetOld false, so looked-up views keep their inflated settings, while most
 * factories for new views use the one-argument constructors and take each builder's own default.
 * If an id is missing, findViewById returns null and the casts pass that null to the builder; if
 * the id belongs to another view type, the cast throws ClassCastException.
 */
package org.welsalor.base.viewbuilder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.welsalor.base.R;

public class VB {

    public static BaseViewBuilder view(Activity act, int viewId) {
        // Wraps the found view in the base builder, so only the base setters are available
        // whatever the view's type.
        return new BaseViewBuilder(act.findViewById(viewId), false);
    }

    public static BaseViewBuilder view(View parent, int viewId) {
        return new BaseViewBuilder(parent.findViewById(viewId), false);
    }

    public static BaseViewBuilder view(View view) {
        return new BaseViewBuilder(view, false);
    }
    
	public static TextViewBuilder textView(Context context) {
		// TextViewBuilder's one-argument constructor passes false, so even a fresh TextView gets
		// no single-line, black or ellipsis defaults here.
		return new TextViewBuilder(new TextView(context));
	}
	
	public static TextViewBuilder textView(TextView textView) {
		return new TextViewBuilder(textView);
	}
	
	public static EditTextViewBuilder editText(EditText textView) {
		return new EditTextViewBuilder(textView);
	}

	public static TextViewBuilder textView(View parentView, int viewId) {
		TextView textView = (TextView) parentView.findViewById(viewId);
		return new TextViewBuilder(textView, false);
	}
	
	public static TextViewBuilder textView(Activity activity, int viewId) {
		TextView textView = (TextView) activity.findViewById(viewId);
		return new TextViewBuilder(textView, false);
	}
	
	public static LinearLayoutBuilder linearLayout(Activity activity, int viewId) {
		LinearLayout layout = (LinearLayout) activity.findViewById(viewId);
		return new LinearLayoutBuilder(layout, false);
	}
	
	public static LinearLayoutBuilder linearLayout(View parentView, int viewId) {
		LinearLayout layout = (LinearLayout) parentView.findViewById(viewId);
		return new LinearLayoutBuilder(layout, false);
	}
	
	public static TextViewBuilder titleTextView(View parentView) {
	    // Looks up the fixed id R.id.vb_title, so the parent's layout must contain a TextView with
	    // that id.
	    return VB.textView(parentView, R.id.vb_title);
	}
	
	public static CheckboxBuilder checkerCheckBox(View parentView) {
	    // The checkbox is an ImageView, found under the fixed id R.id.vb_checker.
	    ImageView check = (ImageView)parentView.findViewById(R.id.vb_checker);
	    return new CheckboxBuilder(check, false);
	}
	
	public static LinearLayoutBuilder linearLayout(Context context) {
		// LinearLayoutBuilder's one-argument constructor passes true, so the new layout goes
		// through the reset path.
		return new LinearLayoutBuilder(new LinearLayout(context));
	}
	
	public static RelativeLayoutBuilder relativeLayout(Context context) {
	    return new RelativeLayoutBuilder(new RelativeLayout(context));
	}
	
	public static ScrollViewBuilder scrollView(Context context) {
		return new ScrollViewBuilder(new ScrollView(context));
	}
	
	public static ImageViewBuilder imageView(Context context) {
		return new ImageViewBuilder(new ImageView(context));
	}
	
	public static ImageViewBuilder imageView(ImageView imageView) {
		return new ImageViewBuilder(imageView, false);
	}
	
	public static ImageViewBuilder imageView(View parentView, int viewId) {
		ImageView imageView = (ImageView) parentView.findViewById(viewId);
		return new ImageViewBuilder(imageView, false);
	}
    
    
    public static ImageViewBuilder imageView(Activity activity, int viewId) {
        ImageView imageView = (ImageView) activity.findViewById(viewId);
        return new ImageViewBuilder(imageView, false);
    }
	
	public static ButtonBuilder button(Activity activity, int viewId) {
		Button button = (Button) activity.findViewById(viewId);
		return new ButtonBuilder(button, false);
	}
	
	public static ButtonBuilder button(Context context) {
		return new ButtonBuilder(new Button(context));
	}
	
	public static ImageButtonBuilder imageButton(View parentView, int viewId) {
		ImageButton imageButton = (ImageButton) parentView.findViewById(viewId);
		return new ImageButtonBuilder(imageButton, false);
	}
	
	public static ImageButtonBuilder imageButton(Context context) {
		return new ImageButtonBuilder(new ImageButton(context));
	}
	
	public static ListViewBuilder listView(Context context) {
	    // The one-argument ListViewBuilder constructor passes true, so the new list gets
	    // ActivityHelper's divider.
	    return new ListViewBuilder(new ListView(context));
	}
	
	public static EditTextViewBuilder editText(Context context) {
		return new EditTextViewBuilder(new EditText(context));
	}
    
    public static FrameLayoutBuilder frameLayout(Context context) {
        return new FrameLayoutBuilder(new FrameLayout(context));
    }
    
    public static CheckboxBuilder checkbox(View parentView, int viewId) {
        ImageView check = (ImageView)parentView.findViewById(viewId);
        return new CheckboxBuilder(check, false);
    }
    
    public static CheckboxBuilder checkbox(ImageView view) {
        return new CheckboxBuilder(view);
    }
    
    public static CheckboxBuilder checkbox(Context context) {
        // Builds the checkbox on a plain ImageView, the same type the lookup factories cast to.
        CheckboxBuilder checkBox = new CheckboxBuilder(new ImageView(context));
        return checkBox;
    }
	
}
