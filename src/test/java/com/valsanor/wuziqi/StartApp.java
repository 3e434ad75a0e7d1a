package com.valsanor.wuziqi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.valsanor.wuziqi.main.activity.LaunchActivity;
import com.valsanor.wuziqi.main.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: the app's launcher under Robolectric against the backend stand-in, as a
 * first-time user: privacy dialog, agree, home tab. Prints what each step shows and writes screenshots
 * to target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        LaunchActivity launch = start(LaunchActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first dialog LaunchActivity shows is the privacy dialog.
        step("1-privacy", dialog.getWindow().getDecorView(), shown(dialog));

        dialog.findViewById(R.id.btn_agree).performClick();
        Intent home = nextStarted(launch);
        MainTabActivity main = start(MainTabActivity.class, home);
        // 10 rounds of 300 ms give 3 s of looper time, settling after each round.
        for (int i = 0; i < 10; i++) {
            // frames pass so Glide measures the image views; pictures arrive on Glide's own threads
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            settle();
        }
        step("2-home", main.getWindow().getDecorView(), shown(main));
    }

    private static void step(String name, View root, String texts) throws Exception {
        // The root must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Areas the views leave undrawn come out white, not transparent, in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap)); // the first draw starts Glide's cross-fades
        // One second lets the cross-fades finish before the second draw.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory the tests run in.
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + file.getPath() + ")");
        // Texts are joined by "|", so each one prints on its own line.
        System.out.println(texts.replace("|", "\n"));
    }
}
