/*
 * Renders one page at a time of the PDF at pdf_file_path into an ImageView, with a page counter
 * above it. Tapping moves forward only, never back or past the last page. Reaching the last page
 * sets result code 200 with pdf_read_result 1, and leaving earlier keeps the default result. The
 * PdfRenderer opened in onCreate stays open for the activity's life and is closed in onDestroy.
 */
package com.lanbevo.waplink.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.waplink.R;

import java.io.File;

/**
 * 显示 pdf_file_path 的 PDF 文件，点击页面翻到下一页；看到最后一页即为已读，以 200 返回 pdf_read_result = 1
 */
public class PDFClientActivity extends Activity {
    /**
     * Null when opening failed, which the click handler and onDestroy check.
     */
    PdfRenderer renderer;
    ImageView pageView;
    TextView indexView;
    /**
     * Zero-based index of the page on screen.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        indexView = new TextView(this);
        pageView = new ImageView(this);
        pageView.setAdjustViewBounds(true);
        layout.addView(indexView);
        // Height 0 with weight 1 gives the image all the vertical space left under the counter.
        layout.addView(pageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 3 pages: taps go from 0 to 1 to 2, then page + 1 == 3 stops further
                // taps.
                if (renderer != null && page + 1 < renderer.getPageCount()) {
                    showPage(page + 1);
                }
            }
        });
        try {
            // Any failure here, such as a missing extra or an unreadable file, shows the error
            // text and leaves renderer null.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(getIntent().getStringExtra("pdf_file_path")),
                    ParcelFileDescriptor.MODE_READ_ONLY));
            showPage(0);
        } catch (Exception e) {
            indexView.setText(R.string.interhos_pdf_error);
        }
    }

    private void showPage(int index) {
        page = index;
        // PdfRenderer allows only one open page at a time, so the page is closed right after
        // rendering.
        PdfRenderer.Page pdfPage = renderer.openPage(index);
        // Twice the page's point size gives sharper output; a 612x792 page makes a 1224x1584
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth() * 2, pdfPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // Filled white first because render draws onto the bitmap as it is, and blank PDF areas
        // would otherwise stay transparent.
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        pageView.setImageBitmap(bitmap);
        // Shown one-based, for example 1 of 3 on the first page.
        indexView.setText(getString(R.string.interhos_pdf_page, index + 1, renderer.getPageCount()));
        // A one-page file is marked read as soon as it opens.
        if (index == renderer.getPageCount() - 1) {
            setResult(200, new Intent().putExtra("pdf_read_result", 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }
}
