/*
 * Base for dialogs whose layout and view setup come from subclasses. onCreate makes the window
 * background transparent, hides the platform title, and inflates getLayoutId(). It then runs
 * onInitViews through initViews and finally centers the window. show() catches any Throwable, so a
 * failed show only logs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            Log.e("BaseDialog", "onCreate fail, window is null");
            // Without a window, no layout is set and onInitViews never runs, so any view fields a
            // subclass fills there stay null.
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        try {
            View title = findViewById(android.R.id.title);
            title.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("BaseDialog", "onCreate exception: " + e.toString());
        }
        setContentView(getLayoutId());
        // This is set before initViews, so a subclass can override it in onInitViews, as
        // DownloadDialog does.
        setCanceledOnTouchOutside(true);

        initViews();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public abstract int getLayoutId();

    public final void initViews() {
        onInitViews();
    }

    public abstract void onInitViews();

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
            Log.e("BaseDialog", "show exception: " + e.toString());
        }
    }
}
