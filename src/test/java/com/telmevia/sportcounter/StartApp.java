package com.telmevia.sportcounter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part: starts the launcher activity in Robolectric, which stands in for the phone,
 * and saves what its window shows to target/main_menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        View window = Robolectric.buildActivity(MainMenu.class).setup().get().getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, so the window must already be laid out by
        // setup().
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels only under the NATIVE graphics mode set on the class.
        window.draw(new Canvas(picture));
        // The path is relative to the working directory. The target directory must exist, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main_menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
