package com.welbelio.linlilinwai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelio.linlilinwai.ui.MainActivity;
import com.welbelio.linlilinwai.ui.splash.GuideUIActivity;
import com.welbelio.linlilinwai.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the app from its launcher under
 * Robolectric with the server stand-in running, as on a fresh install (permission request
 * answered, guide, then MainActivity), prints the texts on the screen it reaches and saves a
 * screenshot as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void startFromTheLauncher() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        grantRequestedPermissions(splash);
        Intent next = splashGoesOn(splash);
        if (GuideUIActivity.class.getName().equals(next.getComponent().getClassName())) {
            GuideUIActivity guide = start(GuideUIActivity.class, next);
            click(guide, R.id.tvEnter);
            next = nextStarted(guide);
        }
        MainActivity main = start(MainActivity.class, next);
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + "\n" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
