package com.briritix.com.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.briritix.com.R;

/**
 * View that loops a decoded Movie, drawn against the bottom-right corner.
 */
public class GIFView extends View {
    public Movie mMovie;
    public long movieStart;
    private int gifId;

    public GIFView(Context context) {
        super(context);
        initializeView();
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public GIFView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    private void initializeView() {
        // Decodes the resource set by setGIFResource, or ic_launcher_background while none is set.
        // If the stream does not decode, mMovie is null and nothing is drawn.
        mMovie = Movie.decodeStream(getContext().getResources().openRawResource(gifId != 0 ? gifId : R.drawable.ic_launcher_background));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // transparent canvas
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        final long currTime = SystemClock.uptimeMillis();
        // A movieStart of 0 means not yet started, so the first frame time becomes the zero point.
        if (movieStart == 0) { // first time
            movieStart = currTime;
        }
        if (mMovie != null) {
            final int duration = mMovie.duration();  // gif´s duration in ms
            // A Movie with duration 0 (a one-frame GIF) stays on time 0. For example, 2500 ms
            // elapsed with a 1000 ms GIF gives 500.
            final int relTime = (int) ((currTime - movieStart) % Math.max(duration, 1)); // calculate the relative time, that must be between 0 and duration
            mMovie.setTime(relTime);
            mMovie.draw(canvas, getWidth() - mMovie.width(), getHeight() - mMovie.height()); // draw to the buttom-right corner
            // Redraws every frame for as long as the view is shown.
            this.invalidate(); // keep on drawing
        }
    }

    /**
     * Stores resId and re-decodes from it.
     */
    public void setGIFResource(int resId) {
        this.gifId = resId;
        initializeView();
    }
    public int getGIFResource() {
        return this.gifId;
    }
}
