/*
 * Launches the app for a number of seconds, then prints the resumed activity and every visible,
 * non-empty text in its window, plus the texts of the latest dialog if it is still showing. It
 * then draws the window's decor view into a bitmap and writes it to target/start.png. printTexts
 * walks the view tree depth first and skips any subtree whose root is not VISIBLE.
 */
package com.cytatro.inews;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start (README: mvn test -Dtest=Start): boots the app from its manifest, lets it run,
 * prints the resumed activity and the texts on screen (and on a dialog over it), and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dseconds=N from the command line; if the property is absent or
        // not a number, it falls back to 5.
        Activity activity = Phone.launch(Integer.getInteger("seconds", 5));
        System.out.println("Resumed: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // getLatestDialog can return a dialog that has already been dismissed, so the isShowing
        // check keeps stale dialogs out of the output.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the size of the laid-out decor view; createBitmap throws if either
        // dimension is still 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view ends the walk for its whole subtree, even for children that
        // are themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
