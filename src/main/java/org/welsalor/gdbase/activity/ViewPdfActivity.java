/*
 * Shows the PDF file named by the "_path_" intent extra by loading it into the pdf_view PDFView of
 * the view_pdf layout.
 */
package org.welsalor.gdbase.activity;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

import org.welsalor.gdbase.R;

public class ViewPdfActivity extends BaseGDActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.view_pdf);

		// The caller must set "_path_"; if it is absent, new File(null) throws
		// NullPointerException.
		String path = getIntent().getStringExtra("_path_");
		PDFView pdfView = (PDFView) findViewById(R.id.pdf_view);
		pdfView.fromFile(new File(path)).load();
	}

}
