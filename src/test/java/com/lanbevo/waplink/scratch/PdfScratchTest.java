package com.lanbevo.waplink.scratch;

import android.content.Intent;
import com.lanbevo.waplink.activity.PDFClientActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfScratchTest {
    @Test
    public void run() throws Exception {
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>"};
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) { off[i] = sb.length(); sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int xref = sb.length();
        sb.append("xref\n0 5\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t.pdf");
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(sb.toString().getBytes()); }
        PDFClientActivity a = Robolectric.buildActivity(PDFClientActivity.class, new Intent().putExtra("pdf_file_path", f.getPath())).setup().get();
        android.widget.LinearLayout l = (android.widget.LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("PDFSCRATCH text=" + ((android.widget.TextView) l.getChildAt(0)).getText() + " result=" + shadowOf(a).getResultCode());
        l.getChildAt(1).performClick();
        System.out.println("PDFSCRATCH text=" + ((android.widget.TextView) l.getChildAt(0)).getText() + " result=" + shadowOf(a).getResultCode());
    }
}
