package com.gardevex.securitycomsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.gardevex.securitycomsdk.R;

import java.util.Locale;

import unnamed.DownloadState;
import unnamed.DensityUtils;

/**
 * <事件下载进度条>
 */
public class PyDownloadProgressBar extends ProgressBar {
    public PorterDuffXfermode xfermode;
    public Context context;
    public Paint textPaint;
    public DownloadState downloadState = DownloadState.NO_TEXT;
    public DownloadStateListener downloadStateListener = null;
    public GetUrlListener getUrlListener;
    public float progress;
    public Bitmap cacheBitmap;

    public PyDownloadProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.context = context;
        init();
    }

    public PyDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public synchronized void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
        invalidate();
    }

    /**
     * Progress is also treated as a percentage when drawing, so it must stay between 0 and the max
     * of 100. Reaching the max marks the download COMPLETED; any other value, including 0, marks
     * it RUNNING.
     */
    public synchronized void setDownloadProgress(int progress) {
        super.setProgress(progress);
        this.progress = progress;

        if (progress == getMax()) {
            setDownloadState(DownloadState.COMPLETED);
        } else {
            setDownloadState(DownloadState.RUNNING);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // INITIAL and the install-related states draw only a centred label; every other state also
        // draws the progress-coloured overlay.
        switch (downloadState) {
            case INITIAL:
            case COMPLETED:
            case INSTALLING:
            case INSTALLED:
                drawProgress(canvas, downloadState, true);
                break;
            default:
                drawProgress(canvas, downloadState, false);
                break;
        }
    }

    public void setGetUrlListener(GetUrlListener listener) {
        this.getUrlListener = listener;
    }

    public final void init() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.scorpio_shape_progress_blue));
        // Must stay 100: setDownloadProgress compares against getMax while drawProgress divides by
        // 100.
        setMax(100);

        //设置paint
        textPaint = new Paint();
        //抗锯齿效果
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        //颜色填充效果和描边效果都保留
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DensityUtils.sp2px(context, 14.0F));
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setFakeBoldText(true);

        // SRC_IN keeps only pixels already covered by the label, so the progress rectangle
        // recolours just the filled part of the text.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a state listener a click only asks for a URL and leaves the state
                // unchanged.
                if (downloadStateListener == null) {
                    if (null != getUrlListener) {
                        getUrlListener.requestUrl();
                    }
                    Log.w("PyDownloadProgressBar", "mDownStateListener is null");
                    return;
                }

                // COMPLETED installs; IDLE and RUNNING toggle each other, updating the state
                // before notifying the listener. Other states change nothing.
                if (downloadState == DownloadState.COMPLETED) {
                    downloadStateListener.install();
                } else {
                    if (downloadState == DownloadState.IDLE) {
                        setDownloadState(DownloadState.RUNNING);
                        downloadStateListener.start();
                    } else if (downloadState == DownloadState.RUNNING) {
                        setDownloadState(DownloadState.IDLE);
                        downloadStateListener.stop();
                    }
                }

                // Re-applies the current state, which only triggers another redraw.
                setDownloadState(downloadState);
            }
        });
    }

    public final void drawProgress(Canvas canvas, DownloadState downloadState, boolean centerVertical) {
        try {
            // Must run before drawing: it sets the paint colour and, for the other states, resets
            // the bar to 0 or 100.
            applyStateColor(downloadState);
            String text = getStateText(downloadState);
            Rect textBound = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBound);

            if (centerVertical) {
                canvas.drawText(text, getWidth()/2 - textBound.centerX(), getHeight()/2-textBound.centerY(), textPaint);
            } else {
                // With drawableSize 0 this offset is centerX + dip2px(5)/2 - 5; if dip2px returns
                // 10, it equals centerX and the label is centred.
                float x = getWidth() / 2 - computeTextX(0.0F, textBound.centerX(), 5.0F, true);
                float y = getHeight() / 2 - textBound.centerY();
                canvas.drawText(text, x, y, textPaint);
                if (downloadState == DownloadState.INITIAL) {
                    return;
                }

                Bitmap bitmap;
                if (cacheBitmap != null && cacheBitmap.getWidth() == getWidth() && cacheBitmap.getHeight() == getHeight()) {
                    bitmap = cacheBitmap;
                } else {
                    // Before layout the width is 0 and no bitmap can be created, so only the plain
                    // label is drawn.
                    if (getWidth() == 0) {
                        return;
                    }

                    // Created at the current size and reused on later frames until the size changes.
                    cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    bitmap = cacheBitmap;
                }

                // Clears the previous frame, since the bitmap is reused.
                bitmap.eraseColor(Color.TRANSPARENT);
                Canvas bmpCanvas = new Canvas(bitmap);
                bmpCanvas.drawText(text, x, y, textPaint);
                textPaint.setXfermode(xfermode);
                textPaint.setColor(ContextCompat.getColor(context, R.color.scorpio_progress_text));

                RectF rect;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    // In right-to-left locales the fill grows from the right edge: at progress 30
                    // and width 200 it covers 140..200 instead of 0..60.
                    rect = new RectF(getWidth() * (1.0F - progress / 100.0F), 0F, getWidth(), getHeight());
                } else {
                    rect = new RectF(0F, 0F, getWidth() * progress / 100.0F, getHeight());
                }
                bmpCanvas.drawRect(rect, textPaint);
                canvas.drawBitmap(bitmap, 0, 0, null);
                // The paint is shared with the plain label path, so the transfer mode must be
                // cleared before the next draw.
                textPaint.setXfermode(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses ProgressBar.setProgress directly, so neither the progress field nor the download state
     * changes here.
     */
    public final void applyStateColor(DownloadState downloadState) {
        switch (downloadState) {
            case COMPLETED:
            case INSTALLING:
            case INSTALLED:
                setProgress(100);
                textPaint.setColor(ContextCompat.getColor(context, R.color.scorpio_progress_text));
                break;
            case IDLE:
            case RUNNING:
                textPaint.setColor(ContextCompat.getColor(context, R.color.scorpio_btn_color_blue));
                break;
            default:
                setProgress(0);
                textPaint.setColor(ContextCompat.getColor(context, R.color.scorpio_btn_color_blue));
                break;
        }
    }

    /**
     * States without a case, such as the default NO_TEXT, give an empty label.
     */
    public final String getStateText(DownloadState downloadState) {
        String text = "";
        switch (downloadState) {
            case INITIAL:
            case IDLE:
                text = context.getString(R.string.scorpio_download_state_download);
                break;
            case COMPLETED:
                text = context.getString(R.string.scorpio_download_state_install);
                break;
            case INSTALLING:
                text = context.getString(R.string.scorpio_download_state_installing);
                break;
            case INSTALLED:
                text = context.getString(R.string.scorpio_download_state_completed);
                break;
            case RUNNING:
                text = context.getString(R.string.scorpio_download_state_stop);
                break;
            case NULL_URL:
                text = context.getString(R.string.scorpio_download_state_null_url);
                break;
        }
        return text;
    }

    public interface DownloadStateListener {
        void start();

        void stop();

        void install();
    }

    public interface GetUrlListener {
        void requestUrl();
    }

    public final float computeTextX(float drawableSize, float textWidth, float margin, boolean includeTextWidth) {
        float totalWidth = drawableSize + DensityUtils.dip2px(context, margin) + (textWidth + textWidth);
        return includeTextWidth ? totalWidth / 2 - drawableSize - margin : totalWidth / 2 - drawableSize;
    }
}
