// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer): a renderer that can't be had; load() renders nothing and says so.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class PDFView extends RelativeLayout {

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File mFile;

		private Configurator(File file) {
			mFile = file;
		}

		/**
		 * Unlike the library, which renders the file's pages, this stub only adds a centred text
		 * view naming the file.
		 */
		public void load() {
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setText("PDF preview is not available: " + mFile.getName());
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
