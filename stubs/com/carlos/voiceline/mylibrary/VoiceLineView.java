// Stand-in for the VoiceLineView widget library (com.carlos.voiceline): a view that draws the volume it is given as
// a bar across its middle, taller the louder (0 to 100).
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {

    private final Paint paint = new Paint();
    private int volume;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes are ignored and the colour is fixed, while the library reads its line
        // colours and mode from them.
        paint.setColor(Color.parseColor("#fc9b45"));
    }

    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        float half = Math.max(1, mid * Math.min(Math.max(volume, 0), 100) / 100f);
        canvas.drawRect(0, mid - half, getWidth(), mid + half, paint);
    }
}
