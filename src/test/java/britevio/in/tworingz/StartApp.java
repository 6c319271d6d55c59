/*
 * Reads the launcher intent from the package manager, builds its activity through Robolectric's
 * full lifecycle, and draws the laid-out decor view into a bitmap of the same size before writing
 * it as PNG.
 */
package britevio.in.tworingz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts the app. Brings the backend replacement up, points the app at it,
 * launches the manifest's launcher activity as the launcher would and saves what it shows to
 * target/start/screen.png. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend at " + App.server().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named in the launcher intent is loaded by reflection, so a changed launcher
        // needs no edit here. asSubclass throws if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        View view = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup(). A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // The folder path is relative to the working directory.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + screen.getSimpleName() + ", screen saved to " + png.getAbsolutePath());
    }
}
